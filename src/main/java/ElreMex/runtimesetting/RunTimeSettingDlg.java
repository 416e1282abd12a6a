/*
 * Edits run-time keywords of a live database through seven tabs. jbInit builds the panels and
 * collects every panel's ConfigItems into items. loadValues walks items and reads each keyword
 * with GETSYSTEMOPTION, and OK walks it again and sends SETSYSTEMOPTION for each changed item.
 * With a connection passed in, values load at construction. With null, tabs and OK stay disabled
 * until Database_Name_actionPerformed logs in, checks DBA rights and loads. disconnect closes only
 * the connection this dialog opened itself.
 */
package ElreMex.runtimesetting;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;
import ElreMex.UserPasswordDlg;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.AllSectionInfo.autoindex.AutoIndexPanel;
import NorviRix.AllSectionInfo.charset.CharSetEncodingPanel;
import NorviRix.AllSectionInfo.logsystem.NewLogSystemPanel;
import NorviRix.AllSectionInfo.scheduledaemon.ScheduleDaemonPanel;
import NorviRix.AllSectionInfo.statistics.StatisticsPanel;

import com.dravaza.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.dravaza.dm.svrmgr.sca.SvrmgrAuthority;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Run-time settings of a running database: the backup, differential/incremental backup, log system, statistics,
 * auto index, schedule daemon and character set panels. Each keyword is read with GETSYSTEMOPTION and the changed
 * ones are written with SETSYSTEMOPTION on OK. jdba hands its connection over; jsvrmgr passes null and the user
 * chooses a database and logs in first.
 */
public class RunTimeSettingDlg extends JDialog {

    /**
     * One help id is shared by the panels, the help button and the login dialog.
     */
    private static final String HELP_ID = "Runtime_Setting";

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
    private DBAResourceBundle configRes = DBAResourceBundle.getDBAResourceBundle(
            "configproperties.NorviRixRes", LocaleManager.getLocale());
    private HelpResourceBundle helpres = new HelpResourceBundle("svrmgrproperties.help");

    /**
     * Every call goes through this connection: either the caller's, or connection.dbconn after the
     * dialog's own login.
     */
    private Connection conn = null;
    private DatabaseConnection connection = null;   // own login (conn == null at start)
    private String dbname = null;
    /**
     * addComponents is called in tab order, so items, and with it loading and writing, follow the
     * tab order.
     */
    private Vector items = new Vector();            // ConfigItem of every tab

    private SteppedComboBox Database_Name = new SteppedComboBox();
    private JTabbedPane tabs = new JTabbedPane();
    private DiffIncBackupPanel diffIncPanel;
    private BackupPanel backupPanel;
    private NewLogSystemPanel logSystemPanel;
    private StatisticsPanel statisticsPanel;
    private AutoIndexPanel autoIndexPanel;
    private ScheduleDaemonPanel scheduleDaemonPanel;
    private CharSetEncodingPanel charSetPanel;
    private DbaButton OK_Button;

    /**
     * Modal. The title is set in jbInit from the resources.
     */
    public RunTimeSettingDlg(Frame frame, Connection conn) {
        super(frame);
        setModal(true);
        this.conn = conn;
        init();
    }

    /**
     * modal is unboxed, so it must not be null.
     */
    public RunTimeSettingDlg(Frame frame, String title, Boolean modal, Connection conn) {
        super(frame, title, modal.booleanValue());
        this.conn = conn;
        init();
    }

    /**
     * dbName only adds to the title here. It does not pick a database, and with conn null the
     * chooser is still shown.
     */
    public RunTimeSettingDlg(Frame frame, String dbName, Connection conn) {
        super(frame);
        setModal(true);
        this.dbname = dbName;
        this.conn = conn;
        init();
    }

