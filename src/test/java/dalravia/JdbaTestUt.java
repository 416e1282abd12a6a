package dalravia;

import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import zallalix.WizardTestUt;

/**
 * jdba in a test: a new stand-in database (section in $DBMAKER/dmconfig.ini, a table T1 with rows), the main window
 * logged in as SYSADM as {@code jdba -d db -u SYSADM} does, the object folders of the tree, and the wizards and
 * message dialogs the pages open.
 */
public final class JdbaTestUt {

	private JdbaTestUt() {
	}

	/** Creates database db under target/test-jdba-db (its section in dmconfig.ini there) and logs jdba into it. */
	public static DbFrame start(final String db) throws Exception {
		File dir = new File("target/test-jdba-" + db.toLowerCase()).getAbsoluteFile();
		delete(dir);
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		w.write("[" + db + "]\nDB_DBDIR = " + new File(dir, "db") + "\nDB_USRID = SYSADM\n");
		w.close();
		System.setProperty("DBMAKER", dir.getPath());
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
		System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
		Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
		Statement st = c.createStatement();
		st.execute("CREATE TABLE T1 (ID INT PRIMARY KEY, NAME VARCHAR(20), NOTE VARCHAR(200))");
		st.execute("INSERT INTO T1 VALUES (1, 'one', 'first row'), (2, 'two', 'second row')");
		st.close();
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		c.close();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbFrame frame = new DbFrame();
				frame.setVisible(true);
				frame.autoConnect(db, "SYSADM", "");
			}
		});
		if (DbFrame.conn_DatabaseConnection == null || !DbFrame.frame.isConnect)
			throw new IllegalStateException("jdba did not connect to " + db);
		return DbFrame.frame;
	}

	/** Logs out (single-user: the database is shut down) and closes the main window. */
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (DbFrame.conn_DatabaseConnection != null)
					DbFrame.conn_DatabaseConnection.disconnect();
				DbFrame.conn_DatabaseConnection = null;
				if (DbFrame.frame != null)
					DbFrame.frame.dispose();
			}
		});
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	/** Selects the folder of that type (DatabaseTreeNode.VIEW, ...) in the tree; the page it shows. */
	public static Component showFolder(final int type) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbaTree tree = DbFrame.frame.treePanel.tree;
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
				for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
					Object n = e.nextElement();
					if (n instanceof DatabaseTreeNode && ((DatabaseTreeNode) n).type == type) {
						TreePath path = new TreePath(((DefaultMutableTreeNode) n).getPath());
						tree.clearSelection();
						tree.setSelectionPath(path);
						return;
					}
				}
				throw new IllegalStateException("no folder of type " + type);
			}
		});
		return page();
	}

	/** The page shown on the right. */
	public static Component page() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return DbFrame.frame.getContentPanel();
	}

	/** Clicks the named button of c without waiting (it opens a modal dialog); the dialog of that name. */
	public static Dialog open(Container c, String button, String dialog) throws Exception {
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

	/** Types text into the named field as a user does (the field's key listeners see a key release). */
	public static void type(Container c, String name, final String text) throws Exception {
		final JTextComponent field = (JTextComponent) WizardTestUt.find(c, name);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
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
			DriverManager.getConnection("jdbc:dbmaker:" + DbFrame.conn_DatabaseConnection.dbname, user, password).close();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}
