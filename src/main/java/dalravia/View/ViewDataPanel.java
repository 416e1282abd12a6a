package dalravia.View;

import dalravia.DbFrame;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * "Browse data" tab of a view (read-only twin of Table.DataPanel): the first rows of the view, as many as the
 * preferences' number of records.
 */
public class ViewDataPanel extends DbaPanel {
	private ViewInfo viewInfo;
	private Statement stmt = null;
	private ResultSet rs = null;
	JTable table = null;

	public ViewDataPanel(String helpId, ViewInfo viewInfo) {
		super(DbFrame.helpres, helpId);
		this.viewInfo = viewInfo;
		setName("ViewDataPanel");
		setLayout(new BorderLayout());
	}

	/** Reads the rows of the view into a table (the tab is empty until then). */
	public void initPanel() {
		removeAll();
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			int max = DbFrame.frame.px.getNumRecord();
			if (max > 0)
				stmt.setMaxRows(max);
			rs = stmt.executeQuery("select * from " + GuiUt.getIDString(viewInfo.view_owner) + "."
					+ GuiUt.getIDString(viewInfo.view_name));
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			String[] names = new String[n];
			for (int i = 0; i < n; i++)
				names[i] = md.getColumnName(i + 1);
			DbaTableModel model = new DbaTableModel(names);
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++) {
					String s = rs.getString(i + 1);
					row[i] = s == null ? "" : s;
				}
				model.addValue(new DBARowInfo(row));
			}
			closeResultSet();
			table = new JTable(model);
			table.setName("ViewDataTable");
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			add(new JScrollPane(table), BorderLayout.CENTER);
			add(new JLabel(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_records_is"),
					Integer.toString(model.getRowCount()))), BorderLayout.SOUTH);
		} catch (SQLException sqle) {
			closeResultSet();
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		revalidate();
		repaint();
	}

	/** Closes the result set of the last browse, if still open. */
	public void closeResultSet() {
		DbaObject.close(rs);
		DbaObject.close(stmt);
		rs = null;
		stmt = null;
	}
}
