/*
 * Routes a single Modify command to whichever detail panel the main frame is showing. The handler
 * looks up the frame's content panel and picks a branch by its concrete class. For tabbed panels
 * it uses the selected tab index to choose which modify handler to call, always passing null as
 * the event. A panel type not listed here, or a tab index with no case, makes the click do
 * nothing.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Group.GroupInfo;
import dalravia.Schedule.ScheduleInfo;
import dalravia.StoredCommand.StoredCommandInfo;
import dalravia.StoredProcedure.StoredProcedureInfo;
import dalravia.Table.TableInfo;
import dalravia.Tablespace.TableSpaceInfo;
import dalravia.Task.TaskInfo;
import dalravia.Trigger.TriggerInfo;
import dalravia.User.UserInfo;
import dalravia.View.ViewInfo;

import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class ModifyMenuitem extends JMenuItem
{
	private String name = null;


	  public ModifyMenuitem()
	  {
	    name = name;    
	    setText(DbFrame.frame.res.getString("Start_Modify"));  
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
	    setName("ModifyMenuitem");
	    // The listener is given this object and the name of the public handler below, so that
	    // string has to stay equal to the method's name.
	    this.addActionListener(new ReflectionAction(this, "this_actionPerformed")); 
	  }

	  public void this_actionPerformed(ActionEvent e)
	  {
	       // Read at click time, not at construction, so the same item serves whichever panel is
	       // on screen when it is chosen.
	       Component comp = DbFrame.frame.getContentPanel();

		   if(comp instanceof TableSpaceInfo)
		   {
		     TableSpaceInfo  tsinfo = (TableSpaceInfo)comp;
             tsinfo.Prop_Modify_Button_actionPerformed(null);
		   }

		   else if(comp instanceof TableInfo)
		   {
		     TableInfo tbinfo = (TableInfo)comp;
		     int index = tbinfo.getSelectedIndex();
	         // Each tab index maps to a different sub-panel, for example index 5 to the statistics
	         // panel and 6 to the data panel. Indices 3 and 4 have no case, so Modify does nothing
	         // while those tabs are selected.
	         switch(index)
	         {
	         	case 0:
	         		     tbinfo.schemaPanel.Schema_Modify_Button_actionPerformed(null); 
			     		 break;
	         	case 1: 
	                     tbinfo.propertiesPanel.Prop_Modify_Button_actionPerformed(null);
			         	 break;
	         	case 2: 
			         	 tbinfo.permissionPanel.Permission_Modify_Button_actionPerformed(null);
			             break;		     	
	         	case 5: 
	         			tbinfo.statisticsPanel.modifyButtonActionPreformed(null);
			   	        break;
	         	case 6: 
                    tbinfo.dataPanel.Modify_Button_actionPerformed(null);
	                     break;
	         }

		   }

		   else if(comp instanceof ViewInfo )
		   {
               ViewInfo viewinfo = (ViewInfo)comp;
	           int index = viewinfo.getSelectedIndex();
	           // Only view tabs 0 and 1 have a modify action; any other selected tab is ignored.
	           switch(index)
	           {
	            case 0: 
		             viewinfo.Properties_Modify_Button_actionPerformed(null);
		             break;
	            case 1: 
			         viewinfo.Permission_Modify_Button_actionPerformed(null);
			         break;		     	
	           }
		   }
		   
		   else if(comp instanceof TriggerInfo)
		   {
             TriggerInfo trginfo = (TriggerInfo)comp;
             trginfo.Prop_Modify_Button_actionPerformed(null);
		   }

		   else if(comp instanceof StoredCommandInfo)
		   {
			 StoredCommandInfo scinfo = (StoredCommandInfo)comp;
			 int index = scinfo.getSelectedIndex();
		     // Indices 0 and 1 call two different handlers on the stored command panel itself, not
		     // on sub-panels as in the table branch.
		     switch(index)
		     {
		      case 0: 
		   	        scinfo.Sc_Modify_Button_actionPerformed(null);
		   	        break;
		      case 1: 
				    scinfo.Modify_Button_actionPerformed(null);
				    break;		     	
		     }
		   }
		   else if(comp instanceof StoredProcedureInfo )
		   {
		     StoredProcedureInfo spinfo = (StoredProcedureInfo)comp;
		     int index = spinfo.getSelectedIndex();
		     switch(index)
		     {
		      case 0: 
				     spinfo.Properties_Modify_Button_actionPerformed(null);
				     break;
		      case 1:
				     spinfo.Modify_Button_actionPerformed(null);
				     break;		     	
		     }
		  }
		   
		   else if(comp instanceof ScheduleInfo)
		   {
		     ScheduleInfo schedu = (ScheduleInfo)comp;
			 schedu.Modify_Button_actionPerformed(null);
		   }

		   else if(comp instanceof UserInfo)
		   {
			 UserInfo user = (UserInfo)comp;
			 int index = user.getSelectedIndex();			 
			 // Tab 0 calls the user panel's general modify handler and tab 1 its permission
			 // handler; any other tab is ignored.
			 switch(index)
			 {
			 	case 0:
			 		   user.Modify_Button_actionPerformed(null);
			 		   break;
			 	case 1:
					   user.Premission_Modify_Button_actionPerformed(null);  
			 		   break;
			 }
		   }

		   else if(comp instanceof GroupInfo)
		   {
			 GroupInfo group = (GroupInfo)comp;
			 int index = group.getSelectedIndex();
			 switch(index)
			 {
			 	case 0:
			 		   group.Modify_Button_actionPerformed(null);
			 		   break;
			 	case 1:
					   group.Permission_Modify_Button_actionPerformed(null);
			 		   break;
			 }
		   }

		   else if(comp instanceof TaskInfo)
		   {
			 TaskInfo scinfo = (TaskInfo)comp;
			 int index = scinfo.getSelectedIndex();
		     // Same two-way split as the stored command branch, using the task panel's own two
		     // handlers.
		     switch(index)
		     {
		      case 0: 
		   	        scinfo.Sc_Modify_Button_actionPerformed(null);
		   	        break;
		      case 1: 
				    scinfo.Modify_Button_actionPerformed(null);
				    break;		     	
		     }
		   }
	  }

}
