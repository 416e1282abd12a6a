/*
 * Popup menu item that opens the table-encryption dialog centred on the main frame, using the same
 * resource string for the dialog title as for the item's label.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TDE.AddTDEDlg;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class EncryptTableMenuitem extends JMenuItem {

	private static final long serialVersionUID = 4554683545779255687L;
	DBATreeNode node;
	
	public EncryptTableMenuitem(DBATreeNode node) {
		this.setText(DbFrame.frame.res.getString("Encrypt_Table"));
		this.node = node;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("EncryptTableMenuitem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}
	
	public void this_actionPerformed(ActionEvent e) {
		// The dialog is built with the main frame as owner and the flag true. It is centred before
		// setVisible, so it appears already positioned.
		AddTDEDlg dialog = new AddTDEDlg(DbFrame.frame, DbFrame.frame.res.getString("Encrypt_Table"),true);
		GuiUt.setCenterLocation(DbFrame.frame, dialog);
		dialog.setVisible(true);
	}
}
