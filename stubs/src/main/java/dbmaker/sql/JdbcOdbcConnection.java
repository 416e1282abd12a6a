// Stand-in for DBMaker's JDBC connection class dbmaker.sql.JdbcOdbcConnection (dmjdbc30.jar):
// wraps an H2 connection, passes DBMaker SQL through DmSqlRewrite, keeps the vendor options the tools set.
package dbmaker.sql;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.*;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdbcOdbcConnection implements Connection {

	private static final AtomicLong HDBC = new AtomicLong(1);

	final Connection d;
	/** dmconfig.ini section of a client/server connection, null for an embedded (single-user) one. */
	private final JdbcOdbcDriver.Section server;
	private final Map<Integer, Object> options = new HashMap<Integer, Object>();
	private final long hdbc = HDBC.getAndIncrement();
	/** Rows fetched not yet reported to the session's figures (DmMonitor). */
	final AtomicLong scanned = new AtomicLong();

	JdbcOdbcConnection(Connection h2, JdbcOdbcDriver.Section server) throws SQLException {
		this.d = h2;
		this.server = server;
		options.put(28, 1); // IDCAP: identifiers are upper-cased, as in H2
		Statement st = h2.createStatement();
		for (String sql : DmSqlRewrite.sessionSetup(h2))
			st.execute(sql);
		st.close();
	}

	// ---- DBMaker vendor members ----

	public void setOption(int option, int value) throws SQLException {
		options.put(option, value);
	}

	public void setOption(int option, String value) throws SQLException {
		options.put(option, value);
	}

	public void setOption(int option, byte[] value) throws SQLException {
		// jdba pending transactions (A27): 0x585 commits, 0x586 aborts the in-doubt transaction of an XID
		if (option == 0x585 || option == 0x586) {
			DmMonitor.endPending(d, option == 0x585, value);
			return;
		}
		options.put(option, value);
	}

	public int getOptionInt(int option) throws SQLException {
		Object v = options.get(option);
		if (!(v instanceof Integer) && option >= 1110 && option <= 1113) // the date / time formats not set,
			return option < 1112 ? 7 : 1; // the ones H2 reads and writes: yyyy-mm-dd, hh:mm:ss
		return v instanceof Integer ? (Integer) v : 0;
	}

	public long getHDBC() throws SQLException {
		return hdbc;
	}

	// ---- jsql2 Q1, Q2: the date and time formats set by setOption(1110 date input, 1111 date output,
	// 1112 time input, 1113 time output), each an index into DBMaker's lists below (12: "all", an input format) ----

	/** DBMaker's date formats mm/dd/yy, mm-dd-yy, dd/mon/yy, ..., dd.mm.yyyy, yyyy.mm.dd as java.text patterns. */
	private static final String[] DATE_FORMATS = {"MM/dd/yy", "MM-dd-yy", "dd/MMM/yy", "dd-MMM-yy", "MM/dd/yyyy", "MM-dd-yyyy",
		"yyyy/MM/dd", "yyyy-MM-dd", "dd/MMM/yyyy", "dd-MMM-yyyy", "dd.MM.yyyy", "yyyy.MM.dd"};
	/** DBMaker's time formats hh:mm:ss.fff, hh:mm:ss, hh:mm, hh, then with tt (AM / PM) after and before. */
	private static final String[] TIME_FORMATS = {"HH:mm:ss.SSS", "HH:mm:ss", "HH:mm", "HH", "hh:mm:ss.SSS a", "hh:mm:ss a",
		"hh:mm a", "hh a", "a hh:mm:ss.SSS", "a hh:mm:ss", "a hh:mm", "a hh"};
	private static final Pattern QUOTED = Pattern.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"");

	/** The patterns of a format option: the one set, all of them for "all", none when it is not set. */
	private String[] patterns(int option, String[] list) {
		Object i = options.get(option);
		if (!(i instanceof Integer) || (Integer) i < 0 || (Integer) i > list.length)
			return new String[0];
		return (Integer) i == list.length ? list : new String[] {list[(Integer) i]};
	}

	/** Column c's value as the driver gives it: a DATE, TIME or TIMESTAMP in the output formats set. */
	String getString(ResultSet rs, int c) throws SQLException {
		String[] date = patterns(1111, DATE_FORMATS), time = patterns(1113, TIME_FORMATS);
		if (date.length != 1 && time.length != 1)
			return rs.getString(c);
		int type = rs.getMetaData().getColumnType(c);
		java.util.Date v;
		String pattern;
		if (type == Types.DATE && date.length == 1) {
			v = rs.getDate(c);
			pattern = date[0];
		}
		else if (type == Types.TIME && time.length == 1) {
			v = rs.getTime(c);
			pattern = time[0];
		}
		else if (type == Types.TIMESTAMP) {
			v = rs.getTimestamp(c);
			pattern = (date.length == 1 ? date[0] : DATE_FORMATS[7]) + " " + (time.length == 1 ? time[0] : TIME_FORMATS[1]);
		}
		else
			return rs.getString(c);
		return v == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).format(v);
	}

	/** sql with each quoted literal written in the date / time input formats set as H2 reads it. */
	String withInputFormats(String sql) {
		String[] date = patterns(1110, DATE_FORMATS), time = patterns(1112, TIME_FORMATS);
		if (sql == null || date.length == 0 && time.length == 0)
			return sql;
		StringBuilder out = new StringBuilder();
		Matcher m = QUOTED.matcher(sql);
		int at = 0;
		while (m.find()) {
			String text = m.group();
			String iso = text.startsWith("'") ? iso(text.substring(1, text.length() - 1).trim(), date, time) : null;
			out.append(sql, at, m.start()).append(iso == null ? text : "'" + iso + "'");
			at = m.end();
		}
		return out.append(sql.substring(at)).toString();
	}

	/** A date, a time, or a date and a time (a timestamp) written in the input formats, as H2 reads it; else null. */
	private static String iso(String s, String[] date, String[] time) {
		java.util.Date v;
		for (String d : date)
			if ((v = parse(s, d)) != null)
				return new SimpleDateFormat("yyyy-MM-dd").format(v);
		for (String t : time)
			if ((v = parse(s, t)) != null)
				return new SimpleDateFormat("HH:mm:ss.SSS").format(v);
		// the part whose format is not set as H2 writes it
		for (String d : date.length > 0 ? date : new String[] {DATE_FORMATS[7]})
			for (String t : time.length > 0 ? time : new String[] {TIME_FORMATS[1]})
				if ((v = parse(s, d + " " + t)) != null)
					return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(v);
		return null;
	}

	/** s read whole with the pattern, else null. */
	private static java.util.Date parse(String s, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
		f.setLenient(false);
		ParsePosition p = new ParsePosition(0);
		java.util.Date v = f.parse(s, p);
		return p.getIndex() == s.length() ? v : null;
	}

	// ---- statements: DBMaker SQL is rewritten for H2 ----

	public Statement createStatement() throws SQLException {
		return new JdbcOdbcStatement(this, d.createStatement());
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return new JdbcOdbcStatement(this, d.createStatement(resultSetType, resultSetConcurrency));
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return new JdbcOdbcStatement(this, d.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql));
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, autoGeneratedKeys));
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, columnIndexes));
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, columnNames));
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, resultSetType, resultSetConcurrency));
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	/**
	 * The statement returned is H2's own and is not wrapped as prepareStatement's is, so its
	 * getConnection() gives the H2 connection rather than this one, whereas a JDBC driver's
	 * statement gives back the connection that created it.
	 */
	public CallableStatement prepareCall(String sql) throws SQLException {
		return d.prepareCall(DmSqlRewrite.rewrite(sql));
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return d.prepareCall(DmSqlRewrite.rewrite(sql), resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return d.prepareCall(DmSqlRewrite.rewrite(sql), resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	/**
	 * This gives the statement in H2's grammar after DmSqlRewrite. JDBC's nativeSQL gives the
	 * grammar of the driver's own database, which for the real driver is DBMaker's.
	 */
	public String nativeSQL(String sql) throws SQLException {
		return d.nativeSQL(DmSqlRewrite.rewrite(sql));
	}

	public Blob createBlob() throws SQLException {
		return new JdbcOdbcBlob(d.createBlob());
	}

	public Clob createClob() throws SQLException {
		return new JdbcOdbcClob(d.createClob());
	}

	/**
	 * Closes the connection. With DM_DISCONNECT_MODE=TERMINATE_DB a client/server connection also shuts the
	 * database server down (and waits until it refuses connections); an embedded database closes with its last
	 * connection.
	 */
	public void close() throws SQLException {
		if (d.isClosed())
			return;
		if (server == null || !"TERMINATE_DB".equals(System.getProperty("DM_DISCONNECT_MODE"))) {
			d.close();
			return;
		}
		Statement st = d.createStatement();
		st.execute("CALL SYSTEM.DM_TERMINATE()");
		st.close();
		try {
			d.close();
		}
		catch (SQLException e) {
			// the server is going away
		}
		for (int i = 0; i < 100; i++) {
			try {
				Socket s = new Socket();
				s.connect(new InetSocketAddress(server.svadr, server.ptnum), 1000);
				s.close();
				Thread.sleep(100);
			}
			catch (Exception e) {
				return;
			}
		}
		throw new SQLException("Database server " + server.name + " did not terminate");
	}

	/** H2's metadata with DBMaker's table types and type names (DmMetaData). */
	public DatabaseMetaData getMetaData() throws SQLException {
		return DmMetaData.wrap(this, d.getMetaData());
	}

	// ---- everything else is H2's ----

	public void abort(java.util.concurrent.Executor executor) throws SQLException { d.abort(executor); }
	public void clearWarnings() throws SQLException { d.clearWarnings(); }
	public void commit() throws SQLException { d.commit(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return d.createArrayOf(typeName, elements); }
	public NClob createNClob() throws SQLException { return d.createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return d.createSQLXML(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return d.createStruct(typeName, attributes); }
	public boolean getAutoCommit() throws SQLException { return d.getAutoCommit(); }
	public String getCatalog() throws SQLException { return d.getCatalog(); }
	public Properties getClientInfo() throws SQLException { return d.getClientInfo(); }
	public String getClientInfo(String name) throws SQLException { return d.getClientInfo(name); }
	public int getHoldability() throws SQLException { return d.getHoldability(); }
	public int getNetworkTimeout() throws SQLException { return d.getNetworkTimeout(); }
	public String getSchema() throws SQLException { return d.getSchema(); }
	public int getTransactionIsolation() throws SQLException { return d.getTransactionIsolation(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return d.getTypeMap(); }
	public SQLWarning getWarnings() throws SQLException { return d.getWarnings(); }
	public boolean isClosed() throws SQLException { return d.isClosed(); }
	public boolean isReadOnly() throws SQLException { return d.isReadOnly(); }
	public boolean isValid(int timeout) throws SQLException { return d.isValid(timeout); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return d.isWrapperFor(iface); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { d.releaseSavepoint(savepoint); }
	public void rollback() throws SQLException { d.rollback(); }
	public void rollback(Savepoint savepoint) throws SQLException { d.rollback(savepoint); }
	public void setAutoCommit(boolean autoCommit) throws SQLException { d.setAutoCommit(autoCommit); }
	public void setCatalog(String catalog) throws SQLException { d.setCatalog(catalog); }
	public void setClientInfo(String name, String value) throws SQLClientInfoException { d.setClientInfo(name, value); }
	public void setClientInfo(Properties properties) throws SQLClientInfoException { d.setClientInfo(properties); }
	public void setHoldability(int holdability) throws SQLException { d.setHoldability(holdability); }
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException { d.setNetworkTimeout(executor, milliseconds); }
	public void setReadOnly(boolean readOnly) throws SQLException { d.setReadOnly(readOnly); }
	public Savepoint setSavepoint() throws SQLException { return d.setSavepoint(); }
	public Savepoint setSavepoint(String name) throws SQLException { return d.setSavepoint(name); }
	public void setSchema(String schema) throws SQLException { d.setSchema(schema); }
	public void setTransactionIsolation(int level) throws SQLException { d.setTransactionIsolation(level); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { d.setTypeMap(map); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return d.unwrap(iface); }
}
