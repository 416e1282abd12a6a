/*
 * Drives the create-database dialog on the Swing event thread as a user would, then checks the
 * database file, the section's keywords and the messages shown. Each test starts from an emptied
 * database directory and without the test sections. open() builds and shows the dialog into the
 * shared dlg field, fill() types directory and name, and clickLater presses Create so the test
 * thread can go on to wait for the resulting message dialog. The first test goes through the
 * frame's Create DB action instead and answers the panel-or-wizard question, and tearDown restores
 * that question so later tests see it asked.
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
import static zallalix.WizardTestUt.waitForMessage;

import java.awt.Dialog;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.DatabaseManager;
import framework.PreferencesXmlManager;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

/**
 * S1 Create Database: the "panel or wizard" question (not asked again when so answered); the panel writes the
 * database's section and creates the database; an invalid name is refused before anything is written.
 */
public class CreateDatabaseDlgTest {

    private static final String DB = "SMCREATE";
    private static final String OLD = "SMOLD";
    private final File dbdir = new File("target/test-svrmgr-create").getAbsoluteFile();
    private CreateDatabaseDlg dlg;

    @Before
    public void setUp() throws Exception {
        SvrMgrTestUt.init();
        // Removes what an earlier run left, so the checks on the directory and the sections test
        // this run alone.
        DatabaseManager.deleteDirs(dbdir);
        SvrMgrTestUt.removeSection(DB);
        // The invalid name's section is removed too, since refusesAnInvalidDatabaseName asserts it
        // is absent afterwards.
        SvrMgrTestUt.removeSection("1BAD");
    }

    @After
    public void tearDown() throws Exception {
        // dlg stays null in the test that opens the dialog through the frame, so there is nothing
        // to dispose then.
        if (dlg != null)
            SwingUtilities.invokeAndWait(() -> dlg.dispose());
        // Undoes the "not ask again" answer of the first test; without it that answer would carry
        // into the tests that follow.
        PreferencesXmlManager.setCreateDBOptionDialogAsk();
        SvrMgrTestUt.removeSection(DB);
        SvrMgrTestUt.removeSection(OLD);
    }

    private void open() throws Exception {
        // Built with invokeAndWait so dlg is assigned before the next lines read it; shown with
        // invokeLater so the test thread does not wait on setVisible.
        SwingUtilities.invokeAndWait(() -> dlg = new CreateDatabaseDlg(SmFrame.frame, "", true));
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        assertNotNull(waitForDialog("CreateDatabaseDialog", 10));
    }

    @Test
    public void theQuestionPanelOrWizardIsNotAskedAgainWhenSoAnswered() throws Exception {
        SwingUtilities.invokeLater(() -> SmFrame.frame.Create_DB_actionPerformed(null)); // the Create DB button
        Dialog question = waitForDialog("CreateDatabaseOptionDialog", 10);
        SwingUtilities.invokeAndWait(() -> {
            ((AbstractButton) find(question, "ByPanelRadioButton")).setSelected(true);
            ((AbstractButton) find(question, "NotAskCheckBox")).setSelected(true);
        });
        clickLater(question, "OKButton");
        click(waitForDialog("CreateDatabaseDialog", 10), "CancelButton");
        // The answer is kept in the frame's preferences and read back here.
        assertEquals(1, SmFrame.frame.px.getCreateDatabaseAskAgainOptionSetting());

        SwingUtilities.invokeLater(() -> SmFrame.frame.Create_DB_actionPerformed(null));
        Dialog panel = waitForDialog("CreateDatabaseDialog", 10); // would wait behind the question if it were asked
        assertNotNull(panel);
        click(panel, "CancelButton");
    }

    @Test
    public void createsTheSectionAndTheDatabase() throws Exception {
        open();
        int port = SvrMgrTestUt.freePort();
        fill(DB, dbdir.getPath());
        SwingUtilities.invokeAndWait(() -> ((IntegerRangeField) find(dlg, "ServerPortNumberPanel")).setValue(port));
        SwingUtilities.invokeAndWait(() -> ((JTextComponent) find(dlg, "ServerAddressField")).setText("localhost"));
        clickLater(dlg, "CreateButton");
        assertEquals("Create database successfully", closeMessage(waitForDialog("ShowInformationDialog", 20)));

        assertTrue(new File(dbdir, DB + ".mv.db").exists());
        assertEquals(dbdir.getPath(), SvrMgrTestUt.para(DB, "DB_DBDIR", 4096));
        assertEquals("localhost", SvrMgrTestUt.para(DB, "DB_SVADR", 4096));
        assertEquals(port, SvrMgrTestUt.para(DB, "DB_PTNUM", 8192));
        assertEquals("SYSADM", SvrMgrTestUt.para(DB, "DB_USRID", 4096));
    }

    @Test
    public void createsTheSectionOfANewNameAfterKeepingAnExistingOne() throws Exception {
        SvrMgrTestUt.createDatabase(OLD, dbdir); // its section is kept, then creating it fails: it exists
        open();
        int port = SvrMgrTestUt.freePort();
        SwingUtilities.invokeAndWait(() -> ((IntegerRangeField) find(dlg, "ServerPortNumberPanel")).setValue(port));
        SwingUtilities.invokeAndWait(() -> ((JTextComponent) find(dlg, "ServerAddressField")).setText("localhost"));
        fill(OLD, dbdir.getPath());
        clickLater(dlg, "CreateButton");
        click(waitForDialog("ShowOptionsDialog", 10), "NoButton"); // No keeps the section
        closeMessage(waitForDialog("ShowErrorDialog", 20)); // the database already exists
        // Two error messages come in order: first the one about the existing database, whose text
        // is not checked, then the summary naming it.
        assertEquals("Can't create or connect to database " + OLD, closeMessage(waitForDialog("ShowErrorDialog", 20)));

        // The same dialog stays open after the failure and takes a second name.
        fill(DB, dbdir.getPath());
        clickLater(dlg, "CreateButton");
        Dialog info = waitForMessage(20);
        // The closed message's text is the assertion's message, so a failure shows what was
        // reported instead.
        assertEquals(closeMessage(info), "ShowInformationDialog", info.getName());
        assertEquals(dbdir.getPath(), SvrMgrTestUt.para(DB, "DB_DBDIR", 4096));
    }

    @Test
    public void refusesAnInvalidDatabaseName() throws Exception {
        open();
        fill("1BAD", dbdir.getPath());
        clickLater(dlg, "CreateButton");
        assertEquals("Invalid database name", closeMessage(waitForDialog("ShowErrorDialog", 10)));
        // Nothing is written: no section, no directory, and the dialog stays open for a corrected
        // name.
        assertFalse(SvrMgrTestUt.hasSection("1BAD"));
        assertFalse(dbdir.exists());
        assertTrue(dlg.isVisible());
    }

    /** Types directory and name as a user does (the Create button is enabled on the name's key release). */
    private void fill(String name, String dir) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ((FilePathField) find(dlg, "DatabaseDirectoryPanel")).setText(dir);
            JTextComponent field = (JTextComponent) find(dlg, "DatabaseNameField");
            field.setText(name);
            // setText raises no key event, so the handler is called by hand.
            dlg.Database_Name_keyReleased(null);
        });
        // Ensures the name enabled Create before a test clicks it.
        assertTrue(find(dlg, "CreateButton").isEnabled());
    }
}
