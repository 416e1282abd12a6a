/*
 * Modal login dialog for the monitor, offering a database chosen from the configured names, a user
 * name, a password and a check box to save the credentials. jbInit builds the layout, then reads
 * the preferences held by MonitorFrame.frame to preselect the last database and fill any saved
 * credentials through Database_Name_actionPerformed. OK, or Enter in either text field, opens a
 * DatabaseConnection and keeps it only when the user is above DBA level. An accepted connection is
 * stored in MonitorFrame.frame and the preferences are written before the dialog hides. Cancel
 * only hides the dialog, setting the frame's isConnect flag from whether a connection already
 * exists.
 */
package monitor;

import com.dravaza.dm.monitor.sca.DefaultMonitorAuthority;
import com.dravaza.dm.monitor.sca.MonitorAuthority;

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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * LoginDlg.java
 *
 * This class displays the dialog box to login into the database.
 *
 *
 *
 */

public class LoginDlg extends JDialog {

    // instance variables

    //message of localizable
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());

    private static String localHostName = "";
    private static String localIpAddress = "";

    private SteppedComboBox Database_Name = new SteppedComboBox();
    private CharField User_Name_Field = new CharField(128, true);
    private CharPasswordField Password_Field = new CharPasswordField(16, true);

    /**
     * The action receives this dialog and the handler's name as a string, so the handler must stay
     * public under that exact name; the compiler does not check the string.
     */
    private DbaButton OK_Button = new DbaButton(res.getString("OK"), 'O',
                                                new ReflectionAction(this, "OK_Button_actionPerformed"));
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JCheckBox SaveUserPw_Checkbox = new JCheckBox("Save username and password");


    // private variable declarations
    private String selectedDBName = null;
    /**
     * Replaced from the user field on every OK press; this initial value is never put into the
     * field.
     */
    private String loginUserName = "SYSADM";
    private String password = "";

    /**
     * Preferences of the main frame, assigned near the end of jbInit only when at least one
     * database name exists; otherwise it stays null.
     */
    private CorePreferences cp = null;

  /**
   * Builds the layout, sizes the window to its contents and fixes that size; an exception while
   * building is only printed and the constructor still returns.
   */
  public LoginDlg(Frame frame, String title, boolean modal) {
    super(frame,title,true);
    setLocationRelativeTo(frame);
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
   * Same construction as the three-argument form, with modality set after the call to super.
   */
  public LoginDlg(Frame frame) {
      super(frame);
      setModal(true);
      setLocationRelativeTo(frame);
      try {
          jbInit();
          pack();
          setResizable(false);
      }
      catch(Exception ex) {
          ex.printStackTrace();
      }
  }

  void jbInit() throws Exception {
    DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                                            new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    HelpButton Help_Button = new HelpButton();
    JPanel jPanel3 = new JPanel( new BorderLayout(10,10));
    JPanel jPanel4 = new JPanel( new BorderLayout(10,10));
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel2  = new JPanel();
    JLabel jLabel4  = new JLabel();
    JLabel jLabel5  = new JLabel();

    OK_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
    Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));

    setTitle(res.getString("Login"));
    // Registers this dialog's help under the monitor_login key, so MonitorFrame.frame must already
    // exist when the dialog is built.
    MonitorFrame.frame.enableHelpAction(this.getRootPane(),Help_Button,"monitor_login",null);



    jPanel5.setLayout(new GridLayout(4,1,5,5));
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText(res.getString("Database_name"));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText(res.getString("User_name"));
    jLabel3.setToolTipText("");
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText(res.getString("Password"));
    jPanel6.setLayout(new GridLayout(4,1,5,5));

        // Names come from dmconfig.ini; an empty result leaves the combo box empty and makes
        // jbInit return before the preferences are read.
        Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini",false);
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
        Database_Name.setModel(comboModel);

    Database_Name.setMinimumSize(new Dimension(160, 28));
    Database_Name.setPreferredSize(new Dimension(160, 28));
    Database_Name.setMaximumRowCount(6);

    // Each later selection refills the user name, password and check box from the saved
    // preferences.
    Database_Name.addActionListener(new ReflectionAction(this, "Database_Name_actionPerformed"));
    User_Name_Field.addKeyListener(new KeyAdapter()
              		{
                  		// Forwarded only where the platform enables typed events; key-typed events
                  		// carry VK_UNDEFINED as their key code, so this path only updates the OK
                  		// button and never triggers login.
                  		public void keyTyped(KeyEvent e) {
                      		if(PlatformUtil.isKeyTypedEnabled()) {
                        		User_Name_Field_keyReleased(e);
                          }
                      }

                      // Key-released events are always forwarded and carry the real key code, so
                      // Enter is detected here.
                      public void keyReleased(KeyEvent e) {
                        User_Name_Field_keyReleased(e);
                      }
              }
              );
    Password_Field.setPreferredSize(new Dimension(160, 22));
    Password_Field.setMinimumSize(new Dimension(160, 22));
    Password_Field.addKeyListener(new KeyAdapter()
                  {
                        public void keyTyped(KeyEvent e) {
                            if(PlatformUtil.isKeyTypedEnabled()) {
                              Password_Field_keyReleased(e);
                            }
                        }

                        public void keyReleased(KeyEvent e) {
                          Password_Field_keyReleased(e);
                        }
                  }
                  );
    jPanel7.setLayout(new GridLayout(4,1,1,1));
    jPanel8.setLayout(new BorderLayout(10,10));
    // A 2-pixel dark strip with a black border, placed at the top of the footer as a divider.
    jPanel2.setBackground(Color.darkGray);
    jPanel2.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel2.setMinimumSize(new Dimension(2, 2));
    jPanel2.setPreferredSize(new Dimension(2, 2));
    jLabel4.setIcon(DBAImageResource.getResource(this.getClass(), "/monitorimages/monitors.gif"));
    jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel5.setText(res.getString("c_2001_CASEMaker") + VersionManager.getBuildYear() +
                    " " + VersionManager.getCompanyName() +
                    res.getString("c_2001_CASEMaker2"));

    jPanel8.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    User_Name_Field.setPreferredSize(new Dimension(160, 28));
    jPanel3.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
    jPanel5.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));

    // All three grids have four rows, so each label lines up with its field; the fourth row holds
    // the check box with no label and no button beside it.
    jPanel4.add(jPanel5, java.awt.BorderLayout.WEST);
    jPanel4.add(jPanel6, java.awt.BorderLayout.CENTER);
    jPanel4.add(jPanel7, java.awt.BorderLayout.EAST);
    jPanel5.add(jLabel1, null);
    jPanel5.add(jLabel2, null);
    jPanel5.add(jLabel3, null);
    jPanel6.add(Database_Name, null);
    jPanel6.add(User_Name_Field, null);
    jPanel6.add(Password_Field, null);
    jPanel6.add(SaveUserPw_Checkbox, null);
    jPanel7.add(OK_Button, null);
    jPanel7.add(Cancel_Button, null);
    jPanel7.add(Help_Button, null);

    jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);
    jPanel3.add(jPanel8, java.awt.BorderLayout.SOUTH);
    jPanel8.add(jPanel2, java.awt.BorderLayout.NORTH);
    jPanel8.add(jLabel4, java.awt.BorderLayout.WEST);
    jPanel8.add(jLabel5, java.awt.BorderLayout.CENTER);

    getContentPane().add(jPanel3);

    // With no configured databases nothing is preselected and cp stays null.
    if(Database_Name.getItemCount() == 0)
        return;

    cp = MonitorFrame.frame.px;
    String previouslogindb = cp.getLoginDbName();

    // The handler is called directly after selecting the saved name, so the fields fill even when
    // the selection did not change and no action event fired.
    if(previouslogindb != null && previouslogindb.length() > 0)
    {
        Database_Name.setSelectedItem(previouslogindb);
        Database_Name_actionPerformed(null);
    }
    else
        Database_Name.setSelectedIndex(0);

  }

  /**
   * Gives focus to OK once the window has opened, because components can only take focus after
   * they are showing.
   */
  public void processWindowEvent(WindowEvent e) {
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_OPENED) {
          OK_Button.requestFocus();
      }

  }

  /**
   * OK_Button_actionPerformed(java.awt.event.ActionEvent e)
   * This function is from the response to the OK button.
   *
   * @param e the action event
   */

  public void OK_Button_actionPerformed(ActionEvent e) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      selectedDBName = Database_Name.getSelectedItem().toString().trim();
      loginUserName = User_Name_Field.getText();
      password = new String(Password_Field.getPassword());
      DatabaseConnection conn = null;

      // The frame's current connection is closed before the new attempt, so a failed or rejected
      // login leaves the frame with no connection.
      if(MonitorFrame.frame.conn_DatabaseConnection != null) {
          MonitorFrame.frame.conn_DatabaseConnection.disconnect();
          MonitorFrame.frame.conn_DatabaseConnection = null;
      }

      // The dialog is passed as parent; a failed connect shows up as a null getConnection(), and
      // the dialog stays open for another try.
      conn = new DatabaseConnection(selectedDBName, loginUserName, password, this);

      if (conn.getConnection() == null) {
          return;
      }

      MonitorAuthority authority = new DefaultMonitorAuthority(conn);

      // Users at DBA level or below get an error from the authority object, and the new connection
      // is closed before returning.
      if (!authority.isAboveDba()) {
          authority.errorIsNotDBA(this);
          conn.disconnect();
          return;
      }

      MonitorFrame.frame.conn_DatabaseConnection = conn;

      // The database name is saved on every accepted login; user name and password only when the
      // box is ticked, and otherwise cleared to null, so unticking forgets earlier credentials.
      cp.setLoginDbName(selectedDBName);

      if(SaveUserPw_Checkbox.isSelected()) {
        cp.setLoginIdName(loginUserName);
        cp.setLoginPassword(password);
      }
      else {
        cp.setLoginIdName(null);
        cp.setLoginPassword(null);
      }

      // The upper-casing happens after the preferences were set, so the saved user name keeps its
      // typed case.
      if(conn.isIDCAP()) {
          loginUserName = loginUserName.toUpperCase();
      }

      // A failure to write the preferences is only printed; the login still completes and the
      // dialog hides.
      try {
        cp.save();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
      setCursor(Cursor.getDefaultCursor());
      setVisible(false);
  }

  /**
   * Cancel_Button_actionPerformed(java.awt.event.ActionEvent e)
   * This function is from the response to the Cancel button.
   *
   * @param e the action event
   */

  public void Cancel_Button_actionPerformed(ActionEvent e) {
      // Cancel keeps any existing connection; isConnect records whether the frame still holds one.
      if(MonitorFrame.frame.conn_DatabaseConnection != null) {
          MonitorFrame.frame.isConnect = true;
      } else {
          MonitorFrame.frame.isConnect = false;
      }
      setVisible(false);
  }

  /**
   * Database_Name_actionPerformed(java.awt.event.ActionEvent e)
   * This function is from the database_name action.
   *
   * @param e the action event
   */
  public void Database_Name_actionPerformed(ActionEvent e){
    // Clears both fields and the box, then refills them only when the selected name matches the
    // saved login database ignoring case and a saved user name exists. Example: saved database
    // DEMO with user u1, choosing demo fills u1 and ticks the box; any other name leaves
    // everything empty.
    String databaseName = Database_Name.getSelectedItem().toString();
    String username = "";
    String password = "";
    User_Name_Field.setText("");
    Password_Field.setText("");
    SaveUserPw_Checkbox.setSelected(false);
    if(databaseName.equalsIgnoreCase(cp.getLoginDbName()) && cp.getLoginIdName() != null && cp.getLoginIdName().length() > 0) {
      username = cp.getLoginIdName();
      password = cp.getLoginPassword();
      SaveUserPw_Checkbox.setSelected(true);
    }

    if (username != null && username.length() > 0) {
      User_Name_Field.setText(username);
    }

    // A stored null or empty password leaves the field blank while the box stays ticked.
    if (password != null && password.length() > 0) {
      Password_Field.setText(password);
    }
  }

     /**
      * OK stays enabled only while the user name is non-empty; Enter with a name present logs in
      * directly, and with an empty name it does nothing.
      */
     private void User_Name_Field_keyReleased(KeyEvent e) {
  		if (User_Name_Field.getText().length() > 0) {
  		   OK_Button.setEnabled(true);
  		   	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
       			OK_Button_actionPerformed(null);
      		}
  		}
  		else {
  		   OK_Button.setEnabled(false);
  		}
  	 }

  	 /**
  	  * Enter here logs in only when a user name is present; an empty password is accepted.
  	  */
  	 private void Password_Field_keyReleased(KeyEvent e) {
  		if(e.getKeyCode() == KeyEvent.VK_ENTER && (User_Name_Field.getText().length() > 0)) {
  		    OK_Button_actionPerformed(null);
  		}
  	 }



}
