/*
 * Swing table model listing grantees' privileges on a single column, backed by a vector of
 * ColumnPermissionRowInfo and tied to a PermissionTableModel for the whole table. Editing an
 * insert, update or reference cell updates the grantee's row in that table model. It scans the
 * column models in its columnlist to see whether the privilege is now held on all, some or none of
 * the loaded columns, and sets the matching table-level flags. getUpdatingPermission collects
 * GRANT and REVOKE statements from every row. The static isEditable flag gates editing for all
 * instances at once.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ColumnPermissionTableModel extends AbstractTableModel implements
ColumnSorting
{
    /**
     * Reads DbFrame.frame.res, so the main frame must exist before any instance is built. The
     * order matches the ColumnPermissionRowInfo indexes 0 to 4.
     */
    private final String[] columnNames = {  DbFrame.frame.res.getString("Type"),
    DbFrame.frame.res.getString("User_Group"),
    DbFrame.frame.res.getString("Insert"),
    DbFrame.frame.res.getString("Update"),
    DbFrame.frame.res.getString("Reference")       };

    // column-privilege indexes in the table permission model
    private int tableindex[] = { 11, 12, 13 } ;

    private Vector data = new Vector();
    private PermissionTableModel tableModel = null;
    
    /**
     * Static, so turning editing on or off applies to every column model at once.
     */
    public static boolean isEditable = false;
    
 
    public ColumnPermissionTableModel(PermissionTableModel tableModel)
    {
        this.tableModel = tableModel;
    }
  
    /**
     * Leaves tableModel null, so setValueAt, setDefaultValueAt, isCellEditable and
     * getUpdatingPermission need the other constructor.
     */
    public ColumnPermissionTableModel()
    {
    }

    public int getColumnCount()    {  return columnNames.length;   }

    public int getRowCount()       {  return data.size();          }

    public String getColumnName(int col)    { return columnNames[col]; }

    public Object getValueAt(int row, int col)
    {
        ColumnPermissionRowInfo row_data = (ColumnPermissionRowInfo)data.elementAt(row);
        return row_data.getValueAt(col);
    }
  
    
    /**
     * The class is taken from row 0, so at least one row must exist. String for columns 0 and 1
     * and Boolean for 2 to 4 lets JTable render check boxes.
     */
    public Class getColumnClass(int c) {
    ColumnPermissionRowInfo row_data = (ColumnPermissionRowInfo)data.elementAt(0);
    return row_data.getValueAt(c).getClass();
    }
    
    public void addValue(ColumnPermissionRowInfo data)
    { this.data.addElement(data);}

    /**
     * Used when loading. Columns 2 to 4 map through tableindex[col - 2], e.g. col 3 maps to index
     * 12. Only true values are pushed to the table model, so a false one leaves it unchanged.
     */
    public void setDefaultValueAt(Object aValue, int row, int col)
    {
        Boolean new_val = (Boolean)aValue;
        ColumnPermissionRowInfo row_data = (ColumnPermissionRowInfo)data.elementAt(row);
        row_data.setDefaultValueAt(aValue,col);
        if ( new_val.booleanValue() ) {
            tableModel.setValueByGrantee(new_val,(String)row_data.getValueAt(
            ColumnPermissionRowInfo.NAME),tableindex[col - 2 ] );
        }
    }

    /**
     * Privilege columns only: aValue is cast to Boolean, and the table-level update below applies
     * only for col 2, 3 or 4.
     */
    public void setValueAt(Object aValue, int row, int col)
    {
        Boolean new_val = (Boolean)aValue;
        ColumnPermissionRowInfo row_data = (ColumnPermissionRowInfo)data.elementAt(row);
        row_data.setValueAt(aValue,col);
        
        String grantee = (String)row_data.getValueAt(ColumnPermissionRowInfo.NAME);
        PermissionRowInfo row_info  =
        tableModel.getRowByGrantee(grantee);
        
        ColumnListNode column_node = null;
        ColumnPermissionTableModel model = null;
        
        int count = tableModel.columnlist.size();
        
        // On checking, if any listed column model still lacks the privilege, only the partial flag
        // (11/12/13) is set. Otherwise the partial flag is cleared and the full table flag (4/5/8)
        // is set, e.g. insert on every loaded column gives index 11 false and index 4 true.
        if ((Boolean)aValue) {
            boolean special = false;
            for ( int i = 0 ; i < count ; i++) {
                
                column_node = (ColumnListNode)tableModel.columnlist.elementAt(i);
                model = column_node.model;
                
                // Nodes without a model are skipped, so columns not yet loaded do not block the
                // full table flag.
                if ( model != null) {
                    Boolean value= (Boolean)model.getValueByGrantee(grantee,col);
                    if ( !value.booleanValue()) {
                        special = true;
                        break;
                    }
                }
            }
            
            if ( special  )   {
                switch(col) {
                    case 2:row_info.setValueAt(Boolean.TRUE,11);break;
                    case 3:row_info.setValueAt(Boolean.TRUE,12);break;
                    case 4:row_info.setValueAt(Boolean.TRUE,13);break;
                    default:break;
                }
                return;
            }
            
            switch(col) {
                case 2:
                row_info.setValueAt(Boolean.FALSE,11);
                row_info.setValueAt(Boolean.TRUE,4);
                break;
                case 3:
                row_info.setValueAt(Boolean.FALSE,12);
                row_info.setValueAt(Boolean.TRUE,5);
                break;
                case 4:
                row_info.setValueAt(Boolean.FALSE,13);
                row_info.setValueAt(Boolean.TRUE,8);
                break;
                default:break;
            }
            return;
            
        }
        
        // On unchecking, the reverse test applies: if any listed column still holds the privilege,
        // the partial flag stays set; otherwise both flags are cleared.
        boolean value_pattern = false;
        for ( int i = 0 ; i < count ; i++) {
                
            column_node = (ColumnListNode)tableModel.columnlist.elementAt(i);
            model = column_node.model;
                
            if ( model != null) {
                Boolean value= (Boolean)model.getValueByGrantee(grantee,col);
                if ( value.booleanValue()) {
                    value_pattern = true;
                    break;
                }
            }
        }
            
        if ( value_pattern  )   {
            switch(col) {
                
                case 2:row_info.setValueAt(Boolean.TRUE,11);break;
                case 3:row_info.setValueAt(Boolean.TRUE,12);break;
                case 4:row_info.setValueAt(Boolean.TRUE,13);break;
                default:break;
            }
            return;
        }
            
        switch(col) {
            case 2:
            row_info.setValueAt(Boolean.FALSE,11);
            row_info.setValueAt(Boolean.FALSE,4);
            break;
            case 3:
            row_info.setValueAt(Boolean.FALSE,12);
            row_info.setValueAt(Boolean.FALSE,5);
            break;
            case 4:
            row_info.setValueAt(Boolean.FALSE,13);
            row_info.setValueAt(Boolean.FALSE,8);
            break;
            default:break;
        }
    }
    
    /**
     * Linear search by the name in column 1. The first match wins, and null is returned when the
     * grantee is absent.
     */
    public Object getValueByGrantee(String grantee_name,int col)
    {
        String name = null;
        ColumnPermissionRowInfo row_data = null;
        int count = data.size();
        Object value=null;
        
        for ( int i = 0 ; i < count ; i++) {
            name = (String)getValueAt(i,1);
            if ( name.equals(grantee_name) ) {
                row_data = (ColumnPermissionRowInfo)data.elementAt(i);
                value = row_data.getValueAt(col) ;
                return value;
            }
        }
        return value;
    }

    /**
     * A cell is editable only when isEditable is on and the column is a privilege column. The
     * grantee's table row must also have index 9 false, and either index 10 false or a grantee
     * that is not the table owner (compared ignoring case).
     */
    public boolean isCellEditable(int row, int col)
    {
        if ( !isEditable )
            return false;
            
        if ( col == 1 || col == 0)
            return false;
        else {
            String grantee=(String)getValueAt(row,1);
            Boolean value = (Boolean)tableModel.getValueByGrantee(grantee,9);
            Boolean value1 =(Boolean)tableModel.getValueByGrantee(grantee,10);
            if(!value.booleanValue()&&(!value1.booleanValue()||!grantee.equalsIgnoreCase(tableModel.table_owner)))
                return true;
            else
                return false;
        }
    }
  
    public void removeAll(){  data.removeAllElements();}
  
    /**
     * Appends to the caller's vector, row by row: grants first, then revokes for that row.
     */
    public void getUpdatingPermission(Vector vector,String table_owner,String table_name,
    String column_name )
    {
        ColumnPermissionRowInfo row_info=null ;
        int count = data.size();
        for ( int i = 0 ; i < count ; i++) {
            row_info = (ColumnPermissionRowInfo)data.elementAt(i);
            row_info.getGrantInfo(vector,table_owner,table_name,column_name,tableModel);
            row_info.getRevokeInfo(vector,table_owner,table_name,column_name);
        }
    }
  
    /**
     * Does nothing when the grantee is absent. Like the other setters here, it fires no table
     * change event.
     */
    public void setValueByGrantee(Object aValue, String grantee_name, int col) 
    {
        String name = null;
        ColumnPermissionRowInfo row_data = null;
        int count = data.size();
        
        for ( int i = 0 ; i < count ; i++) {
            name = (String)getValueAt(i,1);
            if ( name.equals(grantee_name) ) {
                row_data = (ColumnPermissionRowInfo)data.elementAt(i);
                row_data.setValueAt(aValue,col);
                return;
            }
        }
    }
    
    /**
     * Swaps the two rows in place; the indexes must be valid, and no change event is fired.
     */
    public void switchOrder(int godown,int goup) 
    {
        Object object1 = data.elementAt(godown);
        Object object2 = data.elementAt(goup);
        data.setElementAt(object1,goup);
        data.setElementAt(object2,godown);
    }
}
