/*
 * Checks that the log-file dialog lists a database's log files and shows their text. setUp builds
 * a fresh DBMAKER directory whose dmconfig.ini defines LOGDB with a data directory and a relative
 * log directory. It writes one log there, one data file and one log in the log directory. The test
 * selects LOGDB and checks the list and the text area.
 */
package ElreMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.DatabaseManager;

/** S14 Database > Log Files: the *.log files of the database directory and of DB_LGDIR, and their text. */
public class LogFileDlgTest {

    /**
     * Absolute, so the DB_DBDIR written into dmconfig.ini is an absolute path.
     */
    private final File dir = new File("target/test-logfiles").getAbsoluteFile();
    private LogFileDlg dlg;

    @Before
    public void setUp() throws Exception {
        // Clears files left by an earlier run, so the list holds exactly the two logs written
        // below.
        DatabaseManager.deleteDirs(dir);
        File db = new File(dir, "db");
        new File(db, "logs").mkdirs();
        // DB_LGDIR is relative; SQL.LOG sits in db/logs, so finding it means the dialog resolves
        // the relative path against DB_DBDIR.
        write(new File(dir, "dmconfig.ini"), "[LOGDB]\nDB_DBDIR = " + db + "\nDB_LGDIR = logs\nDB_USRID = SYSADM\n");
        write(new File(db, "ERROR.LOG"), "error one\n");
        // Not a .LOG file, so it must stay out of the list; the expected count of 2 depends on
        // that.
        write(new File(db, "LOGDB.SDB"), "data");
        write(new File(db, "logs/SQL.LOG"), "select 1\n");
        // Must be set before the dialog is built, so it reads this directory's dmconfig.ini.
        System.setProperty("DBMAKER", dir.getPath());
        SwingUtilities.invokeAndWait(() -> {
            // Other tests may already have created the frame; a second one is not made.
            if (SmFrame.frame == null)
                new SmFrame();
            dlg = new LogFileDlg(SmFrame.frame, "", true);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> dlg.dispose());
    }

    @Test
    public void listsAndShowsTheDatabasesLogFiles() throws Exception {
        JList list = (JList) find(dlg, "LogFileList");
        JTextComponent text = (JTextComponent) find(dlg, "LogTextArea");
        // The assertions that follow rely on this selection having filled the list by the time
        // invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> ((JComboBox) find(dlg, "DatabaseNameComboBox")).setSelectedItem("LOGDB"));
        assertEquals(2, list.getModel().getSize());
        // The database directory's log comes first, then the one from DB_LGDIR.
        assertEquals("ERROR.LOG", list.getModel().getElementAt(0));
        assertEquals("SQL.LOG", list.getModel().getElementAt(1));

        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
        // An exact match, trailing newline included, so the file's text is shown unchanged.
        assertEquals("select 1\n", text.getText());
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
        assertTrue(text.getText().startsWith("error one"));
    }

    private static void write(File f, String s) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(s);
        w.close();
    }

    /**
     * Depth-first search by component name; it returns the first match, or null when no component
     * has the name.
     */
    private static Component find(Container c, String name) {
        for (Component child : c.getComponents()) {
            if (name.equals(child.getName()))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
