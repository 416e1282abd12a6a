/*
 * Swing table model over a Vector of IVFRowInfo rows, with column 0 holding the logical name and
 * column 1 the physical path. addValue, removeValue and removeAll fire no events, so callers must
 * fire one afterwards, as IVFDlg does. Every cell reports itself editable, and edits are written
 * straight into the row object.
 */
package NorviRix.AllSectionInfo.userfiles;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class IVFTableCols
    extends AbstractTableModel
{
    private DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    /**
     * Headers come from the resource bundle; setTableHeader overwrites them, and getColumnName
     * trims them.
     */
    private String[] columnNames =
    {
        res.getString("Logical_File_Name"),
        res.getString("Physical_File_Name")};
    private Vector data = new Vector();

    /**
     * setTableHeader
     * 
     * @param colNameONE
     *            String
     * @param colNameTWO
     *            String
     */
    public void setTableHeader(String colNameONE, String colNameTWO)
    {
        columnNames[0] = colNameONE;
        columnNames[1] = colNameTWO;
    }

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
        IVFRowInfo rowData = (IVFRowInfo) data.elementAt(row);
        return rowData.getValueAt(col);
    }

    public Class getColumnClass(int c)
    {
        // The column type is taken from the value in the first row, so it follows whatever object
        // was last stored there.
        IVFRowInfo rowData = (IVFRowInfo) data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }

    public void addValue(IVFRowInfo newData)
    {
        data.addElement(newData);
    }

    public void removeValue(int x)
    {
        data.remove(x);
    }

    public void removeAll()
    {
        data.removeAllElements();
    }

    public boolean isCellEditable(int row, int col)
    {
      return true;
    }

    public void setValueAt(Object value, int row, int col)
    {
        // Null edits are ignored, keeping the previous cell value.
        if (value == null)
        {
            return;
        }
        IVFRowInfo rowData = (IVFRowInfo) data.elementAt(row);
            rowData.setValueAt(value, col);
    }
}
