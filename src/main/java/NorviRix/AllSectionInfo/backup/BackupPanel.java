/*
 * A Swing settings panel edits the database backup options and keeps their controls enabled or
 * greyed to match one another. jbInit builds the layout once. setSectionInfo binds each
 * configuration key to its control, a default string and a short type code on an AllSectionInfo.
 * initComponents then looks up every key in KEYS, loads the two directory lists and sets the
 * enabled state from the backup-server flag and the backup mode. The action handlers keep that
 * state consistent after user clicks, BkDirDlg edits the two directory lists, and saveChanges
 * writes those two keys to a JdmConfig.
 */
package NorviRix.AllSectionInfo.backup;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;
import NorviRix.MainDlg;
import NorviRix.MainFrame;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class BackupPanel extends DbaPanel implements LocaleChangeListener {
	
	private static final long serialVersionUID = -4998118571208929084L;
	/**
	 * Bundle that supplies every visible string; localeChanged replaces it. Java runs field
	 * initializers in textual order, so this field must stay above the buttons and group boxes
	 * whose initializers read it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager
			.getLocale());
	/**
	 * Keys that initComponents resets one by one; the static block fills them, and setSectionInfo
	 * registers the same keys.
	 */
	private static final ArrayList<String> KEYS = new ArrayList<String>();
	private JPanel bkdirPanel = new JPanel(new BorderLayout());
	private JLabel dbBkdirLabel = new JLabel();
	/**
	 * Disabled in jbInit and never re-enabled, so its text changes only through the dialog opened
	 * by bkMoreButton.
	 */
	private CharField dbBkdirTextField = new CharField(1020, true);
	/**
	 * The handler is named by a string, so the compiler does not check it; renaming
	 * bkMoreButton_actionPerformed silently breaks this button, and odrMoreButton's handler is
	 * named the same way.
	 */
	private DbaButton bkMoreButton = new DbaButton(res.getString("Edit"), 'I', new ReflectionAction(this,
			"bkMoreButton_actionPerformed"));
	private DbaButton odrMoreButton = new DbaButton(res.getString("Edit"), 'T', new ReflectionAction(this,
			"odrMoreButton_actionPerformed"));
	private JLabel dbBkfrmLabel = new JLabel();
	private CharField dbBkfrmTextField = new CharField(79, true);
	private JLabel dbBkfulLabel = new JLabel();
	/**
	 * Percentage field beside the second journal-full option; wherever it is found empty it is
	 * filled with 50, the first number of the literal "50 - 100" label.
	 */
	private IntegerRangeField dbBkfulTextField = new IntegerRangeField(50, 100, 50);
	private JCheckBox dbBksvrCheckBox = new JCheckBox();
	private JCheckBox dbBkcmpCheckBox = new JCheckBox();
	private JPanel dbBmodeGroupBox = new PanelWithTitle(res.getString("Backup_Mode"));
	private JRadioButton dbBmodeRadioButton1 = new JRadioButton();
	private JRadioButton dbBmodeRadioButton2 = new JRadioButton();
	private JRadioButton dbBmodeRadioButton3 = new JRadioButton();
	private JLabel dbBkodrLabel = new JLabel();
	private CharField dbBkodrTextField = new CharField(1020, true);
	private JLabel dbBkitvLabel = new JLabel();
	private ConfigTimeIntervalObject dbBkitvConfigTimeIntervalObject = new ConfigTimeIntervalObject(24854, 0, "", "  :  :  ");
	private JLabel dbFbktvLabel = new JLabel();
	private ConfigTimeIntervalObject dbFbktvConfigTimeIntervalObject = new ConfigTimeIntervalObject(24854, 0, "", "  :  :  ");
	private JLabel dbFbktmLabel = new JLabel();
	private JLabel diffBkIntervalLabel = new JLabel();
	private ConfigTimeIntervalObject diffBkIntervalObject = new ConfigTimeIntervalObject(24854, 0, "", "  :  :  ");
	private JLabel diffMaxLabel = new JLabel();
	/**
	 * Default value "10" comes from setSectionInfo.
	 */
	private IntegerRangeField diffMaxField = new IntegerRangeField(Integer.MAX_VALUE, 0);
	private ConfigDateTimeObject dbFbktmConfigDateTimeObject = new ConfigDateTimeObject();
	private JLabel dbBktimLabel = new JLabel();
	private ConfigDateTimeObject dbBktimConfigDateTimeObject = new ConfigDateTimeObject();
	private PanelWithTitle settingIncrementalBackupProcessGroupBox = new PanelWithTitle(res
			.getString("Setting_Incremental_Backup_Process"));
	private PanelWithTitle settingFullBackupProcessGroupBox = new PanelWithTitle(res.getString("Setting_Full_Backup_Process"));
	private PanelWithTitle settingDiffBackupProcessGroupBox = new PanelWithTitle(res.getString("Setting_Diff_Backup_Process"));
	private JRadioButton dbBkfulRadioButton1 = new JRadioButton();
	private JRadioButton dbBkfulRadioButton2 = new JRadioButton();
	private JLabel jLabel30 = new JLabel();
	private JRadioButton dbBkfomRadioButton1 = new JRadioButton();
	private PanelWithTitle dbBkfomGroupBox = new PanelWithTitle(res.getString("Backup_file_objmode"));
	private JRadioButton dbBkfomRadioButton3 = new JRadioButton();
	private JRadioButton dbBkfomRadioButton2 = new JRadioButton();
	private JCheckBox dbBkzipCheckBox = new JCheckBox();
	private JCheckBox dbBkrtsCheckBox = new JCheckBox();
	private JCheckBox dbBkspmCheckBox = new JCheckBox();
	private JLabel bkchkLabel = new JLabel();
	private PanelWithTitle dbBkchkGroupBox = new PanelWithTitle(res.getString("Backup_Check_DB"));
	private JRadioButton dbBkchkRadioButton1 = new JRadioButton();
	private JRadioButton dbBkchkRadioButton2 = new JRadioButton();
	private JRadioButton dbBkchkRadioButton3 = new JRadioButton();
	private JLabel jLabel28 = new JLabel();
	/**
	 * Directory list for the backup directory, taken from the item's original value in
	 * initComponents, handed to BkDirDlg and replaced when that dialog is confirmed.
	 */
	private String_array dbBkdir_string_array = null;
	/**
	 * Same role for the old full-backup directory; saveChanges writes this array rather than the
	 * field text.
	 */
	private String_array dbBkodr_string_array = null;
	private String_array after_dbBkdir_string_array = null;
	private String_array after_dbBkodr_string_array = null;
	
	/**
	 * Any exception from jbInit is printed and construction still finishes, possibly with a partly
	 * built layout.
	 */
	public BackupPanel(HelpResourceBundle helpres, String helpid) {
		super(helpres, helpid);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the whole tree inside a scroll pane, top to bottom: notice label, server checkbox,
	 * backup-directory row, an options block, then the full, differential and incremental groups.
	 * The options block puts three checkboxes over the backup-mode group on the west and the check
	 * group over the file/object-mode group in the center.
	 */
	private void jbInit() throws Exception {
		// 内容面板
		JPanel contentPanel = new JPanel(new VerticalFlowLayout(0, 5, 5, true, false));
		// 使内容面板可以滚动
		JScrollPane sp = new JScrollPane();
		// 备份模式组
		ButtonGroup bmodeGroup = new ButtonGroup();
		// 增量备份进程设置组
		ButtonGroup bkfulGroup = new ButtonGroup();
		// 文件和对象模式组
		ButtonGroup bkfomGroup = new ButtonGroup();
		dbBkdirLabel.setText(res.getString("Directory_of_Backup_Files"));
		dbBkfrmLabel.setText(res.getString("Backup_File_Format"));
		dbBkfulLabel.setText(res.getString("Full_Percentage_to_Start_Incremenatal_Backup"));
		// Fixed preferred size for the server checkbox.
		dbBksvrCheckBox.setPreferredSize(new Dimension(132, 21));
		dbBksvrCheckBox.setText(res.getString("Start_Backup_Server"));
		dbBksvrCheckBox.setFocusPainted(false);
		// The server checkbox drives all enabling; its handler is resolved by name like the
		// buttons'.
		dbBksvrCheckBox.addActionListener(new ReflectionAction(this, "dbBksvrCheckBox_actionPerformed"));
		dbBkcmpCheckBox.setText(res.getString("Enable_Compact_Backup"));
		dbBmodeRadioButton1.setText(res.getString("None_Backup"));
		dbBmodeRadioButton1.setFont(Preferences.font);
		dbBmodeRadioButton1.addActionListener(new ReflectionAction(this, "dbBmodeRadioButton1_actionPerformed"));
		dbBmodeRadioButton2.setText(res.getString("Backup_Data_Only"));
		dbBmodeRadioButton2.setFont(Preferences.font);
		dbBmodeRadioButton2.addActionListener(new ReflectionAction(this, "dbBmodeRadioButton2_actionPerformed"));
		dbBmodeRadioButton3.setText(res.getString("Backup_Data_and_BLOB"));
		dbBmodeRadioButton3.setFont(Preferences.font);
		dbBmodeRadioButton3.addActionListener(new ReflectionAction(this, "dbBmodeRadioButton3_actionPerformed"));
		dbBkodrLabel.setText(res.getString("Directory_of_Old_Version_Full_Backup"));
		dbBkitvLabel.setText(res.getString("Time_Interval_to_Start_Incremenatl_Backup"));
		dbFbktvLabel.setText(res.getString("Full_Backup_Demon_Interval"));
		dbFbktmLabel.setText(res.getString("Begin_Time_of_Full_Backup"));
		diffBkIntervalLabel.setText(res.getString("Diff_Backup_Interval"));
		
		diffMaxLabel.setText(res.getString("Diff_Max_Number"));
		dbBktimLabel.setText(res.getString("Begin_Time_of_Incremental_Backup"));
		bkMoreButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"));
		odrMoreButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"));
		dbBkzipCheckBox.setText(res.getString("Enable_compress_backup_files"));
		dbBkrtsCheckBox.setText(res.getString("Enable_backup_read_only_tablespace"));
		dbBkspmCheckBox.setText(res.getString("Enable_backup_stored_procedure"));
		bkchkLabel.setText(res.getString("Backup_Check_DB"));
		dbBkfulRadioButton1.setText(res.getString("Backup_when_any_Journal_File_Full"));
		dbBkfulRadioButton1.setFocusPainted(false);
		dbBkfulRadioButton1.addActionListener(new ReflectionAction(this, "dbBkfulRadioButton1_actionPerformed"));
		// Literal text, not taken from the bundle, so localeChanged leaves it as is.
		dbBkfulRadioButton2.setText("50 - 100");
		dbBkfulRadioButton2.setFocusPainted(false);
		dbBkfulRadioButton2.addActionListener(new ReflectionAction(this, "dbBkfulRadioButton2_actionPerformed"));
		jLabel28.setFont(Preferences.bigFont);
		jLabel28.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
		// Suffix shown after the percentage field; it is enabled and disabled together with that
		// field.
		jLabel30.setText("% " + res.getString("full_pp"));
		dbBkfomRadioButton1.setFont(Preferences.font);
		dbBkfomRadioButton1.setText(res.getString("No_backup_fo"));
		dbBkfomRadioButton3.setText(res.getString("Backup_system_anduserfo"));
		dbBkfomRadioButton3.setFont(Preferences.font);
		dbBkfomRadioButton2.setText(res.getString("Backup_system_foOnly"));
		dbBkfomRadioButton2.setFont(Preferences.font);
		// ButtonGroup.add registers the group on each button's model, so the groups stay in effect
		// after these locals go out of scope. Within a group, selecting one button clears the
		// others.
		bmodeGroup.add(dbBmodeRadioButton1);
		bmodeGroup.add(dbBmodeRadioButton2);
		bmodeGroup.add(dbBmodeRadioButton3);
		bkfulGroup.add(dbBkfulRadioButton1);
		bkfulGroup.add(dbBkfulRadioButton2);
		bkfomGroup.add(dbBkfomRadioButton1);
		bkfomGroup.add(dbBkfomRadioButton2);
		bkfomGroup.add(dbBkfomRadioButton3);
		contentPanel.add(jLabel28);
		contentPanel.add(dbBksvrCheckBox);
		// Preferred width lets the directory row size the field.
		dbBkdirTextField.setPreferredSize(new Dimension(200, 28));
		dbBkdirLabel.setText(res.getString("Directory_of_Backup_Files"));
		// The directory row is label west, field center and edit button east; setbkDirStatus
		// toggles the row as a unit.
		bkdirPanel.add(dbBkdirLabel, BorderLayout.WEST);
		bkdirPanel.add(dbBkdirTextField, BorderLayout.CENTER);
		bkdirPanel.add(bkMoreButton, BorderLayout.EAST);
		contentPanel.add(bkdirPanel);
		// panel1 stacks the three checkboxes, and panel001 places them above the backup-mode
		// group.
		JPanel panel0 = new JPanel(new BorderLayout());
		JPanel panel1 = new JPanel(new GridLayout(3, 1));
		JPanel panel001 = new JPanel(new BorderLayout());
		JPanel panel002 = new JPanel(new BorderLayout());
		panel1.add(dbBkzipCheckBox);
		panel1.add(dbBkrtsCheckBox);
		panel1.add(dbBkspmCheckBox);
		panel001.add(panel1, BorderLayout.NORTH);
		System.out.println("panel1:"+panel1.getPreferredSize());
		// The consistency-check radios get their own exclusive group, and its value mapping is set
		// in setSectionInfo.
		ButtonGroup bkchkGroup = new ButtonGroup();
		bkchkGroup.add(dbBkchkRadioButton1);
		bkchkGroup.add(dbBkchkRadioButton2);
		bkchkGroup.add(dbBkchkRadioButton3);
		dbBkchkGroupBox.add(dbBkchkRadioButton1);
		dbBkchkGroupBox.add(dbBkchkRadioButton2);
		dbBkchkGroupBox.add(dbBkchkRadioButton3);
		dbBmodeGroupBox.add(dbBmodeRadioButton1);
		dbBmodeGroupBox.add(dbBmodeRadioButton2);
		dbBmodeGroupBox.add(dbBmodeRadioButton3);
		dbBkfomGroupBox.add(dbBkfomRadioButton1);
		dbBkfomGroupBox.add(dbBkfomRadioButton2);
		dbBkfomGroupBox.add(dbBkfomRadioButton3);
		// 备份模式区域
		panel001.add(dbBmodeGroupBox, BorderLayout.SOUTH);
		// 备份数据之外的设置在作为一个区域显示
		panel0.add(panel001, BorderLayout.WEST);
		// 备份一致性检查和备份对象选择
		panel002.add(dbBkchkGroupBox, BorderLayout.NORTH);
		panel002.add(dbBkfomGroupBox, BorderLayout.SOUTH);
		panel0.add(panel002, BorderLayout.CENTER);
		contentPanel.add(panel0);
		dbBkodrTextField.setPreferredSize(new Dimension(200, 28));
		// Three label/value rows; panel40 joins the old-directory field and its edit button so
		// they fill one grid cell.
		JPanel panel4 = new JPanel(new GridLayout(3, 2, 5, 5));
		panel4.add(dbFbktmLabel);
		panel4.add(dbFbktmConfigDateTimeObject);
		panel4.add(dbFbktvLabel);
		panel4.add(dbFbktvConfigTimeIntervalObject);
		panel4.add(dbBkodrLabel);
		JPanel panel40 = new JPanel(new BorderLayout(0, 0));
		panel40.add(dbBkodrTextField, BorderLayout.CENTER);
		panel40.add(odrMoreButton, BorderLayout.EAST);
		panel4.add(panel40);
		settingFullBackupProcessGroupBox.add(panel4);
		contentPanel.add(settingFullBackupProcessGroupBox);
		// panel50 keeps the count field at its preferred width on the west, with an empty filler
		// panel taking the rest of the cell.
		JPanel panel5 = new JPanel(new GridLayout(2, 2, 5, 5));
		panel5.add(diffBkIntervalLabel);
		panel5.add(diffBkIntervalObject);
		panel5.add(diffMaxLabel);
		JPanel panel50 = new JPanel(new BorderLayout());
		panel50.add(diffMaxField, BorderLayout.WEST);
		panel50.add(new JPanel(), BorderLayout.CENTER);
		panel5.add(panel50);
		settingDiffBackupProcessGroupBox.add(panel5);
		contentPanel.add(settingDiffBackupProcessGroupBox);
		// 6 rows by 2 columns take 12 cells. The blank label after the compact checkbox ends its
		// row. The one before panel60 puts the second percentage option under the first, in the
		// right column.
		JPanel panel6 = new JPanel(new GridLayout(6, 2, 5, 5));
		panel6.add(dbBkfrmLabel);
		panel6.add(dbBkfrmTextField);
		panel6.add(dbBktimLabel);
		panel6.add(dbBktimConfigDateTimeObject);
		panel6.add(dbBkitvLabel);
		panel6.add(dbBkitvConfigTimeIntervalObject);
		panel6.add(dbBkcmpCheckBox);
		panel6.add(new JLabel());
		panel6.add(dbBkfulLabel);
		panel6.add(dbBkfulRadioButton1);
		panel6.add(new JLabel());
		JPanel panel60 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel60.add(dbBkfulRadioButton2);
		panel60.add(dbBkfulTextField);
		panel60.add(jLabel30);
		panel6.add(panel60);
		settingIncrementalBackupProcessGroupBox.add(panel6);
		contentPanel.add(settingIncrementalBackupProcessGroupBox);
		// Caret at 0 shows the start of a long path; both directory fields are disabled so only
		// the dialogs change them.
		dbBkodrTextField.setCaretPosition(0);
		dbBkodrTextField.setEnabled(false);
		dbBkdirTextField.setEnabled(false);
		dbBkchkRadioButton1.setText(res.getString("Do_not_check_db"));
		dbBkchkRadioButton1.setFont(Preferences.font);
		dbBkchkRadioButton2.setText(res.getString("Check_db_and_stop_backup_if_failed"));
		dbBkchkRadioButton2.setFont(Preferences.font);
		dbBkchkRadioButton3.setText(res.getString("Check_db_and_backup_bad_db_if_failed"));
		dbBkchkRadioButton3.setFont(Preferences.font);
		// The content panel becomes the scroll pane's view, and the scroll pane fills this panel.
		sp.getViewport().add(contentPanel, null);
		this.setLayout(new BorderLayout());
		this.add(sp, BorderLayout.CENTER);
		// Fixed names that do not change with the locale, unlike the displayed text.
		setName("BackupPanel");
		dbBksvrCheckBox.setName("BksvrCheckBox");
		dbBkzipCheckBox.setName("BkzipCheckBox");
		dbBkrtsCheckBox.setName("BkrtsCheckBox");
		dbBkspmCheckBox.setName("BkspmCheckBox");
		dbBkdirTextField.setName("BkdirTextField");
		bkMoreButton.setName("BkMoreButton");
		dbBkchkRadioButton1.setName("BkCheckRadioButton1");
		dbBkchkRadioButton2.setName("BkCheckRadioButton2");
		dbBkchkRadioButton3.setName("BkCheckRadioButton3");
		dbBmodeRadioButton1.setName("BmodeRadioButton1");
		dbBmodeRadioButton2.setName("BmodeRadioButton2");
		dbBmodeRadioButton3.setName("BmodeRadioButton3");
		dbBkfomRadioButton1.setName("BkfomRadioButton1");
		dbBkfomRadioButton2.setName("BkfomRadioButton2");
		dbBkfomRadioButton3.setName("BkfomRadioButton3");
		dbFbktmConfigDateTimeObject.setName("FullBkTimeTextField");
		dbFbktvConfigTimeIntervalObject.setName("FullBkItvTextField");
		dbBkodrTextField.setName("BkodrTextField");
		odrMoreButton.setName("BkodrMoreButton");
		diffBkIntervalObject.setName("DiffItvTextField");
		diffMaxField.setName("DiffMaxTextField");
		dbBkfrmTextField.setName("BkformatTextField");
		dbBktimConfigDateTimeObject.setName("BktimTextField");
		dbBkitvConfigTimeIntervalObject.setName("BkitvTextField");
		dbBkcmpCheckBox.setName("BkcmpCheckBox");
		dbBkfulRadioButton1.setName("BkFullRadioButton1");
		dbBkfulRadioButton2.setName("BkFullRadioButton2");
		dbBkfulTextField.setName("BkFullTextField");
	}	
	static {
		// Order here is the order in which initComponents resets the items.
		KEYS.add("db_bkcmp");
		KEYS.add("db_bksvr");
		KEYS.add("db_bktim");
		KEYS.add("db_fbktm");
		KEYS.add("db_bkdir");
		KEYS.add("db_bkodr");
		KEYS.add("db_bkfrm");
		KEYS.add("db_bkitv");
		KEYS.add("db_fbktv");
		KEYS.add("db_dbktv");
		KEYS.add("db_dbkmx");
		KEYS.add("db_bmode");
		KEYS.add("db_bkful");
		KEYS.add("db_bkfom");
		KEYS.add("db_bkzip");
		KEYS.add("db_bkchk");
		KEYS.add("db_bkrts");
		KEYS.add("db_bkspm");
	}
	
	/**
	 * Must run after setSectionInfo, because the item for each key is used without a null check.
	 * It resets every item, loads the directory text and arrays, and then applies the enabling
	 * rules.
	 */
	public void initComponents(AllSectionInfo allSectionInfo) {
		ConfigItem item = null;
		// 逐项地初始化
		for (String key : KEYS) {
			item = allSectionInfo.getItem(key);
			// Each registered item resets to its default before the enabling rules read the
			// widgets.
			item.initDefaultValue();
		}
		// The cast passes null through but fails on any other type; the copies kept here are what
		// the edit dialogs start from.
		dbBkdir_string_array = (String_array) allSectionInfo.getItem("db_bkdir").getOrigValue(-1);
		dbBkodr_string_array = (String_array) allSectionInfo.getItem("db_bkodr").getOrigValue(-1);
		
		// Display text is filled only when the stored value is a String_array; otherwise the field
		// keeps its current text.
		item = allSectionInfo.getItem("db_bkdir");
		Object sa = item.getOrigValue(-1);
		if (sa != null && sa instanceof String_array) {
			dbBkdirTextField.setText(((String_array) sa).toDisplay());
		}
		item = allSectionInfo.getItem("db_bkodr");
		sa = item.getOrigValue(-1);
		if (sa != null && sa instanceof String_array) {
			dbBkodrTextField.setText(((String_array) sa).toDisplay());
		}
		//如果备份配置把启动备份设置为false，那么备份“模式设置”/“备份数据库”“启动增量备份参数设置”一系列的控件均设置为灰色不可用状态。
		boolean b = allSectionInfo.booleanValue("db_bksvr");
		dbBkzipCheckBox.setEnabled(b);
		dbBkrtsCheckBox.setEnabled(b);
		dbBkspmCheckBox.setEnabled(b);
		bkchkLabel.setEnabled(b);
		if (b) {
			setbkDirStatus(b);
			setFullBackupComponentStatus(b);
			if (!dbBmodeRadioButton1.isSelected()) {
				setIncrementalBackupComponentStatus(b);
			}
		} else {
			setbkDirStatus(b);
			setFullBackupComponentStatus(b);
			setIncrementalBackupComponentStatus(b);
		}
		// Reads the checkbox, not b, and settles the incremental group by mode. Example: server
		// on, mode option 1 selected, so the incremental group is never enabled above, and here it
		// is greyed with the percentage field disabled and set to 50 if empty.
		if (dbBksvrCheckBox.isSelected()) {
			if (dbBmodeRadioButton1.isSelected()) {
				setIncrementalBackupComponentStatusByBMode(false);
			} else {
				setIncrementalBackupComponentStatusByBMode(true);
			}
		}
	}
	
	/**
	 * Toggles the incremental group as the backup mode requires. Unlike
	 * setIncrementalBackupComponentStatus, when enabling it hands the percentage field to
	 * dbBkfulRadioButton1_actionPerformed, so the field is enabled only while the second option is
	 * selected.
	 */
	void setIncrementalBackupComponentStatusByBMode(boolean flag) {
		if (flag) {
			// Group box foreground is the visual cue, black when active and gray when inactive;
			// every status method here follows this pattern.
			settingIncrementalBackupProcessGroupBox.setForeground(Color.BLACK);
		} else {
			settingIncrementalBackupProcessGroupBox.setForeground(Color.GRAY);
		}
		dbBktimLabel.setEnabled(flag);
		dbBktimConfigDateTimeObject.setComponentEnabled(flag);
		dbBkitvLabel.setEnabled(flag);
		dbBkitvConfigTimeIntervalObject.setEnabled(flag);
		dbBkcmpCheckBox.setEnabled(flag);
		dbBkfulLabel.setEnabled(flag);
		dbBkfrmLabel.setEnabled(flag);
		dbBkfrmTextField.setEnabled(flag);
		dbBkfulRadioButton1.setEnabled(flag);
		dbBkfulRadioButton2.setEnabled(flag);
		if (flag) {
			dbBkfulRadioButton1_actionPerformed(null);
		} else {
			// When disabling, the field and suffix go off and an empty field gets 50 so it still
			// carries a value.
			dbBkfulTextField.setEnabled(flag);
			if (dbBkfulTextField.getValue() == null) {
				dbBkfulTextField.setValue(50);
			}
			jLabel30.setEnabled(flag);
		}
	}
	
	/**
	 * Despite its name, it also switches the differential group, file/object mode, backup mode and
	 * consistency-check groups. With the server off, the mode radios are disabled, so their
	 * handlers cannot fire.
	 */
	void setFullBackupComponentStatus(boolean flag) {
		if (flag) {
			settingFullBackupProcessGroupBox.setForeground(Color.BLACK);
		} else {
			settingFullBackupProcessGroupBox.setForeground(Color.GRAY);
		}
		dbBkodrLabel.setEnabled(flag);
		odrMoreButton.setEnabled(flag);
		dbFbktmLabel.setEnabled(flag);
		dbFbktmConfigDateTimeObject.setComponentEnabled(flag);
		dbFbktvLabel.setEnabled(flag);
		dbFbktvConfigTimeIntervalObject.setEnabled(flag);

		if (flag) {
			settingDiffBackupProcessGroupBox.setForeground(Color.BLACK);
		} else {
			settingDiffBackupProcessGroupBox.setForeground(Color.GRAY);
		}
		diffBkIntervalLabel.setEnabled(flag);
		diffBkIntervalObject.setEnabled(flag);
		diffMaxLabel.setEnabled(flag);
		
		// The count field is switched with its label.
		diffMaxField.setEnabled(flag);
		if (flag) {
			dbBkfomGroupBox.setForeground(Color.BLACK);
		} else {
			dbBkfomGroupBox.setForeground(Color.GRAY);
		}
		dbBkfomRadioButton1.setEnabled(flag);
		dbBkfomRadioButton2.setEnabled(flag);
		dbBkfomRadioButton3.setEnabled(flag);
		if (flag) {
			dbBmodeGroupBox.setForeground(Color.BLACK);
		} else {
			dbBmodeGroupBox.setForeground(Color.GRAY);
		}
		// Disabling the mode radios also blocks the only user path that calls
		// setIncrementalBackupComponentStatusByBMode.
		dbBmodeRadioButton1.setEnabled(flag);
		dbBmodeRadioButton2.setEnabled(flag);
		dbBmodeRadioButton3.setEnabled(flag);
		
		if (flag) {
			dbBkchkGroupBox.setForeground(Color.BLACK);
		} else {
			dbBkchkGroupBox.setForeground(Color.GRAY);
		}
		dbBkchkRadioButton1.setEnabled(flag);
		dbBkchkRadioButton2.setEnabled(flag);
		dbBkchkRadioButton3.setEnabled(flag);
	}
	
	/**
	 * Switches the incremental group and sets the percentage field and suffix directly to flag,
	 * whichever percentage option is selected.
	 */
	void setIncrementalBackupComponentStatus(boolean flag) {
		if (flag) {
			settingIncrementalBackupProcessGroupBox.setForeground(Color.BLACK);
		} else {
			settingIncrementalBackupProcessGroupBox.setForeground(Color.GRAY);
		}
		dbBktimLabel.setEnabled(flag);
		dbBktimConfigDateTimeObject.setComponentEnabled(flag);
		dbBkitvLabel.setEnabled(flag);
		dbBkitvConfigTimeIntervalObject.setEnabled(flag);
		dbBkcmpCheckBox.setEnabled(flag);
		dbBkfulLabel.setEnabled(flag);
		dbBkfulTextField.setEnabled(flag);
		dbBkfrmLabel.setEnabled(flag);
		dbBkfrmTextField.setEnabled(flag);
		dbBkfulRadioButton1.setEnabled(flag);
		dbBkfulRadioButton2.setEnabled(flag);
		// Runs for both true and false, so the field never stays empty after this call.
		if (dbBkfulTextField.getValue() == null) {
			dbBkfulTextField.setValue(50);
		}
		jLabel30.setEnabled(flag);
	}
	
	/**
	 * The text field gets setEditable, not setEnabled. It stays disabled from jbInit, so the edit
	 * button is the working control here.
	 */
	void setbkDirStatus(boolean flag) {
		bkdirPanel.setEnabled(flag);
		dbBkdirLabel.setEnabled(flag);
		dbBkdirTextField.setEditable(flag);
		bkMoreButton.setEnabled(flag);
	}
	/**
	 * 在备份选项里,首先要启动备份操作
	 * @param e
	 */
	public void dbBksvrCheckBox_actionPerformed(ActionEvent e) {
		// Both mode branches enable the incremental group first. With mode option 1,
		// ByBMode(false) then greys it again and turns the percentage field off.
		if (dbBksvrCheckBox.isSelected()) {//为true
			setbkDirStatus(true);//Directory of Backup File,Backup Files Storage,set status to true
			setFullBackupComponentStatus(true);
			dbBkzipCheckBox.setEnabled(true);//Enable compress backup files 
			dbBkrtsCheckBox.setEnabled(true);//Enable backup read only tablespace
			dbBkspmCheckBox.setEnabled(true);//Enable backup stored procedures
			bkchkLabel.setEnabled(true);//Enable backup check db
			if (!dbBmodeRadioButton1.isSelected()) {
				setIncrementalBackupComponentStatus(true);//增量备份设置成可用 Full Percentage when to start Incremental Backups
			}else{
				setIncrementalBackupComponentStatus(true);//增量备份设置成可用
				setIncrementalBackupComponentStatusByBMode(false);//设置成灰色的状态
			}
		} else {//不选中
			// Turning the server off greys every group; the backup-mode selection itself is kept.
			setbkDirStatus(false);//备份文件的目录,设为false
			setFullBackupComponentStatus(false);
			setIncrementalBackupComponentStatus(false);
			dbBkzipCheckBox.setEnabled(false);// Enable compress backup files 
			dbBkrtsCheckBox.setEnabled(false);// Enable backup read only tablespace
			dbBkspmCheckBox.setEnabled(false);// Enable backup stored procedures
			bkchkLabel.setEnabled(false);// Enable backup check db
		}
	}
	/**
	 *     Backup When Any Journal File Full <->Full Percentage when to start Incremental Backup
	 * @param e
	 */
	public void dbBkfulRadioButton1_actionPerformed(ActionEvent e) {
		// Field enabled exactly when the first option is not selected. Example: the user picks the
		// second option, so this branch runs the else path, enables the field and fills 50 if it
		// is empty.
		if (dbBkfulRadioButton1.isSelected()) {//Backup When Any Journal File Full
			dbBkfulTextField.setEnabled(false);
			jLabel30.setEnabled(false);
		} else {//Full Percentage when to start Incremental Backups
			dbBkfulTextField.setEnabled(true);
			if (dbBkfulTextField.getValue() == null) {
				dbBkfulTextField.setValue(50);
			}
			jLabel30.setEnabled(true);
		}
	}
	
	/**
	 * The two options share one ButtonGroup, so selecting either one changes the other; reusing
	 * one rule covers both.
	 */
	public void dbBkfulRadioButton2_actionPerformed(ActionEvent e) {
		dbBkfulRadioButton1_actionPerformed(e);
	}
	
	/**
	 * Only acts with the server on. Option 1 greys the incremental group, and any other state
	 * re-enables it through ByBMode.
	 */
	public void dbBmodeRadioButton1_actionPerformed(ActionEvent e) {
		if (dbBksvrCheckBox.isSelected()) {//已选中启动备份
			if (dbBmodeRadioButton1.isSelected()) {//无备份	
				setIncrementalBackupComponentStatusByBMode(false);//设置成灰色的状态
			}
			else {
				setIncrementalBackupComponentStatusByBMode(true);
			}
		}		
	}
	
	/**
	 * Options 2 and 3 only enable. Leaving option 1 for either of them fires their handler, which
	 * restores the incremental group.
	 */
	public void dbBmodeRadioButton2_actionPerformed(ActionEvent e) {
		if (dbBksvrCheckBox.isSelected()) {
			if (dbBmodeRadioButton2.isSelected()) {
				setIncrementalBackupComponentStatusByBMode(true);
			}
		}
		
	}
	public void dbBmodeRadioButton3_actionPerformed(ActionEvent e) {
		if (dbBksvrCheckBox.isSelected()) {
			if (dbBmodeRadioButton3.isSelected()) {
				setIncrementalBackupComponentStatusByBMode(true);
			}
		}
	}
	
	/**
	 * The parent is MainDlg.maindlg when Preferences.behavior is "create" or "start", and
	 * MainFrame.frame otherwise, but centering is always relative to MainFrame.frame.
	 */
	public void bkMoreButton_actionPerformed(ActionEvent e) {
		BkDirDlg dlg = null;
		if(Preferences.behavior.equals("create") || Preferences.behavior.equals("start"))//Parent选择MainDlg
			dlg = new BkDirDlg(MainDlg.maindlg, dbBkdir_string_array, 0);
		else
			dlg = new BkDirDlg(MainFrame.frame, dbBkdir_string_array, 0);
		GuiUt.setCenterLocation(MainFrame.frame, dlg);
		dlg.setVisible(true);
		// result is read right after setVisible returns, so this depends on the dialog blocking
		// until closed. On cancel, the field and array stay unchanged and the dialog is disposed
		// either way.
		if (dlg.result) {
			dbBkdirTextField.setText(dlg.getBackUpPath());
			dbBkdirTextField.setCaretPosition(0);
			String[] sa = dlg.getContent4SA();
			dbBkdir_string_array = new String_array(sa);
		}
		dlg.dispose();
	}
	
	/**
	 * Same flow as bkMoreButton_actionPerformed, for the old full-backup list with the dialog's
	 * third argument set to 1. The caret is not reset here.
	 */
	public void odrMoreButton_actionPerformed(ActionEvent e) {
		BkDirDlg dlg = null;
		if(Preferences.behavior.equals("create") || Preferences.behavior.equals("start"))//Parent选择MainDlg
			dlg = new BkDirDlg(MainDlg.maindlg, dbBkodr_string_array, 1);
		else
			dlg = new BkDirDlg(MainFrame.frame, dbBkodr_string_array, 1);
		GuiUt.setCenterLocation(MainFrame.frame, dlg);
		dlg.setVisible(true);
		if (dlg.result) {
			dbBkodrTextField.setText(dlg.getBackUpPath());
			String[] sa = dlg.getContent4SA();
			dbBkodr_string_array = new String_array(sa);
		}
		dlg.dispose();
	}
	
	public void saveChanges(JdmConfig config) {
	}
	
	/**
	 * Writes only the two directory keys, each only if AllSectionInfo marks it changed. Blank or
	 * whitespace text deletes the key, for example "   " trims to length 0. Otherwise the backup
	 * directory is written from the field text and the old-directory key from the array.
	 */
	public void saveChanges(AllSectionInfo allSectionInfo, JdmConfig config) {
		if ((allSectionInfo.isChanged("db_bkdir"))) {
			String value = dbBkdirTextField.getText();
			if (value == null || value.trim().length() == 0) {
				config.procDelete("db_bkdir", 0);
			} else {
				config.insertPara("DB_BKDIR", value, 4096);
			}
		}
		if ((allSectionInfo.isChanged("db_bkodr"))) {
			String value = dbBkodrTextField.getText();
			if (value == null || value.trim().length() == 0) {
				config.procDelete("db_bkodr", 0);
			} else {
				config.insertPara("db_bkodr", dbBkodr_string_array, 53504);
			}
		}
	}
	
	public boolean isChanged(AllSectionInfo allSectionInfo) {
		boolean isChanged = false;
		if (isChanged)
			System.out.println(getClass().getName() + " has been changed.");
		return isChanged;
	}
	
	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
	}
	
	@SuppressWarnings("unchecked")
	public void addComponents(Vector ht) {
	}
	
	/**
	 * Binds each key to its control, a default string and a short type code. Radio groups use a
	 * table from stored value "0", "1" or "2" to the button, so db_bmode "0" selects option 1,
	 * which the handlers treat as the mode that greys the incremental group.
	 */
	public void setSectionInfo(AllSectionInfo allSectionInfo) {
		allSectionInfo.add("db_bkcmp", dbBkcmpCheckBox, "1", (short) 0);
		allSectionInfo.add("db_bksvr", dbBksvrCheckBox, "0", (short) 0);
		allSectionInfo.add("db_bktim", dbBktimConfigDateTimeObject, null, (short) 2);
		allSectionInfo.add("db_fbktm", dbFbktmConfigDateTimeObject, null, (short) 2);
		allSectionInfo.add("db_bkdir", dbBkdirTextField, null, (short) 13);
		allSectionInfo.add("db_bkodr", dbBkodrTextField, null, (short) 13);
		allSectionInfo.add("db_bkfrm", dbBkfrmTextField, "%2F%4N%4B.jnl", (short) 10);
		allSectionInfo.add("db_bkitv", dbBkitvConfigTimeIntervalObject, " -  :  :  ", (short) 4);
		allSectionInfo.add("db_fbktv", dbFbktvConfigTimeIntervalObject, " -  :  :  ", (short) 4);
		allSectionInfo.add("db_dbktv", diffBkIntervalObject, " -  :  :  ", (short) 4);
		allSectionInfo.add("db_dbkmx", diffMaxField, "10", (short) 7);		
		@SuppressWarnings("unchecked")
		Hashtable ht = new Hashtable();
		ht.put("0", dbBmodeRadioButton1);
		ht.put("1", dbBmodeRadioButton2);
		ht.put("2", dbBmodeRadioButton3);
		allSectionInfo.add("db_bmode", ht, "0", (short) 6);
		// Two radios plus the field are bound as one item; the default "90" lies inside the "50 -
		// 100" label's range.
		allSectionInfo.add("db_bkful", new Object[] { dbBkfulRadioButton1, dbBkfulRadioButton2, dbBkfulTextField }, "90",
				(short) 12);
		ht = new Hashtable();
		ht.put("0", dbBkfomRadioButton1);
		ht.put("1", dbBkfomRadioButton2);
		ht.put("2", dbBkfomRadioButton3);
		allSectionInfo.add("db_bkfom", ht, "0", (short) 6);
		allSectionInfo.add("db_bkzip", dbBkzipCheckBox, "0", (short) 0);
		ht = new Hashtable();
		ht.put("0", dbBkchkRadioButton1);
		ht.put("1", dbBkchkRadioButton2);
		ht.put("2", dbBkchkRadioButton3);
		allSectionInfo.add("db_bkchk", ht, "0", (short) 6);
		allSectionInfo.add("db_bkrts", dbBkrtsCheckBox, "1", (short) 0);
		allSectionInfo.add("db_bkspm", dbBkspmCheckBox, "0", (short) 0);
	}
	
	/**
	 * A null event falls back to LocaleManager's current locale. Every text is then reapplied from
	 * the new bundle.
	 */
	@Override
	public void localeChanged(LocaleChangeEvent e) {
		if (e == null) {
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
		} else {
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
		}
		// Three group boxes get a new titled border, a rounded light-gray line with the title at
		// TitledBorder.LEFT (1) and TOP (2). The other groups use setTitle instead.
		dbBkfomGroupBox.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
				res.getString("Backup_file_objmode"), 1, 2));
		dbBkfomRadioButton2.setText(res.getString("Backup_system_foOnly"));
		dbBkfomRadioButton3.setText(res.getString("Backup_system_anduserfo"));
		dbBkzipCheckBox.setText(res.getString("Enable_compress_backup_files"));
		dbBkrtsCheckBox.setText(res.getString("Enable_backup_read_only_tablespace"));
		dbBkspmCheckBox.setText(res.getString("Enable_backup_stored_procedure"));
		bkchkLabel.setText(res.getString("Backup_Check_DB"));
		settingDiffBackupProcessGroupBox.setTitle(res.getString("Setting_Diff_Backup_Process"));
		diffBkIntervalLabel.setText(res.getString("Diff_Backup_Interval"));
		diffMaxLabel.setText(res.getString("Diff_Max_Number"));
		dbBkdirLabel.setText(res.getString("Directory_of_Backup_Files"));
		dbBkfrmLabel.setText(res.getString("Backup_File_Format"));
		dbBkfulLabel.setText(res.getString("Full_Percentage_to_Start_Incremenatal_Backup"));
		dbBksvrCheckBox.setText(res.getString("Start_Backup_Server"));
		dbBkcmpCheckBox.setText(res.getString("Enable_Compact_Backup"));
		dbBmodeRadioButton1.setText(res.getString("None_Backup"));
		dbBmodeRadioButton2.setText(res.getString("Backup_Data_Only"));
		dbBmodeRadioButton3.setText(res.getString("Backup_Data_and_BLOB"));
		dbBkodrLabel.setText(res.getString("Directory_of_Old_Version_Full_Backup"));
		dbBkitvLabel.setText(res.getString("Time_Interval_to_Start_Incremenatl_Backup"));
		dbFbktvLabel.setText(res.getString("Full_Backup_Demon_Interval"));
		dbFbktmLabel.setText(res.getString("Begin_Time_of_Full_Backup"));
		dbBktimLabel.setText(res.getString("Begin_Time_of_Incremental_Backup"));
		settingIncrementalBackupProcessGroupBox.setTitle(res.getString("Setting_Incremental_Backup_Process"));
		settingFullBackupProcessGroupBox.setTitle(res.getString("Setting_Full_Backup_Process"));
		dbBmodeGroupBox.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
				res.getString("Backup_Mode"), 1, 2));
		jLabel28.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
		dbBkfulRadioButton1.setText(res.getString("Backup_when_any_Journal_File_Full"));
		// The suffix is rebuilt with the same "% " prefix as in jbInit.
		jLabel30.setText("% " + res.getString("full_pp"));
		dbBkfomRadioButton1.setText(res.getString("No_backup_fo"));
		// The edit buttons' text is reset to the localized "Edit", but the icons set in jbInit are
		// not touched.
		bkMoreButton.setText(res.getString("Edit"));
		odrMoreButton.setText(res.getString("Edit"));
		dbBkchkGroupBox.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
				res.getString("Backup_Check_DB"), 1, 2));
		dbBkchkRadioButton1.setText(res.getString("Do_not_check_db"));
		dbBkchkRadioButton2.setText(res.getString("Check_db_and_stop_backup_if_failed"));
		dbBkchkRadioButton3.setText(res.getString("Check_db_and_backup_bad_db_if_failed"));
	}
}
