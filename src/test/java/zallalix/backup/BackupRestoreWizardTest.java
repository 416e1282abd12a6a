/*
 * Drives the backup and restore dialogs end to end, with the same BKWIZDB database rebuilt in
 * setUp with two rows and an SmFrame kept as the parent window. Every read or change of a
 * component runs inside invokeAndWait. Pages are advanced with WizardTestUt.click. Finish is
 * pressed with clickLater, and the resulting message dialog is awaited with waitForMessage and
 * checked by its name. The backup directory shown on the files page is read before Finish, and the
 * history is located later through the offline list written there. The restore wizard must propose
 * that same history and bring the count from 0 back to 2.
 */
package zallalix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zallalix.WizardTestUt.click;
import static zallalix.WizardTestUt.clickLater;
import static zallalix.WizardTestUt.closeMessage;
import static zallalix.WizardTestUt.find;
import static zallalix.WizardTestUt.waitForMessage;

import java.awt.Dialog;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ElreMex.SmFrame;
import framework.DatabaseManager;
import zallalix.restore.OffBackupListFile;
import zallalix.restore.RestoreDlg;
import zenvedex.textField.FilePathField;

/**
 * S9 and S10 through the wizards' pages as jsvrmgr joins them (Backup DB: LoginDatabasePanel, BackupTypePanel,
 * BackupFilesPanel; Restore DB: PanelRestoreIntroduce, PanelRestoreChooseDB, PanelRestoreBackups,
 * PanelRestoreOfflineSummary): an offline full backup of a stopped database, rows deleted, and the restore wizard
 * brings them back. Needs the JNI library libdmjsvrut on java.library.path.
 */
public class BackupRestoreWizardTest {

	private static final String DB = "BKWIZDB";
	private final File dir = new File("target/test-backup-wizard").getAbsoluteFile();
	/**
	 * Holds whichever dialog is open so tearDown can dispose it. It is replaced by the RestoreDlg
	 * partway through the test.
	 */
	private Dialog dlg;

	@Before
	public void setUp() throws Exception {
		DatabaseManager.deleteDirs(dir);
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
		// Only DB_DBDIR and DB_USRID are written. The database is used in single-user mode only.
		w.write("[" + DB + "]\nDB_DBDIR = " + new File(dir, "db") + "\nDB_USRID = SYSADM\n");
		w.close();
		System.setProperty("DBMAKER", dir.getPath());
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		Connection c = connect("CREATE_DB");
		c.createStatement().execute("create table T (ID int)");
		c.createStatement().execute("insert into T values (1), (2)");
		terminate(c);
		// Reuses the frame if an earlier test created it. The dialogs below take it as their
		// parent.
		SwingUtilities.invokeAndWait(() -> {
			if (SmFrame.frame == null)
				new SmFrame();
		});
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (dlg != null)
				dlg.dispose();
		});
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
	}

	@Test
	public void offlineFullBackupThroughTheWizardThenRestoreThroughTheWizard() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BackupDlg b = new BackupDlg(SmFrame.frame);
			// Non-modal, so setVisible returns and the test thread can go on driving the dialog.
			b.setModal(false);
			b.setVisible(true);
			dlg = b;
		});
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem(DB);
			((AbstractButton) find(dlg, "OfflineRadio")).doClick();
		});
		click(dlg, "NextButton"); // login: single-user start, file list read, shut down again
		assertNotNull(find(dlg, "BackupTypePanel"));
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(dlg, "Offline_Full_Backup")).doClick());
		click(dlg, "NextButton");
		// Read before Finish. Together with BackupConstants.OFFLINE_LIST, it gives the list file
		// that records the backup's history.
		String bkdir = ((FilePathField) find(dlg, "DirectoryField")).getText();
		clickLater(dlg, "FinishButton");
		Dialog msg = waitForMessage(30);
		assertNotNull("no message", msg);
		// closeMessage's result serves as the failure text. A success is shown as the dialog named
		// ShowSuccessDialog.
		assertEquals(closeMessage(msg), "ShowSuccessDialog", msg.getName());
		String his = new OffBackupListFile(new File(bkdir, BackupConstants.OFFLINE_LIST).getPath()).getLastHisPath();
		assertTrue(his, new File(his).isFile());

		Connection c = connect("START_DB");
		c.createStatement().execute("delete from T");
		terminate(c);
		assertEquals(0, count());

		// The backup dialog is disposed before the restore dialog takes its place in dlg.
		SwingUtilities.invokeAndWait(() -> {
			dlg.dispose();
			dlg = new RestoreDlg(SmFrame.frame, false);
			dlg.setVisible(true);
		});
		click(dlg, "NextButton"); // introduction
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox) find(dlg, "DatabaseComboBox")).setSelectedItem(DB);
			((AbstractButton) find(dlg, "OfflineRadio")).doClick();
			// A failing assertion here reaches the test thread wrapped in an
			// InvocationTargetException from invokeAndWait, so it still fails the test.
			assertEquals(his, ((FilePathField) find(dlg, "HistoryField")).getText());
		});
		click(dlg, "NextButton");
		assertNotNull("the full backup is found", find(dlg, "BackupsPanel"));
		click(dlg, "NextButton");
		assertNotNull(find(dlg, "OfflineSummaryPanel"));
		clickLater(dlg, "FinishButton");
		msg = waitForMessage(30);
		assertNotNull("no message", msg);
		assertEquals(closeMessage(msg), "ShowSuccessDialog", msg.getName());
		assertEquals(2, count());
	}

	private static Connection connect(String mode) throws SQLException {
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
		System.setProperty("DM_CONNECT_MODE", mode);
		return DriverManager.getConnection("jdbc:dbmaker:" + DB, "SYSADM", "");
	}

	private static void terminate(Connection c) throws SQLException {
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		c.close();
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
	}

	private static int count() throws SQLException {
		Connection c = connect("START_DB");
		ResultSet rs = c.createStatement().executeQuery("select count(*) from T");
		rs.next();
		int n = rs.getInt(1);
		terminate(c);
		return n;
	}
}
