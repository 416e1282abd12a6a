// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): DBMaker's statistics history daemon behind
// the built-in functions SysInfoHistory / SysInfoHistory2 (DmFunctions), as jmonitor reads them (monitor/MonitorFrame
// initRangeCombo, monitor/DataObject.update), and the counters of SYSINFO that SET SYSINFO CLEAR starts again from zero
// (jdba's status page, A26/A27). It runs in the JVM holding the H2 database (the tool's, or dmserver's), from the first
// call of the functions until the database closes, and counts from H2's own figures.
package dbmaker.sql;

import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.h2.api.DatabaseEventListener;
import org.h2.engine.Database;
import org.h2.engine.QueryStatisticsData;
import org.h2.engine.SessionLocal;
import org.h2.mvstore.FileStore;
import org.h2.mvstore.tx.Transaction;
import org.h2.mvstore.tx.TransactionStore;

/**
 * A sample of the 34 counters (monitor/DbmainDef) every 5 seconds, and its sums over 2 minutes, an hour and a day;
 * 60 samples kept per range. Counters H2 has no figure for are -1 (shown as N/A).
 * <p>
 * Result layout (big-endian, marked "UHUH"): [0] marker, [4] header size 60, [8] history daemon running (1/0),
 * [12] server time (s since 1970), [16] number of ranges 4, [20..36) the ranges in seconds, zeros up to 60; for an
 * item: [60] sample count 60, [64] item index, [68] range in seconds, [72] sample size, [76] the 60 samples, oldest
 * first (the newest of a range above 5 s is the part counted so far), as 4-byte ints (SysInfoHistory) or 8-byte
 * longs (SysInfoHistory2).
 */
final class DmHistory implements Runnable {

	static final int[] RANGES = {5, 120, 3600, 86400};
	static final int SAMPLES = 60, ITEMS = 34, HEADER = 60;
	/** H2 has no figure for: checkpoints, journal, logical I/O, page splits/compression, escalations, SQL calls. */
	private static final int[] NA = {3, 6, 7, 8, 9, 10, 11, 12, 15, 16, 17, 18, 25, 26, 27};
	/** Averaged over a range: CPU usage, free memory, total and free swap; 30 (peak connections) is a maximum. */
	private static final int[] AVG = {29, 31, 32, 33};
	private static final int PEAK = 30;
	/** The counted items SYSINFO shows, and their names there. */
	static final int[] COUNTED = {0, 1, 2, 5, 13, 14, 19, 21, 22, 23, 24, 28};
	static final String[] COUNTED_NAMES = {"NUM_TRANX_START", "NUM_TRANX_COMMIT", "NUM_TRANX_ABORT", "NUM_DEADLOCK",
		"NUM_PHYSICAL_READ", "NUM_PHYSICAL_WRITE", "NUM_LOCK_TIMEOUT", "NUM_SELECT", "NUM_INSERT", "NUM_UPDATE", "NUM_DELETE",
		"NUM_FETCH"};

	private static final Map<Database, DmHistory> DAEMONS = new HashMap<Database, DmHistory>();

	private final Database db;
	private final Thread thread;
	/** Per range: the finished samples (newest last), and the one being summed with its count of parts. */
	private final ArrayDeque<long[]>[] done;
	private final long[][] part = new long[RANGES.length][];
	private final int[] parts = new int[RANGES.length];
	/** The sum of the samples since the start or the last clear. */
	private final long[] total = new long[ITEMS];
	/** The figures at the last sample: per SQL text of QUERY_STATISTICS its count and rows, and the rest. */
	private Map<String, long[]> lastQueries = new HashMap<String, long[]>();
	private long lastSeq, lastReads, lastWrites, lastTimeouts, lastDeadlocks;
	/** Transactions begun by the probes of the samples not kept since the last kept one. */
	private long probes;
	private volatile long timeouts, deadlocks;

