package zenvedex.CommonUt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the wizards' status and selection tables: named columns, rows of Object[].
 * A column's class is that of its value in the first row (so Boolean columns show check boxes).
 */
public class ColumnTableModel extends AbstractTableModel {

	private String[] columnNames;
	private Vector<Object[]> rows = new Vector<Object[]>();

	public ColumnTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class<?> getColumnClass(int col) {
		if (rows.size() > 0 && rows.get(0)[col] != null) {
			return rows.get(0)[col].getClass();
		}
		return Object.class;
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int row, int col) {
		return rows.get(row)[col];
	}

	public void setValueAt(Object value, int row, int col) {
		rows.get(row)[col] = value;
		fireTableCellUpdated(row, col);
	}

	public Object[] getRowValue(int row) {
		return rows.get(row);
	}

	public void addValue(Object[] row) {
		rows.add(row);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void addAll(Vector rowsToAdd) {
		if (rowsToAdd.isEmpty()) {
			return;
		}
		int first = rows.size();
		for (Object row : rowsToAdd) {
			rows.add((Object[]) row);
		}
		fireTableRowsInserted(first, rows.size() - 1);
	}

	public void removeRow(int row) {
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeAll() {
		rows.clear();
		fireTableDataChanged();
	}
}
