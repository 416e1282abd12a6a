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
	public Reader getCharacterStream(long pos, long length) throws SQLException { return d.getCharacterStream(pos, length); }
	public String getSubString(long pos, int length) throws SQLException { return d.getSubString(pos, length); }
	public long length() throws SQLException { return d.length(); }
	public long position(String searchstr, long start) throws SQLException { return d.position(searchstr, start); }
	public long position(Clob searchstr, long start) throws SQLException { return d.position(searchstr, start); }
	public OutputStream setAsciiStream(long pos) throws SQLException { return d.setAsciiStream(pos); }
	public Writer setCharacterStream(long pos) throws SQLException { return d.setCharacterStream(pos); }
	public int setString(long pos, String str, int offset, int len) throws SQLException { return d.setString(pos, str, offset, len); }
	public int setString(long pos, String str) throws SQLException { return d.setString(pos, str); }
	public void truncate(long len) throws SQLException { d.truncate(len); }
}
