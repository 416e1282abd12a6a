/*
 * Read-only table model storing each row as an Object array of a logical file name and a path. The
 * dialog appends rows with addValue and clears them with removeAll, then fires table events
 * itself, since neither method notifies listeners.
 */
package ElreMex;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel
{

    private String columnNames[] = {
        SmFrame.frame.res.getString("Logical_File"), SmFrame.frame.res.getString("Database_File")
    };
    private Vector data;

    public FileTableModel()
    {
        data = new Vector();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return data.size();
    }

    @Override
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
        Object one_row[] = (Object[])(Object[])data.elementAt(row);
        return one_row[col];
    }

    /**
     * The class is taken from the value in row 0, so it reflects whatever type the first added row
     * holds.
     */
    public Class getColumnClass(int c)
    {
        Object one_row[] = (Object[])(Object[])data.elementAt(0);
        return one_row[c].getClass();
    }

    public void addValue(Object one_row[])
    {
        data.addElement(one_row);
    }

    public void setValueAt(Object value, int row, int col)
    {
        Object one_row[] = (Object[])(Object[])data.elementAt(row);
        one_row[col] = value;
    }

    /**
     * Every cell is read-only, so setValueAt is reached only by direct calls.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void removeAll()
    {
        data.removeAllElements();
    }
}
