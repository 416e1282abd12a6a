/*
 * Builds and runs an ALTER TABLE ... FOREIGN KEY statement over five pages. The owner and table
 * given to the constructor preselect the table on Panel_fk2, and Panel_fk3 receives Panel_fk2 so
 * it can offer the keys that table may reference. Next_Button_actionPerformed validates steps 1
 * and 2 and creates each page the first time it is reached. It reloads the referenced keys when
 * step 2 is entered again and writes the statement into the last page on entering step 4. On step
 * 4 it runs the edited text and closes only on success.
 */
package wizard.foreignkey;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Table.SchemaType;
import dalravia.TableNameObject;

import zenvedex.GuiUt;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

import wizard.AbstractWizardDialog;
import wizard.table.ReferenceKey;

/**
 * Create Foreign Key wizard: introduction, the table, key name and columns (Panel_fk2), the referenced
 * primary or unique key (Panel_fk3), the update and delete actions (Panel_fk4) and the statement
 * (Panel_fk5), which Finish runs:
 * ALTER TABLE o.t FOREIGN KEY name (cols) REFERENCES o2.t2 (cols) ON UPDATE a ON DELETE b.
 */
public class Wizard_fk extends AbstractWizardDialog {

	Color sysColor = UIManager.getColor("control");
	Vector typeVector = SchemaType.getBasicTypes();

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
		// A null owner or table name becomes an empty string before the pages are built.
		this.table_owner = owner == null ? "" : owner;
		this.table_name = name == null ? "" : name;
		layOut("ForeignKeyDialogWizard", "Create_Foreign_Key_Wizard", "Wizard_fk", 4);
	}

	protected JPanel createPage(int step) {
		switch (step) {
		case 0:
			return new Panel_fk1(this);
		case 1:
			return new Panel_fk2(this, table_owner, table_name);
		case 2:
			// Panel_fk2 is fetched through page(1) and handed to the new panel, so it must be
			// created first.
			return new Panel_fk3(this, (Panel_fk2) page(1));
		case 3:
			return new Panel_fk4(this);
		default:
			return new Panel_fk5(this);
		}
	}

	public String combineSqlString() {
		// These panels are read directly by index. That works because Next creates each page as it
		// is first reached, so steps 1 to 3 exist by the time step 4 is entered.
		Panel_fk2 fk2 = (Panel_fk2) panels.elementAt(1);
		Panel_fk3 fk3 = (Panel_fk3) panels.elementAt(2);
		Panel_fk4 fk4 = (Panel_fk4) panels.elementAt(3);
		TableNameObject tn = (TableNameObject) fk2.TableName_ComboBox.getSelectedItem();
		ReferenceKey key = (ReferenceKey) fk3.ReferencedTableNames_ComboBox.getSelectedItem();
		// Owner, table and key name are each passed through getIDString, while the referenced
		// key's SQL and column text are used as given. The actions are the combo boxes' selected
		// items as text.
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
			// An empty name or a missing table stops silently, with no warning.
			if (name.length() == 0 || tn == null) {
				return;
			}
			if (fk2.selectedFk.size() == 0) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_select_columns"));
				return;
			}
			// The name is checked for existence against the chosen table.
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
		// When the next page has not been built yet, the panel count equals its index and
		// page(next) creates it. When returning to an existing step 2, getRefTableNames reloads
		// the keys, so a different table picked on step 1 is reflected.
		if (panels.size() == next) {
			page(next);
		} else if (next == 2) {
			((Panel_fk3) panels.elementAt(2)).getRefTableNames();
		}
		// The statement is rebuilt each time step 4 is entered, replacing earlier edits.
		if (next == 4) {
			((Panel_fk5) panels.elementAt(4)).editorPanel.setText(combineSqlString());
		}
		show(next);
	}
}
