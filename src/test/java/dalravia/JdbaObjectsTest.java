/*
 * Runs jdba's object jobs end to end against two single-user databases that class start creates,
 * then checks each outcome with SQL on jdba's own connection. A daemon watcher thread polls every
 * 50 ms for modal dialogs that have just appeared and passes each one once to answer on the event
 * thread. answer first uses a one-shot handler registered under the dialog's simple class name.
 * Otherwise it records and closes message boxes, fills GetParameterDlg from parameters, or records
 * the rows of ResultSetDlg. So a test must set handlers or parameters before the step that opens
 * the dialog, and it reads messages and results afterwards.
 */
package dalravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dalravia.Schedule.ScheduleInfo;
import dalravia.Schedule.SynchronizeDlg;
import dalravia.StoredCommand.StoredCommandInfo;
import dalravia.StoredCommand.StoredCommandList;
import dalravia.StoredProcedure.ExecuteProcedure;
import dalravia.Task.TaskInfo;
import dalravia.DatabaseLink.DatabaseLinkList;
import dalravia.Tablespace.MoveTableSpaceDialog;
import dbmaker.sql.JdbcOdbcDriver;
import framework.DatabaseManager;
import wizard.JdbaWizard;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

/**
 * jdba jobs A4, A14-A18, A25 as jdba joins them, on two databases made here: the wizards of the Create menu
 * (JdbaWizard.createDlg), the list and info pages and their buttons. Modal questions are answered Yes, message boxes
 * closed (their texts kept), parameter dialogs filled and result dialogs read by a watcher thread.
 */
public class JdbaObjectsTest {

	/**
	 * Absolute, so the directory paths written into dmconfig.ini and the jar path stored by the
	 * jar wizard do not depend on the working directory.
	 */
	private static final File DIR = new File("target/test-jdba-objects").getAbsoluteFile();

	/** Message box texts ("ClassName: text"), in order. */
	private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/** Rows of the result dialogs, in order. */
	private static final List<List<String>> results = Collections.synchronizedList(new ArrayList<List<String>>());
	/** One-shot handlers of other modal dialogs, by class simple name. */
	private static final Map<String, DialogHandler> handlers = new ConcurrentHashMap<String, DialogHandler>();
	/**
	 * Written by the test thread and read by answer on the event thread. Only the first
	 * parameters.length text fields of a GetParameterDlg are filled; an extra value with no field
	 * fails inside answer and is recorded as "handler failed".
	 */
	private static volatile String[] parameters = new String[0];
	/**
	 * Cleared by stop; the watcher loop ends at its next check, at most one 50 ms sleep later.
	 */
	private static volatile boolean watching = true;

	/**
	 * handle runs on the event thread inside answer; anything it throws is recorded in messages
	 * and the dialog is disposed.
	 */
	interface DialogHandler {
		void handle(JDialog d) throws Exception;
	}

	/**
	 * Like Runnable, but may throw checked exceptions, which onEdt carries back to the calling
	 * thread.
	 */
	interface Action {
		void run() throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception {
		// Removes the files of any earlier run, so the CREATE_DB connections below start from
		// empty directories.
		DatabaseManager.deleteDirs(DIR);
		new File(DIR, "db1").mkdirs();
		new File(DIR, "db2").mkdirs();
		FileWriter w = new FileWriter(new File(DIR, "dmconfig.ini"));
		// One section per database, each naming its own directory and SYSADM as user; later tests
		// pick OBJDB2 by this section name.
		w.write("[OBJDB1]\nDB_DBDIR = " + new File(DIR, "db1") + "\nDB_USRID = SYSADM\n\n[OBJDB2]\nDB_DBDIR = "
			+ new File(DIR, "db2") + "\nDB_USRID = SYSADM\n");
		w.close();
		// Points at DIR, the directory holding the dmconfig.ini just written; it is set before the
		// driver class is loaded on the next line.
		System.setProperty("DBMAKER", DIR.getPath());
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		// These modes are set before the connections in the loop below, which open and then close
		// each database.
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
		System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		// Both databases get a T1 with the same shape but different rows: OBJDB1 holds
		// (1,'one'),(2,'two') and OBJDB2 holds (1,'uno'),(5,'five'), which the synchronization
		// test compares later.
		for (String db : new String[] {"OBJDB2", "OBJDB1"}) {
			Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
			Statement st = c.createStatement();
			st.execute("CREATE TABLE T1 (C1 INT PRIMARY KEY, C2 VARCHAR(20))");
			// the destination holds what the source held at an earlier synchronization (row 1 updated, 5 deleted since)
			st.execute("INSERT INTO T1 VALUES " + (db.equals("OBJDB1") ? "(1, 'one'), (2, 'two')" : "(1, 'uno'), (5, 'five')"));
			c.close();
		}
		// Only polls and hands off; all Swing work on a dialog happens in answer, on the event
		// thread.
		Thread watcher = new Thread() {
			public void run() {
				// A weak set lets disposed dialogs be collected. seen.add returns false for a
				// dialog already handed off, so a dialog that stays showing across polls is
				// answered only once.
				Set<Window> seen = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
				while (watching) {
					for (Window win : Window.getWindows()) {
						// Only showing modal JDialogs count: a modal dialog blocks the test's
						// event-thread call until something closes it.
						if (win instanceof JDialog && win.isShowing() && ((JDialog) win).isModal() && seen.add(win)) {
							final JDialog d = (JDialog) win;
							// invokeLater runs answer from the event queue, which a modal dialog's
							// own loop keeps pumping while it blocks.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									answer(d);
								}
							});
						}
					}
					try {
						Thread.sleep(50);
					}
					catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// A daemon thread cannot keep the JVM alive if stop never runs.
		watcher.setDaemon(true);
		watcher.start();
		// The frame is built and connected on the event thread; any dialog autoConnect raises is
		// answered by the watcher already started.
		onEdt(new Action() {
			public void run() {
				LocaleManager.getLocaleManager(CorePreferences.getCorePreferences().getLanguageChoice());
				DbFrame frame = new DbFrame();
				frame.setVisible(true);
				frame.autoConnect("OBJDB1", "SYSADM", "");
			}
		});
		assertTrue(DbFrame.frame.isConnect);
	}

