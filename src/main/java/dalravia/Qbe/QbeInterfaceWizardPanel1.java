/*
 * First page of the QBE wizard: it lists the server's tables and views from SYSTEM.SYSTABLE in a
 * list chooser. Next refuses an empty selection. Otherwise it resets the wizard's table and column
 * lists, gives each chosen table its own name as alias, and reads the table's columns from
 * SYSTEM.SYSCOLUMN. It then adds the table and its columns to the wizard and moves to step 2,
 * passing this page along. The page has no Previous button.
 */
package dalravia.Qbe;

import dalravia.DbFrame;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaListChooser;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * QBE step 1: choose the tables and views of the query.
 */
public class QbeInterfaceWizardPanel1 extends AbstractWizardPanel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	private QbeContainerDlg parentDlg = null;
	DbaListChooser listChooser = new DbaListChooser();

	public QbeInterfaceWizardPanel1(QbeContainerDlg dlg) {
		parentDlg = dlg;
		setName("QbeTablesPanel");
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(new JLabel(res.getString("Qbe_choose_tables")), BorderLayout.NORTH);
		content.add(listChooser, BorderLayout.CENTER);
		setContent(content);
		setButtonBar(parentDlg.buttonBar(this, false, true));
		listChooser.setLeftList(getTables());
	}

	/** The tables and views the user can query (system tables when the preferences show them). */
	private Vector getTables() {
		Vector v = new Vector();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			String query = "select TABLE_OWNER, TABLE_NAME, TABLE_TYPE from SYSTEM.SYSTABLE";
			// Without the system-table preference only types TABLE and VIEW are listed.
			if (!DbFrame.frame.px.getShowSystemTable())
				query += " where TABLE_TYPE in ('TABLE', 'VIEW')";
			query += " order by TABLE_OWNER, TABLE_NAME";
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery(query);
			while (rs.next())
				v.add(new TableInfo(rs.getString(1).trim(), rs.getString(2).trim(), null,
						rs.getString(3).trim().endsWith("VIEW")));
			rs.close();
			stmt.close();
		}
		catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, e);
		}
		// After an SQL error the rows read so far are returned, possibly none, so the chooser may
		// be partly or entirely empty.
		return v;
	}

	/** Reads the columns of a chosen table into it. */
	static void loadColumns(TableInfo ti) throws SQLException {
		// Cleared first, so choosing the same table again, after going back to this page, does not
		// duplicate its columns.
		ti.getColumnsVector().removeAllElements();
		// Owner and name are bound as parameters; columns come in COLUMN_ORDER order. The
		// statement is closed in the finally block even when the query throws.
		PreparedStatement ps = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
				"select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = ? and TABLE_NAME = ?"
						+ " order by COLUMN_ORDER");
		try {
			ps.setString(1, ti.getSchemaName());
			ps.setString(2, ti.getTableName());
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				ti.getColumnsVector().add(new ColumnInfo(ti, rs.getString(1).trim(), rs.getString(2).trim(), true));
			rs.close();
		}
		finally {
			ps.close();
		}
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		Object[] chosen = listChooser.getSelection();
		if (chosen.length == 0) {
			GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Qbe_no_table_selected"));
			return;
		}
		// Both wizard lists are reset so that each Next replaces the earlier choice rather than
		// adding to it.
		parentDlg.tables.removeAllElements();
		parentDlg.allColumnVector.removeAllElements();
		try {
			for (int i = 0; i < chosen.length; i++) {
				TableInfo ti = (TableInfo) chosen[i];
				// Columns print as alias.column, so with the alias set to the table name a column
				// reads, e.g., EMP.NAME.
				ti.setTableAliasName(ti.getTableName());
				loadColumns(ti);
				parentDlg.tables.add(ti);
				parentDlg.allColumnVector.addAll(ti.getColumnsVector());
			}
		}
		catch (SQLException ex) {
			GuiUt.showSQLException(this, null, ex);
			return;
		}
		// Step 2 is built only after every chosen table has its columns loaded.
		parentDlg.Next(new QbeInterfaceWizardPanel2(parentDlg, this));
	}

	public String getTitle() {
		return res.getString("Qbe_Step1_title");
	}
}
