package zenvedex.comp;

import zenvedex.GuiUt;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * The BackServerProgressDialog is to be displayed when backup is performed by
 * backup server. In such case we can not interrupt backup!
 */
public class BackServerProgressDialog extends ProgressDialog {

	private static final long serialVersionUID = -2903575542699749200L;

	/**
	 * Kept so the cancel warning is shown over the dialog that opened this progress dialog.
	 */
	private JDialog parentDialog = null;

	public BackServerProgressDialog(JDialog parentDialog, String title) {
		super(parentDialog, title);
		this.parentDialog = parentDialog;
	}

	/**
	 * Cancel button cannot stop backup, so when clicked show warning
	 * dialog
	 */
	@Override
	public void cancelButtonActionPerformed(ActionEvent e) {
		GuiUt.showWarningDlg(parentDialog, res.getString("Warning"),
				res.getString("You_Can_Not_Interrupt_Backup_By_Backup_Server_FullStop"));
	}

}
