/*
 * Builds the panel for the schedule daemon settings: a start check box, a task count, a log level
 * combo box and a log directory, each bound to a db_ configuration key by setSectionInfo. A
 * constructor flag decides whether the server-side header is shown and whether the log directory
 * row is hidden. The start check box drives the rest: its action handler passes the box's state to
 * setEnabled, and initComponents passes the stored db_schsv value. setEnabled switches the other
 * controls but leaves the check box usable. The shared bundle res feeds both the labels and the
 * Option items of the combo box, and localeChanged replaces it before refreshing them.
 */
package NorviRix.AllSectionInfo.scheduledaemon;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigFilePathField;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaPanel;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 该类代表在 DM Configuration Maker 中用来设置调度守护进程参数的界面.
 */
public class ScheduleDaemonPanel extends DbaPanel implements LocaleChangeListener {
    /**
     * 项目的资源集合
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	    "configproperties.NorviRixRes", LocaleManager.getLocale());

    /** 决定面板是从run_time_setting 进入还是从全局配置进入 */
    private boolean fromRunTimeSetting;

    private JLabel header = null;
    /**
     * res is read here during field initialization, which runs in textual order, so res must stay
     * declared above these fields or these lookups would run before res is set.
     */
    private JCheckBox schsvCheckBox = new JCheckBox(res
	    .getString("Start_Schedule_Daemon_Server")); //$NON-NLS-1$
    private JLabel tsknoLabel = new JLabel(res.getString("Number_of_Tasks")); //$NON-NLS-1$
    private IntegerRangeField tsknoTextField = new IntegerRangeField(50, 1);

    /**
     * Combo box entry that stores a resource key and displays its localized text through toString.
     * As an inner class it reads the enclosing panel's res at each call, so localeChanged picks up
     * whichever bundle the panel holds at that moment.
     */
    public class Option {
	String id = null;
	String msg = null;

	Option(String id) {
	    this.id = id;
	    msg = res.getString(id);
	}

	public String toString() {
	    return msg;
	}

	public void localeChanged() {
	    msg = res.getString(id);
	}
    }

    private JLabel schlglevLabel = new JLabel(res
	    .getString("Schedule_Daemon_Log_Level")); //$NON-NLS-1$
    /**
     * The five Option entries are created during field initialization, after res is set.
     * comboBoxLocaleChanged expects this combo box to hold nothing but Option objects.
     */
    private SteppedComboBox schlglevComboBox = new SteppedComboBox(new Option[] {
	    new Option("schlglev_option_0"), //$NON-NLS-1$
	    new Option("schlglev_option_1"), //$NON-NLS-1$
	    new Option("schlglev_option_2"), //$NON-NLS-1$
	    new Option("schlglev_option_3"), //$NON-NLS-1$
	    new Option("schlglev_option_4") //$NON-NLS-1$
    });
    private JLabel schlgdirLabel = new JLabel(res.getString("Schedule_Daemon_Log_Dir")); //$NON-NLS-1$
    private ConfigFilePathField schlgdirTextField = new ConfigFilePathField(true);
    /**
     * The same four keys that setSectionInfo binds; initComponents resets only these.
     */
    private final static ArrayList<String> KEYS = new ArrayList<String>();
    static {
	KEYS.add("db_schsv");
	KEYS.add("db_tskno");
	KEYS.add("db_schlglev");
	KEYS.add("db_schlgdir");
    }

    public ScheduleDaemonPanel(HelpResourceBundle helpres, String helpid) {
	// Uses the global-configuration mode, in which the header is shown and the log directory row
	// stays visible.
	this(helpres, helpid, false);
    }

