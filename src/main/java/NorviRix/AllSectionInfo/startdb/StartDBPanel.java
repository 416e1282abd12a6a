/*
 * Swing panel for the database start options of one configuration section: start mode radio
 * buttons, a restore time, several on/off flags, a stopword file and the error-report mail fields.
 * setSectionInfo registers each widget with AllSectionInfo under a config key, default value and
 * short code, and initComponents then resets the items for every key in KEYS. It also records
 * whether the two mail keys already had values, and sets the restore-time widgets from the
 * original start mode. The Test button writes the typed mail values into dmconfig.ini, runs the
 * mail test through dbalib, then puts back or deletes those keys. localeChanged reloads the bundle
 * and relabels the visible texts.
 */
package NorviRix.AllSectionInfo.startdb;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.AllSectionInfo.DetailInfo;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigFilePathField;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Acts as a LocaleChangeListener so its labels can be replaced when the locale changes; the texts
 * set in jbInit come from the bundle loaded at construction.
 */
public class StartDBPanel extends DbaPanel implements LocaleChangeListener
{
  private static final long serialVersionUID = -4998118571208929084L;

  /**
   * Bundle for the current locale; localeChanged replaces it, so texts read after a locale change
   * come from the new locale.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",LocaleManager.getLocale());
  /**
   * Config keys that initComponents resets to their defaults; each must have been registered with
   * AllSectionInfo, since initComponents calls initDefaultValue on each result without a null
   * check.
   */
  private static final ArrayList<String> KEYS = new ArrayList<String>();

    private JCheckBox dbIosvrCheckBox = new JCheckBox();
    private JCheckBox dbChkUsrFileBox = new JCheckBox();
    private JLabel dbRtimeLabel = new JLabel();
    private PanelWithTitle dbSmodeGroupBox = new PanelWithTitle();
    private PanelWithTitle aboutMailGroupBox = new PanelWithTitle();
    private JRadioButton dbSmodeRadioButton1 = new JRadioButton();
    private ConfigDateTimeObject dbRtimeConfigDateTimeObject = new ConfigDateTimeObject();
    private JRadioButton dbSmodeRadioButton2 = new JRadioButton();
    private JRadioButton dbSmodeRadioButton3 = new JRadioButton();
    private JRadioButton dbSmodeRadioButton4 = new JRadioButton();
    private JRadioButton dbSmodeRadioButton5 = new JRadioButton();
    private JRadioButton dbSmodeRadioButton6 = new JRadioButton();
    private JCheckBox dbStaclCheckBox = new JCheckBox();
    private JCheckBox dbUmodeCheckBox = new JCheckBox();
    private JCheckBox dbForcsCheckBox = new JCheckBox();
    private JPanel startDatabasePanel = new JPanel();
    private JLabel jLabel2 = new JLabel();
    /**
     * Field for the stopword file name, tied to the db_stpwd key.
     */
    private ConfigFilePathField dbStpwdTextField = new ConfigFilePathField(false, "db_stpwd");
    private JLabel dbStpwdLabel = new JLabel();
    private JLabel dbErmsvLabel = new JLabel();
    private JLabel dbErmrcLabel = new JLabel();
    private CharField dbErmsvTextField = new CharField(200, true);
    private CharField dbErmrvTextField = new CharField(500, true);
    private DbaButton testSenderButton = new DbaButton();
    private JCheckBox rpResetCheckBox = new JCheckBox();
    private JLabel rpResetLabel = new JLabel();
    /**
     * Set by initComponents when db_ermrv had a non-empty original value; the test handler then
     * writes the old value back instead of deleting the key.
     */
    private boolean dbErmrvExist = false;
    /**
     * Set by initComponents when db_ermsv had a non-empty original value; it decides whether the
     * test handler reads the previous server value and restores it afterwards.
     */
    private boolean dbErmsvExist = false;
    /**
     * Original db_ermrv value captured in initComponents, so the test handler can restore it
     * without reading the file again.
     */
    private String pre_db_ermrv = "";



