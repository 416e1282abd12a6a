// Stand-in for DBMaker's JDBC result set meta data class dbmaker.sql.JdbcOdbcResultSetMetaData (dmjdbc30.jar):
// wraps H2's; the type names are DBMaker's (the query analyzer's BLOB/CLOB viewer, A29).
package dbmaker.sql;

import java.sql.*;

public class JdbcOdbcResultSetMetaData implements ResultSetMetaData {

	private final ResultSetMetaData d;

	JdbcOdbcResultSetMetaData(ResultSetMetaData h2) {
		this.d = h2;
	}

	public String getCatalogName(int column) throws SQLException { return d.getCatalogName(column); }
	public String getColumnClassName(int column) throws SQLException { return d.getColumnClassName(column); }
	public int getColumnCount() throws SQLException { return d.getColumnCount(); }
	public int getColumnDisplaySize(int column) throws SQLException { return d.getColumnDisplaySize(column); }
	public String getColumnLabel(int column) throws SQLException { return d.getColumnLabel(column); }
	public String getColumnName(int column) throws SQLException { return d.getColumnName(column); }
	public int getColumnType(int column) throws SQLException { return d.getColumnType(column); }
	public String getColumnTypeName(int column) throws SQLException { return DmMetaData.typeName(d.getColumnTypeName(column), d.isAutoIncrement(column)); }
	public int getPrecision(int column) throws SQLException { return d.getPrecision(column); }
	public int getScale(int column) throws SQLException { return d.getScale(column); }
	public String getSchemaName(int column) throws SQLException { return d.getSchemaName(column); }
	public String getTableName(int column) throws SQLException { return d.getTableName(column); }
	public boolean isAutoIncrement(int column) throws SQLException { return d.isAutoIncrement(column); }
	public boolean isCaseSensitive(int column) throws SQLException { return d.isCaseSensitive(column); }
	public boolean isCurrency(int column) throws SQLException { return d.isCurrency(column); }
	public boolean isDefinitelyWritable(int column) throws SQLException { return d.isDefinitelyWritable(column); }
	public int isNullable(int column) throws SQLException { return d.isNullable(column); }
	public boolean isReadOnly(int column) throws SQLException { return d.isReadOnly(column); }
	public boolean isSearchable(int column) throws SQLException { return d.isSearchable(column); }
	public boolean isSigned(int column) throws SQLException { return d.isSigned(column); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return d.isWrapperFor(iface); }
	public boolean isWritable(int column) throws SQLException { return d.isWritable(column); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return d.unwrap(iface); }
}
