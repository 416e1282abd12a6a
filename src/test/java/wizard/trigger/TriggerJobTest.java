/*
 * Drives the Create Trigger wizard, a trigger's own page and the Triggers folder page, and checks
 * each step in SYSTEM.SYSTRIGGER. namePage opens the wizard and fills its name page. The tests
 * then either finish the wizard or check that a bad name is refused. Both tests share one test
 * database, in which setUp adds the log table the triggers' actions insert into.
 */
package wizard.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;
import dalravia.TableNameObject;
import dalravia.Trigger.TriggerInfo;
import dalravia.Trigger.TriggerList;
import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Dialog;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zallalix.WizardTestUt;

/** jdba job A12: a trigger made with the Create Trigger wizard, disabled and enabled on its page, dropped. */
public class TriggerJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("TRIGJOB");
		// Both tests' trigger actions insert into or delete from T1LOG, so it must exist before
		// either trigger is made.
		JdbaTestUt.execute("CREATE TABLE SYSADM.T1LOG (ID INT)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	/** Opens the wizard from the Triggers page and fills its name page: table SYSADM.T1, trigger name. */
	private static Dialog namePage(String name) throws Exception {
		TriggerList list = (TriggerList) JdbaTestUt.showFolder(DatabaseTreeNode.TRIGGER);
		final Dialog wizard = JdbaTestUt.open(list, "CreateButton", "TriggerDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		// The combo is searched and set on the event thread. Matching both owner and name picks
		// SYSADM.T1 only, or the last such item if there are several.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JComboBox tables = (JComboBox) WizardTestUt.find(wizard, "TableNameComboBox");
				for (int i = 0; i < tables.getItemCount(); i++) {
					TableNameObject t = (TableNameObject) tables.getItemAt(i);
					if (t.owner.equals("SYSADM") && t.name.equals("T1"))
						tables.setSelectedIndex(i);
				}
			}
		});
		// The name is typed as given. The empty name from refusesEmptyOrExistingName leaves Next
		// disabled.
		JdbaTestUt.type(wizard, "TriggerNameField", name);
		return wizard;
	}

	@Test
	public void createDisableEnableDropTrigger() throws Exception {
		Dialog wizard = namePage("TR1");
		JdbaTestUt.click(wizard, "NextButton"); // time / event / type: before insert for each statement
		JdbaTestUt.click(wizard, "NextButton"); // action
		((JEditorPane) WizardTestUt.find(wizard, "TriggerActionScriptEditorPane")).setText("INSERT INTO SYSADM.T1LOG VALUES (1)");
		JdbaTestUt.click(wizard, "NextButton");
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// A STATUS of 1 is the value the loop below pairs with a ticked Enable box.
		assertEquals("1", JdbaTestUt.query("SELECT STATUS FROM SYSTEM.SYSTRIGGER WHERE TBOWNER = 'SYSADM' AND TBNAME = 'T1' AND TRIGNAME = 'TR1'"));

		// its page: untick Enable and confirm, then tick it again
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The tree is opened on the event thread, and page() afterwards gives the
				// trigger's page.
				DbFrame.frame.treePanel.openTriggerTree("SYSADM", "T1", "TR1");
			}
		});
		TriggerInfo info = (TriggerInfo) JdbaTestUt.page();
		// The order 0 then 1 disables the trigger first and then enables it again, so it ends as
		// it was created.
		for (String status : new String[] { "0", "1" }) {
			JdbaTestUt.click(info, "ModifyButton");
			// The first check box found depth first, in component order, is taken as Enable. It is
			// ticked only when the target status is 1.
			WizardTestUt.findAll(info, JCheckBox.class).get(0).setSelected(status.equals("1"));
			assertTrue(JdbaTestUt.message(info, "ConfirmButton", "ShowInformationDialog").length() > 0);
			// The status read back must match the box just set.
			assertEquals(status, JdbaTestUt.query("SELECT STATUS FROM SYSTEM.SYSTRIGGER WHERE TRIGNAME = 'TR1'"));
		}

		// drop it from the Triggers page
		TriggerList list = (TriggerList) JdbaTestUt.showFolder(DatabaseTreeNode.TRIGGER);
		final JTable table = (JTable) WizardTestUt.find(list, "TriggersListTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < table.getRowCount(); r++)
					if ("TR1".equals(String.valueOf(table.getValueAt(r, 2)).trim()))
						table.setRowSelectionInterval(r, r);
			}
		});
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowOptionsDialog"), "YesButton");
		// A short pause lets the drop finish before the catalog is read.
		Thread.sleep(300);
		assertNull(JdbaTestUt.query("SELECT TRIGNAME FROM SYSTEM.SYSTRIGGER WHERE TRIGNAME = 'TR1'"));
	}

	@Test
	public void refusesEmptyOrExistingName() throws Exception {
		// TR0 exists before the wizard opens, so its name is already taken.
		JdbaTestUt.execute("CREATE TRIGGER TR0 AFTER DELETE ON SYSADM.T1 FOR EACH STATEMENT (DELETE FROM SYSADM.T1LOG)");
		Dialog wizard = namePage("");
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton"));
		JdbaTestUt.type(wizard, "TriggerNameField", "TR0");
		// Clicking Next with a taken name shows a warning that names it, instead of moving on.
		String warning = JdbaTestUt.message(wizard, "NextButton", "ShowWarningDialog");
		assertTrue(warning, warning.contains("TR0"));
		JdbaTestUt.click(wizard, "CancelButton");
	}
}
