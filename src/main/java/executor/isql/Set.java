/*
 * Prints the isql settings, then, when connected, fetches each date/time format setting and prints
 * the connection status; a SQLException is reported as an error but the status is still printed.
 */
package executor.isql;

import java.sql.SQLException;

import reporter.Reporter;

import ui.ConnectionStatus;
import ui.JsqlUI;

public class Set extends IsqlCommand {
	
	private JsqlUI ui = null;
	public Set(JsqlUI ui){
		this.ui = ui;
	}

	public void execute() {
		// all settings, and the date/time formats of the current connection
		Reporter reporter = this.ui.getUIManager().getReporter();
		reporter.reportln(ui.getIsqlStatus().toString());
		if (ui.isCurrentConnectionConnected()) {
			try {
				// Every int key from DATE_INPUT_FORMAT through TIME_OUTPUT_FORMAT is fetched, and
				// the results are discarded.
				for (int key = ConnectionStatus.DATE_INPUT_FORMAT; key <= ConnectionStatus.TIME_OUTPUT_FORMAT; key++)
					ui.getCurrentConnectionStatus(key);
			} catch (SQLException e) {
				reporter.error(e.getMessage());
			}
			reporter.reportln(ui.getCurrentConnectionStatus().toString());
		}
		isSuccessful = true;
	}

	public String getMessage() {
		return null;
	}

}
