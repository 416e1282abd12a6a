/*
 * Table model whose rows are Object arrays kept in a public Vector, one array per row, with column
 * names and column type names supplied by the caller. Row order can be changed by swapping two
 * rows. Editing depends on each column's type: blob columns are always editable, and the rest
 * follow the isEditable flag.
 */
package queryAnalyzer;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import tableCell.BlobCellObject;

public class AsTableModel extends AbstractTableModel
{
	ArrayList columnNames;
	ArrayList colTypeNames;
	public Vector dataRecord = new Vector();
	public boolean isEditable = false;

	public AsTableModel(ArrayList columnNames, ArrayList colTypeNames)
	{
		this.columnNames = columnNames;
		this.colTypeNames = colTypeNames;
	}
	public int getRowCount()
	{
		return dataRecord.size();
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public String getColumnName(int col)
	{
		return columnNames.get(col).toString();
	}

	public Object getValueAt(int row, int col)
	{
		// Each row must be an Object array at least as long as the column count, or the cast or
		// the index fails.
		Object rowData[] = (Object[])dataRecord.get(row);
		return rowData[col];
	}

	public void addValue(Object newData[])
	{
		dataRecord.addElement(newData);
	}

	/**
	 * Swaps the rows at the two indexes; equal indexes leave the order unchanged, and an index out
	 * of range throws from Vector.
	 */
	public void switchOrder(int godown, int goup)
	{
		Object downRow = dataRecord.elementAt(godown);
		Object upRow = dataRecord.elementAt(goup);
		dataRecord.setElementAt(downRow, goup);
		dataRecord.setElementAt(upRow, godown);
	}

public void setValueAt(Object value, int row, int col)
{
	// Column 0 never accepts a value.
	if (col == 0)
		return;

	// Types are looked up at col - 1, so column 1 maps to the first type name.
	String dataType = colTypeNames.get(col - 1).toString();

	if (QueryFrame.frame.isBlobType(dataType))
	{
		if (!(value instanceof BlobCellObject))
			return;

		BlobCellObject obj = (BlobCellObject)value;

		// A blob value with a negative size, or one flagged null, is refused.
		if ((obj.size < 0) || (obj.isNull))
			return;
	}
}

	public void removeRow(int row)
	{
		dataRecord.removeElementAt(row);
	}

	public void removeAll()
	{
		dataRecord.removeAllElements();
	}

	public void addAll(Vector v)
	{
		dataRecord.addAll(v);
	}

	public Object getRowValue(int row)
	{
		return dataRecord.elementAt(row);
	}

	public boolean isCellEditable(int row, int col)
	{
		if (col < 0)
			return false;

		if (col >= 0)
			if (QueryFrame.frame.isBlobType(colTypeNames.get(col).toString()))
				return true;
		return isEditable;
	}
}
