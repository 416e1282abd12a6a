package com.dravaza.tree;

/**
 * Told by {@link DmTree} which nodes are being dragged: the items when a drag starts, null when it ends.
 */
public interface TransferableUpdateListener {
	void setTransferable(MultipleTransferableItems items);
}
