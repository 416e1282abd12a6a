/*
 * Swing table model for a list of condition rows, where each row is a ConditionRowInfo that
 * supplies its own cell values by column index. The three column headers come from a resource
 * bundle in the constructor, and the first and third columns use the same header key. Callers add
 * rows with addValue, reorder them with switchOrder, and remove them with deleteRow or removeAll.
 */
package dalravia.Qbe;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ConditionTableModel extends AbstractTableModel
{
    /**
     * The bundle is resolved once per instance, using the locale that is current when the model is
     * created.
     */
    private DBAResourceBundle res        = DBAResourceBundle.getDBAResourceBundle(
                                             "lannovia.wizard.ResWizard",
                                             LocaleManager.getLocale());

    private String[]          columnNames = {};

    private Vector            data        = new Vector();

    private Vector            selected_tables = null;

    private Object[]          selected_columns = null;

    public ConditionTableModel(Vector tables, Object[] columns)
    {
        columnNames = new String[]
        {
            res.getString("ctm_column_name"), res.getString("ctm_operator"),
            res.getString("ctm_column_name")
        };

        selected_tables = tables;
        selected_columns = columns;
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
        return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
        // Cell lookup is delegated to the row object, and an out-of-range row index makes
        // Vector.elementAt throw.
        ConditionRowInfo rowData = (ConditionRowInfo) data.elementAt(row);
        return rowData.getValueAt(col);
    }

    public Class getColumnClass(int c)
    {
        // The column class comes from the first row's value, so at least one row must exist before
        // this is called.
        ConditionRowInfo rowData = (ConditionRowInfo) data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }

    public void addValue(ConditionRowInfo newData)
    {
        // No change event is fired here, unlike deleteRow.
        data.addElement(newData);
    }

    public void setValueAt(Object value, int row, int col)
    {
        if (value == null)
            return;

        fireTableChanged(new TableModelEvent(this));
    }

    public void removeAll()
    {
        data.removeAllElements();
    }

    public void switchOrder(int godown, int goup)
    {
        // Both rows are read before either is overwritten; for example, switchOrder(2, 1) moves
        // row 2 to index 1 and row 1 to index 2.
        ConditionRowInfo downRow = (ConditionRowInfo) data.elementAt(godown);

        ConditionRowInfo upRow = (ConditionRowInfo) data.elementAt(goup);

        data.setElementAt(downRow, goup);
        data.setElementAt(upRow, godown);
    }

    public void deleteRow(int row)
    {
        data.removeElementAt(row);

        fireTableChanged(new TableModelEvent(this));
    }

    public boolean isCellEditable(int row, int col)
    {
        // Only the operator column (index 1) is read-only.
        if (col == 1)
            return false;
        else
            return true;
    }

    public int getRowByOrigName(String in_name)
    {
        // Returns -1 for every input.
        return -1;
    }
}
