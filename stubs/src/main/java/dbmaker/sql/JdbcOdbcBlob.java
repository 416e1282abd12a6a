// Stand-in for DBMaker's JDBC BLOB class dbmaker.sql.JdbcOdbcBlob (dmjdbc30.jar): wraps an H2 BLOB.
package dbmaker.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.*;

public class JdbcOdbcBlob implements Blob {

	final Blob d;

	JdbcOdbcBlob(Blob h2) {
		this.d = h2;
	}

	public void free() throws SQLException { d.free(); }
	public InputStream getBinaryStream() throws SQLException { return d.getBinaryStream(); }
	public InputStream getBinaryStream(long pos, long length) throws SQLException { return d.getBinaryStream(pos, length); }
	public byte[] getBytes(long pos, int length) throws SQLException { return d.getBytes(pos, length); }
	public long length() throws SQLException { return d.length(); }
	public long position(byte[] pattern, long start) throws SQLException { return d.position(pattern, start); }
	public long position(Blob pattern, long start) throws SQLException { return d.position(pattern, start); }
	public OutputStream setBinaryStream(long pos) throws SQLException { return d.setBinaryStream(pos); }
	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException { return d.setBytes(pos, bytes, offset, len); }
	public int setBytes(long pos, byte[] bytes) throws SQLException { return d.setBytes(pos, bytes); }
	public void truncate(long len) throws SQLException { d.truncate(len); }
}
