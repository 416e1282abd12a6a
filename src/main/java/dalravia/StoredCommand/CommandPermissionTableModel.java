package dalravia.StoredCommand;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import zenvedex.GuiUt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *  for Privilege Editing of Command Module
 *  contains 3 cloumn: type, user_name, Execute 
 */
public class CommandPermissionTableModel extends AbstractTableModel  implements ColumnSorting
{
   // column ID  
   private int TYPE = 0;
   private int NAME = 1;
   private int EXECUTE = 2;
   private int DBA = 3;
   private int RESOURCE = 4;

   /**
    * Only three names, so the view has TYPE, NAME and EXECUTE columns. DBA and RESOURCE stay
    * hidden in the row data.
    */
   private String[] columnNames = { DbFrame.frame.res.getString("Type"),
				    DbFrame.frame.res.getString("User_Group"),
				    DbFrame.frame.res.getString("Execute") };
   
   private Vector data = new Vector();
   private boolean isEditable = false;
   private boolean isCommand = true; //  default is toolkit COMMAND 
   private String owner = null; 

   public CommandPermissionTableModel(String owner)
   {
       this.owner = owner; 
   }

   /**
    *  return number of the columns
    */
   public int getColumnCount()
   {
       return columnNames.length;
   }


   /**
    *  return number of the rows for this model
    */
    public int getRowCount()
    {
        return data.size();
    }

    /**
     * return the column name at column c
     */
    public String getColumnName(int col)
    {
       return columnNames[col];
    }


    /**
     *  return object at specified column & row
     */
    public Object getValueAt(int row, int col)
    {
       CommandPermissionRowInfo rowData = (CommandPermissionRowInfo)data.elementAt(row);
       return rowData.getValueAt(col);
    }

    /**
     * return each column's object class type
     */
    public Class getColumnClass(int c)
    {
        // Needs at least one row, since the class is read from row 0. EXECUTE yields Boolean, so
        // JTable renders it as a checkbox.
        CommandPermissionRowInfo rowData = (CommandPermissionRowInfo)data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }

    /**
     * add a row into the tableModel
     */
    public void addValue(CommandPermissionRowInfo newData)
    {
       // Fires no table event, so the caller must notify the view.
       data.addElement(newData);
    }

    /**
     *  set value for specified row & column
     */
    public void setValueAt(Object value, int row, int col)
    {
        CommandPermissionRowInfo rowData = (CommandPermissionRowInfo)data.elementAt(row);
        rowData.setValueAt(value, col);

    }

    /**
     * set this table is editable or not
     */
    public void setEditable(boolean b)
    {
        isEditable = b;
    }

    /**
     * isCellEditable(row, col)
     */
    public boolean isCellEditable(int row, int col)
    {
        if (isEditable == true)
        {
           // Only EXECUTE can be edited. It is locked for DBA grantees and for the owner when they
           // hold RESOURCE.
           if (col != 0 && col != 1) // TYPE, NAME not editable 
           {
	       Boolean dba = (Boolean) this.getValueAt(row, DBA);
	       Boolean resource = (Boolean) this.getValueAt(row, RESOURCE);
	       String user = (String) this.getValueAt(row, NAME);
	       if(dba.booleanValue() == true)
		   return false;  // administer is not editable !! 
	       if(resource.booleanValue() == true && user.equals(owner))
		   return false; 
	       return true;
           }
           else
	       return false;
        }
        else
           return false;
    }

    /**
     * remove all the rows
     */
    public void removeAll()
    {
        data.removeAllElements();
    }

    /**
     * build the REVOKE / GRANT statements for the modified procedure values
     */
    public Vector getUpdatingProcPermission( String modulename, String owner, String name) {
	// isCommand is never reset, so later getUpdatingPermission calls on this model also emit
	// PROCEDURE statements.
	this.isCommand = false; 
	return getUpdatingPermission( modulename, owner, name); 
    }

    /**
     * Compares each row's EXECUTE with orig_data. Newly checked users are joined into one GRANT
     * and newly unchecked users into one REVOKE, e.g. GRANT EXECUTE ON COMMAND owner.name TO u1,
     * u2. Every identifier goes through GuiUt.getIDString.
     */
    public Vector getUpdatingPermission( String modulename, String owner, String name)
    {
      StringBuffer revoke_sb = new StringBuffer();    // variable for revoking
      StringBuffer grant_sb   = new StringBuffer();    // variable for granting

      int count = data.size();  // get the row count
      for (int i = 0; i < count; i++)
      {
          CommandPermissionRowInfo cur_row = (CommandPermissionRowInfo) data.elementAt(i);
          Boolean cur_value = (Boolean) cur_row.getValueAt(EXECUTE);
          if (cur_value.booleanValue() == true && cur_row.orig_data == false)
	  {
           //  that means we want to GRANT them .
           //  1. get the information for the current add row
           String user = (String) cur_row.getValueAt(NAME);

           //  2. construct the GRANT text
	   if (grant_sb.length() == 0)
	   {
	     if (isCommand) 
	       grant_sb.append( "GRANT EXECUTE ON COMMAND ");  // update grant text
             else
	       grant_sb.append("GRANT EXECUTE ON PROCEDURE ").append(GuiUt.getIDString( modulename)).append(".");
	   grant_sb.append(GuiUt.getIDString( owner)).append(".").append(GuiUt.getIDString( name)).append(" TO ").append(GuiUt.getIDString( user));
	   }
	   else
	     grant_sb.append(", ").append(GuiUt.getIDString( user));
	  }

        if (cur_value.booleanValue() == false && cur_row.orig_data == true)
        {
          String user = (String) cur_row.getValueAt(NAME);
          if (revoke_sb.length() == 0)  // no REVOKE sql generated yet
          {
	      if (isCommand) 
		  revoke_sb.append( "REVOKE EXECUTE ON COMMAND "); 
	      else
		  revoke_sb.append("REVOKE EXECUTE ON PROCEDURE "). append(GuiUt.getIDString( modulename)).append(".");

	    revoke_sb.append(GuiUt.getIDString( owner)).append(".").append(GuiUt.getIDString( name)).
		append( " FROM ").append(GuiUt.getIDString( user));
          }
          else
            revoke_sb.append(", ").append(GuiUt.getIDString(user));
        }
      }
      Vector v = new Vector(); 

      // REVOKE always comes before GRANT. The vector is empty when nothing changed. orig_data is
      // not updated here, so a repeated call returns the same statements.
      if (revoke_sb.length() > 0) v.addElement( revoke_sb.toString());
      if (grant_sb.length() > 0) v.addElement( grant_sb.toString());
      return v; 
    }

    // implements ColumnSorting interface
    public void switchOrder( int godown, int goup)
    {
        // Swaps two rows in place for header sorting.
        Object downRow = data.elementAt( godown);
        Object upRow = data.elementAt( goup);
        data.setElementAt( downRow, goup);          // this is swap
        data.setElementAt( upRow, godown);
    }
}
