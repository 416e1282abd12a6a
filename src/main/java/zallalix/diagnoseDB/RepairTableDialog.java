/*
 * Hosts the diagnose and repair wizard: one content panel whose centre is swapped by `Next`, plus
 * state shared by the panels in this package, such as the connection, flags, the log buffer and
 * two table models. Construction opens on `Introduction`. When the panel shown is a
 * `ProcessPanel`, `Next` sets a 10 ms `Alarm`, and `wakeUp` then runs that panel's `procStart`
 * under a wait cursor. `dispose` turns the repair option off on an open connection before
 * disconnecting.
 */
package zallalix.diagnoseDB;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.GuiUt;
import zenvedex.DravazaCommonDatabaseConnection;
import dalravia.Alarm.Sleeper;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class RepairTableDialog extends JDialog implements Sleeper {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes",
										   LocaleManager.getLocale());
    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;
    String dbname = null;
    String password = null;
    String username = null;
    DravazaCommonDatabaseConnection conn = null;
    boolean autorepiar = false;
    boolean repaired = false;
    boolean hasError = false;
    int repairoption = 0;
    /**
     * Records the last value passed to `setRepairOption`, so `RepairStatus.executeSQL` can skip a
     * switch that is already in effect.
     */
    boolean isRepairOn = false;
    String endline = GuiUt.isWindows() ? "\r\n" : "\n";
    /**
     * Appended to by `RepairStatus` as statements run, and shown and saved by `RepairReport`.
     */
    StringBuffer log = new StringBuffer(1024);
	ColumnTableModel checktable_model = new ColumnTableModel(new String[]{
		res.getString("Status"), res.getString("Owner"), res.getString("Table"), res.getString( "Message")
	    });
	/**
	 * `RepairStatus.getTablespaceStatus` reads column 0 as an `Integer` status and column 1 as the
	 * tablespace name.
	 */
	ColumnTableModel checkcatalog_model = new ColumnTableModel(new String[]{
	    res.getString("Status"), res.getString("Tablespace"), res.getString( "Message")
	    });

    public RepairTableDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        setName("DiagnoseDatabaseDialog");
        setSize(640, 480);
        getContentPane().add(self);
        Next(new Introduction(this));
    }

    /**
     * A `SQLException` here shows an error and returns before the disconnect and
     * `super.dispose()`, so the dialog stays open. Setting `conn` to null makes a second call skip
     * this block.
     */
    public void dispose() {
		Statement stmt = null;
		if(conn != null && conn.isConnected) {
			try {
				stmt	= conn.getDbConnection().createStatement();
				setRepairOption(conn, stmt,false);		
				stmt.close();
			} catch(java.sql.SQLException sqle) {
				GuiUt.showSQLException(this, res.getString("CreateStatement_error"), sqle);
				return;
			}
			
			conn.disconnect();
			conn = null;
		}
        super.dispose();
    }

    /**
     * Connections below 3.9 set the option through the `JdbcOdbcConnection` driver call; newer
     * ones use `SETSYSTEMOPTION`. In the first branch `isRepairOn` changes only on success, while
     * in the second it is updated before the call runs, so a failed call still records the new
     * value.
     */
    public boolean setRepairOption(DravazaCommonDatabaseConnection conn, Statement stmt,boolean on) {
        java.sql.Connection dbconn = conn.getDbConnection();
        if(conn.getDBMakerVersion() < 3.9) {
            try {
				((dbmaker.sql.JdbcOdbcConnection)dbconn).setOption(1140, on ? 1 : 0);
				isRepairOn = on;
				return true;
            } catch(java.sql.SQLException sqle) {
				GuiUt.showErrorDlg(this, res.getString("set_repair_option_error")+sqle.getMessage(), null);
				return false;
            }
        } else {
		String query = "call SETSYSTEMOPTION('dbrepair', "+(on ? "'1'" : "'0'") +")";
		isRepairOn = on;
		try {
			stmt.execute(query);
			return true;
		} catch(java.sql.SQLException sqle) {
	            GuiUt.showErrorDlg(this, query+" error: "+sqle.getMessage(), null);
            	return false;
		}
        }
    }

    /**
     * `revalidate` and `repaint` are needed after swapping the child, or the old panel can stay
     * drawn. The title becomes "Frame_title - " followed by the panel's own title.
     */
    public void Next(AbstractWizardPanel panel) {
        self.removeAll();
        current = panel;
        setTitle(res.getString("Frame_title") + " - " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();

        if(current instanceof ProcessPanel) {
            // For a process panel, `cancelAlarm` is called for this dialog and `wakeUp` is
            // scheduled 10 ms later, so `procStart` does not run inside `Next` itself.
            Alarm clock = new Alarm();
            clock.cancelAlarm(this);
            clock.setAlarmMilli(this, 10);
        }

        Component comp = current.getFocusComponent();

        if(comp != null) {
            comp.requestFocus();
        }
    }

    /**
     * Checks again that the current panel is still a `ProcessPanel`, since `Next` may have swapped
     * panels before the alarm fired. The wait cursor is reset once `procStart` returns.
     */
    public synchronized void wakeUp() {
        if(current instanceof ProcessPanel){
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ((ProcessPanel)current).procStart();
            setCursor(Cursor.getDefaultCursor());
        }
    }
}
