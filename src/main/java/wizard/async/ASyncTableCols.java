/*
 * Table model that shows a list of ASyncRowInfo rows as five localized columns. Each cell read or
 * write is passed on to that row's array at the same column index. Rows are appended with addValue
 * and dropped with removeAll, and neither fires a model event. removeValue fires a full
 * table-changed event after it deletes its row.
 */
package wizard.async;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ASyncTableCols extends AbstractTableModel {

    private DBAResourceBundle res = DBAResourceBundle
            .getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());

    /**
     * Header order must match the row array indices 0 to 4 used by ASyncRowInfo.
     */
    private final String[] columnNames = {
            res.getString("Database_Link"),
            res.getString("Table_Owner"),
            res.getString("Table_Name_async"),
            res.getString("Projected_Column_Name"),
            res.getString("Options")
    };

    private Vector data = new Vector();

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public String getColumnName(int col) {
        // Trimming strips any padding carried in the resource strings.
        return columnNames[col].toString().trim();
    }

    @Override
    public Object getValueAt(int row, int col) {

        ASyncRowInfo rowData = (ASyncRowInfo) data.elementAt(row);
        return rowData.getValueAt(col);
    }

    /*
     * JTable uses this method to determine the default renderer/editor for the
     * cell.
     */
    @Override
    public Class getColumnClass(int c) {
        // The class comes from the first row's value, so this needs at least one row and a
        // non-null value in that column.
        ASyncRowInfo rowData = (ASyncRowInfo) data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }

    public void addValue(ASyncRowInfo newData) {
        data.addElement(newData);
    }

    public void removeValue(int x) {
        data.removeElementAt(x);
        this.fireTableChanged(new TableModelEvent(this));
    }

    public void removeAll() {
        data.removeAllElements();
    }

    /*
     * Every column except the database link column can be edited.
     */
    @Override
    public boolean isCellEditable(int row, int col) {

        // Column 0 is the database link, so it stays read-only while owner, table, column and
        // options can be edited.
        if (col == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

        // Null edits are dropped, so the cell keeps its previous value.
        if (value == null) {
            return;
        }

        ASyncRowInfo rowData = (ASyncRowInfo) data.elementAt(row);
        rowData.setValueAt(value, col);
    }

}
