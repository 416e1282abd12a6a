/*
 * Exercises the backup, restore, tape and rename classes directly against a single-user database
 * that is rebuilt for every test under target/test-backup-restore. setUp writes a BKDB section
 * into dmconfig.ini, points the DBMAKER property at that directory, creates the database and puts
 * two rows in T, so every test starts from a count of 2. connect sets the driver's mode properties
 * before each getConnection. terminate closes a connection with DM_DISCONNECT_MODE set to
 * TERMINATE_DB. Each test then backs up, changes the rows and checks the count that a restore or
 * rename leaves.
 */
package zallalix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ElreMex.SvrMgrTestUt;
import framework.DatabaseManager;
import zallalix.backup.exception.CopyFileErrorException;
import zallalix.renameDB.RenameDatabase;
import zallalix.restore.PanelRestoreChooseDB;
import zallalix.restore.RestoreConstants;
import zenvedex.FullBackupFile;
import zenvedex.JBackupHistory;
import zenvedex.JdmTape;
import zenvedex.JRestore;

/**
 * Backup wizard work (BackupProcess, as BackupFilesPanel runs it), restore (JRestore, as the restore summaries run it),
 * restore from tape (JdmTape, as Wizard_taperestore runs it) and rename (RenameDatabase) on stand-in databases under
 * target/. Needs the JNI library libdmjsvrut on java.library.path.
 */
public class BackupRestoreTest {

	/**
	 * An absolute path, so the DB_DBDIR, DB_FODIR and backup destinations built from it are full
	 * paths and do not depend on where the driver resolves them.
	 */
	private final File dir = new File("target/test-backup-restore").getAbsoluteFile();
	/**
	 * Written as DB_PTNUM in setUp. The rename test polls it until nothing listens there any more.
	 */
	private int port;

	@Before
	public void setUp() throws Exception {
		// Removes what an earlier run left, so CREATE_DB below starts from an empty directory.
		DatabaseManager.deleteDirs(dir);
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		// DB_FODIR is the fo directory that the compressed-backup test fills with a file object.
		// The port is assigned to the field inline as the line is built.
		w.write("[BKDB]\nDB_DBDIR = " + new File(dir, "bkdb") + "\nDB_USRID = SYSADM\nDB_SVADR = localhost\nDB_PTNUM = "
			+ (port = SvrMgrTestUt.freePort()) + "\nDB_FODIR = " + new File(dir, "fo") + "\n");
		w.close();
		// Names the directory holding this dmconfig.ini.
		System.setProperty("DBMAKER", dir.getPath());
		// Loads the driver class so that DriverManager can resolve jdbc:dbmaker URLs.
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		Connection c = connect("BKDB", "CREATE_DB");
		exec(c, "create table T (ID int)");
		exec(c, "insert into T values (1), (2)");
		terminate(c);
	}

	@After
	public void tearDown() {
		// Puts back the default disconnect mode in case a test failed between the two property
		// writes in terminate.
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
	}

	/**
	 * The mode is taken from system properties, so they are set before every getConnection.
	 * CREATE_DB is used once in setUp; START_DB opens the existing database.
	 */
	private static Connection connect(String db, String mode) throws SQLException {
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
		System.setProperty("DM_CONNECT_MODE", mode);
		return DriverManager.getConnection("jdbc:dbmaker:" + db + ";errlcode=en", "SYSADM", "");
	}

	private static void exec(Connection c, String sql) throws SQLException {
		Statement st = c.createStatement();
		st.execute(sql);
		st.close();
	}

	/**
	 * Starts the database, counts T and terminates it again on every call. The tests therefore
	 * call it only after terminating their own connection.
	 */
	private static int count(String db) throws SQLException {
		Connection c = connect(db, "START_DB");
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery("select count(*) from T");
		rs.next();
		int n = rs.getInt(1);
		st.close();
		terminate(c);
		return n;
	}

	private static void terminate(Connection c) throws SQLException {
		// TERMINATE_DB applies to this one close only. Resetting to DISCONNECT_DB afterwards means
		// an ordinary close elsewhere does not shut the database down.
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		c.close();
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
	}

