/*
 * Popup menu item for dropping a user. It attaches its handler only when the current account's
 * authority allows it; otherwise the item is disabled.
 */
package dalravia.PopupMenuitem;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DropUserMenuitem extends JMenuItem {
	private String name = null;
	private boolean isSysdba = false;

	public DropUserMenuitem(String name, boolean isSysdba) {
		this.name = name;
		this.isSysdba = isSysdba;
		this.setName("DropUserMenuItem");
		this.setText(DbFrame.frame.res.getString("Drop_User"));
		try {
			DbaAuthority dbaAuthority = DbaAuthorityFactory.create(null);
			// A sysadm account may drop anyone. A sysdba account may drop a user only if that user
			// is not named SYSADM and is not flagged sysdba. For example, a sysdba dropping a
			// sysdba user gets a disabled item. If an exception is thrown here, it is printed, and
			// the item stays enabled with no listener.
			if(dbaAuthority.isSysadm() || (dbaAuthority.isSysdba() && !this.name.equals("SYSADM") && !this.isSysdba)) {
				this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
			} else {
				this.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void this_actionPerformed(ActionEvent e) {
		if (DbFrame.conn_DatabaseConnection.dropUser(name))
			DbFrame.frame.treePanel.afterDropObject(8);
	}
}