	/**
	 * Stops the watcher, then disconnects and disposes jdba's frame on the event thread.
	 */
	@AfterClass
	public static void stop() throws Exception {
		watching = false;
		// Skipped when start failed before the frame or its connection existed.
		if (DbFrame.frame != null && DbFrame.conn_DatabaseConnection != null)
			onEdt(new Action() {
				public void run() {
					DbFrame.conn_DatabaseConnection.disconnect();
					DbFrame.frame.dispose();
				}
			});
	}

	/**
	 * Stops a handler left unused by one test from answering a dialog of the same class in the
	 * next.
	 */
	@Before
	public void clear() {
		messages.clear();
		results.clear();
		handlers.clear();
	}

	/** A4: create a tablespace (wizard), move a table into it, drop refused while not empty, move back, drop. */
	@Test
	public void tablespaceCreateMoveDrop() throws Exception {
		final Object wizard = new JdbaWizard().createDlg(0);
		// The wizard's fields are reached by reflection; text and click run on the event thread.
		text(field(wizard, "tsName_TextField"), "TS9");
		click(wizard, "Add_Button_actionPerformed");
		click(wizard, "OK_Button_actionPerformed");
		assertEquals("1", value("SELECT COUNT(*) FROM SYSTEM.SYSTABLESPACE WHERE TS_NAME = 'TS9'"));
		// GETFILENAME gives the tablespace file's path on disk, which is kept so its removal can
		// be checked after the drop.
		String physical = value("SELECT GETFILENAME(FILE_NAME) FROM SYSTEM.SYSFILE WHERE TS_NAME = 'TS9'");
		assertTrue(new File(physical).isFile());
		// The new tablespace's file also gets an entry named TS9_1 in dmconfig.ini.
		assertTrue(new String(Files.readAllBytes(new File(DIR, "dmconfig.ini").toPath())).contains("TS9_1"));

		// Puts T1 into TS9, so the first drop below finds the tablespace not empty.
		move("DEFTABLESPACE", "TS9");
		assertEquals("TS9", value("SELECT TS_NAME FROM SYSTEM.SYSTABLE WHERE TABLE_NAME = 'T1'"));
		onEdt(new Action() {
			public void run() {
				// The refusal shows a message box; the watcher records its text in messages, which
				// the next assertion searches.
				assertFalse(DbFrame.conn_DatabaseConnection.dropTablespace("TS9", false));
			}
		});
		assertTrue(messages.toString(), messages.toString().contains("not empty"));

		move("TS9", "DEFTABLESPACE");
		onEdt(new Action() {
			public void run() {
				assertTrue(DbFrame.conn_DatabaseConnection.dropTablespace("TS9", false));
			}
		});
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSTABLESPACE WHERE TS_NAME = 'TS9'"));
		// Dropping the tablespace also deletes the file found above.
		assertFalse(new File(physical).exists());
	}

