/*
 * Popup menu item that drops a replication defined on one owner's table. It then refreshes the
 * tree through the replication-specific afterDropReplication hook rather than the generic
 * afterDropObject.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

public class DropReplicationMenuitem extends JMenuItem {
	private String owner = null;
	private String name = null;
	private String replname = null;
	private DefaultMutableTreeNode node = null; 
	
	public DropReplicationMenuitem(String owner, String name, String replname, DefaultMutableTreeNode node) {
		this.owner = owner;
		this.name = name;
		this.replname = replname;
		this.node = node;
		this.setText(DbFrame.frame.res.getString("Drop_Replication"));
			try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("DropRepMenuItem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}
	
	public void this_actionPerformed(ActionEvent e) {
		// The replication name goes first, followed by the table's owner and name. On success, the
		// tree is told which table changed by owner and name, not by replication name.
		if(DbFrame.conn_DatabaseConnection.dropReplication(replname, owner, name))
			DbFrame.frame.treePanel.afterDropReplication(owner, name);
	}
}
