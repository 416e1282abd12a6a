package monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.fest.swing.core.BasicRobot;
import org.fest.swing.core.GenericTypeMatcher;
import org.fest.swing.core.Robot;
import org.fest.swing.core.matcher.JButtonMatcher;
import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.edt.GuiTask;
import org.fest.swing.finder.WindowFinder;
import org.fest.swing.fixture.DialogFixture;
import org.fest.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ElreMex.SvrMgrTestUt;
import framework.DatabaseConnector;
import framework.DatabaseManager;
import framework.data.UserManager;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * jmonitor (M1-M3, M5, M7, M12, M15) on the harness's database served by dmserver, as a user runs it: log in (a
 * plain user refused), start connected from the command line, add the SELECT counter, run selects on another
 * connection and see the sampled value rise, export to Message.log and its rotation, disconnect.
 */
public class JmonitorTest {

	private static final File DIR = new File("target/test-jmonitor").getAbsoluteFile();
	private static final String DB = "MONTEST";
	/** DbmainDef: number of SELECT operations. */
	private static final int SELECTS = 21;

	/**
	 * Button labels come from the bundle in the current locale, so the matchers find them in any
	 * locale.
	 */
	private final DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());
	private Robot robot;
	private MonitorFrame frame;

	@BeforeClass
	public static void createAndStartDatabase() throws Exception {
		// the server (a child process) finds the section in $DBMAKER/dmconfig.ini
		new File(System.getenv("DBMAKER")).mkdirs();
		// createNewFile does nothing if the file already exists.
		new File(System.getenv("DBMAKER"), "dmconfig.ini").createNewFile();
		SvrMgrTestUt.createDatabase(DB, DIR);
		DatabaseManager.startDatabase(DB);
		UserManager.createUser(DB, "CREATE USER PLAIN PASSWORD 'pw'");
		UserManager.createUser(DB, "CREATE USER MONDBA PASSWORD 'pw'");
		UserManager.createUser(DB, "GRANT DBA TO MONDBA");
		DatabaseManager.changeDatabase(DB); // a table T1
	}

	@AfterClass
	public static void stopDatabase() throws Exception {
		// Shut down before deleting, because the server still holds the database.
		DatabaseManager.shutdownDatabase(DB);
		DatabaseManager.deleteDatabase(DB);
	}

	@Before
	public void setUp() {
		// A new AWT hierarchy per test, so windows left by another test are not found.
		robot = BasicRobot.robotWithNewAwtHierarchy();
	}

	@After
	public void tearDown() throws Exception {
		// A test that fails while connected leaves frame set; its connection is dropped on the
		// event thread. Tests that disconnect themselves set frame to null.
		if (frame != null)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.Disconnect_MenuItem_actionPerformed(null);
				}
			});
		robot.cleanUp();
	}

	/** M1: Database > Connect Database: a plain user is refused, a DBA is connected. */
	@Test
	public void loginAcceptsOnlyDba() throws Exception {
		frame = GuiActionRunner.execute(new GuiQuery<MonitorFrame>() {
			protected MonitorFrame executeInEDT() {
				return new MonitorFrame();
			}
		});
		FrameFixture window = new FrameFixture(robot, frame);
		window.show();
		// connect_DB opens the modal login dialog, so it is queued rather than waited for, or the
		// test would block.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.connect_DB();
			}
		});
		DialogFixture login = WindowFinder.findDialog(LoginDlg.class).withTimeout(10000).using(robot);
		login.comboBox().selectItem(DB);
		enter(login, "PLAIN", "pw");
		DialogFixture error = WindowFinder.findDialog("ShowErrorDialog").withTimeout(10000).using(robot);
		// After the error is dismissed, the login dialog must stay open for another try.
		click(error.button("OKButton").target);
		assertTrue("login dialog left open", login.target.isShowing());

		enter(login, "MONDBA", "pw");
		robot.waitForIdle();
		assertFalse(login.target.isShowing());
		assertTrue(frame.isConnect);
		assertEquals(DB + " : MONDBA", frame.getTitle());
		assertEquals(1, frame.io_daemon_fgRun);
		assertEquals(60, frame.szStructHeader); // the header size of the history result
	}

	private void enter(DialogFixture login, String user, String password) {
		// The user name field is the only text component in the dialog that is not a password
		// field.
		setText(login.textBox(new GenericTypeMatcher<JTextComponent>(JTextComponent.class) {
			protected boolean isMatching(JTextComponent c) {
				return !(c instanceof JPasswordField);
			}
		}).target, user);
		setText(login.textBox(new GenericTypeMatcher<JTextComponent>(JTextComponent.class) {
			protected boolean isMatching(JTextComponent c) {
				return c instanceof JPasswordField;
			}
		}).target, password);
		click(login.button(JButtonMatcher.withText(res.getString("OK"))).target);
	}

	/** Typed text, set on the event thread (focus moves and mouse clicks do not reach the dialogs under Xvfb without a window manager). */
	private static void setText(final JTextComponent c, final String text) {
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				c.setText(text);
			}
		});
	}

	/** A click on the button, from the event queue (it may open a modal dialog). */
	private void click(final javax.swing.AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		robot.waitForIdle();
	}

	private static void select(final javax.swing.JList list, final int index) {
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				list.setSelectedIndex(index);
			}
		});
	}

	/**
	 * M2, M7, M12, M15, M3: `jmonitor db user pw`, add the SELECT counter, run selects elsewhere, see the sample
	 * rise; the export writes Message.log each tick and rotates it at the set size; disconnect.
	 */
	@Test
	public void chartsSelectsExportsAndDisconnects() throws Exception {
		frame = GuiActionRunner.execute(new GuiQuery<MonitorFrame>() {
			protected MonitorFrame executeInEDT() {
				return new MonitorFrame(DB, "MONDBA", "pw");
			}
		});
		assertTrue(frame.isConnect);
		assertEquals(1, frame.io_daemon_fgRun);
		File log = new File(DIR, "Message.log");
		// The export directory and flag are set before the first sample tick, so Message.log is
		// written from the start.
		frame.px.updateVariables(PreferencesXml.SELECTED_DIRECTORY, DIR.getPath());
		frame.px.updateVariables(PreferencesXml.EXPORT_MONITOR_ITEM_TO_EXTERNAL_FILE, "true");
		FrameFixture window = new FrameFixture(robot, frame);
		window.show();

		click(window.button(JButtonMatcher.withText(res.getString("TablePanel_Add"))).target);
		DialogFixture add = WindowFinder.findDialog(AddItemDialog.class).withTimeout(10000).using(robot);
		// The list index is the counter's key, as the keyindex check below confirms.
		select(add.list().target, SELECTS);
		click(add.button(JButtonMatcher.withText(res.getString("OK"))).target);
		robot.waitForIdle();
		assertEquals(1, frame.dataset.getItemCount());
		DataObject item = frame.dataset.getItem(0);
		assertEquals(SELECTS, item.keyindex);
		assertEquals(60, item.getData().length);

		// The selects run on a separate connection, so the monitor sees server-wide counts.
		Connection c = DatabaseConnector.connectDatabase(DB);
		Statement st = c.createStatement();
		for (int i = 0; i < 25; i++) {
			ResultSet rs = st.executeQuery("SELECT C1 FROM T1");
			rs.next();
			rs.close();
		}
		c.close();
		long max = 0;
		// Up to 30 one-second ticks, stopping as soon as any sample reaches the 25 selects; wakeUp
		// forces a sample.
		for (int i = 0; i < 30 && max < 25; i++) {
			Thread.sleep(1000);
			frame.dataset.wakeUp();
			for (long v : item.getData())
				max = Math.max(max, v);
		}
		assertTrue("sampled SELECT count " + max, max >= 25);
		assertTrue(log.length() > 0);

		// rotation at the set size (1 MB): a full Message.log moves to Message0.log on the next tick
		frame.px.updateVariables(PreferencesXml.FILE_SIZE, "1");
		RandomAccessFile f = new RandomAccessFile(log, "rw");
		// 1 MB + 1 byte is over the 1 MB limit, so the next tick must rotate the file.
		f.setLength(1024 * 1024 + 1);
		f.close();
		frame.dataset.wakeUp();
		File rotated = new File(DIR, "Message0.log");
		assertTrue(rotated.exists());
		assertTrue(rotated.length() > 1024 * 1024);
		// The new Message.log holds only the latest tick.
		assertTrue(log.length() > 0 && log.length() < 1024 * 1024);

		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				frame.Disconnect_MenuItem_actionPerformed(null);
			}
		});
		assertEquals(0, frame.dataset.getItemCount());
		assertNull(frame.conn_DatabaseConnection);
		// Already disconnected, so tearDown must not disconnect again.
		frame = null;
	}

	/** A chart squeezed to 8 px high (as OuterPanel lays it out) paints: the grid loop must not spin on a row spacing of 0. */
	@Test(timeout = 5000)
	public void lowChartPaints() {
		OuterPanel panel = new OuterPanel(new DataSet());
		panel.setSize(400, 37); // 5 px border and the 24 px time bar below leave the chart 8 px
		panel.doLayout();
		// Painting into an image needs no screen; the 5-second timeout catches a loop that never
		// ends.
		panel.paint(new java.awt.image.BufferedImage(400, 37, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	/** The SysInfoHistory2 result as DataObject decodes it: 60 samples of 8 bytes, N/A items as -1. */
	@Test
	public void historyLayoutDecodedByDataObject() throws Exception {
		frame = GuiActionRunner.execute(new GuiQuery<MonitorFrame>() {
			protected MonitorFrame executeInEDT() {
				return new MonitorFrame(DB, "MONDBA", "pw");
			}
		});
		assertNotNull(frame.conn_DatabaseConnection);
		assertTrue(frame.conn_DatabaseConnection.getDBFileVersion() >= 5.3f);
		assertFalse("big-endian, marked UHUH", frame.isHigh);

		DataObject peak = new DataObject(30, java.awt.Color.red, 1);
		assertTrue(peak.update());
		long[] t = peak.getData();
		assertEquals(60, t.length);
		for (long v : t)
			assertTrue(v >= 0);

		DataObject checkpoints = new DataObject(3, java.awt.Color.red, 1); // H2 has no checkpoints: N/A
		assertTrue(checkpoints.update());
		for (long v : checkpoints.getData())
			assertEquals(-1, v);

		// the 2-minute range: its newest sample is the part counted so far
		frame.firstArgument = "nynn";
		DataObject selects = new DataObject(SELECTS, java.awt.Color.red, 1);
		assertTrue(selects.update());
		assertEquals(60, selects.getData().length);
	}
}
