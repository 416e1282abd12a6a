/*
 * A table model for three-column rows, each kept as an Object array in a Vector, with column
 * headers read from the localized bundle when the model is built. Only the third column can be
 * edited, and an edit replaces the value inside the stored row array.
 */
package zallalix.backup;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FullBackupTableModel extends AbstractTableModel{
	private static final long serialVersionUID = -938060526776816754L;

	private DBAResourceBundle res =DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes",LocaleManager.getLocale());
	
	private String[] columnNames = {res.getString("Logical_File"), res.getString("Database_File"),res.getString("Destination_File") };
	
	/**
	 * Each element is an Object[] with at least three entries. The arrays are kept by reference,
	 * not copied.
	 */
	private Vector 		data =new Vector();
	
	public int getColumnCount() 
    { 
        return columnNames.length;
    }
    
    public int getRowCount() 
    { 
        return data.size(); 
    }
    
    public String getColumnName(int col) 
    {
        return columnNames[col]; 
    }
    
    public Object getValueAt(int row, int col) 
    { 
    	Object one_row[] =(Object[])data.elementAt(row);
    	return one_row[col]; 
    }

    public Class getColumnClass(int c) 
    {
    	// The type is taken from the value in row 0, so calling this on an empty model fails.
    	Object	one_row[] =(Object[])data.elementAt(0);
    	return one_row[c].getClass();
    }
    
    public void addValue(Object one_row[]){
    	data.addElement(one_row);
    }
    
    /*
     * Don't need to implement this method unless your table's
     * data can change.
     */
    public void setValueAt(Object value, int row, int col) 
    {
    	// A null value is dropped, so the cell keeps its previous content.
    	if (value == null)
    		return;
    	Object one_row[] =(Object[])data.elementAt(row);
    	one_row[col] =value;
    }
            
     /*
     * Don't need to implement this method unless your table's
     * editable.
     */
    public boolean isCellEditable(int row, int col) 
    {
        if (col == 2){
            return true;
        }else{
        	return false;
        }
    }

	public void removeAll() {
		data.removeAllElements();
	}
}
