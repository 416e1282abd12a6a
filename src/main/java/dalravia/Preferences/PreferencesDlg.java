/*
 * Modal preferences dialog that loads the current settings from DbFrame.frame.px into tabbed
 * controls for general, table and JSQL options. While building the controls, jbInit snapshots the
 * boolean settings so the OK handler can tell which ones the user changed. On OK the numeric
 * fields are validated in turn, values are written back through px, the tree, locale and
 * connection are updated where needed, and px.save() persists everything. Cancel closes the dialog
 * without writing anything.
 */
package dalravia.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.LocaleComboBox;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleDisplayObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *
 * Class for all applications preferences.<br>
 * Language, auto-refresh etc.
 *
 *
 */


public class PreferencesDlg
  extends JDialog
{
  /**
   * Field initializers run in textual order before the constructor body, so res is set before the
   * history checkbox further down and before jbInit use it.
   */
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  private LocaleDisplayObject ldo = new LocaleDisplayObject();
  private LocaleComboBox Language_JComboBox = ldo.getLocaleComboBox();

  private JCheckBox Show_System_Table = new JCheckBox();
  /**
   * The orig_* snapshots are taken in jbInit and compared in OK_Button_actionPerformed, so a flag
   * is written back only when its checkbox differs from its starting value.
   */
  private boolean orig_show_system_table;
  private boolean orig_view_all_permission;
  private boolean orig_show_sql_script;
  private boolean orig_autorefresh;
  private JCheckBox Show_SQL_Script = new JCheckBox();
  private JCheckBox AutoRefresh_Checkbox = new JCheckBox();
  /**
   * The OK handler treats a null from getValue on any of these range fields as invalid input and
   * stops there.
   */
  private IntegerRangeField AutoRefresh_Time = new IntegerRangeField(Integer.MAX_VALUE, 1);
  private IntegerRangeField Num_Record = new IntegerRangeField(5000, 1);
  /**
   * Static, so every dialog instance shares this one field: each jbInit reloads its value from px
   * and adds it to the new dialog's panel, which in Swing takes it away from any earlier parent.
   */
  public static IntegerRangeField sp_recursion = new IntegerRangeField(256, 8);
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel4 = new JLabel();


  /**
   * The dialog is modal, titled from the bundle and fixed in size after pack; an exception is only
   * printed, which can leave the dialog partly built.
   */
  public PreferencesDlg(Frame frame)
  {
    super(frame);
    setModal(true);
    try {
      setTitle(res.getString("User_preference"));
      jbInit();
      pack();
      setResizable(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The title argument given to super is replaced at once by the localized title.
   */
  public PreferencesDlg(Frame frame,String title,boolean modal)
  {
    super(frame,title,modal);
    try {
      setTitle(res.getString("User_preference"));
      jbInit();
      pack();
      setResizable(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * These fields are declared after the constructors but still initialize before any constructor
   * body runs, so they exist when jbInit builds a JSQLPanel.
   */
  JCheckBox saveHistory_Checkbox =
      new JCheckBox(res.getString("Save_history_commands"));
  IntegerRangeField numHistoryCmd_field = new IntegerRangeField(5000, 0);

  /**
   * Fills the JSQL tab from the two outer history fields, which the OK handler reads back.
   */
  class JSQLPanel extends JPanel {
    JSQLPanel() {
      super();
      setLayout(new VerticalFlowLayout());
      JPanel temp1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      temp1.add(new JLabel(res.getString("Max_number_of_history_commands")));
      temp1.add(numHistoryCmd_field);

      add(saveHistory_Checkbox);
      add(temp1);

      // getHistory is called only when a connection exists, with that connection's dbname and
      // username; its result is not used here, and the checkbox and count below are read from px
      // in either case.
      if (DbFrame.conn_DatabaseConnection != null)
        DbFrame.frame.px.getHistory(DbFrame.conn_DatabaseConnection.dbname,
                                 DbFrame.conn_DatabaseConnection.username);

      saveHistory_Checkbox.setSelected(DbFrame.frame.px.getSaveHistory());
      numHistoryCmd_field.setValue(DbFrame.frame.px.getNumHistoryCmd());
    }
  }


  /**
   * Builds the whole layout; the snapshots must be taken before the checkboxes are set from them
   * near the end.
   */
  private void jbInit() throws Exception
  {
    JTabbedPane tabbedpane1 = new JTabbedPane();
    HelpButton Help_Button = new HelpButton();

    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel5 = new JLabel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel15 = new JPanel();
    JLabel setSPlabel = new JLabel(res.getString("Sp_Recursion_depth"));

    // Snapshots of the current px settings; the checkboxes are set from these same values, so an
    // untouched dialog writes no boolean changes.
    orig_show_system_table = DbFrame.frame.px.getShowSystemTable();
    orig_show_sql_script = DbFrame.frame.px.getShowSqlScript();
    orig_autorefresh = DbFrame.frame.px.getAutoRefresh();

    Show_System_Table.setPreferredSize(new Dimension(129, 24));
    Show_System_Table.setText(res.getString("Show_system_table"));

    Show_SQL_Script.setText(res.getString("Show_SQL_script"));

    AutoRefresh_Checkbox.setPreferredSize(new Dimension(213, 24));
    AutoRefresh_Checkbox.setText(res.getString("Auto_Refresh"));

    Language_JComboBox.setPreferredSize(new Dimension(128, 24));

    jPanel7.setLayout(new VerticalFlowLayout());


    // Etched outline with 5-pixel padding; the same border is used on jPanel8 and jPanel9.
    jPanel15.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(134, 134, 134)),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));



    jPanel8.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(134, 134, 134)),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    jPanel8.setLayout(new GridLayout());

    jLabel1.setText(res.getString("Language_Choice"));

    jPanel9.setLayout(new VerticalFlowLayout());

    // 0 is the value of FlowLayout.LEFT.
    jPanel10.setLayout(new FlowLayout(0));

    jLabel2.setText(res.getString("Auto_Refresh_Time"));

    jLabel4.setText(res.getString("Seconds"));

    AutoRefresh_Time.setPreferredSize(new Dimension(110, 24));
    AutoRefresh_Time.setValue(DbFrame.frame.px.getAutoRefreshTime());

    jPanel3.setLayout(new VerticalFlowLayout());

    jPanel11.setLayout(new GridLayout(1,2,5,5));

    jLabel5.setText(res.getString("Retrieved_Records"));

	Num_Record.setValue(DbFrame.frame.px.getNumRecord());

    DbaButton OK_Button = new DbaButton(new Dimension(80, 24),
                                        res.getString("OK"), 'O',
                                        DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"),
                                        new ReflectionAction(this,"OK_Button_actionPerformed"));

    DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24),
                                            res.getString("Cancel"), 'C',
                                            DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
                                            new ReflectionAction(this,"Cancel_Button_actionPerformed"));

    jPanel9.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(134, 134, 134)),
                       BorderFactory.createEmptyBorder(5, 5, 5, 5)));


    // Resets the shared depth field to the stored value every time a dialog is built.
    sp_recursion.setValue(DbFrame.frame.px.getSpDepth());

    tabbedpane1.add(jPanel7, res.getString("General"));
	tabbedpane1.add(jPanel3, res.getString("Table"));
    tabbedpane1.add(new JSQLPanel(), "JSQL");


    jPanel7.add(jPanel8, null);
    jPanel7.add(jPanel9, null);
    jPanel7.add(jPanel15,null);

    jPanel8.add(jLabel1, null);
    jPanel8.add(Language_JComboBox, null);

    jPanel15.add(setSPlabel);
    jPanel15.add(sp_recursion);

    jPanel9.add(AutoRefresh_Checkbox, null);
    jPanel9.add(jPanel10, null);
    jPanel10.add(jLabel2);
    jPanel10.add(AutoRefresh_Time);
    jPanel10.add(jLabel4);


    jPanel3.add(Show_System_Table, null);
    jPanel3.add(Show_SQL_Script, null);
    jPanel3.add(jPanel11, null);
    jPanel11.add(jLabel5, null);
    jPanel11.add(Num_Record, null);

    jPanel12.add(OK_Button, null);
    jPanel12.add(Cancel_Button, null);
    jPanel12.add(Help_Button, null);

    jPanel6.setLayout(new XYLayout());
    // XYLayout places the tabs at 420x270 and the button row 30 high directly below, so pack sizes
    // the content to 420x300.
    jPanel6.add(tabbedpane1, new XYConstraints(0, 0, 420, 270));
    jPanel6.add(jPanel12, new XYConstraints(0, 270, 420, 30));

    getContentPane().add(jPanel6);


    Show_System_Table.setSelected(orig_show_system_table);
    Show_SQL_Script.setSelected(orig_show_sql_script);
    AutoRefresh_Checkbox.setSelected(orig_autorefresh);

    DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "preference", null);

    setName("PreferencesDialog");
    Cancel_Button.setName("CancelButton");
    OK_Button.setName("OKButton");

    // When a connection exists, the user's authority decides whether the refresh and system-table
    // controls stay enabled; with no connection they stay enabled.
    if (DbFrame.frame.isConnect)
    {
      DbaAuthority authority=DbaAuthorityFactory.create(null);
      checkUserPrivilege(authority.isAboveDba());
	}
  }

  /**
   * Enables or disables the auto-refresh checkbox, time field and labels and the system-table
   * checkbox together; the other controls stay editable.
   */
  private void checkUserPrivilege(boolean isDBA)
  {
    AutoRefresh_Checkbox.setEnabled(isDBA);
    AutoRefresh_Time.setEnabled(isDBA);
    Show_System_Table.setEnabled(isDBA);

    jLabel2.setEnabled(isDBA);
    jLabel4.setEnabled(isDBA);
  }

  /**
   * Discards all edits, since nothing has been passed to px yet.
   */
  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    setVisible(false);
    dispose();
  }

  /**
   * Validates, in order, record count, auto-refresh time and recursion depth; the first invalid
   * one shows an error and returns with the dialog still open and nothing written.
   */
  public void OK_Button_actionPerformed(ActionEvent e)
  {
    boolean b;
    Integer num_record = Num_Record.getValue();
	if (num_record == null) {
		GuiUt.showErrorDlg(DbFrame.frame,
						   GuiUt.mapStringForProperty(res.getString(
			"Invalid_number_of_record"), Num_Record.getStringValue(), false),
						   null);
		return;
	}

	Integer autorefresh_time = AutoRefresh_Time.getValue();
	if (autorefresh_time == null) {
		GuiUt.showErrorDlg(DbFrame.frame,
						   GuiUt.mapStringForProperty(res.getString(
			"Invalid_auto_refresh_time"), AutoRefresh_Time.getStringValue(), false),
						   null);
		return;
	}

	Integer sp_depth = sp_recursion.getValue();
	if (sp_depth == null) {
		GuiUt.showErrorDlg(DbFrame.frame,
						   res.getString("Sp_Recursion_depth") + " " + sp_recursion.getStringValue(),
						   null);
		return;
	}
	// The three numeric values are always written, each as a decimal string under its own numeric
	// key, whether or not they changed.
	DbFrame.frame.px.updateVariables(10, Integer.toString(sp_depth.intValue()));

	DbFrame.frame.px.updateVariables(4, Integer.toString(autorefresh_time.intValue()));
	DbFrame.frame.px.updateVariables(5, Integer.toString(num_record.intValue()));

    // Each boolean is written as the string "true" or "false", and only when it differs from its
    // snapshot.
    b = AutoRefresh_Checkbox.isSelected();
    if (b != orig_autorefresh)
    {
      String s = (b) ? (String)"true" : (String)"false";
      DbFrame.frame.px.updateVariables(3, s);
	}

    b = Show_System_Table.isSelected();
    if (b != orig_show_system_table)
    {
      String s = (b) ? (String)"true" : (String)"false";
      DbFrame.frame.px.updateVariables(0, s);
      // A changed system-table flag also reloads the table and view trees so they match the new
      // setting.
      DbFrame.frame.treePanel.refreshTableTree();
      DbFrame.frame.treePanel.refreshViewTree();
	}

    b = Show_SQL_Script.isSelected();
    if (b != orig_show_sql_script)
    {
      String s = (b) ? (String)"true" : (String)"false";
      DbFrame.frame.px.updateVariables(2, s);
	}

    // Language_Choice
    short new_language = Language_JComboBox.getSelectedLanguageChoice();
    // Locale work runs only when the chosen language differs from the active one, under a wait
    // cursor.
    if (new_language != LocaleManager.getLanguageChoice())
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      LocaleChangeEvent lce = null;

      // Choices 0 to 3 map to US, Taiwan, Japan and China locales; lce stays null for any other
      // value.
      switch (new_language) {
        case 0 : lce = new LocaleChangeEvent(this, Locale.US);
                 break;
        case 1 : lce = new LocaleChangeEvent(this, Locale.TAIWAN);
                 break;
        case 2 : lce = new LocaleChangeEvent(this, Locale.JAPAN);
                 break;
        case 3 : lce = new LocaleChangeEvent(this, Locale.CHINA);
                 break;
      }

      // The same event is broadcast through LocaleManager and, when connected, passed to the tree.
      LocaleManager.getLocaleManager().localeChanged(lce);

      DbFrame.frame.px.setLanguageChoice(new_language);

      // With a connection, the connection is given the error-language code that LocaleManager
      // reports after the change.
      if (DbFrame.frame.isConnect)
      {
        DbFrame.frame.treePanel.tree.localeChanged(lce);

        String errlcode = LocaleManager.getErrlcode();
        DbFrame.conn_DatabaseConnection.setErrlcode(errlcode);
      }

      // Drops the reference held in DbFrame.jsqlFrame after a language change.
      DbFrame.jsqlFrame = null;

      setCursor(Cursor.getDefaultCursor());
    }
    // The history flag is passed to px before the count is checked; an invalid count returns
    // before save() and leaves the dialog open, while values already passed to px stay there.
    DbFrame.frame.px.setSaveHistory(saveHistory_Checkbox.isSelected());
    Integer num_history_cmd = numHistoryCmd_field.getValue();
    if (num_history_cmd == null) {
      GuiUt.showErrorDlg(DbFrame.frame, GuiUt.mapStringForProperty(res.getString(
    			"Invalid_number_of_history_commands"), numHistoryCmd_field.getStringValue(), false),
    						    						   null);
    	return;
    }
	DbFrame.frame.px.setNumHistoryCmd(num_history_cmd);
    // Persists every value passed to px above in one call, then closes the dialog.
    DbFrame.frame.px.save();

    setVisible(false);
    dispose();
  }
}
