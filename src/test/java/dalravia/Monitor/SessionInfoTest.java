/*
 * Drives jdba's monitor pages against the SESSDB database, using the JdbaTestUt helpers. Each test
 * opens a second JDBC connection and puts it in some state: an uncommitted update, a wait on a
 * lock, a prepared transaction or a long UPDATE STATISTICS. The test then selects the page's tree
 * node, finds its table or button by component name, and reads or acts on the rows. Clicks whose
 * result is read straight away run inside invokeAndWait. Other clicks are posted with clickLater
 * and followed by the JdbaTestUt helpers. The field other holds the second connection so that
 * tearDown can close it after jdba.
 */
package dalravia.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;
import zallalix.WizardTestUt;

/**
 * A27 monitor pages: a second connection holding an uncommitted change shows on the session page and its table lock on
 * the lock page; the session page kills it. A connection waiting for such a lock shows as waiting on the lock page.
 * The session page sets a second session's priority; the pending-transactions page shows when an in-doubt (prepared)
 * transaction was prepared and commits it, which ends its journal use on the journal status and session pages. A second
 * connection's UPDATE STATISTICS shows with its progress on the update-statistics page, which aborts it. The system
 * configuration page lists the database's dmconfig.ini section.
 */
public class SessionInfoTest {

	private static final String DB = "SESSDB";
	/**
	 * The second session of the current test, or null in a test that opens none; tearDown closes
	 * it only when it is set and not yet closed.
	 */
	private Connection other;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts with this database and jdba's own connection
		// as its only session; the counts of one and two rows below rest on that.
		JdbaTestUt.newDatabase("test-jdba-session", DB);
		JdbaTestUt.openJdba(DB);
	}

	@After
	public void tearDown() throws Exception {
		JdbaTestUt.close();
		if (other != null && !other.isClosed())
			other.close();
	}

	@Test
	public void secondConnectionIsListedLockedAndKilled() throws Exception {
		other = JdbaTestUt.connect(DB);
		// With autocommit off, the update keeps its lock on EMP until the connection ends, so the
		// lock is still there when the pages are read.
		other.setAutoCommit(false);
		other.createStatement().executeUpdate("UPDATE EMP SET SALARY = SALARY + 1 WHERE ENO = 1");
		// Run on the second connection, so the id read here is the one its rows carry on the lock
		// and session pages.
		ResultSet rs = other.createStatement().executeQuery("SELECT CONNECTION_ID FROM SYSCONINFO");
		rs.next();
		String id = rs.getString(1);

		JdbaTestUt.selectNode("Lock");
		JTable locks = JdbaTestUt.find(DbFrame.frame, JTable.class, "LockInfoTable");
		// The one lock is the update's: table name in column 0, and in column 4 the id of the
		// connection holding it.
		assertEquals(1, locks.getRowCount());
		assertEquals("SYSADM.EMP", locks.getValueAt(0, 0));
		assertEquals(id, String.valueOf(locks.getValueAt(0, 4)));

		JdbaTestUt.selectNode("Session");
		JTable sessions = JdbaTestUt.find(DbFrame.frame, JTable.class, "SessionInfoTable");
		assertEquals(2, sessions.getRowCount());
		// The two session rows come in no fixed order, so the row is picked by the id in column 0.
		int row = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
		assertEquals(id, sessions.getValueAt(row, 0));
		// Selection and click share one invokeAndWait, so the kill and the page's reload are done
		// before the row count is read.
		SwingUtilities.invokeAndWait(() -> {
			sessions.setRowSelectionInterval(row, row);
			JdbaTestUt.find(DbFrame.frame, JButton.class, "KillButton").doClick();
		});
		assertEquals(1, sessions.getRowCount());
		// Only jdba's own session is left, and its id is shown with a trailing "*".
		assertTrue(String.valueOf(sessions.getValueAt(0, 0)).endsWith("*"));
		try {
			// The killed connection must fail on its next statement; reaching fail means it did
			// not.
			other.createStatement().executeQuery("SELECT 1");
			fail("the killed connection still works");
		}
		catch (SQLException expected) {
		}
	}

	@Test
	public void killWithOwnSessionAlsoSelectedKillsTheOther() throws Exception {
		other = JdbaTestUt.connect(DB);
		JdbaTestUt.selectNode("Session");
		JTable sessions = JdbaTestUt.find(DbFrame.frame, JTable.class, "SessionInfoTable");
		assertEquals(2, sessions.getRowCount());
		SwingUtilities.invokeAndWait(() -> sessions.setRowSelectionInterval(0, 1)); // jdba's own "N*" and the other
		// Posted to the event queue with clickLater, not waited for as in the first test, with
		// jdba's own row in the selection too.
		WizardTestUt.clickLater(DbFrame.frame, "KillButton");
		JdbaTestUt.page();
		try {
			other.createStatement().executeQuery("SELECT 1");
			fail("the other selected connection still works");
		}
		catch (SQLException expected) {
		}
	}

	@Test
	public void secondSessionsChangesShowUntilItCommits() throws Exception {
		other = JdbaTestUt.connect(DB);
		other.setAutoCommit(false);
		ResultSet rs = other.createStatement().executeQuery("SELECT CONNECTION_ID FROM SYSCONINFO");
		rs.next();
		String id = rs.getString(1);
		other.createStatement().executeUpdate("INSERT INTO DEPT VALUES (5, 'A'), (6, 'B'), (7, 'C')");
		// Rounded down to the whole second because the page shows no milliseconds: a start at
		// 10:00:00.700 gives 10:00:00.000, so a shown 10:00:00 still passes.
		long before = System.currentTimeMillis() / 1000 * 1000;
		// The update is the last statement before the pages are read, so it is the one the journal
		// page shows below.
		other.createStatement().executeUpdate("UPDATE EMP SET SALARY = SALARY + 1 WHERE DNO = 2");
		long after = System.currentTimeMillis();

		JdbaTestUt.selectNode("Session");
		JTable sessions = JdbaTestUt.find(DbFrame.frame, JTable.class, "SessionInfoTable");
		int row = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
		// Column 8 counts the three inserted DEPT rows and column 9 the two EMP rows the update
		// changed.
		assertEquals("3 inserts 2 updates", sessions.getValueAt(row, 8) + " inserts " + sessions.getValueAt(row, 9) + " updates");
		// Column 6 is parsed in the page's yyyy/MM/dd HH:mm:ss format and must fall between the
		// two clock readings taken around the update.
		long time = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(String.valueOf(sessions.getValueAt(row, 6))).getTime();
		assertTrue(before + " <= " + time + " <= " + after, before <= time && time <= after);
		assertTrue((Integer) sessions.getValueAt(row, 15) > 0); // NUM_BYTE_JNR_DATA

		JdbaTestUt.selectNode("Journal status");
		JTable journal = JdbaTestUt.find(DbFrame.frame, JTable.class, "JournalStatusTable");
		assertEquals(1, journal.getRowCount());
		// One journal row for the open transaction: the connection id in column 1, the last
		// statement in column 6.
		assertEquals(id + " UPDATE EMP SET SALARY = SALARY + 1 WHERE DNO = 2", journal.getValueAt(0, 1) + " " + journal.getValueAt(0, 6));
		other.commit();
		// The refresh button is searched inside the JournalStatus page holding the table, not the
		// whole frame.
		JButton refresh = JdbaTestUt.find((JournalStatus) SwingUtilities.getAncestorOfClass(JournalStatus.class, journal), JButton.class,
				"RefreshButton");
		SwingUtilities.invokeAndWait(() -> refresh.doClick());
		// After the commit, a reload leaves the journal page with no row.
		assertEquals(0, journal.getRowCount());
	}

	@Test
	public void connectionWaitingForALockShowsWait() throws Exception {
		other = JdbaTestUt.connect(DB);
		other.setAutoCommit(false);
		other.createStatement().executeUpdate("UPDATE EMP SET SALARY = SALARY + 1 WHERE ENO = 1");
		Connection waiter = JdbaTestUt.connect(DB);
		// A long lock timeout keeps the waiter blocked on the held lock while the pages are read.
		waiter.createStatement().execute("SET LOCK_TIMEOUT 60000");
		ResultSet rs = waiter.createStatement().executeQuery("SELECT CONNECTION_ID FROM SYSCONINFO");
		rs.next();
		String id = rs.getString(1);
		// The update blocks until the lock is freed, so it runs on its own thread; its
		// SQLException is dropped.
		Thread update = new Thread(() -> {
			try {
				waiter.createStatement().executeUpdate("UPDATE EMP SET SALARY = 0 WHERE ENO = 1");
			}
			catch (SQLException e) {
			}
		});
		update.start();
		// Polls SYSWAIT every 50 ms, up to 100 times (about 5 s), until the waiter is seen
		// waiting.
		for (int i = 0; i < 100 && "0".equals(JdbaTestUt.query("SELECT COUNT(*) FROM SYSWAIT")); i++)
			Thread.sleep(50);

		JdbaTestUt.selectNode("Lock");
		JTable locks = JdbaTestUt.find(DbFrame.frame, JTable.class, "LockInfoTable");
		assertEquals(2, locks.getRowCount());
		int r = id.equals(String.valueOf(locks.getValueAt(0, 4))) ? 0 : 1;
		// The waiter's row: EMP in column 0, WAIT in column 7 and the WRITE mode in column 6.
		assertEquals("SYSADM.EMP WAIT WRITE", locks.getValueAt(r, 0) + " " + locks.getValueAt(r, 7) + " " + locks.getValueAt(r, 6));
		// The other row is the holder's, whose lock is granted.
		assertEquals("GRANT", locks.getValueAt(1 - r, 7));
		// The rollback frees the lock, so the waiter's update can finish and join returns.
		other.rollback();
		update.join();
		waiter.close();
	}

	@Test
	public void systemConfigurationListsTheDatabaseSection() throws Exception {
		JdbaTestUt.selectNode("System configuration");
		JTable config = JdbaTestUt.find(DbFrame.frame, JTable.class, "SysConfigInfoTable");
		assertEquals(4, config.getRowCount()); // the harness's section, by name: DB_DBDIR, DB_LCODE, DB_PTNUM, DB_USRID
		// DB_USRID sorts last of the four names, so it is row 3.
		assertEquals("DB_USRID SYSADM", config.getValueAt(3, 0) + " " + config.getValueAt(3, 1));
	}

	@Test
	public void priorityIsSetAndInDoubtTransactionCommitted() throws Exception {
		other = JdbaTestUt.connect(DB);
		ResultSet rs = other.createStatement().executeQuery("SELECT CONNECTION_ID FROM SYSCONINFO");
		rs.next();
		String id = rs.getString(1);

		JdbaTestUt.selectNode("Session");
		JTable sessions = JdbaTestUt.find(DbFrame.frame, JTable.class, "SessionInfoTable");
		int row = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
		SwingUtilities.invokeAndWait(() -> sessions.setRowSelectionInterval(row, row));
		// The dialog acts on the session row selected just above.
		java.awt.Dialog dlg = JdbaTestUt.open(DbFrame.frame, "SetPriorityButton", "PrioritySettingDialog");
		// Index 2 of the combo box shows up as priority 3 in column 20 of the session's row.
		SwingUtilities.invokeAndWait(() -> JdbaTestUt.find(dlg, JComboBox.class, "PriorityComboBox").setSelectedIndex(2));
		WizardTestUt.clickLater(dlg, "OKButton");
		JdbaTestUt.closeMessage();
		JdbaTestUt.page();
		// The page is read again, so the row is found again by id.
		int r = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
		assertEquals(3, sessions.getValueAt(r, 20));

		other.setAutoCommit(false);
		other.createStatement().executeUpdate("INSERT INTO DEPT VALUES (3, 'Ops')");
		// PREPARE COMMIT leaves TX1 in doubt: it still has a journal row, and it shows on the
		// pending page.
		other.createStatement().execute("PREPARE COMMIT TX1");
		JdbaTestUt.selectNode("Journal status");
		assertEquals(1, JdbaTestUt.find(DbFrame.frame, JTable.class, "JournalStatusTable").getRowCount());
		JdbaTestUt.selectNode("Pending transaction");
		JTable pending = JdbaTestUt.find(DbFrame.frame, JTable.class, "PendingTransactionTable");
		assertEquals(1, pending.getRowCount());
		assertEquals("TX1", String.valueOf(pending.getValueAt(0, 2)));
		// Column 1 holds the preparation time in the same format as the session page, checked to
		// be within a minute of now.
		long prepared = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse((String) pending.getValueAt(0, 1)).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - prepared) < 60000);
		SwingUtilities.invokeAndWait(() -> {
			pending.setRowSelectionInterval(0, 0);
			JdbaTestUt.find(DbFrame.frame, JButton.class, "CommitButton").doClick();
		});
		assertEquals(0, pending.getRowCount());
		// The monitor's commit made the row visible, read here through JdbaTestUt.query.
		assertEquals("Ops", JdbaTestUt.query("SELECT DNAME FROM DEPT WHERE DNO = 3"));
		// the transaction ended here, not by its connection, leaves the journal status and the session's journal bytes
		JdbaTestUt.selectNode("Journal status");
		assertEquals(0, JdbaTestUt.find(DbFrame.frame, JTable.class, "JournalStatusTable").getRowCount());
		JdbaTestUt.selectNode("Session");
		JTable after = JdbaTestUt.find(DbFrame.frame, JTable.class, "SessionInfoTable");
		// Column 15, the session's journal bytes, drops to 0.
		assertEquals(0, after.getValueAt(id.equals(after.getValueAt(0, 0)) ? 0 : 1, 15));
	}

	@Test
	public void affinityIsSetSqlTextShownAndInDoubtTransactionAborted() throws Exception {
		other = JdbaTestUt.connect(DB);
		ResultSet rs = other.createStatement().executeQuery("SELECT CONNECTION_ID FROM SYSCONINFO");
		rs.next();
		String id = rs.getString(1);

		JdbaTestUt.selectNode("Session");
		JTable sessions = JdbaTestUt.find(DbFrame.frame, JTable.class, "SessionInfoTable");
		int row = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
		SwingUtilities.invokeAndWait(() -> sessions.setRowSelectionInterval(row, row));
		int cpus = Runtime.getRuntime().availableProcessors();
		// Runs only with at least two processors, since CPU1 must exist.
		if (cpus > 1) {
			java.awt.Dialog dlg = JdbaTestUt.open(DbFrame.frame, "SetAffinityButton", "AffinitySettingDialog");
			SwingUtilities.invokeAndWait(() -> {
				JdbaTestUt.find(dlg, JCheckBox.class, "CPU0").setSelected(false);
				JdbaTestUt.find(dlg, JCheckBox.class, "CPU1").setSelected(true);
			});
			WizardTestUt.clickLater(dlg, "OKButton");
			JdbaTestUt.closeMessage();
			JdbaTestUt.page();
			int r = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
			// With CPU0 cleared and CPU1 set, column 19 shows the mask from the highest CPU down:
			// on 4 processors that is "0010", two zeros then "10".
			assertEquals(String.join("", Collections.nCopies(cpus - 2, "0")) + "10", sessions.getValueAt(r, 19));
		}

		// Posted with invokeLater because the click opens SQLCommandDialog, which is waited for
		// below. The click on column 5 goes straight to the table's mouse listeners as a synthetic
		// single click.
		SwingUtilities.invokeLater(() -> {
			int r = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
			sessions.changeSelection(r, 5, false, false);
			for (MouseListener l : sessions.getMouseListeners())
				l.mouseClicked(new MouseEvent(sessions, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		java.awt.Dialog sql = WizardTestUt.waitForDialog("SQLCommandDialog", 10);
		// The second connection's last statement was the SELECT on SYSCONINFO, so the dialog's
		// text shows it.
		assertTrue(JdbaTestUt.find(sql, JTextArea.class, null).getText().contains("SYSCONINFO"));
		SwingUtilities.invokeAndWait(() -> sql.dispose());

		other.setAutoCommit(false);
		other.createStatement().executeUpdate("INSERT INTO DEPT VALUES (4, 'Lab')");
		other.createStatement().execute("PREPARE COMMIT TX2");
		JdbaTestUt.selectNode("Pending transaction");
		JTable pending = JdbaTestUt.find(DbFrame.frame, JTable.class, "PendingTransactionTable");
		assertEquals(1, pending.getRowCount());
		SwingUtilities.invokeAndWait(() -> {
			pending.setRowSelectionInterval(0, 0);
			// The button name AborButton is used as it stands.
			JdbaTestUt.find(DbFrame.frame, JButton.class, "AborButton").doClick();
		});
		assertEquals(0, pending.getRowCount());
		// Aborting TX2 rolls back its insert, so DNO 4 is absent.
		assertEquals("0", JdbaTestUt.query("SELECT COUNT(*) FROM DEPT WHERE DNO = 4"));
	}

	@Test
	public void updateStatisticsIsListedAndAborted() throws Exception {
		other = JdbaTestUt.connect(DB);
		// Four tables of 200000 rows each keep UPDATE STATISTICS running long enough for the page
		// to list it.
		for (int t = 1; t <= 4; t++) {
			other.createStatement().execute("CREATE TABLE S" + t + " (A INT, B VARCHAR(20), C INT, D VARCHAR(20), E INT)");
			other.createStatement().execute("INSERT INTO S" + t + " SELECT X, 'b' || X, MOD(X, 97), 'd' || MOD(X, 1013), X * 3 "
				+ "FROM SYSTEM_RANGE(1, 200000)");
		}
		// A one-element array carries the thread's exception out of the lambda for the check after
		// join.
		final SQLException[] failed = new SQLException[1];
		Thread update = new Thread(() -> {
			try {
				other.createStatement().execute("UPDATE STATISTICS");
			}
			catch (SQLException e) {
				failed[0] = e;
			}
		});
		update.start();

		JdbaTestUt.selectNode("Update statistics");
		JTable running = JdbaTestUt.find(DbFrame.frame, JTable.class, "UpdateStatisticsTable");
		JButton refresh = JdbaTestUt.find(JdbaTestUt.find(DbFrame.frame, JPanel.class, "UpdateStatisticsButtonBar"), JButton.class, "RefreshButton");
		// Clicks refresh up to 100 times until the running job appears.
		for (int i = 0; i < 100 && running.getRowCount() == 0; i++)
			SwingUtilities.invokeAndWait(() -> refresh.doClick());
		assertEquals(1, running.getRowCount());
		assertEquals("total", running.getValueAt(0, 1));
		assertTrue(String.valueOf(running.getValueAt(0, 6)).startsWith("SYSADM.S"));
		SwingUtilities.invokeAndWait(() -> running.setRowSelectionInterval(0, 0));
		// Abort asks for confirmation in ShowOptionsDialog, answered with Yes.
		JdbaTestUt.click(JdbaTestUt.open(DbFrame.frame, "AbortButton", "ShowOptionsDialog"), "YesButton");
		update.join();
		// The aborted statement fails on its own thread with a message containing "aborted".
		assertTrue(String.valueOf(failed[0]), failed[0] != null && failed[0].getMessage().contains("aborted"));
		SwingUtilities.invokeAndWait(() -> refresh.doClick());
		// Once the job has ended, a reload shows no row.
		assertEquals(0, running.getRowCount());
	}
}
