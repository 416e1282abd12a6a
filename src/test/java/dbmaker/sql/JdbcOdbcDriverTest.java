/*
 * Drives the DBMaker JDBC driver against a dmconfig.ini written under target, with one single-user
 * section (DRVSU) and one client-server section (DRVCS). How each connection behaves is chosen by
 * process-wide system properties: connect sets DM_DRIVER_MODE and DM_CONNECT_MODE just before
 * getConnection, and terminate flips DM_DISCONNECT_MODE around close. The client-server tests
 * start the server as a child process through dmserver and stop it by terminating a connection.
 * Every test starts from a fresh directory and a new port chosen in setUp.
 */
package dbmaker.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.DatabaseManager;

/**
 * The DBMaker driver stand-in and dmserver, used as the server manager uses them (ElreMex.CreateDatabaseDlg,
 * StopDatabaseDlg, DatabaseConnection) on a dmconfig.ini made under target/.
 */
public class JdbcOdbcDriverTest {

	/**
	 * Made absolute because the same path is written into dmconfig.ini, passed to the child
	 * process and compared with GETSYSINFO('DBDIR') in the first test.
	 */
	private final File dir = new File("target/test-dbmaker-driver").getAbsoluteFile();
	private int port;

	@Before
	public void setUp() throws Exception {
		// Clears databases left by an earlier run, since a second CREATE_DB on an existing
		// database fails.
		DatabaseManager.deleteDirs(dir);
		dir.mkdirs();
		// Port 0 lets the system pick a free port, and closing the socket frees it for the DRVCS
		// server.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		// DRVSU holds only a directory and a user id, while DRVCS adds the server address and the
		// port just chosen.
		w.write("[DRVSU]\nDB_DBDIR = " + new File(dir, "su") + "\nDB_USRID = SYSADM\n\n"
			+ "[DRVCS]\nDB_DBDIR = " + new File(dir, "cs") + "\nDB_SVADR = localhost\nDB_PTNUM = " + port + "\n");
		w.close();
		// Points the driver in this JVM at that dmconfig.ini, and dmserver passes the same path to
		// the child process through its environment.
		System.setProperty("DBMAKER", dir.getPath());
		// Loading the class by name is the usual JDBC way for a driver to register itself with
		// DriverManager.
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
	}

	@After
	public void tearDown() {
		// Restores the default if terminate threw before resetting it, so later closes only
		// disconnect.
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
	}

	private static Connection connect(String db, String driverMode, String connectMode, String password)
		throws SQLException {
		// These properties hold for every later getConnection, so each call sets both of them
		// again.
		System.setProperty("DM_DRIVER_MODE", driverMode);
		System.setProperty("DM_CONNECT_MODE", connectMode);
		return DriverManager.getConnection("jdbc:dbmaker:" + db + ";errlcode=en", "SYSADM", password);
	}

	private static String query(Connection c, String sql) throws SQLException {
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery(sql);
		// Gives the first column of the first row, or null when there are no rows.
		String v = rs.next() ? rs.getString(1) : null;
		st.close();
		return v;
	}

	private static void terminate(Connection c) throws SQLException {
		// Under TERMINATE_DB a close shuts the database down instead of only disconnecting.
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		c.close();
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
	}

	@Test
	public void createLoginDiagnoseTerminateSingleUser() throws Exception {
		Connection c = connect("DRVSU", "SINGLE_USER", "CREATE_DB", "");
		assertEquals(1, ((JdbcOdbcConnection) c).getOptionInt(28));
		assertEquals("2", query(c, "SELECT DBA FROM SYSAUTHUSER WHERE USER_NAME = 'SYSADM'"));
		assertEquals("5.4", query(c, "select VALUE from SYSTEM.SYSINFO WHERE INFO in ('FILE_VERSION', 'VERSION') ORDER BY ID"));
		assertEquals(new File(dir, "su").getPath(), query(c, "SELECT GETSYSINFO('DBDIR') FROM SYSTEM.SYSINFO"));
		String file = query(c, "select GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where FILE_NAME != 'SYSJNL'");
		assertTrue(new File(file).isFile());
		c.close();

		try {
			connect("DRVSU", "SINGLE_USER", "CREATE_DB", "");
			fail("created twice");
		}
		catch (SQLException e) {
			// exists
		}
		try {
			connect("DRVSU", "SINGLE_USER", "START_DB", "wrong");
			fail("wrong password accepted");
		}
		catch (SQLException e) {
			// SQLSTATE 28000 is the standard code for an invalid authorization.
			assertEquals("28000", e.getSQLState());
		}

		c = connect("DRVSU", "SINGLE_USER", "START_DB", "");
		Statement st = c.createStatement();
		st.execute("CREATE TABLE T1 (A INT)");
		st.execute("CHECK CATALOG BASIC");
		st.execute("CHECK TABLESPACE SYSTABLESPACE EXPRESS");
		st.execute("CHECK TABLE SYSTEM.SYSTABLE");
		st.execute("rebuild index TABLE_OWNER for SYSTEM.SYSTABLE");
		st.execute("CHECK TABLE SYSADM.T1");
		try {
			st.execute("CHECK TABLE SYSADM.NO_SUCH_TABLE");
			fail("checked a missing table");
		}
		catch (SQLException e) {
			// reported as DBMaker does
		}
		// Sets an option and then reads it back through the out parameter of a callable statement.
		st.execute("call SETSYSTEMOPTION('dbrepair', '1')");
		CallableStatement cs = c.prepareCall("{call GETSYSTEMOPTION('dbrepair', ?)}");
		cs.registerOutParameter(1, Types.VARCHAR);
		cs.executeQuery();
		assertEquals("1", cs.getString(1));
		terminate(c);
		assertTrue(c.isClosed());
	}

