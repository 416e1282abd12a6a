/*
 * Builds and runs a CREATE DOMAIN statement from a three-page wizard. createPage supplies the
 * pages by step, and canGoOn holds the user on step 1 until a name is typed.
 * Next_Button_actionPerformed rejects a name that already exists as a domain. When leaving the
 * step before the last, it writes combineSqlString into the last page's editor. On the last step
 * it runs whatever text that editor holds, so edits made there are what reaches the database, and
 * it closes the dialog only when execution succeeds.
 */
package wizard.domain;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Table.SchemaType;

import zenvedex.GuiUt;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import wizard.AbstractWizardDialog;

/**
 * Create Domain wizard: introduction, name / type / default / constraint (Panel_domain2) and the statement
 * (Panel_domain3), which Finish runs: CREATE DOMAIN d type[(p[,s])] [SYSTEM] DEFAULT v [ON UPDATE] [CHECK (c)]
 * [ENCRYPT] [TEXT CONVERTER f].
 */
public class Wizard_domain extends AbstractWizardDialog {
	public Wizard_domain(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		layOut("DomainDialogWizard", "Create_Domain_Wizard", "Wizard_domain", 2);
	}

	public Wizard_domain(Frame frame) {
		super(frame);
		layOut("DomainDialogWizard", "Create_Domain_Wizard", "Wizard_domain", 2);
	}

	protected JPanel createPage(int step) {
		switch (step) {
		case 0: return new Panel_domain1(this);
		case 1: return new Panel_domain2(this);
		default: return new Panel_domain3(this);
		}
	}

	protected boolean canGoOn(int step) {
		// Only step 1 is gated: the trimmed domain name must be non-empty, and every other step
		// may always move on.
		return step != 1 || domainName().length() > 0;
	}

	private String domainName() {
		return ((Panel_domain2) page(1)).domainName_TextField.getText().trim();
	}

	public String combineSqlString() {
		Panel_domain2 p = (Panel_domain2) page(1);
		String type = p.dataType_ComboBox.getSelectedItem().toString().trim();
		StringBuffer sb = new StringBuffer("CREATE DOMAIN ").append(GuiUt.getIDString(domainName())).append(" ").append(type);
		// Precision is added only when its field is enabled and non-blank. Scale is nested inside
		// it, so a scale without a precision is dropped. For example, DECIMAL with 10 and 2 gives
		// "DECIMAL(10, 2)".
		if (p.precision_TextField.isEnabled() && p.precision_TextField.getText().trim().length() > 0) {
			sb.append("(").append(p.precision_TextField.getText().trim());
			if (p.scale_TextField.isEnabled() && p.scale_TextField.getText().trim().length() > 0)
				sb.append(", ").append(p.scale_TextField.getText().trim());
			sb.append(")");
		}
		String def = p.default_TextField.getText().trim();
		if (p.default_TextField.isEnabled() && def.length() > 0) {
			// Char and date-time defaults are wrapped in single quotes unless they already hold a
			// quote or a parenthesis. For a CHAR type, abc becomes 'abc', while 'abc' and now()
			// pass through unchanged.
			boolean quote = (SchemaType.isCharType(type) || SchemaType.isDateTimeType(type)) && def.indexOf('\'') < 0
					&& def.indexOf('(') < 0;
			sb.append(p.systemDefaultCheckBox.isSelected() ? " SYSTEM DEFAULT " : " DEFAULT ")
					.append(quote ? "'" + def + "'" : def);
			// ON UPDATE is written only together with a default, never on its own.
			if (p.onUpdateCheckBox.isSelected())
				sb.append(" ON UPDATE");
		}
		String check = p.constraint_EditorPane.getText().trim();
		if (check.length() > 0)
			sb.append(" CHECK (").append(check).append(")");
		if (p.encryptCheckBox.isSelected())
			sb.append(" ENCRYPT");
		Object conv = p.textConvertComboBox.getSelectedItem();
		if (p.textConvertComboBox.isEnabled() && conv != null && conv.toString().length() > 0)
			sb.append(" TEXT CONVERTER ").append(conv);
		return sb.toString();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		if (cur_step == LAST) {
			String s = ((Panel_domain3) page(LAST)).jEditorPane1.getText().trim();
			if (DatabaseConnection.executeSQL(this, s, false)) {
				GuiUt.showInformationDlg(this, res.getString("Domain_is_created_successfully"));
				// The stored pages are cleared before the dialog is disposed. On failure the
				// dialog stays open with the text intact.
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		if (cur_step == 1) {
			String name = domainName();
			if (name.length() == 0)
				return;
			if (DbFrame.conn_DatabaseConnection.isDomainNameExist(name)) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
				return;
			}
		}
		// The statement is regenerated on every pass through this step, which overwrites any
		// earlier hand edits on the last page.
		if (cur_step == LAST - 1)
			((Panel_domain3) page(LAST)).jEditorPane1.setText(combineSqlString());
		show(cur_step + 1);
	}
}
