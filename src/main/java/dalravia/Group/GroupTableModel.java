/*
 * Table model for the groups a user belongs to. Each row is an Object[3]: a name, a type, and an
 * include flag held as a Boolean. Calling setEditable(true) makes only the include column editable
 * and takes a snapshot of its values into old_data. getUpdatingGroup then compares the current
 * flags with that snapshot, row by row, and builds statement strings. Because it matches rows by
 * index, setEditable(true) must come first, and rows must not be added, removed or swapped between
 * the snapshot and the comparison.
 */
package dalravia.Group;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for user belonged group information
 */

public class GroupTableModel extends AbstractTableModel
    implements ColumnSorting
{
    private String[] columnNames={
        DbFrame.frame.res.getString("User_Group"),
        DbFrame.frame.res.getString("Type"),
        DbFrame.frame.res.getString("Include")
    };
    /**
     * Each element is an Object[] row; old_data holds Boolean flags that line up with it by index.
     */
    private Vector data = new Vector();
    private Vector old_data = null;
    private boolean isEditable = false;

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
        Object[] rowData = (Object[])data.elementAt(row);
        return rowData[col];
    }

    public Class getColumnClass(int c)
    {
        // The class is taken from row 0, so this needs at least one row with a non-null value in
        // that column.
        Object[] rowData = (Object[])data.elementAt(0);
        return rowData[c].getClass();
    }

    public void addValue(Object[] newData)
    {
        data.addElement(newData);
    }

    /**
     * Swaps two rows in place; for example, switchOrder(2, 5) moves row 5 to index 2 and row 2 to
     * index 5. No table event is fired.
     */
    public void switchOrder(int godown, int goup)
    {
        Object downRow = data.elementAt(godown);
        Object upRow = data.elementAt(goup);
        data.setElementAt(downRow, goup);
        data.setElementAt(upRow, godown);
    }

    public void setEditable(boolean editable)
    {
        isEditable = editable;
        if(isEditable)
        {
            // Copies each Boolean into a new object, so later edits do not touch the snapshot;
            // setEditable(false) leaves the old snapshot in place.
            old_data = new Vector();
            int size = data.size();
            for(int i = 0; i < size; i++)
                old_data.addElement(new Boolean(((Boolean)getValueAt(i, 2)).booleanValue()));
        }
    }

    public boolean isCellEditable(int row, int col)
    {
        if (isEditable && col == 2)
            return true;
        else
            return false;
    }

    public void setValueAt(Object value, int row, int col)
    {
        Object[] rowData = (Object[])data.elementAt(row);
        // Writes straight into the row array and fires no change event.
        rowData[col] = value;
    }

    public void removeAll()
    {
        data.removeAllElements();
    }

    /**
     * Example: a goes from false to true, b from true to false, c from false to true. That yields
     * "REMOVE  id(b) FROM GROUP id(g)" followed by "ADD  id(a), id(c) TO GROUP id(g)", with two
     * spaces after each keyword. Unchanged rows are skipped.
     */
    public Vector getUpdatingGroup(String group)
    {
        StringBuffer add_str_sb = new StringBuffer();
        StringBuffer remove_str_sb = new StringBuffer();
        int size = data.size();
        for(int i = 0; i < size; i++)
        {
            Object[] cur_row = (Object[])data.elementAt(i);
            //Get the selected information from table
            Boolean cur_value = (Boolean)cur_row[2];
            String user = (String)cur_row[0];
            //Get the oldfield information of the table
            Boolean old_value = (Boolean)old_data.elementAt(i);
            //Compare if there is any difference between these tables.
            if(cur_value && !old_value)
            {
                if(add_str_sb.length() == 0)
                    add_str_sb.append("ADD").append("  ").append(GuiUt.getIDString(user));
                else
                    add_str_sb.append(", ").append(GuiUt.getIDString(user));
            }
            if(!cur_value && old_value)
            {
                if(remove_str_sb.length() == 0)
                    remove_str_sb.append("REMOVE").append("  ").append(GuiUt.getIDString(user));
                else
                    remove_str_sb.append(", ").append(GuiUt.getIDString(user));
            }
        }
        // The REMOVE string always comes before the ADD string; if no flag changed, the vector is
        // empty.
        Vector v = new Vector();
        if(remove_str_sb.length() > 0)
            v.addElement(remove_str_sb.append(" ").append("FROM GROUP ").append(GuiUt.getIDString(group)).toString());
        if(add_str_sb.length() > 0)
            v.addElement(add_str_sb.append(" ").append("TO GROUP ").append(GuiUt.getIDString(group)).toString());
        return v;
    }
}
