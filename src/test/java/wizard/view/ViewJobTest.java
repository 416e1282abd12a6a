/*
 * Drives the Create View wizard, a view's page and the Views folder page, and checks each result
 * in the database. The wizard panels are reached through their fields: table and column lists, an
 * alias cell edited with a FEST robot, and a condition editor. The view page is a tabbed pane. Tab
 * 0 holds the definition, tab 1 the permissions and tab 2 the data. Its Modify and Confirm
 * handlers are called directly on the event thread. All tests share one database session.
 */
package wizard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.View.ViewInfo;
import dalravia.View.ViewList;
import dalravia.View.ViewPermissionRowInfo;

import java.awt.Container;
import java.awt.Dialog;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.fest.swing.core.BasicRobot;
import org.fest.swing.core.Robot;
import org.fest.swing.data.TableCell;
import org.fest.swing.fixture.JTableFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import framework.table.cell.CharFieldCellWriter;
import zallalix.WizardTestUt;

/** jdba job A13: views made with the Create View wizard from the Views page, browsed, redefined and dropped. */
public class ViewJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("VIEWJOB");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	@Test
	public void createBrowseRedefineDropView() throws Exception {
		ViewList list = (ViewList) JdbaTestUt.showFolder(DatabaseTreeNode.VIEW);
		final Dialog wizard = JdbaTestUt.open(list, "CreateButton", "ViewDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		JdbaTestUt.type(wizard, "ViewNameField", "V1");
		JdbaTestUt.click(wizard, "NextButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Every item ending in T1 is selected in turn, so the last such item is the one
				// added.
				Panel_view3 tables = WizardTestUt.findAll(wizard, Panel_view3.class).get(0);
				ListModel m = tables.jList1.getModel();
				for (int i = 0; i < m.getSize(); i++)
					if (m.getElementAt(i).toString().endsWith("T1"))
						tables.jList1.setSelectedIndex(i);
				tables.Add_Button.doClick();
			}
		});
		JdbaTestUt.click(wizard, "NextButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Panel_view4 cols = WizardTestUt.findAll(wizard, Panel_view4.class).get(0);
				// The first two columns, ID and NAME, are added together.
				cols.jList1.setSelectionInterval(0, 1); // ID, NAME
				cols.Add_Button.doClick();
			}
		});
		Robot robot = BasicRobot.robotWithCurrentAwtHierarchy(); // column alias of ID typed in its cell
		JTableFixture cols = new JTableFixture(robot, WizardTestUt.findAll(wizard, Panel_view4.class).get(0).jTable1);
		// Column 1 of row 0 is ID's alias, so the view exposes ID as CODE.
		cols.cellWriter(new CharFieldCellWriter(robot)).cell(TableCell.row(0).column(1)).startEditing().enterValue("CODE");
		robot.cleanUpWithoutDisposingWindows();
		JdbaTestUt.click(wizard, "NextButton");
		// The condition page's editor gets the WHERE condition, which keeps only rows with ID
		// above 1.
		WizardTestUt.findAll(wizard, Panel_view5.class).get(0).jEditorPane1.setText("ID > 1");
		JdbaTestUt.click(wizard, "NextButton");
		String sql = ((JEditorPane) WizardTestUt.find(wizard, "SqlTextPane")).getText();
		// The column list may come out quoted or bare; either form is accepted.
		assertTrue(sql, sql.contains("(\"CODE\", \"NAME\")") || sql.contains("(CODE, NAME)"));
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// One catalog row records the new view.
		assertEquals("1", JdbaTestUt.query("SELECT COUNT(*) FROM SYSTEM.SYSVIEWDATA WHERE VIEW_OWNER = 'SYSADM' AND VIEW_NAME = 'V1'"));

		// the view's page: its definition keeps the column names; browse data shows the one row where ID > 1
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbFrame.frame.treePanel.openViewTree("SYSADM", "V1");
			}
		});
		final ViewInfo info = (ViewInfo) JdbaTestUt.page();
		JEditorPane def = (JEditorPane) WizardTestUt.find(info, "ViewSqlEditor");
		assertTrue(def.getText(), def.getText().contains("CODE"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Tab 2 holds the data, loaded when selected.
				info.setSelectedIndex(2);
			}
		});
		JTable data = (JTable) WizardTestUt.find(info.getViewDataPanel(), "ViewDataTable");
		// Only one row has ID above 1, and the alias CODE names the first column.
		assertEquals(1, data.getRowCount());
		assertEquals("CODE", data.getColumnName(0));
		assertEquals("two", data.getValueAt(0, 1));

		// modify the definition: CREATE OR REPLACE VIEW ... with another condition
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				info.setSelectedIndex(0);
				// Modify makes the definition editable, and Confirm runs the edited statement.
				info.Properties_Modify_Button_actionPerformed(null);
				JEditorPane sql = (JEditorPane) WizardTestUt.find(info, "ViewSqlEditor");
				// For example, "ID > 1" becomes "ID >= 1". Every occurrence of "> 1" in the text
				// is replaced.
				sql.setText(sql.getText().replace("> 1", ">= 1"));
				info.Properties_Confirm_Button_actionPerformed(null);
			}
		});
		// With the new condition both rows the view reads are counted.
		assertEquals("2", JdbaTestUt.query("SELECT COUNT(*) FROM SYSADM.V1"));

		// drop it from the Views page
		list = (ViewList) JdbaTestUt.showFolder(DatabaseTreeNode.VIEW);
		final JTable views = (JTable) WizardTestUt.find(list, "ViewsTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < views.getRowCount(); r++)
					if ("V1".equals(String.valueOf(views.getValueAt(r, 1)).trim()))
						views.setRowSelectionInterval(r, r);
			}
		});
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowDropOptionsDialog"), "YesButton");
		// A short pause lets the drop finish before the catalog is read.
		Thread.sleep(300);
		assertNull(JdbaTestUt.query("SELECT VIEW_NAME FROM SYSTEM.SYSVIEWDATA WHERE VIEW_NAME = 'V1'"));
	}

	/** A13: on a view's Permissions tab, SELECT ticked for user READER; Confirm grants it. */
	@Test
	public void grantSelectOnPermissionsTab() throws Exception {
		// VP and READER are made with SQL so that the test starts from the permission tab.
		JdbaTestUt.execute("CREATE VIEW SYSADM.VP AS SELECT ID, NAME FROM SYSADM.T1");
		JdbaTestUt.execute("CREATE USER READER PASSWORD 'pw'");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbFrame.frame.treePanel.openViewTree("SYSADM", "VP");
			}
		});
		final ViewInfo info = (ViewInfo) JdbaTestUt.page();
		// A one-element array lets the event thread task report whether READER was found, since it
		// can only capture final locals.
		final boolean[] listed = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				info.setSelectedIndex(1);
				info.Permission_Modify_Button_actionPerformed(null);
				JTable t = JdbaTestUt.find((Container) info.getComponentAt(1), JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if ("READER".equals(t.getModel().getValueAt(r, ViewPermissionRowInfo.NAME))) {
						listed[0] = true;
						t.getModel().setValueAt(Boolean.TRUE, r, ViewPermissionRowInfo.SELECT);
					}
				// Confirm runs in the same event thread task, right after the tick.
				info.Permission_Confirm_Button_actionPerformed(null);
			}
		});
		assertTrue(listed[0]);
		// SEL_ALL of 1 means READER was granted SELECT on the view.
		assertEquals("1", JdbaTestUt.query("SELECT SEL_ALL FROM SYSAUTHTABLE WHERE GRANTEE = 'READER' "
				+ "AND TABLE_OWNER = 'SYSADM' AND TABLE_NAME = 'VP'"));
	}

	@Test
	public void refusesEmptyOrExistingName() throws Exception {
		// V0 is made with SQL so that its name is already taken when the wizard checks it.
		JdbaTestUt.execute("CREATE VIEW SYSADM.V0 AS SELECT ID FROM SYSADM.T1");
		ViewList list = (ViewList) JdbaTestUt.showFolder(DatabaseTreeNode.VIEW);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "ViewDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		// With the name still empty, Next is off.
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton"));
		JdbaTestUt.type(wizard, "ViewNameField", "V0");
		String warning = JdbaTestUt.message(wizard, "NextButton", "ShowWarningDialog");
		assertTrue(warning, warning.contains("V0"));
		assertTrue(WizardTestUt.find(wizard, "ViewNameField").isShowing());
		JdbaTestUt.click(wizard, "CancelButton");
	}
}
