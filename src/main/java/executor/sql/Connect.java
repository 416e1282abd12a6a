/*
 * Loads the JDBC driver, applies the login timeout from the ISQL status, and opens the database
 * URL built from dbName. The connection is stored in the current slot only if it opens, then
 * reported with a one-based slot number.
 */
package executor.sql;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.SwingUtilities;

import reporter.Reporter;

import ui.IsqlStatus;
import ui.JsqlUI;
import ui.gui.JsqlGUI;

/**
 * connect to db user [password]: opens a connection of the current connection slot.
 */
public class Connect extends SqlCommand {
	private JsqlUI ui = null;
	private String dbName = null;
	private String userName = null;
	private String password = null;

	public Connect(JsqlUI ui, String dbName, String userName, String password) {
		this.ui = ui;
		this.dbName = dbName;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void execute() {
		Reporter reporter = ui.getUIManager().getReporter();
		// An occupied slot is refused instead of replaced, so its open connection is not lost.
		if (ui.isCurrentConnectionConnected()) {
			reporter.error("Connection handle in use");
			return;
		}
		try {
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
			// A login timeout that is not a number throws inside this try, so it is reported as a
			// failed connection.
			DriverManager.setLoginTimeout(Integer.parseInt(ui.getIsqlStatus(IsqlStatus.LOGIN_TIMEOUT)));
			Connection connection = DriverManager.getConnection("jdbc:dbmaker:" + dbName, userName, password);
			ui.setCurrentConnection(connection, dbName, userName, password);
		} catch (Exception e) {
			reporter.error("Can not connect to server: " + e.getMessage());
			return;
		}
		// Slot ids start at 0; the message and the toolbar entry show id + 1, e.g. slot 0 as "1:
		// db(user)".
		final int id = ui.getCurrentConnectionID();
		reporter.reportln("USE db #" + (id + 1) + " connected to db:<" + dbName + "> by user:<" + userName + ">");
		if (ui instanceof JsqlGUI) {
			final JsqlGUI gui = (JsqlGUI) ui;
			// The toolbar is a Swing component, so it is updated on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					gui.getFrame().getToolBar().setConnectionsListItem(id,
							(id + 1) + ": " + dbName + "(" + userName + ")");
				}
			});
		}
	}
}
