package dalravia.Tablespace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Drag source of the tables (or indexes) of a tablespace page: the selected rows go as an ArrayList of String[]
 * (the first key columns of each row: owner, table[, index]) to the tablespace node they are dropped on
 * (DbaTreePane's handler opens MoveTableSpaceDialog).
 */
public class newTransferHandler extends TransferHandler {

	/** Flavor of the dragged rows: a java.util.ArrayList of String[] in this JVM. */
	public static final DataFlavor ROWS_FLAVOR = new DataFlavor(ArrayList.class, "Tablespace objects");

	private final int keyColumns;

	public newTransferHandler() {
		this(2);
	}

	public newTransferHandler(int keyColumns) {
		this.keyColumns = keyColumns;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable) c;
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
			return null;
		final ArrayList<String[]> data = new ArrayList<String[]>();
		for (int row : rows) {
			String[] key = new String[keyColumns];
			for (int i = 0; i < keyColumns; i++)
				key[i] = String.valueOf(table.getValueAt(row, i));
			data.add(key);
		}
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {ROWS_FLAVOR};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return ROWS_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor))
					throw new UnsupportedFlavorException(flavor);
				return data;
			}
		};
	}
}
