package dalravia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Tests of jdba's jobs: a database made under target/, jdba's main window connected to it, and finding its windows. */
public final class JdbaTestSupport {

	private JdbaTestSupport() {
	}

	/** A new single-user database DB in target/DIR (dmconfig.ini there) holding DEPT and EMP (a foreign key to DEPT). */
	public static void newDatabase(String dirName, String db) throws Exception {
		File dir = new File("target/" + dirName).getAbsoluteFile();
		delete(dir);
		new File(dir, "db").mkdirs();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		w.write("[" + db + "]\nDB_DBDIR = " + new File(dir, "db") + "\nDB_USRID = SYSADM\n");
		w.close();
		System.setProperty("DBMAKER", dir.getPath());
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
		System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
		Statement st = c.createStatement();
		st.execute("CREATE TABLE DEPT (DNO INT PRIMARY KEY, DNAME VARCHAR(20))");
		st.execute("CREATE TABLE EMP (ENO INT PRIMARY KEY, ENAME VARCHAR(20), DNO INT, SALARY INT, "
			+ "FOREIGN KEY FK_DEPT (DNO) REFERENCES DEPT (DNO))");
		st.execute("INSERT INTO DEPT VALUES (1, 'Sales'), (2, 'Dev')");
		st.execute("INSERT INTO EMP VALUES (1, 'Ann', 1, 100), (2, 'Bob', 2, 200), (3, 'Cid', 2, 300)");
		c.close();
	}

	/** jdba's main window connected to DB as SYSADM, as jdba -d DB -u SYSADM starts it. */
	public static DbFrame openJdba(String db) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			new DbFrame().setVisible(true);
			DbFrame.frame.autoConnect(db, "SYSADM", "");
		});
		return DbFrame.frame;
	}

	/** Disconnects and closes jdba's window and every dialog left open. */
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (!(w instanceof DbFrame))
					w.dispose();
			if (DbFrame.frame != null) {
				DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
				DbFrame.frame.dispose();
			}
		});
	}

	/** A connection of the test's own to DB. */
	public static Connection connect(String db) throws Exception {
		return DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
	}

	/** Selects the node of the object tree with this label (the page it shows comes up on the right). */
	public static void selectNode(String label) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = find(DbFrame.frame, JTree.class, null);
			TreePath p = search(tree.getModel(), new TreePath(tree.getModel().getRoot()), label);
			tree.setSelectionPath(p);
		});
	}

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

	/** The showing window of this class, waited for up to 10 s (a modal dialog opened with invokeLater). */
	public static <T extends Window> T waitWindow(Class<T> k) throws Exception {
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
			for (Window w : Window.getWindows()) {
				if (!w.isShowing())
					continue;
				JOptionPane op = find(w, JOptionPane.class, null);
				if (op != null || w.getClass().getName().startsWith("zenvedex.Show")) {
					StringBuilder text = new StringBuilder(op != null ? String.valueOf(op.getMessage()) : "");
					for (javax.swing.text.JTextComponent t : all(w, javax.swing.text.JTextComponent.class))
						text.append(t.getText());
					SwingUtilities.invokeAndWait(() -> w.dispose());
					return text.toString();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}

	/** The first component of this class (and name, when not null) inside c. */
	public static <T> T find(Container c, Class<T> k, String name) {
		List<T> l = all(c, k);
		for (T t : l)
			if (name == null || name.equals(((Component) t).getName()))
				return t;
		return null;
	}

	public static <T> List<T> all(Container c, Class<T> k) {
		List<T> l = new ArrayList<T>();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				l.add(k.cast(x));
			if (x instanceof Container)
				l.addAll(all((Container) x, k));
		}
		return l;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}
}
