/*
 * Lists the table's dependencies in a four-column grid. initPanel builds the table once, and
 * getDependencies builds it if needed, clears the model and runs four catalog queries in turn on
 * one statement. The queries cover objects in SYSDEPENDS, triggers on the table, tables whose
 * foreign keys refer to it, and tables its own foreign keys refer to. Each result row becomes a
 * model row with a localized description; then the view is refreshed and the count goes to the
 * status bar.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dependencies tab of a table: the objects that depend on it (views and stored commands from SYSDEPENDS,
 * triggers, the foreign keys of other tables referring to it) and the tables its own foreign keys refer to.
 */
public class TableDependency extends DbaPanel {

	private DBAResourceBundle res = null;
	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;

	public TableDependency(String helpid, TableInfo tableinfo) {
		super(DbFrame.helpres, helpid);
		this.res = tableinfo.res;
	}

	public boolean initPanel() {
		// Returns false when the panel already has its components, so it is built only once.
		if (getComponentCount() > 0) {
			return false;
		}
		model = new DbaTableModel(new String[] { res.getString("Type"), res.getString("Owner"),
				res.getString("Name"), res.getString("Dependency") });
		absModel = new DalraViaAbstractTableModel(model);
		JTable table = new JTable(absModel);
		table.setName("DependencyTable");
		table.getTableHeader().setReorderingAllowed(false);
		absModel.addMouseListenerToHeaderInTable(table);
		setName("TableDependencyPanel");
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		return true;
	}

	public void getDependencies(String owner, String name) {
		if (getComponentCount() == 0) {
			initPanel();
		}
		model.removeAll();
		// Owner and name go through singleQuoteHandle before being placed inside the quoted
		// literals of every query.
		String o = GuiUt.singleQuoteHandle(owner);
		String n = GuiUt.singleQuoteHandle(name);
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select OBJ_TYPE, OBJ_OWNER, OBJ_NAME from SYSTEM.SYSDEPENDS "
					+ "where DEPEND_OWNER = '" + o + "' and DEPEND_NAME = '" + n + "' order by 1, 2, 3");
			while (rs.next()) {
				addRow(rs.getString(1), rs.getString(2), rs.getString(3), res.getString("Depends_on_this_table"));
			}
			// Each result set is closed before the next query reuses the statement.
			rs.close();
			rs = stmt.executeQuery("select TRIGNAME from SYSTEM.SYSTRIGGER where TBOWNER = '" + o
					+ "' and TBNAME = '" + n + "' order by TRIGNAME");
			while (rs.next()) {
				// Trigger rows take the owner passed in, since only the trigger name is selected.
				addRow("TRIGGER", owner, rs.getString(1), res.getString("Depends_on_this_table"));
			}
			rs.close();
			rs = stmt.executeQuery("select FK_TBL_OWNER, FK_TBL_NAME, FK_NAME from SYSTEM.SYSFOREIGNKEY "
					+ "where PK_TBL_OWNER = '" + o + "' and PK_TBL_NAME = '" + n + "' order by 1, 2, 3");
			while (rs.next()) {
				// The third column holds the foreign key name, which is appended to the
				// description.
				addRow("TABLE", rs.getString(1), rs.getString(2),
						res.getString("References_this_table") + " " + rs.getString(3).trim());
			}
			rs.close();
			rs = stmt.executeQuery("select PK_TBL_OWNER, PK_TBL_NAME, FK_NAME from SYSTEM.SYSFOREIGNKEY "
					+ "where FK_TBL_OWNER = '" + o + "' and FK_TBL_NAME = '" + n + "' order by 1, 2, 3");
			while (rs.next()) {
				addRow("TABLE", rs.getString(1), rs.getString(2),
						res.getString("Referenced_by_this_table") + " " + rs.getString(3).trim());
			}
		} catch (SQLException sqle) {
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		// Listeners are told once, after all rows are added.
		absModel.fireTableDataChanged();
		DbFrame.frame.setStatusDisc(model.getRowCount() + " " + res.getString("dependencies"));
	}

	private void addRow(String type, String owner, String name, String how) {
		// Catalog values are trimmed of blanks before display.
		model.addValue(new DBARowInfo(new Object[] { String.valueOf(type).trim(), String.valueOf(owner).trim(),
				String.valueOf(name).trim(), how }));
	}
}
