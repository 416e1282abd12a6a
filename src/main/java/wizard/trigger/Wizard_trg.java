/*
 * A Create Trigger wizard over seven pages, steps 0 to 6, where step 6 is the Finish page.
 * Next_Button_actionPerformed checks the current page and picks the next step. The column page
 * runs only for "update on columns", and the WHEN page only for row triggers;
 * Previous_Button_actionPerformed takes the same skips in reverse. Before the last page,
 * combineSqlString reads the earlier pages through page(), and Finish runs the text shown on
 * Panel_trg7.
 */
package wizard.trigger;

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
import java.util.Vector;

import javax.swing.JPanel;

import wizard.AbstractWizardDialog;

/**
 * Create Trigger wizard: introduction, table and name (Panel_trg2), time / event / type (Panel_trg3, REFERENCING
 * names through Ctrgw_Adv_Dlg), the columns of "update on columns" (Panel_trg4), the WHEN condition of a row trigger
 * (Panel_trg5), the action (Panel_trg6) and the statement (Panel_trg7), which Finish runs:
 * CREATE TRIGGER n BEFORE|AFTER INSERT|DELETE|UPDATE [OF cols] ON o.t [REFERENCING OLD AS x NEW AS y]
 * FOR EACH ROW|STATEMENT [WHEN (cond)] (action).
 */
public class Wizard_trg extends AbstractWizardDialog {
	/** REFERENCING names of the old and new row (Ctrgw_Adv_Dlg). */
	String oldStr = "";
	String newStr = "";
	/** Owners and names of the tables (Panel_trg2.getTableNames). */
	Vector ownerVector = new Vector();
	Vector tableVector = new Vector();

	/**
	 * Table to preselect on Panel_trg2; null becomes "".
	 */
	private String table_owner;
	private String table_name;
	/**
	 * The table whose columns Panel_trg4 lists now, so fillColumns can skip reloading it.
	 */
	private TableNameObject columnsOf = null;

	public Wizard_trg(Frame frame, String title, boolean modal, String table_owner, String table_name) {
		super(frame, title, modal);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		// The 6 sets LAST, so step 6 (Panel_trg7) shows Finish.
		layOut("TriggerDialogWizard", "Create_Trigger_Wizard", "Wizard_trg", 6);
	}

	public Wizard_trg(Frame frame, String table_owner, String table_name) {
		super(frame);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		layOut("TriggerDialogWizard", "Create_Trigger_Wizard", "Wizard_trg", 6);
	}

	protected JPanel createPage(int step) {
		switch (step) {
		case 0: return new Panel_trg1(this);
		case 1: return new Panel_trg2(this, table_owner, table_name);
		case 2: return new Panel_trg3(this);
		case 3: return new Panel_trg4(this);
		case 4: return new Panel_trg5(this);
		case 5: return new Panel_trg6(this);
		// Any step above 5 gives Panel_trg7.
		default: return new Panel_trg7(this);
		}
	}

	protected boolean canGoOn(int step) {
		// Next stays off on reaching the column page until a column is ticked. On step 1 it stays
		// off until a trigger name is typed.
		if (step == 3)
			return columns().length() > 0;
		return step != 1 || triggerName().length() > 0;
	}

	/**
	 * These readers go through page(), which makes a page that is not yet shown.
	 */
	private String triggerName() {
		return ((Panel_trg2) page(1)).triggerName_TextField.getText().trim();
	}

	private TableNameObject table() {
		return (TableNameObject) ((Panel_trg2) page(1)).tableName_ComboBox.getSelectedItem();
	}

	private boolean onColumns() {
		return ((Panel_trg3) page(2)).updateOnColumns_RadioButton.isSelected();
	}

	private boolean forEachRow() {
		return ((Panel_trg3) page(2)).forEachRow_RadioButton.isSelected();
	}

