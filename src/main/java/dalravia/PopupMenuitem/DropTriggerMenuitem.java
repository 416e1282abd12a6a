/*
 * Popup menu item that drops a trigger defined on one owner's table. Afterwards it refreshes that
 * table's part of the tree through afterDropTrigger instead of the generic drop update.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

public class DropTriggerMenuitem  extends JMenuItem {
	private String owner = null;
	private String name = null;
	private String trgname = null;
	private DefaultMutableTreeNode node = null;
	
	public DropTriggerMenuitem(String owner, String name, String trgname, DefaultMutableTreeNode node) {
		this.owner = owner;
		this.name = name;
		this.trgname = trgname;
		this.node = node;
		this.setText(DbFrame.frame.res.getString("Drop_Trigger"));

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void jbInit() throws Exception {
		this.setName("DropTriggerMenuItem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
		
	}
	
	public void this_actionPerformed(ActionEvent e) {
		// The trigger name goes first, then the table's owner and name. The tree refresh is keyed
		// by the table's owner and name, and runs only on success.
		if(DbFrame.conn_DatabaseConnection.dropTrigger(trgname, owner, name))
			DbFrame.frame.treePanel.afterDropTrigger(owner, name);
	}
}
