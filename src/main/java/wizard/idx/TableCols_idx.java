/*
 * Serves one vector of RowInfo_idx rows both as a two-column table model (column name, desc flag)
 * and as a list model. The list side shows only column 0 of each row. Header labels come from the
 * localized wizard bundle. Rows are added and removed directly, and nothing here fires change
 * events.
 */
package wizard.idx;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

/**
 * contains column name of a table, the desc flag <br>
 * 
 */
public class TableCols_idx extends AbstractTableModel implements ListModel {
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
    "lannovia.wizard.ResWizard", LocaleManager.getLocale());
  private final String[] columnNames = new String[] {res
          .getString("Column_Name"), res.getString("Desc") };
  private Vector data = new Vector();

  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return data.size();
  }

  public String getColumnName(int col) {
    return columnNames[col].toString().trim();
  }

  public Object getValueAt(int row, int col) {
    final RowInfo_idx rowData = (RowInfo_idx) (RowInfo_idx) data.elementAt(row);

    return rowData.getValueAt(col);
  }

  /**
   * Takes the class from row 0, so an empty model throws here: String for column 0 and Boolean for
   * column 1.
   */
  public Class getColumnClass(int c) {
    final RowInfo_idx rowData = (RowInfo_idx) (RowInfo_idx) data.elementAt(0);

    return rowData.getValueAt(c).getClass();
  }

  public void addValue(RowInfo_idx newData) {
    data.addElement(newData);
  }

  public void removeValue(int x) {
    data.remove(x);
  }

  public void removeAll() {
    data.removeAllElements();
  }

  /**
   * The desc column is always editable. The name column is editable only on empty-line rows, whose
   * index-2 flag is the Boolean.TRUE constant set by RowInfo_idx, so the identity test matches.
   */
  public boolean isCellEditable(int row, int col) {
    if (col == 1) {
      return true;
    }

    final RowInfo_idx rowData = (RowInfo_idx) data.elementAt(row);

    if (rowData.getValueAt(2) == Boolean.TRUE) {
      return true;
    } else {
      return false;
    }
  }

  public void setValueAt(Object value, int row, int col) {
    final RowInfo_idx rowData = (RowInfo_idx) data.elementAt(row);
    rowData.setValueAt(value, col);
  }

  //implements ListModel //////////////////////////    
  public void addListDataListener(ListDataListener l) {}

  public void removeListDataListener(ListDataListener l) {}

  public int getSize() {
    return getRowCount();
  }

  public Object getElementAt(int index) {
    return getValueAt(index, 0);
  }
}
