// Stand-in for DBMaker's JDBC result set meta data class dbmaker.sql.JdbcOdbcResultSetMetaData (dmjdbc30.jar):
// wraps H2's; the type names are DBMaker's (issue 22: the query analyzer's BLOB/CLOB viewer, A29).
package dbmaker.sql;

import java.sql.*;

public class JdbcOdbcResultSetMetaData implements ResultSetMetaData {

	private final ResultSetMetaData d;

	JdbcOdbcResultSetMetaData(ResultSetMetaData h2) {
		this.d = h2;
	}

	public String getCatalogName(int a0) throws SQLException { return d.getCatalogName(a0); }
	public String getColumnClassName(int a0) throws SQLException { return d.getColumnClassName(a0); }
	public int getColumnCount() throws SQLException { return d.getColumnCount(); }
	public int getColumnDisplaySize(int a0) throws SQLException { return d.getColumnDisplaySize(a0); }
	public String getColumnLabel(int a0) throws SQLException { return d.getColumnLabel(a0); }
	public String getColumnName(int a0) throws SQLException { return d.getColumnName(a0); }
	public int getColumnType(int a0) throws SQLException { return d.getColumnType(a0); }
	public String getColumnTypeName(int a0) throws SQLException { return DmMetaData.typeName(d.getColumnTypeName(a0), d.isAutoIncrement(a0)); }
	public int getPrecision(int a0) throws SQLException { return d.getPrecision(a0); }
	public int getScale(int a0) throws SQLException { return d.getScale(a0); }
	public String getSchemaName(int a0) throws SQLException { return d.getSchemaName(a0); }
	public String getTableName(int a0) throws SQLException { return d.getTableName(a0); }
	public boolean isAutoIncrement(int a0) throws SQLException { return d.isAutoIncrement(a0); }
	public boolean isCaseSensitive(int a0) throws SQLException { return d.isCaseSensitive(a0); }
	public boolean isCurrency(int a0) throws SQLException { return d.isCurrency(a0); }
	public boolean isDefinitelyWritable(int a0) throws SQLException { return d.isDefinitelyWritable(a0); }
	public int isNullable(int a0) throws SQLException { return d.isNullable(a0); }
	public boolean isReadOnly(int a0) throws SQLException { return d.isReadOnly(a0); }
	public boolean isSearchable(int a0) throws SQLException { return d.isSearchable(a0); }
	public boolean isSigned(int a0) throws SQLException { return d.isSigned(a0); }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return d.isWrapperFor(a0); }
	public boolean isWritable(int a0) throws SQLException { return d.isWritable(a0); }
	public <T> T unwrap(Class<T> a0) throws SQLException { return d.unwrap(a0); }
}
