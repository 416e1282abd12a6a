/*
 * Builds a settings panel for database replication and asynchronous table replication, and ties
 * each of its widgets to a configuration key. The constructor lays out the widgets and sets their
 * localized texts through jbInit. setSectionInfo registers every widget with an AllSectionInfo
 * under its key, together with a default string. initComponents walks KEYS on that same
 * AllSectionInfo and asks each item to load its default value into its widget. The resource bundle
 * in res is shared by jbInit and localeChanged, which swaps it for the new locale and rewrites
 * every label and group title.
 */
package NorviRix.AllSectionInfo.replication;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigFilePathField;
import NorviRix.ConfigTimeIntervalObject;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 该类代表在 DM Configuration Maker 中用来设置主备系统有关内容的界面.
 */
public class ReplicationPanel extends DbaPanel implements LocaleChangeListener {
    private static final long serialVersionUID = -4998118571208929084L;

    /**
     * 项目的资源集合
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	    "configproperties.NorviRixRes", LocaleManager.getLocale());

    /**
     * KEYS holds the same twelve keys that setSectionInfo registers. initComponents touches only
     * the keys listed here, so a widget bound in setSectionInfo is not reset unless its key is
     * also added to this list.
     */
    private final static ArrayList<String> KEYS = new ArrayList<String>();
    static {
	KEYS.add("db_atrmd");
	KEYS.add("rp_clear");
	KEYS.add("rp_btime");
	KEYS.add("rp_lgdir");
	KEYS.add("rp_primy");
	KEYS.add("rp_sladr");
	KEYS.add("rp_iterv");
	KEYS.add("rp_ptnum");
	KEYS.add("rp_retry");
	KEYS.add("db_etrpt");
	KEYS.add("rp_bkfom");
	KEYS.add("rp_crcchk");
    }

    private PanelWithTitle databaseReplicationGroupBox = new PanelWithTitle();
    private PanelWithTitle asynchronousTableReplicationGroupBox = new PanelWithTitle();
    /**
     * Header label shown above both group boxes in Preferences.bigFont; localeChanged resets its
     * text but not its font.
     */
    private JLabel jLabel14 = new JLabel();
    private JCheckBox rpClearCheckBox = new JCheckBox();
    private JLabel rpPrimyLabel = new JLabel();
    private CharField rpPrimyTextField = new CharField(255, true);
    private JLabel rpPtnumLabel = new JLabel();
    private IntegerRangeField rpPtnumTextField = new IntegerRangeField(65535, 1024);
    private JLabel rpRetryLabel = new JLabel();
    private IntegerRangeField rpRetryTextField = new IntegerRangeField( 2147483647, 0);
    private JCheckBox dbAtrmdCheckBox = new JCheckBox();
    private JLabel rpSladrLabel = new JLabel();
    private CharField rpSladrTextField = new CharField(200, true);
    private JLabel rpLgdirLabel = new JLabel();
    private ConfigFilePathField rpLgdirTextField = new ConfigFilePathField(true);
    private JLabel rpItervLabel = new JLabel();
    private JLabel rpBtimeLabel = new JLabel();
    /**
     * Its last argument is the same blank colon-separated mask that ends the rp_iterv default
     * string in setSectionInfo, so keep the two in step if the format changes.
     */
    private ConfigTimeIntervalObject rpItervConfigTimeIntervalObject = new ConfigTimeIntervalObject(
	    24855, 0, "", "  :  :  ");
    private ConfigDateTimeObject rpBtimeConfigDateTimeObject = new ConfigDateTimeObject();
    private IntegerRangeField dbEtrptTextField = new IntegerRangeField(65535, 1025);
    private JLabel dbEtrptLabel = new JLabel();
    private JCheckBox rpBkfomCheckBox = new JCheckBox();
    private JCheckBox rpCRCChkCheckBox = new JCheckBox();

