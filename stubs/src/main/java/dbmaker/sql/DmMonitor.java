// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): what jdba's monitor pages, query analyzer and
// TDE dialogs (jobs A27, A29, A31) ask of the DBMaker server, done with what H2 knows: object ids as text,
// pending (prepared, in-doubt) transactions and their commit / abort, the execution plan, encrypted columns.
package dbmaker.sql;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.engine.Database;
import org.h2.engine.SessionLocal;
import org.h2.index.Index;
import org.h2.mvstore.MVMap;
import org.h2.mvstore.tx.Transaction;
import org.h2.table.Table;
import org.h2.tools.SimpleResultSet;

import com.google.gson.JsonObject;

public final class DmMonitor {

	/** DBMaker's XID format of its own global transactions: the id is the text of GLBTRANXID. */
	static final int XID_FORMATID = 22873;

	private DmMonitor() {
	}

	/** OIDTOSTR(oid, format): the stand-in's object ids are text already ('owner.table'). */
	public static String oidToStr(String oid, int format) {
		return oid;
	}

	/**
	 * GLBTRANXID of SYSPENDTRANX: an in-doubt transaction's name in 128 bytes, then its length (gtrid) and 0 (bqual),
	 * as jdba's pending-transactions page reads it (bytes 128 and 129).
	 */
	public static byte[] globalTranxId(String name) {
		byte[] id = new byte[130];
		byte[] b = name.getBytes(StandardCharsets.UTF_8);
		int n = Math.min(b.length, 128);
		System.arraycopy(b, 0, id, 0, n);
		id[128] = (byte) n;
		return id;
	}

	/** The times at which the transactions were prepared, by name ("yyyy/MM/dd HH:mm:ss"), kept in the database's file. */
	private static MVMap<String, String> preparedTimes(Connection c) {
		return DmFunctions.session(c).getDatabase().getStore().getMvStore().openMap("dm.preparedTimes");
	}

