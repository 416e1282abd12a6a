// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): DBMaker's built-in functions and the work of
// its CHECK / REBUILD INDEX statements, as Java methods that catalog.sql declares as H2 function aliases. They run in
// the JVM holding the database (the tool's, or dmserver's), on the caller's connection.
package dbmaker.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.h2.engine.Database;
import org.h2.engine.RightOwner;
import org.h2.engine.Role;
import org.h2.engine.SessionLocal;
import org.h2.engine.User;
import org.h2.jdbc.JdbcConnection;
import org.h2.tools.SimpleResultSet;
import org.h2.value.ValueVarchar;

import zenvedex.dbalib;

public final class DmFunctions {

	private DmFunctions() {
	}

	/** H2's path of the database without suffix: DB_DBDIR/DB. */
	private static String databasePath(Connection c) throws SQLException {
		return queryString(c, "CALL DATABASE_PATH()");
	}

	private static String queryString(Connection c, String sql, String... args) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				ps.setString(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
		finally {
			ps.close();
		}
	}

	private static List<String> queryList(Connection c, String sql, String... args) throws SQLException {
		List<String> list = new ArrayList<String>();
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			ps.setString(i + 1, args[i]);
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			list.add(rs.getString(1));
		ps.close();
		return list;
	}

	/**
	 * Rows of SYSTEM.SYSAUTHUSER (USER_NAME, DBA, RESOURCE) from H2's users and their roles SYSDBA / DBA /
	 * RESOURCE; SYSADM is DBA 2.
	 */
	public static ResultSet authUsers(Connection c) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("USER_NAME", Types.VARCHAR, 128, 0);
		rs.addColumn("DBA", Types.SMALLINT, 5, 0);
		rs.addColumn("RESOURCE", Types.SMALLINT, 5, 0);
		if (c.getMetaData().getURL().equals("jdbc:columnlist:connection"))
			return rs;
		Database db = session(c).getDatabase();
		for (RightOwner o : db.getAllUsersAndRoles()) {
			if (!(o instanceof User))
				continue;
			int dba = o.getName().equals("SYSADM") || granted(db, o, "SYSDBA") ? 2 : granted(db, o, "DBA") ? 1 : 0;
			rs.addRow(o.getName(), dba, dba > 0 || granted(db, o, "RESOURCE") ? 1 : 0);
		}
		return rs;
	}

	private static boolean granted(Database db, RightOwner o, String role) {
		Role r = db.findRole(role);
		return r != null && o.isRoleGranted(r);
	}

	/** GETSYSINFO(key): DBDIR = the database directory; LCODE = 10 (UTF-8); LICENSE: no limit. */
	public static String getSysInfo(Connection c, String key) throws SQLException {
		if ("DBDIR".equalsIgnoreCase(key))
			return new File(databasePath(c)).getParent();
		if ("LCODE".equalsIgnoreCase(key)) // jdba A3 database page
			return "10";
		if ("LICENSE".equalsIgnoreCase(key))
			return "Unlimited";
		if ("CLILCODE".equalsIgnoreCase(key)) // A8: the client's code, a charset name (CLOB/NCLOB files)
			return "UTF-8";
		return null;
	}

	/** GETFILENAME(logical file): the physical file of a SYSTEM.SYSFILE row; the H2 file for the database's own. */
	public static String getFileName(Connection c, String logical) throws SQLException {
		List<String> rows = queryList(c, "SELECT COALESCE(PHYSICAL_NAME, '') FROM SYSTEM.SYSFILE WHERE FILE_NAME = ?", logical);
		if (rows.isEmpty())
			return null;
		return rows.get(0).length() > 0 ? rows.get(0) : databasePath(c) + ".mv.db";
	}

	/**
	 * GETSYSTEMOPTION(name, out value): the value set by SETSYSTEMOPTION, else keyword DB_name of the database's
	 * dmconfig.ini section as written, else DBMaker's default (DEFAULTS), else null. The value is the result (H2 hands
	 * it to the out parameter).
	 */
	public static String getSystemOption(Connection c, String name, String out) throws SQLException {
		List<String> set = queryList(c, "SELECT OPTION_VALUE FROM SYSTEM.DMSYSOPTION WHERE OPTION_NAME = UPPER(?)", name);
		if (!set.isEmpty())
			return set.get(0);
		String value = config(c).get("DB_" + name.toUpperCase());
		return value != null ? value : DEFAULTS.get(name.toUpperCase());
	}

	/**
	 * DBMaker's values of the options a dmconfig.ini section may leave out, where a tool reads them: LGSVR (no log
	 * server: jdba table page), CTBLM (lock mode of new tables, 0 page); S8, A31: the run-time
	 * setting dialog's keywords it has no default of its own for, as the configuration tool (NorviRix) gives them;
	 * A26 Sync Auto Index: IDXSV (0: the auto-index server is off).
	 */
	private static final Map<String, String> DEFAULTS = new HashMap<String, String>();
	static {
		String[] d = {"LGSVR", "0", "CTBLM", "0", "FBKTM", "1970/01/01 00:00:00", "BKTIM", "1970/01/01 00:00:00",
			"LGERR", "3", "LGSTM", "5", "LGSYS", "0", "LGFSZ", "100", "LGFNO", "20", "LGSQL", "2", "LGPLN", "0",
			"LGPAR", "0", "LGLCK", "0", "LGZIP", "0", "LGDAY", "30", "CLILCODE", "DEFAULT", "ERRLCODE", "DEFAULT",
			"IDXSV", "0"};
		for (int i = 0; i < d.length; i += 2)
			DEFAULTS.put(d[i], d[i + 1]);
	}

	/**
	 * The keywords (upper case) of the database's dmconfig.ini section and their values as written, in the file's
	 * order: GETSYSTEMOPTION and SYSTEM.SYSCONFIG (jdba A27 system configuration page).
	 */
	static Map<String, String> config(Connection c) throws SQLException {
		Map<String, String> keys = new LinkedHashMap<String, String>();
		dbalib lib = new dbalib();
		long[] h = new long[2];
		String db = new File(databasePath(c)).getName();
		if (lib.procFileOpen(h, new byte[2048], "dmconfig.ini".getBytes(), db.getBytes(), "r".getBytes()) != 0)
			return keys;
		byte[] key = new byte[256];
		while (lib.procGetNextKey(h, key, key.length) == 0) {
			byte[] value = new byte[4096];
			if (lib.procGetPara(h, key, value, 51200, value.length) == 0 && new String(value).trim().length() > 0)
				keys.put(new String(key).trim().toUpperCase(), new String(value).trim());
		}
		lib.procFileClose(h);
		return keys;
	}

	/**
	 * DM_CONFIG(): the rows of SYSTEM.SYSCONFIG (KEYWORD, VALUE), see config; a keyword set at run time
	 * (SETSYSTEMOPTION) with that value; after the section's keywords, those it does not hold.
	 */
	public static ResultSet configRows(Connection c) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("KEYWORD", Types.VARCHAR, 128, 0);
		rs.addColumn("VALUE", Types.VARCHAR, 4096, 0);
		if (c.getMetaData().getURL().equals("jdbc:columnlist:connection"))
			return rs;
		Map<String, String> keys = config(c);
		Statement st = c.createStatement();
		for (ResultSet set = st.executeQuery("SELECT OPTION_NAME, OPTION_VALUE FROM SYSTEM.DMSYSOPTION"); set.next();)
			keys.put("DB_" + set.getString(1), set.getString(2));
		st.close();
		for (Map.Entry<String, String> e : keys.entrySet())
			rs.addRow(e.getKey(), e.getValue());
		return rs;
	}

	/**
	 * SETSYSTEMOPTION(name, value): sets a run-time option of the database; STS_ABORT stops session value's UPDATE
	 * STATISTICS; IDXSYNC (jdba A26 Sync Auto Index) is an action, not an option: this stand-in keeps no pending auto
	 * indexes, so it has nothing to build and nothing to keep (SYSCONFIG lists no DB_IDXSYNC).
	 */
	public static void setSystemOption(Connection c, String name, String value) throws SQLException {
		if ("IDXSYNC".equalsIgnoreCase(name))
			return;
		if ("STS_ABORT".equalsIgnoreCase(name)) {
			String key = stsKey(c, value.trim());
			synchronized (stsRun) {
				if (stsRun.containsKey(key))
					stsAbort.add(key);
			}
			return;
		}
		PreparedStatement ps = c.prepareStatement("MERGE INTO SYSTEM.DMSYSOPTION KEY(OPTION_NAME) VALUES (UPPER(?), ?)");
		ps.setString(1, name);
		ps.setString(2, value);
		ps.executeUpdate();
		ps.close();
	}

	/**
	 * CHECK CATALOG / CHECK DB / CHECK TABLESPACE ts / CHECK TABLE t: reads every row of the tables concerned (an unreadable or
	 * missing one fails with H2's SQLException). Returns the number of rows read.
	 */
	public static long check(Connection c, String kind, String name) throws SQLException {
		List<String> tables = new ArrayList<String>();
		if ("TABLE".equals(kind)) {
			tables.add(name);
		}
		else if ("TABLESPACE".equals(kind)) {
			String ts = ident(name);
			if (queryList(c, "SELECT TS_NAME FROM SYSTEM.SYSTABLESPACE WHERE TS_NAME = ?", ts).isEmpty())
				throw new SQLException("Tablespace " + name + " does not exist", "42S02");
			for (String t : queryList(c, "SELECT '\"' || REPLACE(TABLE_OWNER, '\"', '\"\"') || '\".\"' || REPLACE(TABLE_NAME, '\"', '\"\"') || '\"'"
					+ " FROM SYSTEM.SYSTABLE WHERE TS_NAME = ?", ts))
				tables.add(t);
		}
		else if ("DB".equals(kind)) { // jdba A3: CHECK DB reads every table of the database
			for (String t : queryList(c, "SELECT '\"' || REPLACE(TABLE_SCHEMA, '\"', '\"\"') || '\".\"' || REPLACE(TABLE_NAME, '\"', '\"\"') || '\"'"
					+ " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA' AND TABLE_TYPE = 'BASE TABLE'"))
				tables.add(t);
		}
		else {
			for (String t : queryList(c, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'SYSTEM'"))
				tables.add("SYSTEM.\"" + t + "\"");
		}
		long rows = 0;
		Statement st = c.createStatement();
		try {
			for (String t : tables) {
				ResultSet rs = st.executeQuery("SELECT * FROM " + t);
				while (rs.next())
					rows++;
				rs.close();
			}
		}
		finally {
			st.close();
		}
		return rows;
	}

	/** UPDATE STATISTICS (jdba A26, the whole database): the statistics of every user table. Returns their number. */
	public static int updateAllStatistics(Connection c) throws SQLException {
		List<String> tables = queryList(c, "SELECT '\"' || REPLACE(TABLE_SCHEMA, '\"', '\"\"') || '\".\"' || REPLACE(TABLE_NAME, '\"', '\"\"') || '\"'"
				+ " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'SYSTEM') AND TABLE_TYPE = 'BASE TABLE'");
		String key = stsKey(c, session(c).getId());
		long start = System.currentTimeMillis();
		try {
			for (int i = 0; i < tables.size(); i++) {
				stsRun.put(key, new long[] {start, i, tables.size()});
				DmTables.updateStatistics(c, tables.get(i));
			}
		}
		finally {
			statisticsEnd(c);
		}
		return tables.size();
	}

	/** The sessions (database:id) whose UPDATE STATISTICS is to stop: SETSYSTEMOPTION('STS_ABORT', id) (jdba A27). */
	private static final Set<String> stsAbort = Collections.synchronizedSet(new HashSet<String>());
	/** The UPDATE STATISTICS running in a session (database:id): its start, tables done, tables (1: one table). */
	private static final Map<String, long[]> stsRun = new ConcurrentHashMap<String, long[]>();

	static SessionLocal session(Connection c) {
		return (SessionLocal) ((JdbcConnection) c).getSession();
	}

	/** The key of session id of c's database in stsAbort and stsRun. */
	private static String stsKey(Connection c, Object id) {
		return session(c).getDatabase().getName() + ":" + id;
	}

	/**
	 * A step of UPDATE STATISTICS, before column col of cols of a table started at tableStart (jdba A27): stops with an
	 * error once SETSYSTEMOPTION('STS_ABORT', session) was called, else shows the progress as the session's SQL command,
	 * "[EXEC] update statistics // (total, start, elapsed, remaining, n%) (table, ...) (index, ...)" (StatisticsParser);
	 * the stand-in keeps no index statistics, its third part is the column being read.
	 */
	static void statisticsStep(Connection c, String table, long tableStart, String column, int col, int cols) throws SQLException {
		SessionLocal s = session(c);
		String key = stsKey(c, s.getId());
		if (stsAbort.remove(key))
			throw new SQLException("Update statistics aborted", "HY008");
		long now = System.currentTimeMillis();
		double done = (double) col / cols;
		long[] run = stsRun.get(key);
		String total = progress("total", run[0], now, (run[1] + done) / run[2]);
		s.setVariable("DM_LAST_SQL", ValueVarchar.get("[EXEC] update statistics // " + total + " "
				+ progress(table, tableStart, now, done) + " " + progress(column, now, now, 0)));
	}

	/** The start of UPDATE STATISTICS of a table: true when it runs on its own (not within a whole-database run). */
	static boolean statisticsBegin(Connection c, long start) {
		return stsRun.putIfAbsent(stsKey(c, session(c).getId()), new long[] {start, 0, 1}) == null;
	}

	/** The end of a run begun on its own: an abort that came after its last step is dropped. */
	static void statisticsEnd(Connection c) {
		String key = stsKey(c, session(c).getId());
		synchronized (stsRun) {
			stsRun.remove(key);
			stsAbort.remove(key);
		}
	}

	/** (name, start time, time taken, time left at this pace, percent done) */
	private static String progress(String name, long start, long now, double done) {
		long left = done > 0 ? (long) ((now - start) * (1 - done) / done) : 0;
		return "(" + name + ", " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)) + ", "
				+ duration(now - start) + ", " + duration(left) + ", " + (int) (done * 100) + "%)";
	}

	private static String duration(long ms) {
		long s = ms / 1000;
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/**
	 * REBUILD INDEX i FOR t: H2 keeps its indexes itself; the index must exist (indexes of the catalog are not
	 * modelled) and the table is read through.
	 */
	public static long rebuildIndex(Connection c, String index, String table) throws SQLException {
		// a user table's index (or ALL of them) through DmTables, which also enables a disabled index
		if (!table.toUpperCase().startsWith("SYSTEM."))
			return DmTables.setIndexState(c, index, table, 1, null);
		return check(c, "TABLE", table);
	}

	/** An identifier as stored: quoted as written, else upper-cased. */
	private static String ident(String name) {
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		return name.toUpperCase();
	}

	/** GETCPUNUMBER(out n) (jdba monitor, A27): the number of processors of the host. */
	public static int getCpuNumber(Integer out) {
		return Runtime.getRuntime().availableProcessors();
	}

	// ---- jmonitor (jobs M5/M12): the statistics history, see DmHistory ----

	/** SysInfoHistory(range mask, item mask): the history header and an item's samples as 4-byte ints. */
	public static byte[] sysInfoHistory(Connection c, String ranges, String items) {
		return DmHistory.result(session(c).getDatabase(), ranges, items, 4);
	}

	/** SysInfoHistory2(range mask, item mask): as SysInfoHistory, the samples as 8-byte longs (file version 5.3 on). */
	public static byte[] sysInfoHistory2(Connection c, String ranges, String items) {
		return DmHistory.result(session(c).getDatabase(), ranges, items, 8);
	}

	/** DM_SYSINFO_COUNTERS(): SYSINFO's counter rows (ID, INFO, VALUE), counted since the start or SET SYSINFO CLEAR. */
	public static ResultSet sysInfoCounters(Connection c) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("ID", Types.CHAR, 4, 0);
		rs.addColumn("INFO", Types.VARCHAR, 32, 0);
		rs.addColumn("VALUE", Types.VARCHAR, 256, 0);
		if (c.getMetaData().getURL().equals("jdbc:columnlist:connection"))
			return rs;
		long[] totals = DmHistory.of(session(c).getDatabase()).totals();
		for (int i = 0; i < DmHistory.COUNTED.length; i++)
			rs.addRow(String.format("%04d", 100 + DmHistory.COUNTED[i]), DmHistory.COUNTED_NAMES[i],
					String.valueOf(totals[DmHistory.COUNTED[i]]));
		return rs;
	}

	/** SET SYSINFO CLEAR (DM_SYSINFO_CLEAR()): SYSINFO's counters and the statistics history start again from zero. */
	public static int sysInfoClear(Connection c) {
		DmHistory.of(session(c).getDatabase()).clear();
		return 0;
	}
}
