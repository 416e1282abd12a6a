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

	/** The plain statement that ran last through execute(String) (issue 10, A29), else null. */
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
		// issue 7 (A8, jdba edit-data tab): an INSERT remembers its row id for SELECT LAST_OID FROM SYSCONINFO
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

	public void setArray(int a0, Array a1) throws SQLException { set(a0, (p, i) -> p.setArray(i, a1)); }
	public void setAsciiStream(int a0, InputStream a1, int a2) throws SQLException { set(a0, (p, i) -> p.setAsciiStream(i, a1, a2)); }
	public void setAsciiStream(int a0, InputStream a1, long a2) throws SQLException { set(a0, (p, i) -> p.setAsciiStream(i, a1, a2)); }
	public void setAsciiStream(int a0, InputStream a1) throws SQLException { set(a0, (p, i) -> p.setAsciiStream(i, a1)); }
	public void setBigDecimal(int a0, java.math.BigDecimal a1) throws SQLException { set(a0, (p, i) -> p.setBigDecimal(i, a1)); }
	public void setBinaryStream(int a0, InputStream a1, int a2) throws SQLException { set(a0, (p, i) -> p.setBinaryStream(i, a1, a2)); }
	public void setBinaryStream(int a0, InputStream a1, long a2) throws SQLException { set(a0, (p, i) -> p.setBinaryStream(i, a1, a2)); }
	public void setBinaryStream(int a0, InputStream a1) throws SQLException { set(a0, (p, i) -> p.setBinaryStream(i, a1)); }
	public void setBlob(int a0, InputStream a1, long a2) throws SQLException { set(a0, (p, i) -> p.setBlob(i, a1, a2)); }
	public void setBlob(int a0, InputStream a1) throws SQLException { set(a0, (p, i) -> p.setBlob(i, a1)); }
	public void setBlob(int a0, Blob a1) throws SQLException { set(a0, (p, i) -> p.setBlob(i, a1)); }
	public void setBoolean(int a0, boolean a1) throws SQLException { set(a0, (p, i) -> p.setBoolean(i, a1)); }
	public void setByte(int a0, byte a1) throws SQLException { set(a0, (p, i) -> p.setByte(i, a1)); }
	public void setBytes(int a0, byte[] a1) throws SQLException { set(a0, (p, i) -> p.setBytes(i, a1)); }
	public void setCharacterStream(int a0, Reader a1, int a2) throws SQLException { set(a0, (p, i) -> p.setCharacterStream(i, a1, a2)); }
	public void setCharacterStream(int a0, Reader a1, long a2) throws SQLException { set(a0, (p, i) -> p.setCharacterStream(i, a1, a2)); }
	public void setCharacterStream(int a0, Reader a1) throws SQLException { set(a0, (p, i) -> p.setCharacterStream(i, a1)); }
	public void setClob(int a0, Reader a1, long a2) throws SQLException { set(a0, (p, i) -> p.setClob(i, a1, a2)); }
	public void setClob(int a0, Reader a1) throws SQLException { set(a0, (p, i) -> p.setClob(i, a1)); }
	public void setClob(int a0, Clob a1) throws SQLException { set(a0, (p, i) -> p.setClob(i, a1)); }
	public void setDate(int a0, Date a1, Calendar a2) throws SQLException { set(a0, (p, i) -> p.setDate(i, a1, a2)); }
	public void setDate(int a0, Date a1) throws SQLException { set(a0, (p, i) -> p.setDate(i, a1)); }
	public void setDouble(int a0, double a1) throws SQLException { set(a0, (p, i) -> p.setDouble(i, a1)); }
	public void setFloat(int a0, float a1) throws SQLException { set(a0, (p, i) -> p.setFloat(i, a1)); }
	public void setInt(int a0, int a1) throws SQLException { set(a0, (p, i) -> p.setInt(i, a1)); }
	public void setLong(int a0, long a1) throws SQLException { set(a0, (p, i) -> p.setLong(i, a1)); }
	public void setNCharacterStream(int a0, Reader a1, long a2) throws SQLException { set(a0, (p, i) -> p.setNCharacterStream(i, a1, a2)); }
	public void setNCharacterStream(int a0, Reader a1) throws SQLException { set(a0, (p, i) -> p.setNCharacterStream(i, a1)); }
	public void setNClob(int a0, Reader a1, long a2) throws SQLException { set(a0, (p, i) -> p.setNClob(i, a1, a2)); }
	public void setNClob(int a0, Reader a1) throws SQLException { set(a0, (p, i) -> p.setNClob(i, a1)); }
	public void setNClob(int a0, NClob a1) throws SQLException { set(a0, (p, i) -> p.setNClob(i, a1)); }
	public void setNString(int a0, String a1) throws SQLException { set(a0, (p, i) -> p.setNString(i, a1)); }
	public void setNull(int a0, int a1, String a2) throws SQLException { set(a0, (p, i) -> p.setNull(i, a1, a2)); }
	public void setNull(int a0, int a1) throws SQLException { set(a0, (p, i) -> p.setNull(i, a1)); }
	public void setObject(int a0, Object a1, int a2, int a3) throws SQLException { set(a0, (p, i) -> p.setObject(i, a1, a2, a3)); }
	public void setObject(int a0, Object a1, int a2) throws SQLException { set(a0, (p, i) -> p.setObject(i, a1, a2)); }
	public void setObject(int a0, Object a1) throws SQLException { set(a0, (p, i) -> p.setObject(i, a1)); }
	public void setRef(int a0, Ref a1) throws SQLException { set(a0, (p, i) -> p.setRef(i, a1)); }
	public void setRowId(int a0, RowId a1) throws SQLException { set(a0, (p, i) -> p.setRowId(i, a1)); }
	public void setSQLXML(int a0, SQLXML a1) throws SQLException { set(a0, (p, i) -> p.setSQLXML(i, a1)); }
	public void setShort(int a0, short a1) throws SQLException { set(a0, (p, i) -> p.setShort(i, a1)); }
	public void setString(int a0, String a1) throws SQLException { set(a0, (p, i) -> p.setString(i, a1)); }
	public void setTime(int a0, Time a1, Calendar a2) throws SQLException { set(a0, (p, i) -> p.setTime(i, a1, a2)); }
	public void setTime(int a0, Time a1) throws SQLException { set(a0, (p, i) -> p.setTime(i, a1)); }
	public void setTimestamp(int a0, Timestamp a1, Calendar a2) throws SQLException { set(a0, (p, i) -> p.setTimestamp(i, a1, a2)); }
	public void setTimestamp(int a0, Timestamp a1) throws SQLException { set(a0, (p, i) -> p.setTimestamp(i, a1)); }
	public void setURL(int a0, java.net.URL a1) throws SQLException { set(a0, (p, i) -> p.setURL(i, a1)); }
	public void setUnicodeStream(int a0, InputStream a1, int a2) throws SQLException { set(a0, (p, i) -> p.setUnicodeStream(i, a1, a2)); }
}
