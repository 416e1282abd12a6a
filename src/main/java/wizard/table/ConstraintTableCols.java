/*
 * Shows a two-column view over a shared SchemaCols model: column names and their constraints. View
 * column 0 maps to schema column 0, and view column 1 maps to schema column 10. Every read and
 * write goes straight to the SchemaCols instance, so edits made here change that model.
 */
package wizard.table;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ConstraintTableCols extends AbstractTableModel {

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.wizard.ResWizard", LocaleManager.getLocale());
	
	final String[] columnNames = { res.getString("Column_Name"),
			res.getString("Column_Constraint"),
			};
	
	private SchemaCols data = null;

	
	public ConstraintTableCols(SchemaCols data) {
		this.data = data;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		// Reports one row fewer than SchemaCols holds, so the last schema row is never shown.
		return data.getRowCount() -1;
	}

	public String getColumnName(int col) {
		return columnNames[col].toString();
	}

	// Column 1 of this view maps to column 10 of the underlying schema model.
	public Object getValueAt(int row, int col) {
		int realcol = 0;

		if( col == 1 ) realcol = 10;
		return data.getValueAt(row, realcol);
	}

	public Class getColumnClass(int c) {
		int realcol = 0;
		if( c == 1 ) realcol = 10;
		// Takes the type from schema row 0, so SchemaCols needs at least one row when this is
		// asked.
		return data.getValueAt(0,realcol).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		if( col == 0 ) return false;
		// Rows whose schema column 1 reads "JSONCOLS" cannot have their constraint edited.
		if( data.getValueAt(row, 1).toString().equals("JSONCOLS") ) return false;
		return true;
	}

	public void setValueAt(Object value, int row, int col) {

		// A null value is ignored, leaving the existing cell unchanged.
		if (value == null) return;		
		int realcol = 0;
		if (col == 1) {
			realcol = 10;
		}
		data.setValueAt(value, row, realcol);
	}
	
	public void removeSelectedRow(int row) {
		data.removeSelectedRow(row);
	}
	
}
