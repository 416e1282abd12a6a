/*
 * Builds TablePanel's right-click menu, whose items depend on where the click happened: option 1
 * offers Delete and Line, and any other value offers only Add. Each item is wired by method name
 * through ReflectionAction to a handler here that forwards to the matching TablePanel button
 * handler.
 */
package monitor;

import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

public class TablePopupMenu extends JPopupMenu
{

	private TablePanel tablePanel = null;
	private int option = 0 ; //1: right button click on table, 2: right button click on jScrollPane1

	public TablePopupMenu(TablePanel tablePanel,int option)
	{
            try
            {
		// option must be set before jbInit, which reads it to choose the items. tablePanel is
		// needed only later by the handlers, but it stays null if jbInit throws.
		this.option = option ;
		jbInit();
		this.tablePanel = tablePanel ;
            }
            catch(Exception e)
            {
		e.printStackTrace();
            }
	}
	private void jbInit() throws Exception
	{

            // The labels come from MonitorFrame.frame.res, not from TablePanel's bundle.
            DbaMenuItem addMenuItem = new DbaMenuItem(MonitorFrame.frame.res.getString("TablePanel_Add") , 'A',
                new ReflectionAction(this,"addMenuItem_actionPerformed"));

       DbaMenuItem  deleteMenuItem = new DbaMenuItem(MonitorFrame.frame.res.getString("TablePanel_Delete") , 'D',
                new ReflectionAction(this,"deleteMenuItem_actionPerformed"));

       DbaMenuItem lineMenuItem = new DbaMenuItem(MonitorFrame.frame.res.getString("TablePanel_Line") , 'O',
       new ReflectionAction(this,"lineMenuItem_actionPerformed"));

		addMenuItem.setIcon(DBAImageResource.
		getResource(getClass(),"/monitorimages/add.gif"));
		deleteMenuItem.setIcon(DBAImageResource.
		getResource(getClass(),"/monitorimages/delete.gif"));
		lineMenuItem.setIcon(DBAImageResource.
		getResource(getClass(),"/monitorimages/line.gif"));

		if (option == 1 )
		{
			this.add(deleteMenuItem);
			this.addSeparator();
			this.add(lineMenuItem);
		}
		else
		{
			this.add(addMenuItem);
		}


	}

	public void addMenuItem_actionPerformed(ActionEvent e)
        {
            tablePanel.Add_Button_actionPerformed(e);
	}

	public void deleteMenuItem_actionPerformed(ActionEvent e)
        {
            tablePanel.Delete_Button_actionPerformed(e);
	}

	public void lineMenuItem_actionPerformed(ActionEvent e)
        {
            tablePanel.Object_Button_actionPerformed(e);
	}

	}
