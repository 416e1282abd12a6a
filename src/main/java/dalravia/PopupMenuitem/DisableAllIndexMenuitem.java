/*
 * Popup menu item that passes its owner and name to the connection's disableAllIndex call. When
 * that returns true, it rebuilds the whole tree with refreshTree instead of the afterDropObject
 * path the drop items use.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

public class DisableAllIndexMenuitem extends JMenuItem {
	private static final long serialVersionUID = 124838579998771983L;
	private String owner = null;
	private String name = null;
	private DefaultMutableTreeNode _parent = null;
	
	public DisableAllIndexMenuitem(String owner, String name, DefaultMutableTreeNode parent) {
		this.owner = owner;
		this.name = name;
		this._parent = parent;
		this.setText(DbFrame.frame.res.getString("Disable_All"));
		try {
			// Any exception from jbInit is printed and swallowed, so the item still appears in the
			// menu but may have no listener attached.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("DisableAllIndexMenuitem"); //$NON-NLS-1$
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}
	
	public void this_actionPerformed(ActionEvent e) {
		if(DbFrame.conn_DatabaseConnection.disableAllIndex(owner, name))
			DbFrame.frame.treePanel.refreshTree();
	}
}
