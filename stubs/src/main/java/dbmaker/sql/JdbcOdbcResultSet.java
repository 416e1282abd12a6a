// Stand-in for DBMaker's JDBC result set class dbmaker.sql.JdbcOdbcResultSet (dmjdbc30.jar): wraps an H2 result set.
package dbmaker.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

public class JdbcOdbcResultSet implements ResultSet {

	private final JdbcOdbcStatement stmt;
	private final ResultSet d;

	JdbcOdbcResultSet(JdbcOdbcStatement stmt, ResultSet h2) {
		this.stmt = stmt;
		this.d = h2;
	}

	public Statement getStatement() throws SQLException {
		return stmt;
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		return new JdbcOdbcResultSetMetaData(d.getMetaData());
	}

	public Blob getBlob(int a0) throws SQLException {
		Blob b = d.getBlob(a0);
		return b == null ? null : new JdbcOdbcBlob(b);
	}

	public Blob getBlob(String a0) throws SQLException {
		Blob b = d.getBlob(a0);
		return b == null ? null : new JdbcOdbcBlob(b);
	}

	public Clob getClob(int a0) throws SQLException {
		Clob c = d.getClob(a0);
		return c == null ? null : new JdbcOdbcClob(c);
	}

	public Clob getClob(String a0) throws SQLException {
		Clob c = d.getClob(a0);
		return c == null ? null : new JdbcOdbcClob(c);
	}

	/** issue 22 (jsql2 Q1): dates and times in the connection's output formats. */
	public String getString(int a0) throws SQLException {
		return stmt.con.getString(d, a0);
	}

	public String getString(String a0) throws SQLException {
		return stmt.con.getString(d, d.findColumn(a0));
	}

	/** issue 30: the rows fetched count as the session's (reported on closing, DmMonitor.scanned). */
	public boolean next() throws SQLException {
		boolean row = d.next();
		if (row)
			stmt.con.scanned.incrementAndGet();
		return row;
	}

	public void close() throws SQLException {
		d.close();
		DmMonitor.scanned(stmt.con);
	}

	/**
	 * issue 31 (A29 BLOB viewer): as DBMaker's, a BLOB stream whose available() is the bytes it holds, all given by one
	 * read (H2's reports 0 for a BLOB stored outside its row).
	 */
	public InputStream getBinaryStream(int a0) throws SQLException {
		byte[] b = d.getBytes(a0);
		return b == null ? null : new ByteArrayInputStream(b);
	}

	public InputStream getBinaryStream(String a0) throws SQLException {
		return getBinaryStream(d.findColumn(a0));
	}

	// ---- everything else is H2's ----

