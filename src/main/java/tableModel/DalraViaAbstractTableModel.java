/*
 * Wraps another TableModel for a JTable, passing reads and edits straight through, and adds
 * click-to-sort on the table header. A header click maps the header to a column index, then
 * sortByColumn picks a comparison from the type of row 0's value. That comparison bubble-sorts by
 * calling switchOrder on the wrapped model, which must implement ColumnSorting. The sort column
 * and direction are kept in fields, so clicking the same column again reverses the order.
 */
package tableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import tableCell.TableHeaderRenderer;

public class DalraViaAbstractTableModel extends AbstractTableModel {

	private JTable in_table=null;
	private JTable table=null;
	private TableModel model=null;
	private boolean isDesc=false;
	private int sorting_column=-1;
	private String sorting_column_name=null;
	private MouseAdapter listMouseListener=null;
	private TableColumnModelListener tableColumnModelListener = null;
	private boolean isSorting=false;
	private boolean fromEditData=false;
	/**
	 * Maps a view column to a model column; the constructor fills it with the identity order, for
	 * example {0,1,2} for three columns.
	 */
	private int[] realorder=null;
	
	public DalraViaAbstractTableModel(TableModel model){
		this.model=model;
		this.realorder=new int[this.model.getColumnCount()];
		for (int i=0,length=realorder.length;i<length;i++){
			this.realorder[i]=i;
		}
	}
	
	/**
	 * Must be called with a non-null table before setValueAt runs with fromEditData true, because
	 * that path selects a row on this table.
	 */
	public void setTable(JTable table,boolean fromEditData){
		this.table=table;
		this.fromEditData=fromEditData;
	}
	
