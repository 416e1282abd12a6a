/*
 * Table model for the foreign key column list, where column 1 is an include checkbox. Ticking a
 * row appends its column name to trueFk2.selectedFk, and its type and length to the parallel
 * dataTypeVector and dataTypeLenVector. Unticking removes the entries at the same position. After
 * each change, selectedFk.toString() is copied into columnOrderTextField, so the order of ticking
 * sets the key column order.
 */
package wizard.table;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// this class is only used to display the second panel of foreign key wizard
public class FKTableCols_ctw extends AbstractTableModel {
	
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.wizard.ResWizard", LocaleManager.getLocale());

	final String[] columnNames = {res.getString("Column"),
			res.getString("Foreign_Key")};
	
	private Vector data = new Vector();
	private Panel_fk2_ctw trueFk2 = null;
	
	
	public FKTableCols_ctw(Panel_fk2_ctw paraFk2) {
		trueFk2 = paraFk2;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public int getRowCount() {
		return data.size();
	}
	
	public String getColumnName(int col) {
		return columnNames[col].toString();
	}
	
	
	public Object getValueAt(int row, int col) {		
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(row);
		return rowData.getValueAt(col);
	}
	
	
	public Class getColumnClass(int c) {
		// Reads the class from row 0, so the model must already hold a row.
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}
	
	
	public void addValue(FkRowInfo_ctw newData) {
		data.addElement(newData);
	}
	
	public boolean isCellEditable(int row, int col) {
		// The column name is fixed; only the include flag can be edited.
		if (col == 0)
			return false;
		else 
			return true;
	}
	
	/**
	 * Null is ignored. The old value is read before overwriting so that ticking an already ticked
	 * row does not add it twice. For example, ticking "ID" appends it, ticking it again only
	 * refreshes the text, and unticking removes it.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (value == null) return;
		
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(row);	
		
		Object oldValue = rowData.getValueAt(col);
		
		rowData.setValueAt(value, col);
		
		int rowNumber = 0;
		
		rowNumber = data.size();	
		
		if (col == 1 && getValueAt(row, col).equals(Boolean.TRUE) ) {
			
			if(!(Boolean) oldValue)
			{
				trueFk2.selectedFk.addElement(getValueAt(row,0));
				trueFk2.selectedFk.dataTypeVector.addElement(getTypeName(row));
				trueFk2.selectedFk.dataTypeLenVector.addElement(getTypeLength(row));
			}
			
			trueFk2.columnOrderTextField.setText(trueFk2.selectedFk.toString());			
		}
		
		if (col == 1 && getValueAt(row, col).equals(Boolean.FALSE)) {
			
			// type and length entries are kept at the same position as their column
			int index = trueFk2.selectedFk.indexOf(getValueAt(row,0));
			// A negative index means the name is not in selectedFk, so nothing is removed from any
			// of the three vectors.
			if (index >= 0) {
				trueFk2.selectedFk.removeElementAt(index);
				trueFk2.selectedFk.dataTypeVector.removeElementAt(index);
				trueFk2.selectedFk.dataTypeLenVector.removeElementAt(index);
			}
			
			trueFk2.columnOrderTextField.setText(trueFk2.selectedFk.toString());
		}
	}
	
	public void removeAll() {
		data.removeAllElements();
	}

	/**
	 * Delegates to the row and returns trimmed text. The same holds for the four accessors that
	 * follow.
	 */
	public String getTypeName(int row) {
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(row);
		return rowData.getTypeName();
	}
	
	public String getTypeLength(int row) {
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(row);
		return rowData.getTypeLength();
	}
	
	public String getTableName(int row) {
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(row);
        return rowData.getTableName();
	}
	
	public String getTableOwner(int row) {
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(row);
		return rowData.getTableOwner();
	}
	
	public String getColName(int row) {
		FkRowInfo_ctw rowData = (FkRowInfo_ctw) data.elementAt(row);
		return rowData.getColName();
	}
}
