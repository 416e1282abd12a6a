package datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.fest.swing.core.BasicRobot;
import org.fest.swing.core.Robot;
import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.edt.GuiTask;
import org.fest.swing.finder.WindowFinder;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dorviria.exportJson.ExtDialog;
import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;
import framework.DatabaseManager;

/**
 * The data transfer tool's jobs (D1-D8) driven through its main window's buttons and the wizards' pages, as a user
 * does, on two single-user databases made here: export a table to text, XML and JSON; import text, XML and JSON
 * files; import from another data source; the log viewer.
 */
public class DataTransferJobsTest {

	private static final File DIR = new File("target/test-datatransfer").getAbsoluteFile();
	private static final String SRC = "DTSRC";
	private static final String DST = "DTDST";
	/** the database jdba connects to (A32) */
	private static final String JDB = "DTJDBA";
	/** where LinuxLib looks for .odbc.ini */
	private static final String HOME = System.getProperty("user.home");
	private static DataTransferFrame frame;
	private Robot robot;

	@BeforeClass
	public static void createDatabases() throws Exception {
		DatabaseManager.deleteDirs(DIR);
		DIR.mkdirs();
		FileWriter w = new FileWriter(new File(DIR, "dmconfig.ini"));
		for (String db : new String[] { SRC, DST, JDB })
			w.write("[" + db + "]\nDB_DBDIR = " + new File(DIR, db) + "\nDB_USRID = SYSADM\n\n");
		w.close();
		System.setProperty("DBMAKER", DIR.getPath());
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		for (String db : new String[] { SRC, DST, JDB }) {
			System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
			System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
			if (db.equals(SRC)) {
				Statement st = c.createStatement();
				st.execute("CREATE TABLE EMP (ID INT PRIMARY KEY, NAME VARCHAR(20), NOTE CHAR(6), PRICE DECIMAL(8,2))");
				st.execute("INSERT INTO EMP VALUES (1, 'Ann', 'a', 1.50)");
				st.execute("INSERT INTO EMP VALUES (2, 'Bob, Jr.', NULL, 20.00)");
				st.execute("CREATE TABLE NOTES (ID INT, TXT VARCHAR(20))");
				st.execute("INSERT INTO NOTES VALUES (1, 'two' || CHAR(10) || 'lines')");
				st.execute("INSERT INTO NOTES VALUES (2, 'C:\\dir')");
				st.execute("CREATE INDEX NOTES_ID ON NOTES (ID)");
				st.execute("CREATE TABLE RATE (R NUMERIC(8,2))");
				st.execute("INSERT INTO RATE VALUES (1.50)");
			}
			if (db.equals(JDB)) {
				Statement st = c.createStatement();
				st.execute("CREATE TABLE ITEM (ID INT, NAME VARCHAR(20))");
				st.execute("INSERT INTO ITEM VALUES (1, 'pen')");
			}
			c.close();
		}
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		frame = GuiActionRunner.execute(new GuiQuery<DataTransferFrame>() {
			protected DataTransferFrame executeInEDT() {
				return new DataTransferFrame();
			}
		});
	}

	@AfterClass
	public static void closeFrame() {
		frame.dispose();
		for (String log : new String[] { "ErrExportText.Log", "ErrExportXml.Log", "ErrImportText.Log",
				"ErrImportXml.Log", "ErrImportJson.Log", "DTTERROR.LOG" })
			new File(log).delete();
	}

	@Before
	public void setUp() {
		robot = BasicRobot.robotWithCurrentAwtHierarchy();
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", HOME);
		for (Window win : Window.getWindows())
			if (win instanceof JDialog && win.isShowing())
				closeLater((JDialog) win);
		robot.cleanUp();
	}

