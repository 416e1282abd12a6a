/*
 * Shows a tab listing the two-column name and value rows of one query. The default constructor
 * queries SYSTEM.SYSINFO, and the protected one lets a subclass supply the component name, help
 * id, tab title key and query. getInfo runs the query when the tab is built and again on each
 * Refresh, replacing the table's rows and reporting their count in the status bar. Trailing spaces
 * are trimmed from both columns, and a null value is shown as empty text.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.BasicInfoTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Status page of the database monitor: the status values of the server (SYSTEM.SYSINFO: name, value).
 */
public class StatusInfo extends DbaTabbedPane {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.MonitorRes",
			LocaleManager.getLocale());
	private BasicInfoTableModel model = new BasicInfoTableModel();
	private JTable table = new JTable(model);
	/**
	 * Assigned before jbInit runs, because jbInit ends with getInfo, which executes this query.
	 */
	private final String query;

	public StatusInfo() {
		this("StatusInfo", "status.info", "Status", "select INFO, VALUE from SYSTEM.SYSINFO order by ID");
	}

	/** A page named name (help id helpId, tab title titleKey) listing the name / value rows of query. */
	protected StatusInfo(String name, String helpId, String titleKey, String query) {
		this.query = query;
		try {
			jbInit(name, helpId, titleKey);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit(String name, String helpId, String titleKey) throws Exception {
		// Component names follow the page name, e.g. "StatusInfoTabbedPane" and "StatusInfoTable".
		setName(name + "TabbedPane");
		table.setName(name + "Table");
		DbaPanel panel = new DbaPanel(DbFrame.helpres, helpId);
		panel.setLayout(new BorderLayout());
		DbaButton refreshButton = new DbaButton(new Dimension(120, 24), res.getString("Refresh"), 'R',
				DBAImageResource.getResource(getClass(), "/jdbaimages/refresh.gif"),
				new ReflectionAction(this, "Refresh_Button_actionPerformed"));
		refreshButton.setName("RefreshButton");
		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(refreshButton);
		panel.add(toolBar, BorderLayout.NORTH);
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		table.getTableHeader().setReorderingAllowed(false);
		add(panel, res.getTitle(titleKey));
		getInfo();
	}

	/** Fills the table with the rows of the query. */
	private synchronized boolean getInfo() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// Clearing first makes a refresh replace the rows instead of appending to them.
			model.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery(query);
			while (rs.next())
				model.addValue(new Object[] { GuiUt.rightTrim(rs.getString(1)), rs.getString(2) == null ? ""
						: GuiUt.rightTrim(rs.getString(2)) });
			// The success path closes both here; the catch block closes them through
			// DbaObject.close.
			rs.close();
			stmt.close();
			model.fireTableDataChanged();
			// Status text such as "12 rows".
			DbFrame.frame.setStatusDisc(model.getRowCount() + " " + res.getString("rows"));
			return true;
		}
		catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			// Reports failure after showing the error; neither caller here uses the result.
			return false;
		}
	}

	public void Refresh_Button_actionPerformed(ActionEvent e) {
		getInfo();
	}
}