    /**
     * Fills KEYS once per class load; the order matches the registration order in setSectionInfo.
     */
    static
    {
      KEYS.add("db_iosvr");
      KEYS.add("db_chkfl");
      KEYS.add("db_forcs");
      KEYS.add("db_rtime");
      KEYS.add("db_smode");
      KEYS.add("db_umode");
      KEYS.add("rp_reset");
      KEYS.add("db_ermrv");
      KEYS.add("db_ermsv");
      KEYS.add("db_stacl");
      KEYS.add("db_stpwd");
    }

    /**
     * Layout errors from jbInit are only printed, so a failed build still leaves a constructed,
     * partly filled panel.
     */
    public StartDBPanel(HelpResourceBundle helpres, String helpid)
    {
          super(helpres, helpid);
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
     * Names every widget, sets the localized texts, wires the handlers, then nests the widgets:
     * the mode group with the restore-time row, the mail group, a 3x2 grid of flags, the reset
     * note and the stopword row.
     */
    private void jbInit() throws Exception
    {
        startDatabasePanel.setName("StartDBPanel");
        dbSmodeRadioButton1.setName("SModeRadioButton1");
        dbSmodeRadioButton2.setName("SModeRadioButton2");
        dbSmodeRadioButton3.setName("SModeRadioButton3");
        dbRtimeConfigDateTimeObject.setName("RTimeConfigObject");
        dbSmodeRadioButton4.setName("SModeRadioButton4");
        dbSmodeRadioButton5.setName("SModeRadioButton5");
        dbSmodeRadioButton6.setName("SModeRadioButton6");
        dbErmrvTextField.setName("ToTextField");
        dbErmsvTextField.setName("ServerTextField");
        testSenderButton.setName("TestButton");
        dbIosvrCheckBox.setName("IOSvrCheckBox");
        dbChkUsrFileBox.setName("ChkUsrFileBox");
        rpResetCheckBox.setName("RpResetCheckBox");
        dbUmodeCheckBox.setName("UModeCheckBox");
        dbForcsCheckBox.setName("ForcedStartDBCheckBox");
        dbStaclCheckBox.setName("ACLCheckBox");
        dbStpwdTextField.setName("StopWordTextField");

        JPanel jPanel9 = new JPanel();
        // Stacks the children vertically, and each child gets the panel's full width.
        this.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        dbStpwdLabel.setText(res.getString("File_name_of_stopword"));
        dbIosvrCheckBox.setText(res.getString("Start_I/O_server"));
        dbChkUsrFileBox.setText(res.getString("Check_User_File"));
        dbStaclCheckBox.setText(res.getString("Enable_access_control_list_check"));
        dbErmsvLabel.setText(res.getString("Mail_Server"));
        dbErmrcLabel.setText(res.getString("To"));
        testSenderButton.setPreferredSize(new Dimension(80, 22));
        testSenderButton.setMnemonic('T');
        testSenderButton.setText(res.getString("Test"));
        // ReflectionAction calls the named public method by name, so renaming
        // testSenderButton_actionPerformed breaks this link without a compile error.
        testSenderButton.addActionListener(new ReflectionAction(this, "testSenderButton_actionPerformed"));
        testSenderButton.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/trigger.gif"));
        dbErmsvTextField.setBorder(BorderFactory.createLoweredBevelBorder());
        dbErmrvTextField.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel9.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
        jPanel9.setLayout(new XYLayout());
        dbRtimeLabel.setText(res.getString("Time_of_Database_will_be_Restored"));
        dbSmodeGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        dbSmodeGroupBox.setLabel(res.getString("Start_Database_Mode"));
        aboutMailGroupBox.setLabel(res.getString("Mail_setting_of_error"));
        // All six mode buttons share the same preferred size and font, so they line up in the
        // vertical flow.
        dbSmodeRadioButton1.setPreferredSize(new Dimension(497, 21));
        dbSmodeRadioButton1.setText(res.getString("Normal_Start"));
        dbSmodeRadioButton1.setFont(Preferences.font);
        dbSmodeRadioButton1.addActionListener(new ReflectionAction(this, "dbSmodeRadioButton1_actionPerformed"));
        dbSmodeRadioButton2.setPreferredSize(new Dimension(497, 21));
        dbSmodeRadioButton2.setText(res.getString("New_Journal"));
        dbSmodeRadioButton2.setFont(Preferences.font);
        dbSmodeRadioButton2.addActionListener(new ReflectionAction(this, "dbSmodeRadioButton2_actionPerformed"));
        dbSmodeRadioButton3.setPreferredSize(new Dimension(497, 21));
        dbSmodeRadioButton3.setText(res.getString("Restore_Backup_Database"));
        dbSmodeRadioButton3.setFont(Preferences.font);
        dbSmodeRadioButton3.addActionListener(new ReflectionAction(this, "dbSmodeRadioButton3_actionPerformed"));
        dbSmodeRadioButton4.setPreferredSize(new Dimension(497, 21));
        dbSmodeRadioButton4.setText(res.getString("Source_of_Database_Replication"));
        dbSmodeRadioButton4.setFont(Preferences.font);
        dbSmodeRadioButton4.addActionListener(new ReflectionAction(this, "dbSmodeRadioButton4_actionPerformed"));
        dbSmodeRadioButton5.setPreferredSize(new Dimension(497, 21));
        dbSmodeRadioButton5.setText(res.getString("Target_of_Database_Replication"));
        dbSmodeRadioButton5.setFont(Preferences.font);
        dbSmodeRadioButton5.addActionListener(new ReflectionAction(this, "dbSmodeRadioButton5_actionPerformed"));
        dbSmodeRadioButton6.setPreferredSize(new Dimension(497, 21));
        dbSmodeRadioButton6.setText(res.getString("Database_is_Read_Only"));
        dbSmodeRadioButton6.setFont(Preferences.font);
        dbSmodeRadioButton6.addActionListener(new ReflectionAction(this, "dbSmodeRadioButton6_actionPerformed"));
        dbUmodeCheckBox.setText(res.getString("Multi-User_Mode"));
        dbForcsCheckBox.setText(res.getString("Enable_Force_Start_Database"));
        startDatabasePanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        jLabel2.setFont(Preferences.bigFont);
        jLabel2.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        rpResetCheckBox.setText(res.getString("Reset_Asynchronous_Table_Replication_System"));
        rpResetLabel.setText(res.getString("will_clear_all_unsent_table_replication_log_entries"));
        // Grouping makes the six mode buttons mutually exclusive; each handler below only reacts
        // when its own button ends up selected.
        ButtonGroup smodeGroup = new ButtonGroup();
        smodeGroup.add(dbSmodeRadioButton1);
        smodeGroup.add(dbSmodeRadioButton2);
        smodeGroup.add(dbSmodeRadioButton3);
        smodeGroup.add(dbSmodeRadioButton4);
        smodeGroup.add(dbSmodeRadioButton5);
        smodeGroup.add(dbSmodeRadioButton6);

        // keep the test button state in sync with the mail fields
        dbErmrvTextField.addActionListener(new ReflectionAction(this, "dbErmrvTextField_actionPerformed"));
      // Key events refresh the Test button while the user types, without waiting for Enter.
      dbErmrvTextField.addKeyListener(new KeyAdapter()
      {
        public void keyTyped(KeyEvent e)
        {
          // keyTyped triggers the refresh only when PlatformUtil allows it; keyReleased always
          // does, so the state is refreshed at least once per key.
          if(PlatformUtil.isKeyTypedEnabled()) {dbErmrvTextField_keyReleased(e);}
        }

      public void keyReleased(KeyEvent e)
      {
        dbErmrvTextField_keyReleased(e);
      }

      });
      dbErmsvTextField.addActionListener(new ReflectionAction(this, "dbErmsvTextField_actionPerformed"));
      // Uses the same refresh routine as the recipient field; both paths end in
      // setTestButtonStatus, which checks both fields.
      dbErmsvTextField.addKeyListener(new KeyAdapter()
      {
        public void keyTyped(KeyEvent e)
        {
          if(PlatformUtil.isKeyTypedEnabled()){dbErmrvTextField_keyReleased(e);}
        }
        public void keyReleased(KeyEvent e)
        {
          dbErmrvTextField_keyReleased(e);
        }
      });

      this.add(jLabel2, new XYConstraints(18, 5, -1, -1));
      this.add(startDatabasePanel,  new XYConstraints(9, 27, -1, 389));
      startDatabasePanel.add(dbSmodeGroupBox, null);
      dbSmodeGroupBox.add(dbSmodeRadioButton1, null);
      dbSmodeGroupBox.add(dbSmodeRadioButton2, null);
      dbSmodeGroupBox.add(dbSmodeRadioButton3, null);
      // Puts the restore-time row right under the third mode button, whose handler is the one that
      // enables that row.
      dbSmodeGroupBox.add(jPanel9, null);
      jPanel9.add(dbRtimeLabel,  new XYConstraints(18, 0, -1, -1));
      jPanel9.add(dbRtimeConfigDateTimeObject,  new XYConstraints(220, 0, -1, 22));
      dbSmodeGroupBox.add(dbSmodeRadioButton4, null);
      dbSmodeGroupBox.add(dbSmodeRadioButton5, null);
      dbSmodeGroupBox.add(dbSmodeRadioButton6, null);

      startDatabasePanel.add(aboutMailGroupBox, null);
      JPanel panel0 = new JPanel(new BorderLayout());
      dbErmrcLabel.setPreferredSize(new Dimension(150, 24));
      dbErmsvLabel.setPreferredSize(new Dimension(150, 24));
      panel0.add(dbErmrcLabel, BorderLayout.WEST);
      panel0.add(dbErmrvTextField, BorderLayout.CENTER);
      aboutMailGroupBox.add(panel0);

      panel0 = new JPanel(new BorderLayout());
      panel0.add(dbErmsvLabel, BorderLayout.WEST);
      panel0.add(dbErmsvTextField, BorderLayout.CENTER);
      panel0.add(testSenderButton, BorderLayout.EAST);
      aboutMailGroupBox.add(panel0);

      dbStpwdTextField.setPreferredSize(new Dimension(200, 28));

      // Six flags in three rows of two, filled row by row: I/O server beside multi-user, user-file
      // check beside force start, replication reset beside ACL check.
      JPanel tmpStartPanel = new JPanel(new GridLayout(3,2));
      tmpStartPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
      tmpStartPanel.add(dbIosvrCheckBox);
      tmpStartPanel.add(dbUmodeCheckBox);
      tmpStartPanel.add(dbChkUsrFileBox);
      tmpStartPanel.add(dbForcsCheckBox);
      tmpStartPanel.add(rpResetCheckBox);
      tmpStartPanel.add(dbStaclCheckBox);
      startDatabasePanel.add(tmpStartPanel,null);

      tmpStartPanel = new JPanel(new GridLayout(1,1));
      tmpStartPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
      tmpStartPanel.add(rpResetLabel);
      startDatabasePanel.add(tmpStartPanel,null);

      tmpStartPanel = new JPanel(new GridLayout(1,2));
      tmpStartPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
      tmpStartPanel.add(dbStpwdLabel);
      tmpStartPanel.add(dbStpwdTextField);
      startDatabasePanel.add(tmpStartPanel,null);

      // Sets the starting state: both mail fields are empty here, so the Test button begins
      // disabled.
      setTestButtonStatus();
    }

    /**
     * Lets callers turn the restore-backup mode on or off; the restore-time widgets are not
     * changed here.
     */
    public void setDBSmodeRadioButton3Enabled(boolean enabled)
    {
      dbSmodeRadioButton3.setEnabled(enabled);
    }

    /**
     * Enables or disables the restore-time label and its date/time editor together.
     */
    private void set_DB_RTime_ComponentStatus(boolean flag)
    {
        dbRtimeLabel.setEnabled(flag);
        dbRtimeConfigDateTimeObject.setComponentEnabled(flag);
    }

    /**
     * Only the restore-backup mode enables the restore-time widgets; the other five handlers
     * disable them, so the row follows whichever button was chosen last.
     */
    public void dbSmodeRadioButton3_actionPerformed(ActionEvent e)
    {
        if(dbSmodeRadioButton3.isSelected()) set_DB_RTime_ComponentStatus(true);
    }

    /**
     * Selecting a mode other than restore-backup disables the restore-time widgets.
     */
    public void dbSmodeRadioButton1_actionPerformed(ActionEvent e)
    {
        if(dbSmodeRadioButton1.isSelected()) set_DB_RTime_ComponentStatus(false);
    }

    public void dbSmodeRadioButton2_actionPerformed(ActionEvent e)
    {
        if(dbSmodeRadioButton2.isSelected()) set_DB_RTime_ComponentStatus(false);
    }

    public void dbSmodeRadioButton4_actionPerformed(ActionEvent e)
    {
        if(dbSmodeRadioButton4.isSelected()) set_DB_RTime_ComponentStatus(false);
    }

    public void dbSmodeRadioButton5_actionPerformed(ActionEvent e)
    {
        if(dbSmodeRadioButton5.isSelected()) set_DB_RTime_ComponentStatus(false);
    }

    public void dbSmodeRadioButton6_actionPerformed(ActionEvent e)
    {
        if(dbSmodeRadioButton6.isSelected()) set_DB_RTime_ComponentStatus(false);
    }
    /**
     * Pressing Enter in the recipient field re-checks whether the Test button may be used.
     */
    public void dbErmrvTextField_actionPerformed(ActionEvent e)
    {
      setTestButtonStatus();
    }
    /**
     * Passes null because setTestButtonStatus ignores the event.
     */
    private void dbErmrvTextField_keyReleased(KeyEvent e)
    {
      dbErmrvTextField_actionPerformed(null);
    }
    public void dbErmsvTextField_actionPerformed(ActionEvent e)
    {
      setTestButtonStatus();
    }
    private void dbErmsvTextField_keyReleased(KeyEvent e)
    {
      dbErmsvTextField_actionPerformed(null);
    }
    /**
     * The Test button is enabled only when neither mail field is blank after trimming. Example:
     * recipient "ops@host" with server "   " trims to length 0, so the button is disabled; once
     * both are non-blank it is enabled.
     */
    public void setTestButtonStatus()
    {
      if (dbErmrvTextField.getValue().toString().trim().length() == 0
          || dbErmsvTextField.getValue().toString().trim().length() == 0)
      {
        testSenderButton.setEnabled(false);
      }
      else
      {
        testSenderButton.setEnabled(true);
      }
    }
    // writes the mail settings temporarily, sends a test mail, then restores the previous values
    public void testSenderButton_actionPerformed(ActionEvent e)
    {
      // Wait cursor while the file is written and the native mail test runs on this thread; it is
      // reset at the end of the method.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      JdmConfig config = new JdmConfig();
      // First pass, read-only: only the previous server value is needed, and only if the key had a
      // value when the panel was initialized.
      config.fileOpen("dmconfig.ini", Preferences.selectedSection, "r");
      String pre_db_ermsv = "";
      String db_ermrv = dbErmrvTextField.getText();
      String db_ermsv = dbErmsvTextField.getText();
      if (this.dbErmsvExist)
      {
        pre_db_ermsv = (String) config.getPara("db_ermsv", 4096);
      }
      config.fileClose();

      // Second pass reopens with "r+" and writes the values as typed, so the native test reads the
      // unsaved settings from the file.
      config.fileOpen("dmconfig.ini", Preferences.selectedSection, "r+");
      config.insertPara("db_ermrv", db_ermrv, 45056);
      config.insertPara("db_ermsv", db_ermsv, 4096);
      config.fileClose();

      dbalib lib = new dbalib();
      String dbbrand = "DBMaker mail test";
      // The subject text passed to the test depends on LocaleManager.getIsDBMaker().
      if(!LocaleManager.getIsDBMaker())
      {
        dbbrand = "DBMaster mail test";
      }
      // Arguments go as bytes in the platform default encoding: section name, sender tool name,
      // subject and body; a zero return code means success.
      int rc = lib.utMailTest(Preferences.selectedSection.getBytes(),new String("JConfiguration Tool").getBytes(),dbbrand.getBytes(),new String("Mail setting for error report system").getBytes());
      // Any non-zero code is shown to the user after the localized failure text, e.g. "... rc=5".
      if(rc != 0)
      {
        GuiUt.showErrorDlg(DetailInfo.comp, res.getString("Mail_setting_test_failed") + " rc=" + rc, null);
      }
      else
      {
        GuiUt.showInformationDlg(DetailInfo.comp, res.getString("Test_mail_successfully"));
      }
      // Third pass undoes the temporary write so the test does not change the saved file.
      config.fileOpen("dmconfig.ini", Preferences.selectedSection, "r+");
      // Keys that existed get their previous value back (recipient from initComponents, server
      // from the first pass); keys that did not exist are deleted.
      if (this.dbErmrvExist)
      {
        if (pre_db_ermrv != null)
        {
          config.insertPara("db_ermrv", pre_db_ermrv, 45056);
        }
      }
      else
      {
        config.procDelete("db_ermrv", 0);
      }
      if (this.dbErmsvExist)
      {
        if (pre_db_ermsv != null)
        {
          config.insertPara("db_ermsv", pre_db_ermsv, 4096);
        }
      }
      else
      {
        config.procDelete("db_ermsv", 0);
      }
      config.fileClose();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Must run after setSectionInfo has registered the items. It resets every KEYS item to its
     * default, then reads original values to set the mail flags and the restore-time row.
     */
    public void initComponents(AllSectionInfo allSectionInfo)
    {
        ConfigItem item = null;

        Iterator<String> it = KEYS.iterator();
        while(it.hasNext())
        {
          item = allSectionInfo.getItem(it.next());
          item.initDefaultValue();
        }

        String str = null;
        item = allSectionInfo.getItem("db_ermrv");
        // Counts as existing only if the item is registered and its original value is non-null and
        // non-empty; an empty string leaves dbErmrvExist false, so the test handler will delete
        // the key.
        if ((item != null && (str = (String) item.getOrigValue(0)) != null && str.length() != 0))
        {
          // Refreshes the Test button state while the original recipient value is being loaded.
          this.dbErmrvTextField_actionPerformed(null);
          this.dbErmrvExist = true;
          this.pre_db_ermrv = str;
        }
        // Same rule for the mail server: only a non-empty original value sets dbErmsvExist.
        item = allSectionInfo.getItem("db_ermsv");
        if ((item != null && (str = (String) item.getOrigValue(0)) != null && str.length() != 0))
        {
            this.dbErmsvExist = true;
        }
        item = allSectionInfo.getItem("db_smode");
        // Reads the original start mode as an Integer; the restore-time widgets are enabled only
        // for mode 3, which matches the third radio button. A null mode disables them.
        Integer mode = (Integer) item.getOrigValue(1);
        set_DB_RTime_ComponentStatus(mode != null && mode.intValue() == 3);
    }

    /**
     * Empty: saving is left to the items registered with AllSectionInfo.
     */
    public void saveChanges(JdmConfig config) { }
    /**
     * isChanged starts false and nothing sets it, so the message below is not printed and the
     * method returns false.
     */
    public boolean isChanged(AllSectionInfo allSectionInfo)
    {
        boolean isChanged = false;


        if(isChanged)
        {
            System.out.println(this.getClass().getName() + " has been changed.");
        }
        return isChanged;
    }

    /**
     * Only calls the superclass, so child widgets are not disabled one by one here.
     */
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
    }

    public void addComponents(Vector ht) { }

    /**
     * Binds each config key to its widget, default string and short code. The mode key maps the
     * strings "1" to "6" to the six radio buttons, with "1" (normal start) as default.
     */
    public void setSectionInfo(AllSectionInfo allSectionInfo)
    {

        allSectionInfo.add("db_iosvr", dbIosvrCheckBox, "1", (short) 0);
        allSectionInfo.add("db_chkfl", dbChkUsrFileBox, "1", (short) 0);
        allSectionInfo.add("db_forcs", dbForcsCheckBox, "0", (short) 0);
        // The restore time is registered with a null default, unlike the other keys, which all
        // have a string default.
        allSectionInfo.add("db_rtime", dbRtimeConfigDateTimeObject, null, (short) 2);

        // Keys "1" to "6" are the stored db_smode values; the "3" entry is the mode that
        // initComponents uses to enable the restore-time row.
        Hashtable ht = new Hashtable();
        ht.put("1", dbSmodeRadioButton1);
        ht.put("2", dbSmodeRadioButton2);
        ht.put("3", dbSmodeRadioButton3);
        ht.put("4", dbSmodeRadioButton4);
        ht.put("5", dbSmodeRadioButton5);
        ht.put("6", dbSmodeRadioButton6);
        allSectionInfo.add("db_smode", ht, "1", (short) 6);

        allSectionInfo.add("db_umode", dbUmodeCheckBox, "1", (short) 0);
        allSectionInfo.add("rp_reset", rpResetCheckBox, "0", (short) 0);
        // Both mail fields default to empty strings, which is why an unset key leaves the Test
        // button disabled.
        allSectionInfo.add("db_ermrv", dbErmrvTextField, "", (short) 9);
        allSectionInfo.add("db_ermsv", dbErmsvTextField, "", (short) 10);
        allSectionInfo.add("db_stacl", dbStaclCheckBox, "0", (short) 0);
        allSectionInfo.add("db_stpwd", dbStpwdTextField, "", (short) 3);
    }


    /**
     * A null event means "use the current LocaleManager locale"; otherwise the event's locale is
     * used.
     */
    public void localeChanged(LocaleChangeEvent e)
    {
        if(e == null)
        {
          res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",LocaleManager.getLocale());
        }
        else
        {
          res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",e.getLocale());
        }
        // Resets every text set in jbInit; the Test button's mnemonic and icon stay as they are.
        dbStaclCheckBox.setText(res.getString("Enable_access_control_list_check"));
        dbErmsvLabel.setText(res.getString("Mail_Server"));
        dbErmrcLabel.setText(res.getString("To"));
        testSenderButton.setText(res.getString("Test"));
        aboutMailGroupBox.setLabel(res.getString("Mail_setting_of_error"));
        dbStpwdLabel.setText(res.getString("File_name_of_stopword"));
        dbIosvrCheckBox.setText(res.getString("Start_I/O_server"));
        dbChkUsrFileBox.setText(res.getString("Check_User_File"));
        dbSmodeGroupBox.setLabel(res.getString("Start_Database_Mode"));
        dbRtimeLabel.setText(res.getString("Time_of_Database_will_be_Restored"));
        dbSmodeRadioButton1.setText(res.getString("Normal_Start"));
        dbSmodeRadioButton2.setText(res.getString("New_Journal"));
        dbSmodeRadioButton3.setText(res.getString("Restore_Backup_Database"));
        dbSmodeRadioButton4.setText(res.getString("Source_of_Database_Replication"));
        dbSmodeRadioButton5.setText(res.getString("Target_of_Database_Replication"));
        dbSmodeRadioButton6.setText(res.getString("Database_is_Read_Only"));
        dbUmodeCheckBox.setText(res.getString("Multi-User_Mode"));
        dbForcsCheckBox.setText(res.getString("Enable_Force_Start_Database"));
        jLabel2.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        rpResetCheckBox.setText(res.getString("Reset_Asynchronous_Table_Replication_System"));
        rpResetLabel.setText(res.getString("will_clear_all_unsent_table_replication_log_entries"));
    }
  }
