/*
 * A Swing window shows monitored database items as a chart above a table, and a toolbar lets the
 * user pause sampling, open a properties dialog and choose a sampling range. Connecting runs a
 * server history query whose binary reply sets the byte order, the server time, a daemon flag and
 * the entries of the range box. One DataSet feeds the chart panel and the table panel, and its
 * timer drives sampling; disconnecting cancels that timer and empties the set. The latest samples
 * can be appended to a Message.log file that is rotated into numbered copies: getEveryItem, then
 * moveFile, then writing, with row and time counters kept in PreferencesXml.
 */
package monitor;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaToggleButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;

public class MonitorFrame extends JFrame
    implements LocaleChangeListener
{

    DBAResourceBundle res;
    HelpResourceBundle helpres;
    /**
     * Set to this in both constructors and again in jbInit, so frame.x and x name the same field
     * on the window built last.
     */
    static MonitorFrame frame = null;
    private DefaultComboBoxModel dcm;
    private DbaToggleButton Stop_Button;
    private DbaButton Properties_Button;
    private JComboBox RangeComboBox;
    private JLabel everyLabel;
    private Vector colorVector;
    /**
     * False when the history reply starts with UDF_HIS_MARK, and byteArrayToInteger then reads the
     * first byte as most significant; true reads the first byte as least significant.
     */
    boolean isHigh;
    DatabaseConnection conn_DatabaseConnection;
    boolean isWindows;
    boolean isConnect;
    /**
     * Holds a single 'y' at the position of the selected range index, e.g. index 2 gives "nnyn";
     * it starts as index 0.
     */
    String firstArgument;
    /**
     * Read from offset 8 of the history reply; zero makes initRangeCombo show a warning.
     */
    int io_daemon_fgRun;
    /**
     * Read from offset 4 of the history reply.
     */
    int szStructHeader;
    MonitorMenuBar menubar;
    /**
     * Compared byte by byte with the first four bytes of the history reply.
     */
    static byte UDF_HIS_MARK[] = (new String("UHUH")).getBytes();
    HelpSet mainHS;
    DefaultHelpBroker mainHB;
    PreferencesXml px;
    DataSet dataset;
    private OuterPanel chartpanel;
    private TablePanel tablepanel;
    /**
     * Filled by getEveryItem with one entry per DataSet item, in item order, and read by writeData
     * and moveFile.
     */
    String itemDataArray[];
    String itemCaptionArray[];
    String itemProportionArray[];
    /**
     * Set by moveFile after a rotation so that the next writeData starts with a header, and
     * cleared by writeData once that header is written.
     */
    boolean isDataRefresh;


    /**
     * Builds the fields, then opens a DatabaseConnection that is passed this frame, and reads
     * isConnect afterwards to choose the connected or unconnected set-up. The window is built in
     * both cases.
     */
    public MonitorFrame(String dbName, String userID, String password)
    {
        res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());
        helpres = new HelpResourceBundle("lannovia.help");
        dcm = null;
        Stop_Button = new DbaToggleButton(res.getString("Pause"), 'U', new ReflectionAction(this, "Stop_Button_actionPerformed"), DBAImageResource.getResource(getClass(), "/monitorimages/stop.gif"));
        Properties_Button = new DbaButton(new Dimension(120, 24), false, res.getString("Properties"), 'P', DBAImageResource.getResource(getClass(), "/monitorimages/porperties.gif"), new ReflectionAction(this, "Properties_Button_actionPerformed"));
        RangeComboBox = new JComboBox();
        everyLabel = new JLabel();
        colorVector = new Vector();
        isHigh = false;
        conn_DatabaseConnection = null;
        isWindows = true;
        isConnect = false;
        firstArgument = "ynnn";
        io_daemon_fgRun = 0;
        szStructHeader = 0;
        menubar = null;
        mainHS = null;
        mainHB = null;
        px = PreferencesXml.getPreferencesXml();
        dataset = new DataSet();
        chartpanel = new OuterPanel(dataset);
        tablepanel = new TablePanel(dataset);
        itemDataArray = null;
        itemCaptionArray = null;
        itemProportionArray = null;
        isDataRefresh = false;
        frame = this;
        // Predefined cursor type 3 is the AWT wait cursor, shown while the connection is opened.
        setCursor(Cursor.getPredefinedCursor(3));
        DatabaseConnection conn = new DatabaseConnection(dbName, userID, password, this);
        setCursor(Cursor.getDefaultCursor());
        frame.conn_DatabaseConnection = conn;
        // as LoginDlg: only a DBA may monitor the database
        com.dravaza.dm.monitor.sca.MonitorAuthority authority = isConnect ? new com.dravaza.dm.monitor.sca.DefaultMonitorAuthority(conn) : null;
        // The authority exists only when isConnect was true after the connection was built; a
        // failed check closes the connection and clears isConnect, so the branch below treats the
        // login as not connected.
        if(authority != null && !authority.isAboveDba())
        {
            authority.errorIsNotDBA(this);
            conn.disconnect();
            frame.conn_DatabaseConnection = null;
            isConnect = false;
        }
        if(!isConnect)
        {
            frame.tablepanel.Add_Button.setEnabled(false);
            frame.Stop_Button.setEnabled(false);
            // the window is built all the same, so that Database > Connect Database can be used
            enableEvents(64L);
            try
            {
                // menubar is created inside jbInit, so the Disconnect item can only be disabled
                // after this call.
                jbInit();
                menubar.Disconnect_DB_Menuitem.setEnabled(false);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            // The combo's action listener is attached only later in jbInit, so filling it here
            // runs no range handler.
            frame.initRangeCombo(frame.conn_DatabaseConnection);
            frame.tablepanel.Add_Button.setEnabled(true);
            frame.Stop_Button.setEnabled(true);
            System.gc();
            enableEvents(64L);
            try
            {
                jbInit();
                // The title shows the database name and user name, joined by " : ".
                if(frame.conn_DatabaseConnection != null)
                    setTitle((new StringBuilder()).append(frame.conn_DatabaseConnection.dbname).append(" : ").append(frame.conn_DatabaseConnection.username).toString());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same window without opening a connection, so isConnect stays false and
     * conn_DatabaseConnection stays null.
     */
    public MonitorFrame()
    {
        res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());
        helpres = new HelpResourceBundle("lannovia.help");
        dcm = null;
        Stop_Button = new DbaToggleButton(res.getString("Pause"), 'U', new ReflectionAction(this, "Stop_Button_actionPerformed"), DBAImageResource.getResource(getClass(), "/monitorimages/stop.gif"));
        Properties_Button = new DbaButton(new Dimension(120, 24), false, res.getString("Properties"), 'P', DBAImageResource.getResource(getClass(), "/monitorimages/porperties.gif"), new ReflectionAction(this, "Properties_Button_actionPerformed"));
        RangeComboBox = new JComboBox();
        everyLabel = new JLabel();
        colorVector = new Vector();
        isHigh = false;
        conn_DatabaseConnection = null;
        isWindows = true;
        isConnect = false;
        firstArgument = "ynnn";
        io_daemon_fgRun = 0;
        szStructHeader = 0;
        menubar = null;
        mainHS = null;
        mainHB = null;
        px = PreferencesXml.getPreferencesXml();
        dataset = new DataSet();
        chartpanel = new OuterPanel(dataset);
        tablepanel = new TablePanel(dataset);
        itemDataArray = null;
        itemCaptionArray = null;
        itemProportionArray = null;
        isDataRefresh = false;
        frame = this;
        enableEvents(64L);
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the help set named by getHelpSetFile through this class's loader and binds the help
     * key of the root pane to the monitor's home topic. On any failure mainHS and mainHB stay
     * null, which enableHelpAction checks.
     */
    private void inihelp()
    {
        String hs = null;
        try
        {
            helpres = new HelpResourceBundle("lannovia.help");
            hs = getHelpSetFile();
            ClassLoader cl = getClass().getClassLoader();
            java.net.URL url = HelpSet.findHelpSet(cl, hs);
            mainHS = new HelpSet(cl, url);
            mainHB = (DefaultHelpBroker)mainHS.createHelpBroker();
            mainHB.enableHelpKey(getRootPane(), helpres.getString("home_Monitor"), null);
        }
        catch(Exception ex)
        {
            System.out.println((new StringBuilder()).append("Help Set ").append(hs).append(" not found").toString());
            ex.printStackTrace();
        }
        catch(ExceptionInInitializerError ex)
        {
            System.err.println("initialization error:");
            ex.getException().printStackTrace();
        }
    }

    /**
     * The switch has only a default branch, so every help language gets "JDBA.hs".
     */
    public static String getHelpSetFile()
    {
        String hs;
        switch(LocaleManager.getHelpFileLanguage())
        {
        default:
            hs = "JDBA.hs";
            break;
        }
        return hs;
    }

    /**
     * Maps helpId to a topic through helpres, then binds the help key of com and the click of
     * helpButton to it; a null component or button is skipped. Nothing is bound when the help
     * broker failed to load.
     */
    public void enableHelpAction(Component com, JButton helpButton, String helpId, HelpSet hs)
    {
        if(mainHB == null)
            return;
        String locale = helpres.getString(helpId);
        if(com != null)
            mainHB.enableHelpKey(com, locale, hs);
        if(helpButton != null)
            mainHB.enableHelpOnButton(helpButton, locale, hs);
    }

    /**
     * Registers the frame for locale changes, builds the menu bar and help, and lays out the
     * window. A toolbar with Properties and Pause on the left and the "Every" label with the range
     * combo on the right sit above a split pane that has the chart on top and the table below.
     */
    private void jbInit()
        throws Exception
    {
        LocaleManager.getLocaleManager().addLocaleChangeListener(this);
        JPanel panel2 = new JPanel(new BorderLayout());
        JPanel panel3 = new JPanel(new BorderLayout());
        JSplitPane jSplitPane1 = new JSplitPane();
        JToolBar jToolBar = new JToolBar();
        Container contentPane = getContentPane();
        // Fixed 640 by 520 size; the window cannot be resized.
        setSize(new Dimension(640, 520));
        setResizable(false);
        setTitle(res.getString("Database_monitor"));
        inihelp();
        java.net.URL url = getClass().getResource("/monitorimages/monitor.gif");
        if(url != null)
            setIconImage(getToolkit().getImage(url));
        isWindows = isWindows();
        frame = this;
        menubar = new MonitorMenuBar();
        setJMenuBar(menubar);
        jToolBar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        RangeComboBox.addActionListener(new ReflectionAction(this, "RangeComboBox_actionPerformed"));
        panel3.setPreferredSize(new Dimension(160, 34));
        everyLabel.setText(res.getString("Every"));
        jToolBar.add(Properties_Button);
        JPanel tmpPanel = new JPanel();
        tmpPanel.setMinimumSize(new Dimension(160, 24));
        jToolBar.add(tmpPanel);
        jToolBar.add(Stop_Button);
        jSplitPane1.setBorder(null);
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the top component sits above the bottom
        // one with the divider 300 pixels down.
        jSplitPane1.setOrientation(0);
        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setBottomComponent(tablepanel);
        jSplitPane1.setTopComponent(chartpanel);
        panel3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        RangeComboBox.setPreferredSize(new Dimension(80, 24));
        panel3.add(RangeComboBox, "Center");
        panel3.add(everyLabel, "West");
        panel2.add(jToolBar, "West");
        panel2.add(panel3, "East");
        contentPane.add(jSplitPane1, "Center");
        contentPane.add(panel2, "North");
    }

    public void jMenuFileExit_actionPerformed(ActionEvent e)
    {
        exitApplication();
    }

    /**
     * Event id 201 is WindowEvent.WINDOW_CLOSING: the preferences are saved (a failure is only
     * printed), the connection is closed and the VM exits, so the superclass never sees that
     * event.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == 201)
        {
            try
            {
                px.save();
            }
            catch(Exception ee)
            {
                ee.printStackTrace();
            }
            Disconnect_MenuItem_actionPerformed(null);
            System.exit(0);
        }
        super.processWindowEvent(e);
    }

    /**
     * Enables or disables every control that changes what is sampled. The range combo is among
     * them, so RangeComboBox_actionPerformed ignores events while sampling is paused.
     */
    public void setControllersStatus(boolean flag)
    {
        tablepanel.Add_Button.setEnabled(flag);
        tablepanel.Object_Button.setEnabled(flag);
        tablepanel.Delete_Button.setEnabled(flag);
        TablePanel tablePanel = tablepanel;
        TablePanel.table.setEnabled(flag);
        everyLabel.setEnabled(flag);
        RangeComboBox.setEnabled(flag);
        Properties_Button.setEnabled(flag);
        tablepanel.jScrollPane1.setEnabled(flag);
    }

    /**
     * A selected toggle means paused: the DataSet timer is cancelled and the controls are locked.
     * Releasing the toggle restarts the timer and unlocks them.
     */
    public void Stop_Button_actionPerformed(ActionEvent e)
    {
        if(Stop_Button.isSelected())
        {
            dataset.cancelTimer();
            setControllersStatus(false);
        } else
        {
            dataset.setTimer();
            setControllersStatus(true);
        }
    }

    /**
     * Windows uses the plain dialog constructor, and other systems use the variant given an empty
     * title and true. The frame is repainted after show() returns so that changed settings appear.
     */
    public void Properties_Button_actionPerformed(ActionEvent e)
    {
        PropertiesDialog dlg = null;
        if(GuiUt.isWindows())
            dlg = new PropertiesDialog(frame, dataset);
        else
            dlg = new PropertiesDialog(frame, "", true, dataset);
        GuiUt.setCenterLocation(this, dlg);
        dlg.show();
        frame.repaint();
    }

    /**
     * Runs only while the combo is enabled. It stores the selected index as the DataSet range and
     * sets firstArgument from it, updates every item and restarts the timer.
     */
    public void RangeComboBox_actionPerformed(ActionEvent e)
    {
        if(RangeComboBox.isEnabled())
        {
            // With no selection the index is -1, which matches no case below, so firstArgument
            // keeps its last value.
            dataset.range = (short)RangeComboBox.getSelectedIndex();
            switch(dataset.range)
            {
            case 0:
                firstArgument = "ynnn";
                break;

            case 1:
                firstArgument = "nynn";
                break;

            case 2:
                firstArgument = "nnyn";
                break;

            case 3:
                firstArgument = "nnny";
                break;
            }
            // Each item is updated so that its data follows the new range before the timer starts
            // again.
            for(int i = 0; i < dataset.getItemCount(); i++)
                if(frame.px.getExportMonitorItem2ExternalFile())
                {
                    DataObject obj = dataset.getItem(i);
                    obj.update();
                } else
                {
                    DataObject obj = dataset.getItem(i);
                    obj.update();
                }

            dataset.setTimer();
            frame.repaint();
        }
    }

    /**
     * Always drops the current connection first, then shows the login dialog and sets the buttons,
     * menu items and title from isConnect as the dialog leaves it. An OutOfMemoryError is reported
     * in a dialog and the cursor is reset.
     */
    public void connect_DB()
    {
        try
        {
            Disconnect_MenuItem_actionPerformed(null);
            LoginDlg dlg;
            if(isWindows)
                dlg = new LoginDlg(this);
            else
                dlg = new LoginDlg(this, "", true);
            GuiUt.setCenterLocation(this, dlg);
            dlg.show();
            dlg = null;
            // Connect stays enabled in both branches, and Disconnect and Pause follow the login
            // result.
            if(!isConnect)
            {
                frame.tablepanel.Add_Button.setEnabled(false);
                frame.Stop_Button.setEnabled(false);
                menubar.Disconnect_DB_Menuitem.setEnabled(false);
                menubar.Connect_DB_Menuitem.setEnabled(true);
            } else
            {
                frame.initRangeCombo(frame.conn_DatabaseConnection);
                frame.tablepanel.Add_Button.setEnabled(true);
                frame.Stop_Button.setEnabled(true);
                menubar.Disconnect_DB_Menuitem.setEnabled(true);
                menubar.Connect_DB_Menuitem.setEnabled(true);
                if(conn_DatabaseConnection != null)
                    setTitle((new StringBuilder()).append(conn_DatabaseConnection.dbname).append(" : ").append(conn_DatabaseConnection.username).toString());
            }
        }
        catch(OutOfMemoryError oome)
        {
            GuiUt.showOutOfMemoryErrorDlg(oome);
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Stops sampling and closes the connection when one exists, then resets the window to the
     * not-connected state: items removed, range combo emptied, Add, Pause and Disconnect disabled,
     * server time cleared. The event argument is not used, and callers pass null.
     */
    void Disconnect_MenuItem_actionPerformed(ActionEvent e)
    {
        if(conn_DatabaseConnection != null)
        {
            dataset.cancelTimer();
            conn_DatabaseConnection.disconnect();
            conn_DatabaseConnection = null;
        }
        isConnect = false;
        setTitle(res.getString("No_database_connected"));
        int objectCount = frame.dataset.getItemCount();
        if(objectCount > 0)
        {
            // Items are removed from the last index down so that the indices still to be removed
            // do not shift, and the table is told of each removal.
            for(int i = objectCount; i > 0; i--)
            {
                frame.dataset.removeItem(i - 1);
                frame.tablepanel.model.fireTableChanged(new TableModelEvent(frame.tablepanel.model));
            }

        }
        frame.RangeComboBox.removeAllItems();
        frame.tablepanel.Add_Button.setEnabled(false);
        frame.Stop_Button.setEnabled(false);
        menubar.Disconnect_DB_Menuitem.setEnabled(false);
        menubar.Connect_DB_Menuitem.setEnabled(true);
        frame.tablepanel.serverTimeLabel.setText("");
        System.gc();
        repaint();
    }

    /**
     * Treats a backslash file separator as Windows.
     */
    public static boolean isWindows()
    {
        String fileseparator = System.getProperty("file.separator");
        if(fileseparator.equals("\\"))
            return true;
        else
            return false;
    }

    /**
     * The label text is also the clock for the log: getServerTime reads it back, and writing
     * converts it to a time value.
     */
    public void setServerTime(int time)
    {
        frame.tablepanel.serverTimeLabel.setText(GuiUt.utTimeToStr(time));
    }

    public String getServerTime()
    {
        return frame.tablepanel.serverTimeLabel.getText();
    }

    /**
     * Runs "select SysInfoHistory('n', 'n')" and decodes the first column of its only read row. It
     * sets the byte order, header size, daemon flag and server time, then puts one label for each
     * range the server lists into the combo. On SQLException the error is shown and the combo
     * keeps its old model.
     */
    public void initRangeCombo(DatabaseConnection conn)
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.getConnection().createStatement();
            rs = stmt.executeQuery("select SysInfoHistory('n', 'n')");
            rs.next();
            byte ba[] = rs.getBytes(1);
            // The byte order of the server data is detected from the leading marker
            if(ba[0] == UDF_HIS_MARK[0] && ba[1] == UDF_HIS_MARK[1] && ba[2] == UDF_HIS_MARK[2] && ba[3] == UDF_HIS_MARK[3])
                isHigh = false;
            else
                isHigh = true;
            // Reply layout: marker at 0, header size at 4, daemon flag at 8, time at 12, item
            // count at 16, then that many 4-byte range values from offset 20.
            int itemCount = byteArrayToInteger(ba, 16, 4, isHigh);
            szStructHeader = byteArrayToInteger(ba, 4, 4, isHigh);
            io_daemon_fgRun = byteArrayToInteger(ba, 8, 4, isHigh);
            int time = byteArrayToInteger(ba, 12, 4, isHigh);
            setServerTime(time);
            Vector v = new Vector();
            // With an item count of 4 the loop reads offsets 20, 24, 28 and 32.
            for(int i = 20; i < 20 + itemCount * 4; i += 4)
            {
                int rangeValue = byteArrayToInteger(ba, i, 4, isHigh);
                // Range values are in seconds; a value other than 5, 120, 3600 or 86400 adds no
                // entry, so combo indices then no longer line up with the server's list.
                switch(rangeValue)
                {
                case 5:
                    v.addElement(res.getString("5_seconds"));
                    break;

                case 120:
                    v.addElement(res.getString("2_minutes"));
                    break;

                case 3600: 
                    v.addElement(res.getString("a_hour"));
                    break;

                case 86400: 
                    v.addElement(res.getString("a_day"));
                    break;
                }
            }

            dcm = new DefaultComboBoxModel(v);
            frame.RangeComboBox.setModel(dcm);
            DbaObject.close(rs);
            DbaObject.close(stmt);
            // A zero flag at offset 8 brings a warning that the history daemon is not running; the
            // combo has already been filled.
            if(io_daemon_fgRun == 0)
                GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("History_daemon_does_not"));
        }
        catch(SQLException sqle)
        {
            GuiUt.showSQLException(this, sqle.getMessage(), sqle);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    /**
     * Builds an unsigned value from length bytes at offset. When isHigh is true, the byte at
     * offset has weight 1 and each later byte is 256 times heavier; when it is false, the last
     * byte has weight 1. Bytes 0x01, 0x02 give 1 + 2*256 = 513 with isHigh true and 1*256 + 2 =
     * 258 with isHigh false.
     */
    public static int byteArrayToInteger(byte ba[], int offset, int length, boolean isHigh)
    {
        int result = 0;
        if(isHigh)
        {
            for(int i = offset; i < offset + length; i++)
            {
                // Java bytes are signed, so a negative byte is shifted into 0..255; -1 becomes
                // 255.
                int unsigned = ba[i];
                if(unsigned < 0)
                    unsigned = 256 + unsigned;
                result += (int)(Math.pow(256D, (double)i - (double)offset) * (double)Math.abs(unsigned));
            }

        } else
        {
            for(int i = (offset + length) - 1; i >= offset; i--)
            {
                int unsigned = ba[i];
                if(unsigned < 0)
                    unsigned = 256 + unsigned;
                result += (int)(Math.pow(256D, (double)(offset + length - 1) - (double)i) * (double)Math.abs(unsigned));
            }

        }
        return result;
    }

    /**
     * Reads eight bytes from offset into tmp so that tmp[0] is the least significant byte. When
     * isHigh is false the bytes are reversed, making ba[offset] the most significant, which
     * matches byteArrayToInteger.
     */
    public static long byteArrayToLong(byte ba[], int offset, int length, boolean isHigh)
    {
        byte tmp[] = new byte[8];
        int j = 8;
        int g = 0;
        if(!isHigh)
        {
            for(int i = offset; i < offset + 8; i++)
            {
                j--;
                tmp[j] = ba[i];
            }

        } else
        {
            for(int i = offset; i < offset + 8; i++)
                tmp[g++] = ba[i];

        }
        long value = 0L;
        int x = 0;
        int i = 0;
        // tmp[0] fills bits 0 to 7 and tmp[7] fills bits 56 to 63; masking with 255 stops sign
        // extension of negative bytes.
        for(x = 0; x < 64; x += 8)
        {
            value |= ((long)tmp[i] & 255L) << x;
            i++;
        }

        return value;
    }

    /**
     * Beeps and asks for confirmation; on a reply of 0 it saves preferences, stops sampling,
     * disconnects, disposes the window and exits. Any exception here is discarded.
     */
    public void exitApplication()
    {
        try
        {
            Toolkit.getDefaultToolkit().beep();
            int reply = GuiUt.showOptionDlg(this, res.getString("Monitor_Exit"), res.getString("Do_you_really"));
            if(reply == 0)
            {
                px.save();
                dataset.cancelTimer();
                Disconnect_MenuItem_actionPerformed(null);
                setVisible(false);
                dispose();
                System.exit(0);
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Reloads the resource bundle for the event's locale, or for the manager's current locale when
     * the event is null, and relabels the controls. The range combo is rebuilt with the four fixed
     * labels in the order 5 seconds, 2 minutes, hour, day, and the old selected index is applied
     * to it.
     */
    public void localeChanged(LocaleChangeEvent e)
    {
        if(e == null)
            res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());
        else
            res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", e.getLocale());
        setTitle(res.getString("Database_monitor"));
        Stop_Button.setText(res.getString("Pause"));
        Properties_Button.setText(res.getString("Properties"));
        everyLabel.setText(res.getString("Every"));
        // The index is taken before the model is replaced because setModel changes the selection.
        int i = RangeComboBox.getSelectedIndex();
        Vector vv = new Vector();
        vv.addElement(res.getString("5_seconds"));
        vv.addElement(res.getString("2_minutes"));
        vv.addElement(res.getString("a_hour"));
        vv.addElement(res.getString("a_day"));
        dcm = new DefaultComboBoxModel(vv);
        frame.RangeComboBox.setModel(dcm);
        RangeComboBox.setSelectedIndex(i);
        // Replaces the generic title set above with "db : user" while connected.
        if(frame.conn_DatabaseConnection != null)
            setTitle((new StringBuilder()).append(frame.conn_DatabaseConnection.dbname).append(" : ").append(frame.conn_DatabaseConnection.username).toString());
        else
            setTitle(res.getString("No_database_connected"));
    }

    /**
     * Raises px.max_caption_size to the longest localized caption among the current items; the
     * value never shrinks here. Lengths are in bytes of the platform default charset.
     */
    public void calculateCaptoinSize()
    {
        int size = frame.dataset.getItemCount();
        DataObject obj = null;
        int curLen = 0;
        for(int i = 0; i < size; i++)
        {
            obj = frame.dataset.getItem(i);
            // The 2 matches the "[" and "]" that getEveryItem wraps around each caption.
            curLen = frame.res.getString(obj.key).getBytes().length + 2;
            if(curLen > frame.px.max_caption_size)
                frame.px.max_caption_size = curLen;
        }

    }

    /**
     * Creates dFile if needed and copies sFile into it in 1024-byte chunks, then deletes sFile and
     * recreates it empty, so the source ends up truncated. An IOException is shown in an error
     * dialog.
     */
    public void copyFile(File sFile, File dFile)
    {
        FileInputStream in = null;
        FileOutputStream out = null;
        try
        {
            dFile.createNewFile();
            in = new FileInputStream(sFile.getAbsolutePath());
            out = new FileOutputStream(dFile.getAbsolutePath());
            byte buff[] = new byte[1024];
            for(int read = in.read(buff); read >= 0; read = in.read(buff))
                out.write(buff, 0, read);

            in.close();
            out.close();
            sFile.delete();
            sFile.createNewFile();
        }
        catch(IOException ioe)
        {
            GuiUt.showErrorDlg(this, ioe.getMessage(), null);
        }
    }

    /**
     * Estimates the size of Message.log in path and rotates the logs when it reaches the
     * configured limit in megabytes less a reserve of three padded columns per item. After a
     * rotation the next write gets a header, and outputFileCount grows up to the configured file
     * count.
     */
    private void moveFile(String path)
    {
        File f1 = new File((new StringBuilder()).append(path).append("Message.log").toString());
        long fileSize = f1.length();
        int itemCount = frame.dataset.getItemCount();
        // Each padded column is max_caption_size + 10 bytes wide (see paddingString), so
        // reduceSize is the width of one list-format row of three columns.
        int mergeSize = frame.px.max_caption_size + 10;
        int reduceSize = mergeSize * 3;
        int cReduceSize = reduceSize * itemCount;
        if(frame.px.getViewFormat())
            if(frame.px.getRepaintCaptionByRow())
            {
                short everyRow = frame.px.getRepaintCaptionEveryRow();
                // For a positive everyRow this holds only when dataRowCount equals everyRow
                // exactly, e.g. 10 with everyRow 10, but not 20.
                if(frame.px.dataRowCount / everyRow == 1 && frame.px.dataRowCount % everyRow == 0)
                    fileSize = (fileSize - (long)(reduceSize * 2)) - 4L;
                if(!frame.px.getViewFormat())
                {
                    int itemLen = itemCaptionArray.length;
                    int ii = frame.px.dataRowCount / itemLen;
                    fileSize -= reduceSize * 2 * ii;
                }
            } else
            {
                int currentTime = GuiUt.convertStrToTime(frame.getServerTime());
                // Inside the configured number of days since first_item_time, two header lines
                // plus 4 bytes are subtracted from the measured size.
                if(currentTime - frame.px.first_item_time < frame.px.getRepaintCaptionEveryDay() * 86400)
                    fileSize = (fileSize - (long)(reduceSize * 2)) - 4L;
                if(!frame.px.getViewFormat())
                {
                    int itemLen = itemCaptionArray.length;
                    int ii = frame.px.dataRowCount / itemLen;
                    fileSize -= reduceSize * 2 * ii;
                }
            }
        // The setting is in megabytes, e.g. 1 gives 1048576 bytes.
        int size = px.getFileSize() * 1024 * 1024;
        // With max_caption_size 20 and 4 items: 30, then 90, then 360, so a 1 MB limit rotates at
        // 1048216 bytes.
        if(fileSize >= (long)(size - cReduceSize))
        {
            isDataRefresh = true;
            moveLogFiles(path);
            if(frame.px.outputFileCount < frame.px.getFileCount())
                frame.px.outputFileCount++;
        }
    }

    /**
     * Shifts the numbered logs up by one, from the highest down, so that each file is copied
     * before it is overwritten, and finally moves Message.log to Message0.log. With
     * outputFileCount 2: Message1 to Message2, Message0 to Message1, Message.log to Message0.
     * copyFile leaves each source empty.
     */
    private void moveLogFiles(String path)
    {
        File sFile = null;
        File dFile = null;
        if(frame.px.outputFileCount > 0)
        {
            int fileCount = frame.px.outputFileCount;
            for(int i = fileCount; i >= 0; i--)
            {
                if(i > 0)
                {
                    sFile = new File((new StringBuilder()).append(path).append("Message").append(i - 1).append(".log").toString());
                    dFile = new File((new StringBuilder()).append(path).append("Message").append(i).append(".log").toString());
                } else
                {
                    sFile = new File((new StringBuilder()).append(path).append("Message.log").toString());
                    dFile = new File((new StringBuilder()).append(path).append("Message").append(i).append(".log").toString());
                }
                copyFile(sFile, dFile);
            }

        } else
        {
            // No numbered files yet: only Message.log is moved to Message0.log.
            sFile = new File((new StringBuilder()).append(path).append("Message.log").toString());
            dFile = new File((new StringBuilder()).append(path).append("Message0.log").toString());
            copyFile(sFile, dFile);
        }
        sFile = null;
        dFile = null;
    }

    /**
     * Appends the latest sample of every item to Message.log in the selected directory. The
     * current user directory is stored as the default first when none is set, and the log is
     * rotated first when it is full. A new log file starts with the row count and first-item time
     * reset to 0.
     */
    public void writeDataIntoFile()
    {
        // updateVariables(3, ...) stores the directory and save() persists it, so this default is
        // set only once.
        if(frame.px.getSelectedDirectory() == null)
        {
            System.getProperty("user.dir");
            PreferencesXml prefs = frame.px;
            PreferencesXml prefs1 = frame.px;
            frame.px.updateVariables(3, System.getProperty("user.dir"));
            frame.px.save();
        }
        String s = frame.px.getSelectedDirectory();
        // A trailing separator is added so that "Message.log" and the numbered names can be
        // appended directly.
        if(!s.endsWith(frame.px.file_separator))
            s = (new StringBuilder()).append(s).append(frame.px.file_separator).toString();
        File f = new File((new StringBuilder()).append(s).append("Message.log").toString());
        // Must run before moveFile and writing, which read itemCaptionArray and the data arrays it
        // fills.
        getEveryItem();
        FileWriter fw = null;
        if(f.exists())
            try
            {
                moveFile(s);
                fw = new FileWriter((new StringBuilder()).append(s).append("Message.log").toString(), true);
                writing(fw);
                fw.close();
            }
            catch(IOException ioe)
            {
                GuiUt.showErrorDlg(this, ioe.getMessage(), null);
                ioe.printStackTrace();
            }
        else
        {
            // first_item_time 0 makes the day check in writing count the whole server time, so a
            // day-based header is written unless that time is under the period.
            frame.px.dataRowCount = 0;
            frame.px.first_item_time = 0;
            try
            {
                f.createNewFile();
                fw = new FileWriter(f.getAbsolutePath(), true);
                moveFile(s);
                writing(fw);
                fw.close();
            }
            catch(IOException ioe)
            {
                GuiUt.showErrorDlg(this, ioe.getMessage(), null);
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Appends c until the trimmed input would take max_caption_size + 10 bytes. With max 12 and
     * "abc" it adds 19 characters, giving 22 characters. Input already wider than that gets no
     * padding.
     */
    private String paddingString(String inStr, char c)
    {
        int restLen = 0;
        restLen = (frame.px.max_caption_size - inStr.trim().getBytes().length) + 10;
        String retStr = inStr;
        for(int i = 0; i < restLen; i++)
            retStr = (new StringBuilder()).append(retStr).append(c).toString();

        return retStr;
    }

    /**
     * Refills the three item arrays from the DataSet: a bracketed localized caption, the
     * proportion text, and one value taken from each item's data array.
     */
    public void getEveryItem()
    {
        int size = frame.dataset.getItemCount();
        itemCaptionArray = new String[size];
        itemDataArray = new String[size];
        itemProportionArray = new String[size];
        DataObject obj = null;
        // The value index counts back from linepos: linepos 10 gives index 49, and linepos 60
        // gives -1, which leaves every data entry empty.
        int last = 60 - frame.dataset.linepos - 1;
        long lastvalue[] = null;
        for(int i = 0; i < size; i++)
        {
            obj = frame.dataset.getItem(i);
            lastvalue = obj.getData();
            itemCaptionArray[i] = (new StringBuilder()).append("[").append(frame.res.getString(obj.key)).append("]").toString();
            itemProportionArray[i] = obj.proportion.toString();
            if(last < 0)
            {
                itemDataArray[i] = "";
                continue;
            }
            // Items with keyindex 31, 32 or 33 print their value as it is, even when negative;
            // others print "N/A" for a negative value.
            if(obj.keyindex == 31 || obj.keyindex == 32 || obj.keyindex == 33)
                itemDataArray[i] = (new Long(lastvalue[last])).toString();
            else
            if(lastvalue[last] < 0L)
                itemDataArray[i] = "N/A";
            else
                itemDataArray[i] = (new Long(lastvalue[last])).toString();
        }

    }

    /**
     * Writes one sample. When fileFormat is true it writes a single row with the time followed by
     * each item's value; when false it writes one line per item with name, value and time. A
     * header is written first when a row or day limit was reached or a rotation just happened.
     * Lines end with CRLF, and I/O errors are only printed.
     */
    private void writeData(FileWriter fw, boolean byRow, boolean overRow, boolean overDay, int currentTime, boolean fileFormat)
    {
        String time = GuiUt.convertTimeToStr(currentTime);
        int arraySize = itemCaptionArray.length;
        try
        {
            if(fileFormat)
            {
                // A header also resets dataRowCount, so row counting starts again below it.
                if(overRow || overDay || frame.isDataRefresh)
                {
                    frame.px.dataRowCount = 0;
                    fw.write(paddingString("", ' '));
                    for(int i = 0; i < arraySize; i++)
                        fw.write(paddingString(itemCaptionArray[i], ' '));

                    fw.write("\r\n");
                    fw.write(paddingString("=", '='));
                    for(int i = 0; i < arraySize; i++)
                        fw.write(paddingString("=", '='));

                    fw.write("\r\n");
                }
                fw.write(paddingString(time, ' '));
                for(int i = 0; i < arraySize; i++)
                    fw.write(paddingString(itemDataArray[i], ' '));

                // In row format each written row counts once toward dataRowCount.
                if(byRow)
                    frame.px.dataRowCount++;
                fw.write("\r\n");
            } else
            {
                // In list format each item line counts once, and a header can also appear between
                // the lines of one sample.
                if(overRow || overDay || frame.isDataRefresh)
                {
                    frame.px.dataRowCount = 0;
                    fw.write(paddingString(res.getString("Item_Name"), ' '));
                    fw.write(paddingString(res.getString("Data"), ' '));
                    fw.write(paddingString(res.getString("Time"), ' '));
                    fw.write("\r\n");
                    fw.write(paddingString("=", '='));
                    fw.write(paddingString("=", '='));
                    fw.write(paddingString("=", '='));
                    fw.write("\r\n");
                }
                for(int i = 0; i < arraySize; i++)
                {
                    fw.write(paddingString(itemCaptionArray[i], ' '));
                    fw.write(paddingString(itemDataArray[i], ' '));
                    fw.write(paddingString(time, ' '));
                    if(byRow)
                    {
                        frame.px.dataRowCount++;
                        // This header appears when the count reaches everyRow exactly and is not a
                        // multiple of the item count: with everyRow 5 and 3 items, count 5 gives 5
                        // % 3 = 2 and a header.
                        if(frame.px.dataRowCount / frame.px.getRepaintCaptionEveryRow() == 1 && frame.px.dataRowCount % frame.px.getRepaintCaptionEveryRow() == 0 && frame.px.dataRowCount % arraySize != 0)
                        {
                            frame.px.dataRowCount = 0;
                            fw.write("\r\n");
                            fw.write(paddingString(res.getString("Item_Name"), ' '));
                            fw.write(paddingString(res.getString("Data"), ' '));
                            fw.write(paddingString(res.getString("Time"), ' '));
                            fw.write("\r\n");
                            fw.write(paddingString("=", '='));
                            fw.write(paddingString("=", '='));
                            fw.write(paddingString("=", '='));
                        }
                    }
                    fw.write("\r\n");
                }

            }
            // In day mode the time of this write is stored as first_item_time, which writing and
            // moveFile compare with the next server time.
            if(!byRow)
                frame.px.first_item_time = currentTime;
            // The rotation header is written once, then the flag is cleared.
            if(frame.isDataRefresh)
                frame.isDataRefresh = false;
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Chooses writeData's header flags from the preferences. In row mode a header is due when
     * dataRowCount equals the row interval. In day mode a header is due once currentTime -
     * first_item_time reaches the interval of days times 86400 seconds; with one day, 0 and 90000
     * give 90000 >= 86400, so a header is written.
     */
    private void writing(FileWriter fw)
    {
        frame.dataset.getItemCount();
        DataObject obj = null;
        String time = frame.getServerTime();
        int currentTime = GuiUt.convertStrToTime(time);
        if(frame.px.getViewFormat())
            if(frame.px.getRepaintCaptionByRow())
            {
                short everyRow = frame.px.getRepaintCaptionEveryRow();
                // For a positive everyRow this is true only when dataRowCount equals everyRow,
                // e.g. everyRow 10 with count 10 but not 20.
                if(frame.px.dataRowCount / everyRow == 1 && frame.px.dataRowCount % everyRow == 0)
                    writeData(fw, true, true, false, currentTime, true);
                else
                    writeData(fw, true, false, false, currentTime, true);
            } else
            if(currentTime - frame.px.first_item_time < frame.px.getRepaintCaptionEveryDay() * 86400)
                writeData(fw, false, false, false, currentTime, true);
            else
                writeData(fw, false, false, true, currentTime, true);
        else
        if(frame.px.getRepaintCaptionByRow())
        {
            short everyRow = frame.px.getRepaintCaptionEveryRow();
            if(frame.px.dataRowCount / everyRow == 1 && frame.px.dataRowCount % everyRow == 0)
                writeData(fw, true, true, false, currentTime, false);
            else
                writeData(fw, true, false, false, currentTime, false);
        } else
        if(currentTime - frame.px.first_item_time < frame.px.getRepaintCaptionEveryDay() * 86400)
            writeData(fw, false, false, false, currentTime, false);
        else
            writeData(fw, false, false, true, currentTime, false);
    }



}
