/*
 * Tests the schema page of the running jdba GUI through JdbaTestUt, against a database that is
 * started once for the class and stopped after it. The first test creates a schema owned by a
 * second user through the wizard and checks both the generated SQL and the catalog. It then adds a
 * table to the schema, so a RESTRICT drop must be refused, and a CASCADE drop must remove the
 * schema and its table. The second test checks that Finish starts disabled and that a name already
 * in use brings a warning while the wizard stays open.
 */
package wizard.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.JdbaTestUt;
import dalravia.Schema.SchemaList;
import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zallalix.WizardTestUt;

/** jdba job A23: a schema made with the Create Schema wizard for another user, listed, dropped (RESTRICT refused while it holds a table). */
public class SchemaJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("SCHEMAJOB");
		// U4 must exist before createListDropSchema picks it as the schema's authorization.
		JdbaTestUt.execute("GRANT CONNECT TO U4 pw");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	/** Selects the row of schema name on the Schemas page. */
	private static void select(final JTable t, final String name) throws Exception {
		// Runs on the event thread and waits, so the selection is set before the caller asserts on
		// it. Cells are compared through String.valueOf and trimmed, so padded names still match.
		// If several rows match, the last one stays selected; if none matches, the selection is
		// left as it was.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(String.valueOf(t.getValueAt(r, 0)).trim()))
						t.setRowSelectionInterval(r, r);
			}
		});
	}

	@Test
	public void createListDropSchema() throws Exception {
		SchemaList list = (SchemaList) JdbaTestUt.showFolder(DatabaseTreeNode.SCHEMA);
		final Dialog wizard = JdbaTestUt.open(list, "CreateButton", "SchemaDialogWizard");
		JdbaTestUt.type(wizard, "SchemaNameField", "S1");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JComboBox) WizardTestUt.find(wizard, "AuthorizationComboBox")).setSelectedItem("U4");
			}
		});
		// The pane holds the statement built from the typed name and the chosen owner, and the
		// expected text must match it exactly.
		String sql = ((JEditorPane) WizardTestUt.find(wizard, "SqlTextPane")).getText();
		assertEquals("CREATE SCHEMA S1 AUTHORIZATION U4", sql);
		// message presses Finish and returns the text of the information dialog; non-empty text
		// means the create went through.
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// Checks the owner in the catalog, not only in the SQL text.
		assertEquals("U4", JdbaTestUt.query("SELECT SCHEMA_OWNER FROM SYSTEM.SYSSCHEMA WHERE SCHEMA_NAME = 'S1'"));
		JTable schemas = (JTable) WizardTestUt.find(list, "SchemasListTable");
		select(schemas, "S1");
		// The Drop button acts on this selected row.
		assertTrue(schemas.getSelectedRow() >= 0);

		// a table in it: RESTRICT is refused, CASCADE drops both
		JdbaTestUt.execute("CREATE TABLE S1.TS (ID INT)");
		// The table exists now, so the RESTRICT drop that follows must end in an error dialog.
		Dialog drop = JdbaTestUt.open(list, "DropButton", "ShowDropOptionsDialog");
		JdbaTestUt.click(drop, "RestrictRadioButton");
		assertTrue(JdbaTestUt.message(drop, "YesButton", "ShowErrorDialog").length() > 0);
		// After the refused drop, the schema must still be in the catalog.
		assertEquals("S1", JdbaTestUt.query("SELECT SCHEMA_NAME FROM SYSTEM.SYSSCHEMA WHERE SCHEMA_NAME = 'S1'"));
		// The row is selected again so the second Drop acts on S1.
		select(schemas, "S1");
		drop = JdbaTestUt.open(list, "DropButton", "ShowDropOptionsDialog");
		JdbaTestUt.click(drop, "CascadeRadioButton");
		JdbaTestUt.click(drop, "YesButton");
		JdbaTestUt.page(); // the page's drop goes on after the dialog closes
		// query returns null when no row matches, so both checks mean the schema and its table are
		// gone.
		assertNull(JdbaTestUt.query("SELECT SCHEMA_NAME FROM SYSTEM.SYSSCHEMA WHERE SCHEMA_NAME = 'S1'"));
		assertNull(JdbaTestUt.query("SELECT TABLE_NAME FROM SYSTEM.SYSTABLE WHERE TABLE_OWNER = 'S1'"));
	}

	@Test
	public void refusesEmptyOrExistingName() throws Exception {
		SchemaList list = (SchemaList) JdbaTestUt.showFolder(DatabaseTreeNode.SCHEMA);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "SchemaDialogWizard");
		// With the name field still empty, Finish is disabled.
		assertFalse(JdbaTestUt.enabled(wizard, "FinishButton"));
		// The test expects this name to exist already, so Finish must bring a warning that names
		// it.
		JdbaTestUt.type(wizard, "SchemaNameField", "SYSADM");
		String warning = JdbaTestUt.message(wizard, "FinishButton", "ShowWarningDialog");
		assertTrue(warning, warning.contains("SYSADM"));
		// The refusal leaves the wizard open for another name.
		assertTrue(wizard.isShowing());
		JdbaTestUt.click(wizard, "CancelButton");
	}
}
