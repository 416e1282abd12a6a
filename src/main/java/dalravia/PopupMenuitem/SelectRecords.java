/*
 * Menu item, labelled by the caller, that loads a table's rows into the query window under a limit
 * clause the caller chooses. It takes the same steps as the fixed 1000-row item: create the query
 * window, clear its panes, quote the table name when its first character is not a letter, write
 * the select and execute it.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import queryAnalyzer.QueryFrame;

public class SelectRecords extends JMenuItem
{
  private static final long serialVersionUID = 1L;
  private String owner = null, tbname = null;
  private int upper = 0, lower = 0 ; 

  public SelectRecords(String str, String owner, String tbname, int lower, int upper)
  {
    this.owner = owner;
    this.tbname = tbname;
    this.upper = upper;
    this.lower = lower;
    this.setText(str);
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
    if (!tbname.substring(0, 1).matches("[a-zA-Z]"))
    {
      tbname = "\"" + tbname + "\"";
    }
      // lower and upper are written in that order, so lower 0 and upper 500 give select * from
      // owner.tbname limit 0,500;.
      QueryFrame.frame.sqlTextArea.setText("select * from " + owner + "." + tbname + " limit "+ lower + "," + upper +";");
      QueryFrame.frame.ExecuteCommand();
  }
}
