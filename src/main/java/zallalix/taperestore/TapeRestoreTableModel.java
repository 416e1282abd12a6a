/*
 * Backs the tape file table with a Vector of Object[] rows, each holding a logical file name and a
 * physical file name. Only the physical column is editable. Rows are appended or cleared without
 * firing model events, so callers must refresh the table themselves.
 */
package zallalix.taperestore;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TapeRestoreTableModel extends AbstractTableModel
{

     private     DBAResourceBundle   res       = (DBAResourceBundle) DBAResourceBundle.getDBAResourceBundle ( "svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale() );
     
     /**
      * Column headers come from the bundle, and the array length fixes the column count at two.
      */
     private     String[]    columnNames       = { res.getString ("Logical_File"), res.getString ("Physical_File") };
     private     Vector      data      = new Vector();

     public TapeRestoreTableModel()
     {
          super();
     }
     
     public int getColumnCount()
     {
          return columnNames.length;
     }
     
     public int getRowCount()
     {
          return data.size();
     }
     
     public String getColumnName ( int col )
     {
          return columnNames[col];
     }
     
     public Object getValueAt ( int row, int col )
     {
          Object[]    one_row = (Object[]) data.elementAt ( row );
          return one_row[col];
     }
     
     /**
      * The class is taken from row 0, so at least one row must exist before a table queries column
      * classes.
      */
     public Class getColumnClass ( int c )
     {
          Object[]    one_row = (Object[]) data.elementAt ( 0 );
          return one_row[c].getClass();
     }
     
     /**
      * Stores the caller's array itself, so later edits through setValueAt change that same array.
      */
     public void addValue ( Object[] one_row )
     {
          data.addElement ( one_row );
     }
     
     /**
      * A null value is ignored and the cell keeps its old content.
      */
     public void setValueAt ( Object value, int row, int col )
     {
          if ( value == null )
          {
               return;
          }
          Object[]    one_row = (Object[]) data.elementAt ( row );
          one_row[col] = value;
     }
     
     public boolean isCellEditable ( int row, int col )
     {
          if ( col == 1 )
          {
               return true;
          }
          else
          {
               return false;
          }
     }
     
     /**
      * Fires no event either, so the owning table needs a repaint after clearing.
      */
     public void removeAll()
     {
          data.removeAllElements();
     }

}