	/**
	 * A4: T1 dragged from DEFTABLESPACE's Tables tab and dropped on tablespace TS8 in the tree: the table's
	 * newTransferHandler exports the rows, the tree's handler imports them and moves T1 (MoveTableSpaceDialog, OK).
	 */
	@Test
	public void dragTableOntoTablespace() throws Exception {
		final Object wizard = new JdbaWizard().createDlg(0);
		text(field(wizard, "tsName_TextField"), "TS8");
		click(wizard, "Add_Button_actionPerformed");
		click(wizard, "OK_Button_actionPerformed");
		// The dialog should open with the drop target already chosen; the handler checks that and
		// confirms.
		handlers.put("MoveTableSpaceDialog", new DialogHandler() {
			public void handle(JDialog d) throws Exception {
				assertEquals("TS8", ((JComboBox) field(d, "tsNameComboBox")).getSelectedItem());
				click(d, "okButtonActionPerformed");
			}
		});
		final DbaTree tree = DbFrame.frame.treePanel.tree;
		// A private Clipboard carries the exported transferable from the table to the tree without
		// touching the system clipboard.
		final java.awt.datatransfer.Clipboard drag = new java.awt.datatransfer.Clipboard("drag");
		onEdt(new Action() {
			public void run() {
				DbFrame.frame.treePanel.refreshTableSpaceTree();
				DbFrame.frame.treePanel.openTablespaceTree("DEFTABLESPACE");
				DbaTabbedPane page = (DbaTabbedPane) DbFrame.frame.getContentPanel();
				// Tab 1 of the tablespace page is its Tables tab, which holds TSTablesTable.
				page.setSelectedIndex(1); // Tables
				JTable tables = (JTable) named(page, "TSTablesTable");
				select(tables, "T1", 1);
				// Exports the selected row as a MOVE, the way a drag starting on the table would.
				tables.getTransferHandler().exportToClipboard(tables, drag, javax.swing.TransferHandler.MOVE);
				DbFrame.frame.treePanel.setMoveTableFlag(true); // as the drag over the tree does
			}
		});
		// Makes TS8 the selected node, the drop target the tree's handler reads.
		JdbaTestUt.selectNode("TS8");
		onEdt(new Action() {
			public void run() {
				// importData opens MoveTableSpaceDialog, which the handler registered above
				// answers.
				assertTrue(tree.getTransferHandler().importData(tree, drag.getContents(null)));
			}
		});
		// Polls up to 100 times at 100 ms (about 10 s) until the catalog shows T1 in TS8, then
		// asserts it with the recorded messages as the failure text.
		for (int i = 0; i < 100 && !"TS8".equals(value("SELECT TS_NAME FROM SYSTEM.SYSTABLE WHERE TABLE_NAME = 'T1'")); i++)
			Thread.sleep(100);
		assertEquals(messages.toString(), "TS8", value("SELECT TS_NAME FROM SYSTEM.SYSTABLE WHERE TABLE_NAME = 'T1'"));
		// The tree is disabled while the move runs; waiting for it to turn back on also waits for
		// the move to finish.
		for (int i = 0; i < 100 && !tree.isEnabled(); i++)
			Thread.sleep(100);
		assertTrue(tree.isEnabled());
		onEdt(new Action() {
			public void run() {
				// Returns T1 to DEFTABLESPACE so that other tests find it there.
				DatabaseConnection.executeSQL("ALTER TABLE SYSADM.T1 MOVE TABLESPACE DEFTABLESPACE");
			}
		});
	}

	/**
	 * Moves SYSADM.T1 from one tablespace to another through MoveTableSpaceDialog. The handler is
	 * registered before the dialog is built, because the watcher may answer the dialog as soon as
	 * it shows; the handler picks the target and presses OK.
	 */
	private void move(final String from, final String to) throws Exception {
		handlers.put("MoveTableSpaceDialog", new DialogHandler() {
			public void handle(JDialog d) throws Exception {
				((JComboBox) field(d, "tsNameComboBox")).setSelectedItem(to);
				click(d, "okButtonActionPerformed");
			}
		});
		onEdt(new Action() {
			public void run() {
				ArrayList<String[]> items = new ArrayList<String[]>();
				items.add(new String[] {"SYSADM", "T1"});
				// Each entry of items is an owner and a table name. The dialog is answered before
				// isMoved is read, so isMoved reports the move the handler confirmed.
				assertTrue(new MoveTableSpaceDialog(DbFrame.frame, from, items, null, false).isMoved());
			}
		});
	}

	/** A14: create a stored command with a parameter (wizard), execute it from the list and see its row, drop it. */
	@Test
	public void storedCommandCreateExecuteDrop() throws Exception {
		Object wizard = new JdbaWizard().createDlg(14);
		text(field(wizard, "command_Name_TextField"), "CMD1");
		// The single ? gives the command one parameter, which the catalog's NUM_PARM must show.
		text(field(wizard, "command_Statement_Editor"), "SELECT C2 FROM SYSADM.T1 WHERE C1 = ?;");
		click(wizard, "OK_Button_actionPerformed");
		assertEquals("1", value("SELECT NUM_PARM FROM SYSTEM.SYSCMDINFO WHERE CMDNAME = 'CMD1'"));

		// Read by answer when GetParameterDlg appears: C1 = 2 selects 'two' from OBJDB1's T1.
		parameters = new String[] {"2"};
		final StoredCommandList list = onEdt(new java.util.concurrent.Callable<StoredCommandList>() {
			public StoredCommandList call() {
				return new StoredCommandList();
			}
		});
		onEdt(new Action() {
			public void run() throws Exception {
				// Column 2 of the list holds the command name; select asserts that a row was
				// found.
				select((JTable) field(list, "table"), "CMD1", 2);
				click(list, "Execute_Button_actionPerformed");
			}
		});
		// Exactly one ResultSetDlg with one row of one cell, "two", as each cell is trimmed in
		// answer.
		assertEquals(Collections.singletonList(Collections.singletonList("two")), results);

		onEdt(new Action() {
			public void run() {
				assertTrue(DbFrame.conn_DatabaseConnection.dropCommand("SYSADM", "CMD1"));
			}
		});
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSCMDINFO WHERE CMDNAME = 'CMD1'"));
	}

