/*
 * Runs jdba's DbFrame in this JVM against a database made once for the class, holding ITEMS, TAGS,
 * DEPT, EMP and DOCS and user CLERK. The tests drive panels and wizards by calling their action
 * handlers on the event thread through onEdt. A global AWTEventListener answers each dialog as it
 * opens. File choosers get chooserFile, and a DataFilterDlg gets filterText. Any dialog named with
 * "Show" has its text added to messages and its Yes or OK clicked. After each GUI step, query
 * reads data or the catalog over DbFrame's own connection. The tests share the database and frame,
 * so objects made or changed by one test remain for the others, and messages is cleared before
 * each test.
 */
package wizard.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static dalravia.JdbaTestUt.find;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;
import dalravia.ForeignKey.ForeignKeyList;
import dalravia.Index.IndexList;
import dalravia.Index.MoveIndexDialog;
import dalravia.Index.RenameIndexDlg;
import dalravia.Table.DataFilterDlg;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BlobEditorNoJAIButton;
import wizard.foreignkey.Wizard_fk;
import wizard.idx.Panel_xml;
import wizard.idx.Wizard_idx;
import dalravia.Table.PermissionRowInfo;
import dalravia.Table.TableInfo;
import dalravia.TreeNode.TableTreeNode;
import zenvedex.GuiUt;

/**
 * jdba tables (A5-A8), as DbFrame joins them on its connection: the create-table wizard (and its refusals of an
 * existing name and of a table without columns), add and drop a column on the schema tab, grant a permission on the
 * permissions tab, insert / update / delete a row on the edit-data tab. GuiUt's message dialogs are answered Yes/OK
 * and their texts kept.
 */
public class TableJobsTest {

	/**
	 * getName is the database directory passed to createDatabase. The test files go into this
	 * directory, and dmconfig.ini is appended there, so it must already exist.
	 */
	private static final File DIR = new File("target/test-jdba-tables").getAbsoluteFile();
	private static final String DB = "TBLJOBS";
	/**
	 * Written by the answerer on the event thread and read by the test thread, so every use is
	 * synchronized on it. Each entry is the dialog's name, ": " and its message text.
	 */
	private static final List<String> messages = new ArrayList<String>();
	/**
	 * Kept so disconnect can remove the same listener.
	 */
	private static AWTEventListener answerer;
	/** the file a file chooser gets, the WHERE clause the row filter dialog gets */
	private static File chooserFile;
	/**
	 * Read by the answerer when the dialog opens, so a test sets them before the action that opens
	 * that dialog.
	 */
	private static String filterText;

