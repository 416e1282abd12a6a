/*
 * Table model holding rows as DBARowInfo objects in a list, with column names from a String array
 * or a Vector. switchOrder swaps rows for sorting. After each swap, an optional callback on a
 * target object is invoked by reflection.
 */
package tableModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;

public class DbaTableModel extends AbstractTableModel implements ColumnSorting{
	private ArrayList data=new ArrayList();
    private String[] columnNames=null;
    private Vector columnNamesV=null;
    private Object target=null;
    private String methodname=null;
    
    public DbaTableModel(String[] columnNames){
        this.columnNames=columnNames;
    }
    public DbaTableModel(Vector columnNamesV){
        this.columnNamesV=columnNamesV;
    }
    
    public DbaTableModel(){
    }
    
    public void setColumnNames(String[] columnNames){
    	this.columnNames= columnNames;
    }
    
    /**
     * Has no effect on names while an array is still set, since the array is checked first.
     */
    public void setColumnNames(Vector columnNamesV){
    	this.columnNamesV=columnNamesV;
    }
    
    /**
     * Uses the array if set, else the Vector, which must then be non-null.
     */
    public int getColumnCount() {
        if (columnNames!=null)
            return columnNames.length;
        else
            return columnNamesV.size();
    }
 
    public int getRowCount() {
        return data.size();
    }
 
    public String getColumnName(int col) {
        if (columnNames!=null)
            return columnNames[col];
        else
            return (String) columnNamesV.elementAt(col);
    }
 
    public Object getValueAt(int row, int col) {
        DBARowInfo rowData=(DBARowInfo)data.get(row);
        return rowData.getValueAt(col);
    }
    
    /**
     * Takes the class of the first row's value in that column, falling back to the superclass
     * default when there are no rows or the value is null.
     */
    public Class getColumnClass(int col) {
        if (data.isEmpty())
            return super.getColumnClass(col);
        DBARowInfo rowData=(DBARowInfo)data.get(0);
        Object value=rowData.getValueAt(col);
        return value==null ? super.getColumnClass(col) : value.getClass();
    }
    
	/**
	 * Rows are appended without firing any change event.
	 */
	public void addValue(DBARowInfo newData) {
	    data.add(newData);
	}
	
    /**
     * methodname must name a public method of target taking exactly one ListSelectionEvent.
     */
    public void setTargetTableValueChanged(Object target,String methodname){
    	this.target=target;
    	this.methodname=methodname;
    }
    
    /**
     * Swaps the two rows in place, then calls the callback with a null event; lookup or invocation
     * failures are printed and swallowed, and the swap stays done.
     */
    public void switchOrder(int godown,int goup) {
    	Object downRow=data.get(godown);
    	Object upRow=data.get(goup);
    	data.set(goup, downRow);
    	data.set(godown, upRow);
    	if (target==null) 
    		return;
 		try {
 			Class   c   =   Class.forName("javax.swing.event.ListSelectionEvent");  
			Class[] argTypes = new Class[] {c};
			Method method=target.getClass().getMethod(methodname,argTypes);
		    ListSelectionEvent  e   = null;
	        Object[]args   =   new   Object[]   {e}; 
			method.invoke(target,args);
        }catch (Exception ex){
        	System.out.println("get method error "+ ex.getMessage());
        }
    }
    public void removeAll(){
    	data.clear();  	
    }
    public void removeItemAt(int row){
    	data.remove(row);
    }
    public void setValueAt(Object value, int row, int col){
        DBARowInfo rowData=(DBARowInfo)data.get(row);
        rowData.setValueAt(value,col);
    }
}
