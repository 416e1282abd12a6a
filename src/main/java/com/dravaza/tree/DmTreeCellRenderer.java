/*
 * Draws tree cells with the default look, then puts in the text and icon that an
 * AbstractDmMutableTreeNode gives; any other value keeps the default rendering.
 */
package com.dravaza.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of {@link DmTree}: a node's own icon and text (getImageIcon, getText).
 */
public class DmTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Sets selection colours, font and the default icon first, which the lines below then
		// override.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof AbstractDmMutableTreeNode) {
			AbstractDmMutableTreeNode node = (AbstractDmMutableTreeNode) value;
			setText(node.getText());
			setIcon(node.getImageIcon());
		}
		return this;
	}
}
