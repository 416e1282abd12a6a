/*
 * Checks the format against the date list or the time list of ConnectionStatus and, when the
 * connection is open, stores it lower-cased. On failure, the message is reported and kept for
 * getMessage.
 */
package executor.isql;

import java.sql.SQLException;

import ui.ConnectionStatus;
import ui.JsqlUI;

/**
 * set date|time input|output format 'f': sets a date/time format of the current connection.
 */
public class SetConnectionFormat extends IsqlCommand {

	private JsqlUI ui = null;
	private int key = 0;
	private String format = null;
	private String error = null;

	public SetConnectionFormat(JsqlUI ui, int key, String format) {
		this.ui = ui;
		this.key = key;
		this.format = format;
	}

	public void execute() {
		// Keys up to DATE_OUTPUT_FORMAT pick the date list; all other keys pick the time list.
		String[] formats = key <= ConnectionStatus.DATE_OUTPUT_FORMAT ? ConnectionStatus.DATE_FORMAT
				: ConnectionStatus.TIME_FORMAT;
		// Formats match case-insensitively, and the last entry of a list counts only for the two
		// input keys.
		boolean known = false;
		// "all" is an input format only
		for (int i = 0; i < formats.length; i++)
			known |= formats[i].equalsIgnoreCase(format)
					&& (i < formats.length - 1 || key == ConnectionStatus.DATE_INPUT_FORMAT
							|| key == ConnectionStatus.TIME_INPUT_FORMAT);
		// The connection is checked first, so with no connection an unknown format still reports
		// the connection error.
		if (!ui.isCurrentConnectionConnected())
			error = "Connection not connect yet.";
		else if (!known)
			error = (key <= ConnectionStatus.DATE_OUTPUT_FORMAT ? "Date" : "Time") + " format illegal.";
		else {
			try {
				ui.setCurrentConnectionStatus(key, format.toLowerCase());
			} catch (SQLException e) {
				error = e.getMessage();
			}
		}
		isSuccessful = error == null;
		if (!isSuccessful)
			ui.getUIManager().getReporter().error(error);
	}

	public String getMessage() {
		return error;
	}
}