	@SuppressWarnings("unchecked")
	private DmHistory(Database db) {
		this.db = db;
		done = new ArrayDeque[RANGES.length];
		for (int r = 0; r < RANGES.length; r++)
			done[r] = new ArrayDeque<long[]>();
		db.setQueryStatisticsMaxEntries(10000);
		db.setQueryStatistics(true);
		db.setEventListener(new DatabaseEventListener() {
			public void exceptionThrown(SQLException e, String sql) {
				if (e.getErrorCode() == 50200) // LOCK_TIMEOUT_1
					timeouts++;
				else if (e.getErrorCode() == 40001) // DEADLOCK_1
					deadlocks++;
			}
		});
		sample(true); // the starting figures
		thread = new Thread(this, "DBMaker history daemon " + db.getShortName());
		thread.setDaemon(true);
		thread.start();
	}

	/** The daemon of the database of a session, started on the first call. */
	static synchronized DmHistory of(Database db) {
		DmHistory h = DAEMONS.get(db);
		if (h == null || !h.thread.isAlive()) {
			h = new DmHistory(db);
			DAEMONS.put(db, h);
		}
		return h;
	}

	public void run() {
		long next = System.currentTimeMillis();
		try {
			while (true) {
				next += RANGES[0] * 1000L;
				long wait = next - System.currentTimeMillis();
				if (wait > 0)
					Thread.sleep(wait);
				if (db.isClosing())
					return;
				synchronized (this) {
					add(sample(true));
				}
			}
		}
		catch (InterruptedException e) {
			// ends the daemon
		}
		catch (RuntimeException e) {
			// the database closed under the sample
		}
		finally {
			synchronized (DmHistory.class) {
				DAEMONS.remove(db);
			}
		}
	}

