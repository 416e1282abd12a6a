// Stand-in for DBMaker's JDBC prepared statement class dbmaker.sql.JdbcOdbcPreparedStatement (dmjdbc30.jar):
// wraps an H2 prepared statement; the vendor member setDefault(index, type) binds a parameter to the column's
// default, done by running the statement with DEFAULT in place of that parameter marker.
package dbmaker.sql;

import java.io.InputStream;
import java.io.Reader;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class JdbcOdbcPreparedStatement extends JdbcOdbcStatement implements PreparedStatement {

	/** One bound parameter, replayed on the statement that runs. */
	interface Param {
		void set(PreparedStatement p, int i) throws SQLException;
	}

	final String sql;
	private final PreparedStatement ps;
	/** Parameters by index; a null value stands for DEFAULT. */
	private final TreeMap<Integer, Param> params = new TreeMap<Integer, Param>();
	private PreparedStatement variant;

	JdbcOdbcPreparedStatement(JdbcOdbcConnection con, String sql, PreparedStatement h2) {
		super(con, h2);
		this.sql = sql;
		this.ps = h2;
	}

	Statement cur() {
		return plain != null ? plain : variant != null ? variant : ps;
	}

	/** The plain statement that ran last through execute(String) (A29), else null. */
	private Statement plain;

	/**
	 * DBMaker runs Statement.execute(sql) on a prepared statement too: the query analyzer prepares a statement for
	 * its plan and then executes its text (queryAnalyzer.AsJsql.SQLStatement). It runs as a plain statement.
	 */
	public boolean execute(String sql) throws SQLException {
		if (plain != null)
			plain.close();
		plain = con.d.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		return changed(sql, plain.execute(DmSqlRewrite.rewrite(DmMonitor.lastSql(con, sql))));
	}

	/** DBMaker vendor member: the parameter takes the column's default value. */
	public void setDefault(int index, int sqlType) throws SQLException {
		params.put(index, null);
	}

	/**
	 * JDBC setters reject an index that matches no parameter marker when they are called, but this
	 * stub stores any index. The error then comes only when the statement runs, or never when some
	 * parameter is DEFAULT, because bindTo skips indexes past the marker count.
	 */
	private void set(int index, Param p) {
		params.put(index, p);
	}

	/** The H2 statement with all parameters bound: ps itself, or a variant with DEFAULT for the default ones. */
	private PreparedStatement bound() throws SQLException {
		if (plain != null) {
			plain.close();
			plain = null;
		}
		if (variant != null) {
			variant.close();
			variant = null;
		}
		if (!params.containsValue(null)) {
			for (Map.Entry<Integer, Param> e : params.entrySet())
				e.getValue().set(ps, e.getKey());
			return ps;
		}
		variant = con.d.prepareStatement(withDefaults());
		bindTo(variant);
		return variant;
	}

	/** The parameters bound to a statement that has DEFAULT in place of the default ones. */
	private void bindTo(PreparedStatement target) throws SQLException {
		int j = 0;
		for (int i = 1; i <= ps.getParameterMetaData().getParameterCount(); i++) {
			if (params.containsKey(i) && params.get(i) == null)
				continue;
			j++;
			if (params.get(i) != null)
				params.get(i).set(target, j);
		}
	}

	/** sql with DEFAULT for each parameter marker set by setDefault (markers in quotes and comments skipped). */
	private String withDefaults() {
		StringBuilder b = new StringBuilder();
		int n = 0;
		char quote = 0;
		for (int k = 0; k < sql.length(); k++) {
			char c = sql.charAt(k);
			if (quote != 0) {
				if (c == quote)
					quote = 0;
			}
			else if (c == '\'' || c == '"') {
				quote = c;
			}
			else if (c == '-' && sql.startsWith("--", k)) {
				quote = '\n';
			}
			else if (c == '?') {
				n++;
				if (params.containsKey(n) && params.get(n) == null) {
					b.append("DEFAULT");
					continue;
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	public ResultSet executeQuery() throws SQLException {
		return wrap(bound().executeQuery());
	}

	public int executeUpdate() throws SQLException {
		if (!sql.trim().regionMatches(true, 0, "INSERT", 0, 6))
			return changed(sql, bound().executeUpdate());
		// A8, jdba edit-data tab: an INSERT remembers its row id for SELECT LAST_OID FROM SYSCONINFO
		String key = DmTables.rowIdColumn(con.d, sql);
		if (key == null) {
			int n = bound().executeUpdate();
			DmTables.rememberLastOid(con.d, sql, null);
			return changed(sql, n);
		}
		PreparedStatement q = con.d.prepareStatement("SELECT " + DmTables.quote(key) + " FROM FINAL TABLE (" + withDefaults() + ")");
		try {
			bindTo(q);
			ResultSet rs = q.executeQuery();
			int n = 0;
			Object last = null;
			while (rs.next()) {
				n++;
				last = rs.getObject(1);
			}
			DmTables.rememberLastOid(con.d, sql, last);
			return changed(sql, n);
		}
		finally {
			q.close();
		}
	}

	public boolean execute() throws SQLException {
		return changed(sql, bound().execute());
	}

	public void addBatch() throws SQLException {
		if (bound() != ps)
			throw new SQLFeatureNotSupportedException("setDefault in a batch");
		ps.addBatch();
	}

	public void clearParameters() throws SQLException {
		params.clear();
		ps.clearParameters();
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		ResultSetMetaData md = ps.getMetaData();
		return md == null ? null : new JdbcOdbcResultSetMetaData(md);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		return ps.getParameterMetaData();
	}

	public void close() throws SQLException {
		if (plain != null)
			plain.close();
		if (variant != null)
			variant.close();
		ps.close();
	}

	// ---- parameters ----

	public void setArray(int parameterIndex, Array x) throws SQLException { set(parameterIndex, (p, i) -> p.setArray(i, x)); }
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { set(parameterIndex, (p, i) -> p.setAsciiStream(i, x, length)); }
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { set(parameterIndex, (p, i) -> p.setAsciiStream(i, x, length)); }
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { set(parameterIndex, (p, i) -> p.setAsciiStream(i, x)); }
	public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) throws SQLException { set(parameterIndex, (p, i) -> p.setBigDecimal(i, x)); }
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { set(parameterIndex, (p, i) -> p.setBinaryStream(i, x, length)); }
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { set(parameterIndex, (p, i) -> p.setBinaryStream(i, x, length)); }
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { set(parameterIndex, (p, i) -> p.setBinaryStream(i, x)); }
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { set(parameterIndex, (p, i) -> p.setBlob(i, inputStream, length)); }
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { set(parameterIndex, (p, i) -> p.setBlob(i, inputStream)); }
	public void setBlob(int parameterIndex, Blob x) throws SQLException { set(parameterIndex, (p, i) -> p.setBlob(i, x)); }
	public void setBoolean(int parameterIndex, boolean x) throws SQLException { set(parameterIndex, (p, i) -> p.setBoolean(i, x)); }
	public void setByte(int parameterIndex, byte x) throws SQLException { set(parameterIndex, (p, i) -> p.setByte(i, x)); }
	public void setBytes(int parameterIndex, byte[] x) throws SQLException { set(parameterIndex, (p, i) -> p.setBytes(i, x)); }
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { set(parameterIndex, (p, i) -> p.setCharacterStream(i, reader, length)); }
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { set(parameterIndex, (p, i) -> p.setCharacterStream(i, reader, length)); }
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { set(parameterIndex, (p, i) -> p.setCharacterStream(i, reader)); }
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { set(parameterIndex, (p, i) -> p.setClob(i, reader, length)); }
	public void setClob(int parameterIndex, Reader reader) throws SQLException { set(parameterIndex, (p, i) -> p.setClob(i, reader)); }
	public void setClob(int parameterIndex, Clob x) throws SQLException { set(parameterIndex, (p, i) -> p.setClob(i, x)); }
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { set(parameterIndex, (p, i) -> p.setDate(i, x, cal)); }
	public void setDate(int parameterIndex, Date x) throws SQLException { set(parameterIndex, (p, i) -> p.setDate(i, x)); }
	public void setDouble(int parameterIndex, double x) throws SQLException { set(parameterIndex, (p, i) -> p.setDouble(i, x)); }
	public void setFloat(int parameterIndex, float x) throws SQLException { set(parameterIndex, (p, i) -> p.setFloat(i, x)); }
	public void setInt(int parameterIndex, int x) throws SQLException { set(parameterIndex, (p, i) -> p.setInt(i, x)); }
	public void setLong(int parameterIndex, long x) throws SQLException { set(parameterIndex, (p, i) -> p.setLong(i, x)); }
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { set(parameterIndex, (p, i) -> p.setNCharacterStream(i, value, length)); }
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { set(parameterIndex, (p, i) -> p.setNCharacterStream(i, value)); }
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { set(parameterIndex, (p, i) -> p.setNClob(i, reader, length)); }
	public void setNClob(int parameterIndex, Reader reader) throws SQLException { set(parameterIndex, (p, i) -> p.setNClob(i, reader)); }
	public void setNClob(int parameterIndex, NClob value) throws SQLException { set(parameterIndex, (p, i) -> p.setNClob(i, value)); }
	public void setNString(int parameterIndex, String value) throws SQLException { set(parameterIndex, (p, i) -> p.setNString(i, value)); }
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { set(parameterIndex, (p, i) -> p.setNull(i, sqlType, typeName)); }
	public void setNull(int parameterIndex, int sqlType) throws SQLException { set(parameterIndex, (p, i) -> p.setNull(i, sqlType)); }
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { set(parameterIndex, (p, i) -> p.setObject(i, x, targetSqlType, scaleOrLength)); }
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { set(parameterIndex, (p, i) -> p.setObject(i, x, targetSqlType)); }
	public void setObject(int parameterIndex, Object x) throws SQLException { set(parameterIndex, (p, i) -> p.setObject(i, x)); }
	public void setRef(int parameterIndex, Ref x) throws SQLException { set(parameterIndex, (p, i) -> p.setRef(i, x)); }
	public void setRowId(int parameterIndex, RowId x) throws SQLException { set(parameterIndex, (p, i) -> p.setRowId(i, x)); }
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { set(parameterIndex, (p, i) -> p.setSQLXML(i, xmlObject)); }
	public void setShort(int parameterIndex, short x) throws SQLException { set(parameterIndex, (p, i) -> p.setShort(i, x)); }
	public void setString(int parameterIndex, String x) throws SQLException { set(parameterIndex, (p, i) -> p.setString(i, x)); }
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { set(parameterIndex, (p, i) -> p.setTime(i, x, cal)); }
	public void setTime(int parameterIndex, Time x) throws SQLException { set(parameterIndex, (p, i) -> p.setTime(i, x)); }
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { set(parameterIndex, (p, i) -> p.setTimestamp(i, x, cal)); }
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { set(parameterIndex, (p, i) -> p.setTimestamp(i, x)); }
	public void setURL(int parameterIndex, java.net.URL x) throws SQLException { set(parameterIndex, (p, i) -> p.setURL(i, x)); }
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { set(parameterIndex, (p, i) -> p.setUnicodeStream(i, x, length)); }
}