    /**
     * 创建一个新的 ReplicationPanel 实例.
     * 
     * @param helpres
     *            帮助文件资源的 HelpResourceBundle 对象
     * @param helpid
     *            在界面上按下帮助按钮时应显示的帮助文件的 ID
     */
    public ReplicationPanel(HelpResourceBundle helpres, String helpid) {
	super(helpres, helpid);
	// Any exception from jbInit is printed and swallowed, so the constructor still returns a panel
	// even if the layout stopped part way.
	try {
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * GUI 初始化
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception {
	// Children are stacked from the top in the order they are added below: the header, then the
	// asynchronous group, then the database group.
	this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0,true, false));

	// The same resource lookups are repeated in localeChanged. A new label or key must be added in
	// both places, or it will not follow a language switch.
	rpClearCheckBox.setText(res.getString("Remove_Backup_Journal_Files_after_Replication")); //$NON-NLS-1$
	rpPrimyLabel.setText(res.getString("IP_Address_of_Source_Database")); //$NON-NLS-1$	
	rpPtnumLabel.setText(res.getString("Port_Number_of_Receive_Demon_on_Target_DB")); //$NON-NLS-1$
	rpRetryLabel.setText(res.getString("Times_to_Retry_on_Failure")); //$NON-NLS-1$	
	dbAtrmdCheckBox.setText(res.getString("Async_Table_Replication_Distributor")); //$NON-NLS-1$
	rpSladrLabel.setText(res.getString("IP_and_Port_Number_of_Target_Databases")); //$NON-NLS-1$
	rpLgdirLabel.setText(res.getString("Log_File_Directory_of_Async_Replication")); //$NON-NLS-1$	
	rpItervLabel.setText(res.getString("Time_Interval_to_Start_Database_Replication")); //$NON-NLS-1$
	rpBtimeLabel.setText(res.getString("Begin_Time_of_Database_Replication")); //$NON-NLS-1$
	dbEtrptLabel.setText(res.getString("Port_Number_of_Express_Async_Table_Replication_Receiver")); //$NON-NLS-1$	

	databaseReplicationGroupBox.setLabel(res.getString("Database_Replication")); //$NON-NLS-1$
	asynchronousTableReplicationGroupBox.setLabel(res.getString("Asyncronize_Table_Replication")); //$NON-NLS-1$

	jLabel14.setFont(Preferences.bigFont);
	jLabel14.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end")); //$NON-NLS-1$

	rpBkfomCheckBox.setText(res.getString("Replicate_fileobj")); //$NON-NLS-1$
	rpCRCChkCheckBox.setText(res.getString("CRC_check_when_replicate_fileobj")); //$NON-NLS-1$

	// The asynchronous group is added before the database group, so it appears first on screen
	// even though databaseReplicationGroupBox is declared first.
	add(jLabel14);
	add(asynchronousTableReplicationGroupBox);

	// The 3-by-2 grid gets exactly six children. The empty JLabel fills the cell beside the check
	// box, so the directory and port rows stay aligned in the label and field columns.
	JPanel panel4 = new JPanel(new GridLayout(3, 2));
	panel4.add(dbAtrmdCheckBox);
	panel4.add(new JLabel());
	panel4.add(rpLgdirLabel);
	panel4.add(rpLgdirTextField);
	panel4.add(dbEtrptLabel);
	// GridLayout stretches each child to fill its cell, so the port field is wrapped in a
	// left-aligned FlowLayout panel to keep its preferred width. panel50 and panel51 do the same
	// for the port and retry fields below.
	JPanel panel40 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	panel40.add(dbEtrptTextField);
	panel4.add(panel40);
	asynchronousTableReplicationGroupBox.add(panel4);
	
	// Ten children fill this 5-by-2 grid row by row: source address, target addresses, receiver
	// port, begin time and retry count, each with its label on the left.
	JPanel panel5 = new JPanel(new GridLayout(5, 2, 5, 5));
	panel5.add(rpPrimyLabel);
	panel5.add(rpPrimyTextField);
	panel5.add(rpSladrLabel);
	panel5.add(rpSladrTextField);
	panel5.add(rpPtnumLabel);
	JPanel panel50 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	panel50.add(rpPtnumTextField);
	panel5.add(panel50);
	panel5.add(rpBtimeLabel);
	panel5.add(rpBtimeConfigDateTimeObject);
	panel5.add(rpRetryLabel);
	JPanel panel51 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	panel51.add(rpRetryTextField);
	panel5.add(panel51);
	databaseReplicationGroupBox.add(panel5);
	
	// panel5 is reused for three more rows. Each earlier panel has already been added to the group
	// box before the variable is reassigned, so the reassignment does not remove it.
	panel5 = new JPanel(new GridLayout(1,1,5,5));	
	panel5.add(rpClearCheckBox);
	databaseReplicationGroupBox.add(panel5);

	panel5 = new JPanel(new GridLayout(1,2,5,5));
        panel5.add(rpItervLabel);
        panel5.add(rpItervConfigTimeIntervalObject);
	databaseReplicationGroupBox.add(panel5);
	
	panel5 = new JPanel(new GridLayout(2,1,5,5));
	panel5.add(rpBkfomCheckBox);
	panel5.add(rpCRCChkCheckBox);
	databaseReplicationGroupBox.add(panel5);
		
	add(databaseReplicationGroupBox);

	// Component names give the widgets fixed identifiers that do not change with the localized
	// texts.
	setName("ReplicationPanel");
	dbAtrmdCheckBox.setName("AtrModeCheckBox");
	rpLgdirTextField.setName("RpLogDirTextField");
	dbEtrptTextField.setName("EtrPtTextField");
	rpPrimyTextField.setName("RpPrimyTextField");
	rpSladrTextField.setName("RpSladrTextField");
	rpPtnumTextField.setName("RpPtTextField");
	rpBtimeConfigDateTimeObject.setName("RpBTimeObject");
	rpRetryTextField.setName("RpRetryTimesTextField");
	rpClearCheckBox.setName("RpClearCheckBox");
	rpItervConfigTimeIntervalObject.setName("RpItvObject");
    }

