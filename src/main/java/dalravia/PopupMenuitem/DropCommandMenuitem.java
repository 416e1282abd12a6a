/*
 * Popup menu item that drops a stored command through the shared connection. It updates the tree
 * panel with afterDropObject(16) only when dropCommand returns true.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DropCommandMenuitem extends JMenuItem {
	private String owner = null;
	private String name = null;
	
	
	public DropCommandMenuitem(String owner, String name) {
		this.owner = owner;
		this.name = name;
		this.setText(DbFrame.frame.res.getString("Drop_Stored_Command"));
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("DropStoredCommandMenuItem");
		// The handler is named by a string here, so renaming this_actionPerformed also requires
		// changing this argument.
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}
	
	public void this_actionPerformed(ActionEvent e) {
		if(DbFrame.conn_DatabaseConnection.dropCommand(owner, name))
			DbFrame.frame.treePanel.afterDropObject(16);
	}
}
