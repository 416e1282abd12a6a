/*
 * Runs the Domains page of the main window. One test makes a domain with the wizard, checks its
 * SQL, SYSTEM.SYSDOMAIN and a column that uses it, then drops it from the page. A second test has
 * the wizard refuse an empty name and an existing one. The class starts the application once, so
 * both tests share a database and use different domain names. Each test fails after 60 seconds.
 */
package wizard.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.Domain.DomainList;
import dalravia.JdbaTestUt;
import dalravia.TreeNode.DatabaseTreeNode;

import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zallalix.WizardTestUt;

/**
 * jdba job A19: a domain made with the Create Domain wizard from the Domains page, used by a column, listed with its
 * type and size, dropped.
 */
public class DomainJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		JdbaTestUt.start("DOMAINJOB");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		JdbaTestUt.stop();
	}

	@Test(timeout = 60000)
	public void createUseDropDomain() throws Exception {
		DomainList list = (DomainList) JdbaTestUt.showFolder(DatabaseTreeNode.DOMAIN);
		final Dialog wizard = JdbaTestUt.open(list, "CreateButton", "DomainDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		JdbaTestUt.type(wizard, "DomainNameField", "D1");
		final JComboBox types = (JComboBox) WizardTestUt.find(wizard, "TypesComboBox");
		// Type, precision and default are set directly on the second page's fields, all in one
		// event-thread task.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				types.setSelectedItem("varchar");
				Panel_domain2 p = WizardTestUt.findAll(wizard, Panel_domain2.class).get(0);
				p.precision_TextField.setText("20");
				p.default_TextField.setText("none");
			}
		});
		JdbaTestUt.click(wizard, "NextButton");
		String sql = WizardTestUt.findAll(wizard, Panel_domain3.class).get(0).jEditorPane1.getText();
		// The preview holds the length from the precision field and the default quoted as a
		// string.
		assertTrue(sql, sql.contains("varchar(20)") && sql.contains("DEFAULT 'none'"));
		assertTrue(JdbaTestUt.message(wizard, "FinishButton", "ShowInformationDialog").length() > 0);
		assertTrue(JdbaTestUt.closed(wizard));
		// DATA_LEN comes back as the text "20".
		assertEquals("20", JdbaTestUt.query("SELECT DATA_LEN FROM SYSTEM.SYSDOMAIN WHERE DOMAIN_NAME = 'D1'"));

		// a column of that domain takes its default
		JdbaTestUt.execute("CREATE TABLE T2 (ID INT, C D1)");
		// C is left out, so it takes the domain's default.
		JdbaTestUt.execute("INSERT INTO T2 (ID) VALUES (1)");
		assertEquals("none", JdbaTestUt.query("SELECT C FROM T2"));
		JdbaTestUt.execute("DROP TABLE T2");

		// drop it from the Domains page, where it is listed now
		list = (DomainList) JdbaTestUt.showFolder(DatabaseTreeNode.DOMAIN);
		final JTable domains = (JTable) WizardTestUt.find(list, "DomainsListTable");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Column 1 holds the domain name, matched exactly without trimming.
				for (int r = 0; r < domains.getRowCount(); r++)
					if ("D1".equals(domains.getValueAt(r, 1)))
						domains.setRowSelectionInterval(r, r);
			}
		});
		assertTrue(domains.getSelectedRow() >= 0);
		// Columns 2 and 3 hold the type and its size.
		assertEquals("varchar 20", domains.getValueAt(domains.getSelectedRow(), 2) + " " + domains.getValueAt(domains.getSelectedRow(), 3));
		JdbaTestUt.click(JdbaTestUt.open(list, "DropButton", "ShowDropOptionsDialog"), "YesButton");
		// A short pause gives the drop time to reach the catalog.
		Thread.sleep(300);
		assertNull(JdbaTestUt.query("SELECT DOMAIN_NAME FROM SYSTEM.SYSDOMAIN WHERE DOMAIN_NAME = 'D1'"));
	}

	@Test(timeout = 60000)
	public void refusesEmptyOrExistingName() throws Exception {
		JdbaTestUt.execute("CREATE DOMAIN D0 INT");
		DomainList list = (DomainList) JdbaTestUt.showFolder(DatabaseTreeNode.DOMAIN);
		Dialog wizard = JdbaTestUt.open(list, "CreateButton", "DomainDialogWizard");
		JdbaTestUt.click(wizard, "NextButton");
		// Next stays off while the name field is empty.
		assertFalse(JdbaTestUt.enabled(wizard, "NextButton"));
		JdbaTestUt.type(wizard, "DomainNameField", "D0");
		String warning = JdbaTestUt.message(wizard, "NextButton", "ShowWarningDialog");
		assertTrue(warning, warning.contains("D0"));
		// After the warning, the wizard stays on the name page.
		assertTrue(WizardTestUt.find(wizard, "DomainNameField").isShowing());
		JdbaTestUt.click(wizard, "CancelButton");
		assertTrue(JdbaTestUt.closed(wizard));
	}
}
