// Stand-in for DBMaker's JDBC connection class dbmaker.sql.JdbcOdbcConnection (dmjdbc30.jar):
// wraps an H2 connection, passes DBMaker SQL through DmSqlRewrite, keeps the vendor options the tools set.
package dbmaker.sql;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.*;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

public class JdbcOdbcConnection implements Connection {

	private static final AtomicLong HDBC = new AtomicLong(1);

	final Connection d;
	/** dmconfig.ini section of a client/server connection, null for an embedded (single-user) one. */
	private final JdbcOdbcDriver.Section server;
	private final Map<Integer, Object> options = new HashMap<Integer, Object>();
	private final long hdbc = HDBC.getAndIncrement();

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
		// jdba pending transactions (issue 10, A27): 0x585 commits, 0x586 aborts the in-doubt transaction of an XID
		if (option == 0x585 || option == 0x586) {
			DmMonitor.endPending(d, option == 0x585, value);
			return;
		}
		options.put(option, value);
	}

	public int getOptionInt(int option) throws SQLException {
		Object v = options.get(option);
		return v instanceof Integer ? (Integer) v : 0;
	}

	public long getHDBC() throws SQLException {
		return hdbc;
	}

	// ---- statements: DBMaker SQL is rewritten for H2 ----

	public Statement createStatement() throws SQLException {
		return new JdbcOdbcStatement(this, d.createStatement());
	}

	public Statement createStatement(int a0, int a1) throws SQLException {
		return new JdbcOdbcStatement(this, d.createStatement(a0, a1));
	}

	public Statement createStatement(int a0, int a1, int a2) throws SQLException {
		return new JdbcOdbcStatement(this, d.createStatement(a0, a1, a2));
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql));
	}

	public PreparedStatement prepareStatement(String sql, int a1) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, a1));
	}

	public PreparedStatement prepareStatement(String sql, int[] a1) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, a1));
	}

	public PreparedStatement prepareStatement(String sql, String[] a1) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, a1));
	}

	public PreparedStatement prepareStatement(String sql, int a1, int a2) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, a1, a2));
	}

	public PreparedStatement prepareStatement(String sql, int a1, int a2, int a3) throws SQLException {
		sql = DmSqlRewrite.rewrite(sql);
		return new JdbcOdbcPreparedStatement(this, sql, d.prepareStatement(sql, a1, a2, a3));
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return d.prepareCall(DmSqlRewrite.rewrite(sql));
	}

	public CallableStatement prepareCall(String sql, int a1, int a2) throws SQLException {
		return d.prepareCall(DmSqlRewrite.rewrite(sql), a1, a2);
	}

	public CallableStatement prepareCall(String sql, int a1, int a2, int a3) throws SQLException {
		return d.prepareCall(DmSqlRewrite.rewrite(sql), a1, a2, a3);
	}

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

	/** H2's metadata with DBMaker's table types and type names (issue 7, DmMetaData). */
	public DatabaseMetaData getMetaData() throws SQLException {
		return DmMetaData.wrap(this, d.getMetaData());
	}

	// ---- everything else is H2's ----

	public void abort(java.util.concurrent.Executor a0) throws SQLException { d.abort(a0); }
	public void clearWarnings() throws SQLException { d.clearWarnings(); }
	public void commit() throws SQLException { d.commit(); }
	public Array createArrayOf(String a0, Object[] a1) throws SQLException { return d.createArrayOf(a0, a1); }
	public NClob createNClob() throws SQLException { return d.createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return d.createSQLXML(); }
	public Struct createStruct(String a0, Object[] a1) throws SQLException { return d.createStruct(a0, a1); }
	public boolean getAutoCommit() throws SQLException { return d.getAutoCommit(); }
	public String getCatalog() throws SQLException { return d.getCatalog(); }
	public Properties getClientInfo() throws SQLException { return d.getClientInfo(); }
	public String getClientInfo(String a0) throws SQLException { return d.getClientInfo(a0); }
	public int getHoldability() throws SQLException { return d.getHoldability(); }
	public int getNetworkTimeout() throws SQLException { return d.getNetworkTimeout(); }
	public String getSchema() throws SQLException { return d.getSchema(); }
	public int getTransactionIsolation() throws SQLException { return d.getTransactionIsolation(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return d.getTypeMap(); }
	public SQLWarning getWarnings() throws SQLException { return d.getWarnings(); }
	public boolean isClosed() throws SQLException { return d.isClosed(); }
	public boolean isReadOnly() throws SQLException { return d.isReadOnly(); }
	public boolean isValid(int a0) throws SQLException { return d.isValid(a0); }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return d.isWrapperFor(a0); }
	public void releaseSavepoint(Savepoint a0) throws SQLException { d.releaseSavepoint(a0); }
	public void rollback() throws SQLException { d.rollback(); }
	public void rollback(Savepoint a0) throws SQLException { d.rollback(a0); }
	public void setAutoCommit(boolean a0) throws SQLException { d.setAutoCommit(a0); }
	public void setCatalog(String a0) throws SQLException { d.setCatalog(a0); }
	public void setClientInfo(String a0, String a1) throws SQLClientInfoException { d.setClientInfo(a0, a1); }
	public void setClientInfo(Properties a0) throws SQLClientInfoException { d.setClientInfo(a0); }
	public void setHoldability(int a0) throws SQLException { d.setHoldability(a0); }
	public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws SQLException { d.setNetworkTimeout(a0, a1); }
	public void setReadOnly(boolean a0) throws SQLException { d.setReadOnly(a0); }
	public Savepoint setSavepoint() throws SQLException { return d.setSavepoint(); }
	public Savepoint setSavepoint(String a0) throws SQLException { return d.setSavepoint(a0); }
	public void setSchema(String a0) throws SQLException { d.setSchema(a0); }
	public void setTransactionIsolation(int a0) throws SQLException { d.setTransactionIsolation(a0); }
	public void setTypeMap(Map<String, Class<?>> a0) throws SQLException { d.setTypeMap(a0); }
	public <T> T unwrap(Class<T> a0) throws SQLException { return d.unwrap(a0); }
}