	private static String now() {
		// Second precision, in the same pattern as beforeFull. The result is passed to JRestore as
		// the time to restore to.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** the rows of the full backup table as BackupFilesPanel fills it: {logical, physical, destination}. */
	private static Vector fullRows(BackupProcess p, Vector files, String bkdir) {
		// Each destination is the new backup set directory plus the file's own name. For example,
		// a physical file .../bkdb/BKDB.mv.db goes to <set>/BKDB.mv.db.
		String set = p.newBackupSetDir(bkdir, JBackupHistory.BKTYP_OFF_LINE_FULL_BACKUP);
		Vector rows = new Vector();
		for (int i = 0; i < files.size(); i++) {
			String[] f = (String[]) files.elementAt(i);
			rows.addElement(new String[] {f[0], f[1], new File(set, new File(f[1]).getName()).getPath()});
		}
		return rows;
	}

	/** the offline files as LoginDatabasePanel / BackupTypePanel read them: single-user start, then shut down. */
	private static Vector offlineFiles(BackupProcess[] p) throws SQLException {
		Connection c = connect("BKDB", "START_DB");
		// The array carries the BackupProcess back as a second result. Its connection is
		// terminated right after the file list is read, so later calls on p[0] run against a
		// stopped database.
		p[0] = new BackupProcess("BKDB", c, false, null);
		Vector files = p[0].getDatabaseFiles();
		terminate(c);
		return files;
	}

	@Test
	public void offlineFullBackupThenRestoreBringsTheRowsBack() throws Exception {
		BackupProcess[] p = new BackupProcess[1];
		Vector files = offlineFiles(p);
		String bkdir = p[0].getBackupDir();
		String his = p[0].fullBackup(fullRows(p[0], files, bkdir), bkdir);
		assertTrue(new File(his).isFile());
		// The history that fullBackup returns must be the one getBaseHistoryPath finds in the same
		// directory.
		assertEquals(his, p[0].getBaseHistoryPath(bkdir));

		Connection c = connect("BKDB", "START_DB");
		exec(c, "delete from T");
		terminate(c);
		assertEquals(0, count("BKDB"));

		byte[] msg = new byte[1024];
		// The 1024-byte buffer receives the native message. The message is trimmed and used as the
		// failure text of the next assertion.
		int rc = new JRestore(null).offlineutrolsvr(0, now(), "BKDB", new File(dir, "dmconfig.ini").getPath(), his, msg);
		assertEquals(new String(msg).trim(), 0, rc);
		assertEquals(2, count("BKDB"));
	}

	@Test
	public void onlineIncrementalBackupAndRestoreToAPointInTime() throws Exception {
		Connection c = connect("BKDB", "START_DB");
		BackupProcess p = new BackupProcess("BKDB", c, true, null);
		String bkdir = p.getBackupDir();
		// With no full backup in bkdir, an incremental backup must throw CopyFileErrorException.
		try {
			p.incrementalBackup(bkdir, false);
			fail("an incremental backup needs a full backup first");
		}
		catch (CopyFileErrorException e) {
			// refused
		}
		String his = p.fullBackup(fullRows(p, p.getDatabaseFiles(), bkdir), bkdir);
		// A minute before now, which is earlier than the full backup just taken. The restore to
		// this time below must therefore be refused.
		String beforeFull = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000));
		// The times are compared to the second, so the 1100 ms pauses put row 3 after the full
		// backup and row 4 after t1.
		Thread.sleep(1100);
		exec(c, "insert into T values (3)");
		p.incrementalBackup(bkdir, false);
		// t1 lies after row 3's incremental backup and before row 4 is inserted, so restoring to
		// t1 leaves rows 1, 2 and 3.
		String t1 = now();
		Thread.sleep(1100);
		exec(c, "insert into T values (4)");
		p.incrementalBackup(bkdir, true);
		terminate(c);
		assertEquals(4, count("BKDB"));

		String config = new File(dir, "dmconfig.ini").getPath();
		byte[] msg = new byte[1024];
		// A refused restore leaves the database as it was, with 4 rows.
		assertNotEquals("restore time before the backup is refused", 0,
			new JRestore(null).onlineutrolsvr(0, 1, beforeFull, "BKDB", config, his, "", "", msg));
		assertEquals(4, count("BKDB"));

