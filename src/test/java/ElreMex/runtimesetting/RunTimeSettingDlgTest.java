package ElreMex.runtimesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dalravia.JdbaTestUt;
import framework.DMConfigManager;

/**
 * S8 run-time settings as jdba opens them (its connection handed over by reflection): the dialog shows the values
 * GETSYSTEMOPTION gives (dmconfig.ini's, else DBMaker's defaults), and OK writes the changed ones with SETSYSTEMOPTION,
 * which SYSCONFIG then shows, whether or not dmconfig.ini holds them.
 */
public class RunTimeSettingDlgTest {

    private Connection conn;
    private RunTimeSettingDlg dlg;

    @Before
    public void setUp() throws Exception {
        conn = JdbaTestUt.createDatabase("test-runtimesetting", "RTSDB");
        // DB_BKZIP is in the file so the test can show that the run-time value replaces it;
        // DB_BKTIM gives the incremental backup date shown on tab 1.
        DMConfigManager.insertKeyword("RTSDB", "DB_BKZIP", "1", 4096);
        DMConfigManager.insertKeyword("RTSDB", "DB_BKTIM", "2024/03/05 10:00:00", 4096);
    }

    @After
    public void tearDown() throws Exception {
        if (dlg != null)
            SwingUtilities.invokeAndWait(() -> dlg.dispose());
        // Closing with TERMINATE_DB shuts the database down together with the connection; the mode
        // is set back to DISCONNECT_DB so later connections only disconnect.
        System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
        conn.close();
        System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
    }

    @Test
    public void changedSettingIsWrittenAndReadBack() throws Exception {
        // jdba creates the dialog by reflection with exactly this constructor
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The constructor is looked up by reflection, as jdba does: a change to its
                // parameter list fails here at run time, not at compile time.
                dlg = (RunTimeSettingDlg) RunTimeSettingDlg.class
                        .getConstructor(java.awt.Frame.class, String.class, Connection.class)
                        .newInstance(null, "RTSDB", conn);
            }
            catch (Exception e) {
                // The Runnable cannot throw checked exceptions; invokeAndWait rethrows this one
                // wrapped in an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
        // full backup time: DBMaker's default; incremental backup time: dmconfig.ini's
        JTabbedPane tabs = (JTabbedPane) find(dlg, "RunTimeSettingTabbedPane");
        // Tab 0 holds the full backup, tab 1 the incremental backup; each has its own
        // DateTextField.
        assertEquals("1970/01/01", ((JTextField) find((Container) tabs.getComponentAt(0), "DateTextField")).getText());
        assertEquals("2024/03/05", ((JTextField) find((Container) tabs.getComponentAt(1), "DateTextField")).getText());
        AbstractButton bksvr = (AbstractButton) find(dlg, "Runtime_BackupServerCheckbox");
        assertFalse(bksvr.isSelected());
        // null: DB_BKSVR has no value yet, neither from the file nor set at run time.
        assertEquals(null, option("bksvr"));
        assertEquals("1", option("bkzip"));

        // The compress box has no component name, so it is found by its label.
        AbstractButton bkzip = JdbaTestUt.all(dlg, JCheckBox.class).stream()
                .filter(b -> "Compress backup files".equals(b.getText())).findFirst().get();
        SwingUtilities.invokeAndWait(() -> {
            bksvr.doClick();
            bkzip.doClick();
            // OK is called in the same EDT task as the clicks so it sees both changes; the handler
            // is given no event.
            dlg.OK_Button_actionPerformed(null);
        });
        assertFalse(dlg.isVisible());
        assertEquals("1", option("bksvr"));
        assertEquals("0", option("bkzip"));
        // jdba's system configuration page (SYSCONFIG) shows the values set at run time: DB_BKSVR, which dmconfig.ini's
        // section does not hold, and DB_BKZIP's 0, not dmconfig.ini's 1
        ResultSet rs = conn.createStatement().executeQuery(
                "SELECT KEYWORD, VALUE FROM SYSTEM.SYSCONFIG WHERE KEYWORD IN ('DB_BKSVR', 'DB_BKZIP') ORDER BY KEYWORD");
        // ORDER BY KEYWORD puts DB_BKSVR before DB_BKZIP.
        assertTrue(rs.next());
        assertEquals("DB_BKSVR 1", rs.getString(1) + " " + rs.getString(2));
        assertTrue(rs.next());
        assertEquals("DB_BKZIP 0", rs.getString(1) + " " + rs.getString(2));

        // a new dialog shows the value the database now has
        SwingUtilities.invokeAndWait(() -> {
            // The old dialog is disposed first, so tearDown only has the new one to dispose.
            dlg.dispose();
            dlg = new RunTimeSettingDlg(null, "RTSDB", conn);
        });
        assertTrue(((AbstractButton) find(dlg, "Runtime_BackupServerCheckbox")).isSelected());
    }

    private String option(String keyword) throws Exception {
        // GETSYSTEMOPTION returns the value in its single out parameter, null when the option has
        // no value.
        CallableStatement cs = conn.prepareCall("{call GETSYSTEMOPTION('" + keyword + "', ?)}");
        cs.registerOutParameter(1, Types.VARCHAR);
        cs.executeQuery();
        String v = cs.getString(1);
        cs.close();
        return v;
    }

    /**
     * Depth-first search by component name; returns the first match in child order, or null when
     * none has the name.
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
