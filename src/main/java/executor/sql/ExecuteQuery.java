/*
 * Runs one SQL text over a JDBC connection and writes the outcome to the UI's reporter. execute()
 * branches on whether the statement produced a result set: rows go through print(), which buffers
 * every row as strings built by value() and blob(), sizes each column from its label and widest
 * cell, groups columns into lines that fit the line width and renders them with line(). Otherwise
 * the update count is worded by the statement's first keyword. The static blob file counter is
 * shared by every instance.
 */
package executor.sql;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import reporter.Reporter;

import ui.IsqlStatus;
import ui.JsqlUI;
import ui.gui.JsqlGUI;

/**
 * Runs an SQL statement on the current connection and reports its rows or its update count.
 * Rows: a column header, a '=' line and one line per row; a line that would be wider than the
 * line width goes on over the next lines. Blob columns are shown as set by blobshow: their size,
 * a file (blobpref + number, in the work directory) or their first blobwidth characters (hex for
 * binary data). With showtime on, the execution time follows. In the GUI, Abort Fetch stops reading
 * the rows; those read so far are shown.
 */
public class ExecuteQuery  extends SqlCommand {
	/**
	 * Static, so numbering continues across queries and instances; it is incremented before use,
	 * so the first file gets suffix 1.
	 */
	private static int blobFiles = 0; // blob files written in this session

	private JsqlUI ui = null;
	private Connection con = null;
	private String queryStatement = null;
	
	public ExecuteQuery(JsqlUI ui, Connection con, String queryStatement) {
		this.ui = ui;
		this.con = con;
		this.queryStatement = queryStatement;
	}

