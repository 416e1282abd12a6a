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
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * S6 Database > Delete Database on a running client/server database: after login the dialog lists the
 * database's files and the journal file DB_JNFIL names; Delete shuts the server down and removes the files, the
 * file-object directory and the section.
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
        SvrMgrTestUt.stopServer(DB);
        SvrMgrTestUt.delete(dbdir);
        fodir.mkdirs();
        Map<String, Object> keys = new LinkedHashMap<String, Object>();
        keys.put("DB_DBDIR", dbdir.getPath());
        keys.put("DB_SVADR", "localhost");
        port = SvrMgrTestUt.freePort();
        keys.put("DB_PTNUM", port);
        keys.put("DB_USRID", "SYSADM");
        keys.put("DB_FODIR", fodir.getPath());
        keys.put("DB_JNFIL", DB + ".JNL");
        SvrMgrTestUt.section(DB, keys);
        SvrMgrTestUt.createDatabase(DB, "CREATE TABLE T1 (A INT)");
        assertEquals(0, SvrMgrTestUt.dmserver(DB));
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
        SwingUtilities.invokeLater(() -> ((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem(DB));
        click(waitForDialog("UserPasswordDialog", 10), "OKButton"); // the section's user SYSADM
        SwingUtilities.invokeAndWait(() -> { });

        File db = new File(dbdir, DB + ".mv.db"), jnl = new File(dbdir, DB + ".JNL");
        JTable files = findTable();
        assertEquals(2, files.getRowCount());
        assertEquals(db.getPath(), files.getValueAt(0, 1));
        assertEquals(jnl.getPath(), files.getValueAt(1, 1));
        assertTrue(db.exists());
        assertTrue("the journal is made with the database", jnl.exists());

        clickLater(dlg, "DeleteButton");
        click(waitForDialog("ShowOptionsDialog", 10), "YesButton");
        assertEquals("Delete database successfully", closeMessage(waitForDialog("ShowInformationDialog", 20)));
        assertFalse(db.exists());
        assertFalse(jnl.exists());
        assertFalse(fodir.exists());
        assertFalse(SvrMgrTestUt.hasSection(DB));
        assertFalse(SvrMgrTestUt.listening(port));
    }

    private JTable findTable() {
        return zallalix.WizardTestUt.findAll(dlg, JTable.class).get(0);
    }
}
