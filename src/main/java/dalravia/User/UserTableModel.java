/*
 * Swing table model of group memberships, where each row is an Object array of group name and a
 * Boolean include flag. Turning editing on snapshots every include flag into old_data, indexed
 * like the rows. getUpdatingUser then compares each current flag with its snapshot and emits an
 * ADD or REMOVE statement for the user, so setEditable(true) must come first and rows must not be
 * added, removed or reordered in between.
 */
package dalravia.User;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class UserTableModel extends AbstractTableModel implements ColumnSorting{
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    private String[] columnNames = {};
    private Vector data = new Vector();
    private Vector old_data = null;
    private boolean isEditable = false;
    public UserTableModel(){
    columnNames =new String[]{
					res.getString("Group_Name"),
			res.getString("Include")
	    };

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
	Object []rowData = (Object[])data.elementAt(row);
	return rowData[col];
    }

    /**
     * Needs a non-empty table, because the class comes from row 0.
     */
    public Class getColumnClass(int c) {
	Object []rowData = (Object[])data.elementAt(0);
	return rowData[c].getClass();
    }
    public void addValue(Object[] newData){
	data.addElement(newData);
    }
    public void switchOrder(int godown,int goup){
	Object downRow = data.elementAt(godown);
	Object upRow = data.elementAt(goup);
	data.setElementAt(downRow,goup);
	data.setElementAt(upRow,godown);
    }

    /**
     * The snapshot holds new Boolean copies of column 1, taken row by row; turning editing off
     * keeps the old snapshot.
     */
    public void setEditable(boolean editable){
	isEditable = editable;
	if (isEditable){
	    old_data = new Vector();
	    int size = data.size();
	    for (int i=0; i<size; i++){
		old_data.addElement(new Boolean(((Boolean)getValueAt(i,1)).booleanValue()));
	    }
	}
    }
    /**
     * Only the include column can change, and only while editing is on.
     */
    public boolean isCellEditable(int row, int col){
	//Note that the data/cell address is constant,
	//no matter where the cell appears onscreen.
	if (isEditable && col ==1)
	    return true;
	else
	    return false;
    }

    public void setValueAt(Object value, int row, int col) {
	Object [] rowData = (Object [])data.elementAt(row);
	rowData[col] = value;
    }
    public void removeAll(){
	data.removeAllElements();
    }
	/**
	 * Rows whose flag is unchanged produce nothing. A row that went from false to true yields an
	 * ADD ... TO GROUP statement, and one that went from true to false yields a REMOVE ... FROM
	 * GROUP statement. Both name the user and the group through GuiUt.getIDString.
	 */
	public Vector getUpdatingUser(String user){
	Vector v = new Vector();
	int size = data.size();
	for (int i=0; i< size; i++){
	    Object[] cur_row = (Object[])data.elementAt(i);
	    Boolean cur_value = (Boolean)cur_row[1];
	    String group = (String)cur_row[0];
	    Boolean old_value = (Boolean)old_data.elementAt(i);
	    if (cur_value.booleanValue()== true && old_value.booleanValue()==false)
		v.addElement(new String("ADD  "+GuiUt.getIDString(user)+" TO GROUP "+ GuiUt.getIDString(group)));
	    if (cur_value.booleanValue()== false && old_value.booleanValue()==true)
		v.addElement(new String("REMOVE  "+ GuiUt.getIDString(user)+" FROM GROUP "+GuiUt.getIDString(group)));
	}
	return v;
    }
}
