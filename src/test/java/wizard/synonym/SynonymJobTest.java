/*
 * Tests the Synonyms page through JdbaTestUt, against one database started for the class.
 * createUseDrop runs the whole job for a given object and synonym name. It walks the Create
 * Synonym wizard and picks the object from its combo. It checks the generated SQL, finishes,
 * counts rows through the synonym, and checks that the Views page does not list it. Then it drops
 * the synonym from the Synonyms page and checks that both the catalog row and the name are gone.
 * The tests expect SYSADM.T1 to be there with two rows. The view case first builds V1 over T1, and
 * the refusal case creates S0 by SQL so the wizard meets an existing name.
 */
package wizard.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.JdbaTestUt;
import dalravia.Synonym.SynonymList;
import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Container;
import java.awt.Dialog;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zallalix.WizardTestUt;

/** jdba job A20: a synonym of a table made with the Create Synonym wizard from the Synonyms page, used, dropped. */
public class SynonymJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("SYNONYMJOB");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	/** Clicks the wizard's Next button (it has no name before it turns into Finish). */
	static void next(final Dialog wizard) throws Exception {
		// Next is reached through the Wizard_synonym field, because it has no component name to
		// search by. invokeAndWait lets the step change finish before the caller looks for the
		// next page's fields.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((Wizard_synonym) wizard).Next_Button.doClick();
			}
		});
	}

	@Test(timeout = 60000)
	public void createUseDropSynonym() throws Exception {
		createUseDrop("T1", "S1");
	}

	/** A synonym of a view answers as the view, is no view of its own, and goes when dropped. */
	@Test(timeout = 60000)
	public void createUseDropSynonymOfView() throws Exception {
		// V1 takes every row of T1, so the count through its synonym is the same 2 as for the
		// table.
		JdbaTestUt.execute("CREATE VIEW SYSADM.V1 AS SELECT ID, NAME FROM SYSADM.T1");
		createUseDrop("V1", "SV");
	}

	/** Synonym name of object made with the wizard, counted through, not on the Views page, dropped from its page. */
	static void createUseDrop(final String object, final String name) throws Exception {
		SynonymList list = (SynonymList) JdbaTestUt.showFolder(DatabaseTreeNode.SYNONYM);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "SynonymDialogWizard");
		// The first Next leaves the opening page for the one that holds the name field and the
		// object combo.
		next(wizard);
		JdbaTestUt.type(wizard, "SynonymNameField", name);
		final JComboBox objects = (JComboBox) WizardTestUt.find(wizard, "TableViewComboBoxName");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Items are matched by the suffix "." plus the object, so "V1" matches an item
				// such as "SYSADM.V1". The last match wins.
				for (int i = 0; i < objects.getItemCount(); i++)
					if (objects.getItemAt(i).toString().endsWith("." + object))
						objects.setSelectedIndex(i);
			}
		});
		next(wizard);
		// The third panel's editor pane shows the statement the wizard will run.
		String sql = WizardTestUt.findAll(wizard, Panel_synonym3.class).get(0).jEditorPane1.getText();
		// The synonym name must appear in double quotes and the object name anywhere in the text.
		assertTrue(sql, sql.contains("\"" + name + "\"") && sql.contains(object));
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// The count goes through the synonym, so it only works if the synonym reaches T1's rows,
		// directly or through V1.
		assertEquals("2", JdbaTestUt.query("SELECT COUNT(*) FROM " + name));
		Container page = (Container) JdbaTestUt.showFolder(DatabaseTreeNode.VIEW);
		JTable views = (JTable) WizardTestUt.find(page, "ViewsTable");
		// Column 1 of the Views table holds the view name. A synonym of a view must not be listed
		// there.
		for (int r = 0; r < views.getRowCount(); r++)
			assertFalse(name.equals(String.valueOf(views.getValueAt(r, 1)).trim()));

		// drop it from the Synonyms page, where it is listed now
		list = (SynonymList) JdbaTestUt.showFolder(DatabaseTreeNode.SYNONYM);
		final JTable synonyms = (JTable) WizardTestUt.find(list, "SynonymsListTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < synonyms.getRowCount(); r++)
					if (name.equals(synonyms.getValueAt(r, 0)))
						synonyms.setRowSelectionInterval(r, r);
			}
		});
		assertTrue(synonyms.getSelectedRow() >= 0);
		// open presses Drop and returns the options dialog, and Yes confirms the drop.
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowOptionsDialog"), "YesButton");
		// The short fixed wait gives the drop time to reach the database before the catalog is
		// read.
		Thread.sleep(300);
		assertNull(JdbaTestUt.query("SELECT SNAME FROM SYSTEM.SYSSYNONYM WHERE SNAME = '" + name + "'"));
		// A query through a dropped synonym must throw SQLException. Reaching the assert fails the
		// test with the message.
		try {
			JdbaTestUt.query("SELECT COUNT(*) FROM " + name);
			assertTrue(name + " still usable", false);
		} catch (SQLException expected) {
		}
	}

	@Test(timeout = 60000)
	public void refusesEmptyOrExistingName() throws Exception {
		// S0 is created by plain SQL, so it already exists when the wizard checks the name.
		JdbaTestUt.execute("CREATE SYNONYM S0 FOR SYSADM.T1");
		SynonymList list = (SynonymList) JdbaTestUt.showFolder(DatabaseTreeNode.SYNONYM);
		final Dialog wizard = JdbaTestUt.open(list, "CreateButton", "SynonymDialogWizard");
		next(wizard);
		// On the name page, Next stays disabled while the name is empty.
		assertFalse(((Wizard_synonym) wizard).Next_Button.isEnabled());
		JdbaTestUt.type(wizard, "SynonymNameField", "S0");
		// invokeLater, not invokeAndWait: if the warning dialog is modal, invokeAndWait would keep
		// the test thread waiting until the dialog closed, and nothing would close it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((Wizard_synonym) wizard).Next_Button.doClick();
			}
		});
		// Waits for the dialog named ShowWarningDialog (limit of 10 in WizardTestUt's units),
		// closes it and returns its text.
		String warning = WizardTestUt.closeMessage(WizardTestUt.waitForDialog("ShowWarningDialog", 10));
		assertTrue(warning, warning.contains("S0"));
		// The name field is still showing, so the wizard stayed on the name page.
		assertTrue(WizardTestUt.find(wizard, "SynonymNameField").isShowing());
		JdbaTestUt.click(wizard, "CancelButton");
		assertTrue(JdbaTestUt.closed(wizard));
	}
}
