/*
 * Builds a create-user wizard whose pages come from createPage by step, with every step past 3
 * giving Panel_user5. canGoOn gates only step 1, on a nonblank name. Next_Button_actionPerformed
 * checks the name against existing users and groups, and fills the last page's editor from
 * combineSqlString when leaving the step before it. On the last step it runs whatever that editor
 * holds.
 */
package wizard.user;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ListModel;
import javax.swing.JPanel;

import wizard.AbstractWizardDialog;

/**
 * Create User wizard: introduction, name and password (Panel_user2), SYSDBA / DBA / RESOURCE (Panel_user3), groups
 * (Panel_user4) and the statements (Panel_user5), which Finish runs: GRANT CONNECT TO u pw; GRANT SYSDBA|DBA|RESOURCE
 * TO u; ADD u TO GROUP g.
 */
public class Wizard_user extends AbstractWizardDialog {
	/**
	 * Stripped from group list entries that carry it, so only the group name goes into ADD ... TO
	 * GROUP.
	 */
	private static final String GROUP_PREFIX = "( Group ) ";

	public Wizard_user(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		layOut("UserDialogWizard", "Create_User_Wizard", "Wizard_user", 4);
	}

	public Wizard_user(Frame frame) {
		super(frame);
		layOut("UserDialogWizard", "Create_User_Wizard", "Wizard_user", 4);
	}

	protected JPanel createPage(int step) {
		switch (step) {
		case 0: return new Panel_user1(this);
		case 1: return new Panel_user2(this);
		case 2: return new Panel_user3(this);
		case 3: return new Panel_user4(this);
		default: return new Panel_user5(this);
		}
	}

	protected boolean canGoOn(int step) {
		return step != 1 || userName().length() > 0;
	}

	private String userName() {
		return ((Panel_user2) page(1)).userName_TextField.getText().trim();
	}

	/**
	 * Reads pages 1 to 3 and emits one GRANT CONNECT, adding the password only if one was typed.
	 * It then emits SYSDBA or else DBA (never both, SYSDBA wins), RESOURCE independently, and one
	 * ADD line per group list entry. Example: name bob, no password, DBA and RESOURCE ticked and a
	 * list holding "( Group ) ops" give GRANT CONNECT TO bob; GRANT DBA TO bob; GRANT RESOURCE TO
	 * bob; ADD bob TO GROUP ops; with each name passed through GuiUt.getIDString.
	 */
	public String combineSqlString() {
		String user = GuiUt.getIDString(userName());
		String pw = new String(((Panel_user2) page(1)).jPasswordField1.getPassword());
		StringBuffer sb = new StringBuffer("GRANT CONNECT TO ").append(user);
		if (pw.length() > 0)
			sb.append(" ").append(GuiUt.getIDString(pw));
		sb.append(";\n");
		Panel_user3 p3 = (Panel_user3) page(2);
		if (p3.sysdba_CheckBox.isSelected())
			sb.append("GRANT SYSDBA TO ").append(user).append(";\n");
		else if (p3.dba_CheckBox.isSelected())
			sb.append("GRANT DBA TO ").append(user).append(";\n");
		if (p3.resource_CheckBox.isSelected())
			sb.append("GRANT RESOURCE TO ").append(user).append(";\n");
		ListModel groups = ((Panel_user4) page(3)).jList2.getModel();
		for (int i = 0; i < groups.getSize(); i++) {
			String g = groups.getElementAt(i).toString();
			if (g.startsWith(GROUP_PREFIX))
				g = g.substring(GROUP_PREFIX.length());
			sb.append("ADD ").append(user).append(" TO GROUP ").append(GuiUt.getIDString(g.trim())).append(";\n");
		}
		return sb.toString();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		if (cur_step == LAST) {
			String s = ((Panel_user5) page(LAST)).jEditorPane1.getText().trim();
			// Runs the editor text as it stands, so edits made there are executed; on failure the
			// dialog stays open.
			if (DatabaseConnection.executeMultiSQL(this, s, false, true)) {
				GuiUt.showInformationDlg(this, res.getString("User_is_created_successfully"));
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		if (cur_step == 1) {
			String name = userName();
			if (name.length() == 0)
				return;
			// A name already used by a user or by a group blocks the step with a warning.
			if (DbFrame.conn_DatabaseConnection.isUserNameExist(name)
					|| DbFrame.conn_DatabaseConnection.isGroupNameExist(name)) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
				return;
			}
		}
		// Regenerated each time the last page is entered, so edits made there are replaced after
		// going back and forward again.
		if (cur_step == LAST - 1)
			((Panel_user5) page(LAST)).jEditorPane1.setText(combineSqlString());
		show(cur_step + 1);
	}
}
