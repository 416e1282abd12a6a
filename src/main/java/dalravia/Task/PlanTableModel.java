package dalravia.Task;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PlanTableModel extends AbstractTableModel implements ColumnSorting {
	/**
	 * These column indices must match the slot order used by PlanRowInfo's constructor, 0 through
	 * 6.
	 */
	static final int SCHEDULE_OWNER = 0;
	static final int SCHEDULE_NAME = 1;
	static final int TASK_NAME = 2;
	static final int TIME_TABLE = 3;
	static final int START_TIME = 4;
	static final int END_TIME = 5;
	static final int STATUS = 6;
	/**
	 * Labels are read from DbFrame.frame.res when the model is created, so that frame and its
	 * resources must exist first.
	 */
	private String columnNames[] = {
			DbFrame.frame.res.getString("SCHEDULE_OWNER"),
			DbFrame.frame.res.getString("SCHEDULE_NAME"),
			DbFrame.frame.res.getString("TASK_NAME"),
			DbFrame.frame.res.getString("TIME_TABLE"),
			DbFrame.frame.res.getString("START_TIME"),
			DbFrame.frame.res.getString("END_TIME"),
			DbFrame.frame.res.getString("STATUS") };
	private Vector data = new Vector();
	private String owner;
	private String taskName = null;

	/**
	 * Constructor method for the PlanTableModel class.
	 * @param owner
	 * @param taskName
	 */
	public PlanTableModel(String owner, String taskName) {
		super();
		this.owner = owner;
		this.taskName = taskName;
	}
	
	/**
	 * Get the number of columns.
	 * @return
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Get the total number of rows.
	 * @return
	 */
	public int getRowCount() {
		return data.size();
	}

	/**
	 * Get the name of a column.
	 * @param col
	 * @return
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Get the value at the row and column of the cursor (start from zero).
	 * @param row
	 * @param col
	 * @return
	 */
	public Object getValueAt(int row, int col) {
		PlanRowInfo rowData = (PlanRowInfo) data.elementAt(row);
		return rowData.getValueAt(col);
	}

	/**
	 * Get column class.
	 * @param c
	 * @return
	 */
	public Class getColumnClass(int c) {
		// The column class comes from the first row, so at least one row must be present; on an
		// empty model elementAt(0) throws. A Boolean STATUS column lets a JTable show it as a
		// check box.
		PlanRowInfo rowData = (PlanRowInfo) data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}

	/**
	 * Add a new row of data.
	 * @param newData
	 */
	public void addValue(PlanRowInfo newData) {
		data.addElement(newData);
	}

	/**
	 * Set a new value for a row of data, but will not trigger the method tableChanged.
	 * @param aValue
	 * @param row
	 * @param col
	 */
	public void setValueAt(Object aValue, int row, int col) {
		PlanRowInfo rowData = (PlanRowInfo) data.elementAt(row);
		rowData.setValueAt(aValue, col);
	}
	
	/**
	 * Gets the data for a row.
	 * @param row
	 */
	public PlanRowInfo getRow(int row) {
		PlanRowInfo rowData = (PlanRowInfo) data.elementAt(row);
		return rowData;
	}
	
	/**
	 * Unable to edit.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Remove all data.
	 *
	 */
	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * Swap the order of two rows of data.
	 * @param godown
	 * @param goup
	 */
	public void switchOrder(int godown, int goup) {
		// Both rows are read before either write, so neither is lost. Equal indices leave the
		// vector unchanged.
		Object down = data.elementAt(godown);
		Object up = data.elementAt(goup);
		data.setElementAt(down, goup);
		data.setElementAt(up, godown);
	}

}
