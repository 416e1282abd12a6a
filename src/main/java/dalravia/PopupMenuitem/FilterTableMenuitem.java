/*
 * Popup menu item that opens a table-filter dialog for the selected tree node, centred on the main
 * frame. The node is handed to the dialog so it knows which table to work on.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Table.FilterTableDlg;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class FilterTableMenuitem extends JMenuItem{
	private static final long serialVersionUID = 4554683545779255687L;
	DBATreeNode node;
	
	public FilterTableMenuitem(DBATreeNode node) {
		this.setText(DbFrame.frame.res.getString("Filter_Table"));
		this.node = node;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setName("FilterTableMenuitem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}
	
	public void this_actionPerformed(ActionEvent e) {
		// The node stored by the constructor is passed straight through, so a null node reaches
		// the dialog unchanged.
		FilterTableDlg dialog = new FilterTableDlg(DbFrame.frame, DbFrame.frame.res.getString("Filter_Table"),
				true, node);
		// The dialog is positioned before setVisible, so it is shown already centred on the main
		// frame.
		GuiUt.setCenterLocation(DbFrame.frame, dialog);
		dialog.setVisible(true);
	}
}
