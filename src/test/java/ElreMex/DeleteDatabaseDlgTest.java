/*
 * Runs the delete-database dialog against a database that setUp creates, gives a file-object
 * directory, starts and selects, then checks that Delete removes every trace of it. The port is
 * read in setUp so the test can check afterwards that nothing listens on it any more. tearDown
 * disposes the dialog, stops the server and removes the section again.
 */
package ElreMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zallalix.WizardTestUt.click;
import static zallalix.WizardTestUt.clickLater;
import static zallalix.WizardTestUt.closeMessage;
import static zallalix.WizardTestUt.find;
import static zallalix.WizardTestUt.waitForDialog;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.DMConfigManager;
import framework.DatabaseManager;

/**
 * S6 Database > Delete Database on a running client/server database: after login the dialog lists the
 * database's files; Delete shuts the server down and removes the files, the file-object directory with everything
 * under it, and the section.
 */
public class DeleteDatabaseDlgTest {

    private static final String DB = "SMDELETE";
    private final File dbdir = new File("target/test-svrmgr-delete").getAbsoluteFile();
    private final File fodir = new File(dbdir, "fo");
    private DeleteDatabaseDlg dlg;
    private int port;

    @Before
    public void setUp() throws Exception {
        SvrMgrTestUt.init();
        SvrMgrTestUt.createDatabase(DB, dbdir);
        fodir.mkdirs();
        // Gives the section a file-object directory, so the delete has one to remove.
        DMConfigManager.insertKeyword(DB, "DB_FODIR", fodir.getPath(), 4096);
        port = (Integer) SvrMgrTestUt.para(DB, "DB_PTNUM", 8192);
        DatabaseManager.startDatabase(DB);
        DatabaseManager.changeDatabase(DB);
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> dlg.dispose());
        SvrMgrTestUt.stopServer(DB);
        SvrMgrTestUt.removeSection(DB);
    }

    @Test
    public void deletesFilesFileObjectDirectoryAndSection() throws Exception {
        SwingUtilities.invokeAndWait(() -> dlg = new DeleteDatabaseDlg(SmFrame.frame, "", true));
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        assertNotNull(waitForDialog("DeleteDatabaseDialog", 10));
        // Choosing the database asks for a login before the files are listed.
        SwingUtilities.invokeLater(() -> ((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem(DB));
        click(waitForDialog("UserPasswordDialog", 10), "OKButton"); // the section's user SYSADM
        // An empty task waited for on the event thread lets the events queued before it run, so
        // the table is filled before it is read.
        SwingUtilities.invokeAndWait(() -> { });

        File db = new File(dbdir, DB + ".mv.db");
        JTable files = findTable();
        assertEquals(1, files.getRowCount());
        // Column 1 holds the file's path.
        assertEquals(db.getPath(), files.getValueAt(0, 1));
        assertTrue(db.exists());
        // These are made after the list was read, so their removal shows the whole directory is
        // deleted rather than only the listed files.
        assertTrue(new File(fodir, "ZZ000001.FOB").createNewFile()); // a file object
        assertTrue(new File(fodir, "sub").mkdir());
        assertTrue(new File(fodir, "sub/ZZ000002.FOB").createNewFile()); // one in a sub-directory

        clickLater(dlg, "DeleteButton");
        click(waitForDialog("ShowOptionsDialog", 10), "YesButton");
        assertEquals("Delete database successfully", closeMessage(waitForDialog("ShowInformationDialog", 20)));
        assertFalse(db.exists());
        assertFalse(fodir.exists());
        assertFalse(SvrMgrTestUt.hasSection(DB));
        // Nothing on the port read in setUp shows the server was shut down.
        assertFalse(SvrMgrTestUt.listening(port));
    }

    private JTable findTable() {
        // The first table the dialog holds is the file list.
        return zallalix.WizardTestUt.findAll(dlg, JTable.class).get(0);
    }
}
