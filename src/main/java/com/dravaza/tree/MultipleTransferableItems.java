/*
 * A Vector of dragged objects that is itself the Transferable: it offers one flavor and hands over
 * the list object itself as the transfer data.
 */
package com.dravaza.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * The nodes dragged together out of a {@link DmTree}: transfers itself, the list of nodes.
 */
public class MultipleTransferableItems extends Vector<Object> implements Transferable {

	/**
	 * Built from this class, so a drop target asks for this flavor to get the list. Any other
	 * flavor throws UnsupportedFlavorException.
	 */
	private static final DataFlavor ITEMS_FLAVOR =
			new DataFlavor(MultipleTransferableItems.class, "tree nodes");

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {ITEMS_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return ITEMS_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Returns this list, not a copy, so changes made to it during the drag are seen by the
		// receiver.
		return this;
	}
}
