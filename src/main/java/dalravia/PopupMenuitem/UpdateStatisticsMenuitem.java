/*
 * Menu item that triggers a statistics update on whichever panel the main frame shows when it is
 * clicked. A tablespace panel gets its own update handler, and a table panel has its statistics
 * sub-panel updated, both called with a null event. Any other panel type makes the click do
 * nothing.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Table.TableInfo;
import dalravia.Tablespace.TableSpaceInfo;

import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class UpdateStatisticsMenuitem extends JMenuItem
{
	private String name = null;

	  public UpdateStatisticsMenuitem()
	  {
	    name = name; 
	    setText(DbFrame.frame.res.getString("Update_Statistics"));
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
	    setName("UpdateStatisticsMenuItem");
	    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	  }

	  public void this_actionPerformed(ActionEvent e)
	  {
		  Component comp = DbFrame.frame.getContentPanel();
		  if(comp instanceof TableSpaceInfo)
		  {
		    TableSpaceInfo  tsinfo = (TableSpaceInfo)comp;
		    tsinfo.Update_Statistics_Button_actionPerformed(null);
		  }
		  
		  else if(comp instanceof TableInfo)
		  {
			TableInfo tbinfo = (TableInfo)comp;
			// Unlike Modify, this branch ignores the selected table tab; the statistics sub-panel
			// is updated whichever tab is showing.
			tbinfo.statisticsPanel.Statistics_Update_Button_actionPerformed(null);
		  }
	  }
}
