/*
 * Opens JDBC connections to a database through a driver loaded by class name, choosing driver and
 * connect modes by setting JVM-wide system properties just before each getConnection call. The
 * constructor sets the modes, connects, reads a case option from the connection, then builds the
 * user's privilege object. For connections that do not create a database, it also turns on
 * autocommit and reads version rows. Static helpers test whether a server answers, using a briefly
 * shortened connect timeout, and shut a server down after a DBA check.
 */
package ElreMex;

import com.dravaza.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.dravaza.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;
import zenvedex.privilege.InsufficientPrivilegeException;
import zenvedex.privilege.UserPrivilege;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JDialog;

/** DatabaseConnection
		A Database connection class.
		DM_DRIVER_MODE values used here:
			"SINGLE_USER"
			"CLIENT_SERVER"

		DM_CONNECT_MODE values used here:
			"CREATE_DB"             : Create a database and then connect
			"START_DB"              : Start a database and then connect
			"SQL_DMTOOL_CONNECT_DB" : connect a running database
	For example:
		1. Create a database and connect to it
				DatabaseConnection m_conn = 
						new DatabaseConnection("demo","sysdba","sysdba", dlg, true);
		2. Connect to a database
				DatabaseConnection m_conn = 
						new DatabaseConnection("demo","sysdba","sysdba", dlg, false);
*/
public class DatabaseConnection {

	// public variables
	public Connection dbconn;

	// private static variables
	private static String dbLogin = "jdbc:dbmaker:";
	/**
	 * Loaded with Class.forName before every connect in this class.
	 */
	private static String dbDriverName = "dbmaker.sql.JdbcOdbcDriver";

	// private variables
	private String dbname = "";
	private String username = "";
	private String dbdir = "";
	/**
	 * Stays null until getVersion reads a second row; getFileVersion reports 0 in that case.
	 */
	private Float fileversion = null;

	private Float version = null;
	/**
	 * True only once both the connect and the privilege lookup have succeeded.
	 */
	public boolean result = false;
	private Component dlg = null;
	private boolean isConnected = false;
	/**
	 * Set only for a terminal-server database opened without create on a non-Windows host;
	 * disconnect uses it to terminate the database.
	 */
	private boolean startDB = false;
	/**
	 * The default is overwritten from a connection option right after connecting.
	 */
	private boolean isIDCAP = true;
	private UserPrivilege userPrivilege = null;

	public DatabaseConnection(String dbname, String username, String password, Component dlg) {
		this(dbname, username, password, dlg, false);
	}

