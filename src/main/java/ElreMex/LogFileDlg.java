/*
 * Lists the log files of one database and shows the chosen one as text. Picking a database name
 * calls getLogFiles, which gathers *.log files from the database directory and then from the log
 * directory, resolving a relative log directory against the database directory. The File objects
 * are kept in files in the same order as the names shown in File_List, so a list index also
 * indexes files. Selecting a list entry reads that whole file into the read-only text area.
 */
package ElreMex;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.SteppedComboBox;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Database > Log Files: lists the log files (*.log) of the chosen database, which lie in its database directory
 * (DB_DBDIR) and in its log directory (DB_LGDIR, relative to DB_DBDIR), and shows the one selected.
 */
public class LogFileDlg extends JDialog
{
    /**
     * The first entry is the blank placeholder inserted in jbInit; choosing it empties the file
     * list.
     */
    private SteppedComboBox Database_Name = new SteppedComboBox();
    private JList File_List = new JList();
    private JTextArea Log_Text = new JTextArea();
    /**
     * Kept index-aligned with File_List's names: entry i of the list is the File at
     * files.elementAt(i). Each database choice replaces it.
     */
    private Vector files = new Vector();

    /**
     * jbInit calls setTitle with the resource text, so that text replaces the title passed here.
     */
    public LogFileDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // A failure while building is only printed, so the dialog can still be returned with its
        // content partly built.
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public LogFileDlg(Frame frame)
    {
        super(frame);
        setModal(true);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the whole dialog. It reads resource strings and dialog help from SmFrame.frame, so
     * that frame must exist before this dialog is created.
     */
    void jbInit() throws Exception
    {
        setName("LogFileDialog");
        setTitle(SmFrame.frame.res.getString("Log_Files"));

        Database_Name.setName("DatabaseNameComboBox");
        Database_Name.setPreferredSize(new Dimension(200, 24));
        Vector dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", true);
        // The blank entry at index 0 means no database is chosen at first, and the user can pick
        // it again to clear the list.
        dbnames.insertElementAt("  ", 0);
        Database_Name.setModel(new DefaultComboBoxModel(dbnames));
        // The handler is named by a string here, so renaming Database_Name_actionPerformed means
        // changing this string too.
        Database_Name.addActionListener(new ReflectionAction(this, "Database_Name_actionPerformed"));

        JPanel dbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dbPanel.add(new JLabel(SmFrame.frame.res.getString("Database_Name")));
        dbPanel.add(Database_Name);

        File_List.setName("LogFileList");
        // Single selection, so File_List_valueChanged deals with one index only.
        File_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        File_List.addListSelectionListener(new ReflectionListSelection(this, "File_List_valueChanged"));
        Log_Text.setName("LogTextArea");
        Log_Text.setEditable(false);
        Log_Text.setFont(new Font("Monospaced", Font.PLAIN, 12));
        JScrollPane listScroll = new JScrollPane(File_List);
        listScroll.setPreferredSize(new Dimension(180, 400));
        JScrollPane textScroll = new JScrollPane(Log_Text);
        textScroll.setPreferredSize(new Dimension(520, 400));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, textScroll);

        DbaButton Close_Button = new DbaButton(SmFrame.frame.res.getString("Close"), 'C',
            new ReflectionAction(this, "Close_Button_actionPerformed"));
        Close_Button.setName("CloseButton");
        Close_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        SmHelpButton help_Button = new SmHelpButton();
        SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, "LogFileDlgHelpIDInformation", null);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(Close_Button);
        buttonPanel.add(help_Button);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(dbPanel, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    public void Database_Name_actionPerformed(ActionEvent e)
    {
        Database_Name.hidePopup();
        // Clearing first means a blank choice ends with an empty list and empty text.
        files.clear();
        Log_Text.setText("");
        String name = (String) Database_Name.getSelectedItem();
        // A blank or whitespace-only name skips the lookup, so files stays empty.
        if(name != null && name.trim().length() > 0)
            files = getLogFiles(name);
        Vector names = new Vector();
        for(int i = 0; i < files.size(); i++)
            names.add(((File) files.elementAt(i)).getName());
        // Replacing the list data drops the old selection, and File_List_valueChanged returns
        // early for the resulting index of -1.
        File_List.setListData(names);
    }

    public void File_List_valueChanged(ListSelectionEvent e)
    {
        int i = File_List.getSelectedIndex();
        // Skips events in the middle of a selection change, the no-selection index -1, and any
        // index that files does not cover.
        if(e.getValueIsAdjusting() || i < 0 || i >= files.size())
            return;
        File f = (File) files.elementAt(i);
        try
        {
            // The buffer is sized from the file's length at the moment of selection.
            byte[] data = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            try
            {
                int n = 0;
                // A single read can return fewer bytes than asked, so this loops until the buffer
                // is full or read reports end of stream with -1.
                while(n < data.length)
                {
                    int r = in.read(data, n, data.length - n);
                    if(r < 0)
                        break;
                    n += r;
                }
            }
            finally
            {
                // Closing in finally releases the stream even when a read throws.
                in.close();
            }
            // The bytes are decoded with the platform's default charset. Moving the caret to 0
            // shows the file from its first line.
            Log_Text.setText(new String(data));
            Log_Text.setCaretPosition(0);
        }
        catch(IOException ex)
        {
            // A read or open failure shows the message, with the file's path as the dialog's
            // second text.
            GuiUt.showErrorDlg(this, ex.getMessage(), f.getPath());
        }
    }

    public void Close_Button_actionPerformed(ActionEvent e)
    {
        setVisible(false);
        dispose();
    }

    /** The *.log files of the database directory and of the log directory of the database's section. */
    static Vector getLogFiles(String dbname)
    {
        Vector result = new Vector();
        // unquote turns a null directory into an empty string and strips surrounding quotes from a
        // quoted path.
        String dbdir = unquote(JdmConfig.getDBDir(dbname));
        JdmConfig config = new JdmConfig();
        String lgdir = null;
        // DB_LGDIR is read only when fileOpen returns 0. Otherwise lgdir stays null and only the
        // database directory is searched.
        if(config.fileOpen("dmconfig.ini", dbname, "r") == 0)
        {
            lgdir = unquote((String) config.getPara("DB_LGDIR", 4096));
            config.fileClose();
        }
        addLogFiles(result, new File(dbdir));
        if(lgdir != null && lgdir.length() > 0)
        {
            File dir = new File(lgdir);
            // A relative log directory lies under the database directory. For example, dbdir
            // "/data/db1" with DB_LGDIR "log" gives "/data/db1/log". An absolute DB_LGDIR such as
            // "/var/dblog" is used as it is.
            if(!dir.isAbsolute())
                dir = new File(dbdir, lgdir);
            addLogFiles(result, dir);
        }
        return result;
    }

    private static void addLogFiles(Vector result, File dir)
    {
        // listFiles returns null when the path is not a readable directory, so such a directory
        // adds nothing.
        File[] list = dir.listFiles();
        if(list == null)
            return;
        // Sorting by path gives each directory's files in name order, after those of the directory
        // searched before it.
        Arrays.sort(list);
        for(int i = 0; i < list.length; i++)
        {
            // The suffix test ignores case, so "ALERT.LOG" matches. contains compares paths, so a
            // file already taken from the same path is not listed twice, as when DB_LGDIR names
            // the database directory by the same path.
            if(list[i].isFile() && list[i].getName().toLowerCase().endsWith(".log") && !result.contains(list[i]))
                result.add(list[i]);
        }
    }

    /**
     * Trims the text and removes one pair of enclosing double quotes: "\"/data/db1\"" becomes
     * "/data/db1". A lone quote character is kept, since its length is 1.
     */
    private static String unquote(String s)
    {
        if(s == null)
            return "";
        s = s.trim();
        if(s.length() > 1 && s.startsWith("\"") && s.endsWith("\""))
            s = s.substring(1, s.length() - 1);
        return s;
    }
}
