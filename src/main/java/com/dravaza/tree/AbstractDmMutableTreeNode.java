package com.dravaza.tree;

/**
 * Tree node with an icon and a text (getImageIcon, getText) shown by {@link DmTreeCellRenderer}.
 * It is the node class of the QBE tree table, dalravia.Qbe.treetable.AbstractDmMutableTreeNode, under the
 * name the com.dravaza trees use.
 */
public abstract class AbstractDmMutableTreeNode extends dalravia.Qbe.treetable.AbstractDmMutableTreeNode {
}
