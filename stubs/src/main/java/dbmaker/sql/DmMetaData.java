// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver; jdba table lists of the wizards,
// A5, A9, A11): H2's DatabaseMetaData as DBMaker's driver reports it: getTables gives TABLE_TYPE "TABLE" for H2's
// "BASE TABLE", getColumns gives DBMaker's lower-case TYPE_NAME (as SYSTEM.SYSCOLUMN does); the rest is H2's.
package dbmaker.sql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.h2.tools.SimpleResultSet;

final class DmMetaData {

	private DmMetaData() {
	}

	static DatabaseMetaData wrap(final JdbcOdbcConnection con, final DatabaseMetaData h2) {
		return (DatabaseMetaData) Proxy.newProxyInstance(DmMetaData.class.getClassLoader(),
				new Class<?>[] { DatabaseMetaData.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("getConnection"))
							return con;
						Object r;
						try {
							r = m.invoke(h2, args);
						}
						catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (m.getName().equals("getTables"))
							return copy((ResultSet) r, "TABLE_TYPE");
						if (m.getName().equals("getColumns"))
							return copy((ResultSet) r, "TYPE_NAME");
						if (m.getName().equals("getIndexInfo")) // XML index
							return withXmlIndexes(h2, (ResultSet) r, (String) args[1], (String) args[2], (Boolean) args[3]);
						return r;
					}
				});
	}

	/** The rows of rs with DBMaker's value in column col. */
	private static ResultSet copy(ResultSet rs, String col) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		SimpleResultSet out = new SimpleResultSet();
		int n = md.getColumnCount();
		int k = rs.findColumn(col);
		for (int i = 1; i <= n; i++)
			out.addColumn(md.getColumnLabel(i), md.getColumnType(i), md.getPrecision(i), md.getScale(i));
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int i = 1; i <= n; i++)
				row[i - 1] = rs.getObject(i);
			String v = rs.getString(k);
			if (col.equals("TABLE_TYPE"))
				// A10: H2's INFORMATION_SCHEMA and the stand-in's catalog (SYSTEM) are DBMaker's system tables
				row[k - 1] = !"BASE TABLE".equals(v) ? v : "INFORMATION_SCHEMA".equals(rs.getString("TABLE_SCHEM"))
						|| "SYSTEM".equals(rs.getString("TABLE_SCHEM")) ? "SYSTEM TABLE" : "TABLE";
			else
				row[k - 1] = typeName(v, "YES".equals(rs.getString("IS_AUTOINCREMENT")));
			out.addRow(row);
		}
		rs.close();
		return out;
	}

	/**
	 * XML index (A9): the index rows of rs and, after them, the table's XML indexes (catalog.sql
	 * SYSTEM.DMXMLINDEX, which H2 has not), with their key expression as COLUMN_NAME.
	 */
	private static ResultSet withXmlIndexes(DatabaseMetaData h2, ResultSet rs, String schema, String table, boolean unique)
			throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		SimpleResultSet out = new SimpleResultSet();
		int n = md.getColumnCount();
		String[] label = new String[n + 1];
		for (int i = 1; i <= n; i++) {
			label[i] = md.getColumnLabel(i);
			out.addColumn(label[i], md.getColumnType(i), md.getPrecision(i), md.getScale(i));
		}
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int i = 1; i <= n; i++)
				row[i - 1] = rs.getObject(i);
			out.addRow(row);
		}
		rs.close();
		java.sql.PreparedStatement ps = h2.getConnection().prepareStatement("SELECT INDEX_OWNER, TABLE_NAME, INDEX_NAME, "
				+ "IS_UNIQUE, KEY_EXPR FROM SYSTEM.DMXMLINDEX WHERE (CAST(? AS VARCHAR) IS NULL OR INDEX_OWNER = ?) "
				+ "AND TABLE_NAME = ? AND (IS_UNIQUE = 1 OR NOT ?) ORDER BY INDEX_NAME");
		ps.setString(1, schema);
		ps.setString(2, schema);
		ps.setString(3, table);
		ps.setBoolean(4, unique);
		ResultSet x = ps.executeQuery();
		while (x.next()) {
			Object[] row = new Object[n];
			for (int i = 1; i <= n; i++) {
				String c = label[i];
				row[i - 1] = c.equals("TABLE_SCHEM") ? x.getString(1) : c.equals("TABLE_NAME") ? x.getString(2)
						: c.equals("INDEX_NAME") ? x.getString(3) : c.equals("NON_UNIQUE") ? (Object) (x.getInt(4) == 0)
						: c.equals("TYPE") ? (Object) (short) DatabaseMetaData.tableIndexOther
						: c.equals("ORDINAL_POSITION") ? (Object) (short) 1 : c.equals("ASC_OR_DESC") ? "A"
						: c.equals("COLUMN_NAME") ? x.getString(5).trim().replaceAll("^\\(\\s*|\\s*\\)$", "") : null;
			}
			out.addRow(row);
		}
		ps.close();
		return out;
	}

	/** DBMaker's name of an H2 data type (as in SYSTEM.SYSCOLUMN). */
	static String typeName(String h2, boolean identity) {
		if (h2 == null)
			return null;
		if (identity)
			return h2.equals("BIGINT") ? "bigserial" : "serial";
		if (h2.equals("CHARACTER"))
			return "char";
		if (h2.equals("CHARACTER VARYING"))
			return "varchar";
		if (h2.equals("NUMERIC") || h2.equals("DECFLOAT"))
			return "decimal";
		if (h2.equals("DOUBLE PRECISION"))
			return "double";
		if (h2.equals("TINYINT") || h2.equals("BOOLEAN"))
			return "smallint";
		if (h2.equals("BINARY VARYING"))
			return "binary";
		if (h2.equals("BINARY LARGE OBJECT"))
			return "blob";
		if (h2.equals("CHARACTER LARGE OBJECT"))
			return "clob";
		return h2.toLowerCase();
	}
}