	/** The counts since the last sample, and the gauges now; keep: the counting goes on from now. */
	private synchronized long[] sample(boolean keep) {
		long[] s = new long[ITEMS];
		long rollbacks = 0;
		Map<String, long[]> queries = new HashMap<String, long[]>();
		QueryStatisticsData qs = db.getQueryStatisticsData();
		if (qs != null) {
			for (QueryStatisticsData.QueryEntry e : qs.getQueries()) {
				long[] now = {e.count, e.rowCountCumulative};
				long[] last = lastQueries.get(e.sqlStatement);
				queries.put(e.sqlStatement, now);
				// an entry dropped by H2 and seen again counts from 0
				long n = last == null || now[0] < last[0] ? now[0] : now[0] - last[0];
				long rows = last == null || now[0] < last[0] ? now[1] : now[1] - last[1];
				String kind = firstWord(e.sqlStatement);
				if (kind.equals("SELECT")) {
					s[21] += n;
					s[28] += rows; // rows fetched
				}
				else if (kind.equals("INSERT"))
					s[22] += n;
				else if (kind.equals("UPDATE"))
					s[23] += n;
				else if (kind.equals("DELETE"))
					s[24] += n;
				else if (kind.equals("ROLLBACK"))
					rollbacks += n;
			}
		}
		// transactions: H2 numbers each transaction it begins; one more is this probe
		TransactionStore ts = db.getStore().getTransactionStore();
		Transaction probe = ts.begin();
		long seq = probe.getSequenceNum();
		probe.commit();
		s[0] = lastSeq == 0 ? 0 : Math.max(0, seq - lastSeq - 1 - probes);
		s[1] = Math.max(0, s[0] - rollbacks);
		s[2] = rollbacks;
		long t = timeouts, d = deadlocks;
		s[5] = d - lastDeadlocks;
		s[19] = t - lastTimeouts;
		// table locks held and connections waiting for a lock now (INFORMATION_SCHEMA.LOCKS / SESSIONS)
		SessionLocal[] sessions = db.getSessions(false);
		for (SessionLocal session : sessions) {
			s[4] += session.getLocks().size();
			if (session.getBlockingSessionId() != 0)
				s[20]++;
		}
		s[PEAK] = sessions.length;
		FileStore<?> file = db.getStore().getMvStore().getFileStore();
		long reads = file == null ? lastReads : file.getReadCount(), writes = file == null ? lastWrites : file.getWriteCount();
		s[13] = reads - lastReads;
		s[14] = writes - lastWrites;
		com.sun.management.OperatingSystemMXBean os =
			(com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		s[29] = Math.max(0, Math.round(os.getProcessCpuLoad() * 100));
		// in KB (jmonitor shows MB)
		s[31] = os.getFreePhysicalMemorySize() / 1024;
		s[32] = os.getTotalSwapSpaceSize() / 1024;
		s[33] = os.getFreeSwapSpaceSize() / 1024;
		for (int i : NA)
			s[i] = -1;
		probes = keep ? 0 : probes + 1;
		if (keep) {
			lastQueries = queries;
			lastSeq = seq;
			lastDeadlocks = d;
			lastTimeouts = t;
			lastReads = reads;
			lastWrites = writes;
		}
		return s;
	}

	/** The sums since the start or the last clear, up to now (SYSINFO's counters). */
	synchronized long[] totals() {
		return combine(total.clone(), sample(false));
	}

	/** SET SYSINFO CLEAR: the history and the sums start again from zero, counting from now. */
	synchronized void clear() {
		sample(true);
		for (int r = 0; r < RANGES.length; r++) {
			done[r].clear();
			part[r] = null;
			parts[r] = 0;
		}
		java.util.Arrays.fill(total, 0);
	}

	private static String firstWord(String sql) {
		String t = sql.trim();
		int i = 0;
		while (i < t.length() && Character.isLetter(t.charAt(i)))
			i++;
		return t.substring(0, i).toUpperCase();
	}

	/** Adds a 5-second sample, and each finished sum to the next range. */
	private synchronized void add(long[] s) {
		combine(total, s);
		for (int r = 0; r < RANGES.length; r++) {
			push(r, s);
			if (r + 1 == RANGES.length)
				return;
			int k = r + 1;
			part[k] = part[k] == null ? s.clone() : combine(part[k], s);
			if (++parts[k] < RANGES[k] / RANGES[r])
				return;
			s = finish(part[k], parts[k]);
			part[k] = null;
			parts[k] = 0;
		}
	}

	private void push(int r, long[] s) {
		done[r].addLast(s);
		if (done[r].size() > SAMPLES)
			done[r].removeFirst();
	}

	private static long[] combine(long[] sum, long[] s) {
		for (int i = 0; i < ITEMS; i++)
			sum[i] = i == PEAK ? Math.max(sum[i], s[i]) : sum[i] + s[i];
		return sum;
	}

	/** A range's sample from the sum of its parts: averages divided, N/A kept. */
	private static long[] finish(long[] sum, int n) {
		long[] s = sum.clone();
		for (int i : AVG)
			s[i] /= n;
		for (int i : NA)
			s[i] = -1;
		return s;
	}

	/** The 60 samples of an item in a range, oldest first. */
	synchronized long[] samples(int range, int item) {
		long[] v = new long[SAMPLES];
		boolean na = false;
		for (int i : NA)
			na |= i == item;
		java.util.Arrays.fill(v, na ? -1 : 0);
		int j = SAMPLES;
		if (range > 0)
			v[--j] = part[range] == null ? v[0] : finish(part[range], parts[range])[item];
		for (java.util.Iterator<long[]> it = done[range].descendingIterator(); it.hasNext() && j > 0;)
			v[--j] = it.next()[item];
		return v;
	}

	/**
	 * The result of SysInfoHistory[2](range mask, item mask): the header, and for a 'y' in both masks (4 range
	 * flags: 5 s, 2 min, hour, day; 34 item flags) that item's samples of 4 or 8 bytes.
	 */
	static byte[] result(Database db, String ranges, String items, int size) {
		DmHistory h = of(db);
		int range = ranges == null ? -1 : ranges.toLowerCase().indexOf('y');
		int item = items == null ? -1 : items.toLowerCase().indexOf('y');
		boolean one = range >= 0 && range < RANGES.length && item >= 0 && item < ITEMS;
		ByteBuffer b = ByteBuffer.allocate(one ? HEADER + 16 + SAMPLES * size : HEADER);
		b.put("UHUH".getBytes());
		b.putInt(HEADER);
		b.putInt(h.thread.isAlive() ? 1 : 0);
		b.putInt((int) (System.currentTimeMillis() / 1000));
		b.putInt(RANGES.length);
		for (int r : RANGES)
			b.putInt(r);
		if (!one)
			return b.array();
		b.position(HEADER);
		b.putInt(SAMPLES).putInt(item).putInt(RANGES[range]).putInt(size);
		for (long v : h.samples(range, item)) {
			if (size == 8)
				b.putLong(v);
			else
				b.putInt((int) Math.min(v, Integer.MAX_VALUE));
		}
		return b.array();
	}
}