	/** A14: a command's permission page shows its own grants, not those of another owner's command of that name. */
	@Test
	public void storedCommandPermissionsAreItsOwn() throws Exception {
		// The commands are created directly on jdba's connection, not through the wizard.
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		st.execute("CREATE COMMAND SYSADM.CMD2 AS SELECT C2 FROM SYSADM.T1");
		st.execute("CREATE COMMAND CLERK.CMD2 AS SELECT C2 FROM SYSADM.T1");
		// Only CLERK's command is granted, so a page that mixed up the two owners would show
		// PUBLIC as allowed.
		st.execute("GRANT EXECUTE ON COMMAND CLERK.CMD2 TO PUBLIC");
		st.close();
		StoredCommandInfo info = onEdt(new java.util.concurrent.Callable<StoredCommandInfo>() {
			public StoredCommandInfo call() {
				return new StoredCommandInfo("", "SYSADM", "CMD2", 0);
			}
		});
		JTable table = (JTable) field(info, "permission_table");
		// Column 1 names the grantee; column 2 must be false for SYSADM.CMD2.
		select(table, "PUBLIC", 1);
		assertEquals(Boolean.FALSE, table.getValueAt(table.getSelectedRow(), 2));
	}

	/** A15: add a jar file (wizard), create a Java procedure on it (wizard), execute it, drop it, remove the jar. */
	@Test
	public void storedProcedureAndJar() throws Exception {
		File jar = makeJar();
		// Each Next may replace the wizard's current page, so current is read again after every
		// step.
		Object jarWizard = new JdbaWizard().createDlg(21);
		click(field(jarWizard, "current"), "Next_Button_actionPerformed");
		Object page2 = field(jarWizard, "current");
		text(field(page2, "nameCharField"), "CALCJAR");
		text(field(page2, "pathCharField"), jar.getPath());
		click(page2, "Next_Button_actionPerformed");
		click(field(jarWizard, "current"), "Next_Button_actionPerformed");
		// The catalog keeps the path exactly as typed into pathCharField.
		assertEquals(jar.getPath(), value("SELECT JARFILE_NAME FROM SYSTEM.SYSJARFILE WHERE JAR_NAME = 'CALCJAR'"));

		Object procWizard = new JdbaWizard().createDlg(15);
		click(field(procWizard, "current"), "next_Button_actionPerformed");
		Object types = field(procWizard, "current");
		((AbstractButton) field(types, "java_RadioButton")).setSelected(true);
		click(types, "next_Button_actionPerformed");
		Object javaPage = field(procWizard, "current");
		text(field(javaPage, "editorPane1"),
			"CREATE JAVA PROCEDURE TWICE (IN X INT) LANGUAGE JAVA EXTERNAL NAME 'CALCJAR:calc.Calc.twice'");
		click(javaPage, "next_Button_actionPerformed");
		// The catalog's REMARKS and parameter count are joined into one string: "JAVA" and one IN
		// parameter.
		assertEquals("JAVA 1", value("SELECT REMARKS || ' ' || NUM_IN_PARAMS FROM SYSTEM.SYSPROCINFO WHERE PROC_NAME = 'TWICE'"));

		// GetParameterDlg gets 21; twice returns 42, which ResultSetDlg shows.
		parameters = new String[] {"21"};
		onEdt(new Action() {
			public void run() {
				new ExecuteProcedure("CALCJAR", "SYSADM", "TWICE").executeProcedure();
			}
		});
		assertEquals(messages.toString(), Collections.singletonList(Collections.singletonList("42")), results);

		onEdt(new Action() {
			public void run() {
				// refused while the procedure uses the jar
				assertFalse(DbFrame.conn_DatabaseConnection.removeJarfile("SYSADM", "CALCJAR"));
				assertTrue(DbFrame.conn_DatabaseConnection.dropProcedure("CALCJAR", "SYSADM", "TWICE"));
				// After the procedure is dropped, nothing uses the jar and its removal succeeds.
				assertTrue(DbFrame.conn_DatabaseConnection.removeJarfile("SYSADM", "CALCJAR"));
			}
		});
		// Only the first removal was refused; the text of its message box is what this assertion
		// finds.
		assertTrue(messages.toString(), messages.toString().contains("used by a stored procedure"));
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSPROCINFO WHERE PROC_NAME = 'TWICE'"));
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSJARFILE"));
	}

