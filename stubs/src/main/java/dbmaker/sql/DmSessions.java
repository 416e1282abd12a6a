// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): each session's figures that SYSTEM.SYSUSER
// shows (jdba's sessions and journal status pages, A27): its last command's start, the rows it read,
// inserted, updated and deleted, its transactions, its journal use and its CPU share. The driver reports them around
// its statements through the functions below (catalog.sql: DM_STATEMENT, DM_CHANGED, DM_SCANNED); they are kept in
// the JVM holding the database (the tool's, or dmserver's, where the clients are other processes).
package dbmaker.sql;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.engine.Database;
import org.h2.engine.SessionLocal;
import org.h2.mvstore.tx.Transaction;
import org.h2.tools.SimpleResultSet;
import org.h2.value.Value;
import org.h2.value.ValueNull;
import org.h2.value.ValueVarchar;

public final class DmSessions {

	/** A journal block, in bytes (as jdba's journal status page counts them). */
	static final int JOURNAL_BLOCK = 4096;

	private static final ThreadMXBean THREADS = ManagementFactory.getThreadMXBean();
	private static final Map<SessionLocal, Figures> FIGURES = new WeakHashMap<SessionLocal, Figures>();
	/** Per database: its journal position, the bytes its sessions' changes wrote since it opened. */
	private static final Map<Database, AtomicLong> JOURNAL = new WeakHashMap<Database, AtomicLong>();

	/** The table a changing statement names: the rest of the statement after INSERT INTO, UPDATE or DELETE [FROM]. */
	private static final Pattern TARGET = Pattern.compile("\\s*(INSERT\\s+INTO|UPDATE|DELETE\\s+FROM|DELETE)\\s+(.*)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private DmSessions() {
	}

	/** A session's figures; its open transaction is the one H2 holds uncommitted changes of (tx). */
	private static final class Figures {
		final long since = System.nanoTime();
		long scans, inserts, updates, deletes, tranx, endedBytes;
		Transaction tx;
		long firstPos, txBytes;
		/** The thread that ran the session's last statement, its CPU time then, the CPU time of the threads before. */
		long thread = -1, cpuBase, cpuBefore;

		/** A statement of the session ran on this thread, once its transaction that wrote ended if H2 ended it. */
		void ran(SessionLocal s) {
			ended(s);
			long id = Thread.currentThread().getId();
			if (id == thread)
				return;
			if (thread >= 0)
				cpuBefore += Math.max(0, THREADS.getThreadCpuTime(thread) - cpuBase);
			thread = id;
			cpuBase = THREADS.getThreadCpuTime(id);
		}

		/**
		 * Commit, rollback, or DDL's commit: H2 closed the open transaction, it ended; also when another session
		 * ended it once it was prepared (COMMIT / ROLLBACK TRANSACTION name, the pending-transactions page).
		 */
		void ended(SessionLocal s) {
			if (tx == null || tx.getStatus() != Transaction.STATUS_CLOSED)
				return;
			tranx++;
			endedBytes += txBytes;
			tx = null;
			firstPos = txBytes = 0;
		}

		/** The CPU time used on the session's threads as a share of the time since it began counting. */
		String cpuUsage() {
			long now = thread < 0 ? -1 : THREADS.getThreadCpuTime(thread);
			long cpu = cpuBefore + (now < 0 ? 0 : Math.max(0, now - cpuBase));
			return String.format(Locale.ROOT, "%.2f%%", 100.0 * cpu / Math.max(1, System.nanoTime() - since));
		}
	}

	private static Figures of(SessionLocal s) {
		synchronized (FIGURES) {
			Figures f = FIGURES.get(s);
			if (f == null)
				FIGURES.put(s, f = new Figures());
			return f;
		}
	}

	private static AtomicLong journal(Database db) {
		synchronized (JOURNAL) {
			AtomicLong j = JOURNAL.get(db);
			if (j == null)
				JOURNAL.put(db, j = new AtomicLong());
			return j;
		}
	}

