/*
 * Runs a modal dialog that deletes a database configured in dmconfig.ini. Picking a name in the
 * combo box triggers a login, connects, checks DBA rights and file version, and fills the table
 * with the database's data files (queried from SYSTEM.SYSFILE) and journal files (read from
 * DB_JNFIL); only then is Delete enabled. Delete removes every listed file, optionally the
 * file-object directory, the config section and, on Windows, a registry key. When the server is
 * found not running, DB_SVADR and DB_PTNUM are removed from the config before connecting and
 * written back afterwards. The connection, dbname and the two server flags are shared between the
 * selection and delete handlers.
 */
package ElreMex;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.dravaza.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.dravaza.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.DbaObject;
import zenvedex.ZenveDexDef;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.resource.DBAImageResource;
import zenvedex.winlib;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class DeleteDatabaseDlg extends JDialog
{

    /**
     * Holds the configured database names, with a two-space placeholder at index 0 that the
     * selection handler treats as "nothing chosen".
     */
    private SteppedComboBox Database_Name = new SteppedComboBox();
    /**
     * Each row is {logical name, physical path}; the delete handler removes the file named in
     * column 1 of every row.
     */
    private FileTableModel model = new FileTableModel();
    private JTable table = new JTable(model);
    private String fileseparator = System.getProperty("file.separator");
    /**
     * Name from the last selection; the delete handler returns at once while it is null or empty.
     */
    private String dbname = "";
    private String svr_address = null;
    /**
     * Stays open after listing only when the server was found running, so Delete can disconnect it
     * in terminate mode; a new selection or Cancel closes it.
     */
    private DatabaseConnection connection = null;
    private Integer svr_portnum = null;
    private int fileseparator_len = fileseparator.length();
    private boolean isTerminalServer = false;
    /**
     * Set by the running-server probe; when false, the listing connection is closed right away and
     * the removed config entries are restored.
     */
    private boolean isServerOn = false;
    private DbaButton Delete_Button = new DbaButton(SmFrame.frame.res.getString("Delete"), 'D', new ReflectionAction(this, "Delete_Button_actionPerformed"));
    /**
     * When ticked at delete time, the directory whose path is in FileObjectDir is removed with all
     * its contents.
     */
    private JCheckBox Delete_FileObjectDir = new JCheckBox();
    /**
     * Its text is read back as the directory path to delete, so it must hold the bare path with no
     * decoration.
     */
    private JLabel FileObjectDir = new JLabel();

    public DeleteDatabaseDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public DeleteDatabaseDlg(Frame frame)
    {
        super(frame);
        setModal(true);
        try
        {
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit()
        throws Exception
    {
        setName("DeleteDatabaseDialog");
        Database_Name.setName("DatabaseNameComboBox");
		float fvm = SmFrame.getJVMVersion();
        System.out.println("fvm = " + fvm);
        // Which combo-box client property is set depends on whether the running JVM reports a
        // version above 1.3.
        if(fvm > 1.3)
          Database_Name.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        else
          Database_Name.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        DbaButton Cancel_Button = new DbaButton(SmFrame.frame.res.getString("Cancel"), 'C', new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        JPanel panel1 = new JPanel(new VerticalFlowLayout());
        JPanel jPanel1 = new JPanel(new XYLayout());
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel3 = new JPanel(new GridLayout(3, 1));
        SmHelpButton help_Button = new SmHelpButton(new Dimension(71, 24));
        JLabel jLabel1 = new JLabel();
        SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, "DeleteDatabaseDlgHelpIDInformation", null);
        setTitle(SmFrame.frame.res.getString("Delete_Database"));
        jLabel1.setText(SmFrame.frame.res.getString("Database_Name"));
        Database_Name.setPreferredSize(new Dimension(128, 24));
        Database_Name.addActionListener(new ReflectionAction(this, "Database_Name_actionPerformed"));
        Delete_Button.setName("DeleteButton");
        Delete_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/delete.gif"));
        Cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        jScrollPane1.setPreferredSize(new Dimension(410, 200));
        Delete_FileObjectDir.setPreferredSize(new Dimension(170, 24));
        Delete_FileObjectDir.setSelected(true);
        Delete_FileObjectDir.setText(SmFrame.frame.res.getString("Remove_File_Object"));
        getContentPane().add(panel1);
        jPanel1.add(jLabel1, new XYConstraints(0, 0, 120, 20));
        jPanel1.add(Database_Name, new XYConstraints(130, 0, 200, -1));
        jPanel1.add(jPanel3, new XYConstraints(340, 0, 80, 60));
        jPanel3.add(Delete_Button, null);
        jPanel3.add(Cancel_Button, null);
        jPanel3.add(help_Button, null);
        jPanel1.add(Delete_FileObjectDir, new XYConstraints(0, 21, 310, -1));
        jPanel1.add(FileObjectDir, new XYConstraints(18, 43, 296, 18));
        panel1.add(jPanel1, null);
        panel1.add(jScrollPane1, null);
        jScrollPane1.getViewport().add(table, null);
        Vector dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", true);
        // The placeholder makes the initial selection empty; its exact value "  " is what
        // Database_Name_actionPerformed compares against.
        dbnames.insertElementAt(new String("  "), 0);
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dbnames);
        Database_Name.setModel(comboModel);
        // Needs the model's two columns, which FileTableModel always defines.
        initColumnSizes(table);
        table.getTableHeader().setReorderingAllowed(false);
        FileObjectDir.setText("");
        // Stays disabled until a database has been loaded successfully, so the key handler cannot
        // start a delete before that either.
        Delete_Button.setEnabled(false);
    }

    /**
     * Sets preferred widths of 100 for the logical-name column and 220 for the path column.
     */
    private void initColumnSizes(JTable table)
    {
        TableColumn column = null;
        column = table.getColumnModel().getColumn(0);
        
        column.setPreferredWidth(100);
        column = table.getColumnModel().getColumn(1);
        
        column.setPreferredWidth(220);
    }

    /**
     * Reads DB_FODIR for the named section and wraps it in parentheses, e.g. "/data/fo" gives "(
     * /data/fo )"; returns null when the config section cannot be opened.
     */
    private String getFoDir(String name)
    {
        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen("dmconfig.ini", name, "r");
        if(rc != ZenveDexDef.RTN_OK)
        {
            System.out.println("Open dmconfig ini error " + rc);
            return null;
        } else
        {
            String fodir = (String)config.getPara("DB_FODIR", 4096);
            config.fileClose();
            return "( " + fodir + " )";
        }
    }

    /**
     * Appends one row per file other than SYSJNL, pairing FILE_NAME with the path GETFILENAME
     * returns. It does not fire a table event; the caller does that once after both fill methods.
     * On SQLException it shows the error and closes the statement, and rows added before the
     * failure stay in the model.
     */
    private void getDataFileBackupInfo(DatabaseConnection connection)
    {
        Statement stmt = null;
        try
        {
            stmt = connection.dbconn.createStatement();
            String query = "select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where FILE_NAME != 'SYSJNL'";
            ResultSet rs = stmt.executeQuery(query);
            while(rs.next())
            {
                Object one_row[] = new Object[2];
                String temp = rs.getString(1);
                // getString gives null for SQL NULL, so wasNull is checked first to turn it into
                // "" instead of calling trim on null.
                one_row[0] = rs.wasNull() ? "" : temp.trim();
                temp = rs.getString(2);
                String physical_name = rs.wasNull() ? "" : temp.trim();
                one_row[1] = physical_name;
                model.addValue(one_row);
            }

            rs.close();
            stmt.close();
        }
        catch(SQLException sqle)
        {
            GuiUt.showSQLException(this, null, sqle);
            DbaObject.close(stmt);
        }
    }

    /**
     * Journal rows come from the DB_JNFIL list in the config, not from the database, each labelled
     * SYSJNL; if the section cannot be opened nothing is added.
     */
    private void getJournalFileBackupInfo(DatabaseConnection connection)
    {
        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen("dmconfig.ini", dbname, "r");
        if(rc != 0)
            return;
        String db_dir = JdmConfig.getDBDir(dbname);
        String_array files = (String_array)config.getPara("DB_JNFIL", 53504);
        config.fileClose();
        // A null list adds no rows, and empty entries are skipped.
        for(int i = 0; files != null && i < files.size(); i++)
        {
          String str = files.content[i];
          if(str.length() == 0)
            continue;
          int g = str.lastIndexOf(fileseparator);
          Object one_row[] = new Object[2];
          one_row[0] = "SYSJNL";
          // An entry containing the separator is kept as given; a bare name is placed in the
          // database directory, e.g. db_dir "/db/x" and "j1.jnl" give "/db/x/j1.jnl".
          one_row[1] = g>=0? str : (db_dir+fileseparator+str);
          model.addValue(one_row);
        }

    }

    /**
     * Every exit restores the default cursor after the wait cursor (Cursor.WAIT_CURSOR, 3) is set.
     */
    public void Database_Name_actionPerformed(ActionEvent e)
    {
        ((SteppedComboBox)e.getSource()).hidePopup();
        setCursor(Cursor.getPredefinedCursor(3));
        FileObjectDir.setText("");
        String name = (String)Database_Name.getSelectedItem();
        // Clearing the table, disabling Delete and dropping any old connection first means a
        // cancelled or failed login leaves an empty list and no delete possible.
        model.removeAll();
        model.fireTableChanged(new TableModelEvent(model));
        Delete_Button.setEnabled(false);
        if(connection != null)
        {
            connection.disconnect();
            connection = null;
        }
        dbname = name;
        if(name.equals("  "))
        {
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        JdmConfig config = new JdmConfig();
        isTerminalServer = config.isTerminalServer(dbname);
        System.out.println("isTerminalServer = " + isTerminalServer);
        int rc = config.fileOpen("dmconfig.ini", dbname, "r");
        if(rc != 0)
        {
            System.out.println("can't open dmconfig.ini");
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        // These values are read before any config change; they are what setTerminalServer(false,
        // ...) writes back later.
        String svr_address = (String)config.getPara("DB_SVADR", 4096);
        Integer svr_portnum = (Integer)config.getPara("DB_PTNUM", 8192);
        String fodir = (String)config.getPara("DB_FODIR", 4096);
        config.fileClose();
        UserPasswordDlg dlg = null;
        if(SmFrame.isWindows())
            dlg = new UserPasswordDlg(this, name, "DeleteDatabaseDlgHelpIDInformation");
        else
            dlg = new UserPasswordDlg(this, "", true, name, "DeleteDatabaseDlgHelpIDInformation");
        GuiUt.setCenterLocation(this, dlg);
        dlg.show();
        // A cancelled login leaves the cleared table and the disabled Delete button.
        if(!dlg.getResult())
        {
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        if(!isTerminalServer)
        {
            try
            {
                // If the probe throws, isServerOn keeps its previous value, which is false until
                // some probe succeeds.
                isServerOn = DatabaseConnection.isServerOn(name, dlg.getUserName(), dlg.getPassword());
            }
            catch(SQLException ignored) { }
            System.out.println("isServerOn = " + isServerOn);
            // A non-running server has its address and port removed from the config before
            // connecting; the later condition !isTerminalServer && !isServerOn matches exactly
            // this case and restores them.
            if(!isServerOn)
                setTerminalServer(true, name, null, null);
        }
        connection = new DatabaseConnection(name, dlg.getUserName(), dlg.getPassword(), this);
        if(connection != null && connection.result == true)
        {
            SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);
            // A user below DBA level gets an error and the same cleanup as a failed connection.
            if(!authority.isAboveDba())
            {
                authority.errorIsNotDBA(this);
                connection.disconnect();
                connection = null;
                if(!isTerminalServer && !isServerOn)
                    setTerminalServer(false, name, svr_address, svr_portnum);
                setCursor(Cursor.getDefaultCursor());
                return;
            }
            // Files older than version 3.6 are refused, with the same cleanup.
            if(connection.getFileVersion() < 3.6F)
            {
                GuiUt.showErrorDlg(this, SmFrame.frame.res.getString("file_version_is_too_old"), "");
                connection.disconnect();
                connection = null;
                if(!isTerminalServer && !isServerOn)
                    setTerminalServer(false, name, svr_address, svr_portnum);
                setCursor(Cursor.getDefaultCursor());
                return;
            }
            getDataFileBackupInfo(connection);
            getJournalFileBackupInfo(connection);
            // The checkbox is enabled and ticked only when the directory exists; a configured but
            // missing path is shown but cannot be selected, and an unset one leaves the label
            // empty from the earlier reset.
            if(fodir != null && fodir.length() != 0)
            {
                File fo = new File(fodir);
                if(fo.exists())
                {
                    Delete_FileObjectDir.setSelected(true);
                    Delete_FileObjectDir.setEnabled(true);
                    FileObjectDir.setText(fodir);
                } else
                {
                    Delete_FileObjectDir.setSelected(false);
                    Delete_FileObjectDir.setEnabled(false);
                    FileObjectDir.setText(fodir);
                }
            } else
            {
                Delete_FileObjectDir.setSelected(false);
                Delete_FileObjectDir.setEnabled(false);
            }
            if(!isTerminalServer && !isServerOn)
                setTerminalServer(false, name, svr_address, svr_portnum);
            // With no running server the connection is only needed for listing, so it is closed
            // here.
            if(!isServerOn)
            {
                connection.disconnect();
                connection = null;
            }
            model.fireTableChanged(new TableModelEvent(model));
            Delete_Button.setEnabled(true);
            Database_Name.hidePopup();
            pack();
            setResizable(false);
            setCursor(Cursor.getDefaultCursor());
        } else
        {
            if(!isTerminalServer && !isServerOn)
                setTerminalServer(false, name, svr_address, svr_portnum);
            connection = null;
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * With flag true it removes DB_SVADR and DB_PTNUM from the section and ignores the address and
     * port arguments; with false it inserts the given values. If the section cannot be opened for
     * update, it returns without a change.
     */
    private void setTerminalServer(boolean flag, String dbname, String svr_address, Integer svr_portnum)
    {
        JdmConfig config = new JdmConfig();
        if(flag)
        {
            System.out.println("set terminal server on for " + dbname);
            int rc = config.fileOpen("dmconfig.ini", dbname, "r+");
            if(rc != 0)
                return;
            config.procDelete("DB_SVADR", 0);
            config.procDelete("DB_PTNUM", 0);
            config.fileClose();
        } else
        {
            System.out.println("set terminal server off for " + dbname);
            int rc = config.fileOpen("dmconfig.ini", dbname, "r+");
            if(rc != 0)
                return;
            config.insertPara("DB_SVADR", svr_address, 4096);
            config.insertPara("DB_PTNUM", svr_portnum, 8192);
            config.fileClose();
        }
    }

    /**
     * The event is not used, which lets the key handler call this with null.
     */
    public void Delete_Button_actionPerformed(ActionEvent e)
    {
        if(dbname == null || dbname.length() == 0)
            return;
        setCursor(Cursor.getPredefinedCursor(3));
        String str1 = SmFrame.frame.res.getString("Do_you_want_to_delete_database");
        String str2 = GuiUt.mapStringForProperty(str1, dbname);
        int reply = GuiUt.showOptionDlg(this, SmFrame.frame.res.getString("Delete_Database"), str2 + " ?");
        // Any reply other than 0 from the option dialog counts as a refusal.
        if(reply != 0)
        {
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        // The disconnect mode property is set to TERMINATE_DB only around this disconnect and
        // reset afterwards; if the disconnect fails, no file is touched.
        if(isServerOn && connection != null)
        {
            System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
            boolean b = connection.disconnect();
            connection = null;
            System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
            if(!b)
            {
                setCursor(Cursor.getDefaultCursor());
                return;
            }
        }
        String filename = "";
        // Stops at the first file that cannot be deleted; files already removed stay gone and the
        // config and registry are left as they were.
        for(int i = 0; i < model.getRowCount(); i++)
        {
            filename = (String)model.getValueAt(i, 1);
            File file = new File(filename);
            boolean b = file.delete();
            if(!b)
            {
                String strx = SmFrame.frame.res.getString("Could_not_delete_file");
                String stry = GuiUt.mapStringForProperty(strx, file.getName());
                GuiUt.showErrorDlg(this, stry + " !", null);
                setCursor(Cursor.getDefaultCursor());
                return;
            }
        }

        if(Delete_FileObjectDir.isSelected())
        {
            filename = FileObjectDir.getText();
            File file = new File(filename);
            // the directory with everything under it, deepest first
            try(Stream<Path> tree = Files.walk(file.toPath()))
            {
                tree.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            catch(IOException ex) { }
            file.delete();
        }
        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen("dmconfig.ini", dbname, "r+");
        if(rc != 0)
        {
            System.out.println("Error open dmconfig.ini via JdmConfig.");
            config.fileClose();
        } else
        {
            // File.delete removes a directory only when it is empty, so a DB_TMPDIR with contents
            // is left in place.
            String tmpDir = (String)config.getPara("DB_TMPDIR", 4096);
            if(tmpDir != null)
                new File(tmpDir).delete();
            config.procDelete("", 0);
            config.fileClose();
        }
        if(SmFrame.isWindows())
        {
            winlib wlib = new winlib();
            // HKEY_LOCAL_MACHINE first, then HKEY_CURRENT_USER
            boolean result = wlib.removeRegistryKey(-2147483646L, dbname);
            if(!result)
                result = wlib.removeRegistryKey(-2147483647L, dbname);
        }
        GuiUt.showInformationDlg(this, SmFrame.frame.res.getString("Delete_Database_Successfully"));
        setVisible(false);
        dispose();
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Closes any open connection before hiding and disposing, so it does not outlive the dialog.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        setCursor(Cursor.getPredefinedCursor(3));
        if(connection != null)
        {
            connection.disconnect();
            connection = null;
        }
        setVisible(false);
        dispose();
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Any forwarded key release runs the delete handler while Delete is enabled; its confirmation
     * dialog still guards the delete.
     */
    void this_keyReleased(KeyEvent e)
    {
        if(Delete_Button.isEnabled())
            Delete_Button_actionPerformed(null);
    }

}
