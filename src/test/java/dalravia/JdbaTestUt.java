package dalravia;

import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import framework.DMConfigManager;
import framework.DatabaseManager;
import zallalix.WizardTestUt;

/**
 * jdba in a test: a new stand-in database (section in $DBMAKER/dmconfig.ini, a table T1 with rows, or DEPT and EMP),
 * the main window logged in as SYSADM as {@code jdba -d db -u SYSADM} does, the object folders of the tree, and the
 * windows, wizards and message dialogs the pages open.
 */
public final class JdbaTestUt {

	private JdbaTestUt() {
	}

	/** Creates database db under target/test-jdba-db (its section in dmconfig.ini there) and logs jdba into it. */
	public static DbFrame start(final String db) throws Exception {
		// The directory name comes from the database name, so start("ABC") uses
		// target/test-jdba-abc and starting the same name again replaces the earlier database.
		Connection c = createDatabase("test-jdba-" + db.toLowerCase(), db);
		Statement st = c.createStatement();
		st.execute("CREATE TABLE T1 (ID INT PRIMARY KEY, NAME VARCHAR(20), NOTE VARCHAR(200))");
		st.execute("INSERT INTO T1 VALUES (1, 'one', 'first row'), (2, 'two', 'second row')");
		st.close();
		// Set before the test's own connection closes, so this mode is already in effect for that
		// close and for jdba's later logout.
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		c.close();
		openJdba(db);
		// openJdba returns only after autoConnect has run on the event thread, so both the shared
		// connection and the frame's flag are final here.
		if (DbFrame.conn_DatabaseConnection == null || !DbFrame.frame.isConnect)
			throw new IllegalStateException("jdba did not connect to " + db);
		return DbFrame.frame;
	}

	/** A new single-user database DB in target/DIR (dmconfig.ini there) holding DEPT and EMP (a foreign key to DEPT). */
	public static void newDatabase(String dirName, String db) throws Exception {
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		Connection c = createDatabase(dirName, db);
		Statement st = c.createStatement();
		st.execute("CREATE TABLE DEPT (DNO INT PRIMARY KEY, DNAME VARCHAR(20))");
		st.execute("CREATE TABLE EMP (ENO INT PRIMARY KEY, ENAME VARCHAR(20), DNO INT, SALARY INT, "
			+ "FOREIGN KEY FK_DEPT (DNO) REFERENCES DEPT (DNO))");
		st.execute("INSERT INTO DEPT VALUES (1, 'Sales'), (2, 'Dev')");
		st.execute("INSERT INTO EMP VALUES (1, 'Ann', 1, 100), (2, 'Bob', 2, 200), (3, 'Cid', 2, 300)");
		c.close();
	}

	/**
	 * Creates the harness's empty database DB in target/DIR (its section in dmconfig.ini there, DBMAKER pointing at
	 * it), single-user (no server address) without a backup server; a SYSADM connection to it.
	 */
	public static Connection createDatabase(String dirName, String db) throws Exception {
		// Made absolute so the path stored in DBMAKER and the database path do not depend on the
		// working directory.
		File dir = new File("target/" + dirName).getAbsoluteFile();
		// Leftovers of an earlier run are removed, so every run starts with a new, empty
		// dmconfig.ini.
		DatabaseManager.deleteDirs(dir);
		dir.mkdirs();
		new File(dir, "dmconfig.ini").createNewFile();
		// DBMAKER must name the directory before createDatabase, because the new section goes into
		// the dmconfig.ini there.
		System.setProperty("DBMAKER", dir.getPath());
		DatabaseManager.createDatabase(db, new File(dir, "db").getPath(), 1);
		// Dropping DB_SVADR and DB_BKSVR leaves a single-user database with no backup server.
		DMConfigManager.deleteKeyword(db, "DB_SVADR");
		DMConfigManager.deleteKeyword(db, "DB_BKSVR");
		System.setProperty("DM_CONNECT_MODE", "START_DB");
		return connect(db);
	}

