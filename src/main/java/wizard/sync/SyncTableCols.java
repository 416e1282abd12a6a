/*
 * Swing table model whose rows are SyncRowInfo objects kept in a Vector. Column index c maps
 * straight to SyncRowInfo index c, and the five headers come from the wizard resource bundle.
 * Every column except the link column can be edited, and edits write through to the row object.
 */
package wizard.sync;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class SyncTableCols extends AbstractTableModel {

    private DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",LocaleManager.getLocale());

    final String[] columnNames = {res.getString("Database_Link"),res.getString("Table_Owner"),
                            res.getString("Table_Name_async"),res.getString("Projected_Column_Name"),
                              res.getString("Options")};

    private Vector data = new Vector();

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
        return columnNames[col].toString().trim();
    }

    public Object getValueAt(int row, int col)
    {
        SyncRowInfo rowData = (SyncRowInfo) data.elementAt(row);
        return rowData.getValueAt(col);
    }

    public Class getColumnClass(int c)
    {
        // The class is taken from the value in row 0, so this needs at least one row and a
        // non-null value in that column.
        SyncRowInfo rowData = (SyncRowInfo) data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }

    /**
     * Unlike removeValue, this fires no table event.
     */
    public void addValue(SyncRowInfo newData)
    {
        data.addElement(newData);
    }
    public void removeValue(int x)
    {
        data.remove(x);
        fireTableChanged(new TableModelEvent(this));
    }
    public void removeAll()
    {
        // Fires no table event either.
        data.removeAllElements();
    }

   // the database link column is read-only
   public boolean isCellEditable(int row, int col) {
       // Column 0 is the database link.
       if ( col == 0 )
           return  false;
       else
           return  true;
   }

   public void setValueAt(Object value,int row,int col)
   {
       SyncRowInfo rowData = (SyncRowInfo) data.elementAt(row);
       rowData.setValueAt(value,col);
   }

}
