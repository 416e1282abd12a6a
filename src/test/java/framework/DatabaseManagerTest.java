package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;

import zenvedex.JdmConfig;

/**
 * The test harness's database helpers (job P1) on the stand-ins: DatabaseManager creates a database with
 * its dmconfig.ini section, DMConfigManager writes and reads its keywords, dmserver starts it,
 * DatabaseConnector changes it, then it is shut down and deleted: its files and its section are gone.
 * The server (a separate process) reads dmconfig.ini through DBMAKER, so the section lies there.
 */
public class DatabaseManagerTest {

	@Test
	public void createsStartsChangesShutsDownAndDeletesADatabase() throws Exception {
		// The DBMAKER system property is set to the same directory, so code in this JVM reads the
		// same dmconfig.ini as the server process.
		String env = System.getenv("DBMAKER");
		File dmconfigDir = new File(env != null ? env : "target/dbmaker").getAbsoluteFile();
		dmconfigDir.mkdirs();
		new File(dmconfigDir, "dmconfig.ini").createNewFile();
		System.setProperty("DBMAKER", dmconfigDir.getPath());
		// A per-run name keeps sections left by earlier runs from clashing, e.g. 12345678 ms gives
		// "FWDB7CLZI".
		String db = "FWDB" + Long.toString(System.currentTimeMillis() % 100000000L, 36).toUpperCase();
		File home = new File("target/test-framework/" + db).getAbsoluteFile();
		home.mkdirs();
		int port;
		// A free port, released again before the server binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}

		DatabaseManager.createDatabase(db, home.getPath(), 1);
		File h2 = new File(home, db + ".mv.db");
		assertTrue(h2.exists());
		assertEquals(home.getPath(), DMConfigManager.getKeywordValue(db, "DB_DBDIR", 4096));
		// the server's address: a free port on this host instead of the harness's fixed one
		DMConfigManager.insertKeyword(db, "DB_SVADR", "localhost", 4096);
		DMConfigManager.insertKeyword(db, "DB_PTNUM", Integer.valueOf(port), 8192);
		assertEquals(Integer.valueOf(port), DMConfigManager.getKeywordValue(db, "DB_PTNUM", 8192));

		// Shut down only after a successful start; deleteDatabase runs after the shutdown either
		// way.
		boolean started = false;
		try {
			DatabaseManager.startDatabase(db);
			started = true;
			DatabaseManager.changeDatabase(db);
			Connection con = DatabaseConnector.connectDatabase(db);
			ResultSet rs = con.createStatement().executeQuery("select c2 from t1 order by c1");
			assertTrue(rs.next());
			assertEquals("Kris", rs.getString(1).trim());
			assertTrue(rs.next());
			assertEquals("Eva", rs.getString(1).trim());
			DatabaseConnector.disconnectDatabase(con);
		} finally {
			if (started)
				DatabaseManager.shutdownDatabase(db);
		}

		DatabaseManager.deleteDatabase(db);
		assertFalse(h2.exists());
		// nothing but the server's log is left in the database's directory
		String[] left = home.list();
		assertTrue(java.util.Arrays.toString(left), left.length == 0 || (left.length == 1 && left[0].equals("DMSERVER.LOG")));
		Vector<?> names = JdmConfig.getDatabaseNames("dmconfig.ini", false);
		assertFalse(names.contains(db));
		// A database without a section has an empty DB_DBDIR.
		assertEquals("", DMConfigManager.getDBDir(db));
	}
}
