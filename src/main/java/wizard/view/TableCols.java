/*
 * Table model for the chosen columns: each row is a SelectedRowInfo kept in a Vector, shown as a
 * read-only item column and an editable alias column. Its add and remove methods fire no events,
 * so callers must notify listeners after changing rows.
 */
package wizard.view;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TableCols extends AbstractTableModel {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",LocaleManager.getLocale());
    /**
     * Headers are looked up once per model instance, from the bundle and locale current at
     * construction.
     */
    private final String[] columnNames = {res.getString("Column"),res.getString("Alias")};

    private Vector data = new Vector();

    public int getColumnCount() {
	return columnNames.length;
    }

    public int getRowCount() {
	return data.size();
    }

    public String getColumnName(int col) {
	return columnNames[col].toString().trim();
    }

    public Object getValueAt(int row, int col) {
	SelectedRowInfo rowData = (SelectedRowInfo)data.elementAt(row);
	return rowData.getValueAt(col);
    }

    /**
     * The class is read from row 0, so the alias column reports String while its values stay
     * strings.
     */
    public Class getColumnClass(int c) {
		SelectedRowInfo rowData = (SelectedRowInfo)data.elementAt(0);
		return rowData.getValueAt(c).getClass();
    }


    public void addValue(SelectedRowInfo newData) {
	data.addElement(newData);
    }

    public void removeValue(int x) {
	data.remove(x);
    }

    public void removeAll() {
	data.removeAllElements();
    }

    public boolean isCellEditable(int row, int col) { //cell writable
		if (col == 0)
			return false;
		else
			return true;
	}

	/**
	 * A null edit is ignored, leaving the old value in place.
	 */
	public void setValueAt(Object value, int row, int col) { //set the value into a cell

		if (value == null)
			return;

		SelectedRowInfo rowData = (SelectedRowInfo)data.elementAt(row);
		rowData.setValueAt(value, col);

    }
}
