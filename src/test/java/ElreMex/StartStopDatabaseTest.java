/*
 * Tests starting and stopping a client/server database through the manager's dialogs. Each test
 * gets its own database, SMSTARTSTOP, built by SvrMgrTestUt on a free port. tearDown disposes the
 * open dialog, stops the server and removes the config section. The start test opens the Start
 * dialog twice: the first start succeeds and the second is refused while the server keeps running.
 * The stop test logs in as a non-DBA, who is refused and leaves Shutdown disabled. It then logs in
 * as SYSADM and shuts the database down. Modal dialogs are shown with invokeLater and then awaited
 * by name.
 */
package ElreMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zallalix.WizardTestUt.clickLater;
import static zallalix.WizardTestUt.closeMessage;
import static zallalix.WizardTestUt.find;
import static zallalix.WizardTestUt.waitForDialog;

import java.awt.Dialog;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.DatabaseManager;
import framework.data.UserManager;

/**
 * S3 Database > Start Database (dmserver) and S5 Database > Stop Database (login, DBA check, shutdown) on a
 * client/server database of their own; starting a running database and stopping it as a non-DBA are refused.
 */
public class StartStopDatabaseTest {

    private static final String DB = "SMSTARTSTOP";
    private final File dbdir = new File("target/test-svrmgr-startstop").getAbsoluteFile();
    /**
     * The dialog now open; the helpers replace it, and tearDown disposes it.
     */
    private Dialog dlg;

    @Before
    public void setUp() throws Exception {
        SvrMgrTestUt.init();
        SvrMgrTestUt.createDatabase(DB, dbdir);
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test failed before opening any dialog.
        if (dlg != null)
            SwingUtilities.invokeAndWait(() -> dlg.dispose());
        // Runs even after a failure, so no server is left running after the test.
        SvrMgrTestUt.stopServer(DB);
        SvrMgrTestUt.removeSection(DB);
    }

    @Test
    public void startsTheServerAndRefusesToStartItAgain() throws Exception {
        // Precondition: the new database does not run yet.
        assertFalse(SvrMgrTestUt.accepts(DB));
        openStart();
        // Clicked later because the click ends in a modal message box, which would block the test
        // thread.
        clickLater(dlg, "StartButton");
        assertEquals("Start database successful", closeMessage(waitForDialog("ShowInformationDialog", 40)));
        assertTrue(SvrMgrTestUt.accepts(DB));

        openStart();
        clickLater(dlg, "StartButton");
        assertEquals("Cannot start dmserver", closeMessage(waitForDialog("ShowErrorDialog", 40)));
        // The refused start leaves the first server running.
        assertTrue(SvrMgrTestUt.accepts(DB));
    }

    @Test
    public void stopsTheServerForADbaOnly() throws Exception {
        // Started by the harness, not the dialog, so only the stop path is under test.
        DatabaseManager.startDatabase(DB);
        // U1 gets CONNECT only, so it is not a DBA.
        UserManager.createUser(DB, "GRANT CONNECT TO U1 PW1");
        SwingUtilities.invokeAndWait(() -> dlg = new StopDatabaseDlg(SmFrame.frame, "", true));
        // Showing a modal dialog blocks, so it is queued, and waitForDialog confirms it opened.
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        assertNotNull(waitForDialog("ShutdownDatabaseDialog", 10));

        login("U1", "PW1");
        assertEquals("The user is not a DBA.", closeMessage(waitForDialog("ShowErrorDialog", 20)));
        // Lets queued events run, so the button state reflects the refused login.
        waitForIdle();
        assertFalse(find(dlg, "ShutdownButton").isEnabled());

        // SYSADM with an empty password is the database's DBA.
        login("SYSADM", "");
        waitForIdle();
        assertTrue(find(dlg, "ShutdownButton").isEnabled());
        clickLater(dlg, "ShutdownButton");
        assertEquals("Stop database successfully", closeMessage(waitForDialog("ShowInformationDialog", 20)));
        assertFalse(SvrMgrTestUt.accepts(DB));
    }

    /**
     * Disposes any earlier dialog first, so the second start works on a fresh one.
     */
    private void openStart() throws Exception {
        if (dlg != null)
            SwingUtilities.invokeAndWait(() -> dlg.dispose());
        SwingUtilities.invokeAndWait(() -> dlg = new StartDatabaseDlg(SmFrame.frame, "", true));
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        assertNotNull(waitForDialog("StartDatabaseDialog", 10));
        SwingUtilities.invokeAndWait(() -> ((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem(DB));
        assertTrue(find(dlg, "StartButton").isEnabled());
    }

    /** Chooses the database in the Stop dialog and logs in through the login dialog it opens. */
    private void login(String user, String pw) throws Exception {
        // Queued and not awaited, because the selection opens the modal login dialog and would
        // block.
        SwingUtilities.invokeLater(() -> ((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem(DB));
        Dialog login = waitForDialog("UserPasswordDialog", 10);
        // The login dialog opens with SYSADM filled in.
        assertEquals("SYSADM", ((JTextComponent) find(login, "UserName")).getText());
        SwingUtilities.invokeAndWait(() -> {
            ((JTextComponent) find(login, "UserName")).setText(user);
            ((JTextComponent) find(login, "Password")).setText(pw);
        });
        clickLater(login, "OKButton");
    }

    private static void waitForIdle() throws Exception {
        // An empty task: when it returns, every event queued before it has run.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
