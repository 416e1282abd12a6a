/*
 * Holds lock rows for a Swing table as LockRowInfo objects and keeps the previous set of rows so
 * callers can ask which cells changed. A refresh is expected to call removeAll, which moves the
 * current rows into the snapshot, and then addValue once per new row. isUpdated then compares each
 * new row with its match in the snapshot. Cell reads and writes go straight to the row's data
 * array, so a column index is also a LockRowInfo index.
 */
package dalravia.Monitor;

import dalravia.tableModel.ColumnSorting;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LockTableModel extends AbstractTableModel implements ColumnSorting,
		MonitorTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.dalravia.MonitorRes", LocaleManager.getLocale());
	/**
	 * The eight names follow the LockRowInfo index constants NAME through LK_STATUS in order, so
	 * column c shows slot c; the OID slot at index 8 has no column.
	 */
	private String[] columnNames = { res.getString("Object_Name"),
			res.getString("Level"), res.getString("Object_ID"),
			res.getString("Login_Name"), res.getString("Connection_ID"),
			res.getString("Lock_Mode"), res.getString("Waiting_Mode"),
			res.getString("Status") };
	private Vector data = new Vector();
	private Vector old_data = new Vector();

	public LockTableModel() {
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		LockRowInfo rowData = (LockRowInfo) data.elementAt(row);
		return rowData.getValueAt(col);
	}

	public Class getColumnClass(int c) {
		LockRowInfo rowData = (LockRowInfo) data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}

	public void setValueAt(Object value, int row, int col) {
		LockRowInfo rowData = (LockRowInfo) data.elementAt(row);
		rowData.setValueAt(value, col);
	}

	public void addValue(LockRowInfo newData) {
		data.addElement(newData);
	}

	/**
	 * The old snapshot is replaced, not merged, so isUpdated only ever compares against the rows
	 * from the refresh just before.
	 */
	public void removeAll() {
		old_data.removeAllElements();
		old_data.addAll(data);
		data.removeAllElements();
	}

	/**
	 * Swaps the two rows in place without firing a table event.
	 */
	public void switchOrder(int godown, int goup) {
		Object downRow = data.elementAt(godown);
		Object upRow = data.elementAt(goup);

		data.setElementAt(downRow, goup);
		data.setElementAt(upRow, godown);
	}

	/**
	 * A row matches an old row when object ID, level, connection and object name are all equal,
	 * and the first match decides. With no match, or an empty snapshot, every cell counts as
	 * updated, so a new lock reads as changed in all columns. Otherwise only cells whose value
	 * differs, such as the waiting mode, report true.
	 */
	public boolean isUpdated(int row, int col) {
		int count = old_data.size();
		int index = 0;
		Object new_connection_id = getValueAt(row, LockRowInfo.LK_CONNECTION);
		Object new_oid = getValueAt(row, LockRowInfo.ID);
		Object new_level = getValueAt(row, LockRowInfo.LK_GRAM);
		Object new_object_name = getValueAt(row, LockRowInfo.NAME);
		Object old_connection_id = null;
		Object old_oid = null;
		Object old_level = null;
		Object old_object_name = null;
		LockRowInfo old_row = null;

		for (index = 0; index < count; index++) {
			old_row = (LockRowInfo) old_data.elementAt(index);
			old_connection_id = old_row
					.getValueAt(LockRowInfo.LK_CONNECTION);
			old_oid = old_row.getValueAt(LockRowInfo.ID);
			old_level = old_row.getValueAt(LockRowInfo.LK_GRAM);
			old_object_name = old_row.getValueAt(LockRowInfo.NAME);

			if (new_oid.equals(old_oid)
					&& new_level.equals(old_level)
					&& new_connection_id.equals(old_connection_id)
					&& new_object_name.equals(old_object_name)) {
				break;
			}
		}

		if (index < count) {
			Object old_value = old_row.getValueAt(col);
			Object new_value = getValueAt(row, col);
			if (old_value.equals(new_value))
				return false;
			else
				return true;
		}
		return true;
	}

	public LockRowInfo getRowInfo(int row) {
		return (LockRowInfo) data.elementAt(row);
	}
}