	/** A16: create a database link to the second database (wizard), drop it from the list. */
	@Test
	public void databaseLinkCreateDrop() throws Exception {
		Object wizard = new JdbaWizard().createDlg(16);
		Object page = field(wizard, "current");
		text(field(page, "Database_Link"), "LINK2");
		((JComboBox) field(page, "DatabaseName")).setSelectedItem("OBJDB2");
		text(field(page, "User_Name"), "SYSADM");
		click(page, "Next_Button_actionPerformed");
		// The link's server and user, as the catalog stores them, are joined by one space.
		assertEquals("OBJDB2 SYSADM", value("SELECT DBSVR || ' ' || USER_NAME FROM SYSTEM.SYSDBLINK WHERE DB_LINK = 'LINK2'"));

		final DatabaseLinkList list = onEdt(new java.util.concurrent.Callable<DatabaseLinkList>() {
			public DatabaseLinkList call() {
				return new DatabaseLinkList();
			}
		});
		onEdt(new Action() {
			public void run() throws Exception {
				select((JTable) field(list, "table"), "LINK2", 1);
				// Any confirmation box the drop raises is answered Yes by answer.
				click(list, "Drop_Button_actionPerformed");
			}
		});
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSDBLINK"));
	}

	/**
	 * A17, A18: a schedule to the second database (wizard), an asynchronous replication of T1 with a destination
	 * there (wizard and destination wizard), modify the schedule, synchronize now (the destination then holds the
	 * source's rows), drop both.
	 */
	@Test
	public void scheduleReplicationSynchronize() throws Exception {
		Object schedule = new JdbaWizard().createDlg(11);
		// The first Next leaves the welcome page; the database and user go on the page after it.
		click(schedule, "Next_Button_actionPerformed");
		((JComboBox) field(schedule, "database_ComboBox")).setSelectedItem("OBJDB2");
		text(field(schedule, "user_TextField"), "SYSADM");
		click(schedule, "Next_Button_actionPerformed");
		click(schedule, "Next_Button_actionPerformed");
		click(schedule, "Next_Button_actionPerformed");
		// No interval is typed, so 3600 is the wizard's own default.
		assertEquals("3600", value("SELECT \"INTERVAL\" FROM SYSTEM.SYSTRPDEST WHERE SVRNAME = 'OBJDB2'"));

		Object async = new JdbaWizard().createDlg(13);
		click(async, "Next_Button_actionPerformed");
		// panels holds the wizard's pages in order; page 1 has the table list and the name field.
		Object page2 = panel(async, 1);
		JComboBox tables = (JComboBox) field(page2, "tableName_ComboBox");
		// Every item ending in T1 is selected in turn, so the last such item stays selected.
		for (int i = 0; i < tables.getItemCount(); i++)
			if (tables.getItemAt(i).toString().endsWith("T1"))
				tables.setSelectedIndex(i);
		text(field(page2, "replicationName_TextField"), "R1");
		click(async, "Next_Button_actionPerformed");
		click(panel(async, 2), "addAllButton_actionPerformed");
		click(async, "Next_Button_actionPerformed");
		click(async, "Next_Button_actionPerformed");
		// The destination wizard is modal and opens from the Add button below, so its handler must
		// be in place first.
		handlers.put("Wizard_asyncdest", new DialogHandler() {
			public void handle(JDialog d) throws Exception {
				((JComboBox) field(field(d, "asyncdest1"), "LinkNamesComboBox")).setSelectedIndex(1);
				click(d, "Next_Button_actionPerformed");
				click(d, "Next_Button_actionPerformed");
			}
		});
		// The handler answers the destination wizard before this call returns.
		click(panel(async, 4), "addButton_actionPerformed");
		click(async, "Next_Button_actionPerformed");
		click(async, "Next_Button_actionPerformed");
		// Type A with one subscriber: the destination added above.
		assertEquals("A 1", value("SELECT TYPE || ' ' || NUM_SUBSCRIBER FROM SYSTEM.SYSPUBLISH WHERE REPLICATION_NAME = 'R1'"));

		final ScheduleInfo info = onEdt(new java.util.concurrent.Callable<ScheduleInfo>() {
			public ScheduleInfo call() {
				return new ScheduleInfo("OBJDB2");
			}
		});
		onEdt(new Action() {
			public void run() throws Exception {
				// Modify makes the interval editable; Confirm writes it back.
				click(info, "Modify_Button_actionPerformed");
				text(field(info, "Interval_Field"), "600");
				click(info, "Confirm_Button_actionPerformed");
			}
		});
		assertEquals("600", value("SELECT \"INTERVAL\" FROM SYSTEM.SYSTRPDEST WHERE SVRNAME = 'OBJDB2'"));

		// Wait is selected before OK, so the data is copied before the dialog returns.
		handlers.put("SynchronizeDlg", new DialogHandler() {
			public void handle(JDialog d) throws Exception {
				((AbstractButton) field(d, "Wait")).setSelected(true);
				click(d, "OK_Button_actionPerformed");
			}
		});
		onEdt(new Action() {
			public void run() throws Exception {
				click(info, "Synchronize_Button_actionPerformed");
			}
		});
		// The handler is removed when used, so an empty map proves SynchronizeDlg appeared and was
		// answered.
		assertTrue(messages.toString(), handlers.isEmpty());
		Properties p = new Properties();
		p.setProperty("user", "SYSADM");
		p.setProperty("password", "");
		// A separate connection through the driver reads the destination's copy of T1.
		Connection db2 = new JdbcOdbcDriver().connect("jdbc:dbmaker:OBJDB2", p);
		try {
			// LISTAGG joins C1 and C2 of each row in C1 order: before the synchronization it would
			// read "1uno,5five", afterwards the source's "1one,2two".
			ResultSet rs = db2.createStatement().executeQuery("SELECT LISTAGG(C1 || C2, ',') WITHIN GROUP (ORDER BY C1) FROM T1");
			rs.next();
			assertEquals("1one,2two", rs.getString(1));
		}
		finally {
			db2.close();
		}

		onEdt(new Action() {
			public void run() {
				// refused while an asynchronous replication goes there
				assertFalse(DbFrame.conn_DatabaseConnection.dropSchedule("OBJDB2"));
				assertTrue(DbFrame.conn_DatabaseConnection.dropReplication("R1", "SYSADM", "T1"));
				assertTrue(DbFrame.conn_DatabaseConnection.dropSchedule("OBJDB2"));
			}
		});
		// Both catalog tables are expected empty after the two drops.
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSPUBLISH"));
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSTRPDEST"));
	}