	public boolean absolute(int a0) throws SQLException { return d.absolute(a0); }
	public void afterLast() throws SQLException { d.afterLast(); }
	public void beforeFirst() throws SQLException { d.beforeFirst(); }
	public void cancelRowUpdates() throws SQLException { d.cancelRowUpdates(); }
	public void clearWarnings() throws SQLException { d.clearWarnings(); }
	public void deleteRow() throws SQLException { d.deleteRow(); }
	public int findColumn(String a0) throws SQLException { return d.findColumn(a0); }
	public boolean first() throws SQLException { return d.first(); }
	public Array getArray(String a0) throws SQLException { return d.getArray(a0); }
	public Array getArray(int a0) throws SQLException { return d.getArray(a0); }
	public InputStream getAsciiStream(String a0) throws SQLException { return d.getAsciiStream(a0); }
	public InputStream getAsciiStream(int a0) throws SQLException { return d.getAsciiStream(a0); }
	public java.math.BigDecimal getBigDecimal(String a0, int a1) throws SQLException { return d.getBigDecimal(a0, a1); }
	public java.math.BigDecimal getBigDecimal(String a0) throws SQLException { return d.getBigDecimal(a0); }
	public java.math.BigDecimal getBigDecimal(int a0, int a1) throws SQLException { return d.getBigDecimal(a0, a1); }
	public java.math.BigDecimal getBigDecimal(int a0) throws SQLException { return d.getBigDecimal(a0); }
	public boolean getBoolean(String a0) throws SQLException { return d.getBoolean(a0); }
	public boolean getBoolean(int a0) throws SQLException { return d.getBoolean(a0); }
	public byte getByte(String a0) throws SQLException { return d.getByte(a0); }
	public byte getByte(int a0) throws SQLException { return d.getByte(a0); }
	public byte[] getBytes(String a0) throws SQLException { return d.getBytes(a0); }
	public byte[] getBytes(int a0) throws SQLException { return d.getBytes(a0); }
	public Reader getCharacterStream(String a0) throws SQLException { return d.getCharacterStream(a0); }
	public Reader getCharacterStream(int a0) throws SQLException { return d.getCharacterStream(a0); }
	public int getConcurrency() throws SQLException { return d.getConcurrency(); }
	public String getCursorName() throws SQLException { return d.getCursorName(); }
	public Date getDate(String a0, Calendar a1) throws SQLException { return d.getDate(a0, a1); }
	public Date getDate(String a0) throws SQLException { return d.getDate(a0); }
	public Date getDate(int a0, Calendar a1) throws SQLException { return d.getDate(a0, a1); }
	public Date getDate(int a0) throws SQLException { return d.getDate(a0); }
	public double getDouble(String a0) throws SQLException { return d.getDouble(a0); }
	public double getDouble(int a0) throws SQLException { return d.getDouble(a0); }
	public int getFetchDirection() throws SQLException { return d.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return d.getFetchSize(); }
	public float getFloat(String a0) throws SQLException { return d.getFloat(a0); }
	public float getFloat(int a0) throws SQLException { return d.getFloat(a0); }
	public int getHoldability() throws SQLException { return d.getHoldability(); }
	public int getInt(String a0) throws SQLException { return d.getInt(a0); }
	public int getInt(int a0) throws SQLException { return d.getInt(a0); }
	public long getLong(String a0) throws SQLException { return d.getLong(a0); }
	public long getLong(int a0) throws SQLException { return d.getLong(a0); }
	public Reader getNCharacterStream(String a0) throws SQLException { return d.getNCharacterStream(a0); }
	public Reader getNCharacterStream(int a0) throws SQLException { return d.getNCharacterStream(a0); }
	public NClob getNClob(String a0) throws SQLException { return d.getNClob(a0); }
	public NClob getNClob(int a0) throws SQLException { return d.getNClob(a0); }
	public String getNString(String a0) throws SQLException { return d.getNString(a0); }
	public String getNString(int a0) throws SQLException { return d.getNString(a0); }
	public <T> T getObject(String a0, Class<T> a1) throws SQLException { return d.getObject(a0, a1); }
	public Object getObject(String a0, Map<String, Class<?>> a1) throws SQLException { return d.getObject(a0, a1); }
	public Object getObject(String a0) throws SQLException { return d.getObject(a0); }
	public <T> T getObject(int a0, Class<T> a1) throws SQLException { return d.getObject(a0, a1); }
	public Object getObject(int a0, Map<String, Class<?>> a1) throws SQLException { return d.getObject(a0, a1); }
	public Object getObject(int a0) throws SQLException { return d.getObject(a0); }
	public Ref getRef(String a0) throws SQLException { return d.getRef(a0); }
	public Ref getRef(int a0) throws SQLException { return d.getRef(a0); }
	public int getRow() throws SQLException { return d.getRow(); }
	public RowId getRowId(String a0) throws SQLException { return d.getRowId(a0); }
	public RowId getRowId(int a0) throws SQLException { return d.getRowId(a0); }
	public SQLXML getSQLXML(String a0) throws SQLException { return d.getSQLXML(a0); }
	public SQLXML getSQLXML(int a0) throws SQLException { return d.getSQLXML(a0); }
	public short getShort(String a0) throws SQLException { return d.getShort(a0); }
	public short getShort(int a0) throws SQLException { return d.getShort(a0); }
	public Time getTime(String a0, Calendar a1) throws SQLException { return d.getTime(a0, a1); }
	public Time getTime(String a0) throws SQLException { return d.getTime(a0); }
	public Time getTime(int a0, Calendar a1) throws SQLException { return d.getTime(a0, a1); }
	public Time getTime(int a0) throws SQLException { return d.getTime(a0); }
	public Timestamp getTimestamp(String a0, Calendar a1) throws SQLException { return d.getTimestamp(a0, a1); }
	public Timestamp getTimestamp(String a0) throws SQLException { return d.getTimestamp(a0); }
	public Timestamp getTimestamp(int a0, Calendar a1) throws SQLException { return d.getTimestamp(a0, a1); }
	public Timestamp getTimestamp(int a0) throws SQLException { return d.getTimestamp(a0); }
	public int getType() throws SQLException { return d.getType(); }
	public java.net.URL getURL(String a0) throws SQLException { return d.getURL(a0); }
	public java.net.URL getURL(int a0) throws SQLException { return d.getURL(a0); }
	public InputStream getUnicodeStream(String a0) throws SQLException { return d.getUnicodeStream(a0); }
	public InputStream getUnicodeStream(int a0) throws SQLException { return d.getUnicodeStream(a0); }
	public SQLWarning getWarnings() throws SQLException { return d.getWarnings(); }
	public void insertRow() throws SQLException { d.insertRow(); }
	public boolean isAfterLast() throws SQLException { return d.isAfterLast(); }
	public boolean isBeforeFirst() throws SQLException { return d.isBeforeFirst(); }
	public boolean isClosed() throws SQLException { return d.isClosed(); }
	public boolean isFirst() throws SQLException { return d.isFirst(); }
	public boolean isLast() throws SQLException { return d.isLast(); }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return d.isWrapperFor(a0); }
	public boolean last() throws SQLException { return d.last(); }
	public void moveToCurrentRow() throws SQLException { d.moveToCurrentRow(); }
	public void moveToInsertRow() throws SQLException { d.moveToInsertRow(); }
	public boolean previous() throws SQLException { return d.previous(); }
	public void refreshRow() throws SQLException { d.refreshRow(); }
	public boolean relative(int a0) throws SQLException { return d.relative(a0); }
	public boolean rowDeleted() throws SQLException { return d.rowDeleted(); }
	public boolean rowInserted() throws SQLException { return d.rowInserted(); }
	public boolean rowUpdated() throws SQLException { return d.rowUpdated(); }
	public void setFetchDirection(int a0) throws SQLException { d.setFetchDirection(a0); }
	public void setFetchSize(int a0) throws SQLException { d.setFetchSize(a0); }
	public <T> T unwrap(Class<T> a0) throws SQLException { return d.unwrap(a0); }
	public void updateArray(String a0, Array a1) throws SQLException { d.updateArray(a0, a1); }
	public void updateArray(int a0, Array a1) throws SQLException { d.updateArray(a0, a1); }
	public void updateAsciiStream(String a0, InputStream a1, int a2) throws SQLException { d.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(String a0, InputStream a1, long a2) throws SQLException { d.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(String a0, InputStream a1) throws SQLException { d.updateAsciiStream(a0, a1); }
	public void updateAsciiStream(int a0, InputStream a1, int a2) throws SQLException { d.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(int a0, InputStream a1, long a2) throws SQLException { d.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(int a0, InputStream a1) throws SQLException { d.updateAsciiStream(a0, a1); }
	public void updateBigDecimal(String a0, java.math.BigDecimal a1) throws SQLException { d.updateBigDecimal(a0, a1); }
	public void updateBigDecimal(int a0, java.math.BigDecimal a1) throws SQLException { d.updateBigDecimal(a0, a1); }
	public void updateBinaryStream(String a0, InputStream a1, int a2) throws SQLException { d.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(String a0, InputStream a1, long a2) throws SQLException { d.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(String a0, InputStream a1) throws SQLException { d.updateBinaryStream(a0, a1); }
	public void updateBinaryStream(int a0, InputStream a1, int a2) throws SQLException { d.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(int a0, InputStream a1, long a2) throws SQLException { d.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(int a0, InputStream a1) throws SQLException { d.updateBinaryStream(a0, a1); }
	public void updateBlob(String a0, InputStream a1, long a2) throws SQLException { d.updateBlob(a0, a1, a2); }
	public void updateBlob(String a0, InputStream a1) throws SQLException { d.updateBlob(a0, a1); }
	public void updateBlob(String a0, Blob a1) throws SQLException { d.updateBlob(a0, a1); }
	public void updateBlob(int a0, InputStream a1, long a2) throws SQLException { d.updateBlob(a0, a1, a2); }
	public void updateBlob(int a0, InputStream a1) throws SQLException { d.updateBlob(a0, a1); }
	public void updateBlob(int a0, Blob a1) throws SQLException { d.updateBlob(a0, a1); }
	public void updateBoolean(String a0, boolean a1) throws SQLException { d.updateBoolean(a0, a1); }
	public void updateBoolean(int a0, boolean a1) throws SQLException { d.updateBoolean(a0, a1); }
	public void updateByte(String a0, byte a1) throws SQLException { d.updateByte(a0, a1); }
	public void updateByte(int a0, byte a1) throws SQLException { d.updateByte(a0, a1); }
	public void updateBytes(String a0, byte[] a1) throws SQLException { d.updateBytes(a0, a1); }
	public void updateBytes(int a0, byte[] a1) throws SQLException { d.updateBytes(a0, a1); }
	public void updateCharacterStream(String a0, Reader a1, int a2) throws SQLException { d.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(String a0, Reader a1, long a2) throws SQLException { d.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(String a0, Reader a1) throws SQLException { d.updateCharacterStream(a0, a1); }
	public void updateCharacterStream(int a0, Reader a1, int a2) throws SQLException { d.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(int a0, Reader a1, long a2) throws SQLException { d.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(int a0, Reader a1) throws SQLException { d.updateCharacterStream(a0, a1); }
	public void updateClob(String a0, Reader a1, long a2) throws SQLException { d.updateClob(a0, a1, a2); }
	public void updateClob(String a0, Reader a1) throws SQLException { d.updateClob(a0, a1); }
	public void updateClob(String a0, Clob a1) throws SQLException { d.updateClob(a0, a1); }
	public void updateClob(int a0, Reader a1, long a2) throws SQLException { d.updateClob(a0, a1, a2); }
	public void updateClob(int a0, Reader a1) throws SQLException { d.updateClob(a0, a1); }
	public void updateClob(int a0, Clob a1) throws SQLException { d.updateClob(a0, a1); }
	public void updateDate(String a0, Date a1) throws SQLException { d.updateDate(a0, a1); }
	public void updateDate(int a0, Date a1) throws SQLException { d.updateDate(a0, a1); }
	public void updateDouble(String a0, double a1) throws SQLException { d.updateDouble(a0, a1); }
	public void updateDouble(int a0, double a1) throws SQLException { d.updateDouble(a0, a1); }
	public void updateFloat(String a0, float a1) throws SQLException { d.updateFloat(a0, a1); }
	public void updateFloat(int a0, float a1) throws SQLException { d.updateFloat(a0, a1); }
	public void updateInt(String a0, int a1) throws SQLException { d.updateInt(a0, a1); }
	public void updateInt(int a0, int a1) throws SQLException { d.updateInt(a0, a1); }
	public void updateLong(String a0, long a1) throws SQLException { d.updateLong(a0, a1); }
	public void updateLong(int a0, long a1) throws SQLException { d.updateLong(a0, a1); }
	public void updateNCharacterStream(String a0, Reader a1, long a2) throws SQLException { d.updateNCharacterStream(a0, a1, a2); }
	public void updateNCharacterStream(String a0, Reader a1) throws SQLException { d.updateNCharacterStream(a0, a1); }
	public void updateNCharacterStream(int a0, Reader a1, long a2) throws SQLException { d.updateNCharacterStream(a0, a1, a2); }
	public void updateNCharacterStream(int a0, Reader a1) throws SQLException { d.updateNCharacterStream(a0, a1); }
	public void updateNClob(String a0, Reader a1, long a2) throws SQLException { d.updateNClob(a0, a1, a2); }
	public void updateNClob(String a0, Reader a1) throws SQLException { d.updateNClob(a0, a1); }
	public void updateNClob(String a0, NClob a1) throws SQLException { d.updateNClob(a0, a1); }
	public void updateNClob(int a0, Reader a1, long a2) throws SQLException { d.updateNClob(a0, a1, a2); }
	public void updateNClob(int a0, Reader a1) throws SQLException { d.updateNClob(a0, a1); }
	public void updateNClob(int a0, NClob a1) throws SQLException { d.updateNClob(a0, a1); }
	public void updateNString(String a0, String a1) throws SQLException { d.updateNString(a0, a1); }
	public void updateNString(int a0, String a1) throws SQLException { d.updateNString(a0, a1); }
	public void updateNull(String a0) throws SQLException { d.updateNull(a0); }
	public void updateNull(int a0) throws SQLException { d.updateNull(a0); }
	public void updateObject(String a0, Object a1, int a2) throws SQLException { d.updateObject(a0, a1, a2); }
	public void updateObject(String a0, Object a1) throws SQLException { d.updateObject(a0, a1); }
	public void updateObject(int a0, Object a1, int a2) throws SQLException { d.updateObject(a0, a1, a2); }
	public void updateObject(int a0, Object a1) throws SQLException { d.updateObject(a0, a1); }
	public void updateRef(String a0, Ref a1) throws SQLException { d.updateRef(a0, a1); }
	public void updateRef(int a0, Ref a1) throws SQLException { d.updateRef(a0, a1); }
	public void updateRow() throws SQLException { d.updateRow(); }
	public void updateRowId(String a0, RowId a1) throws SQLException { d.updateRowId(a0, a1); }
	public void updateRowId(int a0, RowId a1) throws SQLException { d.updateRowId(a0, a1); }
	public void updateSQLXML(String a0, SQLXML a1) throws SQLException { d.updateSQLXML(a0, a1); }
	public void updateSQLXML(int a0, SQLXML a1) throws SQLException { d.updateSQLXML(a0, a1); }
	public void updateShort(String a0, short a1) throws SQLException { d.updateShort(a0, a1); }
	public void updateShort(int a0, short a1) throws SQLException { d.updateShort(a0, a1); }
	public void updateString(String a0, String a1) throws SQLException { d.updateString(a0, a1); }
	public void updateString(int a0, String a1) throws SQLException { d.updateString(a0, a1); }
	public void updateTime(String a0, Time a1) throws SQLException { d.updateTime(a0, a1); }
	public void updateTime(int a0, Time a1) throws SQLException { d.updateTime(a0, a1); }
	public void updateTimestamp(String a0, Timestamp a1) throws SQLException { d.updateTimestamp(a0, a1); }
	public void updateTimestamp(int a0, Timestamp a1) throws SQLException { d.updateTimestamp(a0, a1); }
	public boolean wasNull() throws SQLException { return d.wasNull(); }
}
