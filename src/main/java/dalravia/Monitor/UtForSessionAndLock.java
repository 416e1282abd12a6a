/*
 * Static helpers that query the connected database for the lock and session views. getLockInfo
 * empties the LockTableModel and finds this session's own connection id. It then builds a lock
 * query that joins SYSLOCK, SYSTABLE and SYSUSER and picks the object-id expression by file
 * version. lockInfoSub runs that query and adds one LockRowInfo per row. executeSqlStr appends
 * five shortened login and command fields of one connection to a Vector.
 */
package dalravia.Monitor;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class UtForSessionAndLock {

	static synchronized void getLockInfo (LockTableModel lockModel) {

		Statement stmt = null;
		ResultSet rs = null;

		try {
			lockModel.removeAll ();

			stmt = DbFrame.conn_DatabaseConnection.getDbConnection ().createStatement ();

			String query1 = "SELECT CONNECTION_ID FROM SYSCONINFO";
			rs = stmt.executeQuery (query1);

			// The loop keeps the last id returned; if SYSCONINFO gives no row, the id stays 0.
			int my_connection_id = 0;
			while (rs.next ()) {
				my_connection_id = rs.getInt (1);
			}
			rs.close ();

			// Only query[0] is filled and used.
			String query[] = new String[3];
			query[0] = "";
			query[1] = "";
			query[2] = "";

			// newer file versions return the object id converted by OIDTOSTR
			if (DbFrame.conn_DatabaseConnection.isFileVersionLater35 ()) {
				query[0] = "select OIDTOSTR(a.LK_OBJECT_ID,1), ";
			}
			else {
				query[0] = "select a.LK_OBJECT_ID, ";
			}

			// Locks held by this session are excluded. The raw LK_OBJECT_ID is also selected last,
			// so the row keeps it even when column 1 holds the OIDTOSTR form.
			query[0] +=
				"RTRIM(b.TABLE_OWNER)||'.'||b.TABLE_NAME, a.LK_GRAN, "
					+ "c.CONNECTION_ID, c.USER_NAME, a.LK_STATUS, "
					+ "a.LK_CURRENT_MODE, a.LK_NEW_MODE, a.LK_OBJECT_ID "
					+ "from SYSTEM.SYSLOCK a, SYSTEM.SYSTABLE b, SYSTEM.SYSUSER c "
					+ "where a.TABLE_ID=b.TABLE_OID "
					+ "and a.TABLE_ID != '0000000000000000'x "
					+ "and a.HOLD_LK_CONNECTION = c.CONNECTION_ID "
					+ "and a.HOLD_LK_CONNECTION != "
					+ my_connection_id;

			lockInfoSub (lockModel, query[0] + " for browse");

			stmt.close ();
			rs = null;
			stmt = null;
		}
		catch (SQLException sqle) {
			DbaObject.close (rs);
			DbaObject.close (stmt);

			GuiUt.showSQLException (DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Any SQLException passes to getLockInfo, which shows it. Columns 1–3 and 5–8 are trimmed
	 * directly, so each must be non-null; column 9 is stored untrimmed.
	 */
	static void lockInfoSub (LockTableModel lockModel, String query)
		throws SQLException {

		Statement stmt1 = DbFrame.conn_DatabaseConnection.getDbConnection ().createStatement ();

		ResultSet rs = stmt1.executeQuery (query);

		while (rs.next ()) {
			String object_id = rs.getString (1).trim ();
			String object_name = rs.getString (2).trim ();
			String lk_gran = rs.getString (3).trim ();
			int lk_connection = rs.getInt (4);
			String user_name = rs.getString (5).trim ();
			String lk_status = rs.getString (6).trim ();
			String lk_current_mode = rs.getString (7).trim ();
			String lk_new_mode = rs.getString (8).trim ();
			String oid = rs.getString (9);

			LockRowInfo one_row =
				new LockRowInfo (
					object_id,
					object_name,
					lk_gran,
					lk_connection,
					user_name,
					lk_status,
					lk_current_mode,
					lk_new_mode,
					oid);

			lockModel.addValue (one_row);
		}
		rs.close ();
		stmt1.close ();
	}

	/**
	 * On success, adds five strings in query order: IP address, host, login time, SQL command and
	 * command time. Every read happens before the first addElement, so a failing read adds
	 * nothing, and the exception is only printed.
	 */
	static void executeSqlStr (Vector v, String hold_connection) {

		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection ().createStatement ();
			rs =
				stmt.executeQuery (
					"select LOGIN_IP_ADDR,LOGIN_HOST,LOGIN_TIME,sql_cmd,TIME_OF_SQL_CMD from sysuser where connection_id="
						+ hold_connection);
			rs.next ();
			String s1 = trimOrEmpty (rs.getString (1));
			String s2 = trimOrEmpty (rs.getString (2));
			String s3 = trimOrEmpty (rs.getString (3));
			String s4 = trimOrEmpty (rs.getString (4));
			String s5 = trimOrEmpty (rs.getString (5));

			//末尾にドットを付ける
			s1 = (s1.length () > 32) ? s1.substring (0, 32) + "..." : s1;
			s2 = (s2.length () > 32) ? s2.substring (0, 32) + "..." : s2;
			s3 = (s3.length () > 32) ? s3.substring (0, 32) + "..." : s3;
			s4 = (s4.length () > 32) ? s4.substring (0, 32) + "..." : s4;
			s5 = (s5.length () > 32) ? s5.substring (0, 32) + "..." : s5;

			v.addElement (s1);
			v.addElement (s2);
			v.addElement (s3);
			v.addElement (s4);
			v.addElement (s5);

			rs.close ();
			stmt.close ();
		}
		catch (SQLException e) {
			e.printStackTrace ();
			DbaObject.close (rs);
			DbaObject.close (stmt);
		}
	}

	/**
	 * Turns a null column into "" so the length checks and the Vector never see null.
	 */
	private static String trimOrEmpty (String s) {
		return (s == null) ? "" : s.trim ();
	}

}
