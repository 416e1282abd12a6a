/*
 * Popup menu item that drops an owner's task through the shared connection. On success, it updates
 * the tree panel with afterDropObject(27).
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DropTaskMenuitem extends JMenuItem {
	private String name = null;
	private String owner = null;

	public DropTaskMenuitem(String owner, String name) {
		this.owner = owner;
		this.name = name;
		this.setText(DbFrame.frame.res.getString("Drop_Task"));
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    private void jbInit() throws Exception {
		this.setName("DropTaskMenuItem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }
    
	public void this_actionPerformed(ActionEvent e) {
		// Owner is passed before name, matching the constructor's parameter order rather than the
		// order in which the fields are declared.
		if(DbFrame.conn_DatabaseConnection.dropTask(owner, name))
			DbFrame.frame.treePanel.afterDropObject(27);
	}
}