    /**
     * jbInit must run before loadValues, because items is filled while the panels are built.
     * Values load now only when a connection was passed in.
     */
    private void init() {
        try {
            jbInit();
            pack();
            if (conn != null)
                loadValues();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setName("RunTimeSettingDialog");
        setTitle(dbname == null ? res.getString("RunTime_Setting")
                 : res.getString("RunTime_Setting") + " - " + dbname);

        // The differential/incremental panel is built first because BackupPanel's constructor
        // takes it.
        diffIncPanel = new DiffIncBackupPanel(helpres, HELP_ID);
        backupPanel = new BackupPanel(this, helpres, "Runtime_Setting_Backup", diffIncPanel);
        logSystemPanel = new NewLogSystemPanel(helpres, HELP_ID, true);
        statisticsPanel = new StatisticsPanel(helpres, HELP_ID, true);
        autoIndexPanel = new AutoIndexPanel(helpres, HELP_ID, true);
        scheduleDaemonPanel = new ScheduleDaemonPanel(helpres, HELP_ID, true);
        charSetPanel = new CharSetEncodingPanel(helpres, HELP_ID, true);

        tabs.setName("RunTimeSettingTabbedPane");
        tabs.setPreferredSize(new Dimension(640, 460));
        tabs.add(backupPanel, configRes.getString("Backup"));
        tabs.add(diffIncPanel, configRes.getString("Diff_Inc_Backup"));
        tabs.add(logSystemPanel, configRes.getString("Log_System"));
        tabs.add(statisticsPanel, configRes.getString("Statistics"));
        tabs.add(autoIndexPanel, configRes.getString("Auto_Index"));
        tabs.add(scheduleDaemonPanel, configRes.getString("Schedule_Daemon"));
        tabs.add(charSetPanel, configRes.getString("CharSetEncoding"));

        // Each panel appends its own ConfigItems to the shared items vector.
        backupPanel.addComponents(items);
        diffIncPanel.addComponents(items);
        logSystemPanel.addComponents(items);
        statisticsPanel.addComponents(items);
        autoIndexPanel.addComponents(items);
        scheduleDaemonPanel.addComponents(items);
        charSetPanel.addComponents(items);

        OK_Button = new DbaButton(res.getString("OK"), 'O', new ReflectionAction(this, "OK_Button_actionPerformed"));
        OK_Button.setName("OKButton");
        OK_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
        DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        Cancel_Button.setName("CancelButton");
        Cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        SmHelpButton help_Button = new SmHelpButton();
        // Help is attached through whichever main frame exists. With neither, the help button gets
        // no help wiring.
        if (SmFrame.frame != null)
            SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, HELP_ID, null);
        else if (DbFrame.frame != null)
            DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, HELP_ID, null);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(OK_Button);
        buttonPanel.add(Cancel_Button);
        buttonPanel.add(help_Button);

        getContentPane().setLayout(new BorderLayout());
        // The chooser appears only without a connection. Tabs and OK stay disabled until a login
        // succeeds.
        if (conn == null) {
            // jsvrmgr: choose a running database of this host and log in
            JPanel dbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            dbPanel.add(new JLabel(res.getString("Database_Name")));
            Database_Name.setName("DatabaseNameComboBox");
            Database_Name.setPreferredSize(new Dimension(200, 24));
            Vector dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", true, true);
            // A blank entry at index 0 leaves no database chosen at first.
            dbnames.insertElementAt("  ", 0);
            Database_Name.setModel(new DefaultComboBoxModel(dbnames));
            Database_Name.addActionListener(new ReflectionAction(this, "Database_Name_actionPerformed"));
            dbPanel.add(Database_Name);
            getContentPane().add(dbPanel, BorderLayout.NORTH);
            setTabsEnabled(false);
        }
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Cancel and help are not touched, so the user can always leave the dialog.
     */
    private void setTabsEnabled(boolean b) {
        for (int i = 0; i < tabs.getTabCount(); i++)
            tabs.setEnabledAt(i, b);
        tabs.setEnabled(b);
        OK_Button.setEnabled(b);
    }

