/*
 * Starts a database through StartDBDialog after setting a full-backup schedule on its backup page.
 * setUp creates STARTWIZDB, removes its DB_BKSVR key and records its port. tearDown stops the
 * server and removes the section. The test clicks Next StartDB_KeyPage.BACKUP_PAGE times to reach
 * the backup page and fills the FullBackupDialog. It walks on to the summary, presses Start, then
 * reads each key back through SvrMgrTestUt.para and connects through DatabaseConnector.
 */
package zallalix.startDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zallalix.WizardTestUt.click;
import static zallalix.WizardTestUt.clickLater;
import static zallalix.WizardTestUt.closeMessage;
import static zallalix.WizardTestUt.find;
import static zallalix.WizardTestUt.findAll;
import static zallalix.WizardTestUt.waitForDialog;
import static zallalix.WizardTestUt.waitForMessage;

import java.awt.Dialog;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ElreMex.SmFrame;
import ElreMex.SvrMgrTestUt;
import NorviRix.ConfigTimeTextField;
import framework.DMConfigManager;
import framework.DatabaseConnector;
import zenvedex.textField.DateField;
import zenvedex.textField.IntegerRangeField;

/**
 * S4 start a database through the wizard (Wizards > Start Database) with a full-backup schedule: the changed keys
 * are in dmconfig.ini and the server started by dmserver accepts client/server connections. The server (a
 * separate process) reads dmconfig.ini through DBMAKER, so the section lies in target/dbmaker/dmconfig.ini.
 */
public class StartDBWizardTest {

    private static final String DB = "STARTWIZDB";
    private final File dbdir = new File("target/test-startdbwizard").getAbsoluteFile();
    private StartDBDialog dlg;
    /**
     * The port from the section createDatabase wrote. The first key page must show it, and it must
     * still be in dmconfig.ini after the start.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        SvrMgrTestUt.init();
        SvrMgrTestUt.createDatabase(DB, dbdir);
        // With the key gone, a DB_BKSVR of 1 afterwards can only have been written by the wizard.
        DMConfigManager.deleteKeyword(DB, "DB_BKSVR"); // the wizard turns the backup server on
        // For this type argument, para returns an Integer.
        port = (Integer) SvrMgrTestUt.para(DB, "DB_PTNUM", 8192);

        SwingUtilities.invokeAndWait(() -> {
            if (SmFrame.frame == null)
                new SmFrame();
            dlg = new StartDBDialog(SmFrame.frame, false);
            dlg.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> dlg.dispose());
        SvrMgrTestUt.stopServer(DB);
        SvrMgrTestUt.removeSection(DB);
    }

    @Test
    public void startsTheDatabaseWithAFullBackupSchedule() throws Exception {
        click(dlg, "NextButton"); // introduction
        SwingUtilities.invokeAndWait(() -> ((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem(DB));
        click(dlg, "NextButton");
        SwingUtilities.invokeAndWait(() -> assertEquals(String.valueOf(port), ((JTextComponent) find(dlg, "DB_PTNUM")).getText()));
        // BACKUP_PAGE clicks lead from the first key page to the backup page.
        for (int page = 0; page < StartDB_KeyPage.BACKUP_PAGE; page++)
            click(dlg, "NextButton");
        SwingUtilities.invokeAndWait(() -> {
            ((JTextComponent) find(dlg, "DB_BKSVR")).setText("1");
            ((JTextComponent) find(dlg, "DB_BKDIR")).setText(new File(dbdir, "bk").getPath());
        });

        clickLater(dlg, "FullBackupButton");
        Dialog detail = waitForDialog("FullBackupDialog", 10);
        assertNotNull(detail);
        SwingUtilities.invokeAndWait(() -> {
            // The dialog's fields are found by type, the first of each kind.
            DateField date = findAll(detail, DateField.class).get(0);
            date.setText("2030/01/02");
            findAll(detail, ConfigTimeTextField.class).get(0).setText("03:04:05");
            for (FocusListener l : date.getFocusListeners()) // back to the date field, then Tab out: the time stays
                l.focusLost(new FocusEvent(date, FocusEvent.FOCUS_LOST));
            // A 7 in the interval field and 00:00:00 in the second time field are stored together
            // as DB_FBKTV = 7-00:00:00.
            findAll(detail, IntegerRangeField.class).get(0).setValue("7");
            findAll(detail, ConfigTimeTextField.class).get(1).setText("00:00:00");
            // Calls the OK handler directly with a null event. After it runs, the detail dialog is
            // no longer showing.
            findAll(detail, FullBackup.class).get(0).ok_Button_actionPerformed(null);
        });
        assertFalse(detail.isShowing());

        // The remaining clicks, up to PAGES.length, reach the summary page.
        for (int page = StartDB_KeyPage.BACKUP_PAGE; page < StartDB_KeyPage.PAGES.length; page++)
            click(dlg, "NextButton");
        String summary = ((JTextComponent) find(dlg, "SummaryTextArea")).getText();
        // The date and time join with a space into DB_FBKTM.
        assertTrue(summary, summary.contains("DB_FBKTM = 2030/01/02 03:04:05"));

        clickLater(dlg, "StartButton");
        // Waits up to 60 seconds for the start's message. The message must be the dialog named
        // ShowInformationDialog.
        Dialog info = waitForMessage(60);
        assertNotNull("no message", info);
        assertEquals(closeMessage(info), "ShowInformationDialog", info.getName());

        assertEquals("1", SvrMgrTestUt.para(DB, "DB_BKSVR", 51200));
        assertEquals(new File(dbdir, "bk").getPath(), SvrMgrTestUt.para(DB, "DB_BKDIR", 51200));
        assertEquals("2030/01/02 03:04:05", SvrMgrTestUt.para(DB, "DB_FBKTM", 51200));
        assertEquals("7-00:00:00", SvrMgrTestUt.para(DB, "DB_FBKTV", 51200));
        assertEquals(String.valueOf(port), SvrMgrTestUt.para(DB, "DB_PTNUM", 51200));

        // A client/server connection through DatabaseConnector, which succeeds only if the started
        // server accepts it.
        try (Connection conn = DatabaseConnector.connectDatabase(DB)) {
            ResultSet rs = conn.createStatement().executeQuery("SELECT DBA FROM SYSTEM.SYSAUTHUSER WHERE USER_NAME = 'SYSADM'");
            assertTrue(rs.next());
        }
    }
}