	/* Constructor:
			connects to the database, creating it first when isCreateDB is set.
	*/
	public DatabaseConnection(String dbname, String username, String password, Component dlg, boolean isCreateDB) {

		// A null owner falls back to SmFrame.frame, so SQL error dialogs still have a parent.
		if (dlg == null) {
			this.dlg = SmFrame.frame;
		}
		else {
			this.dlg = dlg;

		}
		Statement stmt = null;
		try {
			this.dbname = dbname;
			this.username = username;
			Class.forName(dbDriverName);
			JdmConfig config = new JdmConfig();

			// Terminal-server databases always use single-user mode; outside create mode, only
			// non-Windows hosts start the database themselves.
			if (config.isTerminalServer(dbname)) {
				System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");

				if (isCreateDB) {
					System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
				}
				else {
					if (!GuiUt.isWindows()) {
						System.setProperty("DM_CONNECT_MODE", "START_DB");
						startDB = true;
					}
					else {
						System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
					}
				}
			}
			else {
				// Other databases use single-user mode only to create; otherwise they join a
				// running server as a client.
				if (isCreateDB) {
					System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
				}
				else {
					System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
				}

				if (isCreateDB) {
					System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
				}
				else {
					System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
				}
			}

			String errlcode = LocaleManager.getErrlcode();
			// For dbname "demo" the URL is "jdbc:dbmaker:demo;errlcode=" followed by the locale's
			// error code.
			String conStr = dbLogin + dbname + ";errlcode=" + errlcode;

			dbconn = DriverManager.getConnection(conStr, username, password);

			// Must run before initPrivilege, which reads isIDCAP to decide whether to upper-case
			// the user name.
			setIDCAP(getIDCAP());

			// A failed privilege lookup returns false but leaves dbconn open.
			result = initPrivilege(dbconn, this.username, this.dlg);

			isConnected = result;

			if (isCreateDB) {
				return; //// "create" mode don't need the following
			}

			dbconn.setAutoCommit(true);
			((JdbcOdbcConnection) dbconn).setOption(1126, 2);
			getVersion();

		}
		catch (SQLException sqle) {
			GuiUt.showSQLException(this.dlg, null, sqle);
			result = false;
			isConnected = false;
			DbaObject.close(stmt);
		}
		catch (ClassNotFoundException ex) {
			// Other failures are only printed, so result and isConnected keep whatever values they
			// held when the exception was thrown.
			System.out.println(ex.getMessage());
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	private boolean initPrivilege(Connection conn, String userName, Component comp) {
		boolean result = true;
		try {
			// Only the local copy is upper-cased; the username field keeps its original case.
			if (isIDCAP()) {
				userName = userName.toUpperCase();
			}
			setUserPrivilege(new UserPrivilege(conn, userName, comp));
		}
		catch (SQLException ex) {
			result = false;
			ex.printStackTrace();
		}
		return result;
	}

	public UserPrivilege getUserPrivilege() {
		return userPrivilege;
	}

	private void setUserPrivilege(UserPrivilege up) {
		userPrivilege = up;
	}

	private void getVersion() {

		Statement stmt = null;
		ResultSet rs = null;
		try {
			dbdir = JdmConfig.getDBDir(dbname);
			stmt = dbconn.createStatement();
			// The first row goes to version and the second to fileversion, so the result depends
			// on how ID orders those two rows.
			String sql =
				"select VALUE from SYSTEM.SYSINFO WHERE INFO in ('FILE_VERSION', 'VERSION') ORDER BY ID";
			rs = stmt.executeQuery(sql);
			if (rs.next()) {
				version = new Float(rs.getString(1));
			}
			if (rs.next()) {
				fileversion = new Float(rs.getString(1));
			}
			rs.close();

			// From 3.6 on, the directory reported by the server replaces the one from the config
			// file; below that, the config value stays.
			if (version >= 3.6f) {
				String sql1 = "SELECT GETSYSINFO('DBDIR') FROM SYSTEM.SYSINFO";
				rs = stmt.executeQuery(sql1);
				if (rs.next()) {
					dbdir = rs.getString(1);
					if (dbdir != null)
						dbdir = dbdir.trim();
				}
				rs.close();
			}
		}
		catch (SQLException sqle) {
			GuiUt.showSQLException(dlg, null, sqle);
		}
		// These closes sit outside the try, so they run on both the normal path and the
		// SQLException path.
		DbaObject.close(rs);
		DbaObject.close(stmt);
	}

	public boolean disconnect() {
		try {
			if (dbconn != null) {
				// TERMINATE_DB is set only around the close of a database this object started
				// itself.
				if (startDB) {
					System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
				}
				try {
					if (!dbconn.isClosed()) {
						dbconn.close();
					}
				}
				finally {
					// only this close terminates the database started in single-user mode
					if (startDB) {
						System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
					}
				}
				isConnected = false;
			}
			// Also returns true when there was never a connection.
			return true;
		}
		catch (SQLException E) {
			System.out.println("Transaction failed : " + E.getMessage());
			isConnected = false;
			GuiUt.showSQLException(SmFrame.frame, null, E);
			return false;
		}
	}

	//static method
	public static boolean isServerOn(String dbname, String user, String password)
		throws SQLException {
		try {
			JdmConfig config = new JdmConfig();
			Integer default_ctimo = null;
			// When the config opens (rc 0), the existing DB_CTIMO is saved and set to 5 so the
			// probe does not wait for the full timeout.
			int rc = config.fileOpen("dmconfig.ini", dbname, "r+");
			if (rc == 0) {
				default_ctimo = (Integer) config.getPara("DB_CTIMO", 8192);
				config.insertPara("DB_CTIMO", new Integer(5), 8192);
				config.fileClose();
			}

			System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
			System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
			Class.forName(dbDriverName);

			String errlcode = LocaleManager.getErrlcode();
			String conStr = dbLogin + dbname + ";errlcode=" + errlcode;
			Connection conn;
			try {
				conn = DriverManager.getConnection(conStr, user, password);
			}
			finally {
				// restore the original connect timeout even when the connection fails
				if (default_ctimo != null) {
					config.fileOpen("dmconfig.ini", dbname, "r+");
					config.insertPara("DB_CTIMO", default_ctimo, 8192);
					config.fileClose();
				}
				else if (rc == 0) {
					config.fileOpen("dmconfig.ini", dbname, "r+");
					config.procDelete("DB_CTIMO", 0);
					config.fileClose();
				}
			}
			if (conn != null) {
				conn.close();
				return true;//database is on
			}
			else {
				System.out.println("conn is null");
				return false;
			}
		}
		catch (SQLException sqle) {
			// SQLState 28000 signals an authorization failure; it is rethrown so callers can tell
			// bad credentials from a server that is down.
			if (sqle.getSQLState().equals("28000")) {
				throw sqle;
			}
			return false; // database is off
		}
		catch (Exception e) {
			return false; // database is off
		}
	}

	public static void shutdowndatabase(
		javax.swing.JDialog dlg,
		String name,
		String user,
		String psword)
		throws InsufficientPrivilegeException {

		Statement stmt = null;
		try {
			Class.forName(dbDriverName);
			JdmConfig config = new JdmConfig();

			// Returns without connecting or checking privileges.
			if (config.isTerminalServer(name)) {
				return; // terminal server mode does not need to shut down the database
			}

			System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
			System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
			String errlcode = LocaleManager.getErrlcode();
			String conStr = dbLogin + name + ";errlcode=" + errlcode;
			Connection conn = DriverManager.getConnection(conStr, user, psword);
			// Unlike initPrivilege, this uses the user name exactly as given, with no
			// upper-casing.
			UserPrivilege privilege = new UserPrivilege(conn, user, dlg);

			SvrmgrAuthority authority = new DefaultSvrmgrAuthority(privilege);
			if (!authority.isAboveDba()) {
				authority.errorIsNotDBA(dlg);
				conn.close();
				// Only SQLException and ClassNotFoundException are caught below, so this exception
				// reaches the caller.
				throw new InsufficientPrivilegeException();
			}

			// Closing under TERMINATE_DB stops the server; the mode is then reset so later closes
			// only disconnect.
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			conn.close();
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");

		}
		catch (SQLException sqle) {
			// Failed connects are printed only, so the caller gets no signal that the shutdown did
			// not happen.
			System.out.println(sqle.getMessage());
		}
		catch (ClassNotFoundException ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * @return the isConnected
	 */
	public boolean isConnected() {
		return this.isConnected;
	}

	/**
	 * @return		file version
	 */
	public float getFileVersion() {
		Float tmp = fileversion;
		if (tmp == null) {
			// For example, a connection opened in create mode returns before getVersion, so this
			// yields 0.
			return 0.0F;
		}
		return tmp.floatValue();
	}

	private boolean getIDCAP() throws SQLException {
		boolean result = false;

		int value = ((JdbcOdbcConnection) dbconn).getOptionInt(28);
		// Any value other than 1 counts as not IDCAP.
		if (value == 1) {
			result = true;
		}

		return result;
	}

	/**
	 * @return		true if the user name is IDCAP
	 */
	public boolean isIDCAP() {
		return isIDCAP;
	}

	private void setIDCAP(boolean isIDCAP) {
		this.isIDCAP = isIDCAP;
	}
}
