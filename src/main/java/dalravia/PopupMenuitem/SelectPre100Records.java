/*
 * Menu item that loads the first 1000 rows of a table into the query window. The handler has the
 * frame create the query window and clears its query, non-query and result panes. It then writes a
 * select with limit 0,1000 into the SQL text area and executes it, so QueryFrame.frame must be set
 * once the create call returns.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import queryAnalyzer.QueryFrame;

public class SelectPre100Records extends JMenuItem
{
	private String owner = null , tbname = null;

	  public SelectPre100Records(String owner,String tbname)
	  {
		  this.owner = owner;
		  this.tbname = tbname;
	      this.setText(DbFrame.frame.res.getString("1000list"));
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
	    this.setName("Select100Menuitem");
	    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	  }

	  public void this_actionPerformed(ActionEvent e)
	  {
		   DbFrame.frame.createJsqlQuery_actionPerformed(e);
		   QueryFrame.frame.clearQueryPane();
		   QueryFrame.frame.askFocus();
		   QueryFrame.frame.clearNonQueryPane();
		   QueryFrame.frame.clearResultPane();
		   // A name whose first character is not an ASCII letter, such as 1abc, is wrapped in
		   // double quotes as "1abc"; an empty name makes substring throw.
		   if(!tbname.substring(0,1).matches("[a-zA-Z]"))
		   {
			   tbname = "\""+tbname+"\""; 
		   }
		   System.out.println(tbname+"-----"+tbname.substring(0,1));
		   QueryFrame.frame.sqlTextArea.setText("select * from " +owner+"."+tbname + " limit 0,1000;");
		   QueryFrame.frame.ExecuteCommand();
	  }

}