	/**
	 * A18: a synchronous replication of T1 (wizard) to T1 of the second database, named by its dmconfig.ini section:
	 * the destination wizard lists that database's tables and the columns of the one chosen.
	 */
	@Test
	public void synchronousReplicationToAnotherDatabase() throws Exception {
		Object sync = new JdbaWizard().createDlg(12);
		click(sync, "Next_Button_actionPerformed");
		JComboBox tables = (JComboBox) field(panel(sync, 1), "table_ComboBox");
		for (int i = 0; i < tables.getItemCount(); i++)
			if (tables.getItemAt(i).toString().endsWith("T1"))
				tables.setSelectedIndex(i);
		// The table is chosen before the name is typed, on the same page.
		text(field(panel(sync, 1), "replicationName_CharField"), "R2");
		click(sync, "Next_Button_actionPerformed");
		click(panel(sync, 2), "addAll_Button_actionPerformed");
		click(sync, "Next_Button_actionPerformed");
		click(sync, "Next_Button_actionPerformed");
		// Registered before the Add button on page 4 opens the destination wizard.
		handlers.put("Wizard_syncdest", new DialogHandler() {
			public void handle(JDialog d) throws Exception {
				((JComboBox) field(panel(d, 0), "databaseSessionLinkName_ComboBox")).setSelectedItem("OBJDB2");
				click(d, "Next_Button_actionPerformed");
				((JComboBox) field(panel(d, 1), "tableName_ComboBox")).setSelectedItem("SYSADM.T1");
				click(panel(d, 1), "Add_All_Button_actionPerformed");
				click(d, "Next_Button_actionPerformed");
				click(d, "Next_Button_actionPerformed");
			}
		});
		click(panel(sync, 4), "Add_Button_actionPerformed");
		click(sync, "Next_Button_actionPerformed");
		click(sync, "Next_Button_actionPerformed");
		// Joins the type, the subscription's link name and its trimmed column list; "S" with
		// OBJDB2 and both columns is expected.
		assertEquals(messages.toString(), "S OBJDB2 C1,C2", value("SELECT p.TYPE || ' ' || s.DB_LINK || ' ' || TRIM(s.PROJECT) "
			+ "FROM SYSTEM.SYSPUBLISH p JOIN SYSTEM.SYSSUBSCRIBE s ON s.REPLICATION_NAME = p.REPLICATION_NAME WHERE p.REPLICATION_NAME = 'R2'"));
		onEdt(new Action() {
			public void run() {
				assertTrue(DbFrame.conn_DatabaseConnection.dropReplication("R2", "SYSADM", "T1"));
			}
		});
	}

