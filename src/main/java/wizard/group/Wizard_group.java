package wizard.group;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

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
import javax.swing.ListModel;

/**
 * Create Group wizard: introduction, name (Panel_group2), members (Panel_group3) and the statements (Panel_group4),
 * which Finish runs: CREATE GROUP g; ADD m1, m2 TO GROUP g.
 */
public class Wizard_group extends JDialog {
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

	private static final int LAST = 3;
	private JPanel jPanel1 = new JPanel(new BorderLayout());
	private Vector<JPanel> panels = new Vector<JPanel>();
	private int cur_step = 0;

	public Wizard_group(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		init();
	}

	public Wizard_group(Frame frame) {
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
		setName("GroupDialogWizard");
		Cancel_Button.setName("CancelButton");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		setTitle(res.getString("Create_Group_Wizard"));
		jPanel1.setPreferredSize(new Dimension(640, 480));
		panels.add(new Panel_group1(this));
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
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_group_Step" + (step + 1) + "HelpIDInformation", null);
	}

	private JPanel page(int step) {
		while (panels.size() <= step)
			panels.add(null);
		if (panels.elementAt(step) == null) {
			JPanel p;
			switch (step) {
			case 1: p = new Panel_group2(this); break;
			case 2: p = new Panel_group3(this); break;
			default: p = new Panel_group4(this); break;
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
		Next_Button.setEnabled(cur_step != 1 || groupName().length() > 0);
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	private String groupName() {
		return ((Panel_group2) page(1)).groupName_TextField.getText().trim();
	}

	public String combineSqlString() {
		String group = GuiUt.getIDString(groupName());
		StringBuffer sb = new StringBuffer("CREATE GROUP ").append(group).append(";\n");
		ListModel members = ((Panel_group3) page(2)).jList2.getModel();
		StringBuffer add = new StringBuffer();
		for (int i = 0; i < members.getSize(); i++)
			add.append(i == 0 ? "" : ", ").append(GuiUt.getIDString(((GroupMember) members.getElementAt(i)).getName()));
		if (add.length() > 0)
			sb.append("ADD ").append(add).append(" TO GROUP ").append(group).append(";\n");
		return sb.toString();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		if (cur_step == LAST) {
			String s = ((Panel_group4) page(LAST)).jEditorPane1.getText().trim();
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

	public void Previous_Button_actionPerformed(ActionEvent e) {
		if (cur_step > 0)
			show(cur_step - 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		panels.removeAllElements();
		dispose();
	}
}
