/*
 * Drives the Jsql2 window through its own Swing components: log in through the login dialog, type
 * a select over two lines and read the console, recall it from the history dialog, and open a
 * second connection slot. Components are found by name with a depth-first search, and every read
 * or change of them runs on the event thread through edt. Buttons that open a dialog are clicked
 * with invokeLater so the test thread can poll for that dialog by name. Setup fills table t1 with
 * two rows before the window is built, and teardown exits through the menu.
 */
package ui.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dalravia.JdbaTestUt;

/**
 * Jsql2's window (job Q2) on a database of the driver stand-in made under target/: connect through the
 * login dialog, run a typed select and see its rows, recall it from the history dialog and run it again,
 * use a second connection slot.
 */
public class JsqlGUITest {

	/**
	 * Built on the event thread in setUp and shut down in tearDown.
	 */
	private JsqlGUI gui;

	@Before
	public void setUp() throws Exception {
		Connection c = JdbaTestUt.createDatabase("test-jsql2gui", "JSQLGUIDB");
		Statement st = c.createStatement();
		st.execute("create table t1 (id int, name varchar(20))");
		st.execute("insert into t1 values (1, 'abc')");
		st.execute("insert into t1 values (22, 'xyz')");
		c.close();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui = new JsqlGUI();
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui.getFrame().getJMenuBar().databaseExitActionPerformed(null);
			}
		});
	}

	@Test
	public void connectRunSelectRecallFromHistoryAndUseSecondSlot() throws Exception {
		// Database > Connect opens the login dialog (modal): log in from it
		final AbstractButton connect = find(gui.getFrame().getJMenuBar(), AbstractButton.class, "DatabaseConnectMenuItem");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				connect.doClick();
			}
		});
		final Window login = dialog("LoginDialog");
		edt(new Runnable() {
			public void run() {
				assertEquals("JSQLGUIDB", find(login, JComboBox.class, "DatabaseNameComboBox").getSelectedItem());
				find(login, AbstractButton.class, "LoginButton").doClick();
			}
		});
		// An empty runnable: once it returns, the work queued by the login click has run.
		edt(null);
		assertTrue(gui.isCurrentConnectionConnected());

		// There is no semicolon yet, so the command goes on to the next line, which gets the "2>"
		// prompt.
		type("select id, name from t1");
		type("  order by id;");
		String console = console();
		assertTrue(console, console.contains("USE db #1 connected to db:<JSQLGUIDB> by user:<SYSADM>"));
		assertTrue(console, console.contains("jsql> select id, name from t1\n   2>   order by id;\n"));
		// Numbers are right-aligned under their header, and the row count follows a blank line.
		assertTrue(console, console.contains("ID NAME\n== ====\n 1 abc\n22 xyz\n\n2 rows selected"));

		// the History button lists the commands, the latest first; OK puts one into the command line
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				find(gui.getFrame().getToolBar(), AbstractButton.class, "HistoryButton").doClick();
			}
		});
		final Window history = dialog("HistoryDialog");
		edt(new Runnable() {
			public void run() {
				JList list = find(history, JList.class, "HistoryList");
				// Index 0 is the latest command; the two typed lines are kept as one entry with
				// their line break.
				assertEquals("select id, name from t1\n  order by id;", list.getModel().getElementAt(0));
				list.setSelectedIndex(0);
				find(history, AbstractButton.class, "OKButton").doClick();
				// the one-line command line shows the line break as a blank
				assertEquals("select id, name from t1   order by id;", gui.getFrame().getSimulator().getInputCmd());
			}
		});
		// Pressing Enter on the recalled text runs it again.
		type(gui.getFrame().getSimulator().getInputCmd());
		assertTrue(console(), console().contains("jsql> select id, name from t1   order by id;\n\nID NAME\n== ====\n 1 abc"));

		// a second connection slot: its own connection; the first one stays
		edt(new Runnable() {
			public void run() {
				find(gui.getFrame().getToolBar(), JComboBox.class, "ConnectionsList").setSelectedIndex(1);
			}
		});
		// Index 1 is the second slot, which the console calls db #2.
		assertEquals(1, gui.getCurrentConnectionID());
		type("connect to JSQLGUIDB SYSADM;");
		type("select count(*) from t1;");
		edt(null);
		assertTrue(console(), console().contains("USE db #2 connected to db:<JSQLGUIDB> by user:<SYSADM>"));
		assertEquals("2: JSQLGUIDB(SYSADM)",
				find(gui.getFrame().getToolBar(), JComboBox.class, "ConnectionsList").getSelectedItem());
		// Slot 0 keeps its connection after the second slot connects.
		assertTrue(gui.getConnectionStatus().get(0).isConnected());
	}

	private static void edt(Runnable r) throws Exception {
		// invokeAndWait returns only after events queued earlier have run, so passing null still
		// works as a wait.
		SwingUtilities.invokeAndWait(r != null ? r : new Runnable() {
			public void run() {
			}
		});
	}

	/* types a line into the console's command line and presses Enter */
	private void type(final String line) throws Exception {
		edt(new Runnable() {
			public void run() {
				JsqlCmdSimulator sim = gui.getFrame().getSimulator();
				sim.getSimulatorCmdLine().setText(line);
				sim.cmdLineKeyPressed(new KeyEvent(sim.getSimulatorCmdLine(), KeyEvent.KEY_PRESSED, 0, 0,
						KeyEvent.VK_ENTER, '\n'));
			}
		});
	}

	private String console() throws Exception {
		final String[] text = new String[1];
		edt(new Runnable() {
			public void run() {
				text[0] = gui.getFrame().getSimulator().getSimulatorMsgBoard().getText();
			}
		});
		return text[0];
	}

	private static Window dialog(String name) throws Exception {
		// Polls every 50 ms, 100 times, for about 5 seconds before failing. Only a showing Dialog
		// with that component name counts.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && name.equals(w.getName()))
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + name);
	}

	private static <T extends Component> T find(Container root, Class<T> type, String name) {
		for (Component c : root.getComponents()) {
			// The name must not be null, since it is compared with equals.
			if (type.isInstance(c) && name.equals(c.getName()))
				return type.cast(c);
			// A menu's items sit in its popup menu rather than among its children, so the search
			// goes down into the popup.
			Container next = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getPopupMenu()
					: c instanceof Container ? (Container) c : null;
			T found = next == null ? null : find(next, type, name);
			if (found != null)
				return found;
		}
		return null;
	}
}
