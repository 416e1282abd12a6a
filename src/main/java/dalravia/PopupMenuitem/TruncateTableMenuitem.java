/*
 * Menu item that truncates the table named by the owner and name given at construction by calling
 * the frame's database connection. It shows no prompt of its own and refreshes no panel or tree
 * afterwards. Everything beyond that single call is left to the connection's truncateTable.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class TruncateTableMenuitem extends JMenuItem
{
	  private String owner = null, name = null;

	  public TruncateTableMenuitem(String owner, String name)
	  {
	    this.owner = owner;
	    this.name = name;
	    this.setText(DbFrame.frame.res.getString("Truncate_Table"));
	    try
	    {
	      jbInit();
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }

	  private void jbInit() throws Exception
	  {
	    this.setName("TruncateTableMenuItem");
	    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	  }

	  public void this_actionPerformed(ActionEvent e)
	  {
		  DbFrame frame = DbFrame.frame;
		  frame.conn_DatabaseConnection.truncateTable(owner, name);
	  }	
}