	@BeforeClass
	public static void createDatabaseAndConnect() throws Exception {
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		// This connection is used only to build the fixtures and is closed before DbFrame connects
		// on its own connection.
		Connection c = JdbaTestUt.createDatabase(DIR.getName(), DB);
		Statement st = c.createStatement();
		st.execute("CREATE TABLE SYSADM.ITEMS (ID INT NOT NULL, NAME CHAR(20), PRIMARY KEY (ID))");
		st.execute("INSERT INTO SYSADM.ITEMS VALUES (1, 'one')");
		st.execute("CREATE TABLE SYSADM.TAGS (ID INT NOT NULL, NAME CHAR(20) DEFAULT 'none', PRIMARY KEY (ID))");
		st.execute("INSERT INTO SYSADM.TAGS VALUES (1, 'x')");
		st.execute("CREATE USER CLERK PASSWORD 'pw'");
		st.execute("CREATE TABLE SYSADM.DEPT (ID INT NOT NULL, NAME CHAR(20), PRIMARY KEY (ID))");
		st.execute("INSERT INTO SYSADM.DEPT VALUES (10, 'sales')");
		// PHOTO is the BLOB cell the import test fills. Both EMP rows carry DEPT_ID 10, matching
		// DEPT's row for the foreign key test, and the filter test keeps only 'bob'.
		st.execute("CREATE TABLE SYSADM.EMP (ID INT NOT NULL, DEPT_ID INT, NAME CHAR(20), PHOTO LONG VARBINARY, PRIMARY KEY (ID))");
		st.execute("INSERT INTO SYSADM.EMP (ID, DEPT_ID, NAME) VALUES (1, 10, 'ann')");
		st.execute("INSERT INTO SYSADM.EMP (ID, DEPT_ID, NAME) VALUES (2, 10, 'bob')");
		st.execute("CREATE TABLE SYSADM.DOCS (ID INT NOT NULL, DOC XMLTYPE, PRIMARY KEY (ID))"); // XML index
		c.close();
		answerer = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				// Only WINDOW_OPENED of a JDialog is handled; other window events and frames are
				// ignored.
				if (e.getID() != WindowEvent.WINDOW_OPENED || !(e.getSource() instanceof JDialog))
					return;
				JDialog d = (JDialog) e.getSource();
				// Checked first because a chooser dialog is not named "Show…", and it must get its
				// file rather than a Yes.
				final JFileChooser chooser = (JFileChooser) find(d, JFileChooser.class, null);
				if (chooser != null) { // a file to import or export: chooserFile
					// The answer is posted with invokeLater, so the dialog finishes opening first.
					// For a modal dialog, the answer then runs inside that dialog's own event
					// loop.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							chooser.setSelectedFile(chooserFile);
							chooser.approveSelection();
						}
					});
					return;
				}
				if (d instanceof DataFilterDlg) { // the row filter: filterText, OK
					final DataFilterDlg f = (DataFilterDlg) d;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							f.setText(filterText);
							f.OK_Button_actionPerformed(null);
						}
					});
					return;
				}
				// Only dialogs whose name starts with "Show" count as messages. Others, such as
				// the rename or move dialogs, are left to the test.
				if (d.getName() == null || !d.getName().startsWith("Show"))
					return;
				JTextComponent text = (JTextComponent) find(d, JTextComponent.class, "MessageTextArea");
				synchronized (messages) {
					// Text is empty when the dialog has no MessageTextArea. Tests match entries
					// with startsWith on the dialog name.
					messages.add(d.getName() + ": " + (text == null ? "" : text.getText()));
				}
				// Yes is preferred, so a confirmation goes ahead; a plain notice is closed with
				// OK.
				final AbstractButton b = (AbstractButton) (find(d, AbstractButton.class, "YesButton") != null
						? find(d, AbstractButton.class, "YesButton") : find(d, AbstractButton.class, "OKButton"));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
			}
		};
		// Registered before the frame is built, so dialogs raised while connecting are answered
		// too.
		Toolkit.getDefaultToolkit().addAWTEventListener(answerer, AWTEvent.WINDOW_EVENT_MASK);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				GuiUt.initLookAndFeel(); // as jdba.main
				// Connects as SYSADM with an empty password. invokeAndWait keeps the next line
				// from reading isConnect before the connect has run.
				new DbFrame().autoConnect(DB, "SYSADM", "");
			}
		});
		assertTrue(DbFrame.frame.isConnect);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		// Removed before the disconnect, so dialogs raised during shutdown are not recorded or
		// answered.
		Toolkit.getDefaultToolkit().removeAWTEventListener(answerer);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
				DbFrame.frame.dispose();
			}
		});
	}

	@Before
	public void clearMessages() {
		// Emptied before each test, so counts and positions in messages refer to that test alone.
		synchronized (messages) {
			messages.clear();
		}
	}

	/**
	 * A5: the wizard creates the table with its columns, primary key and a foreign key (sub-wizard); it refuses an
	 * existing name and no column.
	 */
	@Test
	public void createTableWithWizard() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Wizard_tb.panels is read through the class and holds the pages in step order, so
				// index 1 is the name page and index 2 the column page.
				Wizard_tb w = new Wizard_tb(DbFrame.frame, "", false);
				w.Next_Button.doClick();
				Panel_tb2 tb2 = (Panel_tb2) Wizard_tb.panels.elementAt(1);
				tb2.TableName_TextField.setText("ITEMS");
				// A key release is sent, so the panel reacts as it does to typing after setText.
				// The key itself is only a last keystroke.
				tb2.TableName_TextField_keyReleased(new KeyEvent(tb2.TableName_TextField, KeyEvent.KEY_RELEASED, 0, 0,
						KeyEvent.VK_S, 'S'));
				w.Next_Button_actionPerformed(null);
				// The step stays at 1 because ITEMS exists. That refusal is the first message, a
				// warning.
				assertEquals(1, w.getCurrentStep()); // refused: exists
				tb2.TableName_TextField.setText("ORDERS");
				tb2.TableName_TextField_keyReleased(new KeyEvent(tb2.TableName_TextField, KeyEvent.KEY_RELEASED, 0, 0,
						KeyEvent.VK_S, 'S'));
				w.Next_Button_actionPerformed(null);
				// Step 2 is the column page.
				assertEquals(2, w.getCurrentStep());
				w.Next_Button_actionPerformed(null);
				// An empty column list keeps the wizard on step 2.
				assertEquals(2, w.getCurrentStep()); // refused: no column
				Panel_tb3 tb3 = (Panel_tb3) Wizard_tb.panels.elementAt(2);
				// The catalog check below expects NO as integer with NULLABLE 0 and NOTE as
				// varchar with NULLABLE 1, in this row order.
				tb3.jSchemaCols.setValueAt("NO", 0, 0);
				tb3.jSchemaCols.setValueAt("integer", 0, 1);
				tb3.jSchemaCols.setValueAt(Boolean.FALSE, 0, 4);
				tb3.jSchemaCols.setValueAt("NOTE", 1, 0);
				tb3.jSchemaCols.setValueAt("varchar", 1, 1);
				tb3.jSchemaCols.setValueAt("40", 1, 2);
				// The primary key column goes straight into the panel's selectedPK list, without
				// going through the key page's controls.
				tb3.selectedPK.addElement("NO");
				// Step 6 is the foreign key page, where the sub-wizard is built on the same
				// panels.
				while (w.getCurrentStep() < 6)
					w.Next_Button_actionPerformed(null);
				// the foreign key page's sub-wizard: NO references the first key offered
				Wizard_fk_ctw fk = new Wizard_fk_ctw(w, "", false, Wizard_tb.panels);
				fk.Next_Button_actionPerformed(null);
				Panel_fk2_ctw fk2 = (Panel_fk2_ctw) fk.panels.elementAt(1);
				fk2.foreignKeyName_TextField.setText("FK_ITEM");
				fk2.foreignKeyName_TextField_keyReleased(new KeyEvent(fk2.foreignKeyName_TextField, KeyEvent.KEY_RELEASED, 0, 0,
						KeyEvent.VK_M, 'M'));
				// Ticks the first offered key column, so NO references it.
				fk2.jFKTableCols.setValueAt(Boolean.TRUE, 0, 1);
				for (int i = 0; i < 3; i++)
					fk.Next_Button_actionPerformed(null); // key, actions, Finish
				// Finish disposes the sub-wizard, so it is no longer displayable.
				assertFalse(fk.isDisplayable());
				while (w.getCurrentStep() < 8)
					w.Next_Button_actionPerformed(null);
				// The last Next at step 8 is Finish, which creates ORDERS and closes the wizard.
				w.Next_Button_actionPerformed(null); // Finish
				assertFalse(w.isDisplayable());
			}
		});
		synchronized (messages) {
			// The three messages are the existing-name warning, one more, and the information
			// dialog for the created table. Only the first and the last are checked by name.
			assertEquals(3, messages.size());
			assertTrue(messages.get(0), messages.get(0).startsWith("ShowWarningDialog"));
			assertTrue(messages.get(2), messages.get(2).startsWith("ShowInformationDialog"));
		}
		// query joins one column over all rows with ", ", giving "NO integer 0, NOTE varchar 1".
		assertEquals("NO integer 0, NOTE varchar 1", query("SELECT COLUMN_NAME || ' ' || TYPE_NAME || ' ' || NULLABLE "
				+ "FROM SYSCOLUMN WHERE TABLE_NAME = 'ORDERS' ORDER BY COLUMN_ORDER"));
		// Excluding foreign keys must leave exactly one row, the primary key.
		assertEquals("PRIMARY KEY", query("SELECT CONSTRAINT_TYPE FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS "
				+ "WHERE TABLE_NAME = 'ORDERS' AND CONSTRAINT_TYPE <> 'FOREIGN KEY'"));
		assertEquals("FK_ITEM", query("SELECT FK_NAME FROM SYSFOREIGNKEY WHERE FK_TBL_NAME = 'ORDERS'"));
	}

	/** A6: Modify, a new column typed in the last row, Confirm; then the column deleted and Confirm. */
	@Test
	public void addAndDropColumnOnSchemaTab() throws Exception {
		// page builds a fresh TableInfo for the table and makes it the frame's content.
		final TableInfo info = page("ITEMS");
		onEdt(new Runnable() {
			public void run() {
				info.schemaPanel.Schema_Modify_Button_actionPerformed(null);
				TableModel m = table(info.schemaPanel).getModel();
				// After Modify, the new column is typed into the model's last row.
				int last = m.getRowCount() - 1;
				m.setValueAt("PRICE", last, 0);
				m.setValueAt("decimal", last, 1);
				info.schemaPanel.Schema_Confirm_Button_actionPerformed(null);
			}
		});
		assertEquals("ID, NAME, PRICE", query("SELECT COLUMN_NAME FROM SYSCOLUMN WHERE TABLE_NAME = 'ITEMS' ORDER BY COLUMN_ORDER"));
		// The precision stored for a decimal typed without size.
		assertEquals("17", query("SELECT PRECISION FROM SYSCOLUMN WHERE TABLE_NAME = 'ITEMS' AND COLUMN_NAME = 'PRICE'"));
		// A fresh page loads the three columns, so PRICE sits at row 2 after ID and NAME.
		final TableInfo again = page("ITEMS");
		onEdt(new Runnable() {
			public void run() {
				again.schemaPanel.Schema_Modify_Button_actionPerformed(null);
				table(again.schemaPanel).setRowSelectionInterval(2, 2);
				again.schemaPanel.Schema_Del_Button_actionPerformed(null);
				again.schemaPanel.Schema_Confirm_Button_actionPerformed(null);
			}
		});
		assertEquals("ID, NAME", query("SELECT COLUMN_NAME FROM SYSCOLUMN WHERE TABLE_NAME = 'ITEMS' ORDER BY COLUMN_ORDER"));
	}

	/** A7: on the permissions tab, SELECT and REFERENCE ticked for CLERK; Confirm grants them. */
	@Test
	public void grantPermissionOnPermissionTab() throws Exception {
		final TableInfo info = page("ITEMS");
		onEdt(new Runnable() {
			public void run() {
				// Tab 2 of TableInfo is the permissions tab.
				info.setSelectedIndex(2);
				info.permissionPanel.Permission_Modify_Button_actionPerformed(null);
				JTable t = table(info.permissionPanel);
				// The row is found by the trimmed NAME cell, and the last match wins. It stays at
				// -1 if CLERK is missing, and the assert then fails.
				int row = -1;
				for (int i = 0; i < t.getRowCount(); i++)
					if ("CLERK".equals(String.valueOf(t.getModel().getValueAt(i, PermissionRowInfo.NAME)).trim()))
						row = i;
				assertTrue(row >= 0);
				t.getModel().setValueAt(Boolean.TRUE, row, PermissionRowInfo.SELECT);
				t.getModel().setValueAt(Boolean.TRUE, row, PermissionRowInfo.REFERENCE);
				info.permissionPanel.Permission_Confirm_Button_actionPerformed(null);
			}
		});
		// Only SELECT and REFERENCE were ticked, so DEL_ALL stays 0: "1 1 0".
		assertEquals("1 1 0", query("SELECT SEL_ALL || ' ' || REF_ALL || ' ' || DEL_ALL FROM SYSAUTHTABLE "
				+ "WHERE GRANTEE = 'CLERK' AND TABLE_NAME = 'ITEMS'"));
	}

	/** A8: a row inserted on the edit-data tab, its name changed in place, then deleted. */
	@Test
	public void insertUpdateDeleteRowOnDataTab() throws Exception {
		final TableInfo info = page("ITEMS");
		onEdt(new Runnable() {
			public void run() {
				// Tab 6 is the edit-data tab.
				info.setSelectedIndex(6);
				info.dataPanel.Modify_Button_actionPerformed(null);
				TableModel m = table(info.dataPanel).getModel();
				int last = m.getRowCount() - 1;
				// The new row is the model's last. Model columns 1 and 2 are read back below as ID
				// and NAME.
				m.setValueAt("7", last, 1);
				m.setValueAt("seven", last, 2);
				info.dataPanel.Confirm_Button_actionPerformed(null);
			}
		});
		// TRIM drops the CHAR(20) padding, and ORDER BY ID gives "1 one, 7 seven".
		assertEquals("1 one, 7 seven", query("SELECT ID || ' ' || TRIM(NAME) FROM SYSADM.ITEMS ORDER BY ID"));
		onEdt(new Runnable() {
			public void run() {
				info.dataPanel.Modify_Button_actionPerformed(null);
				JTable t = table(info.dataPanel);
				// In one Confirm, row 1 (ID 7) gets the new name and row 0 (ID 1) is deleted,
				// leaving "7 SEVEN".
				t.getModel().setValueAt("SEVEN", 1, 2);
				t.setRowSelectionInterval(0, 0);
				info.dataPanel.Delete_Button_actionPerformed(null);
				info.dataPanel.Confirm_Button_actionPerformed(null);
			}
		});
		assertEquals("7 SEVEN", query("SELECT ID || ' ' || TRIM(NAME) FROM SYSADM.ITEMS ORDER BY ID"));
	}

	/** A8: a cell of a column with a default, cleared on the edit-data tab, takes that column's default. */
	@Test
	public void clearedCellTakesItsColumnsDefaultOnDataTab() throws Exception {
		final TableInfo info = page("TAGS");
		onEdt(new Runnable() {
			public void run() {
				info.setSelectedIndex(6);
				info.dataPanel.Modify_Button_actionPerformed(null);
				// An empty NAME on row 0 is expected to store TAGS's column default 'none'
				// instead.
				table(info.dataPanel).getModel().setValueAt("", 0, 2);
				info.dataPanel.Confirm_Button_actionPerformed(null);
			}
		});
		assertEquals("none", query("SELECT TRIM(NAME) FROM SYSADM.TAGS"));
	}

	/**
	 * A9: the index wizard makes EMP_NAME on EMP (NAME descending), refusing an existing name first; on the table's
	 * Indexes tab the index is disabled, rebuilt, renamed (staying disabled) and dropped; Rebuild All (table popup)
	 * enables it again.
	 */
	@Test
	public void indexWizardAndIndexTab() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// The wizard is opened on SYSADM.EMP.
				Wizard_idx w = new Wizard_idx(DbFrame.frame, "SYSADM", "EMP");
				w.Next_Button_actionPerformed(null);
				JTextComponent name = (JTextComponent) find(w.getContentPane(), JTextComponent.class, "IndexNameField");
				name.setText("EMP_NAME");
				w.Next_Button_actionPerformed(null);
				JList cols = (JList) find(w.getContentPane(), JList.class, "ColumnList");
				// NAME is selected and moved to the key table by Add. Ticking row 0, column 1
				// there makes it descending.
				cols.setSelectedValue("NAME", false);
				((AbstractButton) find(w.getContentPane(), AbstractButton.class, "AddButton")).doClick();
				table(w.getContentPane()).getModel().setValueAt(Boolean.TRUE, 0, 1); // descending
				// Stops as soon as the wizard is disposed, so a finish in fewer than four steps
				// does not call Next on a closed wizard.
				for (int i = 0; i < 4 && w.isDisplayable(); i++)
					w.Next_Button_actionPerformed(null); // condition, options, statement, Finish
				assertFalse(w.isDisplayable());
				Wizard_idx again = new Wizard_idx(DbFrame.frame, "SYSADM", "EMP");
				again.Next_Button_actionPerformed(null);
				((JTextComponent) find(again.getContentPane(), JTextComponent.class, "IndexNameField")).setText("EMP_NAME");
				again.Next_Button_actionPerformed(null);
				assertTrue(find(again.getContentPane(), JTextComponent.class, "IndexNameField") != null); // refused
				// A refused wizard stays open, so it is disposed here.
				again.dispose();
			}
		});
		// Joins name, UNIQUE, column and the first letter of ORDERING_SPECIFICATION, so descending
		// NAME gives "EMP_NAME 0 NAME D".
		assertEquals("EMP_NAME 0 NAME D", query("SELECT i.INDEX_NAME || ' ' || i.\"UNIQUE\" || ' ' || c.COLUMN_NAME || ' ' "
				+ "|| LEFT(c.ORDERING_SPECIFICATION, 1) FROM SYSINDEX i, INFORMATION_SCHEMA.INDEX_COLUMNS c "
				+ "WHERE i.TABLE_NAME = 'EMP' AND c.INDEX_NAME = i.INDEX_NAME AND i.INDEX_NAME = 'EMP_NAME'"));
		final IndexList list = indexTab("EMP_NAME");
		onEdt(new Runnable() {
			public void run() {
				// Acts on the row indexTab selected.
				list.Disable_Button_actionPerformed(null);
			}
		});
		// After Disable, UNIQUE holds 8, the value later read as "still disabled" after the
		// rename.
		assertEquals("8", query("SELECT \"UNIQUE\" FROM SYSINDEX WHERE INDEX_NAME = 'EMP_NAME'"));
		onEdt(new Runnable() {
			public void run() {
				// The index is selected again before Rebuild, which must bring UNIQUE back to 0.
				select(list, "EMP_NAME");
				list.Prop_Rebuild_Button_actionPerformed(null);
			}
		});
		assertEquals("0", query("SELECT \"UNIQUE\" FROM SYSINDEX WHERE INDEX_NAME = 'EMP_NAME'"));
		onEdt(new Runnable() {
			public void run() {
				// All EMP indexes are disabled through the connection, so the rename runs on a
				// disabled index.
				assertTrue(DbFrame.conn_DatabaseConnection.disableAllIndex("SYSADM", "EMP"));
				RenameIndexDlg d = new RenameIndexDlg(DbFrame.frame, "", false, "SYSADM", "EMP", "EMP_NAME");
				((JTextComponent) find(d.getContentPane(), JTextComponent.class, "NewIndexNameField")).setText("EMP_BY_NAME");
				d.OK_Button_actionPerformed(null);
			}
		});
		assertEquals("8", query("SELECT \"UNIQUE\" FROM SYSINDEX WHERE INDEX_NAME = 'EMP_BY_NAME'")); // still disabled
		onEdt(new Runnable() {
			public void run() {
				// rebuildAllIndex must re-enable the renamed index, so UNIQUE is 0 again.
				assertTrue(DbFrame.conn_DatabaseConnection.rebuildAllIndex("SYSADM", "EMP"));
			}
		});
		// Rows with UNIQUE 3 are excluded, so only the test's own index is left.
		assertEquals("EMP_BY_NAME 0", query("SELECT INDEX_NAME || ' ' || \"UNIQUE\" FROM SYSINDEX WHERE TABLE_NAME = 'EMP' "
				+ "AND \"UNIQUE\" <> 3"));
		final IndexList renamed = indexTab("EMP_BY_NAME");
		onEdt(new Runnable() {
			public void run() {
				renamed.Prop_Drop_Button_actionPerformed(null);
			}
		});
		// An empty string means no rows are left after the filter.
		assertEquals("", query("SELECT INDEX_NAME FROM SYSINDEX WHERE TABLE_NAME = 'EMP' AND \"UNIQUE\" <> 3"));
		synchronized (messages) {
			// In this test, the existing-name warning comes second in messages.
			assertTrue(messages.toString(), messages.get(1).startsWith("ShowWarningDialog")); // EMP_NAME already exists
		}
	}

	/**
	 * A9 (XML index): on DOCS's XML column the wizard's XML index page builds extract(DOC, xpath) from an XML
	 * file's tree; the Indexes tab lists the index, disables, rebuilds, renames and drops it.
	 */
	@Test
	public void xmlIndexWizardAndDrop() throws Exception {
		final File xml = new File(DIR, "book.xml");
		// A one-element document, so the XML page's tree holds book and its title.
		java.nio.file.Files.write(xml.toPath(), "<book><title>t</title></book>".getBytes("UTF-8"));
		onEdt(new Runnable() {
			public void run() {
				Wizard_idx w = new Wizard_idx(DbFrame.frame, "SYSADM", "DOCS");
				w.Next_Button_actionPerformed(null);
				((JTextComponent) find(w.getContentPane(), JTextComponent.class, "IndexNameField")).setText("DOC_TITLE");
				((AbstractButton) find(w.getContentPane(), AbstractButton.class, "XmlIndexRadioButton")).doClick();
				w.Next_Button_actionPerformed(null);
				Panel_xml page = (Panel_xml) find(w.getContentPane(), Panel_xml.class, null);
				find(page, com.dravaza.ut.textField.FilePathField.class, null).setText(xml.getPath());
				// After the path is set, this handler loads the file into the page's tree.
				page.xmlField_actionPerformed(null);
				JTree tree = (JTree) find(page, JTree.class, null);
				// Selecting the title element gives the key path '/book/title' that the KEY_EXPR
				// check expects.
				tree.setSelectionRow(tree.getRowCount() - 1); // the title element
				for (int i = 0; i < 3 && w.isDisplayable(); i++)
					w.Next_Button_actionPerformed(null); // options, statement, Finish
				assertFalse(messages.toString(), w.isDisplayable());
			}
		});
		assertEquals("DOC_TITLE 0", query("SELECT INDEX_NAME || ' ' || \"UNIQUE\" FROM SYSINDEX WHERE TABLE_NAME = 'DOCS' "
				+ "AND \"UNIQUE\" <> 3"));
		// DMXMLINDEX holds a single row here, so query returns just this key.
		assertEquals("(extract(DOC, '/book/title', NULL))", query("SELECT KEY_EXPR FROM SYSTEM.DMXMLINDEX"));
		onEdt(new Runnable() {
			public void run() {
				// Built by hand because indexTab always opens EMP.
				IndexList list = new IndexList("SYSADM", "DOCS");
				DbFrame.frame.setContentPanel(list);
				select(list, "DOC_TITLE");
				JTable t = (JTable) find(list, JTable.class, "PropertiesIndexesTable");
				assertTrue(t.getSelectedRow() >= 0); // listed, with its key
				String row = "";
				// All columns of the selected row are joined, so the key expression is found in
				// whichever column shows it.
				for (int i = 0; i < t.getModel().getColumnCount(); i++)
					row += t.getModel().getValueAt(t.getSelectedRow(), i) + " ";
				assertTrue(row + messages, row.contains("extract(DOC, '/book/title', NULL)"));
				list.Disable_Button_actionPerformed(null);
			}
		});
		assertEquals("8", query("SELECT \"UNIQUE\" FROM SYSINDEX WHERE INDEX_NAME = 'DOC_TITLE'"));
		onEdt(new Runnable() {
			public void run() {
				// Reuses the list that the previous block made the frame's content.
				IndexList list = (IndexList) DbFrame.frame.getContentPanel();
				select(list, "DOC_TITLE");
				list.Prop_Rebuild_Button_actionPerformed(null);
				RenameIndexDlg d = new RenameIndexDlg(DbFrame.frame, "", false, "SYSADM", "DOCS", "DOC_TITLE");
				((JTextComponent) find(d.getContentPane(), JTextComponent.class, "NewIndexNameField")).setText("DOC_BY_TITLE");
				d.OK_Button_actionPerformed(null);
			}
		});
		// The scalar subquery assumes DMXMLINDEX still has one row. Rename and rebuild keep the
		// key and leave UNIQUE at 0.
		assertEquals("DOC_BY_TITLE 0 (extract(DOC, '/book/title', NULL))", query("SELECT INDEX_NAME || ' ' || \"UNIQUE\" || ' ' || "
				+ "(SELECT KEY_EXPR FROM SYSTEM.DMXMLINDEX) FROM SYSINDEX WHERE TABLE_NAME = 'DOCS' AND \"UNIQUE\" <> 3"));
		onEdt(new Runnable() {
			public void run() {
				// A new list so the renamed index is loaded and can be selected.
				IndexList list = new IndexList("SYSADM", "DOCS");
				DbFrame.frame.setContentPanel(list);
				select(list, "DOC_BY_TITLE");
				list.Prop_Drop_Button_actionPerformed(null);
			}
		});
		assertEquals("", query("SELECT INDEX_NAME FROM SYSINDEX WHERE TABLE_NAME = 'DOCS' AND \"UNIQUE\" <> 3"));
	}

	/**
	 * A9: on PARTS's Indexes tab, Update Statistics of its index counts the table's rows; Move puts the index into
	 * tablespace TS7 (MoveIndexDialog, the tablespace chosen, OK).
	 */
	@Test
	public void indexStatisticsAndMoveToTablespace() throws Exception {
		// Appends a TS7_F line naming ts7.dat to the database's existing dmconfig.ini. APPEND
		// without CREATE needs that file to exist.
		java.nio.file.Files.write(new File(DIR, "dmconfig.ini").toPath(), ("TS7_F = " + new File(DIR, "ts7.dat") + " 100\n")
				.getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
		// The DDL runs on DbFrame's connection, so the frame sees PARTS, its index and TS7.
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		st.execute("CREATE TABLE SYSADM.PARTS (ID INT NOT NULL, NAME CHAR(20))");
		st.execute("INSERT INTO SYSADM.PARTS VALUES (1, 'a'), (2, 'b')");
		st.execute("CREATE INDEX PARTS_NAME ON SYSADM.PARTS (NAME)");
		st.execute("CREATE TABLESPACE TS7 DATAFILE TS7_F TYPE = DATA");
		st.close();
		// MoveIndexDialog is not named "Show…", so the answerer leaves it alone. This listener
		// picks TS7 and presses OK.
		AWTEventListener mover = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() != WindowEvent.WINDOW_OPENED || !(e.getSource() instanceof MoveIndexDialog))
					return;
				final MoveIndexDialog d = (MoveIndexDialog) e.getSource();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						((JComboBox) find(d, JComboBox.class, "TSNameComboBox")).setSelectedItem("TS7");
						d.okButtonActionPerformed(null);
					}
				});
			}
		};
		// Added only for this test and removed in finally, so it cannot reach later tests even
		// when this one fails.
		Toolkit.getDefaultToolkit().addAWTEventListener(mover, AWTEvent.WINDOW_EVENT_MASK);
		try {
			onEdt(new Runnable() {
				public void run() {
					IndexList list = new IndexList("SYSADM", "PARTS");
					DbFrame.frame.setContentPanel(list);
					// Tab 1 of the IndexList is statistics. Its first row is selected before
					// Update.
					list.setSelectedIndex(1);
					JTable stats = table((Container) list.getComponentAt(1));
					stats.setRowSelectionInterval(0, 0);
					list.Statistics_Update_Button_actionPerformed(null);
					// The index is selected on the properties table, which Move acts on.
					select(list, "PARTS_NAME");
					list.moveButtonActionPerformed(null);
				}
			});
		}
		finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(mover);
		}
		// The two inserted rows.
		assertEquals("2", query("SELECT NUM_ROW FROM SYSTABLE WHERE TABLE_NAME = 'PARTS'"));
		assertEquals("TS7", query("SELECT TS_NAME FROM SYSINDEX WHERE INDEX_NAME = 'PARTS_NAME'"));
		synchronized (messages) {
			// The Update confirmation, its result and the move result make three entries. None may
			// contain "Error".
			assertEquals(messages.toString(), 3, messages.size()); // update?, statistics updated, index moved
			assertFalse(messages.toString(), messages.toString().contains("Error"));
		}
	}

	/** A11: the foreign key wizard makes EMP (DEPT_ID) reference DEPT; the table's Foreign Key tab drops it. */
	@Test
	public void foreignKeyWizardAndDrop() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				Wizard_fk w = new Wizard_fk(DbFrame.frame, "SYSADM", "EMP");
				w.Next_Button_actionPerformed(null);
				((JTextComponent) find(w.getContentPane(), JTextComponent.class, "ForeignKeyNameField")).setText("EMP_DEPT");
				JTable cols = table(w.getContentPane());
				// Ticks column 1 on the DEPT_ID row of the first table on the page.
				for (int i = 0; i < cols.getRowCount(); i++)
					if ("DEPT_ID".equals(String.valueOf(cols.getValueAt(i, 0)).trim()))
						cols.setValueAt(Boolean.TRUE, i, 1);
				w.Next_Button_actionPerformed(null);
				JComboBox keys = (JComboBox) find(w.getContentPane(), JComboBox.class, "ReferencedTableNamesComboBox");
				// The last item containing "DEPT" is picked as the referenced table.
				for (int i = 0; i < keys.getItemCount(); i++)
					if (keys.getItemAt(i).toString().contains("DEPT"))
						keys.setSelectedIndex(i);
				for (int i = 0; i < 4 && w.isDisplayable(); i++)
					w.Next_Button_actionPerformed(null); // actions, statement, Finish
				assertFalse(messages.toString(), w.isDisplayable());
			}
		});
		// One row joining FK name, FK table and referenced table.
		assertEquals("EMP_DEPT EMP DEPT", query("SELECT FK_NAME || ' ' || FK_TBL_NAME || ' ' || PK_TBL_NAME FROM SYSFOREIGNKEY WHERE FK_TBL_NAME = 'EMP'"));
		onEdt(new Runnable() {
			public void run() {
				ForeignKeyList list = new ForeignKeyList("SYSADM", "EMP");
				DbFrame.frame.setContentPanel(list);
				// Row 0 is EMP_DEPT, EMP's only foreign key at this point.
				table(list).setRowSelectionInterval(0, 0);
				list.Prop_Drop_Button_actionPerformed(null);
			}
		});
		assertEquals("", query("SELECT FK_NAME FROM SYSFOREIGNKEY WHERE FK_TBL_NAME = 'EMP'"));
	}

	/**
	 * A8: a file imported into the BLOB cell of a row on the edit-data tab, exported back to another file; the row
	 * filter shows only the rows it names.
	 */
	@Test
	public void blobCellImportExportAndRowFilter() throws Exception {
		final File in = new File(DIR, "photo.bin");
		final File out = new File(DIR, "photo-out.bin");
		// Bytes cycle through (byte)(i*7): for example, i = 40 gives 280, kept as 24. So the round
		// trip is checked on varied content, not a constant.
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		java.nio.file.Files.write(in.toPath(), data);
		final TableInfo info = page("EMP");
		onEdt(new Runnable() {
			public void run() {
				info.setSelectedIndex(6);
				info.dataPanel.Modify_Button_actionPerformed(null);
				JTable t = table(info.dataPanel);
				// Opens the editor of column 4, the PHOTO cell of EMP's first row.
				t.editCellAt(0, 4);
				BlobEditorNoJAIButton cell = (BlobEditorNoJAIButton) t.getEditorComponent();
				chooserFile = in;
				cell.systemfo_actionPerformed(null);
				// Stopping the edit commits the imported value to the model before Confirm.
				t.getCellEditor().stopCellEditing();
				info.dataPanel.Confirm_Button_actionPerformed(null);
				t = table(info.dataPanel);
				// The cell is reopened after Confirm to read the stored size, which must equal the
				// 3000 bytes written.
				t.editCellAt(0, 4);
				assertEquals(3000L, ((BlobCellObject) t.getCellEditor().getCellEditorValue()).size);
				chooserFile = out;
				((BlobEditorNoJAIButton) t.getEditorComponent()).exportblob_actionPerformed(null);
				// Cancelled so the export does not count as a change.
				t.getCellEditor().cancelCellEditing();
				filterText = "NAME = 'bob'";
				info.dataPanel.Filter_Button_actionPerformed(null);
				// The filter keeps only 'bob'. Column 3 of the table view holds NAME.
				assertEquals(1, table(info.dataPanel).getRowCount());
				assertEquals("bob", String.valueOf(table(info.dataPanel).getValueAt(0, 3)).trim());
			}
		});
		// Export must give back exactly the imported bytes.
		assertTrue(java.util.Arrays.equals(data, java.nio.file.Files.readAllBytes(out.toPath())));
	}

	/** A7: Update statistics on the statistics tab counts the rows; the auto mode is kept for the table. */
	@Test
	public void statisticsTab() throws Exception {
		final TableInfo info = page("DEPT");
		onEdt(new Runnable() {
			public void run() {
				// Tab 5 is the statistics tab.
				info.setSelectedIndex(5);
				info.statisticsPanel.Statistics_Update_Button_actionPerformed(null);
				info.statisticsPanel.modifyButtonActionPreformed(null);
				((AbstractButton) find(info.statisticsPanel, AbstractButton.class, "EveryTableSettingRadioButton")).doClick();
				((AbstractButton) find(info.statisticsPanel, AbstractButton.class, "SmartSampleRatioRadioButton")).doClick();
				info.statisticsPanel.confirmButtonActionPreformed(null);
			}
		});
		// NUM_ROW is DEPT's one row. The other two fields must read 1 and -1 after the radio
		// buttons are confirmed.
		assertEquals("1 1 -1", query("SELECT NUM_ROW || ' ' || UPD_STS_MODE || ' ' || UPD_STS_SAMPLE FROM SYSTABLE "
				+ "WHERE TABLE_NAME = 'DEPT'"));
		synchronized (messages) {
			assertFalse(messages.toString(), messages.toString().contains("Error"));
		}
	}

	// ---- helpers ----

	/** The Indexes tab of EMP with the index selected. */
	private static IndexList indexTab(final String index) throws Exception {
		// A one-element array carries the list out of the anonymous Runnable.
		final IndexList[] p = new IndexList[1];
		onEdt(new Runnable() {
			public void run() {
				// Always EMP's indexes.
				p[0] = new IndexList("SYSADM", "EMP");
				DbFrame.frame.setContentPanel(p[0]);
				select(p[0], index);
			}
		});
		return p[0];
	}

	/**
	 * Called on the event thread from inside onEdt blocks. Matches model column 2 exactly, without
	 * trimming, and the last match is selected.
	 */
	private static void select(IndexList list, String index) {
		JTable t = (JTable) find(list, JTable.class, "PropertiesIndexesTable");
		for (int i = 0; i < t.getRowCount(); i++)
			if (index.equals(t.getModel().getValueAt(i, 2)))
				t.setRowSelectionInterval(i, i);
	}

	private static TableInfo page(final String table) throws Exception {
		final TableInfo[] p = new TableInfo[1];
		onEdt(new Runnable() {
			public void run() {
				// A new TableInfo each call, so the tabs load the table's current state.
				p[0] = new TableInfo(new TableTreeNode("SYSADM", table, "TABLE"));
				DbFrame.frame.setContentPanel(p[0]);
			}
		});
		return p[0];
	}

	/**
	 * Runs r on the event thread and waits. Anything r throws is caught there and rethrown on the
	 * test thread.
	 */
	private static void onEdt(Runnable r) throws Exception {
		final Throwable[] failure = new Throwable[1];
		final Runnable body = r;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					body.run();
				}
				catch (Throwable t) {
					failure[0] = t;
				}
			}
		});
		// Errors, AssertionError included, are rethrown as they are, so JUnit reports a failure
		// and not an exception wrapped by invokeAndWait.
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new Exception(failure[0]);
	}

	/** rows of one column joined by ", ", on jdba's own connection */
	private static String query(String sql) throws Exception {
		// Values of column 1 are joined with ", ", giving "" for no rows. A null value is appended
		// as "null".
		Statement st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
		ResultSet rs = st.executeQuery(sql);
		StringBuilder b = new StringBuilder();
		while (rs.next())
			b.append(b.length() == 0 ? "" : ", ").append(rs.getString(1));
		// Closing the statement also closes its result set.
		st.close();
		return b.toString();
	}

	private static JTable table(Container c) {
		// The first JTable found under c.
		return (JTable) find(c, JTable.class, null);
	}
}