	@Test
	public void startStopThroughDmserver() throws Exception {
		connect("DRVCS", "SINGLE_USER", "CREATE_DB", "").close();
		// Exit code 0 means the server started, and a second start must fail because the server is
		// already running.
		assertEquals(0, dmserver("DRVCS"));
		assertNotEquals("already running", 0, dmserver("DRVCS"));

		Connection c = connect("DRVCS", "CLIENT_SERVER", "SQL_DMTOOL_CONNECT_DB", "");
		assertEquals("1", query(c, "SELECT RESOURCE FROM SYSAUTHUSER WHERE USER_NAME = 'SYSADM'"));
		terminate(c);
		try {
			connect("DRVCS", "CLIENT_SERVER", "SQL_DMTOOL_CONNECT_DB", "").close();
			fail("server still up");
		}
		catch (SQLException e) {
			// With the server down, the connection must fail for some reason other than a refused
			// login.
			assertNotEquals("28000", e.getSQLState());
		}
		Connection su = connect("DRVCS", "SINGLE_USER", "START_DB", "");
		assertFalse(su.isClosed());
		su.close();
	}

	@Test
	public void servedDatabaseKeepsCommittedWork() throws Exception {
		connect("DRVCS", "SINGLE_USER", "CREATE_DB", "").close();
		assertEquals(0, dmserver("DRVCS"));
		try {
			connect("DRVCS", "SINGLE_USER", "START_DB", "").close();
			fail("single-user open of a served database");
		}
		catch (SQLException e) {
			// While the server holds the database, a single-user open is refused with this
			// message.
			assertEquals("Database DRVCS is already started", e.getMessage());
		}
		Connection holder = connect("DRVCS", "CLIENT_SERVER", "SQL_DMTOOL_CONNECT_DB", "");
		Connection c = connect("DRVCS", "CLIENT_SERVER", "SQL_DMTOOL_CONNECT_DB", "");
		Statement st = c.createStatement();
		st.execute("CREATE TABLE BIG1 (ID INT PRIMARY KEY, TXT VARCHAR(200))");
		// Inserts IDs 1 to 8000, so the later delete of ID > 5000 leaves exactly 5000 rows.
		st.execute("INSERT INTO BIG1 SELECT X, REPEAT('x', 200) FROM SYSTEM_RANGE(1, 8000)");
		c.close();
		c = connect("DRVCS", "CLIENT_SERVER", "SQL_DMTOOL_CONNECT_DB", "");
		st = c.createStatement();
		st.execute("DELETE FROM BIG1 WHERE ID > 5000");
		st.execute("CREATE TABLE SMALL2 (K INT, V CHAR(50), D DATE)");
		st.execute("INSERT INTO SMALL2 SELECT X, 'v', CURRENT_DATE FROM SYSTEM_RANGE(1, 120)");
		c.close();
		holder.close();

		// Stops the server and starts it again, so the counts of 5000 and 120 show that committed
		// work survives a restart.
		terminate(connect("DRVCS", "CLIENT_SERVER", "SQL_DMTOOL_CONNECT_DB", ""));
		assertEquals(0, dmserver("DRVCS"));
		c = connect("DRVCS", "CLIENT_SERVER", "SQL_DMTOOL_CONNECT_DB", "");
		assertEquals("5000", query(c, "SELECT COUNT(*) FROM BIG1"));
		assertEquals("120", query(c, "SELECT COUNT(*) FROM SMALL2"));
		terminate(c);
	}

	private int dmserver(String db) throws Exception {
		// The script path is resolved against the working directory, and DBMAKER goes into the
		// environment because a child process does not see this JVM's system properties.
		ProcessBuilder pb = new ProcessBuilder(new File("stubs/bin/dmserver").getAbsolutePath(), db);
		pb.environment().put("DBMAKER", dir.getPath());
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "dmserver.out"));
		// Blocks until the script exits and returns its exit code.
		return pb.start().waitFor();
	}
}
