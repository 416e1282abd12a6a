/*
 * Swing table model over a Vector of UDFNRowInfo rows, with four locale-specific column headers.
 * UDFNDlg appends rows through addValue and then fires the change event itself.
 */
package NorviRix.AllSectionInfo.userfiles;

import zenvedex.GuiUt;
import zenvedex.Logical_file;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class UDFNTableCols extends AbstractTableModel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",LocaleManager.getLocale());

  private String[] columnNames = { res.getString("Logical_File_Name"),res.getString("Physical_File_Name"),res.getString("Raw_Device_Offset"),res.getString("Page_Size") };

  private Vector data = new Vector();

  public void setTableHeader(String colNameONE, String colNameTWO,String colNameTHREE,String colNameFOUR) {
    columnNames[0] = colNameONE;
    columnNames[1] = colNameTWO;
    columnNames[2] = colNameTHREE;
    columnNames[3] = colNameFOUR;
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return data.size();
  }

  public String getColumnName(int col) {
    return columnNames[col].toString().trim();
  }

  /**
   * Values are trimmed, and an offset of "-1" in column 2 is shown as blank.
   */
  public Object getValueAt(int row, int col) {
    UDFNRowInfo rowData = (UDFNRowInfo) data.elementAt(row);
		String s = rowData.getValueAt(col).toString().trim();
		if(col==2 && s.equals("-1")){
			s = "";
		}
		return s;
  }

  /**
   * The column class is taken from row 0, so this requires at least one row; on an empty model
   * elementAt throws.
   */
  public Class getColumnClass(int c) {
    UDFNRowInfo rowData = (UDFNRowInfo) data.elementAt(0);
    return rowData.getValueAt(c).getClass();
  }

  /**
   * No table event is fired here, so callers must notify listeners after adding.
   */
  public void addValue(UDFNRowInfo newData) {
    data.addElement(newData);
  }

  public void removeValue(int x) {
    data.remove(x);
  }

  public void removeAll() {
    data.removeAllElements();
  }

  /**
   * The offset column is editable only off Windows, and only when the physical name begins with
   * "/dev/" in any letter case. Every other column is always editable.
   */
  public boolean isCellEditable(int row, int col) {
		if(col==2){
			if(GuiUt.isWindows()){
				return false;
			}
			String ss = getValueAt(row,1).toString();
			ss = ss.toLowerCase();
			if(ss.startsWith("/dev/")){
				return true;
			}
			else{
				return false;
			}
		}
    return true;
  }

  /**
   * Null or blank input is ignored, so an edit cannot clear a cell, and no change event is fired.
   */
  public void setValueAt(Object value, int row, int col) {
    if(value==null){
      return;
    }
    getValueAt(row,col);
    if(value.toString().trim().length()<=0){
      return;
    }
    UDFNRowInfo rowData = (UDFNRowInfo) data.elementAt(row);
    rowData.setValueAt(value,col);
  }

	public UDFNRowInfo getRow(int row) {
		return(UDFNRowInfo) data.elementAt(row);
	}

  /**
   * Returns the first row whose logical name matches exactly (case-sensitive), or null when no row
   * matches.
   */
  public UDFNRowInfo getRowByLogicalName(String logname){
    Enumeration e = data.elements();
    UDFNRowInfo rowData = null;
    while(e.hasMoreElements()) {
      rowData = (UDFNRowInfo) e.nextElement();

      if(((String)rowData.getValueAt(0)).compareTo(logname)==0){
        return rowData;
      }
    }
    return null;
  }
  public Logical_file newLogicalFileFromRow(int row) {
    UDFNRowInfo rowData = (UDFNRowInfo) data.elementAt(row);
		return rowData.newLogicalFile();
  }
}
