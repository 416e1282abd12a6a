/*
 * Shuts down a chosen database. Selecting a name drops any earlier connection, asks for a user and
 * password, connects, and enables Stop only if that user passes the DBA authority check. Stop
 * disconnects while the system property DM_DISCONNECT_MODE is TERMINATE_DB and closes the dialog
 * on success. Cancel disconnects any open connection before closing. The connection field is
 * shared by every handler and is null whenever no checked login is held.
 */
package ElreMex;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.dravaza.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.dravaza.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StopDatabaseDlg extends JDialog
{
  private SteppedComboBox Database_Name = new SteppedComboBox();
  /**
   * The last real database name selected, set in Database_Name_actionPerformed.
   */
  private String dbname = "";
  /**
   * Non-null only after a login that connected and passed the DBA check. Every handler that ends
   * its use sets it back to null.
   */
  private DatabaseConnection connection = null;
  private DbaButton Stop_Button = new
      DbaButton(SmFrame.frame.res.getString("Stop"), 'S'
                ,new ReflectionAction(this
                                      , "Stop_Button_actionPerformed"));

  public StopDatabaseDlg(Frame frame, String title, boolean modal)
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

  public StopDatabaseDlg(Frame frame)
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
    this.setName("ShutdownDatabaseDialog");
    Database_Name.setName("DatabaseNameComboBox");
    float fvm = SmFrame.getJVMVersion();
    // The property chosen depends on the running JVM version. With the table-cell-editor flag,
    // browsing the list with arrow keys does not commit each entry, so a login prompt is not
    // raised for every entry passed.
    if(fvm > 1.3)
    {
      Database_Name.putClientProperty("JComboBox.isTableCellEditor",
                                      Boolean.TRUE);
    }
    else
    {
      Database_Name.putClientProperty(
          "JComboBox.lightweightKeyboardNavigation",
          "Lightweight");
    }
    JPanel jPanel2 = new JPanel();
    DbaButton Cancel_Button = new
        DbaButton(SmFrame.frame.res.getString("Cancel"), 'C'
                  ,new ReflectionAction(this
                                        , "Cancel_Button_actionPerformed"));
    Cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
        "/dbautimages/cancel.gif"));
    Stop_Button.setName("ShutdownButton");
    Stop_Button.setIcon(DBAImageResource.getResource(getClass(),
        "/svrmgrimages/offline_full_backup.gif"));
    SmHelpButton help_Button = new SmHelpButton();
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    SmFrame.frame.enableDialogHelp(getRootPane(),
                                   help_Button,
                                   "StopDatabaseDlgHelpIDInformation",
                                   null);
    this.setTitle(SmFrame.frame.res.getString(
        "Shutdown_database"));
    panel1.setLayout(new VerticalFlowLayout());
    jPanel1.setLayout(new XYLayout());
    jLabel1.setText(SmFrame.frame.res.getString(
        "Database_Name"));
    Database_Name.setPreferredSize(new Dimension(128, 24));
    Database_Name.setMaximumRowCount(6);
    Database_Name.addActionListener(new ReflectionAction(this,
        "Database_Name_actionPerformed"));
    jPanel2.setLayout(new BorderLayout());
    jLabel2.setIcon(DBAImageResource.getResource(getClass(),
        "/svrmgrimages/stopdb.gif"));
    jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 10));
    jPanel3.setLayout(new GridLayout(4, 1));
    jLabel4.setText(SmFrame.frame.res.getString("stopdb_desc3"));
    jLabel5.setText(SmFrame.frame.res.getString("stopdb_desc1"));
    jLabel6.setText(SmFrame.frame.res.getString("stopdb_desc2"));
    // The fixed 490 by 63 size gives room for the absolute XYLayout positions below, with the
    // buttons at x 400 and 100 wide.
    jPanel1.setPreferredSize(new Dimension(490, 63));
    this.getContentPane().add(panel1);
    jPanel1.add(Database_Name, new XYConstraints(130, 14, 267, -1));
    jPanel1.add(Stop_Button, new XYConstraints(400, 0, 100, -1));
    jPanel1.add(Cancel_Button, new XYConstraints(400, 21, 100, -1));
    jPanel1.add(help_Button, new XYConstraints(400, 42, 100, -1));
    jPanel1.add(jLabel1, new XYConstraints(0, 14, 120, 20));
    panel1.add(jPanel1, null);
    panel1.add(jPanel2, null);
    jPanel2.add(jLabel2, BorderLayout.WEST);
    jPanel2.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jLabel6, null);
    jPanel3.add(jLabel5, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(jLabel3, null);

    // The placeholder "  " at index 0 means no database is selected when the dialog opens.
    Vector dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", true, true);
    dbnames.insertElementAt(new String("  "), 0);
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dbnames);
    Database_Name.setModel(comboModel);

    // Stays disabled until a login for the selected database passes the DBA check.
    Stop_Button.setEnabled(false);
  }

  public void Database_Name_actionPerformed(ActionEvent e)
  {
    // The popup is closed before the modal login dialog appears over it.
    Database_Name.hidePopup();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Stop is disabled and any earlier connection dropped first. This keeps Stop from staying
    // armed with a connection to a previously selected database.
    Stop_Button.setEnabled(false);
    if(null != connection)
    {
      connection.disconnect();
      connection = null;
    }
    String name = (String) Database_Name.getSelectedItem();
    // Selecting the placeholder leaves no connection and Stop disabled.
    if(name.equals("  "))
    {
      this.setCursor(Cursor.getDefaultCursor());
      return;
    }
    dbname = name;

    UserPasswordDlg dlg = null;
    SmFrame frame = SmFrame.frame;
    // Windows uses one UserPasswordDlg constructor; other platforms pass an empty string and a
    // true flag. Both carry the database name and the help ID.
    if(SmFrame.isWindows())
    {
      dlg = new UserPasswordDlg(this, name, "StopDatabaseDlgHelpIDInformation");
    }
    else
    {
      dlg = new UserPasswordDlg(this, "", true, name,
                                "StopDatabaseDlgHelpIDInformation");
    }
    GuiUt.setCenterLocation(this, dlg);
    dlg.show();
    // getResult is false when the login is cancelled, which leaves connection null and Stop
    // disabled.
    if(dlg.getResult())
    {
      connection = new DatabaseConnection(name, dlg.getUserName(),
                                          dlg.getPassword(), this);
      // connection.result reports whether the connection was made. A failed attempt is discarded.
      if(connection == null || !connection.result)
      {
        connection = null;
        this.setCursor(Cursor.getDefaultCursor());
        return;
      }
      SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);
      // A user below DBA sees the authority's error and the connection is closed, so Stop stays
      // disabled.
      if(!authority.isAboveDba())
      {
        authority.errorIsNotDBA(this);
        connection.disconnect();
        connection = null;
        this.setCursor(Cursor.getDefaultCursor());
        return;
      }
      Stop_Button.setEnabled(true);

      Database_Name.hidePopup();
    }
    this.setCursor(Cursor.getDefaultCursor());
  }

  public void Stop_Button_actionPerformed(ActionEvent e)
  {
    // Guards against calls made without a checked connection. The message goes only to standard
    // output.
    if(connection == null)
    {
      System.out.println(SmFrame.frame.res.getString(
          "can_t_connect_to_database"));
      return;
    }
    // Authority is checked again at shutdown. On failure the connection stays open and the dialog
    // stays shown.
    SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);
    if(!authority.isAboveDba())
    {
      GuiUt.showErrorDlg(this, SmFrame.frame.res.getString(
          "User_no_privilege_to_shutdown_db"),
                         null);
      return;
    }
    System.out.println("DM_DISCONNECT_MODE=TERMINATE_DB");
    // The property is set just before this disconnect and reset to DISCONNECT_DB on both outcomes,
    // so only this one disconnect runs in TERMINATE_DB mode.
    System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");

    boolean b = connection.disconnect();
    if(b)
    {
      connection = null;
      System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
      GuiUt.showInformationDlg(this,
                               SmFrame.frame.res.getString(
                                   "Stop_Database_Successfully"));
      setVisible(false);
      dispose();
    }
    else
    {
      // On failure the mode is reset first, the connection is disconnected again in normal mode
      // and dropped, and Stop stays disabled until a new login succeeds.
      System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
      connection.disconnect();
      connection = null;
      Stop_Button.setEnabled(false);
    }
  }

  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    // Any connection left by a login is closed, so cancelling does not leave it open.
    if(null != connection)
    {
      connection.disconnect();
      connection = null;
    }
    setVisible(false);
    dispose();
  }

  void this_keyReleased(KeyEvent e)
  {
    // Acts like Stop only when the button is enabled and the held connection reports success.
    if(Stop_Button.isEnabled() && null != connection && connection.result)
    {
      Stop_Button_actionPerformed(null);
    }
  }
}
