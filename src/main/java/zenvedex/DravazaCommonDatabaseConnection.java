/*
 * Opens or wraps a JDBC connection to a named database and records facts about that session. The
 * second constructor loads the driver class and sets the DM_DRIVER_MODE and DM_CONNECT_MODE system
 * properties from what JdmConfig reports for the database and from the OS. It then connects with a
 * URL built from the prefix, name and locale errlcode. Both constructors end in init, which
 * configures the connection, reads the IDCAP and TDE flags and builds a UserPrivilege; isConnected
 * comes from that last step. Version numbers and the database directory are read lazily, and
 * errors are reported through GuiUt dialogs parented on dlg rather than thrown.
 */
package zenvedex;

import zenvedex.locale.LocaleManager;
import zenvedex.privilege.UserPrivilege;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DravazaCommonDatabaseConnection implements CommonDatabaseConnectionInterface {
	private Connection dbconn = null;
	private final String dbLogin_String = "jdbc:dbmaker:";
	private final String dbDriverName_String = "dbmaker.sql.JdbcOdbcDriver";
	public String dbname = "", username = "";
	public String password = null;
	public boolean isConnected = false;

	private String db_dir = "";
	private Float fileversion = null, version = null;
	public boolean isDBA = false;
	private Component dlg = null;
	private boolean isIDCAP = true;
	private boolean startDB = false;
	private boolean isTDE = false;
	private UserPrivilege userPrivilege = null;

	public DravazaCommonDatabaseConnection(String databaseName, String userName, String password, Connection conn) {

		dbconn = conn;
		dbname = databaseName;
		username = userName;
		this.password = password;

		init();

	}

	/**
	 * startDB becomes true only for a terminal-server database on a non-Windows OS, and disconnect
	 * relies on it to choose the disconnect mode.
	 */
	public DravazaCommonDatabaseConnection(String databaseName, String userName, String password, Component dlg) {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			this.dbname = databaseName;
			this.username = userName;
			this.password = password;
			this.dlg = dlg;

			Class.forName(dbDriverName_String);
			JdmConfig config = new JdmConfig();
			if (config.isTerminalServer(dbname)) {
				System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
				if (!GuiUt.isWindows()) {
					System.setProperty("DM_CONNECT_MODE", "START_DB");
					this.startDB = true;
				} else
					System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
			} else {
				System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
				System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
			}

			String errlcode = LocaleManager.getErrlcode();
			// For a database named MYDB the URL is "jdbc:dbmaker:MYDB;errlcode=" followed by the
			// code LocaleManager returns.
			String conStr = dbLogin_String + dbname + ";errlcode=" + errlcode;
			this.dbconn = DriverManager.getConnection(conStr, userName, password);

			init();
		} catch (SQLException sqle) {
			GuiUt.showSQLException(dlg, null, sqle);
			isConnected = false;
		} catch (ClassNotFoundException ex) {
			GuiUt.showErrorDlg(dlg, ex.getMessage(), null);
			isConnected = false;
		} catch (Exception ex) {
			GuiUt.showErrorDlg(dlg, ex.getMessage(), null);
			isConnected = false;
		}

		DbaObject.close(rs);
		DbaObject.close(stmt);
	}

	private void init() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			this.dbconn.setAutoCommit(true);
			((JdbcOdbcConnection) (JdbcOdbcConnection) this.dbconn).setOption(1126, 2);
			((JdbcOdbcConnection) (JdbcOdbcConnection) this.dbconn).setOption(1136, 0);
			// The IDCAP flag must be read before initPrivilege, because it decides whether the
			// user name is upper-cased.
			setIDCAP(getIDCAP()); // IDCAP
			this.isTDE = getTDE();
			// Only the privilege step sets isConnected to true; an exception earlier in init
			// leaves it false.
			isConnected = initPrivilege(dbconn, username, dlg);
		} catch (SQLException sqle) {
			GuiUt.showSQLException(dlg, null, sqle);
			isConnected = false;
		} catch (Exception ex) {
			GuiUt.showErrorDlg(dlg, ex.getMessage(), null);
			isConnected = false;
		}
		DbaObject.close(rs);
		DbaObject.close(stmt);
	}

	/**
	 * With IDCAP on, a user name "admin" is looked up as "ADMIN". Only an SQLException gives
	 * false; other exceptions reach init's generic catch.
	 */
	private boolean initPrivilege(Connection conn, String userName, Component comp) {
		boolean result = true;
		try {
			if (isIDCAP()) {
				userName = userName.toUpperCase();
			}
			setUserPrivilege(new UserPrivilege(conn, userName, comp));
		} catch (SQLException ex) {
			result = false;
			ex.printStackTrace();
		}

		return result;
	}

	public UserPrivilege getUserPrivilege() {
		return userPrivilege;
	}

	private void setUserPrivilege(UserPrivilege userPrivilege) {
		this.userPrivilege = userPrivilege;
	}

	/**
	 * A file version of 3.5 gives false and 3.51 gives true; an unread version counts as false.
	 */
	public boolean isFileVersionLater35() {
		if (fileversion != null && fileversion.floatValue() > 3.5f)
			return true;
		return false;
	}

	public boolean isVersionLaterOrEqual36() {
		if (version != null && version.floatValue() >= 3.6f)
			return true;
		return false;
	}

	/**
	 * Returns 0 when disconnected or when the lookup fails, and otherwise caches the value after
	 * the first query.
	 */
	public float getFileVersion() {
		if (!isConnected) return 0f;
		if (fileversion != null)
			return fileversion.floatValue();

		getVersion();
		if (fileversion != null)
			return fileversion.floatValue();

		return 0f;
	}

	public float getDBMakerVersion() {
		if (!isConnected) return 0f;
		if (version != null)
			return version.floatValue();

		getVersion();
		if (version != null)
			return version.floatValue();

		return 0f;
	}

	private void getVersion() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			this.db_dir = JdmConfig.getDBDir(dbname);
			stmt = this.dbconn.createStatement();
			// The first row in ID order goes to version and the second to fileversion, so the
			// mapping depends on that ordering.
			rs = stmt.executeQuery("select VALUE from SYSTEM.SYSINFO WHERE INFO in ('FILE_VERSION', 'VERSION') ORDER BY ID");
			if (rs.next()) {
				this.version = new Float(rs.getString(1));
			}
			if (rs.next()) {
				this.fileversion = new Float(rs.getString(1));
			}
			rs.close();

			// From version 3.6 on, the server-reported DBDIR replaces the directory taken from
			// JdmConfig.
			if (this.version.floatValue() >= 3.6f) {
				rs = stmt.executeQuery("SELECT GETSYSINFO('DBDIR') FROM SYSTEM.SYSINFO");
				if (rs.next()) {
					this.db_dir = rs.getString(1);
					if (this.db_dir != null)
						this.db_dir = this.db_dir.trim();
				}
				rs.close();
			}
		} catch (SQLException sqle) {
			GuiUt.showSQLException(dlg, null, sqle);
		}

		DbaObject.close(rs);
		DbaObject.close(stmt);
	}

	@Override
	public Connection getDbConnection() {
		return dbconn;
	}

	@Override
	public void disconnect() {
		try {
			if (dbconn != null) {
				if (this.startDB) {
					System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
				}
				try {
					dbconn.close();
				} finally {
					// only this close terminates the database started in single-user mode
					if (this.startDB)
						System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
				}
				this.isConnected = false;
				this.dbconn = null;
			}

		} catch (SQLException E) {
			// An error with code 5307 returns silently, with no dialog, leaving isConnected and
			// dbconn unchanged.
			if (E.getErrorCode() == 5307)
				return;
			GuiUt.showSQLException(dlg, null, E);
			this.isConnected = false;
		}
	}

	/**
	 * Trims surrounding blanks, so " /db " is stored as "/db"; null is kept as null.
	 */
	public void setDBDir(String db_dir) {
		if (db_dir != null)
			this.db_dir = db_dir.trim();
		else
			this.db_dir = db_dir;
	}

	public String getDBDir() {
		return this.db_dir;
	}

	@Override
	public void setAutoCommit(boolean b) {
		try {
			this.dbconn.setAutoCommit(b);
		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		}
	}

	/**
	 * Returns 0 when the driver raises an SQLException.
	 */
	public long getHDBC() {
		try {
			return ((JdbcOdbcConnection) dbconn).getHDBC();
		} catch (SQLException e) {
			return 0;
		}
	}

	@Override
	public boolean isConnected() {
		return this.isConnected;
	}

	@Override
	public String getDatabaseName() {
		return this.dbname;
	}

	@Override
	public String getUserName() {
		return this.username;
	}

	/**
	 * @return Returns the isIDCAP.
	 */
	private boolean getIDCAP() throws SQLException {
		// Driver option 28 must equal exactly 1 for the flag to be true; any other value gives
		// false.
		boolean result = false;
		int value = ((JdbcOdbcConnection) this.dbconn).getOptionInt(28);
		if (value == 1)
			result = true;

		return result;
	}

	/**
	 * True only when the SYSINFO row with ID '0725' exists and its trimmed value equals OPEN in
	 * any case. A missing row or an SQLException gives false.
	 */
	private boolean getTDE() throws SQLException {
		boolean result = false;
		try {
			Statement stmt = dbconn.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT VALUE FROM SYSINFO WHERE ID = '0725'");

			String tdeOpen = null;
			if (rs.next()) {
				tdeOpen = rs.getString(1).trim();
				if (tdeOpen.compareToIgnoreCase("OPEN") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the isTDE
	 */
	public boolean isTDE() {
		return isTDE;
	}

	/**
	 * @return Returns the isIDCAP.
	 */
	public boolean isIDCAP() {
		return this.isIDCAP;
	}

	/**
	 * @param isIDCAP The isIDCAP to set.
	 */
	private void setIDCAP(boolean isIDCAP) {
		this.isIDCAP = isIDCAP;
	}
}
