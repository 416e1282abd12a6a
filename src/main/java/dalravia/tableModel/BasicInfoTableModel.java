/*
 * Holds rows as Object arrays in a Vector and presents them as a two-column Name/Data table.
 * Callers add, insert or clear rows directly, and these calls fire no events. Only
 * moveRowWithSpecificValueToLast notifies listeners.
 */
package dalravia.tableModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// Two-column name/data table model

public class BasicInfoTableModel extends AbstractTableModel {
	private String[] columnNames = {"Name", "Data" };
	private Vector data = new Vector();

	public BasicInfoTableModel() {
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
		Object[] one_row = (Object[]) data.elementAt(row);
		return one_row[col];
	}

	/**
	 * Takes the class from row 0, so it needs at least one row with a non-null value in column c.
	 */
	public Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	}

	public void addValue(Object []newData)
	{
		data.addElement(newData);
	}
	public void removeAll()
	{
		data.removeAllElements();
	}

	public void addValueAtIndex(Object []newData, int index)
	{
		data.insertElementAt(newData, index);
	}
	
	// This is the method to move specific item to last line
	public void moveRowWithSpecificValueToLast(String value) {
		// Only the first row whose name cell equals value moves. For example, with rows A, B, C,
		// moving B gives A, C, B, and rows 1 to 2 are reported as updated, which covers every
		// shifted position.
		int rowIndex = -1;
		for (int i = 0; i < getRowCount(); i++) {
			Object[] one_row = (Object[]) data.elementAt(i);
			if (one_row[0].equals(value)) {
				rowIndex = i;
				break;
			}
		}
		if (rowIndex != -1) {
			Object[] temp = (Object[]) data.elementAt(rowIndex);
			data.remove(rowIndex);
			data.add(temp);
			fireTableRowsUpdated(rowIndex, getRowCount() - 1);
		}
	}
}
