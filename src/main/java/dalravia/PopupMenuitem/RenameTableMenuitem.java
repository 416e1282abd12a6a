/*
 * Menu item with no state of its own: a click passes the action event to the main frame's
 * renameTable method. The table to rename is therefore not fixed by this item.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class RenameTableMenuitem extends JMenuItem
{
	private static final long serialVersionUID = 4554683545779255687L;

	public RenameTableMenuitem()
	{
		this.setText(DbFrame.frame.res.getString("Rename_Table"));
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
		this.setName("RenameTableMenuitem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}

	public void this_actionPerformed(ActionEvent e)
	{
		DbFrame.frame.renameTable(e);
	}
}
