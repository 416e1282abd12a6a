/*
 * Dialog that collects a logical file name, a physical file name, a page size and, off Windows, a
 * raw device offset, and appends them as a new row to a UDFNTableCols model. Each constructor
 * stores the initial page size, the parent table model and a component, then runs jbInit to build
 * the layout, then packs the dialog and fixes its size. Key and document listeners on the two name
 * fields recompute whether OK is enabled through setOkButtonStatus. Off Windows, a physical name
 * beginning with "/dev/" also switches the offset field on. The OK handler validates the input,
 * rejects names already in the parent table, adds a UDFNRowInfo, fires a table change and disposes
 * the dialog.
 */
package NorviRix.AllSectionInfo.userfiles;

import NorviRix.ConfigFilePathField;
import NorviRix.MainDlg;
import NorviRix.MainFrame;
import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.GridLayout2;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.util.AvailableStrUtil;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;

/**
 * <p>Description: User Defined File Name Dialog</p>
 */

public class UDFNDlg extends JDialog {

  /**
   * Locale-specific bundle that supplies every label, button text and message shown by this
   * dialog.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes", LocaleManager.getLocale());

  private CharField logName_TextField = new CharField(32, true);

  private ConfigFilePathField phyName_TextField = new ConfigFilePathField(false);

  /**
   * The OK handler reads this field's value as an Integer, and a null value is treated as a
   * missing page size.
   */
  private IntegerRangeField pageSize_TextField = new IntegerRangeField(0);

  /**
   * Starts disabled and is switched on only off Windows, when the physical name begins with
   * "/dev/".
   */
  private IntegerRangeField offset_TextField = new IntegerRangeField(
      Integer.MAX_VALUE, 0);

  private DbaButton ok_Button = new DbaButton();

  private DbaButton canecel_Button = new DbaButton();

  /**
   * Initial page size; jbInit copies it into pageSize_TextField, so it must be assigned before
   * jbInit runs.
   */
  private String thisPageSize;

  private String offset;

  /**
   * Table model that is scanned for duplicate names and receives the new row; the OK handler
   * dereferences it without a null check.
   */
  private UDFNTableCols parentUDFNTableCols = null;

  private DbaButton helpButton = new DbaButton();

  private Component comp = null;

  /**
   * Kept as a field because setOffsetEnabled toggles this label together with the offset field.
   */
  private JLabel jLabel4 = new JLabel(res.getString("Raw_Device_Offset"));