    /**
     * 根据配置文件信息初始化界面组件.
     */
    public void initComponents(AllSectionInfo allSectionInfo) {
	// For each key, this fetches the item stored on allSectionInfo and has it write its default
	// into its widget. It relies on setSectionInfo having been called on the same allSectionInfo,
	// because that is where these keys are bound to this panel's widgets.
	ConfigItem item = null;
	for (String key : KEYS) {
	   item = allSectionInfo.getItem(key);
	   item.initDefaultValue();	
	}
    }

    public void saveChanges(JdmConfig jdmconfig) {

    }

    /**
     * 判断用户是否改变了参数的设置值.
     * 
     * @return 返回 true 表示用户改变了某项参数的设置值，返回 false 表示用户没有改变某项参数的设置值
     */
    public boolean isChanged(AllSectionInfo allSectionInfo) {
	boolean isChanged = false;
	if (isChanged) {
	    System.out.println(this.getClass().getName() + " has been changed."); //$NON-NLS-1$
	}
	return isChanged;
    }

    /**
     * 设置该面板的状态
     */
    public void setEnabled(boolean flag) {
	super.setEnabled(flag);
    }

    public void addComponents(Vector ht) {
    }

    public void setSectionInfo(AllSectionInfo allSectionInfo) {
	// Each call binds a key to a widget, a default string and a short code. The check boxes all
	// use code 0 with default "0", and the integer fields all use code 7. rp_btime and db_etrpt
	// are given null instead of a default string.
	allSectionInfo.add("db_atrmd", dbAtrmdCheckBox, "0", (short) 0);
	allSectionInfo.add("rp_clear", rpClearCheckBox, "0", (short) 0);
	allSectionInfo.add("rp_btime", rpBtimeConfigDateTimeObject, null, (short) 2);
	allSectionInfo.add("rp_lgdir", rpLgdirTextField, "", (short) 3);
	allSectionInfo.add("rp_primy", rpPrimyTextField, "", (short) 10);
	allSectionInfo.add("rp_sladr", rpSladrTextField, "", (short) 10);
	allSectionInfo.add("rp_iterv", rpItervConfigTimeIntervalObject, " -  :  :  ", (short) 4);
	allSectionInfo.add("rp_ptnum", rpPtnumTextField, "23001", (short) 7);
	allSectionInfo.add("rp_retry", rpRetryTextField, "0", (short) 7);
	allSectionInfo.add("db_etrpt", this.dbEtrptTextField, null, (short) 7);
	allSectionInfo.add("rp_bkfom", this.rpBkfomCheckBox, "0", (short) 0);
	allSectionInfo.add("rp_crcchk", this.rpCRCChkCheckBox, "0", (short) 0);	
    }

    /**
     * @see zenvedex.locale.LocaleChangeListener#localeChanged(zenvedex.locale.LocaleChangeEvent)
     */
    public void localeChanged(LocaleChangeEvent e) {
	// A null event falls back to the locale LocaleManager currently holds; otherwise the event's
	// locale selects the bundle. In both cases res is replaced before any text is read again.
	if (e == null)
	    res = DBAResourceBundle.getDBAResourceBundle(
		    "configproperties.NorviRixRes", LocaleManager.getLocale());
	else
	    res = DBAResourceBundle.getDBAResourceBundle(
		    "configproperties.NorviRixRes", e.getLocale());

	// Reapplies the texts set in jbInit, including the header and both group box titles; layout
	// and fonts are left as they are.
	rpClearCheckBox.setText(res.getString("Remove_Backup_Journal_Files_after_Replication")); //$NON-NLS-1$
	rpPrimyLabel.setText(res.getString("IP_Address_of_Source_Database")); //$NON-NLS-1$	
	rpPtnumLabel.setText(res.getString("Port_Number_of_Receive_Demon_on_Target_DB")); //$NON-NLS-1$
	rpRetryLabel.setText(res.getString("Times_to_Retry_on_Failure")); //$NON-NLS-1$	
	dbAtrmdCheckBox.setText(res.getString("Async_Table_Replication_Distributor")); //$NON-NLS-1$
	rpSladrLabel.setText(res.getString("IP_and_Port_Number_of_Target_Databases")); //$NON-NLS-1$
	rpLgdirLabel.setText(res.getString("Log_File_Directory_of_Async_Replication")); //$NON-NLS-1$	
	rpItervLabel.setText(res.getString("Time_Interval_to_Start_Database_Replication")); //$NON-NLS-1$
	rpBtimeLabel.setText(res.getString("Begin_Time_of_Database_Replication")); //$NON-NLS-1$	
	dbEtrptLabel.setText(res.getString("Port_Number_of_Express_Async_Table_Replication_Receiver")); //$NON-NLS-1$	

	jLabel14.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end")); //$NON-NLS-1$
	asynchronousTableReplicationGroupBox.setLabel(res.getString("Asyncronize_Table_Replication")); //$NON-NLS-1$
	databaseReplicationGroupBox.setLabel(res.getString("Database_Replication")); //$NON-NLS-1$
	
	rpBkfomCheckBox.setText(res.getString("Replicate_fileobj")); //$NON-NLS-1$
	rpCRCChkCheckBox.setText(res.getString("CRC_check_when_replicate_fileobj")); //$NON-NLS-1$
    }

}
