/*
 * Holds CreateTableFkRowInfo rows for the foreign key panel and shows each row's name, columns and
 * referenced table. Rows also carry update and delete actions at indexes 3 and 4, but
 * getColumnCount is 3, so those are never displayed. Rows are added, replaced or removed only
 * through this model's own methods.
 */
package wizard.table;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/*
 * This table model is used for the foreign key table panel.
 */

public class CreateTableFKCols extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.wizard.ResWizard", LocaleManager.getLocale());

	//The table column names
	final String[] columnNames = {
			res.getString("Name"), 
			res.getString("Columns"),
			res.getString("Referenced_Table")};
	
	private Vector data = new Vector();
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int col) {
		return columnNames[col].toString().trim();
	}
	
	public int getRowCount() {
		return data.size();
	}
	
	public Object getValueAt(int row, int col) {
		CreateTableFkRowInfo rowData = (CreateTableFkRowInfo) data.elementAt(row);
		return rowData.getValueAt(col);
	}
	
	public Class getColumnClass(int c) {
		// Reads the class from row 0, so it requires at least one row.
		CreateTableFkRowInfo rowData = (CreateTableFkRowInfo) data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}
	
	/**
	 * Fires no table event, so a JTable showing this model sees the new row only after a fire call
	 * or refresh made elsewhere.
	 */
	public void addValue(CreateTableFkRowInfo newData) {
		data.addElement(newData);
	}
	
	public boolean isCellEditable(int row, int col) {

		// No cell is editable through the table UI. setValueAt can still be called directly.
		return false;
	}
	
	public void setValueAt(Object value, int row, int col) {

		CreateTableFkRowInfo rowData = (CreateTableFkRowInfo) data.elementAt(row);

		rowData.setValueAt(value, col);
	}
	
	
	public void removeAll() {
		data.removeAllElements();
	}

	
	public void removeSelectedRow(int row) {
		data.remove(row);
	}
}