		msg = new byte[1024];
		int rc = new JRestore(null).onlineutrolsvr(0, 1, t1, "BKDB", config, his, "", "", msg);
		assertEquals(new String(msg).trim(), 0, rc);
		assertEquals(3, count("BKDB"));
	}

	@Test
	public void onlineBackupOfADatabaseInARelativeDirectoryIsFoundAndRestored() throws Exception {
		// The path is relative to the working directory. Run from the project root it is
		// target/test-backup-restore/reldb.
		String rel = new File("").getAbsoluteFile().toPath().relativize(new File(dir, "reldb").toPath()).toString();
		// Append mode keeps the BKDB section written in setUp.
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"), true);
		w.write("[RELDB]\nDB_DBDIR = " + rel + "\nDB_USRID = SYSADM\n"); // as the Create database wizard writes "w1"
		w.close();
		Connection c = connect("RELDB", "CREATE_DB");
		exec(c, "create table T (ID int)");
		exec(c, "insert into T values (1)");
		BackupProcess p = new BackupProcess("RELDB", c, true, null);
		String bkdir = p.getBackupDir();
		String his = p.fullBackup(fullRows(p, p.getDatabaseFiles(), bkdir), bkdir);
		// The full backup of a database with a relative DB_DBDIR must write its history at the
		// path the restore chooser proposes.
		assertEquals("the history is where Restore looks", PanelRestoreChooseDB.defaultHistory("RELDB", true), his);
		assertTrue(his, new File(his).isFile());
		exec(c, "delete from T");
		terminate(c);

		byte[] msg = new byte[1024];
		int rc = new JRestore(null).onlineutrolsvr(0, 1, now(), "RELDB", new File(dir, "dmconfig.ini").getPath(), his, "", "", msg);
		assertEquals(new String(msg).trim(), 0, rc);
		assertEquals(1, count("RELDB"));
	}

	@Test
	public void compressedOnlineBackupOfFileObjectsAndStoredProceduresIsRestored() throws Exception {
		File fo = new File(dir, "fo/a.txt"), jar = new File(dir, "proc.jar");
		fo.getParentFile().mkdirs();
		// The file object lies under DB_FODIR, and the jar is registered by add jarfile below.
		// Both are deleted after the backup, so their contents after the restore prove that the
		// restore recreated them.
		java.nio.file.Files.write(fo.toPath(), "file object".getBytes());
		java.nio.file.Files.write(jar.toPath(), "jar".getBytes());
		Connection c = connect("BKDB", "START_DB");
		exec(c, "call SETSYSTEMOPTION('bkzip', '1')"); // as the run-time settings dialog writes them
		exec(c, "call SETSYSTEMOPTION('bkfom', '1')");
		exec(c, "call SETSYSTEMOPTION('bkspm', '1')");
		exec(c, "add jarfile PJ " + jar);
		BackupProcess p = new BackupProcess("BKDB", c, true, null);
		String bkdir = p.getBackupDir();
		String his = p.fullBackup(fullRows(p, p.getDatabaseFiles(), bkdir), bkdir);
		// The first file of the last full backup ends in .gz once the bkzip option is set.
		assertTrue(((FullBackupFile) p.getLastFullBackup(his).elementAt(0)).getBackupFile().endsWith(".gz"));
		exec(c, "delete from T");
		terminate(c);
		fo.delete();
		jar.delete();

		byte[] msg = new byte[1024];
		// The file-object map written into bkdir is passed along, with file-object restore and
		// stored-procedure recovery turned on.
		int rc = new JRestore(null).onlineutrolsvr(RestoreConstants.SYSTEM_FO_RESTORE, RestoreConstants.SP_RECOVERY_ON, now(),
			"BKDB", new File(dir, "dmconfig.ini").getPath(), his, new File(bkdir, RestoreConstants.ONLINE_FO_MAP).getPath(), "", msg);
		assertEquals(new String(msg).trim(), 0, rc);
		assertEquals(2, count("BKDB"));
		assertEquals("file object", new String(java.nio.file.Files.readAllBytes(fo.toPath())));
		assertEquals("jar", new String(java.nio.file.Files.readAllBytes(jar.toPath())));
	}

	@Test
	public void backupToATapeDirectoryAndRestoreFromIt() throws Exception {
		BackupProcess[] p = new BackupProcess[1];
		Vector files = offlineFiles(p);
		File tapeDir = new File(dir, "tape");
		try {
			// The tape directory does not exist yet, so the backup must be refused. It is created
			// and the backup is retried.
			p[0].tapeBackup(tapeDir.getPath(), files, p[0].getBackupDir());
			fail("a tape device that is not there is refused");
		}
		catch (CopyFileErrorException e) {
			// refused
		}
		tapeDir.mkdirs();
		p[0].tapeBackup(tapeDir.getPath(), files, p[0].getBackupDir());

		Connection c = connect("BKDB", "START_DB");
		exec(c, "delete from T");
		terminate(c);

		JdmTape tape = new JdmTape();
		assertEquals(0, tape.beginRestoreTape(tapeDir.getPath(), JdmTape.DM_FULL_RESTORE_TAPE));
		assertEquals("BKDB", tape.getDBName().trim());
		Vector onTape = tape.getFiles();
		int n = tape.getFileCount();
		// The tape holds the database files plus two more entries. The loop sends each of the
		// first n-2 to its recorded path and the last two to /dev/null.
		assertEquals(files.size() + 2, n);
		for (int i = 0; i < n; i++) {
			Object[] f = (Object[]) onTape.elementAt(i);
			assertEquals(0, tape.setTapeFile((String) f[0], i < n - 2 ? (String) f[1] : "/dev/null"));
		}
		// The reads happen only after every file has a target set by setTapeFile. endRestoreTape
		// finishes the restore.
		assertEquals(0, tape.readFromTape());
		assertEquals(0, tape.endRestoreTape());
		assertEquals(2, count("BKDB"));
	}

	@Test
	public void backupDirectoryThatCannotBeWrittenIsRefused() throws Exception {
		BackupProcess[] p = new BackupProcess[1];
		Vector files = offlineFiles(p);
		File notADir = new File(dir, "afile");
		// A plain file, so the backup directory beneath it cannot be created. The exception
		// message must name that directory.
		new FileWriter(notADir).close();
		String bkdir = new File(notADir, "backup").getPath();
		try {
			p[0].fullBackup(fullRows(p[0], files, bkdir), bkdir);
			fail("refused");
		}
		catch (CopyFileErrorException e) {
			assertTrue(e.getMessage().contains(bkdir));
		}
	}

	@Test
	public void renameAStoppedDatabaseAndConnectUnderTheNewName() throws Exception {
		RenameDatabase page = new RenameDatabase(null, null);
		Connection c = connect("BKDB", "START_DB");
		// rename returns a non-null message when it refuses and null when it succeeds.
		assertNotNull("renaming a running database is refused", page.rename("BKDB", "NEWDB"));
		terminate(c);
		ProcessBuilder server = new ProcessBuilder("dmserver", "BKDB");
		server.environment().put("DBMAKER", dir.getPath());
		// Runs dmserver with DBMAKER in its environment and waits for the command to exit with 0.
		assertEquals(0, server.start().waitFor());
		try {
			assertNotNull("renaming a database its server serves is refused", page.rename("BKDB", "NEWDB"));
		}
		finally {
			// In finally, so the server is stopped even if the assertion fails.
			SvrMgrTestUt.stopServer("BKDB");
		}
		// Renaming a database that a server still serves is refused, so the test waits until the
		// port is free.
		while (SvrMgrTestUt.listening(port))
			Thread.sleep(100);
		assertNotNull("an invalid name is refused", page.rename("BKDB", "1BAD"));
		assertNull(page.rename("BKDB", "NEWDB"));
		// The database file on disk is renamed and the old name is gone.
		assertTrue(new File(dir, "bkdb/NEWDB.mv.db").isFile());
		assertTrue(!new File(dir, "bkdb/BKDB.mv.db").exists());
		assertEquals(2, count("NEWDB"));
		// The BKDB section is gone, so connecting under the old name throws SQLException.
		try {
			count("BKDB");
			fail("the old section is gone");
		}
		catch (SQLException e) {
			// no section
		}
	}
}
