package dalravia.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;

/**
 * A27 monitor pages: a second connection holding an uncommitted change shows on the session page and its table lock on
 * the lock page; the session page kills it.
 */
public class SessionInfoTest {

	private static final String DB = "SESSDB";
	private Connection other;

	@Before
	public void setUp() throws Exception {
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
		other.setAutoCommit(false);
		other.createStatement().executeUpdate("UPDATE EMP SET SALARY = SALARY + 1 WHERE ENO = 1");
		ResultSet rs = other.createStatement().executeQuery("SELECT CONNECTION_ID FROM SYSCONINFO");
		rs.next();
		String id = rs.getString(1);

		JdbaTestUt.selectNode("Lock");
		JTable locks = JdbaTestUt.find(DbFrame.frame, JTable.class, "LockInfoTable");
		assertEquals(1, locks.getRowCount());
		assertEquals("SYSADM.EMP", locks.getValueAt(0, 0));
		assertEquals(id, String.valueOf(locks.getValueAt(0, 4)));

		JdbaTestUt.selectNode("Session");
		JTable sessions = JdbaTestUt.find(DbFrame.frame, JTable.class, "SessionInfoTable");
		assertEquals(2, sessions.getRowCount());
		int row = id.equals(sessions.getValueAt(0, 0)) ? 0 : 1;
		assertEquals(id, sessions.getValueAt(row, 0));
		SwingUtilities.invokeAndWait(() -> {
			sessions.setRowSelectionInterval(row, row);
			JdbaTestUt.find(DbFrame.frame, JButton.class, "KillButton").doClick();
		});
		assertEquals(1, sessions.getRowCount());
		assertTrue(String.valueOf(sessions.getValueAt(0, 0)).endsWith("*"));
		try {
			other.createStatement().executeQuery("SELECT 1");
			fail("the killed connection still works");
		}
		catch (SQLException expected) {
		}
	}
}
