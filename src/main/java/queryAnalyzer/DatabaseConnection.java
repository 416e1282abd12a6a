/*
 * Opens and holds one JDBC connection to a DBMaker database, choosing driver and connect modes
 * through system properties before connecting. After connecting it reads the server version, file
 * version and database directory, which the version checks load again on demand if they are still
 * missing. Failures inside the constructor are caught and printed, so callers must check
 * isConnected instead of catching exceptions. It also closes the connection, lists user names and
 * checks whether a name is a legal object name.
 */
package queryAnalyzer;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DatabaseConnection
{
	private Connection dbconn = null;
	private final String dbLogin_String = "jdbc:dbmaker:";
	private final String dbDriverName_String = "dbmaker.sql.JdbcOdbcDriver";
	public boolean isSecure = true;
	public String dbname = "";
	public String username = "";
	public boolean isConnected = false;
	private String db_dir = "";
	private int blob_frame_size = 0;
	private Float fileversion = null;
	private Float version = null;
	public boolean isIDCAP = true;
	private boolean startDB = false;
	private Component dlg = null;

	public DatabaseConnection(String databaseName, String userName,
							  String password)
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			dbname = databaseName;
			username = userName;
			Class.forName(dbDriverName_String);
			
			JdmConfig config = new JdmConfig();
			// Terminal-server databases use single-user mode; off Windows the driver also starts
			// the database itself, and startDB records this so that disconnect can terminate it.
			if (config.isTerminalServer(dbname))
			{
				System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
				if (!GuiUt.isWindows())
				{
					System.out.println("DM_CONNECT_MODE=START_DB");
					System.setProperty("DM_CONNECT_MODE", "START_DB");
					startDB = true;
				}
				else
				{
					System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
					System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
				}
			}
			else
			{
				System.out.println("DM_DRIVER_MODE=CLIENT_SERVER");
				System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
				System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
				System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
			}
			String errlcode = LocaleManager.getErrlcode();
			// For example, database "DEMO" gives "jdbc:dbmaker:DEMO;errlcode=" followed by the
			// locale's code.
			String conStr = dbLogin_String + dbname + ";errlcode=" + errlcode;
			dbconn = DriverManager.getConnection(conStr, username, password);
			dbconn.setAutoCommit(true);
			((JdbcOdbcConnection)dbconn).setOption(1126, 2);
			((JdbcOdbcConnection)dbconn).setOption(1136, 0);
			// isIDCAP is true only when driver option 28 reads 1.
			isIDCAP = (((JdbcOdbcConnection)dbconn).getOptionInt(28) == 1);

			getVersion();

			isConnected = true;

		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			isConnected = false;
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
			isConnected = false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			isConnected = false;
		}
		DbaObject.close(rs);
		DbaObject.close(stmt);
	}

	public boolean isFileVersionLater35()
	{
		// Loads the versions lazily if the constructor could not; a file version of 3.5 gives
		// false and 3.6 gives true.
		if (fileversion == null) {
			getVersion();
		}
		if ((fileversion != null) && (fileversion > 3.5F)) {
			return true;
		}
		return false;
	}

	public boolean isVersionLaterOrEqual36()
	{
		if (version == null) {
			getVersion();
		}
		// A version of exactly 3.6 passes, since the parsed float equals 3.6F.
		if ((version != null) && (version >= 3.6F)) {
			return true;
		}
		return false;
	}

	private void getVersion()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			JdmConfig config = new JdmConfig();
			int rc = config.fileOpen("dmconfig.ini", dbname, "r");
			// If dmconfig.ini cannot be opened, both versions stay null and the version checks
			// return false.
			if (rc != 0) {
				return;
			}
			db_dir = (String)config.getPara("DB_DBDIR", 4096);
			if (db_dir != null) {
				db_dir = db_dir.trim();
			}
			config.fileClose();

			stmt = dbconn.createStatement();

			rs = stmt.executeQuery(
					"SELECT VALUE FROM SYSTEM.SYSINFO WHERE INFO IN "
					+ "('FILE_VERSION', 'VERSION') ORDER BY ID");
			// Rows are ordered by ID, and the code takes the first row as VERSION and the second
			// as FILE_VERSION.
			if (rs.next()) {
				version = new Float(rs.getString(1));
			}
			if (rs.next()) {
				fileversion = new Float(rs.getString(1));
			}
			rs.close();

			// From 3.6 on, the directory reported by the server replaces the one read from
			// dmconfig.ini.
			if (version >= 3.6F) {
				rs = stmt.executeQuery(
						"SELECT GETSYSINFO('DBDIR') FROM SYSTEM.SYSINFO");
				if (rs.next()) {
					db_dir = rs.getString(1);
					if (db_dir != null) {
						db_dir = db_dir.trim();
					}
				}
				rs.close();
			}
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			GuiUt.showSQLException(dlg, null, sqle);
			DbaObject.close(rs);
		}
		DbaObject.close(stmt);
	}

	public Connection getDbConnection()
	{
		return dbconn;
	}

	public void disconnect()
	{
		try
		{
			if (dbconn != null) {
				// The database is terminated on close only when this object started it.
				if (startDB) {
					System.out.println("DM_DISCONNECT_MODE=TERMINATE_DB");
					System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
				}
				dbconn.close();
			}
		}
		catch (SQLException E)
		{
			E.printStackTrace();
			// Error 5307 is printed but not shown to the user.
			if (E.getErrorCode() == 5307) {
				return;
			}
			GuiUt.showSQLException(QueryFrame.frame, null, E);
		}
	}

	public void setDBDir(String db_dir)
	{
		if (db_dir != null) {
			this.db_dir = db_dir.trim();
		}
		else {
			this.db_dir = db_dir;
		}
	}
	public String getDBDir() {
		return db_dir;
	}

	public void setBlobFrameSize(int size) {
		blob_frame_size = size;
	}
	public int getBlobFrameSize() {
		return blob_frame_size;
	}

	public Vector<String> getUserNames()
	{
		Statement stmt = null;
		ResultSet rs = null;
		Vector<String> v = new Vector();
		try
		{
			stmt = dbconn.createStatement();
			rs = stmt.executeQuery("SELECT USER_NAME FROM SYSAUTHUSER");
			while (rs.next())
			{
				v.addElement(rs.getString(1));
			}
			rs.close();
			stmt.close();
		}
		catch (SQLException exc)
		{
			exc.printStackTrace();
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		// An empty entry always sits at index 0, so after a query failure the list holds only "".
		v.insertElementAt("", 0);
		return v;
	}

	/**
	 * The first character must be a letter or underscore, and later ones letters, digits or
	 * underscores: "_a1" passes, while "1a" and "a b" fail. An empty string passes, since the loop
	 * never runs.
	 */
	public boolean isLegalDatabaseObjectName(String s)
	{
		boolean b = true;
		int size = s.length();
		for (int i = 0; i < size; i++)
		{
			char c = s.charAt(i);
			if ( (i == 0) &&
					((Character.isLetter(c)) || (c == '_'))
					) {
				b = true;
			}
			else if (i == 0) {
				b = false;
				break;
			}
			else if (Character.isSpaceChar(c)) {
				b = false;
				break;
			}
			else if ((!Character.isLetterOrDigit(c)) && (c != '_')) {
				b = false;
				break;
			} else {
				b = true;
			}
		}
		return b;
	}



}