	/** A25: create a task (dialog), add a plan (a wrong timetable refused), change the plan and the task, drop. */
	@Test
	public void taskPlanAlterDrop() throws Exception {
		Object dlg = new JdbaWizard().createDlg(23);
		text(field(dlg, "task_Name_TextField"), "TASK1");
		text(field(dlg, "task_Statement_Editor"), "DELETE FROM T1 WHERE C1 = 99");
		click(dlg, "OK_Button_actionPerformed");
		// The task dialog stores TASK_TYPE 1 for this statement task.
		assertEquals("1", value("SELECT TASK_TYPE FROM SYSTEM.SYSTASK WHERE TASK_NAME = 'TASK1'"));

		final TaskInfo info = onEdt(new java.util.concurrent.Callable<TaskInfo>() {
			public TaskInfo call() {
				return new TaskInfo("SYSADM", "TASK1");
			}
		});
		// The first OK is rejected with a ShowErrorDlg, which the watcher records while the
		// handler waits. PlanDialog2 stays open, so the handler types a valid timetable and
		// presses OK again.
		handlers.put("PlanDialog2", new DialogHandler() {
			public void handle(JDialog d) throws Exception {
				text(field(d, "planName_Field"), "PLAN1");
				text(field(d, "timetable_Field"), "61 * * * *");
				click(d, "OK_Button_actionPerformed");
				text(field(d, "timetable_Field"), "0 2 * * *");
				click(d, "OK_Button_actionPerformed");
			}
		});
		onEdt(new Action() {
			public void run() throws Exception {
				click(info, "Create_Button_actionPerformed");
			}
		});
		// The error text is recorded as "ClassName: text" by answer.
		assertTrue(messages.toString(), messages.toString().contains("ShowErrorDlg: Invalid timetable"));
		// Only the second timetable was stored.
		assertEquals("0 2 * * *", value("SELECT TIMETABLE FROM SYSTEM.SYSSCHEDULE WHERE SCHEDULE_NAME = 'PLAN1'"));

		// A second one-shot handler, for the PlanDialog2 that Modify opens on the selected plan.
		handlers.put("PlanDialog2", new DialogHandler() {
			public void handle(JDialog d) throws Exception {
				text(field(d, "timetable_Field"), "@hourly");
				click(d, "OK_Button_actionPerformed");
			}
		});
		onEdt(new Action() {
			public void run() throws Exception {
				((JTable) field(info, "plan_table")).setRowSelectionInterval(0, 0);
				click(info, "Modify_Button_actionPerformed");
				// Sc_Modify makes the task's statement editable in Source; Sc_Confirm stores it.
				click(info, "Sc_Modify_Button_actionPerformed");
				text(field(info, "Source"), "DELETE FROM T1 WHERE C1 = 98");
				click(info, "Sc_Confirm_Button_actionPerformed");
			}
		});
		assertEquals("@hourly", value("SELECT TIMETABLE FROM SYSTEM.SYSSCHEDULE WHERE SCHEDULE_NAME = 'PLAN1'"));
		assertEquals("DELETE FROM T1 WHERE C1 = 98", value("SELECT ACTIONS FROM SYSTEM.SYSTASK WHERE TASK_NAME = 'TASK1'"));

		onEdt(new Action() {
			public void run() {
				assertTrue(DbFrame.conn_DatabaseConnection.dropTask("SYSADM", "TASK1"));
			}
		});
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSTASK"));
		// Dropping the task also removes its plan from SYSSCHEDULE.
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM.SYSSCHEDULE"));
	}

	// ------------------------------------------------------------------ helpers

	/** Answers a modal dialog (on the event thread). */
	static void answer(JDialog d) {
		// Exactly one branch runs per dialog: the registered handler, or else the first default
		// branch that matches the dialog.
		try {
			// remove makes each handler one-shot; a second dialog of the same class falls through
			// to the default branches.
			DialogHandler h = handlers.remove(d.getClass().getSimpleName());
			if (h != null) {
				h.handle(d);
			}
			else if (named(d, "MessageTextArea") != null) {
				Component text = named(d, "MessageTextArea");
				messages.add(d.getClass().getSimpleName() + ": " + (text == null ? "" : ((JTextComponent) text).getText()));
				// Message boxes with a YesButton are answered Yes; the others get their first
				// DbaButton.
				Component button = named(d, "YesButton");
				((AbstractButton) (button != null ? button : named(d, null))).doClick();
			}
			else if (d.getClass().getSimpleName().equals("GetParameterDlg")) {
				// Text fields are taken in depth-first component order, and the n-th value goes to
				// the n-th field.
				List<JTextComponent> fields = new ArrayList<JTextComponent>();
				collect(d, JTextComponent.class, fields);
				for (int i = 0; i < parameters.length; i++)
					fields.get(i).setText(parameters[i]);
				click(d, "OK_Button_actionPerformed");
			}
			else if (d.getClass().getSimpleName().equals("ResultSetDlg")) {
				List<JTable> tables = new ArrayList<JTable>();
				collect(d, JTable.class, tables);
				// Only the first table is read; each cell goes through String.valueOf, so a null
				// cell becomes "null".
				JTable t = tables.get(0);
				for (int r = 0; r < t.getRowCount(); r++) {
					List<String> row = new ArrayList<String>();
					for (int c = 0; c < t.getColumnCount(); c++)
						row.add(String.valueOf(t.getValueAt(r, c)).trim());
					results.add(row);
				}
				click(d, "OK_Button_actionPerformed");
			}
		}
		catch (Throwable e) {
			// Recording the failure puts it in the assertion messages. Disposing the dialog ends
			// its modal loop, so the test thread blocked in onEdt can go on.
			messages.add("handler failed: " + e);
			e.printStackTrace();
			d.dispose();
		}
	}