	public int getColumnCount() {
		return model.getColumnCount();
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public String getColumnName(int col){
		if (col>=0 && col<this.getColumnCount())
		return model.getColumnName(col);
		else
			return "";
	}
	public Object getValueAt(int row, int col) {
		return model.getValueAt(row,col);
	}
	
	public Class getColumnClass(int c) {
        return model.getColumnClass(c);
	}
	
	/**
	 * Indexes outside realorder are returned unchanged, so -1 stays -1.
	 */
	public int getRealColumn(int col){
		if (col>=0 && col< realorder.length)
			  return realorder[col];
		else
			return col;
	}
	public boolean isCellEditable(int row, int col) {
		if (realorder[col]!=col){
			return  model.isCellEditable(row,realorder[col]);
		}else
	        return model.isCellEditable(row,col);
    }
	
	public void setValueAt(Object value, int row, int col) {
		// The change event is fired for the whole table, not just the edited cell, so every
		// listener refreshes after any edit.
		model.setValueAt(value,row,col);
        this.fireTableChanged(new TableModelEvent(this));
	 	if (fromEditData)
        	table.setRowSelectionInterval(row,row);
    }
	
public void sortByColumn(final int column){
	// A repeat click on the current sort column reverses the direction; a new column always starts
	// ascending.
	if (sorting_column==column)
		isDesc=(!isDesc);
	else
		isDesc=false;
	sorting_column=column;
	sorting_column_name=this.getColumnName(column);
	int row_count=model.getRowCount();
	// An empty model still records the column and direction, but nothing is sorted and no event is
	// fired.
	if (row_count<=0) return;
	// Row 0 alone decides the comparison for the whole column, so later rows are cast to that same
	// type.
	Object type=model.getValueAt(0,column);
	if (type instanceof Number){
		compareNumberColumn(column,row_count);
	} else if (type instanceof String){
		// Strings are sorted numerically only if every row parses. For example, "12%", "3" and
		// "N/A" become 12, 3 and Double.MAX_VALUE and sort as 3, 12%, N/A. One other unparsable
		// value stops the loop and switches to a text sort.
		boolean strtonum=true;
		String temp=null;
		double[] d_array=new double[row_count];
		for (int i=0;i<row_count;i++){
			temp=(String)model.getValueAt(i,column);
			if (temp.endsWith("%"))
				temp=temp.substring(0,temp.length()-1);
			try {
			  d_array[i]=Double.parseDouble(temp);
			}catch (Exception e){
				// The "N/A" test runs after a trailing % is removed, so "N/A%" also counts as
				// missing and sorts after every number when ascending.
				if (temp.equals("N/A"))
					d_array[i]=Double.MAX_VALUE;
				else {
					strtonum=false;
					break;
				}
			}			
		}
		if ((type instanceof String)&&(!strtonum)){
			compareStringColumn(column,row_count);
		}else if ((type instanceof String)&&strtonum){
			compareStringToNumberColumn(column,d_array,row_count);
		}		
	}else if (type instanceof Boolean){
		 compareBooleanColumn(column,row_count);
	}else{
		compareDefaultColumn(column,row_count);	
	}
	this.fireTableChanged(new TableModelEvent(this));
}


/**
 * compare the column with number
 */
private void compareNumberColumn(int column , int size){
	int result=0;
	double temp=0;
	double[] d_array=new double[size];
	for (int i=0;i<size;i++){
		d_array[i]=((Number)model.getValueAt(i,column)).doubleValue();	
	}	
    // Bubble sort on adjacent pairs. Each outer pass moves the largest remaining value, or the
    // smallest when descending, to position i. Equal values are never swapped, so their existing
    // order is kept.
    for (int i=size-1;i>=0;i--){
	   for (int j=1;j<=i;j++){
		     if (d_array[j-1] > d_array[j])
		    	 result=1;
		     else if (d_array[j-1] < d_array[j])
		    	 result=-1;
		     else 
		    	 result=0;
		     if ((result>0)&&(!isDesc)){
		           ((ColumnSorting) model).switchOrder(j-1,j);
		           temp=d_array[j-1];
		           d_array[j-1]=d_array[j];
		           d_array[j]=temp;
			 }else if ((result<0)&&isDesc){
				   ((ColumnSorting) model).switchOrder(j-1,j);
		 		   temp=d_array[j-1];
		           d_array[j-1]=d_array[j];
		           d_array[j]=temp;           
			 }
		}
	}
}

/**
 * compare the column with string
 */
private void compareStringColumn(int column , int size){
	int result=0;
    for (int i=size-1;i>=0;i--){
	   for (int j=1;j<=i;j++){
		     // Values are read again from the model after every switchOrder call, so this sort
		     // relies on that call changing what getValueAt returns. The comparison ignores case.
		     String string1=(String) model.getValueAt(j-1,column);
		     String string2=(String) model.getValueAt(j,column);
		     result=string1.compareToIgnoreCase(string2);
		     if ((result>0)&&(!isDesc)){
		            ((ColumnSorting) model).switchOrder(j-1,j);
			 }else if ((result<0)&&isDesc){
				   ((ColumnSorting) model).switchOrder(j-1,j);
			 }
		}
	}
}

/**
 * compare the column with number format string
 */
private void compareStringToNumberColumn(int column , double[] d_array, int size){
	int result=0;
	double temp=0;
	for (int i=size-1;i>=0;i--){
	   for (int j=1;j<=i;j++){
		     if (d_array[j-1] > d_array[j])
		    	 result=1;
		     else if (d_array[j-1] < d_array[j])
		    	 result=-1;
		     else 
		    	 result=0;
		     if ((result>0)&&(!isDesc)){
		           ((ColumnSorting) model).switchOrder(j-1,j);
		           temp=d_array[j-1];
		           d_array[j-1]=d_array[j];
		           d_array[j]=temp;
			 }else if ((result<0)&&isDesc){
				   ((ColumnSorting) model).switchOrder(j-1,j);
		 		   temp=d_array[j-1];
		           d_array[j-1]=d_array[j];
		           d_array[j]=temp;           
			 }
		}
	}
}

/**
 * compare the column with boolean
 */
private void compareBooleanColumn(int column , int size){
	int result=0;
    for (int i=size-1;i>=0;i--){
	   for (int j=1;j<=i;j++){
		     Boolean boolean1=(Boolean) model.getValueAt(j-1,column);
		     Boolean boolean2=(Boolean) model.getValueAt(j,column);
		     // true ranks above false, so an ascending sort puts false rows first.
		     if (boolean1.equals(boolean2))
		    	 result=0;
		     else if (boolean1)
		    	 result=1;
		     else 
		    	 result=-1;
		     if ((result>0)&&(!isDesc)){
		            ((ColumnSorting) model).switchOrder(j-1,j);
			 }else if ((result<0)&&isDesc){
				   ((ColumnSorting) model).switchOrder(j-1,j);
			 }
		}
	}
}


/**
 * compare the column with default
 */
private void compareDefaultColumn(int column , int size){
	int result=0;
    for (int i=size-1;i>=0;i--){
	   for (int j=1;j<=i;j++){
		     Object object1=model.getValueAt(j-1,column);
		     Object object2=model.getValueAt(j,column);
		     // FileSize cells are compared by their integer getValue(). Any other pair, including
		     // a mixed pair, falls back to a case-sensitive comparison of their toString() text.
		     if (object1 instanceof FileSize && object2 instanceof FileSize){
		    	 int int1=((FileSize)object1).getValue();
		    	 int int2=((FileSize)object2).getValue();
		    	 if (int1>int2)
		    		 result=1;
		    	 else if (int1<int2)
		    		 result=-1;
		    	 else 
		    		 result=0;
		     }else{
			     String string1=object1.toString();
			     String string2=object2.toString();
			     result=string1.compareTo(string2);		     
		     }
		     if ((result>0)&&(!isDesc)){
		            ((ColumnSorting) model).switchOrder(j-1,j);
			 }else if ((result<0)&&isDesc){
				   ((ColumnSorting) model).switchOrder(j-1,j);
			 }
		}
	}
}

/**
 * Returns the first column whose name equals header, or -1 when none match or header is null.
 */
public int getColumnByHeader(String header){
	int count=this.getColumnCount();
	for (int i=0;i<count;i++){
		if (getColumnName(i).equals(header))
			return i;
	}
	return -1;
}

public void addMouseListenerToHeaderInTable(JTable in_table){
	   JTable table=in_table;
       TableModel model2=model;
       this.in_table=in_table;
       table.setColumnSelectionAllowed(false);
       // The listener is created once and reused on later calls.
       // removeMouseListenerToHeaderInTable can then detach the same instance.
       if (listMouseListener == null) {
       listMouseListener = new MouseAdapter() {
    	   	public void mouseClicked(MouseEvent e) {
    	   		// isSorting rejects a click that arrives while a sort from this listener is still
    	   		// running.
    	   		if (isSorting)
    	   			return;
    	   		isSorting=true;
    	   		table.getColumnModel();
    	   		JTableHeader th=(JTableHeader)e.getSource();
    	   		// The column is found by the header's tooltip text at the click point. A tooltip
    	   		// that matches no column name ends the click without sorting.
    	   		String header=th.getToolTipText(e);
    	   		int column=getColumnByHeader(header);
    	   		if (column < 0) {
    	   			isSorting=false;
    	   			return;
    	   		}
    	   		sortByColumn(column);
    	   		isSorting=false;
    	   	}
    	};
       }
       JTableHeader th = table.getTableHeader();
       th.addMouseListener(listMouseListener);
       TableColumn tcol = null;
       // A new TableHeaderRenderer is set on each view column up to the wrapped model's column
       // count. The table's column model must therefore hold at least that many columns.
       for (int i = 0; i < model2.getColumnCount(); i++){
     	  tcol = table.getColumnModel().getColumn(i);
     	  tcol.setHeaderRenderer(new TableHeaderRenderer());
       }
}

public void removeMouseListenerToHeaderInTable(JTable in_table){
	   JTableHeader th = in_table.getTableHeader();
	   if (listMouseListener != null)
           th.removeMouseListener(listMouseListener);
}	

public TableModel getModel() {
	return model;
}

/**
 * Returns the name saved at sort time. Before any sort the index is -1, and getColumnName returns
 * "" for it.
 */
public String getSortingColumn(){
	if (sorting_column_name!=null)
		return sorting_column_name;
	else
		return getColumnName(sorting_column);
}

public boolean isDescSort(){
	return isDesc;
}
}
