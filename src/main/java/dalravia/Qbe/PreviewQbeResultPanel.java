/*
 * Runs a query once, while the panel is being built, and copies every row, with values read as
 * strings, into a read-only table model. The statement and result set stay open in fields until
 * closeResultSet closes them and clears the fields.
 */
package dalravia.Qbe;

import dalravia.DbFrame;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The rows of the QBE query (at most the preferences' number of rows), in a read-only grid.
 */
public class PreviewQbeResultPanel extends DbaPanel {
	private Statement stmt = null;
	private ResultSet rs = null;
	private JTable table = new JTable();

	public PreviewQbeResultPanel(String helpId, String sql, DbaTableModel schemaModel, PreviewQbeResultDlg dlg) {
		super(DbFrame.helpres, helpId);
		setName("PreviewQBEResultPanel");
		table.setName("PreviewQBEResultTable");
		setLayout(new BorderLayout());
		// The table is not inside a scroll pane, so its header has to be added to the layout
		// separately.
		add(table.getTableHeader(), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		load(sql);
	}

	private void load(String sql) {
		int max = DbFrame.frame.px.getNumRecord();
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			// The preference caps the number of rows; zero or a negative value leaves the query
			// unlimited.
			if (max > 0)
				stmt.setMaxRows(max);
			rs = stmt.executeQuery(sql);
			ResultSetMetaData meta = rs.getMetaData();
			Vector names = new Vector();
			for (int i = 1; i <= meta.getColumnCount(); i++)
				names.add(meta.getColumnLabel(i));
			Vector rows = new Vector();
			while (rs.next()) {
				Vector row = new Vector();
				for (int i = 1; i <= names.size(); i++)
					row.add(rs.getString(i));
				rows.add(row);
			}
			table.setModel(new DefaultTableModel(rows, names) {
				public boolean isCellEditable(int row, int col) {
					return false;
				}
			});
			DbFrame.frame.setStatusDisc(rows.size() + " " + DbFrame.frame.res.getString("rows"));
		}
		catch (SQLException e) {
			// On failure the error is shown and the table keeps its initial empty model.
			GuiUt.showSQLException(this, null, e);
		}
	}

	public void closeResultSet() {
		DbaObject.close(rs);
		DbaObject.close(stmt);
		rs = null;
		stmt = null;
	}
}