  public UDFNDlg(MainFrame frame, String title, boolean modal, String offset,
                 String pageSize, UDFNTableCols paraUDFNTableCols,
                 Component paracomp) {
    // All four constructors assign their fields before jbInit, because jbInit reads thisPageSize.
    // An exception from jbInit is only printed, leaving the dialog partly built.
    super(frame, title, modal);
    try {

      thisPageSize = (String) pageSize;

      this.offset = (String) offset;

      parentUDFNTableCols = paraUDFNTableCols;

      comp = paracomp;

      jbInit();

      pack();

      setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public UDFNDlg(MainFrame frame, String offset, String pageSize,
                 UDFNTableCols paraUDFNTableCols, Component paracomp) {
    // Variant without a title; modality is forced on instead of being passed in.
    super(frame);

    setModal(true);

    try {
      thisPageSize = (String) pageSize;

      this.offset = (String) offset;

      parentUDFNTableCols = paraUDFNTableCols;

      comp = paracomp;

      jbInit();

      pack();

      setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public UDFNDlg(MainDlg dlg, String title, boolean modal, String offset,
                 String pageSize, UDFNTableCols paraUDFNTableCols,
                 Component paracomp) {
    // Same set-up as the frame-owned constructor, but the dialog is owned by a MainDlg.
    super(dlg, title, modal);

    try {

      thisPageSize = (String) pageSize;
      this.offset = (String) offset;

      parentUDFNTableCols = paraUDFNTableCols;

      comp = paracomp;

      jbInit();

      pack();

      setResizable(false);

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public UDFNDlg(MainDlg dlg, String offset, String pageSize,
                 UDFNTableCols paraUDFNTableCols, Component paracomp) {
    // MainDlg-owned variant with no title, forced to be modal.
    super(dlg);

    setModal(true);

    try {
      thisPageSize = (String) pageSize;

      this.offset = (String) offset;

      parentUDFNTableCols = paraUDFNTableCols;

      comp = paracomp;

      jbInit();

      pack();

      setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    try {

      // Without a help broker, the help button is disabled here and again further down.
      if (Preferences.mainHB != null) {
        Preferences.mainHB.enableHelpKey(this.getRootPane(),
                                         Preferences.helpres.
                                         getString("jconfigurationtool.userfiles"),
                                         null);
      }
      else {
        helpButton.setEnabled(false);
      }

    }
    catch (Exception ex) {
      System.out.println("Error Message is : " + ex.getMessage());
      // An Exception while registering the help key returns before any field or button is added,
      // so the dialog opens empty.
      return;
    }
    catch (ExceptionInInitializerError ex) {
      System.err.println("initialization error:");

      ex.getException().printStackTrace();
    }

    // Four label-and-field pairs are added below, in the order logical name, physical name, page
    // size, offset.
    JPanel panel1 = new JPanel(new GridLayout2(4, 2, 5, 5));

    JLabel jLabel1 = new JLabel(res.getString("Logical_File_Name"));
    JLabel jLabel2 = new JLabel(res.getString("Physical_File_Name"));
    JLabel jLabel3 = new JLabel(res.getString("Page_Size"));

    panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    panel1.setPreferredSize(new Dimension(430, 120));

    ok_Button.setMnemonic('O');
    ok_Button.setText(res.getString("Ok"));
    // The handler is given by name, so this string has to stay in step with the
    // ok_Button_actionPerformed method name.
    ok_Button.addActionListener(new ReflectionAction(this,
        "ok_Button_actionPerformed"));
    ok_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/dbautimages/ok.gif"));

    canecel_Button.setMnemonic('C');
    canecel_Button.setText(res.getString("Cancel"));
    canecel_Button.addActionListener(new ReflectionAction(this,
        "canecel_Button_actionPerformed"));
    canecel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/dbautimages/cancel.gif"));

    pageSize_TextField.setValue(thisPageSize);

    // In a keyTyped event getKeyCode() returns VK_UNDEFINED, so the Enter check in the handler
    // fires only from keyReleased. Enabling keyTyped as well only makes the button state update
    // more often.
    logName_TextField.addKeyListener(new KeyAdapter() {

      public void keyTyped(KeyEvent e) {
        if (PlatformUtil.isKeyTypedEnabled()) {
          logName_TextField_keyReleased(e);
        }
      }

      public void keyReleased(KeyEvent e) {
        logName_TextField_keyReleased(e);
      }

    });

    phyName_TextField.addKeyListener(new KeyAdapter() {

      public void keyTyped(KeyEvent e) {
        if (PlatformUtil.isKeyTypedEnabled()) {
          phyName_TextField_keyReleased(e);
        }
      }

      public void keyReleased(KeyEvent e) {
        phyName_TextField_keyReleased(e);
      }

    });
    // Catches changes that do not arrive as key events, such as pasted text. It updates only the
    // OK state and does not enable the offset field.
    phyName_TextField.getFilePath().getDocument().addDocumentListener(new
        DocumentListener() {

      public void removeUpdate(DocumentEvent e) {
        phyName_TextField_documentChange(e);
      }

      public void insertUpdate(DocumentEvent e) {
        phyName_TextField_documentChange(e);
      }

      public void changedUpdate(DocumentEvent e) {
        phyName_TextField_documentChange(e);
      }
    });

    helpButton.setText(res.getString("Help"));
    helpButton.setMnemonic('H');

    helpButton.setIcon(DBAImageResource.getResource(this.getClass(),
        "/dbautimages/help.gif"));

    if (Preferences.mainHB == null) {
      helpButton.setEnabled(false);
    }
    else {
      helpButton.addActionListener(new CSH.DisplayHelpFromSource(Preferences.
          mainHB));
    }

    panel1.add(jLabel1, null);

    panel1.add(logName_TextField, null);

    panel1.add(jLabel2, null);

    panel1.add(phyName_TextField, null);

    pageSize_TextField.setPreferredSize(new Dimension(140, 22));

    // Placing the field at WEST of a BorderLayout keeps it at its 140-pixel preferred width
    // instead of stretching it to the grid cell.
    JPanel fieldPanel = new JPanel(new BorderLayout());

    fieldPanel.add(pageSize_TextField, BorderLayout.WEST);

    panel1.add(jLabel3, null);

    panel1.add(fieldPanel, null);

    offset_TextField.setPreferredSize(new Dimension(140, 22));

    fieldPanel = new JPanel(new BorderLayout());

    fieldPanel.add(this.offset_TextField, BorderLayout.WEST);

    panel1.add(jLabel4, null);

    panel1.add(fieldPanel, null);

    JPanel panel2 = new JPanel();

    panel2.add(ok_Button);

    panel2.add(canecel_Button);

    panel2.add(helpButton);

    getContentPane().add(panel2, BorderLayout.SOUTH);

    getContentPane().add(panel1, BorderLayout.CENTER);

    // Initial state: OK stays off until both names are present, and the offset stays off until a
    // "/dev/" path is typed.
    this.ok_Button.setEnabled(false);

    this.jLabel4.setEnabled(false);

    this.offset_TextField.setEnabled(false);

    setName("UdfDialog");

    ok_Button.setName("OKButton");

    canecel_Button.setName("CancelButton");

    logName_TextField.setName("LogicalNameTextField");

    phyName_TextField.setName("PhysicalNameTextField");

    pageSize_TextField.setName("PageSizeTextField");

    // This is set before the constructor calls pack(), so pack sizes the dialog to 600 by 220.
    setPreferredSize(new Dimension(600, 220));
  }

  /**
   * Overrides JDialog's processWindowEvent. If event is a WindowEvent.WINDOW_OPENED
   * then we set focus to the logName_TextField TextField
   */
  public void processWindowEvent(WindowEvent e) {
    // The superclass runs first so that normal window handling happens before focus moves to the
    // logical name.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      logName_TextField.requestFocus();
    }
  }

  /**
   * Closes without touching the parent table, so nothing typed is kept.
   */
  public void canecel_Button_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  public void setObject(String titleString) {
    this.setTitle(titleString);
  }

  /**
   * The checks run in this order: empty names, then missing page size, then isAvailableStr, then
   * duplicates in the parent table. Only a request that passes every check adds a row and closes
   * the dialog.
   */
  public void ok_Button_actionPerformed(ActionEvent e) {

    Integer objI = (Integer) pageSize_TextField.getValue();
    String objIStr;

    if (objI != null) {

      objIStr = objI.toString();
    }
    else {

      objIStr = "";
    }

    // Only the first missing name is reported and focused; the logical name takes precedence over
    // the physical name.
    if ( (logName_TextField.getText().length() == 0) ||
        (phyName_TextField.getText().length() == 0)) {

      if (logName_TextField.getText().length() == 0) {
        GuiUt.showInformationDlg(this,res.getString("Please_enter_the_logical_file_name!"));
        logName_TextField.requestFocus();

      }
      else {
        GuiUt.showInformationDlg(this,res.getString("Please_enter_the_physical_file_name!"));
        phyName_TextField.requestFocus();

      }
    }
    else if (objIStr.length() == 0) {
      GuiUt.showInformationDlg(this,res.getString("Please_enter_the_page_size!"));
      pageSize_TextField.requestFocus();
      return; /*********the valid PageSize must be inttenger **/
    }
    else {

      String logStr = logName_TextField.getText();
      String phyStr = phyName_TextField.getText();
      boolean flag = true;

      // A name that fails isAvailableStr is cleared and the handler returns without a message.
      // Both names are checked before returning, so both can be cleared at once.
      if (AvailableStrUtil.isAvailableStr(phyStr) == false) {
        phyName_TextField.setText("");

        flag = false;
      }

      if (AvailableStrUtil.isAvailableStr(logStr) == false) {
        logName_TextField.setText("");

        flag = false;
      }

      if (!flag) {
        return;
      }

      // Matching is exact and case-sensitive against columns 0 and 1. Within a row, a logical name
      // clash is reported before a physical one, and the first clashing row ends the check.
      for (int i = 0; i < parentUDFNTableCols.getRowCount(); i++) {

        String log = parentUDFNTableCols.getValueAt(i, 0).toString();
        String phy = parentUDFNTableCols.getValueAt(i, 1).toString();

        if (log.equals(logName_TextField.getText())) {
          GuiUt.showErrorDlg(this,res.getString("user_defined_logical_filename"),null);
          return;
        }
        else if (phy.equals(phyName_TextField.getText())) {
          GuiUt.showErrorDlg(this,res.getString("user_defined_physical_filename"), null);
          return;
        }
      }

      UDFNRowInfo newRow = null;
      // On Windows the offset column is always stored as an empty string.
      if(GuiUt.isWindows()){
        newRow = new UDFNRowInfo(
            logName_TextField.getText(),
            phyName_TextField.getText(),
            "",
            pageSize_TextField.getStringValue());
      }
      else{
        // An offset field with no value yields "0". For example, a "/dev/sdb" path with offset 512
        // stores "512", and "data.dat" stores "0".
        String offsetValue = "0";
        if(this.offset_TextField.getValue()!=null){
          offsetValue = offset_TextField.getValue().toString();
        }
        newRow = new UDFNRowInfo(
            logName_TextField.getText(),
            phyName_TextField.getText(),
            offsetValue,
            pageSize_TextField.getStringValue());

      }
      // addValue does not notify listeners, so the whole-table event below is what makes attached
      // views refresh.
      parentUDFNTableCols.addValue(newRow);


      parentUDFNTableCols.fireTableChanged(new TableModelEvent(
          parentUDFNTableCols));

      this.setVisible(false);
      this.dispose();
    }
  }

  /**
   * Parses a decimal string such as "4096" into 4096; a null or non-numeric string throws
   * NumberFormatException.
   */
  public long stringToLongInt(String inputStr) {
    Long objectLong = new Long(inputStr);

    long lint = objectLong.longValue();

    return lint;
  }

  /**
   * Returns the decimal form of the value, for example -42 gives "-42".
   */
  public String longIntToString(long inputLong) {
    Long objectLong = new Long(inputLong);

    String s1 = objectLong.toString().trim();

    return s1;
  }

  /**
   * Pressing Enter submits only when both names are non-empty. The offset rule in
   * setOkButtonStatus is bypassed here, and the OK handler then substitutes "0" for a missing
   * offset.
   */
  void logName_TextField_keyReleased(KeyEvent e) {

    setOkButtonStatus();
    if ( (e.getKeyCode() == KeyEvent.VK_ENTER)
        && phyName_TextField.getText().length() > 0 &&
        logName_TextField.getText().length() > 0) {
      ok_Button_actionPerformed(null);
    }
  }

  /**
   * Both names are required. Off Windows, a trimmed, lower-cased physical name that begins with
   * "/dev/" also requires an offset. For example, " /DEV/sdb" becomes "/dev/sdb", so OK stays off
   * while the offset is empty.
   */
  private void setOkButtonStatus() {
    if (phyName_TextField.isEmpty() || logName_TextField.isEmpty()) {
      ok_Button.setEnabled(false);
    }
    else {
      if(GuiUt.isWindows()){
        ok_Button.setEnabled(true);

      }
      else{
        String ss = phyName_TextField.getText().trim();
        ss = ss.toLowerCase();
        if(ss.startsWith("/dev/")){
          ok_Button.setEnabled(!offset_TextField.isEmpty());
        }
        else{
          ok_Button.setEnabled(true);

        }
      }
    }

  }
  /**
   * Enabling resets the offset to "0" and disabling clears it. Because this runs on every key
   * release in the physical name field, any offset already typed is overwritten.
   */
  private void setOffsetEnabled(boolean flag){
    this.jLabel4.setEnabled(flag);
    this.offset_TextField.setEnabled(flag);
    this.offset_TextField.setValue(flag?"0":"");

  }

  /**
   * Off Windows, the offset field is re-evaluated before the OK state, so setOkButtonStatus sees
   * the freshly reset offset value.
   */
  void phyName_TextField_keyReleased(KeyEvent e) {

    String ss = phyName_TextField.getText().trim();

    ss = ss.toLowerCase();
    if(!GuiUt.isWindows()){

      setOffsetEnabled(ss.startsWith("/dev/"));
    }
       setOkButtonStatus();
    // Enter checks only the physical name here; a missing logical name is caught by the OK
    // handler's own message.
    if ( (e.getKeyCode() == KeyEvent.VK_ENTER)
        && phyName_TextField.getText().length() > 0) {
      ok_Button_actionPerformed(null);
    }
  }

  /**
   * Refreshes only the OK state; switching the offset field on or off is left to the key handler.
   */
  void phyName_TextField_documentChange(DocumentEvent e) {

    String ss = phyName_TextField.getText().trim();

    if (ss != null) {

      setOkButtonStatus();
    }
  }

}
