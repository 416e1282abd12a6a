/*
 * Drives the tool's main window through its menus, dialogs and object tree against a database
 * built in setup, then checks both the window's state and the catalog. Setup creates table T1
 * (three rows, two distinct C2 values), view V1 and user U1, starts the database on a free port,
 * starts a daemon watcher thread and shows one DbFrame that every test shares. Each test connects
 * in its own way. The After method disconnects and clears the recorded message texts, so every
 * test starts disconnected with an empty list. Actions run on the event thread through
 * invokeAndWait, while the watcher answers modal boxes from its own thread.
 */
package dalravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.fest.swing.core.BasicRobot;
import org.fest.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dalravia.Database.DatabaseInfo;
import dalravia.Monitor.StatusInfo;
import dalravia.Preferences.PreferencesXml;
import dalravia.Table.TableInfo;
import dalravia.User.UserInfo;
import dalravia.View.ViewInfo;
import ElreMex.SvrMgrTestUt;
import framework.DMConfigManager;
import framework.DatabaseConnector;
import framework.DatabaseManager;
import framework.PreferencesXmlManager;
import framework.data.UserManager;
import framework.data.ViewManager;
import framework.jdba.JdbaUt;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

/**
 * jdba's main window (A1, A3, A26, A30 and browsing the object tree) as a user drives it, on the harness's TESTDB
 * (framework: made, served by dmserver, given a view and a user, then deleted; fresh tool preferences): the login
 * dialog and the command-line login, disconnect, the database page and Check database, Update Statistics, the
 * Preferences dialog, the tree's folders and Refresh. Message boxes are answered by a watcher thread (Yes / OK) and
 * their texts kept.
 */
public class DbFrameTest {

	/**
	 * Absolute, so it can be compared directly with the directory the database page shows.
	 */
	private static final File DIR = new File("target/test-jdba-main").getAbsoluteFile();
	private static final String DB = JdbaUt.dbName;

	/** Texts of the message boxes answered, in order. */
	private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile so the watcher thread sees the stop that closeWindow sets.
	 */
	private static volatile boolean watching = true;
	private static DbFrame frame;
	private static FrameFixture window;

