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
	public InputStream getBinaryStream(long a0, long a1) throws SQLException { return d.getBinaryStream(a0, a1); }
	public byte[] getBytes(long a0, int a1) throws SQLException { return d.getBytes(a0, a1); }
	public long length() throws SQLException { return d.length(); }
	public long position(byte[] a0, long a1) throws SQLException { return d.position(a0, a1); }
	public long position(Blob a0, long a1) throws SQLException { return d.position(a0, a1); }
	public OutputStream setBinaryStream(long a0) throws SQLException { return d.setBinaryStream(a0); }
	public int setBytes(long a0, byte[] a1, int a2, int a3) throws SQLException { return d.setBytes(a0, a1, a2, a3); }
	public int setBytes(long a0, byte[] a1) throws SQLException { return d.setBytes(a0, a1); }
	public void truncate(long a0) throws SQLException { d.truncate(a0); }
}
