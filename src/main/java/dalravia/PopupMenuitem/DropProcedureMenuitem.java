/*
 * Popup menu item that drops a stored procedure identified by module, owner and name. The tree
 * panel is updated only after a successful drop.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DropProcedureMenuitem extends JMenuItem {
	private String owner = null;
	private String name = null;
	private String module = null;
	
	public DropProcedureMenuitem(String module, String owner, String name) {
		this.module = module;
		this.owner = owner;
		this.name = name;
		this.setText(DbFrame.frame.res.getString("Drop_Stored_Procedure"));
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("DropStoredProcedureMenuItem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}
	
	public void this_actionPerformed(ActionEvent e) {
		// Arguments go to dropProcedure in the same module, owner, name order the constructor
		// takes them. On false, the tree is left alone.
		if(DbFrame.conn_DatabaseConnection.dropProcedure(module, owner, name))
			DbFrame.frame.treePanel.afterDropObject(17);
	}
}