	@BeforeClass
	public static void createDatabaseAndWindow() throws Exception {
		// the server (a child process) finds the section in $DBMAKER/dmconfig.ini
		new File(System.getenv("DBMAKER")).mkdirs();
		// createNewFile leaves an existing file untouched, so only a missing dmconfig.ini is
		// created empty.
		new File(System.getenv("DBMAKER"), "dmconfig.ini").createNewFile();
		// Fresh tool preferences and an empty database directory keep an earlier run's remembered
		// login or files out of these tests.
		PreferencesXmlManager.cleanPreferencesXmlFile();
		DatabaseManager.deleteDirs(DIR);
		DatabaseManager.createDatabase(DB, DIR.getPath(), 1);
		// A second section, never started, gives the login dialog more than one database to list.
		DMConfigManager.writeRemoteDmConfig("ANOTHERDB", new File(DIR, "other").getPath());
		DMConfigManager.insertKeyword(DB, "DB_PTNUM", SvrMgrTestUt.freePort(), 8192);
		DatabaseManager.startDatabase(DB);
		// Objects are created over a separate connection before the window exists, so the tool
		// only meets them as existing catalog entries.
		Connection c = DatabaseConnector.connectDatabase(DB);
		Statement st = c.createStatement();
		st.execute("CREATE TABLE T1 (C1 INT PRIMARY KEY, C2 VARCHAR(20))");
		// Two rows share 'two', which the statistics test relies on for a distinct-value count of
		// 2.
		st.execute("INSERT INTO T1 VALUES (1, 'one'), (2, 'two'), (3, 'two')");
		DatabaseConnector.disconnectDatabase(c);
		ViewManager.createView(DB, "CREATE VIEW V1 AS SELECT C2 FROM T1");
		UserManager.createUser(DB, "GRANT CONNECT TO U1 secret");

		// Polls every 50 ms for showing modal dialogs other than the login and preferences
		// dialogs, which the tests fill themselves; the weak set makes sure each dialog is
		// answered once without keeping closed dialogs alive.
		Thread watcher = new Thread() {
			public void run() {
				Set<Window> seen = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
				while (watching) {
					for (Window win : Window.getWindows())
						if (win instanceof JDialog && win.isShowing() && ((JDialog) win).isModal()
							&& !(win instanceof LoginDlg) && !"PreferencesDialog".equals(win.getName()) && seen.add(win))
							answer((JDialog) win);
					DbFrameTest.sleep(50);
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();
		// The locale manager is obtained from the core preferences' language choice before the
		// frame is constructed, both on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				LocaleManager.getLocaleManager(CorePreferences.getCorePreferences().getLanguageChoice());
				frame = new DbFrame();
				frame.setVisible(true);
			}
		});
		// The FEST fixture is passed to JdbaUt's menu-driving helpers and cleaned up after the
		// class.
		window = new FrameFixture(BasicRobot.robotWithCurrentAwtHierarchy(), frame);
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		// Clearing the flag ends the watcher loop after its current pass.
		watching = false;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.Disconnect_MenuItem_actionPerformed(null);
			}
		});
		window.cleanUp();
		DatabaseManager.shutdownDatabase(DB);
		DatabaseManager.deleteDatabase(DB);
		DMConfigManager.deleteDefaultDmConfig("ANOTHERDB");
	}

	@After
	public void disconnect() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.Disconnect_MenuItem_actionPerformed(null);
			}
		});
		messages.clear();
	}

	/** A1: Database > Connect: the dialog lists dmconfig.ini's databases, logs in and remembers the login. */
	@Test
	public void loginDialogConnectsAndRemembersTheLogin() throws Exception {
		final LoginDlg login = openLoginDialog();
		final JComboBox databases = (JComboBox) named(login, "DatabaseNameComboBox");
		List<Object> listed = new ArrayList<Object>();
		for (int i = 0; i < databases.getItemCount(); i++)
			listed.add(databases.getItemAt(i));
		// Both dmconfig.ini sections must be offered; the list text is shown when the check fails.
		assertTrue(listed.toString(), listed.contains("ANOTHERDB") && listed.contains(DB));
		onEdt(new Runnable() {
			public void run() {
				databases.setSelectedItem(DB);
				((JTextComponent) named(login, "UserNameField")).setText("SYSADM");
				((JTextComponent) named(login, "PasswordField")).setText("");
				// checkBox returns the first JCheckBox found anywhere in the dialog, which here is
				// the remember-login option.
				checkBox(login).setSelected(true);
			}
		});
		// The dialog closes on its own after the click, so waitHidden and idle come before any
		// check on the frame.
		click(named(login, "OKButton"));
		waitHidden(login);
		idle();
		assertTrue(frame.isConnect);
		assertNotNull(DbFrame.conn_DatabaseConnection);
		assertTrue(frame.getTitle().contains(DB));
		assertTrue(frame.getContentPanel() instanceof DatabaseInfo);
		assertEquals("Tables", folder("Tables").toString());
		// The remembered login is looked for as login_db_name in the core preferences file, read
		// raw as UTF-8.
		String prefs = new String(Files.readAllBytes(new File(CorePreferences.getConfigName()).toPath()), "UTF-8");
		assertTrue(prefs, prefs.contains("login_db_name=\"" + DB + "\""));

		final LoginDlg again = openLoginDialog(); // ANOTHERDB comes first in the list

		// Since another database is listed first, finding DB selected shows that the remembered
		// login was applied rather than the list's default.
		assertEquals(DB, ((JComboBox) named(again, "DatabaseNameComboBox")).getSelectedItem());
		assertEquals("SYSADM", ((JTextComponent) named(again, "UserNameField")).getText());
		assertTrue(checkBox(again).isSelected());
		click(named(again, "CancelButton"));
		waitHidden(again);
		idle();
		assertNotNull("cancel keeps the session", DbFrame.conn_DatabaseConnection);
	}

	/** A1: jdba -d db -u user -p pw connects without the dialog; Database > Disconnect empties the window. */
	@Test
	public void commandLineLoginConnectsAndDisconnectEmptiesTheTree() throws Exception {
		autoConnect("SYSADM", "");
		assertTrue(frame.isConnect);
		assertNotNull(frame.treePanel.tree);
		assertTrue(frame.getContentPanel() instanceof DatabaseInfo);

		// Disconnecting through the menu raises a confirmation box, which the watcher answers Yes
		// and records as the single message.
		JdbaUt.disConnectDatabase(window);
		idle();
		assertEquals(1, messages.size()); // "do you disconnect?" answered Yes
		assertNull(DbFrame.conn_DatabaseConnection);
		assertFalse(frame.isConnect);
		assertNull(frame.treePanel.tree);
		assertNull(frame.getContentPanel());
	}

	/** A1: a wrong password on the command line is refused (28000) and the login dialog is shown instead. */
	@Test
	public void wrongPasswordFallsBackToTheLoginDialog() throws Exception {
		// invokeLater, not invokeAndWait: the refused login opens the modal login dialog, and a
		// waiting caller would stay blocked until that dialog closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.autoConnect(DB, "U1", "wrong");
			}
		});
		LoginDlg login = waitLoginDialog();
		// The error box the watcher recorded must carry SQL state 28000.
		assertTrue(messages.toString(), messages.toString().contains("28000"));
		click(named(login, "CancelButton"));
		waitHidden(login);
		idle();
		assertFalse(frame.isConnect);
		assertNull(DbFrame.conn_DatabaseConnection);
		assertNull(frame.treePanel.tree);
	}

	/** A3: the database page shows the catalog's version and directory; the root popup's Check database reports. */
	@Test
	public void databasePageAndCheckDatabase() throws Exception {
		JdbaUt.connectDatabase(window);
		// The first JTable in the content panel holds the database page's label and value rows.
		JTable table = (JTable) first(frame.getContentPanel(), JTable.class);
		String page = tableText(table);
		assertTrue(page, page.contains("5.4"));
		assertTrue(page, page.contains(DIR.getPath()));

		final JTree tree = frame.treePanel.tree;
		// A synthetic right-button press with popupTrigger set, five pixels inside the root row,
		// opens the root node's popup menu.
		onEdt(new Runnable() {
			public void run() {
				Rectangle r = tree.getRowBounds(0);
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
			}
		});
		// The popup item is searched across all showing windows, because the popup is not under
		// the frame's menubar.
		click(named(null, "CheckDatabasePopMenuItem"));
		idle();
		// The action raises two boxes, and the second, the result, must match the resource text.
		assertEquals(2, messages.size());
		assertEquals(frame.res.getString("Check_Database_Successful"), messages.get(1));
	}

	/**
	 * A3, A5: the database page's used pages are its tables' pages: a table given 1000 rows adds its pages there; the
	 * tables list shows its rows.
	 */
	@Test
	public void databasePageAndTablesListFollowTheRows() throws Exception {
		autoConnect("SYSADM", "");
		long used = pages("Used_Pages");
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		st.execute("CREATE TABLE T3 (C1 INT, C2 VARCHAR(100))");
		// SYSTEM_RANGE(1, 1000) yields 1000 rows, each with C2 = 'row'.
		st.execute("INSERT INTO T3 SELECT X, 'row' FROM SYSTEM_RANGE(1, 1000)");
		try {
			select(folder("Tables"));
			String list = tableText((JTable) first(frame.getContentPanel(), JTable.class));
			// Cells are joined with " | ", so this matches T3's row: name, tablespace, 1000 rows
			// and 26 in the next column.
			assertTrue(list, list.contains("T3 | DEFTABLESPACE | 1000 | 26 | "));
			// Selecting the root again rebuilds the database page, so the page counts are read
			// afresh.
			select((DefaultMutableTreeNode) frame.treePanel.tree.getModel().getRoot());
			long now = pages("Used_Pages");
			// Used pages must grow by at least the 26 from T3's row and must not exceed the total
			// pages.
			assertTrue(used + " -> " + now, now >= used + 26 && pages("Total_Pages") >= now);
		}
		finally {
			// T3 is dropped even when an assertion fails, so it never appears in other tests'
			// table lists.
			st.execute("DROP TABLE T3");
			st.close();
		}
	}

	/** A number of pages the database page shows ("n ( size )"). */
	private static long pages(String key) {
		// Finds the row whose first cell is the localized label for key and parses the number
		// before the first space; for example "120 ( … )" gives 120.
		JTable t = (JTable) first(frame.getContentPanel(), JTable.class);
		for (int r = 0; r < t.getRowCount(); r++)
			if (frame.res.getString(key).equals(t.getValueAt(r, 0)))
				return Long.parseLong(t.getValueAt(r, 1).toString().split(" ")[0]);
		throw new AssertionError("no " + key + " in " + tableText(t));
	}

	/** A26: Statistics > Update Statistics updates the statistics of every table (rows counted, time set). */
	@Test
	public void updateStatisticsOfTheWholeDatabase() throws Exception {
		JdbaUt.connectDatabase(window);
		// The update raises two boxes, and the result text is checked on the second.
		click(named(frame.menubar, "UpdateStatisticsMenuItem"));
		idle();
		assertEquals(messages.toString(), frame.res.getString("Updated_statistics"), messages.get(1));
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		ResultSet rs = st.executeQuery("SELECT NUM_ROW, UPD_STS_TIME FROM SYSTEM.SYSTABLE WHERE TABLE_NAME = 'T1'");
		assertTrue(rs.next());
		// T1 holds three rows, and C2 holds two distinct values: 'one' and 'two'.
		assertEquals(3, rs.getInt(1));
		assertTrue(rs.getString(2).length() > 0);
		rs = st.executeQuery("SELECT DISTINCT_VALUE FROM SYSTEM.SYSCOLUMN WHERE TABLE_NAME = 'T1' AND COLUMN_NAME = 'C2'");
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		st.close();
	}

	/** A26: Statistics > Reset Statistics: the counters of the status page (A27) start again from zero. */
	@Test
	public void resetStatisticsClearsTheStatusCounters() throws Exception {
		autoConnect("SYSADM", "");
		// An update on the tool's connection makes the NUM_UPDATE counter nonzero before the
		// reset.
		DbFrame.conn_DatabaseConnection.getDbConnection().createStatement().execute("UPDATE T1 SET C2 = C2");
		// The status page is built on the event thread and handed out through a one-element array,
		// since the anonymous Runnable cannot assign a local.
		final StatusInfo[] page = new StatusInfo[1];
		onEdt(new Runnable() {
			public void run() {
				page[0] = new StatusInfo();
			}
		});
		JTable table = (JTable) first(page[0], JTable.class);
		assertFalse(tableText(table), tableText(table).contains("NUM_UPDATE | 0 |"));
		click(named(frame.menubar, "ResetStatisticsMenuItem"));
		idle();
		// The open page keeps showing its old values until its Refresh button reloads them.
		click(named(page[0], "RefreshButton"));
		assertTrue(tableText(table), tableText(table).contains("NUM_UPDATE | 0 |"));
	}

	/**
	 * A26: Auto Index > Sync Auto Index where dmconfig.ini leaves out DB_IDXSV: the server is off (DBMaker's default);
	 * then with the server on.
	 */
	@Test
	public void syncAutoIndexOnlyWhenTheServerIsStarted() throws Exception {
		autoConnect("SYSADM", "");
		// System.err is captured during the first sync to check that no NumberFormatException is
		// printed when the keyword is absent from dmconfig.ini.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(log, true));
		try {
			click(named(frame.menubar, "SyncAutoIndexMenuItem"));
			idle();
		}
		finally {
			System.setErr(err);
		}
		// With the server off, the only box is the not-started one; no confirmation is asked.
		assertEquals(Collections.singletonList(frame.res.getString("Auto_index_server_is_not_started")), messages);
		assertFalse(log.toString(), log.toString().contains("NumberFormatException"));

		// the server on (set at run time): asked, synchronized; the action is no keyword of the system configuration
		messages.clear();
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		// Turns the index server on for the running database; the finally block turns it off again
		// so later tests see it off.
		st.execute("call SETSYSTEMOPTION('IDXSV', '1')");
		try {
			click(named(frame.menubar, "SyncAutoIndexMenuItem"));
			idle();
			assertEquals(Arrays.asList(frame.res.getString("Do_you_want_to_sync_auto_index"),
				frame.res.getString("Auto_index_synchronized")), messages);
			// The sync must leave no DB_IDXSYNC row in the system configuration table.
			ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM SYSTEM.SYSCONFIG WHERE KEYWORD = 'DB_IDXSYNC'");
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
		finally {
			st.execute("call SETSYSTEMOPTION('IDXSV', '0')");
		}
	}

	/** A30: Option > Preferences: show system tables and rows to retrieve are saved, read back and applied. */
	@Test
	public void preferencesAreSavedAndApplied() throws Exception {
		JdbaUt.connectDatabase(window);
		// The refresh first builds the Tables folder under the default setting, without system
		// tables.
		onEdt(new Runnable() {
			public void run() {
				frame.treePanel.refreshTableTree();
			}
		});
		assertFalse(children(folder("Tables")).contains("SYSTEM.SYSTABLE"));
		try {
			// invokeLater, because the modal preferences dialog would block a waiting call; the
			// watcher skips this dialog by name, so the test fills it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((AbstractButton) named(frame.menubar, "PreferencesMenuItem")).doClick();
				}
			});
			final JDialog dlg = (JDialog) waitNamed("PreferencesDialog");
			onEdt(new Runnable() {
				public void run() {
					for (Component c : all(dlg))
						if (c instanceof JCheckBox
							&& frame.res.getString("Show_system_table").equals(((JCheckBox) c).getText()))
							((JCheckBox) c).setSelected(true);
					for (Component c : all(dlg))
						if (c instanceof JTextComponent && "50".equals(((JTextComponent) c).getText()))
							((JTextComponent) c).setText("123"); // Retrieved records (the only field holding 50)
				}
			});
			click(named(dlg, "OKButton"));
			waitHidden(dlg);
			idle();
			// A new PreferencesXml reads the saved settings back, so the check covers what was
			// stored as well as what the frame shows.
			PreferencesXml read = new PreferencesXml();
			assertTrue(read.getShowSystemTable());
			assertEquals(123, read.getNumRecord());
			assertTrue(children(folder("Tables")).contains("SYSTEM.SYSTABLE"));
		}
		finally {
			// Restores both settings in every case, so other tests see no system tables and a
			// record limit of 50.
			frame.px.updateVariables(PreferencesXml.SHOW_SYSTEM_TABLE, "false");
			frame.px.updateVariables(PreferencesXml.NUM_RECORD, "50");
		}
	}

	/**
	 * Browsing: every folder of the tree shows its page; Tables, Views and User fill with the table, the view and the
	 * user made here, each showing its own page; Option > Refresh (F5) shows a table created behind the tool's back.
	 */
	@Test
	public void treeFoldersFillAndRefreshShowsNewObjects() throws Exception {
		JdbaUt.connectDatabase(window);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.treePanel.tree.getModel().getRoot();
		// Each top-level folder must show a page when selected, and none of them may raise a
		// message box.
		for (int i = 0; i < root.getChildCount(); i++) {
			select((DefaultMutableTreeNode) root.getChildAt(i));
			assertNotNull(root.getChildAt(i).toString(), frame.getContentPanel());
		}
		assertEquals(messages.toString(), 0, messages.size());

		// Only T1 and V1 are expected, because T3 is dropped by its own test and system tables are
		// hidden by default.
		assertEquals("[SYSADM.T1]", children(expand("Tables")).toString());
		select(folder("Tables").getChildAt(0));
		assertTrue(frame.getContentPanel() instanceof TableInfo);
		assertEquals("[SYSADM.V1]", children(expand("Views")).toString());
		select(folder("Views").getChildAt(0));
		assertTrue(frame.getContentPanel() instanceof ViewInfo);
		List<String> users = children(expand("User"));
		assertTrue(users.toString(), users.contains("U1") && users.contains("SYSADM"));
		// The user's position in the names list equals its child index, so U1's node is picked by
		// that index.
		select(folder("User").getChildAt(users.indexOf("U1")));
		assertTrue(frame.getContentPanel() instanceof UserInfo);

		// T2 is created on the tool's connection without the tree being told, so only Refresh can
		// make it appear.
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		st.execute("CREATE TABLE T2 (C1 INT)");
		st.close();
		JdbaUt.refresh(window);
		idle();
		assertEquals("[SYSADM.T1, SYSADM.T2]", children(folder("Tables")).toString());
		assertTrue("the page shown stays", frame.getContentPanel() instanceof UserInfo);
		assertEquals(messages.toString(), 0, messages.size());
	}

	// ---- helpers

	private static void autoConnect(final String user, final String password) throws Exception {
		// Connects through the command-line path on the event thread and waits; any box it raises
		// is answered by the watcher during the wait.
		onEdt(new Runnable() {
			public void run() {
				frame.autoConnect(DB, user, password);
			}
		});
		assertTrue(frame.isConnect);
	}

	/** A click of the user: the button's action on the event thread (message boxes answered meanwhile). */
	private static void click(final Component button) throws Exception {
		// doClick runs the action synchronously on the event thread, so a modal box it opens keeps
		// this call waiting until the watcher answers it.
		assertNotNull(button);
		onEdt(new Runnable() {
			public void run() {
				((AbstractButton) button).doClick();
			}
		});
	}

	/**
	 * Opens the dialog with invokeLater, since the modal login dialog would block a waiting call,
	 * then polls until it is showing.
	 */
	private static LoginDlg openLoginDialog() throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((AbstractButton) named(frame.menubar, "ConnectDatabaseMenuItem")).doClick();
			}
		});
		return waitLoginDialog();
	}

	private static LoginDlg waitLoginDialog() throws Exception {
		return (LoginDlg) waitNamed("LoginDialog");
	}

	/**
	 * Matches only the root's direct children by their display text and fails when no folder has
	 * that name.
	 */
	private static DefaultMutableTreeNode folder(String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.treePanel.tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
			if (name.equals(root.getChildAt(i).toString()))
				return (DefaultMutableTreeNode) root.getChildAt(i);
		throw new AssertionError("no folder " + name);
	}

	/**
	 * Expanding the folder's path is what loads its child nodes.
	 */
	private static DefaultMutableTreeNode expand(String name) throws Exception {
		final DefaultMutableTreeNode node = folder(name);
		onEdt(new Runnable() {
			public void run() {
				frame.treePanel.tree.expandPath(new TreePath(node.getPath()));
			}
		});
		return node;
	}

	/**
	 * Selecting a node makes the frame show that node's page in the content panel, which the tests
	 * then inspect.
	 */
	private static void select(final javax.swing.tree.TreeNode node) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				frame.treePanel.tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
			}
		}); // a message box shown meanwhile is answered before this returns
	}

	private static List<String> children(DefaultMutableTreeNode node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(node.getChildAt(i).toString());
		return names;
	}

	/**
	 * Runs on the watcher thread: it waits 100 ms after the dialog shows, then records the message
	 * text, or the title when there is none. It then presses Yes if present, else OK, else
	 * disposes the dialog, always on the event thread. The text is read before the close is
	 * posted.
	 */
	private static void answer(JDialog d) {
		sleep(100);
		final Component yes = named(d, "YesButton");
		final Component ok = named(d, "OKButton");
		Component text = named(d, "MessageTextArea");
		messages.add(text != null ? ((JTextComponent) text).getText() : d.getTitle());
		final JDialog dialog = d;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (yes != null)
					((AbstractButton) yes).doClick();
				else if (ok != null)
					((AbstractButton) ok).doClick();
				else
					dialog.dispose();
			}
		});
	}

	/**
	 * Flattens the table row by row, each cell followed by " | "; for example the row (NUM_UPDATE,
	 * 0) gives "NUM_UPDATE | 0 | ", the form the assertions match.
	 */
	private static String tableText(JTable t) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 0; c < t.getColumnCount(); c++)
				sb.append(t.getValueAt(r, c)).append(" | ");
		return sb.toString();
	}

	private static JCheckBox checkBox(Container c) {
		return (JCheckBox) first(c, JCheckBox.class);
	}

	/**
	 * Returns the first match in the depth-first order that all produces, starting with root
	 * itself; returns null when none matches.
	 */
	private static Component first(Component root, Class<?> type) {
		for (Component c : all(root))
			if (type.isInstance(c))
				return c;
		return null;
	}

	/** The component of that name under root (every showing window when root is null). */
	private static Component named(Component root, String name) {
		List<Component> list = new ArrayList<Component>();
		if (root != null)
			list.addAll(all(root));
		else
			for (Window w : Window.getWindows())
				if (w.isShowing())
					list.addAll(all(w));
		// The first component with that name wins; null when none has it.
		for (Component c : list)
			if (name.equals(c.getName()))
				return c;
		return null;
	}

	/**
	 * Polls the top-level windows by name up to 200 times at 50 ms, about ten seconds, then fails.
	 */
	private static Component waitNamed(String name) {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && name.equals(w.getName()))
					return w;
			sleep(50);
		}
		throw new AssertionError("no window " + name);
	}

	/**
	 * A JMenu keeps its items in a popup rather than as child components, so getMenuComponents is
	 * walked too; being a Container, a JMenu also has its own components added.
	 */
	private static List<Component> all(Component root) {
		List<Component> list = new ArrayList<Component>();
		list.add(root);
		if (root instanceof javax.swing.JMenu)
			for (Component c : ((javax.swing.JMenu) root).getMenuComponents())
				list.addAll(all(c));
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
				list.addAll(all(c));
		return list;
	}

	/**
	 * Waits up to 200 × 50 ms for the window to hide, then asserts that it has.
	 */
	private static void waitHidden(Window w) {
		for (int i = 0; i < 200 && w.isShowing(); i++)
			sleep(50);
		assertFalse(w.isShowing());
	}

	/** Waits until the watcher has nothing to answer and the event queue is empty. */
	private static void idle() throws Exception {
		// Three rounds of a 150 ms sleep followed by an empty invokeAndWait let the answers the
		// watcher posted run before the test continues.
		for (int i = 0; i < 3; i++) {
			sleep(150);
			onEdt(new Runnable() {
				public void run() {
				}
			});
		}
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Restores the interrupt flag instead of throwing, so the polling loops simply continue.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
