// Stand-in for DBMaker's JDBC CLOB class dbmaker.sql.JdbcOdbcClob (dmjdbc30.jar): wraps an H2 CLOB.
package dbmaker.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.*;

public class JdbcOdbcClob implements Clob {

	final Clob d;

	JdbcOdbcClob(Clob h2) {
		this.d = h2;
	}

	public void free() throws SQLException { d.free(); }
	public InputStream getAsciiStream() throws SQLException { return d.getAsciiStream(); }
	public Reader getCharacterStream() throws SQLException { return d.getCharacterStream(); }
	public Reader getCharacterStream(long a0, long a1) throws SQLException { return d.getCharacterStream(a0, a1); }
	public String getSubString(long a0, int a1) throws SQLException { return d.getSubString(a0, a1); }
	public long length() throws SQLException { return d.length(); }
	public long position(String a0, long a1) throws SQLException { return d.position(a0, a1); }
	public long position(Clob a0, long a1) throws SQLException { return d.position(a0, a1); }
	public OutputStream setAsciiStream(long a0) throws SQLException { return d.setAsciiStream(a0); }
	public Writer setCharacterStream(long a0) throws SQLException { return d.setCharacterStream(a0); }
	public int setString(long a0, String a1, int a2, int a3) throws SQLException { return d.setString(a0, a1, a2, a3); }
	public int setString(long a0, String a1) throws SQLException { return d.setString(a0, a1); }
	public void truncate(long a0) throws SQLException { d.truncate(a0); }
}
