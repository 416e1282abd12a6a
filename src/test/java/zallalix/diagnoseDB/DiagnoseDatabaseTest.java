/*
 * Runs the diagnose wizard against SMDIAG, which setUp creates, starts and selects with
 * SvrMgrTestUt and DatabaseManager. tearDown shuts the database down and deletes it. The test
 * moves page by page with next, which waits for each page's title. It ticks T1 in the table of
 * tables, then saves the report through the file chooser opened by the Save button. It checks that
 * the report has OK lines for the catalog, a system table and T1.
 */
package zallalix.diagnoseDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zallalix.WizardTestUt.find;
import static zallalix.WizardTestUt.findAll;
import static zallalix.WizardTestUt.waitForDialog;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ElreMex.SmFrame;
import ElreMex.SvrMgrTestUt;
import framework.DatabaseManager;

/**
 * S12 Wizards > Diagnose Database: the wizard checks the catalog, the tablespaces and the chosen tables of a
 * database and saves its report to the file chosen.
 */
public class DiagnoseDatabaseTest {

    private static final String DB = "SMDIAG";
    private final File dbdir = new File("target/test-svrmgr-diagnose").getAbsoluteFile();
    private RepairTableDialog dlg;

    @Before
    public void setUp() throws Exception {
        SvrMgrTestUt.init();
        SvrMgrTestUt.createDatabase(DB, dbdir);
        DatabaseManager.startDatabase(DB);
        DatabaseManager.changeDatabase(DB);
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> dlg.dispose());
        DatabaseManager.shutdownDatabase(DB);
        DatabaseManager.deleteDatabase(DB);
    }

    @Test
    public void diagnosesTheDatabaseAndSavesTheReport() throws Exception {
        // setVisible is queued with invokeLater, so the test thread is not held while the dialog
        // shows. waitForDialog then finds it by name.
        SwingUtilities.invokeAndWait(() -> dlg = new RepairTableDialog(SmFrame.frame, true));
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        assertNotNull(waitForDialog("DiagnoseDatabaseDialog", 10));
        next("Choose a database");
        SwingUtilities.invokeAndWait(() -> ((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem(DB));
        next("Check the catalog and system tables"); // connects, checks the catalog
        next("Select the tables to check"); // the tables to check: T1 besides the system tables
        // Column 2 holds the table name and column 0 its check box; only the row named T1 is
        // ticked.
        SwingUtilities.invokeAndWait(() -> {
            JTable t = findAll(dlg, JTable.class).get(0);
            for (int r = 0; r < t.getRowCount(); r++)
                if ("T1".equals(t.getValueAt(r, 2)))
                    t.setValueAt(Boolean.TRUE, r, 0);
        });
        for (String page : new String[] {"Check the related tablespaces", "Check the selected tables", "Check and repair report"})
            next(page);

        File report = new File(dbdir, "report.txt");
        // The click is queued because it opens the chooser, which waitForChooser then picks up
        // from the test thread.
        SwingUtilities.invokeLater(() -> saveButton().doClick());
        JFileChooser chooser = waitForChooser();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(report);
            chooser.approveSelection();
        });
        // Waits up to 50 × 100 ms, 5 seconds, for the save to create the file.
        for (int i = 0; i < 50 && !report.exists(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> { }); // the save makes the file, then writes it, on the event thread: wait for it
        String text = new String(Files.readAllBytes(report.toPath()));
        // The report text is the failure message, so a mismatch shows the whole report.
        assertTrue(text, text.startsWith("CHECK CATALOG BASIC --> OK"));
        assertTrue(text, text.contains("CHECK TABLE SYSTEM.SYSTABLE --> OK"));
        assertTrue(text, text.contains("CHECK TABLE SYSADM.T1 --> OK"));
    }

    /** Clicks Next once it is enabled (a checking page enables it when done) and waits for the given page. */
    private void next(String title) throws Exception {
        // Tries up to 300 rounds of 100 ms, about 30 seconds. Next is clicked only while enabled
        // and showing. The assertion after the loop reports the title reached if the wanted page
        // never came.
        for (int i = 0; i < 300 && !dlg.getTitle().endsWith(title); i++) {
            SwingUtilities.invokeAndWait(() -> {
                AbstractButton next = (AbstractButton) find(dlg, "NextButton");
                if (next.isEnabled() && next.isShowing())
                    next.doClick();
            });
            Thread.sleep(100);
        }
        assertEquals("Data doctor wizard - " + title, dlg.getTitle());
    }

    /**
     * Found by its label, Save; null if no such button is in the dialog.
     */
    private AbstractButton saveButton() {
        for (AbstractButton b : findAll(dlg, AbstractButton.class))
            if ("Save".equals(b.getText()))
                return b;
        return null;
    }

    /**
     * Polls every showing window for a JFileChooser, up to 100 × 100 ms, and returns the first
     * found.
     */
    private static JFileChooser waitForChooser() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                List<JFileChooser> l = w.isShowing() ? findAll(w, JFileChooser.class) : null;
                if (l != null && !l.isEmpty())
                    return l.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser");
    }

}
