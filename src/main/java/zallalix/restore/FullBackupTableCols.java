/*
 * Table model that keeps a list of FullBackupRowInfo rows and gives their three values to a
 * JTable, with localized column headers. Rows change through addValue, removeValue and removeAll.
 * None of these fires a table event, so an attached table is not told about the change.
 */
package zallalix.restore;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//离线全备份表的数据模型
public class FullBackupTableCols extends AbstractTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());
	private final String[] columnNames = { 
			res.getString("Logical_File_Name"),
			res.getString("From_Backup_Files"),
			res.getString("To_Physical_Files") };

	private Vector data;

	public FullBackupTableCols() {
		data = new Vector();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		// Headers come from the resource bundle and are trimmed here for display.
		return columnNames[col].toString().trim();
	}

	public Object getValueAt(int row, int col) {
		FullBackupRowInfo rowData = (FullBackupRowInfo) data.elementAt(row);
		return rowData.getValueAt(col);
	}

	public Class getColumnClass(int c) {
		// The class is taken from row 0, so this needs at least one row; with an empty list
		// elementAt throws.
		FullBackupRowInfo rowData = (FullBackupRowInfo) data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}

	// 加一行至jtable 中
	public void addValue(FullBackupRowInfo newData) {
		data.addElement((Object) newData);
	}

	// 从jtable中删除一行数据
	public void removeValue(int x) {
		data.remove(x);
	}

	// 删除jtable中全部数据
	public void removeAll() {
		data.removeAllElements();
	}

	// 该表全数据只读
	public boolean isCellEditable(int row, int col) {
		// Since no cell is editable, setValueAt is reached only through direct calls.
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
		// A null value is ignored and leaves the cell unchanged.
		if (value == null)
			return;
		FullBackupRowInfo rowData = (FullBackupRowInfo) data.elementAt(row);
		rowData.setValueAt(value, col);
	}
}
