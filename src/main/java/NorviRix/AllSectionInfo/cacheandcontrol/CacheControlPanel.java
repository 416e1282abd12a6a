/*
 * A settings page for database server options. Its controls cover journal and data buffers, the
 * system control area, maximum connections, catalog cache turbo, IVF memory, lock escalation
 * thresholds, the SQL command monitor mode and the lock mode. The constructor builds the layout
 * and localized texts through jbInit. setSectionInfo registers each control under a configuration
 * key with AllSectionInfo, and initComponents later asks AllSectionInfo to restore the default
 * value of every key in KEYS. localeChanged reloads the resource bundle and re-applies every
 * visible text, so it must stay in step with the texts set in jbInit.
 */
package NorviRix.AllSectionInfo.cacheandcontrol;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.GridLayout2;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CacheControlPanel extends DbaPanel implements LocaleChangeListener{
    private static final long serialVersionUID = -4998118571208929084L;
    /**
     * Declared above the labels that call res.getString in their initializers; field initializers
     * run in textual order, so moving this below them would leave res null when those labels are
     * built.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    /**
     * Lists the same ten keys that setSectionInfo registers. initComponents walks this list, so a
     * key added in setSectionInfo but not here never gets its default restored.
     */
    private static final ArrayList <String> KEYS = new ArrayList<String>();
    private JLabel jLabel23 = new JLabel();
    private PanelWithTitle cacheGroupBox = new PanelWithTitle();
    private JPanel cacheGroupPanel = new JPanel();
    private JLabel dbNtranLabel = new JLabel(res.getString("Number_of_Maximum_Connections"));
    private IntegerRangeField dbNtranTextField = new IntegerRangeField(4800, 2);
    private PanelWithTitle engineControlGroupBox = new PanelWithTitle();
    private PanelWithTitle dbSqlstGroupBox = new PanelWithTitle();
    private JRadioButton dbSqlstRadioButton1 = new JRadioButton();
    private JRadioButton dbSqlstRadioButton2 = new JRadioButton();
    private JRadioButton dbSqlstRadioButton3 = new JRadioButton();
    private PanelWithTitle dbForuxGroupBox = new PanelWithTitle();
    private JRadioButton dbForuxRadioButton1 = new JRadioButton();
    private JRadioButton dbForuxRadioButton2 = new JRadioButton();
    private JLabel dbLetptLabel = new JLabel();
    private IntegerRangeField dbLetptTextField = new IntegerRangeField(
        32767, 3);
    private JLabel dbLetrpLabel = new JLabel();
    private IntegerRangeField dbLetrpTextField = new IntegerRangeField(
        32767, 0, new int[] {1, 2});
    private JLabel dbNbufsLabel = new JLabel(res.getString("Numbers_of_Data_Buffer_(pages)"));
    private JLabel dbIfmemLabel = new JLabel(res.getString("IVF_memory_resource"));
    private JLabel dbNjnlbLabel = new JLabel(res
        .getString("Numbers_of_Journal_Buffer_(pages)"));
    private IntegerRangeField dbNjnlbTextField = new IntegerRangeField(true, Integer.MAX_VALUE, 16, null, 0);
    private JCheckBox dbTurboCheckBox = new JCheckBox();
    private JLabel dbScaszLabel = new JLabel(res
        .getString("Size_of_System_Control_Area_(pages)"));
    private IntegerRangeField dbScaszTextField = new IntegerRangeField(true, Integer.MAX_VALUE, 1, null, 0);
    private JRadioButton dbNbufsRadioButton1 = new JRadioButton();
    private JRadioButton dbNbufsRadioButton2 = new JRadioButton();
    private IntegerRangeField dbNbufsTextField = new IntegerRangeField(true, Integer.MAX_VALUE, 15, null, 0);
    private JRadioButton dbIfmemRadioButton1 = new JRadioButton();
    private JRadioButton dbIfmemRadioButton2 = new JRadioButton();
    private IntegerRangeField dbIfmemTextField = new IntegerRangeField(Integer.MAX_VALUE, 64);

    static {
        KEYS.add("db_turbo");
        KEYS.add("db_sqlst");
        KEYS.add("db_forux");
        KEYS.add("db_scasz");
        KEYS.add("db_maxco");
        KEYS.add("db_njnlb");
        KEYS.add("db_nbufs");
        KEYS.add("db_letpt");
        KEYS.add("db_letrp");
        KEYS.add("db_ifmem");
    }

    /**
     * A failure inside jbInit is only printed, so construction still completes, possibly with a
     * partly built layout.
     */
    public CacheControlPanel(HelpResourceBundle helpres, String helpid) {
        super(helpres, helpid);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole panel once: button groups, texts, the cache grid and the engine control
     * box. The texts set here are repeated in localeChanged, so a new label needs an entry in both
     * places.
     */
    private void jbInit() throws Exception {
        // The groups are locals but are not lost: Swing's ButtonGroup.add links each button's
        // model to its group, which keeps the buttons in each group mutually exclusive after this
        // method returns.
        ButtonGroup foruxGroup = new ButtonGroup();
        ButtonGroup sqlstGroup = new ButtonGroup();
        ButtonGroup nbufsGroup = new ButtonGroup();
        ButtonGroup ifmemGroup = new ButtonGroup();
        sqlstGroup.add(dbSqlstRadioButton1);
        sqlstGroup.add(dbSqlstRadioButton2);
        sqlstGroup.add(dbSqlstRadioButton3);
        foruxGroup.add(dbForuxRadioButton1);
        foruxGroup.add(dbForuxRadioButton2);
        nbufsGroup.add(dbNbufsRadioButton1);
        nbufsGroup.add(dbNbufsRadioButton2);
        ifmemGroup.add(dbIfmemRadioButton1);
        ifmemGroup.add(dbIfmemRadioButton2);
        JPanel jPanel30 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel31 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        setLayout(new VerticalFlowLayout(0, 0, 0, true,
                false));
        dbLetptLabel.setText(res.getString("Threshold_of_lock_Escalation_from_Page_to_Table"));
        dbLetrpLabel.setText(res.getString("Threshold_of_lock_Escalation_from_Row_to_Page"));
        dbTurboCheckBox.setText(res.getString("Catalog_Cache_Turbo_Mode"));
        dbTurboCheckBox.setFocusPainted(false);
        dbNbufsRadioButton1.setText(res.getString("Configure_the_buffer"));
        dbNbufsRadioButton2.setText(res.getString("Max_by_system"));
        dbIfmemRadioButton1.setText(res.getString("Configure_the_buffer"));
        dbIfmemRadioButton2.setText(res.getString("IVF_Max_by_system"));
        jLabel23.setFont(Preferences.bigFont);
        jLabel23.setText(res
                         .getString("*_All_the_following_setting_are_applied_on_server_end"));
        engineControlGroupBox.setLabel(res
                                       .getString("Engine_Control"));
        jPanel30.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        jPanel31.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        dbSqlstGroupBox.setLabel(res.getString("Display_Mode_of_SQL_Command_Monitor"));
        dbSqlstGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        dbSqlstRadioButton1.setPreferredSize(new Dimension(512, 21));
        dbSqlstRadioButton1.setText(res.getString("Disable"));
        dbSqlstRadioButton2.setPreferredSize(new Dimension(512, 21));
        dbSqlstRadioButton2.setText(res.getString("Show_SQL_command_and_rough_time"));
        dbSqlstRadioButton3.setPreferredSize(new Dimension(512, 21));
        dbSqlstRadioButton3.setText(res.getString("Show_SQL_command_and_exact_time"));
        dbForuxGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));

        dbForuxGroupBox.setLabel(res.getString("Lock_Mode_of"));
        dbForuxRadioButton1.setPreferredSize(new Dimension(502, 21));
        dbForuxRadioButton1.setText(res.getString("take_X_locks"));
        dbForuxRadioButton2.setPreferredSize(new Dimension(512, 21));
        dbForuxRadioButton2.setText(res.getString("take_S_locks"));
        cacheGroupBox.setTitle(res.getString("Cache_and_Shared_Memory_Control"));
        // Replaces the JPanel created by the field initializer. From here on the field refers to
        // this grid panel, which is the one localeChanged re-borders.
        cacheGroupPanel = new JPanel(new GridLayout2(-1,3,5,5));
        // The side padding depends on the language choice read here; localeChanged repeats the
        // same test so the border follows a later language switch.
        if(LocaleManager.getLanguageChoice()==1){
        	cacheGroupPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        }else{
        	cacheGroupPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        // Components go in by threes, padded with empty JLabels. For example, the data buffer rows
        // are label, first radio button, filler, then filler, second radio button, text field,
        // which puts the text field beside the second choice. Adding or removing a control means
        // adjusting the fillers so that later triples stay intact.
        cacheGroupPanel.add(dbNjnlbLabel);
        cacheGroupPanel.add(dbNjnlbTextField);
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(dbNbufsLabel);
        cacheGroupPanel.add(dbNbufsRadioButton1);
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(dbNbufsRadioButton2);
        cacheGroupPanel.add(dbNbufsTextField);
        cacheGroupPanel.add(dbScaszLabel);
        cacheGroupPanel.add(dbScaszTextField);
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(dbNtranLabel);
        cacheGroupPanel.add(dbNtranTextField);
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(dbTurboCheckBox);
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(dbIfmemLabel);
        cacheGroupPanel.add(dbIfmemRadioButton1);
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(new JLabel());
        cacheGroupPanel.add(dbIfmemRadioButton2);
        cacheGroupPanel.add(dbIfmemTextField);
        cacheGroupBox.add(cacheGroupPanel);
        // The panel shows the server-side note first, then the cache box, then the engine control
        // box, in the order of these add calls.
        add(jLabel23);
        add(cacheGroupBox);
        dbNbufsRadioButton1.setFocusPainted(false);
        dbNbufsRadioButton2.setFocusPainted(false);
        dbIfmemRadioButton1.setFocusPainted(false);
        dbIfmemRadioButton2.setFocusPainted(false);
        jPanel30.add(dbLetptLabel);
        jPanel30.add(dbLetptTextField);
        jPanel31.add(dbLetrpLabel);
        jPanel31.add(dbLetrpTextField);
        dbSqlstGroupBox.add(dbSqlstRadioButton1);
        dbSqlstGroupBox.add(dbSqlstRadioButton2);
        dbSqlstGroupBox.add(dbSqlstRadioButton3);
        dbForuxGroupBox.add(dbForuxRadioButton1);
        dbForuxGroupBox.add(dbForuxRadioButton2);
        engineControlGroupBox.add(jPanel30);
        engineControlGroupBox.add(jPanel31);
        // A one-row, two-column java.awt.GridLayout, so the SQL monitor group and the lock mode
        // group share the row in equal-width cells.
        JPanel panel32 = new JPanel(new GridLayout(1, 2));
        panel32.add(dbSqlstGroupBox);
        panel32.add(dbForuxGroupBox);
        engineControlGroupBox.add(panel32);
        add(engineControlGroupBox);
        this.setName("CacheControlPanel");
        // These component names are separate strings from the field names, so code that finds
        // components by getName must use these exact spellings.
        dbNjnlbTextField.setName("NjnlbTextField");
        dbNbufsRadioButton1.setName("NbufsRadioButton1");
        dbNbufsRadioButton2.setName("NbufsRadioButton2");
        dbNbufsTextField.setName("NbufsTextField");
        dbScaszTextField.setName("ScaszTextField");
        dbNtranTextField.setName("NtranTextField");
        dbTurboCheckBox.setName("TurboCheckBox");
        dbIfmemRadioButton1.setName("IVFRdaioButton1");
        dbIfmemRadioButton2.setName("IVFRdaioButton2");
        dbIfmemTextField.setName("IVFTextField");
        dbLetptTextField.setName("LetptTextField");
        dbLetrpTextField.setName("LetrpTextField");
        dbSqlstRadioButton1.setName("SqlstRadioButton1");
        dbSqlstRadioButton2.setName("SqlstRadioButton2");
        dbSqlstRadioButton3.setName("SqlstRadioButton3");
        dbForuxRadioButton1.setName("ForUXRadioButton1");
        dbForuxRadioButton2.setName("ForUXRadioButton2");
    }

    /**
     * Looks up each key in KEYS and resets its item to its default. It calls initDefaultValue on
     * every result without a null check, so an item must exist for each key. In this class those
     * items are the ones registered by setSectionInfo.
     */
    public void initComponents(AllSectionInfo allSectionInfo) {
        ConfigItem item = null;
        for(String key : KEYS){
            item = allSectionInfo.getItem(key);
            item.initDefaultValue();
        }
    }

    public void saveChanges(JdmConfig jdmConfig) {
    }

    public boolean isChanged(AllSectionInfo allSectionInfo) {
    	boolean isChanged = false;
    	if (isChanged){
    		System.out.println(this.getClass().getName() + " has been changed.");
    	}
        return isChanged;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void addComponents(Vector ht) {
    }

	/**
	 * Binds each configuration key to its controls, passing a default string and a short code to
	 * AllSectionInfo. Single controls are passed directly. Radio choices go as a Hashtable from
	 * stored value to button, and a buffer option with a radio pair and a text field goes as an
	 * Object array.
	 */
	public void setSectionInfo(AllSectionInfo allSectionInfo) {
		// The catalog cache turbo option is a single checkbox, registered with default "0".
		allSectionInfo.add("db_turbo", dbTurboCheckBox, "0", (short) 0);
		Hashtable ht = new Hashtable();
		// The values map to buttons in screen order: "0" is Disable, "1" is rough time, "2" is
		// exact time. The default "1" therefore names the rough time button.
		ht.put("0", dbSqlstRadioButton1);
		ht.put("1", dbSqlstRadioButton2);
		ht.put("2", dbSqlstRadioButton3);
		allSectionInfo.add("db_sqlst", ht, "1", (short) 6);

    	ht = new Hashtable();
		// The mapping here runs against screen order: "1" names the first button (X locks) and "0"
		// the second (S locks). The default "0" thus names the S locks button, so swapping these
		// entries changes what each stored value means.
		ht.put("1", dbForuxRadioButton1);
		ht.put("0", dbForuxRadioButton2);
		allSectionInfo.add("db_forux", ht, "0", (short) 6);

		allSectionInfo.add("db_scasz", dbScaszTextField,
				"200",
				(short) 7);

		allSectionInfo.add("db_maxco", dbNtranTextField,
				"240",
				(short) 7);

		allSectionInfo.add("db_njnlb", dbNjnlbTextField,
				"64",
				(short) 7);

		// Passes the two radio buttons and the text field together with a null default, unlike the
		// single-field keys above, which each carry a default string.
		allSectionInfo.add("db_nbufs", new Object[] {dbNbufsRadioButton1, dbNbufsRadioButton2, dbNbufsTextField},
				null, (short) 12);

		allSectionInfo.add("db_letpt", dbLetptTextField,
				"60",
				(short) 7);

		allSectionInfo.add("db_letrp", dbLetrpTextField,
				"30",
				(short) 7);

		// Same shape as the data buffer entry: the IVF radio pair and its text field, with a null
		// default.
		allSectionInfo.add("db_ifmem", new Object[] {dbIfmemRadioButton1, dbIfmemRadioButton2, dbIfmemTextField},
				null, (short) 12);
	}

	/**
	 * Rebuilds res and re-applies every text set in jbInit, including group box labels, titles and
	 * the note label. Texts are not refreshed any other way, so a label missing from this method
	 * keeps its old language.
	 */
	@Override
	public void localeChanged(LocaleChangeEvent e) {
		// A null event falls back to the locale currently held by LocaleManager; otherwise the
		// event's own locale is used.
		if (e==null)
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
		else
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
		dbNbufsRadioButton1.setText(res.getString("Configure_the_buffer"));
	    dbNbufsRadioButton2.setText(res.getString("Max_by_system"));
	    dbIfmemRadioButton1.setText(res.getString("Configure_the_buffer"));
	    dbIfmemRadioButton2.setText(res.getString("IVF_Max_by_system"));
	    dbLetptLabel.setText(res.getString("Threshold_of_lock_Escalation_from_Page_to_Table"));
	    dbLetrpLabel.setText(res.getString("Threshold_of_lock_Escalation_from_Row_to_Page"));
	    dbNbufsLabel.setText(res.getString("Numbers_of_Data_Buffer_(pages)"));
	    dbIfmemLabel.setText(res.getString("IVF_memory_resource"));
	    dbNjnlbLabel.setText(res.getString("Numbers_of_Journal_Buffer_(pages)"));
        dbTurboCheckBox.setText(res.getString("Catalog_Cache_Turbo_Mode"));
        dbScaszLabel.setText(res.getString("Size_of_System_Control_Area_(pages)"));
        dbForuxGroupBox.setLabel(res.getString("Lock_Mode_of"));
        dbSqlstGroupBox.setLabel(res.getString("Display_Mode_of_SQL_Command_Monitor"));
        jLabel23.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        dbNtranLabel.setText(res.getString("Number_of_Maximum_Connections"));
        dbSqlstRadioButton1.setText(res.getString("Disable"));
        dbSqlstRadioButton2.setText(res.getString("Show_SQL_command_and_rough_time"));
        dbSqlstRadioButton3.setText(res.getString("Show_SQL_command_and_exact_time"));
        dbForuxRadioButton1.setText(res.getString("take_X_locks"));
        dbForuxRadioButton2.setText(res.getString("take_S_locks"));
        engineControlGroupBox.setLabel(res.getString("Engine_Control"));
        cacheGroupBox.setTitle(res.getString("Cache_and_Shared_Memory_Control"));
        // Recomputes the grid border with the same language test used in jbInit, so the padding
        // matches the language after the switch.
        if(LocaleManager.getLanguageChoice()==1){
        	cacheGroupPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        }else{
        	cacheGroupPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
	}

}
