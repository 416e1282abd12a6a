package dalravia.TreeNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a node of the object tree with its own icon and label; a frozen node is grey.
 */
public class DBATreeCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof DBATreeNode) {
			DBATreeNode node = (DBATreeNode) value;
			setIcon(node.getImageIcon());
			if (node.isFreeze())
				setForeground(Color.gray);
		}
		return this;
	}
}
