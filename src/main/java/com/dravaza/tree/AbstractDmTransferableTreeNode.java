package com.dravaza.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Tree node that a {@link DmTree} made as drag source lets the user drag (when {@link #isTransferable()}):
 * the node transfers itself.
 */
public abstract class AbstractDmTransferableTreeNode extends AbstractDmMutableTreeNode implements Transferable {

	private static final DataFlavor NODE_FLAVOR =
			new DataFlavor(AbstractDmTransferableTreeNode.class, "tree node");

	public boolean isTransferable() {
		return true;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {NODE_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return NODE_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return this;
	}
}
