/*
 * Swing table model that keeps its rows as DBARowInfo objects in a list and takes column names
 * from either a String array or a Vector. JTable reads counts, names, values and column classes
 * through the AbstractTableModel methods, and each cell read or write is handed to the row's own
 * getValueAt or setValueAt. switchOrder swaps two rows and then, if a target object and method
 * name were registered through setTargetTableValueChanged, calls that method reflectively with a
 * null ListSelectionEvent. None of the shown mutators fire table model events, so a view sees
 * changes only when something else refreshes it.
 */
package dalravia.tableModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;

public class DbaTableModel extends AbstractTableModel implements ColumnSorting
{
    /**
     * Each element must be a DBARowInfo, because every accessor casts to it and would throw
     * ClassCastException otherwise.
     */
    private ArrayList data = new ArrayList();
    /**
     * Takes precedence over columnNamesV whenever both are set.
     */
    private String columnNames[] = null;
    private java.util.Vector columnNamesV = null;
    private Object target = null;
    private String methodname = null;

    public DbaTableModel(String[] columnNames)
    {
        this.columnNames = columnNames;
    }

    public DbaTableModel(java.util.Vector columnNamesV)
    {
        this.columnNamesV = columnNamesV;
    }

    public DbaTableModel()
    {
    }

    public void setColumnNames(String[] columnNames)
    {
        this.columnNames = columnNames;
    }

    public void setColumnNames(java.util.Vector columnNamesV)
    {
        this.columnNamesV = columnNamesV;
    }

    /**
     * Column names must be set by a constructor or setter before the table asks for them.
     */
    public int getColumnCount()
    {
        if (columnNames != null)
            return columnNames.length;

        return columnNamesV.size();
    }

    public int getRowCount()
    {
        return data.size();
    }

    public String getColumnName(int col)
    {
        if (columnNames != null)
            return columnNames[col];

        return (String) columnNamesV.elementAt(col);
    }

    public Object getValueAt(int row, int col)
    {
        DBARowInfo rowData = (DBARowInfo) data.get(row);
        return rowData.getValueAt(col);
    }

    /**
     * Infers the type from the first row's value in this column, so a renderer can be chosen by
     * class, for example FileSize if row 0 holds one there. With no rows or a null value, it falls
     * back to AbstractTableModel's Object.class.
     */
    public Class getColumnClass(int col)
    {
        DBARowInfo rowData = data.isEmpty() ? null : (DBARowInfo) data.get(0);
        if (rowData == null)
            return super.getColumnClass(col);

        Object obj = rowData.getValueAt(col);
        if (obj != null)
            return obj.getClass();

        return super.getColumnClass(col);
    }

    public void addValue(DBARowInfo newData)
    {
        data.add(newData);
    }

    public void setTargetTableValueChanged(Object target, String methodname)
    {
        this.target = target;
        this.methodname = methodname;
    }

    /**
     * Both indexes must be valid: a bad index throws from data.get before any row moves or any
     * target is notified. For example, switchOrder(3, 2) moves row 3 up into slot 2 and row 2 down
     * into slot 3.
     */
    public void switchOrder(int godown, int goup)
    {
        Object downRow = data.get(godown);
        Object upRow = data.get(goup);
        data.set(goup, downRow);
        data.set(godown, upRow);

        if (target == null)
            return;

        // Notify the registered target method with a null selection event.
        try
        {
            Class c = Class.forName("javax.swing.event.ListSelectionEvent");
            Class[] argTypes = { c };
            // getMethod finds only public methods, so the registered method must be public and
            // take exactly one ListSelectionEvent parameter.
            Method method = target.getClass().getMethod(methodname, argTypes);
            // The callback always gets a null event, so the target method must cope with a null
            // argument.
            ListSelectionEvent e = null;
            Object[] args = { e };
            method.invoke(target, args);

        }
        catch (Exception ex)
        {
            // Lookup or invocation failures are printed and swallowed, so the swap stays in effect
            // even if notification fails.
            System.out.println("get method error " + ex.getMessage());
        }

    }

    public void removeAll()
    {
        data.clear();
    }

    public void removeItemAt(int row)
    {
        data.remove(row);
    }

    public void setValueAt(Object value, int row, int col)
    {
        DBARowInfo rowData = (DBARowInfo) data.get(row);
        rowData.setValueAt(value, col);
    }

}
