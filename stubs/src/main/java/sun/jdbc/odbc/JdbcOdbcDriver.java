// Stand-in for the JDK's JDBC-ODBC bridge sun.jdbc.odbc.JdbcOdbcDriver (gone since Java 8), which cannot be had:
// as the ODBC driver manager does, the DSN of the URL is looked up in odbc.ini (through zenvedex.LinuxLib), and the
// database its Database names is opened through the DBMaker driver stand-in (dbmaker.sql.JdbcOdbcDriver).
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import zenvedex.LinuxDSN;
import zenvedex.LinuxLib;

/** URL {@code jdbc:odbc:DSN[;...]}; the attributes after the DSN are not read. */
public class JdbcOdbcDriver implements Driver {

	static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
		}
		catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String name = url.substring(PREFIX.length()).split(";")[0].trim();
		LinuxDSN dsn = LinuxLib.getUnixOdbcDSN(name);
		if (dsn == null)
			throw new SQLException("[Driver Manager]Data source name not found: " + name, "IM002");
		return DriverManager.getConnection("jdbc:dbmaker:" + dsn.getDatabase(), info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 1;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
