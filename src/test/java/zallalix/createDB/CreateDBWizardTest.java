/*
 * Creates a database through CreateDBDialog and checks what the pages wrote. setUp leaves only an
 * OLDDB section in dmconfig.ini and opens the dialog past its introduction page. The first test
 * fills the name, directory, journal files and size, server address, a free port and the page
 * size. It finishes the wizard, then reads the WIZDB section back through JdmConfig, checks the
 * files on disk and opens a START_DB connection. The second test checks that the name page shows
 * an error and stays put for an invalid name and for an existing section, and that it leaves OLDDB
 * as it was.
 */
package zallalix.createDB;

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

import java.awt.Dialog;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ElreMex.SmFrame;
import framework.DatabaseManager;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

/**
 * S2 create a database through the wizard (Wizards > Create Database): the section is written with the pages'
 * keys, the database is created and accepts connections; the name page refuses bad names and existing sections.
 */
public class CreateDBWizardTest {

    private final File dir = new File("target/test-createdbwizard").getAbsoluteFile();
    /**
     * Serves as the new database's directory and as OLDDB's DB_DBDIR. mkdirs also creates dir,
     * which holds dmconfig.ini.
     */
    private final File dbdir = new File(dir, "db");
    private CreateDBDialog dlg;

    @Before
    public void setUp() throws Exception {
        DatabaseManager.deleteDirs(dir);
        dbdir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
        // A section with no database files, used as the existing-name case.
        w.write("[OLDDB]\nDB_DBDIR = " + dbdir + "\n");
        w.close();
        System.setProperty("DBMAKER", dir.getPath());
        SwingUtilities.invokeAndWait(() -> {
            if (SmFrame.frame == null)
                new SmFrame();
            dlg = new CreateDBDialog(SmFrame.frame, false);
            dlg.setVisible(true);
        });
        // Each test starts on the name page.
        click(dlg, "NextButton"); // introduction
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> dlg.dispose());
    }

    @Test
    public void createsTheDatabaseWithThePagesKeys() throws Exception {
        int port;
        // Port 0 lets the system pick an unused port. The socket is closed before the wizard is
        // given the number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // An effectively final copy, so the lambda can use it.
        final int ptnum = port;
        SwingUtilities.invokeAndWait(() -> {
            ((JTextComponent) find(dlg, "DatabaseNameField")).setText("WIZDB");
            ((FilePathField) find(dlg, "DatabaseDirectoryPanel")).setText(dbdir.getPath());
        });
        click(dlg, "NextButton");
        SwingUtilities.invokeAndWait(() -> {
            // The journal field defaults to the database name plus .JNL.
            assertEquals("WIZDB.JNL", ((JTextComponent) find(dlg, "JournalFilesField")).getText());
            ((JTextComponent) find(dlg, "JournalFilesField")).setText("WIZDB.JNL WIZDB2.JNL");
            ((IntegerRangeField) find(dlg, "JournalSizeField")).setValue("4000");
        });
        click(dlg, "NextButton");
        click(dlg, "NextButton"); // language, sort order, identifier case: the defaults
        SwingUtilities.invokeAndWait(() -> {
            ((JTextComponent) find(dlg, "ServerAddressField")).setText("localhost");
            ((IntegerRangeField) find(dlg, "ServerPortNumberPanel")).setValue(String.valueOf(ptnum));
        });
        click(dlg, "NextButton");
        // The first combo box on this page is the page size, checked afterwards as DB_PGSIZ.
        SwingUtilities.invokeAndWait(() -> findAll(dlg, JComboBox.class).get(0).setSelectedItem("16"));
        click(dlg, "NextButton");
        assertNotNull(find(dlg, "FinishPanel"));

        clickLater(dlg, "FinishButton");
        Dialog info = waitForDialog("ShowInformationDialog", 60);
        assertNotNull("no success message", info);
        closeMessage(info);
        // An empty task waits until the queued close events have run before the dialog's
        // visibility is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(dlg.isShowing());

        JdmConfig config = new JdmConfig();
        assertEquals(0, config.fileOpen("dmconfig.ini", "WIZDB", "r"));
        // The second argument differs with the key. Results come back as a String here, a
        // String_array for DB_JNFIL and an Integer for DB_PTNUM.
        assertEquals(dbdir.getPath(), config.getPara("DB_DBDIR", 51200));
        assertEquals("16", config.getPara("DB_PGSIZ", 51200));
        assertEquals("4000", config.getPara("DB_JNLSZ", 51200));
        String[] journals = ((String_array) config.getPara("DB_JNFIL", 53504)).content;
        assertEquals("WIZDB.JNL", journals[0]);
        assertEquals("WIZDB2.JNL", journals[1]);
        assertEquals("localhost", config.getPara("DB_SVADR", 51200));
        assertEquals(Integer.valueOf(ptnum), config.getPara("DB_PTNUM", 8192));
        assertEquals("SYSADM", config.getPara("DB_USRID", 51200));
        config.fileClose();
        // The database file is named after the database, <name>.mv.db, in DB_DBDIR.
        assertTrue(new File(dbdir, "WIZDB.mv.db").exists());
        assertTrue("the journal files are made with the database", new File(dbdir, "WIZDB2.JNL").exists());

        System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
        System.setProperty("DM_CONNECT_MODE", "START_DB");
        // A single-user START_DB connection. SYSADM must be found in SYSTEM.SYSAUTHUSER.
        try (Connection conn = DriverManager.getConnection("jdbc:dbmaker:WIZDB", "SYSADM", "")) {
            ResultSet rs = conn.createStatement().executeQuery("SELECT DBA FROM SYSTEM.SYSAUTHUSER WHERE USER_NAME = 'SYSADM'");
            assertTrue(rs.next());
        }
    }

    @Test
    public void refusesAnInvalidNameAndAnExistingSection() throws Exception {
        // The fields are set again each round, since the error leaves the dialog on the name page.
        for (String name : new String[] { "1BAD", "OLDDB" }) {
            SwingUtilities.invokeAndWait(() -> {
                ((JTextComponent) find(dlg, "DatabaseNameField")).setText(name);
                ((FilePathField) find(dlg, "DatabaseDirectoryPanel")).setText(dbdir.getPath());
            });
            clickLater(dlg, "NextButton");
            // Next is pressed with clickLater, and the error dialog is then awaited by name for up
            // to 10 seconds.
            Dialog error = waitForDialog("ShowErrorDialog", 10);
            assertNotNull("no error for " + name, error);
            closeMessage(error);
            SwingUtilities.invokeAndWait(() -> { });
            assertNotNull(find(dlg, "DatabaseNamePanel"));
        }
        JdmConfig config = new JdmConfig();
        // The OLDDB section can still be opened, and no database file was made for it.
        assertEquals(0, config.fileOpen("dmconfig.ini", "OLDDB", "r"));
        config.fileClose();
        assertFalse(new File(dbdir, "OLDDB.mv.db").exists());
    }
}
