/*
 * Modal login dialog that lists the database names read from dmconfig.ini and fills in the user
 * name and password for the chosen one, from saved preferences or the config file. On OK it
 * disconnects the current session, opens a new DatabaseConnection on DbFrame, and records on the
 * shared frame whether privilege setup succeeded. The chosen database, user and password are
 * published through static fields, which other code reads after the dialog hides. jbInit builds
 * the layout and preselects a database, Database_Name_actionPerformed refills the credentials on
 * each selection, and Enter in either text field runs the same path as the OK button.
 */
package dalravia;

import NorviRix.MainDlg;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.VersionManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LoginDlg extends JDialog {
  /**
   * This is resolved during field initialization, before any constructor body runs, so
   * DbFrame.frame must already exist when a LoginDlg is created; the button labels below read from
   * this bundle too.
   */
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  /**
   * These static fields are written by OK_Button_actionPerformed and stay readable after the
   * dialog hides; loginUserName is upper-cased there when the new connection reports isIDCAP.
   */
  public static String loginUserName;
  public static String loginPassword;
  public static String selectedDBName;

  /**
   * These are filled by initialLocalHostInfo during jbInit; if the local host lookup fails they
   * keep the empty string and empty list.
   */
  private static String localHostName = "";
  private static List<String> localIpAddress = new ArrayList<String>();



  private SteppedComboBox Database_Name = new SteppedComboBox();
  private CharField User_Name_Field = new CharField(128,true);
  private CharPasswordField Password_Field = new CharPasswordField(16,true);
  private JCheckBox SaveUserPw_Checkbox = new JCheckBox("Save username and password");
  /**
   * The ReflectionAction names its handler method by string, so renaming OK_Button_actionPerformed
   * also means changing this string; the same holds for Setup_Button.
   */
  private DbaButton OK_Button = new DbaButton(new Dimension(80,24), res.getString("OK"), 'O',
      DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
  private DbaButton Setup_Button = new DbaButton(new Dimension(80,24), res.getString("Setup"), 'S',
      DBAImageResource.getResource(this.getClass(), "/jdbaimages/single_trigger.gif"), new ReflectionAction(this, "Setup_Button_actionPerformed"));
  /**
   * This is assigned from DbFrame.frame.px in jbInit and stays null until then; the selection
   * handler and OK handler both depend on it.
   */
  private CorePreferences cp = null;

  /**Construct the dialog*/
  public LoginDlg(Frame frame, String title, boolean modal) {
    super(frame, title, true);
    try {
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public LoginDlg(Frame frame) {
    super(frame);
    this.setModal(true);
    try {
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Focus is requested on WINDOW_OPENED because the button can only take keyboard focus once the
   * window is showing.
   */
  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    if (e.getID() == WindowEvent.WINDOW_OPENED)
      OK_Button.requestFocus();
  }

  /**Component initialization*/
  void jbInit() throws Exception  {
    // This must be set before the preselection at the end of jbInit, which reads the last login
    // database and may call Database_Name_actionPerformed.
    this.cp = DbFrame.frame.px;
    this.setName("LoginDialog");
    OK_Button.setName("OKButton");
    Database_Name.setName("DatabaseNameComboBox");
    User_Name_Field.setName("UserNameField");
    Password_Field.setName("PasswordField");

    HelpButton Help_Button = new HelpButton();

    // This fills the static host name and address fields; a failed lookup is only printed and does
    // not stop the dialog from being built.
    initialLocalHostInfo();
    //set the title
    setTitle((String)res.getString("JDBATool_Login"));

    DbaButton Cancel_Button = new DbaButton(new Dimension(80,24), res.getString("Cancel"), 'C',
                                         DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
                                         new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    Cancel_Button.setName("CancelButton");
    JLabel jLabel1 = new JLabel(res.getString("Database_Name") + "  :");
    JLabel jLabel2 = new JLabel(res.getString("User_Name") + "  :");
    JLabel jLabel3 = new JLabel(res.getString("Password") + "  :");

    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);

    // An empty result leaves the combo box with no items, and the early return further down then
    // skips preselection.
    Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);

    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);

    Database_Name.setModel(comboModel);
    Database_Name.setMaximumRowCount(6);
    Database_Name.addActionListener(new ReflectionAction(this, "Database_Name_actionPerformed"));

    // Both keyTyped (only when PlatformUtil allows it) and keyPressed go to one handler, which
    // acts only on Enter.
    User_Name_Field.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        if(PlatformUtil.isKeyTypedEnabled())
          User_Name_Field_keyPressed(e);
      }
      public void keyPressed(KeyEvent e) {
        User_Name_Field_keyPressed(e);
      }
    });

    Password_Field.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        if(PlatformUtil.isKeyTypedEnabled())
          Password_Field_keyPressed(e);
      }
      public void keyPressed(KeyEvent e) {
        Password_Field_keyPressed(e);
      }
    });

    // This is a 2x2 dark strip placed at the top of the footer, where it serves as a separator
    // line above the logo row.
    JPanel jPanel2 = new JPanel();

    jPanel2.setBackground(Color.darkGray);
    jPanel2.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel2.setMinimumSize(new Dimension(2, 2));
    jPanel2.setPreferredSize(new Dimension(2, 2));

    DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "LoginDlg", null);

    // Labels go west, inputs centre and buttons east, each in a four-row grid so the rows line up;
    // the label column has only three labels, which leaves its fourth row empty beside the
    // checkbox.
    JPanel jPanel4 = new JPanel(new BorderLayout(10, 10));
    JPanel jPanel5 = new JPanel(new GridLayout(4, 1, 5, 5));
    jPanel5.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    jPanel5.add(jLabel1, null);
    jPanel5.add(jLabel2, null);
    jPanel5.add(jLabel3, null);
    JPanel jPanel6 = new JPanel(new GridLayout(4, 1, 5, 5));
    jPanel6.setPreferredSize(new Dimension(300, 120));
    jPanel6.add(Database_Name, null);
    jPanel6.add(User_Name_Field, null);
    jPanel6.add(Password_Field, null);
    jPanel6.add(this.SaveUserPw_Checkbox, null);
    JPanel jPanel7 = new JPanel(new GridLayout(4, 1, 5, 5));
    jPanel7.add(OK_Button, null);
    jPanel7.add(Cancel_Button, null);
    jPanel7.add(Setup_Button, null);
    jPanel7.add(Help_Button, null);
    jPanel4.add(jPanel5, BorderLayout.WEST);
    jPanel4.add(jPanel6, BorderLayout.CENTER);
    jPanel4.add(jPanel7, BorderLayout.EAST);

    JPanel jPanel8 = new JPanel(new BorderLayout(10, 10));
    jPanel8.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    jPanel8.add(jPanel2, BorderLayout.NORTH);

    Icon icon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/logo32.gif");
    JLabel logo32 = new JLabel(icon);
    jPanel8.add(logo32, BorderLayout.WEST);
    jPanel8.add(new JLabel(res.getString("c_2001_CASEMaker") + VersionManager.getBuildYear() + " " + VersionManager.getCompanyName() + res.getString("c_2001_CASEMaker2"),
                           SwingConstants.CENTER), BorderLayout.CENTER);
    JPanel jPanel3 = new JPanel(new BorderLayout());
    jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
    jPanel3.add(jPanel4, BorderLayout.CENTER);
    jPanel3.add(jPanel8, BorderLayout.SOUTH);
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(jPanel3, BorderLayout.CENTER);

    // no datasource defined? just return;
    if (Database_Name.getItemCount() == 0)
      return;

    // When a database was used last time it is selected and the handler is called directly to load
    // its saved credentials; otherwise the first item is selected.
    String previouslogindb = cp.getLoginDbName();
    if (previouslogindb != null && previouslogindb.length() > 0) {
      Database_Name.setSelectedItem(previouslogindb);
      this.Database_Name_actionPerformed(null);
    } else {
      Database_Name.setSelectedIndex(0); //init Database.
    }
  }

  /** OK Button pressed. */
  public void OK_Button_actionPerformed(ActionEvent e) {

    // An empty user name stops the login with a message, but only when the frame exists; the Enter
    // handlers already require a non-empty name, so this mainly guards the button.
    if (DbFrame.frame != null) {
      if (User_Name_Field.getText().equalsIgnoreCase("")) {
        GuiUt.showInformationDlg(this, (String)res.getString("Please_input_user_name"));
        return;
      }

      // The current connection is closed before the new one replaces
      // DbFrame.conn_DatabaseConnection.
      DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
    }

    loginUserName = User_Name_Field.getText();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    selectedDBName = Database_Name.getSelectedItem().toString().trim();
    loginPassword = new String(Password_Field.getPassword());
    DbFrame.conn_DatabaseConnection = new DatabaseConnection(selectedDBName,
                               loginUserName,
                               loginPassword,
                               this);

    // The boolean returned by initPrivilege becomes the frame's connected flag; the wait cursor
    // set above covers both the connection and this call.
    DbFrame.frame.isConnect = DbFrame.frame.initPrivilege(DbFrame.conn_DatabaseConnection, loginUserName, this);

    // The database name is always remembered. User and password are stored only when the checkbox
    // is ticked; otherwise the saved login for this database is removed.
    cp.setLoginDbName(selectedDBName);
    if (this.SaveUserPw_Checkbox.isSelected()) {
      cp.setLoginIdName(loginUserName);
      cp.setLoginPassword(loginPassword);
    } else {
      cp.removeLoginInfo(selectedDBName);
    }

    this.setCursor(Cursor.getDefaultCursor());

    // Upper-casing happens after the preferences are updated, so the stored user name keeps the
    // case the user typed.
    if (loginUserName.length() > 0) {
      if (DbFrame.conn_DatabaseConnection.isIDCAP())
        loginUserName = loginUserName.toUpperCase();
      else
        loginUserName = loginUserName;
    }

    // A failure to save is only printed; the dialog still hides.
    try {
      cp.save();
    } catch (Exception ee) {
      ee.printStackTrace();
    }

    this.setVisible(false);
  }

  /**Cancel Button pressed.*/
  public void Cancel_Button_actionPerformed(ActionEvent e) {
    DbFrame.frame.isConnect = false;
    this.setVisible(false);
  }

  /**
   * The user and password fields are cleared first. If the config section for the database cannot
   * be opened, the method returns with both fields blank and the checkbox left as it was.
   */
  public void Database_Name_actionPerformed(ActionEvent e) {
    String databaseName = Database_Name.getSelectedItem().toString();
    User_Name_Field.setText("");
    Password_Field.setText("");

    JdmConfig config = new JdmConfig();
    int rc = config.fileOpen("dmconfig.ini", databaseName, "r");
    if (rc != 0) {
      System.out.println("Error open dmconfig.ini via JdmConfig");
      return;
    }

    SaveUserPw_Checkbox.setSelected(false);

    String username = null;
    String password = null;

    // If this is the last login database (compared case-insensitively), the unqualified stored
    // login is used, and only when its user name is non-empty; otherwise the login saved for this
    // database name is looked up. For example, if the last database was "sales" and "SALES" is
    // selected with an empty stored id, both values stay null, the checkbox stays unticked and the
    // dmconfig.ini values below are used.
    if (databaseName.equalsIgnoreCase(cp.getLoginDbName())) {
      if (null != cp.getLoginIdName() && cp.getLoginIdName().length() > 0) {
        username = cp.getLoginIdName();
        password = cp.getLoginPassword();
        SaveUserPw_Checkbox.setSelected(true);
      }
    } else {
      username = cp.getLoginIdName(databaseName);
      password = cp.getLoginPassword(databaseName);
      SaveUserPw_Checkbox.setSelected(username != null && username.length() > 0);
    }

    // fall back to the values stored in dmconfig.ini
    if (null == username)
      username = (String) config.getPara("DB_USRID", 4096);
    if (null == password)
      password = (String) config.getPara("DB_PASSWD", 4096);

    // The config is closed only after both fallback reads.
    config.fileClose();

    // Only non-empty values are written, so a missing value leaves the field cleared from above.
    if (null != username && username.length() > 0)
      User_Name_Field.setText(username);
    if (null != password && password.length() > 0)
      Password_Field.setText(password);
  }

  /**
   * This defaults isup to true.
   */
  public void initialLocalHostInfo() {
    boolean isup = true;
    this.initialLocalHostInfo(isup);
  }

  /**
   * isup is passed straight through to JdmConfig.getLocalIP. On UnknownHostException both static
   * fields keep their earlier values.
   */
  public void initialLocalHostInfo(boolean isup) {
    try {
      InetAddress ia = InetAddress.getLocalHost();

      this.localHostName = ia.getHostName();

      //the local host may have several IP addresses
      this.localIpAddress = JdmConfig.getLocalIP(isup);
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
  }
  /**
   * This static check reads dmconfig.ini through a fresh JdmConfig and does not need a dialog
   * instance.
   */
  public static boolean isLocalHost(String dbname) {
    JdmConfig config = new JdmConfig();

    return config.isLocalHost("dmconfig.ini", dbname);
  }
  /**
   * Enter logs in only when a user name has been typed.
   */
  void User_Name_Field_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER && User_Name_Field.getText().length() > 0)
      OK_Button_actionPerformed(null);
  }

  /**
   * This checks the user name field, not the password, so Enter with an empty password still logs
   * in.
   */
  void Password_Field_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER && User_Name_Field.getText().length() > 0)
      OK_Button_actionPerformed(null);
  }

  /**
   * This opens the advanced connection setup for the selected database in the current language. On
   * Windows the dialog is titled and made modal after it is built; elsewhere the constructor takes
   * both. Since it is modal, show() blocks until it closes, and the login fields are not reloaded
   * afterwards.
   */
  public void Setup_Button_actionPerformed(ActionEvent e) {
    String name = (String) this.Database_Name.getSelectedItem();
    short language = LocaleManager.getLanguageChoice();
    MainDlg dlg = null;
    if (DbFrame.isWindows) {
      dlg = new MainDlg(DbFrame.frame, language, name, "connection");
      dlg.setTitle((String)res.getString("Connect_database_advance_setting"));
      dlg.setModal(true);
    } else {
      dlg = new MainDlg(DbFrame.frame, (String)res.getString("Connect_database_advance_setting"), true, language, name, "connection");
    }
    dlg.setSize(620, 580);
    dlg.show();
    dlg = null;
  }
}