	@Override
	public void execute() {
		if (queryStatement == null || queryStatement.length() == 0) {
			return;
		}
		if (con == null) {
			ui.getUIManager().getReporter().reportln("Connection not connect yet.");
			return;
		}
		Reporter reporter = ui.getUIManager().getReporter();
		if (ui instanceof JsqlGUI)
			((JsqlGUI) ui).setFetchAborted(false);
		long start = System.currentTimeMillis();
		Statement stmt = null;
		try {
			stmt = con.createStatement();
			if (stmt.execute(queryStatement)) {
				int rows = print(stmt.getResultSet(), reporter);
				reporter.reportln("");
				reporter.reportln(rows + " rows selected");
			} else {
				int count = stmt.getUpdateCount();
				// The first word, lowercased, picks the wording: "  UPDATE t SET ..." gives
				// "update"; anything else, such as create or drop, gets the generic message.
				String verb = queryStatement.trim().split("\\s+")[0].toLowerCase();
				if (verb.equals("insert"))
					reporter.reportln(count + " rows inserted");
				else if (verb.equals("update"))
					reporter.reportln(count + " rows updated");
				else if (verb.equals("delete"))
					reporter.reportln(count + " rows deleted");
				else
					reporter.reportln("Command executed successfully");
			}
			// The start time is taken before createStatement, so the reported time includes
			// fetching and printing the rows.
			if (ui.getIsqlStatus(IsqlStatus.SHOW_TIME).equalsIgnoreCase("on"))
				reporter.reportln("Execution time: " + (System.currentTimeMillis() - start) + " ms");
		} catch (SQLException e) {
			reporter.error("(" + e.getErrorCode() + ") " + e.getMessage());
		} finally {
			// The statement is closed after both success and SQL error; a failing close is only
			// printed.
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/* prints the result set; returns the number of rows */
	private int print(ResultSet rs, Reporter reporter) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		String lw = ui.getIsqlStatus(IsqlStatus.LINE_WIDTH);
		// Off means no limit; a number below 1 is raised to 1.
		int lineWidth = lw.equalsIgnoreCase("off") ? Integer.MAX_VALUE : Math.max(1, Integer.parseInt(lw));

		String[] labels = new String[n];
		boolean[] right = new boolean[n];
		int[] width = new int[n];
		for (int i = 0; i < n; i++) {
			labels[i] = md.getColumnLabel(i + 1);
			right[i] = isNumeric(md.getColumnType(i + 1));
			width[i] = labels[i].length();
		}
		ArrayList<String[]> rows = new ArrayList<String[]>();
		while (rs.next()) {
			// Checked after next() has advanced, so the row just fetched is dropped and only
			// earlier rows are printed and counted.
			if (ui instanceof JsqlGUI && ((JsqlGUI) ui).isFetchAborted()) {
				reporter.reportln("Fetch aborted");
				break;
			}
			String[] row = new String[n];
			for (int i = 0; i < n; i++) {
				row[i] = value(rs, md.getColumnType(i + 1), i + 1);
				width[i] = Math.max(width[i], row[i].length());
			}
			rows.add(row);
		}
		rs.close();

		// columns per output line: as many as fit into the line width, at least one
		ArrayList<int[]> lines = new ArrayList<int[]>();
		int first = 0, used = 0;
		for (int i = 0; i < n; i++) {
			// Capping keeps one column from exceeding the line; line() cuts longer cells to this
			// width.
			width[i] = Math.min(width[i], lineWidth);
			// The i > first test keeps at least one column per line. With line width 20 and
			// columns 8, 6, 7: 8, then 8+1+6=15 fits, then 15+1+7=23 does not, giving groups [0,2)
			// and [2,3).
			if (i > first && used + 1 + width[i] > lineWidth) {
				lines.add(new int[] {first, i});
				first = i;
				used = 0;
			}
			used += (i > first ? 1 : 0) + width[i];
		}
		lines.add(new int[] {first, n});

		String[] rules = new String[n];
		for (int i = 0; i < n; i++)
			rules[i] = repeat('=', width[i]);
		reporter.reportln("");
		// All header groups come first, then all rule groups, then each row as one output line per
		// group.
		for (int[] l : lines)
			reporter.reportln(line(labels, width, right, l, false));
		for (int[] l : lines)
			reporter.reportln(line(rules, width, right, l, false));
		for (String[] row : rows)
			for (int[] l : lines)
				reporter.reportln(line(row, width, right, l, true));
		return rows.size();
	}

	private String line(String[] cells, int[] width, boolean[] right, int[] columns, boolean alignNumbers) {
		StringBuilder sb = new StringBuilder();
		for (int i = columns[0]; i < columns[1]; i++) {
			String cell = cells[i].length() > width[i] ? cells[i].substring(0, width[i]) : cells[i];
			String pad = repeat(' ', width[i] - cell.length());
			if (i > columns[0])
				sb.append(' ');
			// Only data cells of numeric columns are right-aligned; labels and rules always start
			// at the left.
			sb.append(alignNumbers && right[i] ? pad + cell : cell + pad);
		}
		int end = sb.length();
		// Trailing padding, including that of the last cell, is removed.
		while (end > 0 && sb.charAt(end - 1) == ' ')
			end--;
		return sb.substring(0, end);
	}

	private String value(ResultSet rs, int type, int column) throws SQLException {
		switch (type) {
			case Types.BLOB :
			case Types.BINARY :
			case Types.VARBINARY :
			case Types.LONGVARBINARY :
				byte[] bytes = rs.getBytes(column);
				// Binary values are printed as lowercase hex, two characters per byte, so
				// blobwidth counts hex digits: bytes 0a ff with width 3 give "0af".
				return bytes == null ? "NULL" : blob(bytes, hex(bytes));
			case Types.CLOB :
			case Types.NCLOB :
			case Types.LONGVARCHAR :
			case Types.LONGNVARCHAR :
				String text = rs.getString(column);
				if (text == null)
					return "NULL";
				try {
					// Size mode reports the byte count in the OENC encoding; if that encoding name
					// is not supported, the platform default encoding is used.
					return blob(text.getBytes(ui.getIsqlStatus(IsqlStatus.OENC)), text);
				} catch (IOException e) {
					return blob(text.getBytes(), text);
				}
			default :
				String s = rs.getString(column);
				return s == null ? "NULL" : s;
		}
	}

	/* a blob value as set by blobshow: size, file or print */
	private String blob(byte[] bytes, String printed) {
		String show = ui.getIsqlStatus(IsqlStatus.BLOB_SHOW);
		if (show.equalsIgnoreCase("size"))
			return bytes.length + " bytes";
		if (show.equalsIgnoreCase("file")) {
			File f = new File(ui.getIsqlStatus(IsqlStatus.WORK_DIR), ui.getIsqlStatus(IsqlStatus.BLOB_PREF) + (++blobFiles));
			try {
				FileOutputStream out = new FileOutputStream(f);
				out.write(bytes);
				out.close();
			} catch (IOException e) {
				// A write failure puts the exception message in the cell instead of a file name.
				return e.getMessage();
			}
			return f.getName();
		}
		// Any blobshow value other than size or file prints the value cut to blobwidth.
		int w = Integer.parseInt(ui.getIsqlStatus(IsqlStatus.BLOB_WIDTH));
		return printed.length() > w ? printed.substring(0, w) : printed;
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	private static boolean isNumeric(int type) {
		switch (type) {
			case Types.TINYINT :
			case Types.SMALLINT :
			case Types.INTEGER :
			case Types.BIGINT :
			case Types.REAL :
			case Types.FLOAT :
			case Types.DOUBLE :
			case Types.NUMERIC :
			case Types.DECIMAL :
				return true;
			default :
				return false;
		}
	}

	private static String repeat(char c, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
			sb.append(c);
		return sb.toString();
	}
}
