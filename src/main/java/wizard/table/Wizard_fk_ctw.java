/*
 * A four-page dialog whose pages come from createPage on demand and are held in panels by step.
 * tbPanels is the table wizard's page vector: Panel_fk2_ctw reads its pages 1 and 2, and Finish
 * writes the new key into page 6. Next checks the step being left before moving on, and when page
 * 2 already exists it reruns getRefTableNames so changed columns are taken into account. On the
 * last step it adds a CreateTableFkRowInfo to Panel_tb6's model, refreshes that table and disposes
 * the dialog.
 */
package wizard.table;

import dalravia.Table.SchemaType;

import zenvedex.GuiUt;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

import wizard.AbstractWizardDialog;

/**
 * Foreign key sub-wizard of the Create Table wizard: introduction (Panel_fk1_ctw), the key's name and columns of
 * the new table (Panel_fk2_ctw), the referenced primary or unique key (Panel_fk3_ctw) and the update / delete
 * actions (Panel_fk4_ctw). Finish adds the key to the table wizard's foreign key page (Panel_tb6); the key goes
 * into the CREATE TABLE statement.
 */
public class Wizard_fk_ctw extends AbstractWizardDialog {

	/**
	 * Background for the disabled column order field on page 1.
	 */
	Color sysColor = UIManager.getColor("control");
	Vector typeVector = SchemaType.getBasicTypes();

	/** The pages of the table wizard (1 = Panel_tb2, 2 = Panel_tb3, 6 = Panel_tb6). */
	Vector tbPanels = null;

	public Wizard_fk_ctw(Wizard_tb owner, Vector tbPanels) {
		super(owner);
		this.tbPanels = tbPanels;
		layOut("ForeignKeyDialogWizard", "Create_Foreign_Key_Wizard", "Wizard_fk_ctw", 3);
	}

	public Wizard_fk_ctw(Wizard_tb owner, String title, boolean modal, Vector tbPanels) {
		super(owner, title, modal);
		this.tbPanels = tbPanels;
		layOut("ForeignKeyDialogWizard", "Create_Foreign_Key_Wizard", "Wizard_fk_ctw", 3);
	}

	protected JPanel createPage(int step) {
		switch (step) {
		case 0: return new Panel_fk1_ctw(this);
		case 1: return new Panel_fk2_ctw(this);
		// Page 2 reads selectedFk while it is being built, so page 1 must exist first.
		case 2: return new Panel_fk3_ctw(this, (Panel_fk2_ctw) page(1));
		default: return new Panel_fk4_ctw(this);
		}
	}

	protected boolean canGoOn(int step) {
		// Unlike the replication wizard, the name is trimmed here, so a blank name blocks step 1.
		return step != 1 || ((Panel_fk2_ctw) page(1)).foreignKeyName_TextField.getText().trim().length() > 0;
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		// Enter in the name field calls this method directly, so the disabled state is checked
		// again here.
		if (!Next_Button.isEnabled()) {
			return;
		}
		if (cur_step == 3) {
			Panel_fk2_ctw fk2 = (Panel_fk2_ctw) panels.elementAt(1);
			Panel_fk3_ctw fk3 = (Panel_fk3_ctw) panels.elementAt(2);
			Panel_fk4_ctw fk4 = (Panel_fk4_ctw) panels.elementAt(3);
			// Never null here, because leaving step 2 required a selected key.
			ReferenceKey key = (ReferenceKey) fk3.ReferencedTableNames_ComboBox.getSelectedItem();
			Panel_tb6 tb6 = (Panel_tb6) tbPanels.elementAt(6);
			// The row holds name, chosen columns, the referenced key's SQL followed by its column
			// text, then the update and delete actions.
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
			// Commits a cell edit still in progress before selectedFk is read.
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
				// Names compare case-sensitively against column 0 of the keys already listed.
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
		// A size equal to next means that page has not been created yet.
		if (panels.size() == next) {
			page(next);
		} else if (next == 2) {
			((Panel_fk3_ctw) panels.elementAt(2)).getRefTableNames();
		}
		show(next);
	}
}
