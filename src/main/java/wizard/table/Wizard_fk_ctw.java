package wizard.table;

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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Foreign key sub-wizard of the Create Table wizard: introduction (Panel_fk1_ctw), the key's name and columns of
 * the new table (Panel_fk2_ctw), the referenced primary or unique key (Panel_fk3_ctw) and the update / delete
 * actions (Panel_fk4_ctw). Finish adds the key to the table wizard's foreign key page (Panel_tb6); the key goes
 * into the CREATE TABLE statement.
 */
public class Wizard_fk_ctw extends JDialog {

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	Color sysColor = UIManager.getColor("control");
	Vector typeVector = SchemaType.getBasicTypes();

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

	/** The pages of the table wizard (1 = Panel_tb2, 2 = Panel_tb3, 6 = Panel_tb6). */
	Vector tbPanels = null;

	private JPanel jPanel1 = new JPanel(new BorderLayout());
	private Vector<JPanel> panels = new Vector<JPanel>();
	private int cur_step = 0;

	public Wizard_fk_ctw(Wizard_tb owner, Vector tbPanels) {
		super(owner);
		init(tbPanels);
	}

	public Wizard_fk_ctw(Wizard_tb owner, String title, boolean modal, Vector tbPanels) {
		super(owner, title, modal);
		init(tbPanels);
	}

	private void init(Vector tbPanels) {
		this.tbPanels = tbPanels;
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("ForeignKeyDialogWizard");
		Cancel_Button.setName("CancelButton");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		setTitle(res.getString("Create_Foreign_Key_Wizard"));
		jPanel1.setPreferredSize(new Dimension(640, 480));
		panels.add(new Panel_fk1_ctw(this));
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
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_fk_ctw_Step" + (step + 1) + "HelpIDInformation", null);
	}

	private void show(int step) {
		jPanel1.remove(panels.elementAt(cur_step));
		cur_step = step;
		jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
		boolean last = cur_step == 3;
		Next_Button.setText(res.getString(last ? "Finish" : "Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), last ? "/dbautimages/finish.gif" : "/jdbaimages/next.gif"));
		Next_Button.setMnemonic(last ? 'F' : 'N');
		Next_Button.setName(last ? "FinishButton" : "NextButton");
		Next_Button.setEnabled(cur_step != 1
				|| ((Panel_fk2_ctw) panels.elementAt(1)).foreignKeyName_TextField.getText().trim().length() > 0);
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		if (!Next_Button.isEnabled()) {
			return;
		}
		if (cur_step == 3) {
			Panel_fk2_ctw fk2 = (Panel_fk2_ctw) panels.elementAt(1);
			Panel_fk3_ctw fk3 = (Panel_fk3_ctw) panels.elementAt(2);
			Panel_fk4_ctw fk4 = (Panel_fk4_ctw) panels.elementAt(3);
			ReferenceKey key = (ReferenceKey) fk3.ReferencedTableNames_ComboBox.getSelectedItem();
			Panel_tb6 tb6 = (Panel_tb6) tbPanels.elementAt(6);
			tb6.jTableCols.addValue(new CreateTableFkRowInfo(fk2.foreignKeyName_TextField.getText().trim(),
					fk2.selectedFk.toString(), key.toSQLString() + " " + key.columnStr,
					fk4.updateAction_ComboBox.getSelectedItem().toString(),
					fk4.deleteAction_ComboBox.getSelectedItem().toString()));
			tb6.jTableCols.fireTableDataChanged();
			tb6.jTable1.revalidate();
			tb6.jTable1.repaint();
			panels.removeAllElements();
			dispose();
			return;
		}
		if (cur_step == 1) {
			Panel_fk2_ctw fk2 = (Panel_fk2_ctw) panels.elementAt(1);
			fk2.jTable1.editingStopped(null);
			String name = fk2.foreignKeyName_TextField.getText().trim();
			if (name.length() == 0) {
				return;
			}
			if (fk2.selectedFk.size() == 0) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_select_columns"));
				return;
			}
			Panel_tb6 tb6 = (Panel_tb6) tbPanels.elementAt(6);
			for (int i = 0; i < tb6.jTableCols.getRowCount(); i++) {
				if (name.equals(tb6.jTableCols.getValueAt(i, 0))) {
					GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
					return;
				}
			}
		}
		if (cur_step == 2) {
			Panel_fk3_ctw fk3 = (Panel_fk3_ctw) panels.elementAt(2);
			if (fk3.ReferencedTableNames_ComboBox.getSelectedItem() == null) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("No_referenced_key"));
				return;
			}
		}
		int next = cur_step + 1;
		if (panels.size() == next) {
			switch (next) {
			case 1:
				panels.add(new Panel_fk2_ctw(this));
				break;
			case 2:
				panels.add(new Panel_fk3_ctw(this, (Panel_fk2_ctw) panels.elementAt(1)));
				break;
			default:
				panels.add(new Panel_fk4_ctw(this));
				break;
			}
		} else if (next == 2) {
			((Panel_fk3_ctw) panels.elementAt(2)).getRefTableNames();
		}
		show(next);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		if (cur_step > 0) {
			show(cur_step - 1);
		}
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		panels.removeAllElements();
		dispose();
	}
}
