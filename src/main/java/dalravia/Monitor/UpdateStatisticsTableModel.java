/*
 * Holds the rows shown by UpdateStatisticsInfo as Object arrays in a Vector under 16 localized
 * headers. Rows are appended with addValue and dropped all at once with removeAll, and no cell is
 * editable from the table.
 */
package dalravia.Monitor;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class UpdateStatisticsTableModel extends AbstractTableModel {

	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle (
			"lannovia.dalravia.MonitorRes",
			LocaleManager.getLocale ());

	/**
	 * The Start_Time, Execute_Time, Remain_Time and Complete_Percent headers repeat for the total,
	 * table and index groups; the array length sets the column count, so each row array needs 16
	 * cells.
	 */
	private String[] columnNames =
		new String[] {
			res.getString ("Connection_ID"),
			res.getString ("Total"),
			res.getString ("Start_Time"),
			res.getString ("Execute_Time"),
			res.getString ("Remain_Time"),
			res.getString ("Complete_Percent"),
			res.getString ("Table_Name"),
			res.getString ("Start_Time"),
			res.getString ("Execute_Time"),
			res.getString ("Remain_Time"),
			res.getString ("Complete_Percent"),
			res.getString ("Index_Name"),
			res.getString ("Start_Time"),
			res.getString ("Execute_Time"),
			res.getString ("Remain_Time"),
			res.getString ("Complete_Percent"),};

	private Vector data = new Vector ();

	public UpdateStatisticsTableModel () {
	}

	public int getColumnCount () {
		return columnNames.length;
	}

	public int getRowCount () {
		return data.size ();
	}

	public String getColumnName (int col) {
		return columnNames[col];
	}

	public Object getValueAt (int row, int col) {
		Object[] rowData = (Object[]) data.elementAt (row);
		return rowData[col];
	}

	/**
	 * The class comes from row 0, so this needs at least one row and a non-null cell in that
	 * column.
	 */
	public Class getColumnClass (int c) {
		Object[] rowData = (Object[]) data.elementAt (0);
		return rowData[c].getClass ();
	}

	public void addValue (Object[] newData) {
		data.addElement (newData);
	}

	/**
	 * Writes straight into the stored row array; since isCellEditable returns false, the JTable
	 * never calls this from cell editing.
	 */
	public void setValueAt (Object value, int row, int col) {
		Object[] rowData = (Object[]) data.elementAt (row);
		rowData[col] = value;
	}

	public void removeAll () {
		data.removeAllElements ();
	}

	public boolean isCellEditable (int row, int col) {
		return false;
	}
}