	/** DM_PREPARED(name), run before PREPARE COMMIT name (DmSqlRewrite; A27): notes the time of it. */
	public static int prepared(Connection c, String name) {
		preparedTimes(c).put(DmTables.ident(name), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
		return 0;
	}

	/** DM_PREPARED_TIME(name): SYSPENDTRANX.PREPAREDTIME, when the in-doubt transaction name was prepared. */
	public static String preparedTime(Connection c, String name) {
		return preparedTimes(c).get(name);
	}

	/**
	 * setOption(0x585 commit / 0x586 abort, xid): ends an in-doubt transaction. The XID is formatID, gtrid length,
	 * bqual length (4 bytes each, machine order) and the data, as zenvedex.dbalib.getXID packs it.
	 */
	static void endPending(Connection h2, boolean commit, byte[] xid) throws SQLException {
		ByteBuffer b = ByteBuffer.wrap(xid).order(ByteOrder.nativeOrder());
		// An XA XID is matched by formatID, gtrid and bqual together. Here only the gtrid bytes
		// name the transaction: the formatID is skipped unchecked and the bqual length is never
		// read.
		b.getInt();
		int gtrid = b.getInt();
		String name = new String(xid, 12, Math.max(0, Math.min(gtrid, xid.length - 12)), StandardCharsets.UTF_8);
		Statement st = h2.createStatement();
		try {
			st.execute((commit ? "COMMIT" : "ROLLBACK") + " TRANSACTION \"" + name.replace("\"", "\"\"") + "\"");
		}
		finally {
			st.close();
		}
	}

	/** A table of an H2 plan with H2's comment on how it is read: table, optional alias, comment. */
	private static final Pattern SCAN = Pattern.compile(
			"(INNER JOIN|LEFT OUTER JOIN|RIGHT OUTER JOIN|JOIN|FROM|UPDATE|INTO)\\s+(\"[^\"]+\"\\.\"[^\"]+\")(?:\\s+\"[^\"]+\")?\\s*/\\*\\s*(.*?)\\s*\\*/",
			Pattern.DOTALL);

	/**
	 * The execution plan of a statement (getOptionBytes(1105) after setOption(1104, 3)): H2's EXPLAIN in the JSON
	 * layout the query analyzer draws (executionPlan.SingleExecutePlanPanel): a "Query Block" with the method and a
	 * "Scan Block n" per table, its scan type (table scan or index scan), index and condition, and the join type.
	 * Statements H2 can't explain have no plan (empty).
	 */
	static byte[] plan(Connection h2, String sql) {
		String explain;
		try {
			Statement st = h2.createStatement();
			try {
				ResultSet rs = st.executeQuery("EXPLAIN " + sql);
				rs.next();
				explain = rs.getString(1);
			}
			finally {
				st.close();
			}
		}
		catch (SQLException e) {
			return new byte[0];
		}
		JsonObject query = new JsonObject();
		query.addProperty("Method", explain.trim().split("\\s+")[0]);
		Matcher m = SCAN.matcher(explain);
		int n = 0;
		while (m.find()) {
			JsonObject scan = new JsonObject();
			scan.addProperty("Table Name", m.group(2).replace("\"", ""));
			String how = m.group(3).split("\n")[0].trim();
			if (how.endsWith(".tableScan")) {
				scan.addProperty("Scan Type", "Table Scan");
			}
			else {
				int colon = how.indexOf(':');
				scan.addProperty("Scan Type", "Index Scan");
				scan.addProperty("Index", (colon < 0 ? how : how.substring(0, colon)).trim());
				if (colon >= 0)
					scan.addProperty("Condition", how.substring(colon + 1).trim());
			}
			if (m.group(1).endsWith("JOIN"))
				scan.addProperty("Type", m.group(1));
			query.add("Scan Block " + (++n), scan);
		}
		JsonObject root = new JsonObject();
		root.add("Query Block", query);
		return root.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * ALTER TABLE t MODIFY (c ENCRYPT|DECRYPT, ...): transparent data encryption of columns. H2 encrypts whole
	 * database files only, so the columns are recorded as encrypted (SYSCOLUMN.RESERVE5 bit 8) and read as before.
	 */
	public static int tde(Connection h2, String table, String columns) throws SQLException {
		String[] t = DmTables.split(h2, table);
		Matcher m = Pattern.compile("(\"(?:[^\"]|\"\")*\"|[^\\s,\"]+)\\s+(ENCRYPT|DECRYPT)", Pattern.CASE_INSENSITIVE)
				.matcher(columns);
		while (m.find()) {
			String c = DmTables.ident(m.group(1));
			java.sql.PreparedStatement ps = h2.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS"
					+ " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?");
			ps.setString(1, t[0]);
			ps.setString(2, t[1]);
			ps.setString(3, c);
			ResultSet rs = ps.executeQuery();
			rs.next();
			boolean exists = rs.getInt(1) > 0;
			ps.close();
			if (!exists)
				throw new SQLException("Column " + c + " not found in " + t[0] + "." + t[1], "42S22");
			ps = h2.prepareStatement(m.group(2).equalsIgnoreCase("ENCRYPT")
					? "MERGE INTO SYSTEM.DMENCRYPTCOL KEY(TABLE_OWNER, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?)"
					: "DELETE FROM SYSTEM.DMENCRYPTCOL WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?");
			ps.setString(1, t[0]);
			ps.setString(2, t[1]);
			ps.setString(3, c);
			ps.executeUpdate();
			ps.close();
		}
		return 0;
	}

	/**
	 * A statement's text, kept as its session's last SQL command (@DM_LAST_SQL) before it runs: H2 shows only the
	 * running statement, jdba's session page (A27) the last one (SYSUSER.SQL_CMD through sessionSql); with
	 * its start and the rows fetched since the last report (DmSessions.statement).
	 */
	static String lastSql(JdbcOdbcConnection con, String sql) throws SQLException {
		figures(con, "CALL SYSTEM.DM_STATEMENT(?, ?)", sql, con.scanned.getAndSet(0));
		return sql;
	}

	/** The rows a statement the driver ran changed, for its session's figures (DmSessions.changed). */
	static void changed(JdbcOdbcConnection con, String sql, int rows) throws SQLException {
		figures(con, "CALL SYSTEM.DM_CHANGED(?, ?)", sql, rows);
	}

	/** The rows fetched through the driver since the last report (DmSessions.scanned); none once it closed. */
	static void scanned(JdbcOdbcConnection con) {
		long n = con.scanned.getAndSet(0);
		try {
			if (n > 0 && !con.d.isClosed())
				figures(con, "CALL SYSTEM.DM_SCANNED(?)", n);
		}
		catch (SQLException e) {
			// the session is gone (killed)
		}
	}

	/** Calls a function of the session's figures. */
	private static void figures(JdbcOdbcConnection con, String call, Object... args) throws SQLException {
		java.sql.PreparedStatement ps = con.d.prepareStatement(call);
		try {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ps.execute();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * SYSLOCK (jdba lock page and lock graph, A27): H2's table locks, a row per session and table, 'owner.table'
	 * as object id. A lock held is GRANT with its mode (READ shared, WRITE exclusive, as H2's LOCKS); the table a session
	 * waits for is WAIT with the mode it holds there and the mode it asks for: WRITE for a row another transaction has
	 * changed (H2 locks the rows it changes), or, for the table's own lock, WRITE while others share it, else READ.
	 */
	public static ResultSet locks(Connection c) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		for (String col : new String[] {"LK_OBJECT_ID", "LK_GRAN", "LK_STATUS", "LK_CURRENT_MODE", "LK_NEW_MODE", "TABLE_ID"})
			rs.addColumn(col, Types.VARCHAR, 256, 0);
		rs.addColumn("HOLD_LK_CONNECTION", Types.INTEGER, 10, 0);
		if (c.getMetaData().getURL().equals("jdbc:columnlist:connection"))
			return rs;
		Database db = DmFunctions.session(c).getDatabase();
		for (SessionLocal s : db.getSessions(false)) {
			Table waits = s.getWaitForLock();
			String asks = waits == null ? null : waits.isLockedExclusively() ? "READ" : "WRITE";
			Table row = blockingTable(db, s.getTransaction());
			if (row != null) {
				waits = row;
				asks = "WRITE";
			}
			for (Table t : s.getLocks())
				if (t != waits)
					lockRow(rs, t, "GRANT", t.isLockedExclusivelyBy(s) ? "WRITE" : "READ", "", s);
			if (waits != null)
				lockRow(rs, waits, "WAIT", !s.getLocks().contains(waits) ? "" : waits.isLockedExclusivelyBy(s) ? "WRITE" : "READ",
						asks, s);
		}
		return rs;
	}

	private static void lockRow(SimpleResultSet rs, Table t, String status, String mode, String asks, SessionLocal s) {
		String id = t.getSchema().getName() + "." + t.getName();
		rs.addRow(id, "TABLE", status, mode, asks, id, s.getId());
	}

	/** The table of the row a transaction waits for (H2 keeps the map name, "table.id" or "index.id", unexposed). */
	private static Table blockingTable(Database db, Transaction tx) throws SQLException {
		if (tx == null || tx.getBlockerId() == 0)
			return null;
		Object map;
		try {
			Field f = Transaction.class.getDeclaredField("blockingMapName");
			f.setAccessible(true);
			map = f.get(tx);
		}
		catch (ReflectiveOperationException e) {
			throw new SQLException(e);
		}
		if (map == null)
			return null;
		int id = Integer.parseInt(map.toString().substring(map.toString().indexOf('.') + 1));
		for (Table t : db.getAllTablesAndViews()) {
			if (t.getId() == id)
				return t;
			if (t.getIndexes() != null)
				for (Index i : t.getIndexes())
					if (i.getId() == id)
						return t;
		}
		return null;
	}

	/** DM_SESSION_SQL(id): the last SQL command of H2 session id (see lastSql), else null. */
	public static String sessionSql(Connection c, int id) {
		for (SessionLocal s : DmFunctions.session(c).getDatabase().getSessions(false))
			if (s.getId() == id)
				return s.getVariable("DM_LAST_SQL").getString();
		return null;
	}
}
