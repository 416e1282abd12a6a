/*
 * Runs the Groups page of the main window. One test makes group G1 with the wizard, with G0 and U2
 * as members, changes its members and a table permission on its own page, then drops it. A second
 * test has the wizard refuse existing names. The class starts the application once with users U2
 * and U3 and group G0, and each step is checked against the SYSTEM catalog tables. row finds table
 * rows by trimmed text, and members reads G1's member list as one sorted, comma-joined string.
 */
package wizard.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.Group.GroupInfo;
import dalravia.Group.GroupList;
import dalravia.JdbaTestUt;
import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zallalix.WizardTestUt;

/** jdba job A22: a group made with the Create Group wizard with a user and a group as members, changed on its page, dropped. */
public class GroupJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("GROUPJOB");
		JdbaTestUt.execute("GRANT CONNECT TO U2 pw");
		JdbaTestUt.execute("GRANT CONNECT TO U3 pw");
		JdbaTestUt.execute("CREATE GROUP G0");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	/**
	 * Returns the first row whose cell in col, trimmed, equals text, or -1 when none does.
	 */
	static int row(JTable t, int col, String text) {
		for (int r = 0; r < t.getRowCount(); r++)
			if (text.equals(String.valueOf(t.getValueAt(r, col)).trim()))
				return r;
		return -1;
	}

	private static String members() throws Exception {
		// Sorted by name, so the expected strings follow that order.
		return JdbaTestUt.query("SELECT GROUP_CONCAT(MEMBER_NAME ORDER BY MEMBER_NAME) FROM SYSTEM.SYSAUTHMEMBER WHERE GROUP_NAME = 'G1'");
	}

	@Test
	public void createChangeDropGroup() throws Exception {
		GroupList list = (GroupList) JdbaTestUt.showFolder(DatabaseTreeNode.GROUP);
		final Dialog wizard = JdbaTestUt.open(list, "CreateButton", "GroupDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		JdbaTestUt.type(wizard, "GroupNameField", "G1");
		JdbaTestUt.click(wizard, "NextButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Panel_group3 page = WizardTestUt.findAll(wizard, Panel_group3.class).get(0);
				JList from = WizardTestUt.findAll(page, JList.class).get(0);
				ListModel m = from.getModel();
				// Entries read "( User ) name" or "( Group ) name". addSelectionInterval adds to
				// the selection, so G0 and U2 are both selected before Add moves them.
				for (int i = m.getSize() - 1; i >= 0; i--)
					if (m.getElementAt(i).toString().matches("\\( (Group|User) \\) (G0|U2)"))
						from.addSelectionInterval(i, i);
				page.Add_Button_actionPerformed(null);
			}
		});
		JdbaTestUt.click(wizard, "NextButton");
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// The user and the group are both stored as members.
		assertEquals("G0,U2", members());

		// its page: U3 in, U2 out; SELECT on SYSADM.T1
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbFrame.frame.treePanel.openGroupTree("G1");
			}
		});
		GroupInfo info = (GroupInfo) JdbaTestUt.page();
		// The group page holds properties at index 0 and permissions at index 1.
		final Container props = (Container) info.getComponentAt(0);
		JdbaTestUt.click(props, "ModifyButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = (JTable) WizardTestUt.find(props, "GroupPropertiesTable");
				// Column 2 is the member tick; U3 goes in and U2 comes out with one confirm.
				t.setValueAt(Boolean.TRUE, row(t, 0, "U3"), 2);
				t.setValueAt(Boolean.FALSE, row(t, 0, "U2"), 2);
			}
		});
		JdbaTestUt.click(props, "ConfirmButton");
		assertEquals("G0,U3", members());
		final Container perms = (Container) info.getComponentAt(1);
		JdbaTestUt.click(perms, "ModifyButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = (JTable) WizardTestUt.find(perms, "GroupPermissionTable");
				// Column 1 of the table's row grants SELECT, stored as SEL_ALL 1.
				t.setValueAt(Boolean.TRUE, row(t, 0, "SYSADM.T1"), 1);
			}
		});
		JdbaTestUt.click(perms, "ConfirmButton");
		assertEquals("1", JdbaTestUt.query("SELECT SEL_ALL FROM SYSTEM.SYSAUTHTABLE WHERE GRANTEE = 'G1' AND TABLE_NAME = 'T1'"));

		// drop it from the Groups page
		list = (GroupList) JdbaTestUt.showFolder(DatabaseTreeNode.GROUP);
		final JTable groups = (JTable) WizardTestUt.find(list, "GroupsListTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Column 1 holds the group name on the Groups list.
				int r = row(groups, 1, "G1");
				groups.setRowSelectionInterval(r, r);
			}
		});
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowOptionsDialog"), "YesButton");
		JdbaTestUt.page(); // the page's drop goes on after the dialog closes
		assertNull(JdbaTestUt.query("SELECT GROUP_NAME FROM SYSTEM.SYSAUTHGROUP WHERE GROUP_NAME = 'G1'"));
	}

	@Test
	public void refusesEmptyOrExistingName() throws Exception {
		GroupList list = (GroupList) JdbaTestUt.showFolder(DatabaseTreeNode.GROUP);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "GroupDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton"));
		// The wizard refuses a user's name as well as an existing group's name, and each warning
		// names it.
		for (String name : new String[] { "G0", "U2" }) {
			JdbaTestUt.type(wizard, "GroupNameField", name);
			String warning = JdbaTestUt.message(wizard, "NextButton", "ShowWarningDialog");
			assertTrue(warning, warning.contains(name));
		}
		// After the warnings, the wizard stays on the name page.
		assertTrue(WizardTestUt.find(wizard, "GroupNameField").isShowing());
		JdbaTestUt.click(wizard, "CancelButton");
	}
}
