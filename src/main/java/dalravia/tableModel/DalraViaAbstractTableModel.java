/*
 * Wraps another TableModel, forwarding reads and writes to it, and adds click-to-sort on the table
 * header. A header click finds the column from the header tooltip. sortByColumn then picks a
 * comparison from the type of row 0's value and bubble-sorts by telling the wrapped model, which
 * must implement ColumnSorting, to swap neighboring rows, so the wrapper keeps no row order of its
 * own. TableHeaderRenderer reads back the sorted column name and direction to draw its arrow.
 */
package dalravia.tableModel;

import dalravia.DbFrame;
import dalravia.tableCell.TableHeaderRenderer;

import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DalraViaAbstractTableModel extends AbstractTableModel {
	private JTable in_table = null;
	private JTable table = null;
	private TableModel model = null;
	private boolean isDesc = false;
	
	/**
	 * Starts at -1, meaning no column has been sorted yet.
	 */
	private int sorting_column = -1;
	private String sorting_column_name = null;

	private MouseAdapter listMouseListener = null;

	private TableColumnModelListener tableColumnModelListener = null;

	/**
	 * Set while a click is being handled, so that further header clicks are ignored until the sort
	 * finishes.
	 */
	private boolean isSorting = false;
	private boolean fromEditData = false;
	/**
	 * Maps each view column to a model column. The constructor fills it as the identity, and only
	 * getRealColumn and isCellEditable consult it.
	 */
	private int []realorder = null;

	public DalraViaAbstractTableModel(TableModel model) {
		this.model = model;
		realorder = new int[model.getColumnCount()];
		int length = realorder.length;
		for(int i = 0; i < length; i++){realorder[i] = i;}
	}
	
	public void setTable(JTable table, boolean fromEditData)
	{
		this.table = table;
		this.fromEditData = fromEditData;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}
	public int getRowCount() {
		return model.getRowCount();
	}
	public String getColumnName(int col) {
		// An out-of-range index yields an empty name instead of reaching the wrapped model.
		if (col < 0 || col >= getColumnCount())
			return "";
		return model.getColumnName(col);
	}
	public Object getValueAt(int row, int col) {
		return model.getValueAt(row, col);
	}
	public Class getColumnClass(int c) {
		return model.getColumnClass(c);
	}
	public int getRealColumn(int col){
		if(col < 0 || col >= realorder.length) return col;
		return realorder[col];
	}
	public boolean isCellEditable(int row, int col) {
		if(realorder[col] != col)
			return model.isCellEditable(row, realorder[col]);
		else
			return model.isCellEditable(row, col);
	}
	public void setValueAt(Object value, int row, int col) {
		model.setValueAt(value, row, col);
	}

	public void sortByColumn(int column) {
		// Clicking the same column again flips the direction, and a new column starts ascending.
		// For example: column 2 sorts ascending, column 2 again sorts descending, then column 3
		// sorts ascending.
		if (sorting_column == column)
		{
			isDesc = !isDesc;
		}
		else
		{
			isDesc = false;
		}
		sorting_column = column;
		// The column and its name are stored before the empty-model check, so the header arrow
		// updates even when there are no rows.
		sorting_column_name = getColumnName(column);
		int row_count = model.getRowCount();
		if (row_count <= 0)
			return;
		//determine whether the selected column is Number class or not
		Object type = model.getValueAt(0, column);		
		// The comparison is chosen from row 0 alone, so the other rows must hold the same type or
		// the casts in the chosen routine fail.
		if (type instanceof Number) {
			compareNumberColumn(column, row_count);
			return;
		}
		else if (type instanceof String) {
			//determine the other String columns can be converted to double or not
			boolean strtonum = true;
			String temp = null;
			double []d_array = new double[row_count];
			// A string column sorts as numbers only if every cell parses as a double after one
			// trailing % is removed. "N/A" becomes Double.MAX_VALUE, so it sorts last when
			// ascending. For example, "12%", "3" and "N/A" sort as 3, 12%, N/A. A null cell or any
			// other text makes the whole column sort as text.
			for (int i = 0; i < row_count; i++) {
				temp = (String)model.getValueAt(i, column);
				if(temp == null){strtonum = false; break;}
				if(temp.endsWith("%"))
				{
					temp = temp.substring(0, temp.length() - 1);
				}
				try{
					d_array[i] = Double.parseDouble(temp);
				}catch(Exception e){
					if(!temp.equals("N/A")){strtonum = false; break;}
					else{d_array[i] = Double.MAX_VALUE;}
				}
			}

			if(type instanceof String && !strtonum)
			{
				compareStringColumn(column, row_count);
			}
			else if(type instanceof String && strtonum){
				compareStringToNumberColumn(column, d_array, row_count);
			}
			return;		
		}
		else if (type instanceof Boolean) {
			compareBooleanColumn(column, row_count);
			return;
		} else {
			compareDefaultColumn(column, row_count);
		}
		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Copies the values once, then mirrors every model swap in the array, so the array stays
	 * aligned with the model's new row order without reading the model again.
	 */
	private void compareNumberColumn(int column, int size) {
		int result = 0;
		double temp = 0;
		double[] d_array = new double[size];
		
		// copy values to array
		for (int i = 0; i < size; i++) {
			d_array[i] = ((Number) model.getValueAt(i, column)).doubleValue();
		}

		// Sorting values in the array 
		for (int i = size - 1; i >= 0; i--) {
			for (int j = 1; j <= i; j++) {
				if (d_array[j - 1] > d_array[j]) {
					result = 1;
				} else if (d_array[j - 1] < d_array[j]) {
					result = -1;
				} else {
					result = 0;
				}
				if (result > 0 && !isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
					temp = d_array[j - 1];
					d_array[j - 1] = d_array[j];
					d_array[j] = temp;
				} else if (result < 0 && isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
					temp = d_array[j - 1];
					d_array[j - 1] = d_array[j];
					d_array[j] = temp;
				}
			}
		}
	}

	/**
	 * Reads both cells from the model on each comparison, because switchOrder changes which rows
	 * those indexes return. A null first cell counts as smaller, and the text comparison ignores
	 * case.
	 */
	private void compareStringColumn(int column, int size) {
		int result = 0;
		for (int i = size - 1; i >= 0; i--) {
			for (int j = 1; j <= i; j++) {
				String string1 = (String) model.getValueAt(j - 1, column);
				String string2 = (String) model.getValueAt(j, column);

				result =
					(string1 == null)
						? -1
						: (string2 == null)
						? 1
						: string1.compareToIgnoreCase(string2);
				if (result > 0 && !isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
				} else if (result < 0 && isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
				}
			}
		}
	}

	private void compareStringToNumberColumn(int column,double []d_array, int size) {
		int result = 0;

		// Sorting values in the array 
		for (int i = size - 1; i >= 0; i--) {
			for (int j = 1; j <= i; j++) {
				if (d_array[j - 1] > d_array[j]) {
					result = 1;
				} else if (d_array[j - 1] < d_array[j]) {
					result = -1;
				} else {
					result = 0;
				}
				if (result > 0 && !isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
					double temp = d_array[j - 1];
					d_array[j - 1] = d_array[j];
					d_array[j] = temp;
				} else if (result < 0 && isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
					double temp = d_array[j - 1];
					d_array[j - 1] = d_array[j];
					d_array[j] = temp;
				}
			}
		}
	}

	/**
	 * False sorts before true when ascending. Null cells are not handled, because equals is called
	 * on the first value.
	 */
	private void compareBooleanColumn(int column, int size) {
		int result = 0;
		for (int i = size - 1; i >= 0; i--) {
			for (int j = 1; j <= i; j++) {
				Boolean boolean1 = (Boolean) model.getValueAt(j - 1, column);
				Boolean boolean2 = (Boolean) model.getValueAt(j, column);

				if (boolean1.equals(boolean2)) {
					result = 0;
				} else if (boolean1.booleanValue()) {
					result = 1;
				} else {
					result = -1;
				}

				if (result > 0 && !isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
				} else if (result < 0 && isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
				}
			}
		}
	}
	
	/**
	 * Two FileSize cells compare by their value narrowed to int. Any other pair compares by
	 * toString, case-sensitively, with a null first cell counting as smaller.
	 */
	private void compareDefaultColumn(int column, int size) {
		int result = 0;
		for (int i = size - 1; i >= 0; i--) {
			for (int j = 1; j <= i; j++) {
				Object object1 = model.getValueAt(j - 1, column);
				Object object2 = model.getValueAt(j, column);

				if (object1 instanceof FileSize
					&& object2 instanceof FileSize) {
					int int1 = (int) ((FileSize) object1).getValue();
					int int2 = (int) ((FileSize) object2).getValue();
					if (int1 > int2) {
						result = 1;
					} else if (int1 < int2) {
						result = -1;
					} else {
						result = 0;
					}

				} else {
					if (object1 == null) {
						result = -1;
					} else if (object2 == null) {
						result = 1;
					} else {
						String string1 = object1.toString();
						String string2 = object2.toString();
						result = string1.compareTo(string2);
					}
				}

				if (result > 0 && !isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
				} else if (result < 0 && isDesc) {
					((ColumnSorting)model).switchOrder(j - 1, j);
				}
			}
		}
	}

	/**
	 * Returns the first column whose name equals header, or -1 when none does, which the click
	 * handlers treat as a click to ignore.
	 */
	public int getColumnByHeader(String header) {
		int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			if (getColumnName(i).equals(header)) {
				return i;
			}
		}
		return -1;
	}

	public void addMouseListenerToHeaderInTable(JTable in_table) {
		this.in_table = in_table;
		this.table = in_table;
		
		table.setColumnSelectionAllowed(false);
		// The listener is created once and reused, so removeMouseListenerToHeaderInTable can
		// detach the same instance later.
		if (listMouseListener == null)
			listMouseListener = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(isSorting) return;
					isSorting = true;
					DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					TableColumnModel colModel = table.getColumnModel();
					JTableHeader th = (JTableHeader) e.getSource();
					// The tooltip text set by TableHeaderRenderer is the column name, which
					// identifies the clicked column even if the view has reordered its columns.
					String header = th.getToolTipText(e);
					int column = getColumnByHeader(header);
					if(column < 0)
					{
						DbFrame.frame.setCursor(Cursor.getDefaultCursor());
						isSorting = false;
						return;
					}

					DBAResourceBundle res = DbFrame.frame.getResourceBundle();
					DbFrame.frame.setStatusDisc(
						GuiUt.mapStringForProperty(
						res.getString("Sorting_by"),
						model.getColumnName(column)));
					// The finally block restores the cursor and clears isSorting even if sorting
					// throws, so later clicks still work.
					try {
						sortByColumn(column);
						DbFrame.frame.repaint();
					} finally {
						DbFrame.frame.setCursor(Cursor.getDefaultCursor());
						isSorting = false;
					}
				}
			};
		JTableHeader th = table.getTableHeader();

		th.addMouseListener(listMouseListener);

		TableColumn tcol = null;
				// Installs a header renderer by index for each model column, so the table's column
				// model must hold at least as many columns.
				for (int i = 0; i < model.getColumnCount(); i++) {
					tcol = table.getColumnModel().getColumn(i);
					tcol.setHeaderRenderer(
						new TableHeaderRenderer());
				}
	}
	
	/**
	 * Like the other overload, but it uses only the given table, without updating the frame cursor
	 * or status text and without changing this.table.
	 */
	public void addMouseListenerToHeaderInTable(JTable in_table, int servermanger) {
		final JTable table = in_table;
		final TableModel tableModel = model;
		this.in_table = in_table;
		table.setColumnSelectionAllowed(false);
		if (listMouseListener == null)
			listMouseListener = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(isSorting) return;
					isSorting = true;
					TableColumnModel colModel = table.getColumnModel();
					JTableHeader th = (JTableHeader) e.getSource();
					String header = th.getToolTipText(e);
					int column = getColumnByHeader(header);
					if(column < 0) {
						isSorting = false;
						return;
					}
					sortByColumn(column);
					isSorting = false;
				}
			};
		JTableHeader th = table.getTableHeader();

		th.addMouseListener(listMouseListener);

		TableColumn tcol = null;
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			tcol = table.getColumnModel().getColumn(i);
			tcol.setHeaderRenderer(
				new TableHeaderRenderer());
		}
	}
	/**
	 * Does nothing unless a listener has been installed before.
	 */
	public void removeMouseListenerToHeaderInTable(JTable in_table)
	{
		JTableHeader th = in_table.getTableHeader();
		if (listMouseListener != null)
			th.removeMouseListener(listMouseListener);
	}
	public TableModel getModel(){return model;}

	/**
	 * If no name has been stored, falls back to looking up the name of sorting_column.
	 */
	public String getSortingColumn()
	{
		if (sorting_column_name != null)
			return sorting_column_name;
		else
			return getColumnName(sorting_column);
	}
	public boolean isDescSort()
	{
		return isDesc;
	}
	
	/**
	 * Requires the wrapped model to be a DbaTableModel; this method itself fires no table event.
	 */
	public void removeRow(int row){
		DbaTableModel model = (DbaTableModel)this.model;
		model.removeItemAt(row);
	}
}
