/*
 * Modal dialog that changes a user's password. It asks for the new password twice and compares the
 * two entries. When they match, it runs ALTER PASSWORD through DatabaseConnection.executeSQL.
 * result tells the caller whether the change went through.
 */
package dalravia.User;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.comp.ReflectionAction;
import zenvedex.textField.CharPasswordField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Change password of a user (UserInfo "Change password"): the new password twice, then
 * ALTER PASSWORD OF user TO new_password.
 */
public class PasswordDlg extends JDialog {
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String user = null;
	CharPasswordField new_PasswordField = new CharPasswordField(16, true);
	CharPasswordField confirm_PasswordField = new CharPasswordField(16, true);
	/** true after the password was changed. */
	public boolean result = false;

	public PasswordDlg(Frame frame, String title, boolean modal, String user) {
		super(frame, title, modal);
		this.user = user;
		try {
			jbInit();
			pack();
			// pack sizes the dialog to its fields before resizing is turned off. Any exception
			// while building is only printed.
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PasswordDlg(Frame frame, String user) {
		this(frame, "", true, user);
	}

	private void jbInit() throws Exception {
		setName("PasswordDialog");
		setTitle(res.getString("Change_password"));
		new_PasswordField.setName("NewPasswordField");
		confirm_PasswordField.setName("ConfirmPasswordField");
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(res.getString("User_Name_")));
		fields.add(new JLabel(user));
		fields.add(new JLabel(res.getString("New_password")));
		fields.add(new_PasswordField);
		fields.add(new JLabel(res.getString("Confirm_password")));
		fields.add(confirm_PasswordField);
		DbaButton OK_Button = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
				DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
				new ReflectionAction(this, "OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
				new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		OK_Button.setName("OKButton");
		Cancel_Button.setName("CancelButton");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(OK_Button);
		buttons.add(Cancel_Button);
		buttons.add(help_Button);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in either password field triggers OK.
		getRootPane().setDefaultButton(OK_Button);
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "user.info.password", null);
	}

	public void OK_Button_actionPerformed(ActionEvent e) {
		String pw = new String(new_PasswordField.getPassword());
		// An empty password and two different entries get the same warning. The dialog stays open
		// so the user can correct them.
		if (pw.length() == 0 || !pw.equals(new String(confirm_PasswordField.getPassword()))) {
			GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Password_not_match"));
			return;
		}
		// Both the user name and the new password go through getIDString before being put into the
		// statement.
		String query = "ALTER PASSWORD OF " + GuiUt.getIDString(user) + " TO " + GuiUt.getIDString(pw);
		// result is set and the dialog closed only when the statement succeeds; on failure the
		// dialog stays open and result stays false.
		if (DatabaseConnection.executeSQL(this, query, false)) {
			result = true;
			GuiUt.showInformationDlg(this, res.getString("Password_is_changed_successfully"));
			dispose();
		}
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		// Cancel closes without touching result, so the caller sees false.
		dispose();
	}
}
