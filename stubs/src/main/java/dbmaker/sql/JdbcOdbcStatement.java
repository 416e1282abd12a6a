// Stand-in for DBMaker's JDBC statement class dbmaker.sql.JdbcOdbcStatement (dmjdbc30.jar):
// wraps an H2 statement, passing DBMaker SQL through DmSqlRewrite.
package dbmaker.sql;

import java.sql.*;

public class JdbcOdbcStatement implements Statement {

	final JdbcOdbcConnection con;
	final Statement d;

	JdbcOdbcStatement(JdbcOdbcConnection con, Statement h2) {
		this.con = con;
		this.d = h2;
	}

	/** The H2 statement that ran last (a prepared statement may run a variant of itself). */
	Statement cur() {
		return d;
	}

	JdbcOdbcResultSet wrap(ResultSet rs) {
		return rs == null ? null : new JdbcOdbcResultSet(this, rs);
	}

	/**
	 * DBMaker statement option: the query plan (1105) of a prepared statement as JSON, when the connection asked for
	 * plans (setOption(1104, 3); issue 10, A29: DmMonitor.plan); other options have no bytes here.
	 */
	public byte[] getOptionBytes(int option) throws SQLException {
		if (option == 1105 && con.getOptionInt(1104) != 0 && this instanceof JdbcOdbcPreparedStatement)
			return DmMonitor.plan(con.d, ((JdbcOdbcPreparedStatement) this).sql);
		return new byte[0];
	}

	/** issue 30: the rows a statement changed (its update count), counted as its session's (DmMonitor.changed). */
	int changed(String sql, int rows) throws SQLException {
		if (rows > 0)
			DmMonitor.changed(con, sql, rows);
		return rows;
	}

	/** issue 30: as changed(sql, rows) for an execute that gave an update count (false). */
	boolean changed(String sql, boolean result) throws SQLException {
		if (!result)
			changed(sql, cur().getUpdateCount());
		return result;
	}

	// issue 22 (jsql2 Q2): date and time literals in the connection's input formats (JdbcOdbcConnection.withInputFormats)
	public ResultSet executeQuery(String sql) throws SQLException {
		return wrap(d.executeQuery(DmSqlRewrite.rewrite(con.withInputFormats(DmMonitor.lastSql(con, sql)))));
	}

	public boolean execute(String sql) throws SQLException {
		return changed(sql, d.execute(DmSqlRewrite.rewrite(con.withInputFormats(DmMonitor.lastSql(con, sql)))));
	}

	public boolean execute(String sql, int a1) throws SQLException {
		return d.execute(DmSqlRewrite.rewrite(sql), a1);
	}

	public boolean execute(String sql, int[] a1) throws SQLException {
		return d.execute(DmSqlRewrite.rewrite(sql), a1);
	}

	public boolean execute(String sql, String[] a1) throws SQLException {
		return d.execute(DmSqlRewrite.rewrite(sql), a1);
	}

	public int executeUpdate(String sql) throws SQLException {
		return changed(sql, d.executeUpdate(DmSqlRewrite.rewrite(con.withInputFormats(DmMonitor.lastSql(con, sql)))));
	}

	public int executeUpdate(String sql, int a1) throws SQLException {
		return d.executeUpdate(DmSqlRewrite.rewrite(sql), a1);
	}

	public int executeUpdate(String sql, int[] a1) throws SQLException {
		return d.executeUpdate(DmSqlRewrite.rewrite(sql), a1);
	}

	public int executeUpdate(String sql, String[] a1) throws SQLException {
		return d.executeUpdate(DmSqlRewrite.rewrite(sql), a1);
	}

	public void addBatch(String sql) throws SQLException {
		d.addBatch(DmSqlRewrite.rewrite(sql));
	}

	public ResultSet getResultSet() throws SQLException {
		return wrap(cur().getResultSet());
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		return wrap(cur().getGeneratedKeys());
	}

	public int getUpdateCount() throws SQLException {
		return cur().getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException {
		return cur().getMoreResults();
	}

	public boolean getMoreResults(int a0) throws SQLException {
		return cur().getMoreResults(a0);
	}

	public Connection getConnection() throws SQLException {
		return con;
	}

	// ---- everything else is H2's ----

	public void cancel() throws SQLException { d.cancel(); }
	public void clearBatch() throws SQLException { d.clearBatch(); }
	public void clearWarnings() throws SQLException { d.clearWarnings(); }
	public void close() throws SQLException { d.close(); }
	public void closeOnCompletion() throws SQLException { d.closeOnCompletion(); }
	public int[] executeBatch() throws SQLException { return d.executeBatch(); }
	public int getFetchDirection() throws SQLException { return d.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return d.getFetchSize(); }
	public int getMaxFieldSize() throws SQLException { return d.getMaxFieldSize(); }
	public int getMaxRows() throws SQLException { return d.getMaxRows(); }
	public int getQueryTimeout() throws SQLException { return d.getQueryTimeout(); }
	public int getResultSetConcurrency() throws SQLException { return d.getResultSetConcurrency(); }
	public int getResultSetHoldability() throws SQLException { return d.getResultSetHoldability(); }
	public int getResultSetType() throws SQLException { return d.getResultSetType(); }
	public SQLWarning getWarnings() throws SQLException { return d.getWarnings(); }
	public boolean isCloseOnCompletion() throws SQLException { return d.isCloseOnCompletion(); }
	public boolean isClosed() throws SQLException { return d.isClosed(); }
	public boolean isPoolable() throws SQLException { return d.isPoolable(); }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return d.isWrapperFor(a0); }
	public void setCursorName(String a0) throws SQLException { d.setCursorName(a0); }
	public void setEscapeProcessing(boolean a0) throws SQLException { d.setEscapeProcessing(a0); }
	public void setFetchDirection(int a0) throws SQLException { d.setFetchDirection(a0); }
	public void setFetchSize(int a0) throws SQLException { d.setFetchSize(a0); }
	public void setMaxFieldSize(int a0) throws SQLException { d.setMaxFieldSize(a0); }
	public void setMaxRows(int a0) throws SQLException { d.setMaxRows(a0); }
	public void setPoolable(boolean a0) throws SQLException { d.setPoolable(a0); }
	public void setQueryTimeout(int a0) throws SQLException { d.setQueryTimeout(a0); }
	public <T> T unwrap(Class<T> a0) throws SQLException { return d.unwrap(a0); }
}