    /**
     * 创建一个新的 ScheduleDaemonPanel 实例.
     * 
     * @param helpres
     *            帮助文件资源的 HelpResourceBundle 对象
     * @param helpid
     *            在界面上按下帮助按钮时应显示的帮助文件的 ID
     */
    public ScheduleDaemonPanel(HelpResourceBundle helpres, String helpid,
	    boolean fromRunTimeSetting) {
	super(helpres, helpid);
	// The flag must be stored before jbInit runs, because jbInit reads it to decide on the header
	// and the log directory row.
	this.fromRunTimeSetting = fromRunTimeSetting;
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
	this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0,
		true, false));
	// The header exists only in global mode; otherwise it stays null, which localeChanged checks
	// for.
	if (!fromRunTimeSetting) {
	    header = new JLabel(res
		    .getString("*_All_the_following_setting_are_applied_on_server_end")); //$NON-NLS-1$	    
	    header.setFont(Preferences.bigFont);
	    add(header);
	}
	schsvCheckBox.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		schsvCheckBoxActionPerformed(e);
	    }
	});
	schlgdirTextField.setPreferredSize(new Dimension(200, 28));

	// Four rows of two columns. The empty JLabel pads the cell beside the check box, and the task
	// field sits in a left-aligned FlowLayout panel so the grid does not stretch it.
	JPanel panel4 = new JPanel(new GridLayout(4, 2, 5, 5));
	panel4.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
	panel4.add(schsvCheckBox);
	panel4.add(new JLabel());
	panel4.add(tsknoLabel);
	JPanel panel40 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	panel40.add(tsknoTextField);
	panel4.add(panel40);

	panel4.add(schlglevLabel);
	panel4.add(schlglevComboBox);
	panel4.add(schlgdirLabel);
	panel4.add(schlgdirTextField);

	add(panel4);

	// In run-time mode the log directory label and field are hidden, and the field is also
	// disabled.
	if (fromRunTimeSetting) {
	    schlgdirTextField.setEnabled(false);
	    schlgdirLabel.setVisible(false);
	    schlgdirTextField.setVisible(false);
	}

	this.setName("ScheduleDaemonPanel"); //$NON-NLS-1$
	schsvCheckBox.setName("SchsvCheckBox"); //$NON-NLS-1$
	tsknoTextField.setName("TsknoTextField"); //$NON-NLS-1$
	schlglevComboBox.setName("SchlglevComboBox"); //$NON-NLS-1$
	schlgdirTextField.setName("SchlgdirTextField"); //$NON-NLS-1$

    }

    public void setEnabled(boolean flag) {
    	// Switches every control except schsvCheckBox, so a disabled panel can still be turned
    	// back on by ticking the check box. setAllEnabled below also switches the check box.
    	super.setEnabled(flag);
    	tsknoLabel.setEnabled(flag);
	tsknoTextField.setEnabled(flag);
	schlglevLabel.setEnabled(flag);
	schlglevComboBox.setEnabled(flag);
	schlgdirLabel.setEnabled(flag);
	schlgdirTextField.setEnabled(flag);
    }
    
    
    public void setAllEnabled(boolean flag) {
    	super.setEnabled(flag);
    	schsvCheckBox.setEnabled(flag);
    	tsknoLabel.setEnabled(flag);
    	tsknoTextField.setEnabled(flag);
    	schlglevLabel.setEnabled(flag);
    	schlglevComboBox.setEnabled(flag);
    	schlgdirLabel.setEnabled(flag);
    	schlgdirTextField.setEnabled(flag);
    }
    

    /**
     * 根据配置文件信息初始化界面组件.
     */
    public void initComponents(AllSectionInfo allSectionInfo) {
	ConfigItem item = null;
	for (String key : KEYS) {
	   item = allSectionInfo.getItem(key);
	   item.initDefaultValue();	
	}
	// After the defaults are loaded, the stored db_schsv value decides whether the dependent
	// controls start enabled, which matches what the check box handler does on a click.
	boolean b = allSectionInfo.booleanValue("db_schsv");
	this.setEnabled(b);
    }

    /**
     * 该面板保存的 组件-配置文件项的键值 对
     */
    public void addComponents(Vector ht) {
	// Appends three ConfigItem entries to the given Vector using keys without the db_ prefix; the
	// log directory field is not among them.
	ht.add(new ConfigItem("schsv", schsvCheckBox, "0", 
		(short) 0));
	ht.add(new ConfigItem("tskno", tsknoTextField, "30", 
		(short) 7));
	ht.add(new ConfigItem("schlglev", schlglevComboBox, "1", 
		(short) 1));
    }
    
    public void setSectionInfo(AllSectionInfo allSectionInfo) {

		// The check box, integer field and path field get the same codes, 0, 7 and 3, that
		// ReplicationPanel gives those widget types; the combo box gets 1.
		allSectionInfo.add("db_schsv", schsvCheckBox, "0", 
				(short) 0);
		allSectionInfo.add("db_tskno", tsknoTextField, "30", 
				(short) 7);
		
        allSectionInfo.add("db_schlglev", schlglevComboBox, "1", 
        		(short) 1);
        allSectionInfo.add("db_schlgdir", schlgdirTextField, "", 
        		(short) 3);
		
    }
    


    /**
	 * 当用户按下“启动调度守护进程服务器”复选框时执行的动作.
	 */
    public void schsvCheckBoxActionPerformed(ActionEvent e) {

	// Mirrors the check box selection onto setEnabled, so unticking it greys out the task, log
	// level and log directory controls.
	if (schsvCheckBox.isSelected()) {
	    this.setEnabled(true);
	} else {
	    this.setEnabled(false);
	}
    }

    /**
     * @see zenvedex.locale.LocaleChangeListener#localeChanged(zenvedex.locale.LocaleChangeEvent)
     */
    public void localeChanged(LocaleChangeEvent e) {
	// A null event falls back to the locale LocaleManager currently holds; otherwise the event's
	// locale selects the bundle.
	if (e == null)
	    res = DBAResourceBundle.getDBAResourceBundle(
		    "configproperties.NorviRixRes", LocaleManager.getLocale());
	else
	    res = DBAResourceBundle.getDBAResourceBundle(
		    "configproperties.NorviRixRes", e.getLocale());
	schsvCheckBox.setText(res.getString("Start_Schedule_Daemon_Server")); //$NON-NLS-1$
	tsknoLabel.setText(res.getString("Number_of_Tasks"));
	schlglevLabel.setText(res.getString("Schedule_Daemon_Log_Level")); //$NON-NLS-1$
	// Runs after res has been replaced, so each Option reloads its text from the new bundle.
	comboBoxLocaleChanged(schlglevComboBox);
	schlgdirLabel.setText(res.getString("Schedule_Daemon_Log_Dir")); //$NON-NLS-1$
	if (header != null) {
	    header.setText(res
		    .getString("*_All_the_following_setting_are_applied_on_server_end")); //$NON-NLS-1$    
	}
    }

    /**
     * 用于实现语言更换.
     */
    private void comboBoxLocaleChanged(JComboBox comboBox) {
	// Every item is cast to Option, so this suits only combo boxes built from Option entries, such
	// as schlglevComboBox.
	int size = comboBox.getItemCount();
	for (int i = 0; i < size; ++i) {
	    comboBox.getItemAt(i);
	    ((Option) comboBox.getItemAt(i)).localeChanged();
	}
    }
}
