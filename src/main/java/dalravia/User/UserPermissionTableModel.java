/*
 * Swing table model listing a user's permissions, one UserPermissionRowInfo per row, with column 0
 * holding a PermissionObject and columns 1–8 holding the privilege values under headers from the
 * resource bundle. Cell reads and writes are delegated to the row object by column index. Calling
 * setEditable asks every row to makeCopy before editing starts, and isCellEditable then opens
 * cells by object type and ownership. getUpdatingData afterwards concatenates each row's own
 * update list for the given user, in row order.
 */
package dalravia.User;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.AbstractTableModel;

public class UserPermissionTableModel extends AbstractTableModel implements ColumnSorting, LocaleChangeListener {
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * Headers are looked up once, when the model is built, so their order fixes column indexes 0
     * to 8 used by isCellEditable.
     */
    private String[] columnNames = {res.getString("Object"),
                res.getString("Select"),res.getString("Delete"),res.getString("Insert"),
                res.getString("Update"),res.getString("Alter"),res.getString("Index"),
                res.getString("Reference"),res.getString("Execute")};
    private Vector data = new Vector();
    public String user= null;
    public boolean isResource = false;
    private boolean isEditable = false;
    private DefaultListModel columnlist = null;
    public UserPermissionTableModel(){}
    public UserPermissionTableModel(DefaultListModel columnList){
	this.columnlist = columnList;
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
	UserPermissionRowInfo rowData = (UserPermissionRowInfo)data.elementAt(row);
	return rowData.getValueAt(col);
    }

    /**
     * The class is taken from row 0, so at least one row must be present or elementAt throws.
     */
    public Class getColumnClass(int c) {
	UserPermissionRowInfo rowData = (UserPermissionRowInfo)data.elementAt(0);
	return rowData.getValueAt(c).getClass();
    }
    public void addValue(UserPermissionRowInfo newData){
	data.addElement(newData);
    }

    public void setValueAt(Object value, int row, int col) {
	UserPermissionRowInfo rowData = (UserPermissionRowInfo)data.elementAt(row);
	rowData.setValueAt(value, col);
    }
    /**
     * Each row makes its copy whether editing is switched on or off.
     */
    public void setEditable(boolean editable){
	isEditable = editable;
	int size = data.size();
	for (int i=0; i<size; i++){
	    ((UserPermissionRowInfo)data.elementAt(i)).makeCopy();
	}
    }
    /**
     * Column 0 is never editable, and a resource-mode row whose owner equals the user, ignoring
     * case, is fully locked. Type 0 opens columns 1–7, type 2 opens columns 1–4, and types 3 and 4
     * open only column 8; any other type is read-only. For example, a type 2 object at column 5
     * returns false.
     */
    public boolean isCellEditable(int row, int col){
	if (!isEditable) return false;
	if (col ==0) return false;
	PermissionObject obj = (PermissionObject)getValueAt(row,0);
	if (isResource && user !=null && obj.owner.equalsIgnoreCase(user)) {
	    return false;}
	if (obj.type==0){
	    if (col>7) return false;
	    else return true;
	}
	else if (obj.type ==2){
		if (col>4)	return false;
		return true;
	}
	else if (obj.type==3 || 	obj.type==4){
	    if (col == 8) return true;
	    return false;
	}
	return false;
    }
    public void removeAll(){
	data.removeAllElements();
    }

    public void localeChanged(LocaleChangeEvent e){
	res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.PermissionRes",LocaleManager.getLocale());
    }

    /**
     * Swaps two rows in place; equal indexes leave the data unchanged.
     */
    public void switchOrder(int godown,int goup){
	Object downRow = data.elementAt(godown);
	Object upRow = data.elementAt(goup);
	data.setElementAt(downRow,goup);
	data.setElementAt(upRow,godown);
    }
	public Vector getUpdatingData(String user){
	Vector v = new Vector();
	UserPermissionRowInfo one_row = null;
	int size = data.size();
	for (int i=0; i< size ; i++){
	    one_row = (UserPermissionRowInfo)data.elementAt(i);
	    v.addAll(one_row.getUpdatingData(user));
	}
	return v;
    }
}
