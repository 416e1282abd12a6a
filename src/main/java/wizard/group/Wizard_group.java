/*
 * Builds and runs the statements that create a group and add members to it. The steps are a name
 * page, a member list and a final editor page. Next_Button_actionPerformed refuses a name already
 * used by a group or a user, and it fills the last page with combineSqlString when leaving the
 * step before it. On the last step it runs the editor's text as several statements and closes only
 * on success.
 */
package wizard.group;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.ListModel;

import wizard.AbstractWizardDialog;

/**
 * Create Group wizard: introduction, name (Panel_group2), members (Panel_group3) and the statements (Panel_group4),
 * which Finish runs: CREATE GROUP g; ADD m1, m2 TO GROUP g.
 */
public class Wizard_group extends AbstractWizardDialog {

	public Wizard_group(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		layOut("GroupDialogWizard", "Create_Group_Wizard", "Wizard_group", 3);
	}

	public Wizard_group(Frame frame) {
		super(frame);
		layOut("GroupDialogWizard", "Create_Group_Wizard", "Wizard_group", 3);
	}

	protected JPanel createPage(int step) {
		switch (step) {
		case 0: return new Panel_group1(this);
		case 1: return new Panel_group2(this);
		case 2: return new Panel_group3(this);
		default: return new Panel_group4(this);
		}
	}

	protected boolean canGoOn(int step) {
		return step != 1 || groupName().length() > 0;
	}

	private String groupName() {
		return ((Panel_group2) page(1)).groupName_TextField.getText().trim();
	}

	public String combineSqlString() {
		// The name is quoted once and reused in both statements.
		String group = GuiUt.getIDString(groupName());
		StringBuffer sb = new StringBuffer("CREATE GROUP ").append(group).append(";\n");
		ListModel members = ((Panel_group3) page(2)).jList2.getModel();
		StringBuffer add = new StringBuffer();
		// Member names are quoted and joined with ", ". For example, members A and B in group G
		// give "ADD A, B TO GROUP G;".
		for (int i = 0; i < members.getSize(); i++)
			add.append(i == 0 ? "" : ", ").append(GuiUt.getIDString(((GroupMember) members.getElementAt(i)).getName()));
		// With no members, only the CREATE GROUP statement is produced.
		if (add.length() > 0)
			sb.append("ADD ").append(add).append(" TO GROUP ").append(group).append(";\n");
		return sb.toString();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		if (cur_step == LAST) {
			String s = ((Panel_group4) page(LAST)).jEditorPane1.getText().trim();
			// The multi-statement call is used because the text holds statements separated by
			// ";\n".
			if (DatabaseConnection.executeMultiSQL(this, s, false, true)) {
				GuiUt.showInformationDlg(this, res.getString("Group_is_created_successfully"));
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		if (cur_step == 1) {
			String name = groupName();
			if (name.length() == 0)
				return;
			// A name matching an existing group or an existing user is rejected the same way.
			if (DbFrame.conn_DatabaseConnection.isGroupNameExist(name)
					|| DbFrame.conn_DatabaseConnection.isUserNameExist(name)) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
				return;
			}
		}
		if (cur_step == LAST - 1)
			((Panel_group4) page(LAST)).jEditorPane1.setText(combineSqlString());
		show(cur_step + 1);
	}
}