	/**
	 * DM_STATEMENT(sql, scanned), before a statement the driver runs: its text and start as the session's last command
	 * (@DM_LAST_SQL, @DM_LAST_SQL_TIME "yyyy/MM/dd HH:mm:ss"; H2 shows only the running one), and the rows fetched since
	 * the last call.
	 */
	public static int statement(Connection c, String sql, long scanned) {
		SessionLocal s = DmFunctions.session(c);
		s.setVariable("DM_LAST_SQL", sql == null ? ValueNull.INSTANCE : ValueVarchar.get(sql));
		s.setVariable("DM_LAST_SQL_TIME", ValueVarchar.get(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())));
		return scanned(c, scanned);
	}

	/** DM_SCANNED(n): rows the session fetched (the driver counts them and reports them when the result closes). */
	public static int scanned(Connection c, long n) {
		SessionLocal s = DmFunctions.session(c);
		Figures f = of(s);
		synchronized (f) {
			f.ran(s);
			f.scans += n;
		}
		return 0;
	}

	/**
	 * DM_CHANGED(sql, rows), after a statement changed rows: counted as inserted, updated or deleted by its first word;
	 * each row writes its table's row length (the columns' declared lengths, SYSCOLUMN.LENGTH) to the journal. The
	 * first change of a transaction notes the journal position; an autocommitted change is a transaction of its own.
	 */
	public static int changed(Connection c, String sql, long rows) throws SQLException {
		SessionLocal s = DmFunctions.session(c);
		long bytes = rows * rowLength(c, sql);
		long end = journal(s.getDatabase()).addAndGet(bytes);
		Figures f = of(s);
		synchronized (f) {
			f.ran(s);
			String kind = sql.trim().split("\\s+", 2)[0].toUpperCase();
			if (kind.equals("INSERT"))
				f.inserts += rows;
			else if (kind.equals("UPDATE"))
				f.updates += rows;
			else if (kind.equals("DELETE"))
				f.deletes += rows;
			Value tx = s.getTransactionId();
			if (tx == ValueNull.INSTANCE) {
				f.tranx++;
				f.endedBytes += bytes;
				return 0;
			}
			if (f.tx == null) {
				f.tx = s.getTransaction();
				f.firstPos = end - bytes;
			}
			f.txBytes += bytes;
		}
		return 0;
	}

	/** The declared length of a row of the table an INSERT, UPDATE or DELETE names; 0 when it names none. */
	private static long rowLength(Connection c, String sql) throws SQLException {
		Matcher m = TARGET.matcher(sql);
		if (!m.matches())
			return 0;
		String[] t;
		try {
			t = DmTables.split(c, m.group(2));
		}
		catch (SQLException e) {
			return 0; // no table name: the statement's rows have no length here
		}
		PreparedStatement ps = c.prepareStatement(
				"SELECT COALESCE(SUM(LENGTH), 0) FROM SYSTEM.SYSCOLUMN WHERE TABLE_OWNER = ? AND TABLE_NAME = ?");
		try {
			ps.setString(1, t[0]);
			ps.setString(2, t[1]);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		}
		finally {
			ps.close();
		}
	}

	/**
	 * DM_SESSION_FIGURES(): a row per session of the database with its figures for SYSUSER. The journal position of a
	 * transaction's first write is a file (DB_JNFIL's, in turn) and a block in it (DB_JNLSZ blocks a file: pages, or a
	 * size with K, M or G; 1000 when not set); its blocks are those the journal grew by since then.
	 */
	public static ResultSet figures(Connection c) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("CONNECTION_ID", Types.INTEGER, 10, 0);
		rs.addColumn("TIME_OF_SQL_CMD", Types.VARCHAR, 32, 0);
		for (String col : new String[] {"NUM_SCAN", "NUM_INSERT", "NUM_UPDATE", "NUM_DELETE", "NUM_TRANX", "NUM_JBYTE_PER_TRAN",
			"FIRST_W_JNR_FN", "FIRST_W_JNR_BN", "NUM_BYTE_JNR_DATA", "NUM_J_BLOCK_DURATN"})
			rs.addColumn(col, Types.BIGINT, 19, 0);
		rs.addColumn("CPU_USAGE", Types.VARCHAR, 16, 0);
		if (c.getMetaData().getURL().equals("jdbc:columnlist:connection"))
			return rs;
		Database db = DmFunctions.session(c).getDatabase();
		Map<String, String> config = DmFunctions.config(c);
		long fileBlocks = blocks(config.get("DB_JNLSZ"));
		String jnfil = config.get("DB_JNFIL");
		int files = jnfil == null || jnfil.trim().isEmpty() ? 1 : jnfil.trim().split("\\s+").length;
		long pos = journal(db).get();
		for (SessionLocal s : db.getSessions(false)) {
			Value time = s.getVariable("DM_LAST_SQL_TIME");
			Figures f;
			synchronized (FIGURES) {
				f = FIGURES.get(s);
			}
			if (f == null) {
				rs.addRow(s.getId(), time == ValueNull.INSTANCE ? null : time.getString(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "0.00%");
				continue;
			}
			synchronized (f) {
				f.ended(s);
				long first = f.firstPos / JOURNAL_BLOCK;
				rs.addRow(s.getId(), time == ValueNull.INSTANCE ? null : time.getString(), f.scans, f.inserts, f.updates,
						f.deletes, f.tranx, f.tranx == 0 ? 0 : f.endedBytes / f.tranx,
						f.tx == null ? 0 : first / fileBlocks % files + 1, f.tx == null ? 0 : first % fileBlocks, f.txBytes,
						f.tx == null || pos <= f.firstPos ? 0 : (pos - 1) / JOURNAL_BLOCK - first + 1, f.cpuUsage());
			}
		}
		return rs;
	}

	/** The blocks of a journal file of DB_JNLSZ: a number of pages, or a size in bytes with K, M or G. */
	private static long blocks(String jnlsz) {
		Matcher m = Pattern.compile("(\\d+)\\s*([KMG]?)", Pattern.CASE_INSENSITIVE).matcher(jnlsz == null ? "" : jnlsz.trim());
		if (!m.matches())
			return 1000;
		long n = Long.parseLong(m.group(1));
		if (m.group(2).isEmpty())
			return Math.max(1, n);
		int shift = "KMG".indexOf(Character.toUpperCase(m.group(2).charAt(0))) * 10 + 10;
		return Math.max(1, (n << shift) / JOURNAL_BLOCK);
	}
}
