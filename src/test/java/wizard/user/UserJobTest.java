/*
 * Covers the user life cycle through the server manager: made in a wizard, changed on the user's
 * page, dropped from the Users page. Each step is checked against SYSTEM.SYSAUTHUSER,
 * SYSAUTHMEMBER or SYSAUTHTABLE, and by trying to log in. Wizard panels are reached through their
 * fields and action handlers. Table cells are set on the event thread or through a FEST robot. The
 * row helper finds a table row by the trimmed text in one column.
 */
package wizard.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.User.UserInfo;
import dalravia.User.UserList;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.fest.swing.core.BasicRobot;
import org.fest.swing.core.Robot;
import org.fest.swing.data.TableCell;
import org.fest.swing.fixture.JTableFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import framework.table.cell.DbaTableCellReader;
import framework.table.cell.PermissionObjectRendererCellWriter;
import zallalix.WizardTestUt;

/**
 * jdba job A21: a user made with the Create User wizard (password, RESOURCE, a group), who logs in; on its page a
 * new password, DBA, a permission and leaving the group for another; dropped from the Users page.
 */
public class UserJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("USERJOB");
		// G1 is the group the wizard's Add All puts the user in, and it is also a name the user
		// wizard must refuse.
		JdbaTestUt.execute("CREATE GROUP G1");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	/** Row of the table whose column col shows text; -1 when none. */
	static int row(JTable t, int col, String text) {
		// Returns the first match. String.valueOf makes null cells comparable, and trim drops
		// padding; for example, a cell "G1  " matches "G1".
		for (int r = 0; r < t.getRowCount(); r++)
			if (text.equals(String.valueOf(t.getValueAt(r, col)).trim()))
				return r;
		return -1;
	}

	@Test
	public void createLoginChangeGrantDropUser() throws Exception {
		UserList list = (UserList) JdbaTestUt.showFolder(DatabaseTreeNode.USER);
		final Dialog wizard = JdbaTestUt.open(list, "CreateButton", "UserDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		JdbaTestUt.type(wizard, "UserNameField", "U1");
		JdbaTestUt.type(wizard, "PasswordField", "pw1");
		JdbaTestUt.click(wizard, "NextButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first Panel_user3 in the wizard is the role page, and its RESOURCE box is
				// ticked on the event thread.
				WizardTestUt.findAll(wizard, Panel_user3.class).get(0).resource_CheckBox.setSelected(true);
			}
		});
		JdbaTestUt.click(wizard, "NextButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Panel_user4 groups = WizardTestUt.findAll(wizard, Panel_user4.class).get(0);
				// The group page's handler is called directly, with no event.
				groups.Add_All_Button_actionPerformed(null);
			}
		});
		JdbaTestUt.click(wizard, "NextButton");
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		assertEquals("1", JdbaTestUt.query("SELECT RESOURCE FROM SYSTEM.SYSAUTHUSER WHERE USER_NAME = 'U1'"));
		// G2 is made only after the wizard, so Add All could not have added U1 to it.
		assertEquals("G1", JdbaTestUt.query("SELECT GROUP_NAME FROM SYSTEM.SYSAUTHMEMBER WHERE MEMBER_NAME = 'U1'"));
		assertTrue(JdbaTestUt.canLogin("U1", "pw1"));

		// its page: a new password (the old one no longer logs in)
		JdbaTestUt.execute("CREATE GROUP G2");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbFrame.frame.treePanel.openUserTree("U1");
			}
		});
		final UserInfo info = (UserInfo) JdbaTestUt.page();
		// The first cell of the schema table shows the user's name.
		assertEquals("U1", ((JTable) WizardTestUt.find(info, "UserSchemaTable")).getValueAt(0, 0));
		Dialog pw = JdbaTestUt.open(info, "PasswordButton", "PasswordDialog");
		JdbaTestUt.type(pw, "NewPasswordField", "pw2");
		JdbaTestUt.type(pw, "ConfirmPasswordField", "pw2");
		assertTrue(JdbaTestUt.message(pw, "OKButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(pw));
		// The old password is refused and the new one accepted, which shows the change took
		// effect.
		assertFalse(JdbaTestUt.canLogin("U1", "pw1"));
		assertTrue(JdbaTestUt.canLogin("U1", "pw2"));

		// permission tab: SELECT on SYSADM.T1 (the row found by its object's name)
		final Container perms = (Container) info.getComponentAt(1);
		JdbaTestUt.click(perms, "ModifyButton");
		// A robot over the current window tree lets FEST edit the permission cell like a user
		// would.
		Robot robot = BasicRobot.robotWithCurrentAwtHierarchy();
		JTableFixture t = new JTableFixture(robot, (JTable) WizardTestUt.find(perms, "UserPermissionTable"));
		t.cellReader(new DbaTableCellReader()).cellWriter(new PermissionObjectRendererCellWriter(robot));
		// cell("SYSADM.T1") finds the row by the text the reader gives for it; column 1 of that
		// row is the SELECT flag checked below.
		t.enterValue(TableCell.row(t.cell("SYSADM.T1").row).column(1), "true");
		// Releases the robot but leaves the windows open for the rest of the test.
		robot.cleanUpWithoutDisposingWindows();
		JdbaTestUt.click(perms, "ConfirmButton");
		assertEquals("1", JdbaTestUt.query("SELECT SEL_ALL FROM SYSTEM.SYSAUTHTABLE WHERE GRANTEE = 'U1' AND TABLE_NAME = 'T1'"));

		// properties tab: in G1, not in G2; DBA, out of group G1, into G2
		final Container props = (Container) info.getComponentAt(0);
		JdbaTestUt.click(props, "ModifyButton");
		final JTable groups = (JTable) WizardTestUt.find(props, "UserPropertiesTable");
		// Column 1 of the properties table holds each group's membership as a Boolean.
		assertEquals(Boolean.TRUE, groups.getValueAt(row(groups, 0, "G1"), 1));
		assertEquals(Boolean.FALSE, groups.getValueAt(row(groups, 0, "G2"), 1));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JCheckBox) WizardTestUt.find(props, "DBACheckBox")).setSelected(true);
				// The check box and both memberships are changed together on the event thread,
				// before Confirm.
				groups.setValueAt(Boolean.FALSE, row(groups, 0, "G1"), 1);
				groups.setValueAt(Boolean.TRUE, row(groups, 0, "G2"), 1);
			}
		});
		JdbaTestUt.click(props, "ConfirmButton");
		assertEquals("1", JdbaTestUt.query("SELECT DBA FROM SYSTEM.SYSAUTHUSER WHERE USER_NAME = 'U1'"));
		// After the move, U1 has a single membership row, in G2.
		assertEquals("G2", JdbaTestUt.query("SELECT GROUP_NAME FROM SYSTEM.SYSAUTHMEMBER WHERE MEMBER_NAME = 'U1'"));

		// drop it from the Users page
		list = (UserList) JdbaTestUt.showFolder(DatabaseTreeNode.USER);
		final JTable users = (JTable) WizardTestUt.find(list, "UsersListTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// U1 must be listed, since row gives -1 when it is not.
				int r = row(users, 0, "U1");
				users.setRowSelectionInterval(r, r);
			}
		});
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowDropOptionsDialog"), "YesButton");
		JdbaTestUt.page(); // the page's drop goes on after the dialog closes
		assertNull(JdbaTestUt.query("SELECT USER_NAME FROM SYSTEM.SYSAUTHUSER WHERE USER_NAME = 'U1'"));
		// After the drop, the last password no longer logs in either.
		assertFalse(JdbaTestUt.canLogin("U1", "pw2"));
	}

	@Test
	public void refusesEmptyOrExistingName() throws Exception {
		UserList list = (UserList) JdbaTestUt.showFolder(DatabaseTreeNode.USER);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "UserDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton"));
		// G1 is a group name, not a user, yet the wizard still refuses it.
		JdbaTestUt.type(wizard, "UserNameField", "G1");
		String warning = JdbaTestUt.message(wizard, "NextButton", "ShowWarningDialog");
		assertTrue(warning, warning.contains("G1"));
		// SYSADM is an existing user and is refused the same way.
		JdbaTestUt.type(wizard, "UserNameField", "SYSADM");
		warning = JdbaTestUt.message(wizard, "NextButton", "ShowWarningDialog");
		assertTrue(warning, warning.contains("SYSADM"));
		assertTrue(WizardTestUt.find(wizard, "UserNameField").isShowing());
		JdbaTestUt.click(wizard, "CancelButton");
	}
}
