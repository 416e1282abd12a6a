/*
 * Builds a create-view wizard over six pages and turns the choices into a CREATE VIEW statement
 * that Finish runs. Next_Button_actionPerformed validates each step before moving on. Step 1
 * checks the name and may switch to direct mode, step 2 loads the chosen tables' columns through
 * fillColumns, step 3 needs a column, and step 4 writes combineSqlString into the last page's
 * editor. The direct flag, set on step 1, makes combineSqlString return only a statement head and
 * makes Previous jump from the last page back to step 1, skipping pages 2 to 4.
 */
package wizard.view;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import wizard.AbstractWizardDialog;

/**
 * Create View wizard: introduction, schema and name (Panel_view2; "edit SQL directly" jumps to the last page),
 * tables (Panel_view3), columns (Panel_view4), WHERE (Panel_view5) and the statement (Panel_view6), which Finish runs:
 * CREATE VIEW o.v [(aliases)] AS SELECT cols FROM tables [WHERE cond]. On success new_viewowner / new_viewname
 * name the new view.
 */
public class Wizard_view extends AbstractWizardDialog {
	/** Owner and name of the view created (null until Finish succeeds). */
	public String new_viewname = null;
	public String new_viewowner = null;

	/**
	 * Set on leaving step 1 from the edit-SQL-directly radio button; read by combineSqlString and
	 * Previous_Button_actionPerformed.
	 */
	private boolean direct = false;

	public Wizard_view(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		layOut("ViewDialogWizard", "Create_View_Wizard", "Wizard_view", 5);
	}

	public Wizard_view(Frame frame) {
		super(frame);
		layOut("ViewDialogWizard", "Create_View_Wizard", "Wizard_view", 5);
	}

	protected JPanel createPage(int step) {
		switch (step) {
		case 0: return new Panel_view1(this);
		case 1: return new Panel_view2(this);
		case 2: return new Panel_view3(this);
		case 3: return new Panel_view4(this);
		case 4: return new Panel_view5(this);
		default: return new Panel_view6(this);
		}
	}

	/**
	 * Only step 1 is gated, and here the raw text counts, so a blank name passes this test but
	 * Next_Button_actionPerformed rejects it after trimming.
	 */
	protected boolean canGoOn(int step) {
		return step != 1 || ((Panel_view2) page(1)).viewName_TextField.getText().length() > 0;
	}

	private String owner() {
		Object o = ((Panel_view2) page(1)).schemaComboBox.getSelectedItem();
		return o == null ? "" : o.toString();
	}

	private String name() {
		return ((Panel_view2) page(1)).viewName_TextField.getText().trim();
	}

