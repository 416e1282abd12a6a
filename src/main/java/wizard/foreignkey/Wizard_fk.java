package wizard.foreignkey;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Table.SchemaType;
import dalravia.TableNameObject;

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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

import wizard.table.ReferenceKey;

/**
 * Create Foreign Key wizard: introduction, the table, key name and columns (Panel_fk2), the referenced
 * primary or unique key (Panel_fk3), the update and delete actions (Panel_fk4) and the statement
 * (Panel_fk5), which Finish runs:
 * ALTER TABLE o.t FOREIGN KEY name (cols) REFERENCES o2.t2 (cols) ON UPDATE a ON DELETE b.
 */
public class Wizard_fk extends JDialog {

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

	private JPanel jPanel1 = new JPanel(new BorderLayout());
	private Vector<JPanel> panels = new Vector<JPanel>();
	private int cur_step = 0;
	private String table_owner = "";
	private String table_name = "";

	public Wizard_fk(Frame frame, String title, boolean modal, String table_owner, String table_name) {
		super(frame, title, modal);
		init(table_owner, table_name);
	}

	public Wizard_fk(Frame frame, String table_owner, String table_name) {
		super(frame);
		init(table_owner, table_name);
	}

	private void init(String owner, String name) {
		this.table_owner = owner == null ? "" : owner;
		this.table_name = name == null ? "" : name;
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
		panels.add(new Panel_fk1(this));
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
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_fk_Step" + (step + 1) + "HelpIDInformation", null);
	}

	private void show(int step) {
		jPanel1.remove(panels.elementAt(cur_step));
		cur_step = step;
		jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
		boolean last = cur_step == 4;
		Next_Button.setText(res.getString(last ? "Finish" : "Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), last ? "/dbautimages/finish.gif" : "/jdbaimages/next.gif"));
		Next_Button.setMnemonic(last ? 'F' : 'N');
		Next_Button.setName(last ? "FinishButton" : "NextButton");
		Next_Button.setEnabled(true);
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	public String combineSqlString() {
		Panel_fk2 fk2 = (Panel_fk2) panels.elementAt(1);
		Panel_fk3 fk3 = (Panel_fk3) panels.elementAt(2);
		Panel_fk4 fk4 = (Panel_fk4) panels.elementAt(3);
		TableNameObject tn = (TableNameObject) fk2.TableName_ComboBox.getSelectedItem();
		ReferenceKey key = (ReferenceKey) fk3.ReferencedTableNames_ComboBox.getSelectedItem();
		return "ALTER TABLE " + GuiUt.getIDString(tn.owner) + "." + GuiUt.getIDString(tn.name)
				+ " FOREIGN KEY " + GuiUt.getIDString(fk2.foreignKeyName_TextField.getText().trim())
				+ " (" + fk2.selectedFk.toString() + ") REFERENCES " + key.toSQLString() + " " + key.columnStr
				+ " ON UPDATE " + fk4.updateAction_ComboBox.getSelectedItem()
				+ " ON DELETE " + fk4.deleteAction_ComboBox.getSelectedItem();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		if (cur_step == 4) {
			String s = ((Panel_fk5) panels.elementAt(4)).editorPanel.getText().trim();
			if (DatabaseConnection.executeSQL(this, s, false)) {
				GuiUt.showInformationDlg(this, res.getString("Foreign_key_is_created_successfully"));
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		if (cur_step == 1) {
			Panel_fk2 fk2 = (Panel_fk2) panels.elementAt(1);
			String name = fk2.foreignKeyName_TextField.getText().trim();
			TableNameObject tn = (TableNameObject) fk2.TableName_ComboBox.getSelectedItem();
			if (name.length() == 0 || tn == null) {
				return;
			}
			if (fk2.selectedFk.size() == 0) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_select_columns"));
				return;
			}
			if (DbFrame.conn_DatabaseConnection.isFKNameExist(tn, name)) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
				return;
			}
		}
		if (cur_step == 2) {
			Panel_fk3 fk3 = (Panel_fk3) panels.elementAt(2);
			if (fk3.ReferencedTableNames_ComboBox.getSelectedItem() == null) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("No_referenced_key"));
				return;
			}
		}
		int next = cur_step + 1;
		if (panels.size() == next) {
			switch (next) {
			case 1:
				panels.add(new Panel_fk2(this, table_owner, table_name));
				break;
			case 2:
				panels.add(new Panel_fk3(this, (Panel_fk2) panels.elementAt(1)));
				break;
			case 3:
				panels.add(new Panel_fk4(this));
				break;
			default:
				panels.add(new Panel_fk5(this));
				break;
			}
		} else if (next == 2) {
			((Panel_fk3) panels.elementAt(2)).getRefTableNames();
		}
		if (next == 4) {
			((Panel_fk5) panels.elementAt(4)).editorPanel.setText(combineSqlString());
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
