/*
 * Walks every connection slot, skipping those that are not connected and, without all, every slot
 * but the current one. Each chosen slot is closed, cleared and reported, and in the GUI its
 * toolbar entry is reset.
 */
package executor.sql;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import reporter.Reporter;

import ui.ConnectionStatus;
import ui.JsqlUI;
import ui.gui.JsqlGUI;

/**
 * disconnect [all]: closes the connection of the current slot, or of every slot.
 */
public class Disconnect extends SqlCommand {
	private JsqlUI ui = null;
	private boolean all = false;

	public Disconnect(JsqlUI ui, boolean all) {
		this.ui = ui;
		this.all = all;
	}

	@Override
	public void execute() {
		Reporter reporter = ui.getUIManager().getReporter();
		// With all the check is skipped, so when nothing is connected the loop just does nothing.
		if (!all && !ui.isCurrentConnectionConnected()) {
			reporter.error("Connection not connect yet.");
			return;
		}
		ArrayList<ConnectionStatus> cs = ui.getConnectionStatus();
		for (int i = 0; i < cs.size(); i++) {
			ConnectionStatus c = cs.get(i);
			if (!c.isConnected() || (!all && i != ui.getCurrentConnectionID()))
				continue;
			String dbName = c.getDBName();
			String userName = c.getUserName();
			try {
				// A failed close is reported, but the slot is still cleared and reported as
				// disconnected.
				c.getConnection().close();
			} catch (SQLException e) {
				reporter.error(e.getMessage());
			}
			c.setConnection(null, null, null, null);
			reporter.reportln("USE db #" + (i + 1) + " disconnected from db:<" + dbName + "> by user:<"
					+ userName + ">");
			if (ui instanceof JsqlGUI) {
				final JsqlGUI gui = (JsqlGUI) ui;
				// The loop index is copied to a final local so the Runnable can use the value of
				// this iteration.
				final int id = i;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						gui.getFrame().getToolBar().setConnectionsListItem(id, (id + 1) + ": not connected yet");
					}
				});
			}
		}
	}
}