    /**
     * Drops any earlier own login and disables the tabs first, so a cancelled or failed login
     * leaves no connection and nothing editable.
     */
    public void Database_Name_actionPerformed(ActionEvent e) {
        Database_Name.hidePopup();
        disconnect();
        setTabsEnabled(false);
        String name = (String) Database_Name.getSelectedItem();
        if (name == null || name.trim().length() == 0)
            return;

        UserPasswordDlg dlg = null;
        // The login dialog is built with a different constructor on Windows than elsewhere.
        if (SmFrame.isWindows())
            dlg = new UserPasswordDlg(this, name, HELP_ID);
        else
            dlg = new UserPasswordDlg(this, "", true, name, HELP_ID);
        GuiUt.setCenterLocation(this, dlg);
        dlg.show();
        if (!dlg.getResult())
            return;

        // Every return below restores the default cursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        connection = new DatabaseConnection(name, dlg.getUserName(), dlg.getPassword(), this);
        // A failed login is reported through connection.result; the field is cleared so that
        // disconnect has nothing to close.
        if (!connection.result) {
            connection = null;
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);
        // Without DBA rights the just-opened connection is closed again, since connection is set
        // at this point.
        if (!authority.isAboveDba()) {
            authority.errorIsNotDBA(this);
            disconnect();
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        dbname = name;
        // conn now comes from the dialog's own login, so a later disconnect clears both fields.
        conn = connection.dbconn;
        setTitle(res.getString("RunTime_Setting") + " - " + dbname);
        loadValues();
        setTabsEnabled(true);
        setCursor(Cursor.getDefaultCursor());
    }

    /** Reads every keyword with GETSYSTEMOPTION into its item and shows it. */
    private void loadValues() {
        // A SQLException ends the loop at that item, so later items keep their earlier values. The
        // panel enabling below still runs.
        try {
            for (int i = 0; i < items.size(); i++) {
                ConfigItem item = (ConfigItem) items.elementAt(i);
                String value = getSystemOption(item.getKeyword());
                // A keyword the server returns no value for goes back to its item's reset value.
                if (value == null)
                    item.resetValue();
                else
                    item.setValue(value);
                // An item whose component cannot show its value is logged and skipped, so the
                // other items still load.
                try {
                    item.initComponent();
                }
                catch (RuntimeException re) {
                    System.out.println("can't show " + item.getKeyword() + ": " + re);
                }
                // no value at all: what the component shows now is the value to compare with
                if (item.getOrigValue(ConfigItem.TYPE_ORIGINAL) == null) {
                    item.setValue(item.getStringValue());
                    try {
                        item.initComponent();
                    }
                    catch (RuntimeException re) {
                        System.out.println("can't show " + item.getKeyword() + ": " + re);
                    }
                }
            }
        }
        catch (SQLException e) {
            GuiUt.showSQLException(this, null, e);
        }
        // the server check boxes enable the rest of their panels
        statisticsPanel.stsvrCheckBoxActionPerformed(null);
        autoIndexPanel.idxsvrCheckBoxActionPerformed(null);
        scheduleDaemonPanel.schsvCheckBoxActionPerformed(null);
        logSystemPanel.lgsvrComboBox_actionPerformed(null);
    }

    private String getSystemOption(String keyword) throws SQLException {
        // The keyword is written into the call text, and the single placeholder is the VARCHAR
        // output that receives the value.
        CallableStatement cstmt = conn.prepareCall("{call GETSYSTEMOPTION('" + keyword + "', ?)}");
        try {
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();
            String value = cstmt.getString(1);
            // The value is trimmed, so " 1 " becomes "1". A null output stays null, and loadValues
            // treats that as no value.
            return value == null ? null : value.trim();
        }
        finally {
            // Closing in finally releases the statement even when the call fails.
            cstmt.close();
        }
    }

    /** Writes the changed keywords with SETSYSTEMOPTION; the dialog stays open when one fails. */
    public void OK_Button_actionPerformed(ActionEvent e) {
        // Without a connection (chooser shown, no login yet) nothing happens.
        if (conn == null)
            return;
        // Kept outside the loop so the error dialog can name the statement that failed; it is
        // still null if createStatement fails.
        String query = null;
        Statement stmt = null;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            stmt = conn.createStatement();
            for (int i = 0; i < items.size(); i++) {
                ConfigItem item = (ConfigItem) items.elementAt(i);
                boolean changed;
                try {
                    changed = item.isChanged();
                }
                catch (RuntimeException re) {
                    // An item whose isChanged throws counts as unchanged and is not written.
                    changed = false;
                }
                if (!changed)
                    continue;
                String value = item.getStringValue();
                if (value == null)
                    value = "";
                // Single quotes are doubled inside the literal: the value it's is sent as 'it''s'.
                query = "call SETSYSTEMOPTION('" + item.getKeyword() + "', '" + value.replace("'", "''") + "')";
                stmt.execute(query);
                // Stores the written value in the item once the call has succeeded.
                item.setValue(value);
            }
            stmt.close();
        }
        catch (SQLException sqle) {
            try {
                stmt.close();
            }
            catch (Exception ex) {
            }
            setCursor(Cursor.getDefaultCursor());
            GuiUt.showErrorDlg(this, query + " error: " + sqle.getMessage(), null);
            return;
        }
        setCursor(Cursor.getDefaultCursor());
        // On success the dialog's own login is closed before the dialog goes away.
        disconnect();
        setVisible(false);
        dispose();
    }

    /**
     * Nothing is written. Only the dialog's own login is closed.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
        disconnect();
        setVisible(false);
        dispose();
    }

    /** Closes the connection of our own login; jdba's connection stays open. */
    private void disconnect() {
        // Acts only on the dialog's own login. conn is cleared along with it so nothing uses the
        // closed connection, and a caller's conn is left open.
        if (connection != null) {
            connection.disconnect();
            connection = null;
            conn = null;
        }
    }
}
