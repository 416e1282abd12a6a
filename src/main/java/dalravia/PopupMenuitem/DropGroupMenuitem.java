/*
 * Popup menu item that drops a group by name through the shared connection, then updates the tree
 * panel when the drop succeeds.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DropGroupMenuitem extends JMenuItem {

	private String name = null;
	
	public DropGroupMenuitem(String name) {
		this.name = name;
		this.setText(DbFrame.frame.res.getString("Drop_Group"));
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("DropGroupMenuItem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}
	
	public void this_actionPerformed(ActionEvent e) {
		// A false return from dropGroup leaves the tree exactly as it was.
		if(DbFrame.conn_DatabaseConnection.dropGroup(name))
			DbFrame.frame.treePanel.afterDropObject(9);
	}
}
