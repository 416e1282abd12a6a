/*
 * Popup menu item that starts table duplication by handing the owner and name to the menubar's
 * CreateObjectChoice. It makes no database call and no tree update itself.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DuplicateTableMenuitem extends JMenuItem {

	private String owner = null;
	private String name = null;
	
	public DuplicateTableMenuitem(String owner, String name) {
		this.owner = owner;
		this.name = name;
		this.setText(DbFrame.frame.res.getString("Duplicate_Table"));
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void jbInit() throws Exception {
		this.setName("DuplicateTableMenuitem"); //$NON-NLS-1$
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
		
	}
	
	public void this_actionPerformed(ActionEvent e) {
		// The first argument, 1, selects the choice made in CreateObjectChoice; owner and name
		// identify the source table.
		DbFrame.frame.menubar.CreateObjectChoice(1, owner, name);
	}
}
