/*
 * Drives the text index folder pages and wizards against a test database, then checks the results
 * in the catalog table SYSTEM.SYSTEXTINDEX. Each test opens a wizard from a folder page and steps
 * through it by clicking buttons found by component name. It then checks the generated SQL, the
 * message shown on Finish and the catalog rows afterwards. The helpers chooseT1 and select change
 * Swing components on the event thread and wait for that to finish before the test goes on; count
 * reads the catalog. One database session is started for the class and stopped after all its
 * tests.
 */
package wizard.tidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalravia.JdbaTestUt;
import dalravia.TableNameObject;
import dalravia.TextIndex.TextIndexList;
import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zallalix.WizardTestUt;

/** jdba job A10: text indexes and IVF text indexes made with their wizards from the folder pages, rebuilt, dropped. */
public class TextIndexJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("TIDXJOB");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	/** Chooses table T1 in the wizard page's table combo box. */
	static void chooseT1(Container wizard) throws Exception {
		// The loop runs on the event thread and waits, so the selection is in place before the
		// caller clicks on. It does not stop at the first match, so the last item named T1 wins.
		// When nothing matches, the selection is left as it was. Only the name is compared, not
		// the owner.
		final JComboBox tables = (JComboBox) WizardTestUt.find(wizard, "TableNameComboBox");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tables.getItemCount(); i++)
					if ("T1".equals(((TableNameObject) tables.getItemAt(i)).name))
						tables.setSelectedIndex(i);
			}
		});
	}

	/** Selects the row of the named index in the page's list. */
	static void select(Container page, final String name) throws Exception {
		final JTable table = (JTable) WizardTestUt.find(page, "TextIndexesListTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Column 2 holds the index name, compared exactly without trimming.
				for (int r = 0; r < table.getRowCount(); r++)
					if (name.equals(table.getValueAt(r, 2)))
						table.setRowSelectionInterval(r, r);
			}
		});
		// Read after invokeAndWait has returned, so the selection made on the event thread is
		// visible here; -1 means no row had the name.
		assertTrue(name + " not listed", table.getSelectedRow() >= 0);
	}

	static String count(String name, String type) throws Exception {
		// Returns the row count as text. For example, count("TI1", "SIGNATURE") gives "1" once the
		// wizard has made the index and "0" after the drop. Both arguments are pasted between
		// single quotes in the statement.
		return JdbaTestUt.query("SELECT COUNT(*) FROM SYSTEM.SYSTEXTINDEX WHERE TABLE_NAME = 'T1' AND TEXTINDEX_NAME = '"
				+ name + "' AND TEXTINDEX_TYPE = '" + type + "'");
	}

	@Test(timeout = 60000)
	public void createRebuildDropTextIndex() throws Exception {
		TextIndexList list = (TextIndexList) JdbaTestUt.showFolder(DatabaseTreeNode.TEXTINDEX);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "SignatureTextIndexDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		chooseT1(wizard);
		JdbaTestUt.type(wizard, "TextIndexNameField", "TI1");
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton")); // no column chosen yet
		JdbaTestUt.click(wizard, "AddAllButton"); // NAME, NOTE
		JdbaTestUt.click(wizard, "NextButton");
		// The page after the column page shows the statement Finish will run, so it is checked
		// before Finish.
		String sql = ((JEditorPane) WizardTestUt.find(wizard, "SqlTextPane")).getText();
		assertTrue(sql, sql.contains("TI1") && sql.contains("NAME") && sql.contains("NOTE"));
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// An index made by this wizard is recorded with type SIGNATURE.
		assertEquals("1", count("TI1", "SIGNATURE"));

		// rebuild (full): built again from the rows as they are now; drop it from the page, where it is listed now
		JdbaTestUt.execute("UPDATE T1 SET NOTE = 'changed row' WHERE ID = 2");
		// The folder is shown again so that its list holds TI1, which was made after the list was
		// first shown.
		list = (TextIndexList) JdbaTestUt.showFolder(DatabaseTreeNode.TEXTINDEX);
		select(list, "TI1");
		Dialog rebuild = JdbaTestUt.open(list, "RebuildButton", "RebuildTextIndexDialog");
		assertTrue(JdbaTestUt.message(rebuild, "OKButton", "ShowInformationDialog").length() > 0);
		// DISTINCT with ORDER BY WORD lists each word once, in ascending order, separated by
		// single spaces. That puts "changed" first, and its presence shows that the rebuild read
		// row 2 after the update.
		assertEquals("changed first one row two", JdbaTestUt.query("SELECT LISTAGG(DISTINCT WORD, ' ') WITHIN GROUP "
				+ "(ORDER BY WORD) FROM SYSTEM.DMTEXTWORD WHERE TEXTINDEX_NAME = 'TI1'"));
		// open returns the confirmation dialog that Drop shows, and its Yes button carries out the
		// drop.
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowOptionsDialog"), "YesButton");
		// A short pause gives the drop time to reach the catalog before the count is read.
		Thread.sleep(300);
		assertEquals("0", count("TI1", "SIGNATURE"));
	}

	@Test(timeout = 60000)
	public void createDropIvfTextIndex() throws Exception {
		// The IVF folder opens a different wizard. In it the name has its own page before the
		// column page, and a storage page follows the columns.
		TextIndexList list = (TextIndexList) JdbaTestUt.showFolder(DatabaseTreeNode.IVFTEXTINDEX);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "IVFTextIndexDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		chooseT1(wizard);
		JdbaTestUt.type(wizard, "IVFTextIndexNameField", "IVF1");
		JdbaTestUt.click(wizard, "NextButton");
		JdbaTestUt.click(wizard, "AddAllButton");
		JdbaTestUt.click(wizard, "NextButton");
		JdbaTestUt.click(wizard, "NextButton"); // storage: none
		String sql = ((JEditorPane) WizardTestUt.find(wizard, "SqlTextPane")).getText();
		// Only the start of the statement is checked for this wizard.
		assertTrue(sql, sql.startsWith("CREATE IVF TEXT INDEX"));
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// IVF indexes share the catalog table with SIGNATURE ones and are told apart by type.
		assertEquals("1", count("IVF1", "IVF"));

		list = (TextIndexList) JdbaTestUt.showFolder(DatabaseTreeNode.IVFTEXTINDEX);
		select(list, "IVF1");
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowOptionsDialog"), "YesButton");
		Thread.sleep(300);
		assertEquals("0", count("IVF1", "IVF"));
	}

	@Test(timeout = 60000)
	public void refusesEmptyOrExistingName() throws Exception {
		// TI0 is made directly with SQL, so its name already exists when the wizard checks it.
		JdbaTestUt.execute("CREATE TEXT INDEX TI0 ON SYSADM.T1 (NAME)");
		TextIndexList list = (TextIndexList) JdbaTestUt.showFolder(DatabaseTreeNode.TEXTINDEX);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "SignatureTextIndexDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		chooseT1(wizard);
		JdbaTestUt.click(wizard, "AddAllButton");
		// Columns are chosen but the name is still empty, so Next stays off.
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton"));
		JdbaTestUt.type(wizard, "TextIndexNameField", "TI0");
		String warning = JdbaTestUt.message(wizard, "NextButton", "ShowWarningDialog");
		assertTrue(warning, warning.contains("TI0"));
		// A name field that is still showing means the wizard stayed on its name page after the
		// warning.
		assertTrue(WizardTestUt.find(wizard, "TextIndexNameField").isShowing());
		JdbaTestUt.click(wizard, "CancelButton");
		assertTrue(JdbaTestUt.closed(wizard));
	}
}