	/** jdba's main window connected to DB as SYSADM, as jdba -d DB -u SYSADM starts it. */
	public static DbFrame openJdba(final String db) throws Exception {
		// Building the frame and connecting run on the event thread; invokeAndWait blocks until
		// both are done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new DbFrame().setVisible(true);
				DbFrame.frame.autoConnect(db, "SYSADM", "");
			}
		});
		return DbFrame.frame;
	}

	/** A connection of the test's own to DB. */
	public static Connection connect(String db) throws Exception {
		return DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
	}

	/** Logs out (single-user: the database is shut down) and closes the main window. */
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (DbFrame.conn_DatabaseConnection != null)
					DbFrame.conn_DatabaseConnection.disconnect();
				// Cleared even when it was already null, so a later start never sees a stale
				// connection.
				DbFrame.conn_DatabaseConnection = null;
				if (DbFrame.frame != null)
					DbFrame.frame.dispose();
			}
		});
	}

	/** Disconnects and closes jdba's window and every dialog left open. */
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Dialogs left open by a test are disposed first; the main window is skipped here,
				// then disconnects and is disposed last.
				for (Window w : Window.getWindows())
					if (!(w instanceof DbFrame))
						w.dispose();
				if (DbFrame.frame != null) {
					DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
					DbFrame.frame.dispose();
				}
			}
		});
	}

	/** Selects the folder of that type (DatabaseTreeNode.VIEW, ...) in the tree; the page it shows. */
	public static Component showFolder(final int type) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbaTree tree = DbFrame.frame.treePanel.tree;
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
				// Breadth-first, so the folder of that type nearest the root is the one selected.
				for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
					Object n = e.nextElement();
					if (n instanceof DatabaseTreeNode && ((DatabaseTreeNode) n).type == type) {
						TreePath path = new TreePath(((DefaultMutableTreeNode) n).getPath());
						// Clearing first makes selecting the already selected folder fire a
						// selection change again.
						tree.clearSelection();
						tree.setSelectionPath(path);
						return;
					}
				}
				// Thrown inside invokeAndWait, this reaches the caller wrapped in an
				// InvocationTargetException.
				throw new IllegalStateException("no folder of type " + type);
			}
		});
		return page();
	}

	/** Selects the node of the object tree with this label (the page it shows comes up on the right). */
	public static void selectNode(final String label) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTree tree = find(DbFrame.frame, JTree.class, null);
				TreePath p = search(tree.getModel(), new TreePath(tree.getModel().getRoot()), label);
				tree.setSelectionPath(p);
			}
		});
	}

	/**
	 * Depth-first in preorder, matching each node's toString, so the first match from the top
	 * wins; null when no node matches.
	 */
	private static TreePath search(TreeModel m, TreePath p, String label) {
		if (label.equals(String.valueOf(p.getLastPathComponent())))
			return p;
		for (int i = 0; i < m.getChildCount(p.getLastPathComponent()); i++) {
			TreePath r = search(m, p.pathByAddingChild(m.getChild(p.getLastPathComponent(), i)), label);
			if (r != null)
				return r;
		}
		return null;
	}

	/** The page shown on the right. */
	public static Component page() throws Exception {
		// The empty task returns only after every event queued before it has run, so the page
		// reflects selections and clicks made earlier.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return DbFrame.frame.getContentPanel();
	}

	/** Clicks the named button of c without waiting (it opens a modal dialog); the dialog of that name. */
	public static Dialog open(Container c, String button, String dialog) throws Exception {
		// clickLater keeps this thread free while the modal dialog blocks the event thread.
		WizardTestUt.clickLater(c, button);
		Dialog d = WizardTestUt.waitForDialog(dialog, 10);
		if (d == null)
			throw new IllegalStateException(dialog + " did not open");
		return d;
	}

	/** Clicks the named button of c and waits until the message dialog of that name shows; its text (dialog closed). */
	public static String message(Container c, String button, String dialog) throws Exception {
		return WizardTestUt.closeMessage(open(c, button, dialog));
	}

	/** The showing window of this class, waited for up to 10 s (a modal dialog opened with invokeLater). */
	public static <T extends Window> T waitWindow(Class<T> k) throws Exception {
		// 200 tries 50 ms apart give up after about 10 s.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (k.isInstance(w) && w.isShowing())
					return k.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + k.getName() + " shown");
	}

	/** Waits for a message box (GuiUt's Show*Dlg or a JOptionPane) and closes it; returns its text. */
	public static String closeMessage() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (final Window w : Window.getWindows()) {
				if (!w.isShowing())
					continue;
				JOptionPane op = find(w, JOptionPane.class, null);
				// Message boxes that are not a JOptionPane are recognised by their class-name
				// prefix.
				if (op != null || w.getClass().getName().startsWith("zenvedex.Show")) {
					StringBuilder text = new StringBuilder(op != null ? String.valueOf(op.getMessage()) : "");
					for (JTextComponent t : all(w, JTextComponent.class))
						text.append(t.getText());
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							w.dispose();
						}
					});
					return text.toString();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}

	/** The first component of this class (and name, when not null) inside c. */
	public static <T> T find(Container c, Class<T> k, String name) {
		for (T t : all(c, k))
			if (name == null || name.equals(((Component) t).getName()))
				return t;
		return null;
	}

	public static <T> List<T> all(Container c, Class<T> k) {
		return WizardTestUt.findAll(c, k);
	}

	/** Types text into the named field as a user does (the field's key listeners see a key release). */
	public static void type(Container c, String name, final String text) throws Exception {
		final JTextComponent field = (JTextComponent) WizardTestUt.find(c, name);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
				// setText fires no key events, so a key release is dispatched by hand for the
				// field's key listeners.
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
						KeyEvent.VK_UNDEFINED, 'x'));
			}
		});
	}

	/** Clicks the named button of c (enabled or not: a disabled one does nothing, as for a user). */
	public static void click(Container c, String name) throws Exception {
		WizardTestUt.click(c, name);
	}

	public static boolean enabled(Container c, String name) {
		return ((AbstractButton) WizardTestUt.find(c, name)).isEnabled();
	}

	/** Waits until the dialog is gone (after Finish). */
	public static boolean closed(Dialog d) throws InterruptedException {
		// 100 tries 100 ms apart wait at most about 10 s; false if the dialog still shows.
		for (int i = 0; i < 100 && d.isShowing(); i++)
			Thread.sleep(100);
		return !d.isShowing();
	}

	/** The first column of the first row of a query on jdba's connection (null when no row). */
	public static String query(String sql) throws SQLException {
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		try {
			ResultSet rs = st.executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			st.close();
		}
	}

	/** Runs a statement on jdba's connection (setting up what a job needs). */
	public static void execute(String sql) throws SQLException {
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		try {
			st.execute(sql);
		} finally {
			st.close();
		}
	}

	/** Whether user logs into jdba's database with password (a connection of its own, closed again). */
	public static boolean canLogin(String user, String password) {
		try {
			// Any SQLException counts as a failed login, not only a rejected password.
			DriverManager.getConnection("jdbc:dbmaker:" + DbFrame.conn_DatabaseConnection.dbname, user, password).close();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}