	private void closeLater(final JDialog d) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				d.dispose();
			}
		});
		robot.waitForIdle();
	}

	// ---- D1 D2 D3: exports ----

	/** D1: Export to text: table EMP, delimited with column names, then fixed width. */
	@Test
	public void exportTableToText() throws Exception {
		File out = new File(DIR, "emp.txt");
		JDialog d = open("Export_Text_Button", ExTextDialog.class);
		login(d, SRC);
		click(d, "Next"); // table, not query
		chooseTable(d, "EMP");
		setText(d, 0, out.getPath());
		click(d, "Next");
		choose(d, "Comma");
		choose(d, "Double Quote"); // the text qualifier (before the binary qualifier)
		click(d, "Next");
		check(d, "Print column name");
		click(d, "Execute");
		ok("ShowInformationDialog");
		assertEquals("ID,NAME,NOTE,PRICE\n1,\"Ann\",\"a\",1.50\n2,\"Bob\\, Jr.\",NULL,20.00\n", read(out));

		d = open("Export_Text_Button", ExTextDialog.class);
		login(d, SRC);
		click(d, "Next");
		chooseTable(d, "EMP");
		setText(d, 0, out.getPath());
		click(d, "Next");
		select(d, "Fixed field");
		click(d, "Next");
		click(d, "Execute");
		ok("ShowInformationDialog");
		assertEquals("1      Ann        a      1.50\n2      Bob, Jr.   NULL   20.00\n", read(out));
	}

	/** D2: Export to XML, the columns as attributes of the row tag; D3: export to JSON. */
	@Test
	public void exportTableToXmlAndJson() throws Exception {
		File xml = new File(DIR, "emp.xml");
		JDialog d = open("Export_Xml_Button", ExXmlDialog.class);
		login(d, SRC);
		click(d, "Next"); // table, not query
		chooseTable(d, "EMP");
		setText(d, 0, xml.getPath());
		click(d, "Next");
		click(d, "Attribute");
		click(d, "Next");
		click(d, "Next"); // no header
		click(d, "Execute");
		ok("ShowInformationDialog");
		String s = read(xml);
		assertTrue(s, s.contains("<!ATTLIST EMP\n  ID CDATA #IMPLIED\n"));
		assertTrue(s, s.contains("<DTSRC>\n  <EMP ID=\"1\" NAME=\"Ann\" NOTE=\"a\" PRICE=\"1.50\"/>\n"
				+ "  <EMP ID=\"2\" NAME=\"Bob, Jr.\" PRICE=\"20.00\"/>\n</DTSRC>\n"));

		File json = new File(DIR, "emp.json");
		d = open("Export_Json_Button", ExtDialog.class);
		login(d, SRC);
		click(d, "Next");
		chooseTable(d, "EMP");
		setText(d, 0, json.getPath());
		click(d, "Execute");
		ok("ShowInformationDialog");
		s = read(json).replaceAll("\\s+", "");
		assertEquals("[{\"ID\":1,\"NAME\":\"Ann\",\"NOTE\":\"a\",\"PRICE\":\"1.50\"},"
				+ "{\"ID\":2,\"NAME\":\"Bob,Jr.\",\"NOTE\":null,\"PRICE\":\"20.00\"}]", s);

		d = open("Export_Json_Button", ExtDialog.class); // a NUMERIC column keeps its fraction
		login(d, SRC);
		click(d, "Next");
		chooseTable(d, "RATE");
		setText(d, 0, json.getPath());
		click(d, "Execute");
		ok("ShowInformationDialog");
		assertEquals("[{\"R\":\"1.50\"}]", read(json).replaceAll("\\s+", ""));
	}

	/**
	 * A fixed-width export escapes a line break (and the backslash) in a value, so that the row stays on one line
	 * and the text import reads the same values back.
	 */
	@Test
	public void fixedWidthTextKeepsLineBreaks() throws Exception {
		File f = new File(DIR, "notes.txt");
		TextFormat format = new TextFormat();
		format.style = dttlib.DT_FIXED_COLUMN_LEN;
		format.nspace = 3;
		format.rowdelim = "\n".getBytes();
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
		System.setProperty("DM_CONNECT_MODE", "START_DB");
		assertEquals(0, new dttlib().exportText(SRC.getBytes(), "SYSADM".getBytes(), new byte[0], f.getPath().getBytes(),
				"select ID, TXT from NOTES order by ID".getBytes(), "ErrExportText.Log".getBytes(), format));
		assertEquals("1   two\\nlines\n2   C:\\\\dir\n", read(f));
		format.count = 2;
		format.length = new int[] { 1, 10 };
		dorviria.importText.TextColumnSchema schema = new dorviria.importText.TextColumnSchema();
		assertEquals(0, schema.getSchema(f.getPath().getBytes(), format));
		assertEquals(2, schema.rows.size());
		assertEquals("two\nlines", schema.rows.get(0)[1]);
		assertEquals("C:\\dir", schema.rows.get(1)[1]);
	}

	// ---- D4 D5 D6: imports ----

	/** D4: Import a delimited text file with column names into a new table of the destination database. */
	@Test
	public void importTextFile() throws Exception {
		File in = new File(DIR, "people.txt");
		write(in, "ID,NAME\n1,\"Ann\"\n2,\"Bob, Jr.\"\n");
		JDialog d = open("Import_Text_Button", dorviria.importText.ImTextDialog.class);
		setText(d, 0, in.getPath());
		click(d, "Next");
		choose(d, "Comma");
		choose(d, "Double Quote");
		click(d, "Next");
		check(d, "Include column name");
		click(d, "Next");
		login(d, DST);
		click(d, "Execute");
		ok("ShowInformationDialog");
		assertEquals("1 Ann|2 Bob, Jr.|", rows(DST, "select ID, NAME from PEOPLE order by ID"));

		File spaced = new File(DIR, "my people.txt"); // the new table's name, from the file's, has a space
		write(spaced, "ID,NAME\n1,Ann\n");
		d = open("Import_Text_Button", dorviria.importText.ImTextDialog.class);
		setText(d, 0, spaced.getPath());
		click(d, "Next");
		choose(d, "Comma");
		click(d, "Next");
		check(d, "Include column name");
		click(d, "Next");
		login(d, DST);
		click(d, "Execute");
		ok("ShowInformationDialog");
		assertEquals("1 Ann|", rows(DST, "select ID, NAME from \"my people\""));

		// D8: a row that fails goes to the log, which the log viewer shows
		write(in, "3,Cy\nx,Dan\n");
		d = open("Import_Text_Button", dorviria.importText.ImTextDialog.class);
		setText(d, 0, in.getPath());
		click(d, "Next");
		choose(d, "Comma");
		click(d, "Next");
		click(d, "Next");
		login(d, DST);
		click(d, "Existing table");
		choose(d, "SYSADM.PEOPLE");
		click(d, "Execute");
		JDialog log = (JDialog) WindowFinder.findDialog(dorviria.importODBC.LogDialog.class).withTimeout(10000).using(robot).target;
		String shown = find(log, javax.swing.JTextPane.class, 0).getText();
		assertTrue(shown, shown.startsWith("row 2: "));
		assertEquals("1 Ann|2 Bob, Jr.|3 Cy|", rows(DST, "select ID, NAME from PEOPLE order by ID"));
	}

	/** D5: Import an XML file with its DTD (row element EMP); D6: import a JSON file. */
	@Test
	public void importXmlAndJsonFiles() throws Exception {
		File xml = new File(DIR, "staff.xml");
		write(xml, "<?xml version=\"1.0\"?>\n<!DOCTYPE DB [\n<!ELEMENT DB (EMP)*>\n<!ELEMENT EMP (ID?, NAME?)>\n"
				+ "<!ELEMENT ID (#PCDATA)>\n<!ATTLIST ID TYPE CDATA \"SQL_INTEGER\">\n<!ELEMENT NAME (#PCDATA)>\n"
				+ "<!ATTLIST NAME TYPE CDATA \"SQL_WVARCHAR\">\n]>\n<DB>\n<EMP><ID>1</ID><NAME>Ann</NAME></EMP>\n"
				+ "<EMP><ID>2</ID><NAME>Bob</NAME></EMP>\n</DB>\n");
		JDialog d = open("Import_Xml_Button", dorviria.importXML.ImXmlDialog.class);
		enter(d, 0, xml.getPath());
		click(d, "Next");
		final javax.swing.JTree tree = find(d, javax.swing.JTree.class, 0);
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				tree.expandRow(0);
				for (int i = 0; i < tree.getRowCount(); i++)
					if (tree.getPathForRow(i).getLastPathComponent().toString().equals("EMP"))
						tree.setSelectionRow(i);
			}
		});
		click(d, "Next");
		login(d, DST);
		type((JTextComponent) byName(d, "newTable"), "STAFF", java.awt.event.KeyEvent.VK_END); // not EMP, the row tag
		assertEquals("nvarchar", find(d, javax.swing.JTable.class, 0).getValueAt(1, 2)); // NAME, of SQL_WVARCHAR
		click(d, "Execute");
		ok("ShowInformationDialog");
		assertEquals("1 Ann|2 Bob|", rows(DST, "select ID, NAME from STAFF order by ID"));

		importJson("items.json", "[{\"ID\": 1, \"NAME\": \"pen\"}, {\"ID\": 2, \"NAME\": \"ink\"}]");
		assertEquals("1 pen|2 ink|", rows(DST, "select ID, NAME from ITEMS order by ID"));

		importJson("prices.json", "[{\"P\": 1.5}, {\"P\": 2}]"); // a fraction, then a whole number: the column is float
		assertEquals("1.5|2.0|", rows(DST, "select P from PRICES order by P"));
	}

	/** Imports a JSON file of that name and content into a new table of the destination. */
	private void importJson(String name, String content) throws Exception {
		File json = new File(DIR, name);
		write(json, content);
		JDialog d = open("Import_Json_Button", dorviria.importJson.ImJsonDialog.class);
		setText(d, 0, json.getPath());
		click(d, "Next");
		login(d, DST);
		click(d, "Execute");
		ok("ShowInformationDialog");
	}

	// ---- D7: import from another data source ----

	/** D7: Import table EMP of the source database, a data source of odbc.ini, into the destination, with its key. */
	@Test
	public void importFromAnotherDataSource() throws Exception {
		write(new File(DIR, ".odbc.ini"), "[SRCDSN]\nDriver = DBMaker 5.4 Driver\nDatabase = " + SRC + "\n");
		System.setProperty("user.home", DIR.getPath());
		importOverOdbc("SRCDSN", "EMP"); // the primary key
		assertEquals("1 Ann 1.50|2 Bob, Jr. 20.00|", rows(DST, "select ID, NAME, PRICE from EMP order by ID"));
		assertEquals("ID|", rows(DST, "select COLUMN_NAME from INFORMATION_SCHEMA.KEY_COLUMN_USAGE where TABLE_NAME = 'EMP'"));
	}

	/** D7 of table NOTES, which has an index but no key: the connections stay open for the index page. */
	@Test
	public void importTableWithOnlyAnIndex() throws Exception {
		importOverOdbc(SRC, "NOTES"); // the index
		assertEquals("NOTES_ID|", rows(DST, "select INDEX_NAME from INFORMATION_SCHEMA.INDEXES where TABLE_NAME = 'NOTES'"));
	}

	/** Imports table of data source source into the destination, making the first key or index the next page offers. */
	private void importOverOdbc(String source, final String table) throws Exception {
		JDialog d = open("Import_ODBC_Button", dorviria.importODBC.odbcDialog.class);
		choose(d, source);
		setText(d, 0, "SYSADM");
		type(find(d, javax.swing.JPasswordField.class, 0), "", java.awt.event.KeyEvent.VK_ENTER); // connects
		choose(d, "SYSADM"); // the schema
		click(d, "Next");
		login(d, DST); // tables and views
		final javax.swing.JTable t = find(d, javax.swing.JTable.class, 0);
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				for (int i = 0; i < t.getRowCount(); i++)
					if (t.getValueAt(i, 1).toString().endsWith(table))
						t.setValueAt(Boolean.TRUE, i, 0);
			}
		});
		click(d, "Next");
		for (int i = 0; i < 100 && !enabled(d, "Next"); i++)
			Thread.sleep(100); // the copy starts 1 s after the page shows; then Done turns to Next (keys to make)
		click(d, "Next");
		final javax.swing.JTable keys = find(d, javax.swing.JTable.class, 0);
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				keys.setValueAt(Boolean.TRUE, 0, 0);
			}
		});
		click(d, "Execute");
		for (int i = 0; i < 100 && !enabled(d, "Done"); i++)
			Thread.sleep(100);
		click(d, "Done");
		assertFalse(d.isShowing());
	}

	/**
	 * D7 from a batch file: the file's list (EMP into EMP_COPY) comes checked on the source tables page; the list is
	 * saved back to the file and copied.
	 */
	@Test
	public void importFromBatchFile() throws Exception {
		File batch = new File(DIR, "batch.xml");
		write(batch, "<batch><table><source>SYSADM.EMP</source><destination>EMP_COPY</destination></table></batch>");
		JDialog d = open("Import_ODBC_Button", dorviria.importODBC.odbcDialog.class);
		selectItem(find(d, JComboBox.class, 0), SRC);
		setText(d, 0, "SYSADM");
		type(find(d, javax.swing.JPasswordField.class, 0), "", java.awt.event.KeyEvent.VK_ENTER);
		choose(d, "SYSADM");
		click(d, "Next");
		click(d, "Copy by batch file");
		login(d, DST);
		setText(d, 0, batch.getPath());
		click(d, "Next");
		final javax.swing.JTable t = find(d, javax.swing.JTable.class, 0);
		String checked = GuiActionRunner.execute(new GuiQuery<String>() {
			protected String executeInEDT() {
				String s = "";
				for (int i = 0; i < t.getRowCount(); i++)
					if (Boolean.TRUE.equals(t.getValueAt(i, 0)))
						s += t.getValueAt(i, 1) + ">" + ((zenvedex.infoObject.TableInfoObject) t.getValueAt(i, 2)).name + "|";
				return s;
			}
		});
		assertEquals("EMP>EMP_COPY|", checked.replaceAll("^.*\\.", ""));
		click(d, "Next");
		for (int i = 0; i < 100 && !enabled(d, "Next") && !enabled(d, "Done"); i++)
			Thread.sleep(100);
		assertEquals("1 Ann|2 Bob, Jr.|", rows(DST, "select ID, NAME from EMP_COPY order by ID"));
		assertEquals("<?xml version=\"1.0\"?>\n<batch>\n  <table><source>SYSADM.EMP</source>"
				+ "<destination>EMP_COPY</destination></table>\n</batch>\n", read(batch));
	}

	// ---- D8: language ----

	/** D8: Option > Language, then what Transfer > Exit saves: the preference file keeps the language chosen. */
	@Test
	public void exitKeepsTheChosenLanguage() throws Exception {
		language((short) 2);
		String xml = read(new File(zenvedex.preference.CorePreferences.getConfigName()));
		language((short) 0);
		assertTrue(xml, xml.contains("language_choice=\"2\""));
		assertTrue(xml, xml.contains("<datatransfer"));
	}

	/** Clicks the item of the language in Option > Language, then saves what Exit saves. */
	private static void language(final short choice) {
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				frame.setVisible(true); // Exit saves the window's place
				javax.swing.JMenu languages = (javax.swing.JMenu) frame.menubar.getMenu(1).getMenuComponent(0);
				for (int i = 0; i < languages.getItemCount(); i++)
					if (((zenvedex.comp.LocaleRadioMenuItem) languages.getItem(i)).getLanguageChoice() == choice)
						languages.getItem(i).doClick();
				frame.px.save();
			}
		});
	}

	// ---- A32: jdba's table popup ----

	/**
	 * A32: jdba's popup on table ITEM exports it to text and imports a JSON file into it, both on jdba's own
	 * connection; the JSON row that fails goes to ErrImportJson.Log, which the log viewer shows.
	 */
	@Test
	public void exportAndImportFromJdbaPopup() throws Exception {
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				zenvedex.GuiUt.initLookAndFeel(); // as jdba.main
				new dalravia.DbFrame().autoConnect(JDB, "SYSADM", "");
			}
		});
		try {
			assertTrue(dalravia.DbFrame.frame.isConnect);
			Connection jdba = dalravia.DbFrame.conn_DatabaseConnection.getDbConnection();

			File out = new File(DIR, "item.txt");
			JDialog d = popup(new dalravia.PopupMenuitem.ExportTableMenu("SYSADM", "ITEM"), ExTextDialog.class);
			assertSame(jdba, connectionOf(d));
			click(d, "Next"); // the table page opens on ITEM
			setText(d, 0, out.getPath());
			click(d, "Next");
			choose(d, "Comma");
			click(d, "Next");
			click(d, "Execute");
			ok("ShowInformationDialog");
			assertEquals("1,pen\n", read(out));

			File json = new File(DIR, "more.json");
			write(json, "[{\"ID\": 2, \"NAME\": \"ink\"}, {\"ID\": \"x\", \"NAME\": \"cap\"}]");
			d = popup(new dalravia.PopupMenuitem.ImportTableMenu("SYSADM", "ITEM"), dorviria.importJson.ImJsonDialog.class);
			assertSame(jdba, connectionOf(d));
			setText(d, 0, json.getPath());
			click(d, "Next"); // the transfer settings open on the existing table ITEM
			click(d, "Execute");
			JDialog log = (JDialog) WindowFinder.findDialog(dorviria.importODBC.LogDialog.class).withTimeout(10000).using(robot).target;
			String shown = find(log, javax.swing.JTextPane.class, 0).getText();
			assertTrue(shown, shown.startsWith("row 2: "));
			ResultSet rs = jdba.createStatement().executeQuery("select ID, NAME from ITEM order by ID");
			StringBuilder sb = new StringBuilder();
			while (rs.next())
				sb.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append('|');
			rs.close();
			assertEquals("1 pen|2 ink|", sb.toString());
		}
		finally {
			GuiActionRunner.execute(new GuiTask() {
				protected void executeInEDT() {
					dalravia.DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
					dalravia.DbFrame.frame.dispose();
				}
			});
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		}
	}

	/** Clicks the popup menu's item that opens the wizard of that type, and gives the wizard. */
	private JDialog popup(javax.swing.JMenu menu, Class<? extends JDialog> type) {
		String item = type == ExTextDialog.class ? "To text" : "From JSON";
		for (int i = 0; i < menu.getItemCount(); i++)
			if (item.equals(menu.getItem(i).getText())) {
				final javax.swing.JMenuItem m = menu.getItem(i);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m.doClick();
					}
				});
				return (JDialog) WindowFinder.findDialog(type).withTimeout(10000).using(robot).target;
			}
		throw new AssertionError("no item " + item);
	}

	/** The JDBC connection a wizard works on. */
	private static Connection connectionOf(JDialog d) throws Exception {
		java.lang.reflect.Field f = d.getClass().getDeclaredField("connection");
		f.setAccessible(true);
		return ((zenvedex.DravazaCommonDatabaseConnection) f.get(d)).getDbConnection();
	}

	// ---- helpers: the wizards as a user drives them ----

	/** Clicks one of the main window's buttons (by its handler) and gives the wizard dialog that opens. */
	private JDialog open(final String handler, Class<? extends JDialog> type) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					DataTransferFrame.class.getMethod(handler + "_actionPerformed", java.awt.event.ActionEvent.class)
							.invoke(frame, new Object[] { null });
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		JDialog d = (JDialog) WindowFinder.findDialog(type).withTimeout(10000).using(robot).target;
		click(d, "Next"); // welcome page
		return d;
	}

	/** The choose-data-source page: the database from dmconfig.ini (its DB_USRID fills the user), then Next. */
	private void login(JDialog d, String db) {
		selectItem(find(d, JComboBox.class, 0), db);
		click(d, "Next");
	}

	private void chooseTable(JDialog d, String table) {
		final JList list = (JList) byName(d, "tableList");
		int i = 0;
		while (i < list.getModel().getSize() && !list.getModel().getElementAt(i).toString().endsWith("." + table))
			i++;
		final int index = i;
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				list.setSelectedIndex(index);
			}
		});
		click(d, "Next");
	}

	private static boolean enabled(JDialog d, String text) {
		for (AbstractButton b : all(d.getContentPane(), AbstractButton.class))
			if (text.equals(b.getText()) && b.isEnabled())
				return true;
		return false;
	}

	private static Component byName(Container root, String name) {
		for (Component c : all(root, Component.class))
			if (name.equals(c.getName()))
				return c;
		throw new AssertionError("no " + name);
	}

	private static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (!c.isVisible())
				continue;
			if (type.isInstance(c))
				l.add(type.cast(c));
			if (c instanceof Container)
				l.addAll(all((Container) c, type));
		}
		return l;
	}

	private static <T extends Component> T find(JDialog d, Class<T> type, int index) {
		List<T> l = all(d.getContentPane(), type);
		assertTrue("no " + type.getSimpleName() + " " + index + " on " + d.getTitle(), l.size() > index);
		return l.get(index);
	}

	private static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** A click on a button of the current page, from the event queue (it may open a modal dialog). */
	private void click(JDialog d, String text) {
		final AbstractButton b = button(d.getContentPane(), text);
		assertTrue(text + " disabled on " + d.getTitle(), b.isEnabled());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		robot.waitForIdle();
	}

	private void check(JDialog d, String text) {
		AbstractButton b = button(d.getContentPane(), text);
		if (!b.isSelected())
			click(d, text);
	}

	private void select(JDialog d, String text) {
		click(d, text);
	}

	/** Closes the message box of the given name with its OK button and gives its message. */
	private String ok(String name) {
		JDialog msg = (JDialog) WindowFinder.findDialog(name).withTimeout(10000).using(robot).target;
		List<JTextArea> texts = all(msg.getContentPane(), JTextArea.class);
		String s = texts.isEmpty() ? "" : texts.get(0).getText();

		final AbstractButton b = (AbstractButton) byName(msg.getContentPane(), "OKButton");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		robot.waitForIdle();
		return s;
	}

	/** Types the text into the page's text field of that index. */
	private static void setText(JDialog d, int index, final String text) {
		type(d, index, text, java.awt.event.KeyEvent.VK_END);
	}

	/** Types the text and Enter (which the file fields of the XML pages wait for). */
	private static void enter(JDialog d, int index, final String text) {
		type(d, index, text, java.awt.event.KeyEvent.VK_ENTER);
	}

	/** The index-th text field of the page, not counting the editors of combo boxes. */
	private static void type(JDialog d, int index, final String text, final int lastKey) {
		List<javax.swing.JTextField> l = new ArrayList<javax.swing.JTextField>();
		for (javax.swing.JTextField f : all(d.getContentPane(), javax.swing.JTextField.class))
			if (SwingUtilities.getAncestorOfClass(JComboBox.class, f) == null)
				l.add(f);
		type(l.get(index), text, lastKey);
	}

	private static void type(final JTextComponent c, final String text, final int lastKey) {
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				c.setText(text);
				// the key release of the typing, which the pages listen to
				c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_RELEASED,
						System.currentTimeMillis(), 0, lastKey, java.awt.event.KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private static void selectItem(final JComboBox box, final Object item) {
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				box.setSelectedItem(item);
			}
		});
	}

	/** Chooses the item of that text in the first combo box of the page that has it. */
	private static void choose(JDialog d, String item) {
		for (JComboBox box : all(d.getContentPane(), JComboBox.class))
			for (int i = 0; i < box.getItemCount(); i++)
				if (String.valueOf(box.getItemAt(i)).equals(item)) {
					selectIndex(box, i);
					return;
				}
		throw new AssertionError("no choice " + item);
	}

	private static void selectIndex(final JComboBox box, final int index) {
		GuiActionRunner.execute(new GuiTask() {
			protected void executeInEDT() {
				box.setSelectedIndex(index);
			}
		});
	}

	private static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	/** The rows of a query on a database: the values of a row joined by a space, each row ended by "|". */
	private static String rows(String db, String sql) throws Exception {
		Connection c = connect(db);
		try {
			ResultSet rs = c.createStatement().executeQuery(sql);
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					sb.append(i > 1 ? " " : "").append(rs.getString(i));
				sb.append("|");
			}
			return sb.toString();
		}
		finally {
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			c.close();
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		}
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static Connection connect(String db) throws Exception {
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
		System.setProperty("DM_CONNECT_MODE", "START_DB");
		return DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
	}
}
