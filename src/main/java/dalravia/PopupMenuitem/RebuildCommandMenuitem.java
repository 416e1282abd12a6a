/*
 * Menu item that runs a rebuild command statement for one named command and reports the outcome.
 * The handler builds the statement from the owner and name given at construction and executes it
 * on the frame's live JDBC connection. It shows a success or SQL error dialog, then refreshes the
 * command tree whichever way it went.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JMenuItem;

public class RebuildCommandMenuitem extends JMenuItem
{
	private String owner = null, name = null ;

	  public RebuildCommandMenuitem(String owner, String name)
	  {
		this.owner = owner;  
	    this.name = name;
	    setText(DbFrame.frame.res.getString("Rebuild"));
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
	    setName("RebuildStoredCommandMenuItem");
	    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	  }

	  /**
	   * Example: owner a"b and name c give rebuild command "a""b"."c". String.valueOf turns a null
	   * owner or name into the text null.
	   */
	  public void this_actionPerformed(ActionEvent e)
	  {
		  // embedded double quotes are doubled so the quoted identifiers stay intact
		  String sql = "rebuild command " + "\"" + String.valueOf(owner).replace("\"", "\"\"") +"\"" + "." + "\""+ String.valueOf(name).replace("\"", "\"\"") +"\"";
		  Connection conn = DbFrame.frame.conn_DatabaseConnection.getDbConnection();
		  Statement stmt = null ;
		  try
		  {
			  stmt = conn.createStatement();
		  	  stmt.execute(sql);
		  	  stmt.close();
		  	  GuiUt.showSuccessDlg(
		  			  DbFrame.frame,
		  			  DbFrame.frame.res.getString("Rebuild_command_successfully"),
		  			  null);
		  }
		  catch (SQLException e1)
		  {
		  	  e1.printStackTrace();
		  	  GuiUt.showSQLException(DbFrame.frame,null,e1);
		  	  // On failure the statement is closed here, because the exception skipped the close
		  	  // above.
		  	  DbaObject.close(stmt);
		  }
		  
		  DbFrame.frame.treePanel.refreshCommandTree();
	  }

}