	/** The ticked columns of Panel_trg4, comma separated. */
	private String columns() {
		TriggerTableCols cols = ((Panel_trg4) page(3)).jTriggerTableCols;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cols.getRowCount(); i++) {
			// Column 1 holds the tick as a Boolean and column 0 the name, so ticking a and c gives
			// "a, c".
			if (((Boolean) cols.getValueAt(i, 1)).booleanValue())
				sb.append(sb.length() == 0 ? "" : ", ").append(GuiUt.getIDString(String.valueOf(cols.getValueAt(i, 0))));
		}
		return sb.toString();
	}

	/** Lists the columns of the chosen table on Panel_trg4 (again when the table changed). */
	private void fillColumns() {
		TableNameObject tn = table();
		// The same owner and name as last time keep the listed rows and their ticks.
		if (columnsOf != null && columnsOf.owner.equals(tn.owner) && columnsOf.name.equals(tn.name))
			return;
		columnsOf = tn;
		TriggerTableCols cols = ((Panel_trg4) page(3)).jTriggerTableCols;
		cols.removeAll();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = ? and TABLE_NAME = ? order by COLUMN_ORDER");
			stmt.setString(1, tn.owner);
			stmt.setString(2, tn.name);
			rs = stmt.executeQuery();
			while (rs.next())
				cols.addValue(new TriggerRowInfo(GuiUt.rightTrim(rs.getString(1))));
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, e);
		}
		cols.fireTableDataChanged();
	}

	public String combineSqlString() {
		Panel_trg3 p3 = (Panel_trg3) page(2);
		TableNameObject tn = table();
		String event = p3.Insert_RadioButton.isSelected() ? "INSERT" : p3.Delete_RadioButton.isSelected() ? "DELETE"
				: "UPDATE";
		StringBuffer sb = new StringBuffer("CREATE TRIGGER ").append(GuiUt.getIDString(triggerName()));
		sb.append(p3.Before_RadioButton.isSelected() ? " BEFORE " : " AFTER ").append(event);
		if (onColumns())
			sb.append(" OF ").append(columns());
		sb.append(" ON ").append(GuiUt.getIDString(tn.owner)).append(".").append(GuiUt.getIDString(tn.name));
		if (forEachRow()) {
			// REFERENCING and WHEN go only into row triggers, and each name is added only when
			// non-empty, so only an old name x gives " REFERENCING OLD AS x".
			if (oldStr.length() > 0 || newStr.length() > 0) {
				sb.append(" REFERENCING");
				if (oldStr.length() > 0)
					sb.append(" OLD AS ").append(oldStr);
				if (newStr.length() > 0)
					sb.append(" NEW AS ").append(newStr);
			}
			sb.append(" FOR EACH ROW");
			String when = ((Panel_trg5) page(4)).jEditorPane1.getText().trim();
			if (when.length() > 0)
				sb.append(" WHEN (").append(when).append(")");
		} else {
			sb.append(" FOR EACH STATEMENT");
		}
		// The action always goes on its own line in parentheses, e.g. "BEFORE UPDATE OF a ON o.t
		// FOR EACH STATEMENT\n(action)".
		sb.append("\n(").append(((Panel_trg6) page(5)).jEditorPane1.getText().trim()).append(")");
		return sb.toString();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		int next = cur_step + 1;
		if (cur_step == LAST) {
			// The Panel_trg7 text, edited or not, is what runs. A failed run leaves the wizard
			// open.
			String s = ((Panel_trg7) page(LAST)).jEditorPane1.getText().trim();
			if (DatabaseConnection.executeSQL(this, s, false)) {
				GuiUt.showInformationDlg(this, res.getString("Trigger_is_created_successfully"));
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		switch (cur_step) {
		case 1:
			String name = triggerName();
			// Without a name or a table the wizard stays on this page and shows no message.
			if (name.length() == 0 || table() == null)
				return;
			if (DbFrame.conn_DatabaseConnection.isTriggerNameExist(table(), name)) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
				return;
			}
			break;
		case 2:
			// Only "update on columns" visits step 3, which is filled before it is shown.
			// Otherwise row triggers go to step 4 (WHEN) and statement triggers go to step 5.
			if (onColumns())
				fillColumns();
			else
				next = forEachRow() ? 4 : 5;
			break;
		case 3:
			next = forEachRow() ? 4 : 5;
			break;
		case 5:
			if (((Panel_trg6) page(5)).jEditorPane1.getText().trim().length() == 0) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_enter_trigger_action"));
				return;
			}
			((Panel_trg7) page(LAST)).jEditorPane1.setText(combineSqlString());
			break;
		default:
			break;
		}
		show(next);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		int prev = cur_step - 1;
		// This reverses Next's skips: from step 5 a statement trigger on columns returns to 3, and
		// one without columns returns to 2.
		if (cur_step == 5)
			prev = forEachRow() ? 4 : onColumns() ? 3 : 2;
		else if (cur_step == 4)
			prev = onColumns() ? 3 : 2;
		if (prev >= 0)
			show(prev);
	}
}