	/** Fills the column list of Panel_view4 with the columns of the tables chosen on Panel_view3. */
	private void fillColumns() {
		Panel_view3 p3 = (Panel_view3) page(2);
		Panel_view4 p4 = (Panel_view4) page(3);
		DefaultListModel list = new DefaultListModel();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// One statement is reused for every chosen table, rebinding owner and name, and
			// columns come in COLUMN_ORDER; each becomes a ColumnObject carrying the table and
			// that table's alias.
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = ? and TABLE_NAME = ? order by COLUMN_ORDER");
			for (int r = 0; r < p3.jTableCols.getRowCount(); r++) {
				TableNameObject tb = (TableNameObject) p3.jTableCols.getValueAt(r, 0);
				String alias = ((String) p3.jTableCols.getValueAt(r, 1)).trim();
				stmt.setString(1, tb.owner);
				stmt.setString(2, tb.name);
				rs = stmt.executeQuery();
				while (rs.next())
					list.addElement(new ColumnObject(tb, alias, GuiUt.rightTrim(rs.getString(1))));
				rs.close();
			}
			stmt.close();
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, e);
		}
		// Clearing the selected-columns table means each pass through step 2 discards earlier
		// column choices.
		p4.jTableCols.removeAll();
		p4.jTableCols.fireTableDataChanged();
		p4.jList1.setModel(list);
		p4.setButtonStatus(p4.jList1, p4.jTable1);
	}

	public String combineSqlString() {
		String head = "CREATE VIEW " + GuiUt.getIDString(owner()) + "." + GuiUt.getIDString(name());
		if (direct)
			return head + " AS\nSELECT ";
		Panel_view3 p3 = (Panel_view3) page(2);
		Panel_view4 p4 = (Panel_view4) page(3);
		StringBuffer names = new StringBuffer();
		StringBuffer cols = new StringBuffer();
		boolean aliased = false;
		// Names and expressions are built together per chosen column. A column list is emitted
		// only if some row has an alias, and then unaliased rows use the column name. Example:
		// rows a aliased x and b plain give (x, b) AS SELECT a, b, with names through
		// GuiUt.getIDString and expressions from ColumnObject.toString.
		for (int r = 0; r < p4.jTableCols.getRowCount(); r++) {
			ColumnObject co = (ColumnObject) p4.jTableCols.getValueAt(r, 0);
			String alias = ((String) p4.jTableCols.getValueAt(r, 1)).trim();
			aliased |= alias.length() > 0;
			names.append(r == 0 ? "" : ", ").append(GuiUt.getIDString(alias.length() > 0 ? alias : co.col_name));
			cols.append(r == 0 ? "" : ", ").append(co.toString());
		}
		StringBuffer tables = new StringBuffer();
		for (int r = 0; r < p3.jTableCols.getRowCount(); r++) {
			TableNameObject tb = (TableNameObject) p3.jTableCols.getValueAt(r, 0);
			String alias = ((String) p3.jTableCols.getValueAt(r, 1)).trim();
			tables.append(r == 0 ? "" : ", ").append(GuiUt.getIDString(tb.owner)).append(".")
					.append(GuiUt.getIDString(tb.name));
			// The table alias is appended only when one was typed, giving for example S.T t.
			if (alias.length() > 0)
				tables.append(" ").append(GuiUt.getIDString(alias));
		}
		String where = ((Panel_view5) page(4)).jEditorPane1.getText().trim();
		// WHERE is added only if the page 4 text is nonblank after trimming.
		return head + (aliased ? " (" + names + ")" : "") + " AS\nSELECT " + cols + "\nFROM " + tables
				+ (where.length() > 0 ? "\nWHERE " + where : "");
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		if (cur_step == LAST) {
			String s = ((Panel_view6) page(LAST)).jEditorPane1.getText().trim();
			if (DatabaseConnection.executeSQL(this, s, false)) {
				// Set before dispose so the caller can read them after the dialog closes.
				new_viewowner = owner();
				new_viewname = name();
				GuiUt.showInformationDlg(this, res.getString("View_is_created_successfully"));
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		switch (cur_step) {
		case 1:
			String name = name();
			if (name.length() == 0)
				return;
			if (DbFrame.conn_DatabaseConnection.isViewNameExist(owner(), name)
					|| DbFrame.conn_DatabaseConnection.isTableNameExist(owner(), name)) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
				return;
			}
			// In direct mode the editor gets only the statement head and pages 2 to 4 are skipped.
			direct = ((Panel_view2) page(1)).editSqlDirect_RadioButton.isSelected();
			if (direct) {
				((Panel_view6) page(LAST)).jEditorPane1.setText(combineSqlString());
				show(LAST);
				return;
			}
			break;
		case 2:
			((Panel_view3) page(2)).jTable1.editingStopped(null);
			if (((Panel_view3) page(2)).jTableCols.getRowCount() == 0) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_select_tables"));
				return;
			}
			fillColumns();
			break;
		case 3:
			Panel_view4 p4 = (Panel_view4) page(3);
			p4.jTable1.editingStopped(null);
			if (p4.jTableCols.getRowCount() == 0) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_select_columns"));
				return;
			}
			break;
		case 4:
			((Panel_view6) page(LAST)).jEditorPane1.setText(combineSqlString());
			break;
		default:
			break;
		}
		show(cur_step + 1);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		if (cur_step == LAST && direct)
			show(1);
		else if (cur_step > 0)
			show(cur_step - 1);
	}
}