	/** The component named name (null: the first button of the dialog's own) inside c. */
	static Component named(Container c, String name) {
		// Depth-first, in component order; the first match wins. A null name matches the first
		// DbaButton.
		for (Component k : c.getComponents()) {
			if (name == null ? k instanceof zenvedex.comp.DbaButton : name.equals(k.getName()))
				return k;
			if (k instanceof Container) {
				Component f = named((Container) k, name);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	/**
	 * Adds every component of the given type below c, in depth-first order, looking inside
	 * matching containers as well.
	 */
	static <T> void collect(Container c, Class<T> type, List<T> into) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				into.add(type.cast(k));
			if (k instanceof Container)
				collect((Container) k, type, into);
		}
	}

	/**
	 * getDeclaredField sees only one class's own fields, so the search walks up the superclasses;
	 * the most derived class wins when a name is declared twice. setAccessible opens private
	 * fields.
	 */
	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			}
			catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The page of a wizard keeping its pages in the Vector panels. */
	static Object panel(Object wizard, int i) throws Exception {
		// panels is read as a List, so index i is the i-th page in the wizard's own order.
		return ((List<?>) field(wizard, "panels")).get(i);
	}

	/**
	 * Sets the text on the event thread; the component must be a JTextComponent or the cast fails
	 * inside onEdt.
	 */
	static void text(final Object component, final String text) throws Exception {
		onEdt(new Action() {
			public void run() {
				((JTextComponent) component).setText(text);
			}
		});
	}

	/** Calls the handler method(ActionEvent) of o on the event thread, as its button does. */
	static void click(final Object o, final String method) throws Exception {
		onEdt(new Action() {
			public void run() throws Exception {
				// getMethod finds only public methods, inherited ones included. The handler gets a
				// null event, so it must not read it; what it throws arrives as
				// InvocationTargetException, which onEdt unwraps.
				Method m = o.getClass().getMethod(method, ActionEvent.class);
				m.invoke(o, new Object[] {null});
			}
		});
	}

	/**
	 * Selects the last row whose trimmed cell in that column equals value; the assertion names the
	 * value when there is none.
	 */
	static void select(JTable table, String value, int column) {
		for (int r = 0; r < table.getRowCount(); r++)
			if (value.equals(String.valueOf(table.getValueAt(r, column)).trim()))
				table.setRowSelectionInterval(r, r);
		assertTrue(value, table.getSelectedRow() >= 0);
	}

	static void onEdt(final Action a) throws Exception {
		// Helpers also run inside handlers and other actions already on the event thread, where
		// invokeAndWait would throw an Error, so the action runs directly.
		if (SwingUtilities.isEventDispatchThread()) {
			a.run();
			return;
		}
		// One-element arrays carry the outcome out of the anonymous Runnable to this thread.
		final Exception[] failure = new Exception[1];
		final Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					a.run();
				}
				catch (java.lang.reflect.InvocationTargetException e) {
					// Unwraps reflective calls, so an AssertionError raised in a handler method
					// fails the test as an assertion and not as a wrapped exception.
					if (e.getTargetException() instanceof Error)
						error[0] = (Error) e.getTargetException();
					else
						failure[0] = new Exception(e.getTargetException());
				}
				catch (Exception e) {
					failure[0] = e;
				}
				catch (Error e) {
					error[0] = e;
				}
			}
		});
		// Errors are rethrown before exceptions, so a failed assertion keeps its own type.
		if (error[0] != null)
			throw error[0];
		if (failure[0] != null)
			throw failure[0];
	}

	/**
	 * Runs the Callable on the event thread and returns its one result from the list it was added
	 * to.
	 */
	static <T> T onEdt(final java.util.concurrent.Callable<T> c) throws Exception {
		final List<T> out = new ArrayList<T>();
		onEdt(new Action() {
			public void run() throws Exception {
				out.add(c.call());
			}
		});
		return out.get(0);
	}

	/** The first column of the first row of a query on jdba's connection. */
	static String value(String sql) throws SQLException {
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		try {
			ResultSet rs = st.executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		}
		finally {
			// Closing the statement also closes its result set, which the returned string no
			// longer needs.
			st.close();
		}
	}

	/** A jar with class calc.Calc: public static int twice(int). */
	static File makeJar() throws Exception {
		File src = new File(DIR, "src/calc/Calc.java");
		src.getParentFile().mkdirs();
		FileWriter w = new FileWriter(src);
		w.write("package calc;\npublic class Calc {\n  public static int twice(int x) { return 2 * x; }\n}\n");
		w.close();
		File classes = new File(DIR, "classes");
		classes.mkdirs();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
		File jar = new File(DIR, "calc.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("calc/Calc.class"));
		out.write(Files.readAllBytes(new File(classes, "calc/Calc.class").toPath()));
		out.closeEntry();
		out.close();
		return jar;
	}
}
