/*
 * Table model for a view's permission grid, backed by a Vector of ViewPermissionRowInfo rows. Only
 * the first three row fields (type, user/group, select) are shown as columns. The public
 * isEditable flag, together with each row's DBA and RESOURCE flags, decides which Select cells can
 * be edited. getUpdatingPermission turns the edited rows into GRANT and REVOKE strings.
 */
package dalravia.View;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ViewPermissionTableModel extends AbstractTableModel implements ColumnSorting {
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String[] columnNames = {	res.getString("Type"), 
										res.getString("User_Group"), 
										res.getString("Select") 
									};

	private Vector data = new Vector(); 

	public boolean isEditable = false;
	private String view_owner = null;
	private String view_name = null;	

	public ViewPermissionTableModel(String view_owner, String view_name) {
		this.view_name = view_name;
		this.view_owner = view_owner;		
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
		ViewPermissionRowInfo rowData = (ViewPermissionRowInfo)data.elementAt(row);
		return (Object) rowData.getValueAt(col);
	}

	/**
	 * The class comes from row 0's value, so calling this on an empty model throws from elementAt.
	 * With rows present, the Select column reports Boolean, which JTable shows as a checkbox.
	 */
	public Class getColumnClass(int c) {
		ViewPermissionRowInfo rowData = (ViewPermissionRowInfo)data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}

	public void addValue(ViewPermissionRowInfo newData) { 
		data.addElement(newData); 
	}

	/**
	 * The value is stored whether or not isEditable is set. No change event is fired, so callers
	 * must refresh the table themselves.
	 */
	public void setValueAt(Object value, int row, int col) {
		ViewPermissionRowInfo rowData = (ViewPermissionRowInfo)data.elementAt(row);
		if(!isEditable) {
			rowData.setValueAt(value, col);
			return;
		}
		rowData.setValueAt(value, col);
	}

	/**
	 * Type and name are never editable. A DBA grantee's row is locked, and a RESOURCE grantee's
	 * row is locked when that grantee owns the view. Every other Select cell is editable only
	 * while isEditable is true.
	 */
	public boolean isCellEditable(int row, int col) {
		if(!isEditable)
			return false;

		if(col == ViewPermissionRowInfo.NAME ||
		   col == ViewPermissionRowInfo.TYPE)
			return false;

		Boolean dba = (Boolean)getValueAt(row, ViewPermissionRowInfo.DBA);
		Boolean resource = (Boolean)getValueAt(row, ViewPermissionRowInfo.RESOURCE);
		String user = (String)getValueAt(row, ViewPermissionRowInfo.NAME);
		if(dba.booleanValue())
			return false;

		if(resource.booleanValue() && user.equals(view_owner))
			return false;
		
		return true;
	}

	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * Checks each row for a grant and then a revoke. A row's SELECT can only have moved one way
	 * from its original, so each row adds at most one statement, and unchanged rows add none.
	 */
	public Vector getUpdatingPermission(String table_owner, String table_name){
		Vector vector = new Vector();
		ViewPermissionRowInfo aRow = null;

		String grant;
		String revoke;
		int count = data.size();
		for(int i = 0; i < count; i++)
		{
			aRow = (ViewPermissionRowInfo)data.elementAt(i);
			grant = aRow.getGrantInfo(table_owner, table_name);
			if(grant.length() > 0)
				vector.addElement(grant);
			revoke = aRow.getRevokeInfo(table_owner, table_name);
			if(revoke.length() > 0)
				vector.addElement(revoke);
		}
		return vector;
	}

	/**
	 * Returns the first row whose trimmed name equals grantee exactly (case-sensitive), or null
	 * when none matches.
	 */
	public ViewPermissionRowInfo getRowByGrantee(String grantee){
		int count = data.size();
		String name = null;
		for(int i = 0; i < count; i++)
		{
			name = (String)getValueAt(i, ViewPermissionRowInfo.NAME);
			if(name.equals(grantee))
				return (ViewPermissionRowInfo)data.elementAt(i);
		}
		return null;
	}

	/**
	 * Swaps the rows at the two indices in place; an index outside the Vector throws.
	 */
	public void switchOrder(int godown, int goup){
		Object downRow = data.elementAt(godown);
		Object upRow = data.elementAt(goup);
		data.setElementAt(downRow, goup);
		data.setElementAt(upRow, godown);		
	}
}
