// Stand-in for DBMaker's JDBC driver dbmaker.sql.JdbcOdbcDriver (dmjdbc30.jar), which cannot be had:
// a working driver that hands every statement on to an H2 database (com.h2database:h2).
package dbmaker.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import zenvedex.dbalib;

/**
 * URL {@code jdbc:dbmaker:DB[;k=v...]}. The section DB of dmconfig.ini gives DB_DBDIR (the H2 file is DB_DBDIR/DB),
 * DB_SVADR / DB_PTNUM (the server of {@code dmserver DB}) and DB_USRID. The system properties the tools set before
 * connecting choose the mode: DM_DRIVER_MODE SINGLE_USER (embedded) or CLIENT_SERVER (H2 TCP on DB_PTNUM);
 * DM_CONNECT_MODE CREATE_DB (creates the database and its catalog) or any other (opens an existing one).
 */
public class JdbcOdbcDriver implements Driver {

	static final String PREFIX = "jdbc:dbmaker:";
	static final String CATALOG = "classpath:/dbmaker/sql/catalog.sql";
	private static final org.h2.Driver H2 = new org.h2.Driver();

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		}
		catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The keys of a database's dmconfig.ini section this stand-in uses. */
	static class Section {
		String name, dbdir, svadr, usrid;
		int ptnum;
		List<String> jnfil = new ArrayList<String>();

		/** H2 database path (without suffix) of the section: DB_DBDIR/DB. */
		String path() {
			return new File(dbdir == null || dbdir.length() == 0 ? "." : dbdir, name).getAbsolutePath();
		}

		/** The journal files: those DB_JNFIL names (a name without a path in DB_DBDIR), else DB_DBDIR/DB.JNL. */
		List<File> journals() {
			List<File> files = new ArrayList<File>();
			for (String n : jnfil)
				files.add(n.indexOf(File.separatorChar) >= 0 ? new File(n) : new File(new File(path()).getParentFile(), n));
			if (files.isEmpty())
				files.add(new File(path() + ".JNL"));
			return files;
		}
	}

	/** Reads the section of dmconfig.ini through zenvedex.dbalib. */
	static Section readSection(String db) throws SQLException {
		dbalib lib = new dbalib();
		long[] h = new long[2];
		if (lib.procFileOpen(h, new byte[2048], "dmconfig.ini".getBytes(), db.getBytes(), "r".getBytes()) != 0)
			throw new SQLException("Database " + db + " has no section in dmconfig.ini", "08001");
		Section s = new Section();
		s.name = db;
		s.dbdir = unquote(getPara(lib, h, "DB_DBDIR"));
		s.svadr = getPara(lib, h, "DB_SVADR");
		s.usrid = getPara(lib, h, "DB_USRID");
		int[] port = new int[1];
		if (lib.procGetParaInt(h, "DB_PTNUM".getBytes(), port, 8192) == 0)
			s.ptnum = port[0];
		byte[] names = new byte[8 * 256];
		if (lib.procGetPara(h, "DB_JNFIL".getBytes(), names, 53504, names.length) == 0)
			for (int i = 0; i < names.length; i += 256)
				if (new String(names, i, 256).trim().length() > 0)
					s.jnfil.add(new String(names, i, 256).trim());
		lib.procFileClose(h);
		return s;
	}

	/** A character keyword of an open section, null when absent. */
	static String getPara(dbalib lib, long[] h, String key) {
		byte[] b = new byte[4096];
		if (lib.procGetPara(h, key.getBytes(), b, 4096, b.length) != 0)
			return null;
		String v = new String(b).trim();
		return v.length() == 0 ? null : v;
	}

	private static String unquote(String s) {
		if (s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\""))
			return s.substring(1, s.length() - 1);
		return s;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String db = url.substring(PREFIX.length()).split(";")[0].trim();
		Section s = readSection(db);
		String user = info.getProperty("user");
		if (user == null || user.length() == 0)
			user = s.usrid != null ? s.usrid : "SYSADM";
		Properties p = new Properties();
		p.setProperty("user", user);
		p.setProperty("password", info.getProperty("password", ""));

		String driverMode = System.getProperty("DM_DRIVER_MODE", s.svadr == null ? "SINGLE_USER" : "CLIENT_SERVER");
		boolean create = "CREATE_DB".equals(System.getProperty("DM_CONNECT_MODE"));
		boolean clientServer = "CLIENT_SERVER".equals(driverMode) && !create;
		Connection h2;
		if (clientServer) {
			if (s.svadr == null || s.ptnum == 0)
				throw new SQLException("Database " + db + " has no DB_SVADR/DB_PTNUM in dmconfig.ini", "08001");
			h2 = open("jdbc:h2:tcp://" + s.svadr + ":" + s.ptnum + "/" + db + ";IFEXISTS=TRUE", p);
		}
		else if (create) {
			File file = new File(s.path() + ".mv.db");
			if (file.exists())
				throw new SQLException("Database " + db + " already exists: " + file, "42000");
			file.getParentFile().mkdirs();
			h2 = open("jdbc:h2:" + s.path(), p);
			try {
				Statement st = h2.createStatement();
				st.execute("RUNSCRIPT FROM '" + CATALOG + "'");
				st.close();
				// the journal files the section names are made with the database (Delete Database removes them)
				for (File j : s.jnfil.isEmpty() ? new ArrayList<File>() : s.journals())
					j.createNewFile();
			}
			catch (java.io.IOException e) {
				h2.close();
				file.delete();
				throw new SQLException("Cannot create the journal file: " + e.getMessage(), "HY000");
			}
			catch (SQLException e) {
				h2.close();
				file.delete();
				throw e;
			}
		}
		else {
			try {
				h2 = open("jdbc:h2:" + s.path() + ";IFEXISTS=TRUE", p);
			}
			catch (SQLException e) {
				if (e.getErrorCode() != 90020) // the file is held: by its server (dmserver), or another single-user open
					throw e;
				throw new SQLException("Database " + db + " is already started", e.getSQLState(), e.getErrorCode(), e);
			}
		}
		return new JdbcOdbcConnection(h2, clientServer ? s : null);
	}

	/**
	 * Opens an H2 connection without H2's trace file (the database's files are only those SYSTEM.SYSFILE names);
	 * that setting needs admin rights when the database is open already, so other users connect without it.
	 */
	private static Connection open(String url, Properties p) throws SQLException {
		try {
			return H2.connect(url + ";TRACE_LEVEL_FILE=0", p);
		}
		catch (SQLException e) {
			if (e.getErrorCode() != 90040)
				throw e;
			return H2.connect(url, p);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 5;
	}

	public int getMinorVersion() {
		return 4;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
