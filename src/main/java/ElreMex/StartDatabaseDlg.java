/*
 * Lets the user pick a configured database and either start it or open its advanced start
 * settings. jbInit fills the combo box from the names in dmconfig.ini, with a two-space
 * placeholder at index 0, and leaves Start and Setup disabled. Database_Name_actionPerformed
 * enables them only when a real name is selected. Start launches the server through winlib on
 * Windows or by running dmserver elsewhere, reports the outcome, and closes the dialog on success.
 * Enter, forwarded by StartDatabaseDlg_this_keyAdapter to this_keyReleased, acts like Start once a
 * name is chosen.
 */
package ElreMex;

import NorviRix.MainDlg;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StartDatabaseDlg extends JDialog
{
  /**
   * Holds the placeholder plus the database names. The selected item is the name passed to the
   * start command and to MainDlg.
   */
  private JComboBox Database_Name = new JComboBox();
  /**
   * Start and Setup are fields rather than locals because Database_Name_actionPerformed toggles
   * them.
   */
  private DbaButton Start_Button = new
      DbaButton(SmFrame.frame.res.getString("Start"), 'T'
                ,new ReflectionAction(this
                                      , "Start_Button_actionPerformed"));
  private DbaButton Setup_Button = new
      DbaButton(SmFrame.frame.res.getString("Setup"), 'S'
                ,new ReflectionAction(this
                                      , "Setup_Button_actionPerformed"));

  public StartDatabaseDlg(Frame frame, String title, boolean modal)
  {
    // Both constructors build the layout and then pack. An exception from jbInit is printed and
    // the dialog is still created.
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

  public StartDatabaseDlg(Frame frame)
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

  void jbInit() throws Exception
  {
    this.setName("StartDatabaseDialog");
    SmHelpButton help_Button = new SmHelpButton();
    JPanel panel1 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,
        10, 10, true, false));
    JPanel jPanel1 = new JPanel(new XYLayout());
    JPanel jPanel2 = new JPanel(new GridLayout(1, 1, 0, 5));
    JLabel jLabel1 = new JLabel();
    JPanel jPanel3 = new JPanel(new GridLayout(1, 1, 0, 5));
    JPanel jPanel5 = new JPanel(new BorderLayout());
    JLabel jLabel4 = new JLabel();
    JPanel jPanel6 = new JPanel(new GridLayout(3, 1));
    DbaButton Close_Button = new
        DbaButton(SmFrame.frame.res.getString("Cancel"), 'C'
                  ,new ReflectionAction(this
                                        , "Close_Button_actionPerformed"));
    Close_Button.setName("CancelButton");
    Start_Button.setName("StartButton");
    Start_Button.setIcon(DBAImageResource.getResource(getClass(),
        "/jdbaimages/database.gif"));
    Close_Button.setIcon(DBAImageResource.getResource(getClass(),
        "/dbautimages/cancel.gif"));
    Setup_Button.setIcon(DBAImageResource.getResource(getClass(),
        "/jdbaimages/start_modify.gif"));

    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JPanel jPanel4 = new JPanel(new GridLayout(4, 1, 0, 1));
    SmFrame.frame.enableDialogHelp(getRootPane(),
                                   help_Button,
                                   "StartDatabaseDlgHelpIDInformation",
                                   null);
    // Overrides any title given to the constructor.
    this.setTitle(SmFrame.frame.res.getString(
        "Start_Database"));
    // Registers the key adapter so pressing Enter in the dialog can trigger a start.
    this.addKeyListener(new StartDatabaseDlg_this_keyAdapter(this));
    Database_Name.setName("DatabaseNameComboBox");
    Database_Name.addActionListener(new ReflectionAction(this,
        "Database_Name_actionPerformed"));
    jLabel4.setIcon(DBAImageResource.getResource(getClass(),
        "/svrmgrimages/startdb.gif"));
    jLabel7.setText(SmFrame.frame.res.getString("startdb_desc1"));
    jLabel5.setText(SmFrame.frame.res.getString("startdb_desc2"));
    jLabel6.setText(SmFrame.frame.res.getString("startdb_desc3"));
    jPanel6.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 10));
    Database_Name.setMaximumRowCount(6);
    this.getContentPane().add(panel1);
    jLabel1.setText(SmFrame.frame.res.getString(
        "Database_Name"));
    Database_Name.setPreferredSize(new Dimension(128, 24));

    // XYLayout places panels at fixed coordinates: the label at x 0, the combo box from x 104 and
    // 296 wide, and the button column at x 410.
    jPanel1.add(jPanel2, new XYConstraints(0, 0, -1, 20));
    jPanel2.add(jLabel1, null);
    jPanel1.add(jPanel3, new XYConstraints(104, 0, 296, -1));
    jPanel3.add(Database_Name, null);
    jPanel1.add(jPanel4, new XYConstraints(410, 0, -1, -1));
    jPanel4.add(Start_Button, null);
    jPanel4.add(Close_Button, null);
    jPanel4.add(Setup_Button, null);
    jPanel4.add(help_Button, null);
    panel1.add(jPanel1, null);
    panel1.add(jPanel5, null);
    jPanel5.add(jLabel4, BorderLayout.WEST);
    jPanel5.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jLabel7, null);
    jPanel6.add(jLabel5, null);
    // The placeholder "  " is inserted at index 0 so the list opens with no database chosen.
    Vector dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", true, true);
    dbnames.insertElementAt(new String("  "), 0);
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dbnames);
    Database_Name.setModel(comboModel);

    // Both stay disabled at first because the placeholder is the initial selection.
    Start_Button.setEnabled(false);
    Setup_Button.setEnabled(false);
  }

  public void Start_Button_actionPerformed(ActionEvent e)
  {
    String dbname = (String) Database_Name.getSelectedItem();
    //start server
    if(SmFrame.isWindows())
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      winlib lib = new winlib();
      // StartDatabase returns message text. Null or empty means the start succeeded.
      String result = lib.StartDatabase(dbname, "", "",
                                        SmFrame.frame.res);
      // The wait cursor is cleared before any message dialog appears.
      this.setCursor(Cursor.getDefaultCursor());
      if(result != null && result.length() > 0)
      {
        // A message that already contains '[' is shown as returned. Otherwise it is prefixed with
        // the product name in brackets; for example, "timeout" becomes "[DBMaster] timeout" when
        // LocaleManager does not report DBMaker.
        if(result.indexOf('[') >= 0)
        {
          GuiUt.showErrorDlg(this, result, null);
        }
        else
        {
          String dbbrand = "DBMaker";
          if(!LocaleManager.getIsDBMaker())
          {
            dbbrand = "DBMaster";
          }
          GuiUt.showErrorDlg(this, "[" + dbbrand + "] " + result,
                             null);
        }
      }
      else
      {
        GuiUt.showInformationDlg(this,
          SmFrame.frame.res.getString("Start_Database_Successful"));
        Close_Button_actionPerformed(null);
      }
    }
    else
    { // *NIX
      // For example, selecting MYDB builds "dmserver MYDB", which is also printed to standard
      // output.
      String cmdline = "dmserver";
      cmdline = cmdline + " " + dbname;
      System.out.println(cmdline);
      try
      {
        Process p = Runtime.getRuntime().exec(cmdline);

        // waitFor holds until dmserver exits. Exit code 0 counts as success. Any other code is
        // printed and a generic start error is shown.
        int rc = p.waitFor();
        if(rc == 0)
        { // succeed
          GuiUt.showInformationDlg(this,
              SmFrame.frame.res.getString("Start_Database_Successful"));
          Close_Button_actionPerformed(null);
        }
        else
        {
          System.out.println("rc = " + rc);
          GuiUt.showErrorDlg(SmFrame.frame,
                             SmFrame.frame.res.getString("Error_start_dmserver"),
                             null);
        }
      }
      catch(IOException ex)
      {
        // Failures to launch or wait are shown over the main frame, with the exception message as
        // detail.
        GuiUt.showErrorDlg(SmFrame.frame,
                           SmFrame.frame.res.getString("Error_start_dmserver"),
                           ex.getMessage());
      }
      catch(java.lang.InterruptedException iex)
      {
        GuiUt.showErrorDlg(SmFrame.frame,
                           SmFrame.frame.res.getString("Error_start_dmserver"),
                           iex.getMessage());
      }
    }
  }

  public void Close_Button_actionPerformed(ActionEvent e)
  {
    setVisible(false);
    dispose();
  }

  public void Setup_Button_actionPerformed(ActionEvent e)
  {
    String name = (String) Database_Name.getSelectedItem();
    // Returns on a null or empty selection. The placeholder is kept out by the button being
    // disabled while it is selected.
    if(null == name || 0 == name.length())
    {
      return;
    }
    short language = LocaleManager.getLanguageChoice();
    // Opens the advanced settings for this database in "start" mode as a modal dialog, sized 800
    // by 700 and centred over the main frame.
    MainDlg dlg = new MainDlg(SmFrame.frame,
                              SmFrame.frame.res.getString(
        "Start_Database_Advance_Setting"), true,
                              language, name, "start");
    dlg.setSize(800, 700);
    GuiUt.setCenterLocation(SmFrame.frame, dlg);
    dlg.show();
  }

  public void Database_Name_actionPerformed(ActionEvent e)
  {
    String name = (String) Database_Name.getSelectedItem();
    // Only the exact placeholder "  " disables the buttons. Every other entry enables both.
    if(name.equals("  "))
    {
      Start_Button.setEnabled(false);
      Setup_Button.setEnabled(false);
    }
    else
    {
      Start_Button.setEnabled(true);
      Setup_Button.setEnabled(true);
    }
  }

  void this_keyReleased(KeyEvent e)
  {
    // Trimming turns the "  " placeholder into an empty string, so Enter is ignored until a real
    // database is selected.
    if(Database_Name.getSelectedItem().toString().trim().length() == 0)
    {
      return;
    }
    // Only Enter starts the database. The adapter may call this for key-typed as well as
    // key-released events.
    if(e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      Start_Button_actionPerformed(null);
    }
  }
}
