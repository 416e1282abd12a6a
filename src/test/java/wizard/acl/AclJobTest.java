/*
 * Takes the ACL page of the main window through create, alter and drop, and checks SYSTEM.SYSACL
 * after each step. The class starts the application once, with a user U5, and stops it afterwards.
 * tick and selectRow pick rows by the trimmed text of column 0. Every matching row gets ticked,
 * and the last matching row ends up selected.
 */
package wizard.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.Acl.AclList;
import dalravia.JdbaTestUt;
import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zallalix.WizardTestUt;

/** jdba job A24: an ACL entry made with the Create ACL wizard, its user's order changed with the Alter ACL wizard, dropped. */
public class AclJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("ACLJOB");
		// U5 has to exist so that the wizard's user table lists it.
		JdbaTestUt.execute("GRANT CONNECT TO U5 pw");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	/** Ticks column col of user's row in the wizard's user table as a click does (the release enables Next). */
	private static void tick(Container wizard, final String user, final int col) throws Exception {
		final JTable t = (JTable) WizardTestUt.find(wizard, "AllowUsersTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < t.getRowCount(); r++)
					if (user.equals(String.valueOf(t.getValueAt(r, 0)).trim()))
						t.setValueAt(Boolean.TRUE, r, col);
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
			}
		});
	}

	private static void selectRow(final JTable t, final String user) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < t.getRowCount(); r++)
					if (user.equals(String.valueOf(t.getValueAt(r, 0)).trim()))
						t.setRowSelectionInterval(r, r);
			}
		});
	}

	@Test
	public void createAlterDropAcl() throws Exception {
		AclList list = (AclList) JdbaTestUt.showFolder(DatabaseTreeNode.ACL);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "AccessControlListDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton")); // no user ticked
		// Column 1 of the user table; the catalog row then reads ALLOW.
		tick(wizard, "U5", 1);
		JdbaTestUt.click(wizard, "NextButton");
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton")); // no address
		JdbaTestUt.type(wizard, "IPEditorPane", "192.168.0.0-192.168.0.255");
		JdbaTestUt.click(wizard, "NextButton");
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// A new entry starts at order 0.
		assertEquals("0 192.168.0.0-192.168.0.255 ALLOW",
				JdbaTestUt.query("SELECT ACLORDER || ' ' || ADDRESS || ' ' || PRIVILEGE FROM SYSTEM.SYSACL WHERE USER_NAME = 'U5'"));

		// the page lists it; Alter: U5's order to BLOCK
		JTable acls = (JTable) WizardTestUt.find(list, "ACLsLIstTable");
		selectRow(acls, "U5");
		// selectRow changes nothing when no row matches, so the selection is checked here.
		assertTrue(acls.getSelectedRow() >= 0);
		wizard = JdbaTestUt.open(list, "AlterButton", "AccessControlListDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		// Column 2 this time; the catalog then shows the order going from 0 to 1.
		tick(wizard, "U5", 2);
		JdbaTestUt.click(wizard, "NextButton");
		// This wizard ends from Next, not from Finish.
		assertTrue(JdbaTestUt.message(wizard, "NextButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		assertEquals("1", JdbaTestUt.query("SELECT ACLORDER FROM SYSTEM.SYSACL WHERE USER_NAME = 'U5'"));

		// drop the entry
		selectRow(acls, "U5");
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowOptionsDialog"), "YesButton");
		JdbaTestUt.page(); // the page's drop goes on after the dialog closes
		assertNull(JdbaTestUt.query("SELECT ADDRESS FROM SYSTEM.SYSACL WHERE USER_NAME = 'U5'"));
		// U5's entry was the only one listed, so none remain.
		assertEquals(0, acls.getRowCount());
	}
}
