/*
 * Pairs one column name with an optional table and models for it; toString returns the name, so
 * list or tree views show the column name.
 */
package dalravia.Table;

import dalravia.tableModel.DalraViaAbstractTableModel;

import javax.swing.JTable;

public class ColumnListNode
{
    public JTable table = null;
    public ColumnPermissionTableModel model = null;
    public DalraViaAbstractTableModel absModel=null;
    public String column_name = "";
    
    public ColumnListNode(String column_name)
    {
        this.column_name = column_name;
    }
    
    public String toString()
    {
        return column_name;
    }
}
