/*
 * Table model for table-level privileges, with one PermissionRowInfo per grantee kept in display
 * order. Rows are loaded with addValue and looked up by grantee name. While isEditable is true,
 * edits to INSERT, UPDATE or REFERENCE are also passed to each column's ColumnPermissionTableModel
 * in columnlist. getUpdatingPermission collects the GRANT and REVOKE statements for every changed
 * row, using table_owner and table_name.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.AbstractTableModel;

public class PermissionTableModel extends AbstractTableModel implements ColumnSorting {
    /**
     * Nine headings for column indexes 0 to 8, matching PermissionRowInfo slots TYPE to REFERENCE;
     * the DBA, RESOURCE and column-flag slots are not shown as columns.
     */
    private String[] columnNames = {
							DbFrame.frame.res.getString("Type"), 
							DbFrame.frame.res.getString("User_Group"),
							DbFrame.frame.res.getString("Select"),
							DbFrame.frame.res.getString("Delete"),
							DbFrame.frame.res.getString("Insert"),
							DbFrame.frame.res.getString("Update"),
							DbFrame.frame.res.getString("Alter"),
							DbFrame.frame.res.getString("Index"),
							DbFrame.frame.res.getString("Reference")
							};
    private Vector data = new Vector();
    /**
     * Elements are ColumnListNode objects. The list must be set before an editable INSERT, UPDATE
     * or REFERENCE edit, because that path reads its size.
     */
    public DefaultListModel columnlist = null;
	public String table_owner = null;
	public String table_name = null;
	
	//When false, cells are read-only and changes are not propagated to the column permissions
	public boolean isEditable = false;
	
	public PermissionTableModel() {
		super();
	}
	
	public PermissionTableModel(DefaultListModel columnlist, String table_owner, String table_name) {
		this.columnlist = columnlist;
		this.table_owner = table_owner;
		this.table_name = table_name;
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
        PermissionRowInfo rowData = (PermissionRowInfo) data.elementAt(row);
        return rowData.getValueAt(col);
    }

    /**
     * Uses the class of the first row's value, so Boolean columns get JTable's check-box
     * rendering; at least one row must be present.
     */
    public Class getColumnClass(int c) {
        PermissionRowInfo rowData = (PermissionRowInfo) data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }
	
	public void addValue(PermissionRowInfo newData) {
        data.addElement(newData);
    }

	public void setValueAt(Object value, int row, int col) {
		PermissionRowInfo rowData = (PermissionRowInfo) data.elementAt(row);
		String name = (String)rowData.getValueAt(PermissionRowInfo.NAME);
		
		if (isEditable == false) {
			// Can update value in readonly mode
			rowData.setValueAt(value, col);
			return;
		}
		
		// Column nodes whose model is still null are skipped. The value is passed with column 2, 3
		// or 4 for INSERT, UPDATE or REFERENCE respectively.
		if (col == PermissionRowInfo.INSERT || col == PermissionRowInfo.UPDATE 
            || col == PermissionRowInfo.REFERENCE) {
			//propogate to ColumnPermissionTableModel 
			ColumnListNode node = null;
			ColumnPermissionTableModel model = null;
			int count = columnlist.size();
			
			for (int i = 0; i < count; i++) {
				node = (ColumnListNode) columnlist.elementAt(i);
				model = node.model;
				
				if (model != null) {
					if (col == PermissionRowInfo.INSERT)
						model.setValueByGrantee(value, name, 2);
					else if (col == PermissionRowInfo.UPDATE)
						model.setValueByGrantee(value, name, 3);
					else if (col == PermissionRowInfo.REFERENCE)
						model.setValueByGrantee(value, name, 4);
				}
			}
		}
		
        rowData.setValueAt(value, col);
    }
	
	/**
	 * Every cell is locked for a grantee holding DBA, and for a grantee holding RESOURCE whose
	 * name equals the table owner, ignoring case. For everyone else, only the TYPE and NAME
	 * columns are locked.
	 */
	public boolean isCellEditable(int row, int col) {
		if (isEditable == false)
			return false;
		
		Boolean dba = (Boolean) getValueAt(row, PermissionRowInfo.DBA);
		Boolean resource = (Boolean) getValueAt(row, PermissionRowInfo.RESOURCE);
		String user = (String) getValueAt(row, PermissionRowInfo.NAME);
		if (dba.booleanValue() || (resource.booleanValue() && user.equalsIgnoreCase(table_owner)))
			return false;
		else {
			if (col != PermissionRowInfo.NAME && col != PermissionRowInfo.TYPE)
				return true;
			else
				return false;
		}
    }
    
    public void removeAll() {
        data.removeAllElements();
    }
     
	/**
	 * For each row in order, its GRANT statement, if any, is added before its REVOKE statement.
	 * Rows with no changes add nothing, so an unchanged table gives an empty vector.
	 */
	public Vector getUpdatingPermission() {
		Vector vector = new Vector();
		PermissionRowInfo aRow = null;
		String grant = null;
		String revoke = null;
		int count = data.size();
		
		for (int i = 0; i < count; i++) {
			aRow = (PermissionRowInfo) data.elementAt(i);
			grant = aRow.getGrantInfo(table_owner, table_name);
			
			if (grant.length() > 0) 
				vector.addElement(grant);
			
			revoke = aRow.getRevokeInfo(table_owner, table_name);
			if (revoke.length() > 0)
				vector.addElement(revoke);
		}
		return vector;
	}
	
	/**
	 * Names must match exactly, case included. Returns the first matching row, or null if none
	 * matches.
	 */
	public PermissionRowInfo getRowByGrantee(String grantee) {
		String name = null;
		int count = data.size();
        for (int i = 0; i < count; i++) {
			name = (String) getValueAt(i, PermissionRowInfo.NAME);
			if (name.equals(grantee)) 					
				return (PermissionRowInfo) data.elementAt(i);
        }
		return null;
	}
    
	public Object getValueByGrantee(String grantee, int col) {
		String name = null;
		int count = data.size();
        for (int i = 0; i < count; i++) {
			name = (String) getValueAt(i, PermissionRowInfo.NAME);
			if (name.equals(grantee)) 					
				return getValueAt(i, col);
        }
		return null;
	} 

	/**
	 * Updates only the first matching row and does nothing when no name matches. It writes to the
	 * row directly, so nothing is passed on to the column models.
	 */
	public void setValueByGrantee(Object value, String grantee, int col) {
		String name = null;
		PermissionRowInfo rowData = null;
		
		int count = data.size();
        for (int i = 0; i < count; i++) {
			name = (String) getValueAt(i, PermissionRowInfo.NAME);
			if (name.equals(grantee)) {
				rowData = (PermissionRowInfo) data.elementAt(i);
				rowData.setValueAt(value, col);
				return;
			}
        }
	}
	
	//exchange the 2 elements postions based on the index
	public void switchOrder(int godown, int goup) {
        // Swaps the two rows in place. Both indexes must be in range, and this method fires no
        // table event itself.
        Object downRow = data.elementAt(godown);
        Object upRow = data.elementAt(goup);
        data.setElementAt(downRow,goup);
        data.setElementAt(upRow,godown);
	}
}
