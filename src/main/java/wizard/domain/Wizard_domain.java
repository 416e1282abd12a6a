package wizard.domain;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Table.SchemaType;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Create Domain wizard: introduction, name / type / default / constraint (Panel_domain2) and the statement
 * (Panel_domain3), which Finish runs: CREATE DOMAIN d type[(p[,s])] [SYSTEM] DEFAULT v [ON UPDATE] [CHECK (c)]
 * [ENCRYPT] [TEXT CONVERTER f].
 */
public class Wizard_domain extends JDialog {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
			DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
			new ReflectionAction(this, "Next_Button_actionPerformed"));
	DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
			DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
			new ReflectionAction(this, "Previous_Button_actionPerformed"));
	HelpButton help_Button = new HelpButton();

	private static final int LAST = 2;
	private JPanel jPanel1 = new JPanel(new BorderLayout());
	private Vector<JPanel> panels = new Vector<JPanel>();
	private int cur_step = 0;

	public Wizard_domain(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		init();
	}

	public Wizard_domain(Frame frame) {
		super(frame);
		init();
	}

	private void init() {
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("DomainDialogWizard");
		Cancel_Button.setName("CancelButton");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		setTitle(res.getString("Create_Domain_Wizard"));
		jPanel1.setPreferredSize(new Dimension(640, 480));
		panels.add(new Panel_domain1(this));
		jPanel1.add(panels.elementAt(0), BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		Previous_Button.setEnabled(false);
		Next_Button.setEnabled(true);
		setHelpId(0);
	}

	void setHelpId(int step) {
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_domain_Step" + (step + 1) + "HelpIDInformation", null);
	}

	private JPanel page(int step) {
		while (panels.size() <= step)
			panels.add(null);
		if (panels.elementAt(step) == null) {
			JPanel p;
			switch (step) {
			case 1: p = new Panel_domain2(this); break;
			default: p = new Panel_domain3(this); break;
			}
			panels.set(step, p);
		}
		return panels.elementAt(step);
	}

	private void show(int step) {
		jPanel1.remove(panels.elementAt(cur_step));
		cur_step = step;
		jPanel1.add(page(cur_step), BorderLayout.CENTER);
		boolean last = cur_step == LAST;
		Next_Button.setText(res.getString(last ? "Finish" : "Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), last ? "/dbautimages/finish.gif" : "/jdbaimages/next.gif"));
		Next_Button.setMnemonic(last ? 'F' : 'N');
		Next_Button.setName(last ? "FinishButton" : "NextButton");
		Next_Button.setEnabled(cur_step != 1 || domainName().length() > 0);
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	private String domainName() {
		return ((Panel_domain2) page(1)).domainName_TextField.getText().trim();
	}

	public String combineSqlString() {
		Panel_domain2 p = (Panel_domain2) page(1);
		String type = p.dataType_ComboBox.getSelectedItem().toString().trim();
		StringBuffer sb = new StringBuffer("CREATE DOMAIN ").append(GuiUt.getIDString(domainName())).append(" ").append(type);
		if (p.precision_TextField.isEnabled() && p.precision_TextField.getText().trim().length() > 0) {
			sb.append("(").append(p.precision_TextField.getText().trim());
			if (p.scale_TextField.isEnabled() && p.scale_TextField.getText().trim().length() > 0)
				sb.append(", ").append(p.scale_TextField.getText().trim());
			sb.append(")");
		}
		String def = p.default_TextField.getText().trim();
		if (p.default_TextField.isEnabled() && def.length() > 0) {
			boolean quote = (SchemaType.isCharType(type) || SchemaType.isDateTimeType(type)) && def.indexOf('\'') < 0
					&& def.indexOf('(') < 0;
			sb.append(p.systemDefaultCheckBox.isSelected() ? " SYSTEM DEFAULT " : " DEFAULT ")
					.append(quote ? "'" + def + "'" : def);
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
		if (cur_step == LAST - 1)
			((Panel_domain3) page(LAST)).jEditorPane1.setText(combineSqlString());
		show(cur_step + 1);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		if (cur_step > 0)
			show(cur_step - 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		panels.removeAllElements();
		dispose();
	}
}
