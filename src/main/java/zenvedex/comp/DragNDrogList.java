/*
 * Moves the selected items of one list into another by drag and drop. createTransferable records
 * the selected indices and marks this list as the drag source in a static field. The target's
 * importData appends the items to its DefaultListModel and notifies its listeners. The source's
 * exportDone then removes the recorded rows, notifies its own listeners and clears the shared
 * field.
 */
package zenvedex.comp;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

/**
 * List whose selected items can be dragged into another DragNDrogList with the same data flavor
 * (the two lists of a list chooser): the items move from one list's DefaultListModel to the other's.
 * The action listeners hear of every change made by a drag.
 */
public class DragNDrogList extends JList {

	private static final DataFlavor ITEMS_FLAVOR = new DataFlavor(ArrayList.class, "DragNDrogList items");
	/**
	 * Shared by all instances: the list a drag started from, or null while no such drag is
	 * running.
	 */
	private static DragNDrogList dragSource;

	private DataFlavor flavor = ITEMS_FLAVOR;
	private Vector<ActionListener> listeners = new Vector<ActionListener>();

	public DragNDrogList() {
		// setDragEnabled throws HeadlessException in a headless environment, so the list can still
		// be built there.
		if (!GraphicsEnvironment.isHeadless()) {
			setDragEnabled(true);
		}
		setTransferHandler(new ItemMover());
	}

	public void setDataFlavor(DataFlavor df) {
		flavor = df;
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	private void fireActionPerformed() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "drop");
		// A copy is iterated, so a listener may add listeners during the event.
		for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
			l.actionPerformed(e);
		}
	}

	/** Carries the dragged items under the list's flavor. */
	private static class Items implements Transferable {
		private final DataFlavor flavor;
		private final ArrayList<Object> items;

		Items(DataFlavor flavor, ArrayList<Object> items) {
			this.flavor = flavor;
			this.items = items;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {flavor};
		}

		public boolean isDataFlavorSupported(DataFlavor f) {
			return flavor.equals(f);
		}

		public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(f)) {
				throw new UnsupportedFlavorException(f);
			}
			return items;
		}
	}

	private class ItemMover extends TransferHandler {
		private int[] moved;

		public int getSourceActions(JComponent c) {
			return MOVE;
		}

		protected Transferable createTransferable(JComponent c) {
			// Kept for exportDone, which removes exactly these rows once the move is done.
			moved = getSelectedIndices();
			if (moved.length == 0) {
				return null;
			}
			dragSource = DragNDrogList.this;
			return new Items(flavor, new ArrayList<Object>(Arrays.asList(getSelectedValues())));
		}

		public boolean canImport(TransferSupport s) {
			// Refuses drops back onto the source list and drops from outside these lists; only a
			// DefaultListModel can be appended to.
			return dragSource != null && dragSource != DragNDrogList.this
					&& getModel() instanceof DefaultListModel && s.isDataFlavorSupported(flavor);
		}

		public boolean importData(TransferSupport s) {
			if (!canImport(s)) {
				return false;
			}
			List<?> items;
			try {
				items = (List<?>) s.getTransferable().getTransferData(flavor);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			DefaultListModel model = (DefaultListModel) getModel();
			for (Object item : items) {
				model.addElement(item);
			}
			fireActionPerformed();
			return true;
		}

		protected void exportDone(JComponent source, Transferable data, int action) {
			dragSource = null;
			ListModel m = getModel();
			if (action == MOVE && moved != null && m instanceof DefaultListModel) {
				// Runs from the highest index down, so a removal never shifts the rows still to
				// remove: moved {1, 3} removes row 3, then row 1.
				for (int i = moved.length - 1; i >= 0; i--) {
					((DefaultListModel) m).removeElementAt(moved[i]);
				}
				fireActionPerformed();
			}
			moved = null;
		}
	}
}
