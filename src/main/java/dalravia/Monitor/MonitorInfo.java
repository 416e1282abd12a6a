/*
 * Shows a summary table of the database: user counts and the CPU count. getMonitorInfo clears the
 * model, runs the count queries and a stored procedure, adds one label/value row per figure and
 * fires a single change event. The constructor fills the table once. Only if that succeeds does it
 * start an Alarm, whose wakeUp refreshes the table and re-arms the alarm at the configured
 * interval.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.BasicInfoTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Panel, showing the basic  database information
 */
public class MonitorInfo extends DbaTabbedPane implements Sleeper {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.dalravia.MonitorRes", LocaleManager.getLocale());
	private BasicInfoTableModel model = new BasicInfoTableModel();
	private Alarm clock = null;
	/**
	 * Static, so it is shared by every instance; while it is set, a wakeUp skips the query and
	 * only re-arms the alarm.
	 */
	private static boolean isRefreshing = false;

	public MonitorInfo() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("DatabaseMonitorTabbedPane");
		boolean result = false;
		JTable table = new JTable(model);
		DbaPanel jPanel1 = null;

		table.setName("DatabaseMonitorTable");
		jPanel1 = new DbaPanel(
				DbFrame.helpres, "monitor.info");
		jPanel1.setLayout(new BorderLayout());
		this.add(jPanel1, res.getTitle("Database_Monitor"));
		jPanel1.add(table, java.awt.BorderLayout.NORTH);
		table.getTableHeader().setReorderingAllowed(false);

		// Fill the table
		result = getMonitorInfo();
		// If the first fill fails, no alarm is created and clock stays null.
		if (result) {
			this.clock = new Alarm();
			this.clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
		}
	}

	/**
	 * get database info from dbkernel and put them in the table
	 */
	private synchronized boolean getMonitorInfo() {
		Statement stmt = null;
		ResultSet rs = null;
		Object[] one_row = null;
		String query = null;
		int total = 0, user = 0;
		Connection conn ;

		try {
			// Rows are cleared first so each call replaces the table contents rather than
			// appending to them.
			this.model.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
					.createStatement();

			// get the total number of users
			query = "SELECT COUNT(USER_NAME) FROM SYSUSER";
			rs = stmt.executeQuery(query);
			// COUNT yields one row, so the loop just takes that value.
			while (rs.next()) {
				total = rs.getInt(1);
			}
			rs.close();

			// whether the database is secure
			if (DbFrame.conn_DatabaseConnection.isSecure) {
				// get users that can log in the database
				query = "SELECT COUNT(user.USER_NAME) FROM SYSUSER user, SYSAUTHUSER authuser WHERE authuser.USER_NAME = user.USER_NAME ";
				rs = stmt.executeQuery(query);
				while (rs.next()) {
					user = rs.getInt(1);
				}
				rs.close();
				one_row = new Object[2];
				one_row[0] = new String(res.getString("Number_of_users"));
				one_row[1] = new String("" + total);
				this.model.addValue(one_row);

				one_row = new Object[2];
				one_row[0] = new String(res.getString("Number_of_demon"));
				one_row[1] = new String("" + (total - user));
				this.model.addValue(one_row);

				one_row = new Object[2];
				one_row[0] = new String(res.getString("Number_of_users1"));
				one_row[1] = new String("" + user);
				this.model.addValue(one_row);
			} else {
				// total equal user
				one_row = new Object[2];
				one_row[0] = new String(res.getString("Number_of_users"));
				one_row[1] = new String("" + total);
				this.model.addValue(one_row);
			}
			stmt.close();

			String cpuSql = "call GETCPUNUMBER(?)";
			conn = DbFrame.conn_DatabaseConnection.getDbConnection();
			CallableStatement cstmt = conn.prepareCall(cpuSql);
			// The OUT parameter must be registered before execute and read after it; the CPU count
			// is stored as an Integer while the other values are strings.
			cstmt.registerOutParameter(1, Types.INTEGER);
			cstmt.execute();
			int cpunumbers = cstmt.getInt(1);
			cstmt.close();

			one_row = new Object[2];
			one_row[0] = new String(res.getString("Number_of_cpu"));
			one_row[1] = new Integer(cpunumbers);
			this.model.addValue(one_row);

			// refresh the table which shows database info
			this.model.fireTableChanged(new TableModelEvent(this.model));
			return true;
		} catch (SQLException sqle) {
			// A failure returns false, which keeps the constructor from starting the alarm and
			// keeps wakeUp from re-arming it.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			return false;
		}
	}

	/**
	 * Re-arms without querying when another refresh is running, or when the pane is visible with
	 * auto refresh off. When the pane is visible with auto refresh on, it refreshes and re-arms
	 * only if the refresh succeeded. When the pane is not showing, nothing re-arms the alarm, so
	 * the wakeups end.
	 */
	public synchronized void wakeUp() {
		if (isRefreshing || (this.isShowing()
				&& DbFrame.frame.px.getAutoRefresh() != true)) {
			this.clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
			return;
		}

		if (this.isShowing()) {
			if (DbFrame.frame.px.getAutoRefresh() == true) {
				isRefreshing = true;
				if (getMonitorInfo()) {
					this.clock.setAlarm(this, DbFrame.frame.px
							.getAutoRefreshTime());
				}
				isRefreshing = false;
			}
		}
	}
}
