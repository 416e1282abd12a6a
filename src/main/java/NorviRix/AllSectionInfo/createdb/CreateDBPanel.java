/*
 * Builds a scrolling Swing form for settings applied when a database is created: a code-order file
 * path, BLOB frame size, an identifier-uppercase checkbox, a page-size combo, an encryption
 * checkbox and an eleven-button language-code radio group. setSectionInfo registers each widget
 * with an AllSectionInfo under a config key, with a default string and a short type code.
 * initComponents then walks KEYS and resets each registered item to its default, so it depends on
 * setSectionInfo having run first. localeChanged reloads the resource bundle and reassigns every
 * visible text, while component names stay fixed.
 */
package NorviRix.AllSectionInfo.createdb;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigFilePathField;
import NorviRix.Preferences.Preferences;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class CreateDBPanel extends DbaPanel implements LocaleChangeListener{

	private static final long serialVersionUID = -4998118571208929084L;
	
	/**
	 * Bundle for the locale current at construction. Every label text is read through this field,
	 * and localeChanged replaces it when the language switches.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"configproperties.NorviRixRes", LocaleManager.getLocale());
	
	/**
	 * Static list shared by all instances and filled once by the static block. Each entry must
	 * match a key passed to allSectionInfo.add in setSectionInfo, because initComponents looks
	 * every one of them up.
	 */
	private static final ArrayList<String> KEYS = new ArrayList<String>();
	
	static {
		KEYS.add("db_order");
		KEYS.add("db_bfrsz");
		KEYS.add("db_idcap");
		KEYS.add("db_pgsiz");
		KEYS.add("db_lcode");
		KEYS.add("db_tdemd");
		
	}

    private PanelWithTitle dbLcodeGroupBox = new PanelWithTitle();
    private JRadioButton dbLcodeRadioButton1 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton2 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton3 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton4 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton5 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton6 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton7 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton8 = new JRadioButton();
    private JRadioButton dbLcodeRadioButton9 = new JRadioButton();
	private JRadioButton dbLcodeRadioButton10 = new JRadioButton();
	private JRadioButton dbLcodeRadioButtonUTF8 = new JRadioButton();
    private ConfigFilePathField dbOrderTextField = new ConfigFilePathField(false, "db_order"); 
    private JLabel dbOrderLabel = new JLabel();
    private JCheckBox dbIdcapCheckBox = new JCheckBox();
    private IntegerRangeField dbBfrszTextField = new IntegerRangeField(256, 8);
    private JLabel dbBfrszLabel = new JLabel();
    private PanelWithTitle createDatabaseSettingGroupBox = new PanelWithTitle();  //only can be set on create database
    private JLabel jLabel25 = new JLabel();
    private JLabel jLabel29 = new JLabel();
    private JLabel dbPgsizLabel1 = new JLabel();
    private JLabel dbPgsizLabel2 = new JLabel();
    private JComboBox dbPgsizComboBox = new JComboBox();
    private JCheckBox dbTdemdCheckBox = new JCheckBox();

	
	
	/**
	 * Any exception from jbInit is printed and the constructor still returns normally, leaving
	 * whatever components were built up to that point.
	 */
	public CreateDBPanel(HelpResourceBundle helpres, String helpid) {
		super(helpres, helpid);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//初始化GUI
	private void jbInit() throws Exception {
		// BorderLayout lets the scroll pane added at CENTER fill the whole panel.
		setLayout(new BorderLayout());
		
		dbPgsizLabel1.setText(res.getString("Database_page_size"));
		dbPgsizLabel2.setText(res.getString("page_size_K"));
		
    	jLabel25.setFont(Preferences.bigFont);
		jLabel25.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
    	jLabel29.setFont(Preferences.bigFont);
		jLabel29.setText(res.getString("*_All_the_following_setting_are_applied_on_creating_database"));

		dbLcodeGroupBox.setLabel(res.getString("Language_Code"));
		
		dbLcodeRadioButton1.setFont(Preferences.font);
		dbLcodeRadioButton1.setText(res.getString("Ascii_Compatible"));
		
		dbLcodeRadioButton2.setFont(Preferences.font);
		dbLcodeRadioButton2.setText(res.getString("Big5_Compatible"));
		
		dbLcodeRadioButton3.setFont(Preferences.font);
		dbLcodeRadioButton3.setText(res.getString("JIS_+_half_corner_Compatible"));
		
		dbLcodeRadioButton4.setFont(Preferences.font);
		dbLcodeRadioButton4.setText(res.getString("GB_code_Compatible"));
		
		dbLcodeRadioButton5.setFont(Preferences.font);
		dbLcodeRadioButton5.setText(res.getString("Latin1_code_ISO_8859_1_Compatible"));
		
		dbLcodeRadioButton6.setFont(Preferences.font);
		dbLcodeRadioButton6.setText(res.getString("Latin2_code_ISO_8859_2_Compatible"));
		
		dbLcodeRadioButton7.setFont(Preferences.font);
		dbLcodeRadioButton7.setText(res.getString("Cyrillic_code_ISO_8859_5_Compatible"));
		
		dbLcodeRadioButton8.setFont(Preferences.font);
		dbLcodeRadioButton8.setText(res.getString("Greek_code_ISO_8859_7_Compatible"));
		
		dbLcodeRadioButton9.setFont(Preferences.font);
		dbLcodeRadioButton9.setText(res.getString("EUC_JP"));
		
		dbLcodeRadioButton10.setFont(Preferences.font);
		dbLcodeRadioButton10.setText(res.getString("GB18030"));

		dbLcodeRadioButtonUTF8.setFont(Preferences.font);
		dbLcodeRadioButtonUTF8.setText(res.getString("UTF-8"));
		
		dbOrderLabel.setText(res.getString("File_Name_of_Code_Order"));


		dbIdcapCheckBox.setText(res.getString("Convert_Identifier_to_Uppercase"));
		
		dbBfrszLabel.setText(res.getString("BLOB_Frame_Size_(bytes)"));

		dbTdemdCheckBox.setText(res.getString("Encrypt_database"));
		
		createDatabaseSettingGroupBox.setLabel(res.getString("Create_Database_Setting_(Only_Set_Once)"));
		
		dbOrderTextField.setPreferredSize(new Dimension(200, 28));
		
        // Five rows of label/value cells filled left to right. The empty JLabels take the
        // right-hand cell of each checkbox row so the following pairs stay aligned; the ten cells
        // added here exactly fill the 5x2 grid.
        JPanel jPanel5 = new JPanel(new GridLayout(5, 2));
        jPanel5.add(dbOrderLabel);
        jPanel5.add(dbOrderTextField);
        jPanel5.add(dbBfrszLabel);
        // The left-aligned, zero-gap FlowLayout wrapper keeps the grid cell from stretching the
        // field to the full column width.
        JPanel jpanel50 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        jpanel50.add(dbBfrszTextField);
        jPanel5.add(jpanel50);
        jPanel5.add(dbIdcapCheckBox);
        jPanel5.add(new JLabel());
        jPanel5.add(dbPgsizLabel1);
        // The combo and its unit label share one grid cell, so the unit text sits right after the
        // chosen page size.
        JPanel jpanel51 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        jpanel51.add(dbPgsizComboBox);
        jpanel51.add(dbPgsizLabel2);
        jPanel5.add(jpanel51);
        jPanel5.add(dbTdemdCheckBox);
        jPanel5.add(new JLabel());
        createDatabaseSettingGroupBox.add(jPanel5);
		
        // Cells fill row by row, so the interleaved order puts buttons 1 to 6 in the left column
        // and 7, 8, 9, 10 and UTF-8 in the right column. Eleven buttons leave the last right-hand
        // cell empty.
        JPanel jPanel6 = new JPanel(new GridLayout(6, 2));
        jPanel6.add(dbLcodeRadioButton1);
        jPanel6.add(dbLcodeRadioButton7);
        jPanel6.add(dbLcodeRadioButton2);
        jPanel6.add(dbLcodeRadioButton8);
        jPanel6.add(dbLcodeRadioButton3);
        jPanel6.add(dbLcodeRadioButton9);
        jPanel6.add(dbLcodeRadioButton4);
        jPanel6.add(dbLcodeRadioButton10);
        jPanel6.add(dbLcodeRadioButton5);
        jPanel6.add(dbLcodeRadioButtonUTF8);
        jPanel6.add(dbLcodeRadioButton6);

        dbLcodeGroupBox.add(jPanel6);
        
        // The group makes the eleven buttons mutually exclusive. It is only a local variable, but
        // the buttons' models keep a reference to it. This code selects no button; the initial
        // choice comes from the registered default.
        ButtonGroup lcodeGroup = new ButtonGroup();
        lcodeGroup.add(dbLcodeRadioButton1);
        lcodeGroup.add(dbLcodeRadioButton2);
        lcodeGroup.add(dbLcodeRadioButton3);
        lcodeGroup.add(dbLcodeRadioButton4);
        lcodeGroup.add(dbLcodeRadioButton5);
        lcodeGroup.add(dbLcodeRadioButton6);
        lcodeGroup.add(dbLcodeRadioButton7);
        lcodeGroup.add(dbLcodeRadioButton8);
        lcodeGroup.add(dbLcodeRadioButton9);
        lcodeGroup.add(dbLcodeRadioButton10);
        lcodeGroup.add(dbLcodeRadioButtonUTF8);
        
        // Page sizes are stored as strings. The "8" default given for db_pgsiz in setSectionInfo
        // matches one of these entries exactly.
        Vector v5 = new Vector(4);
		v5.add("4");
		v5.add("8");
		v5.add("16");
		v5.add("32");
		ComboBoxModel cbm5 = new DefaultComboBoxModel(v5);
		dbPgsizComboBox.setModel(cbm5);
        
        // Stacks the heading label, the create-database group and the language group, then hosts
        // them in a scroll pane's viewport so the form can scroll when the window is smaller than
        // its content.
        JPanel panel0  = new PanelWithVerticalLayout("North");
        panel0.add(jLabel29);
        panel0.add(createDatabaseSettingGroupBox);
        panel0.add(dbLcodeGroupBox);
       
        JScrollPane sp = new JScrollPane();
        sp.getViewport().add(panel0, null);
        
		add(sp, BorderLayout.CENTER);
		
		// These names are set once and are not touched by localeChanged, so they stay the same in
		// every language while the visible texts change.
		this.setName("CreateDBPanel");
		
		dbOrderTextField.setName("DBOrderTextField");
		dbIdcapCheckBox.setName("IDCapCheckBox");
		dbTdemdCheckBox.setName("TdemdCheckBox");
		dbBfrszTextField.setName("FrameSizeTextField");
		dbPgsizComboBox.setName("PageSizeComboBox");
        dbLcodeRadioButton1.setName("LCodeRadioButton1");
        dbLcodeRadioButton2.setName("LCodeRadioButton2");
        dbLcodeRadioButton3.setName("LCodeRadioButton3");
        dbLcodeRadioButton4.setName("LCodeRadioButton4");
        dbLcodeRadioButton5.setName("LCodeRadioButton5");
        dbLcodeRadioButton6.setName("LCodeRadioButton6");
        dbLcodeRadioButton7.setName("LCodeRadioButton7");
        dbLcodeRadioButton8.setName("LCodeRadioButton8");
        dbLcodeRadioButton9.setName("LCodeRadioButton9");
        dbLcodeRadioButton10.setName("LCodeRadioButton10");
		dbLcodeRadioButtonUTF8.setName("LCodeRadioButtonUTF8");
	}
	
	/**
	 * 初始化所有组件
	 */
	public void initComponents(AllSectionInfo allSectionInfo) {
		// Each key in KEYS is looked up and its item reset to its default. The lookup result is
		// used without a check, so setSectionInfo must already have registered every key.
		ConfigItem item = null;
		for(String key : KEYS) {
			item = allSectionInfo.getItem(key);
			item.initDefaultValue();
		}
	}
	
	public void saveChanges(JdmConfig config) {	
	}

	public boolean isChanged(AllSectionInfo allSectionInfo) {
		
		boolean isChanged = false;
			
		if(isChanged) {
			System.out.println("dmserver panel has been changed.");
		}
		return isChanged;
	}
	
	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
	}
	
	public void addComponents(Vector ht){
	}



	/**
	 * The third argument is the default value string and the fourth a short type code. For
	 * example, db_bfrsz starts at "32" with code 7, and db_pgsiz starts at "8", which must be one
	 * of the combo entries.
	 */
	public void setSectionInfo(AllSectionInfo allSectionInfo) {
		allSectionInfo.add("db_order", dbOrderTextField, "", (short) 3);
		allSectionInfo.add("db_bfrsz", dbBfrszTextField, "32", (short) 7);
		allSectionInfo.add("db_idcap", dbIdcapCheckBox, "1", (short) 0);
		allSectionInfo.add("db_pgsiz", dbPgsizComboBox, "8", (short) 11);
		allSectionInfo.add("db_tdemd", dbTdemdCheckBox, "0", (short) 0);
		
		// language code value -> radio button
		Hashtable ht = new Hashtable();
		// Keys "0" to "9" map to buttons 1 to 10 in order and "10" maps to the UTF-8 button. So a
		// stored db_lcode of "10" selects UTF-8, and the default "0" selects the first,
		// ASCII-labelled button.
		ht.put("0", this.dbLcodeRadioButton1);
		ht.put("1", this.dbLcodeRadioButton2);
		ht.put("2", this.dbLcodeRadioButton3);
		ht.put("3", this.dbLcodeRadioButton4);
		ht.put("4", this.dbLcodeRadioButton5);
		ht.put("5", this.dbLcodeRadioButton6);
		ht.put("6", this.dbLcodeRadioButton7);
		ht.put("7", this.dbLcodeRadioButton8);
		ht.put("8", this.dbLcodeRadioButton9);
		ht.put("9", this.dbLcodeRadioButton10);
		ht.put("10", this.dbLcodeRadioButtonUTF8);
		// Unlike the other keys, db_lcode is registered with the whole value-to-button table
		// instead of a single widget.
		allSectionInfo.add("db_lcode", ht, "0", (short) 6);
	}
	
	@Override
	public void localeChanged(LocaleChangeEvent e) {
		// A null event falls back to LocaleManager's current locale, so the texts can be refreshed
		// without building an event.
		if(e == null){
			res = DBAResourceBundle.getDBAResourceBundle(
					"configproperties.NorviRixRes", LocaleManager.getLocale());
		}else{
			res = DBAResourceBundle.getDBAResourceBundle(
					"configproperties.NorviRixRes", e.getLocale());
		}
		
		// The same resource keys as in jbInit are reapplied here. Any text added to jbInit also
		// has to be set here, or it stays in the old language after a switch. Fonts are not reset.
		dbOrderLabel.setText(res.getString("File_Name_of_Code_Order"));

		dbIdcapCheckBox.setText(res.getString("Convert_Identifier_to_Uppercase"));

		dbBfrszLabel.setText(res.getString("BLOB_Frame_Size_(bytes)"));
		dbTdemdCheckBox.setText(res.getString("Encrypt_database"));
		createDatabaseSettingGroupBox.setLabel(res.getString("Create_Database_Setting_(Only_Set_Once)"));
		dbLcodeGroupBox.setLabel(res.getString("Language_Code"));
		
		dbPgsizLabel1.setText(res.getString("Database_page_size"));
		dbPgsizLabel2.setText(res.getString("page_size_K"));
		dbLcodeRadioButton1.setText(res.getString("Ascii_Compatible"));
		dbLcodeRadioButton2.setText(res.getString("Big5_Compatible"));
		dbLcodeRadioButton3.setText(res.getString("JIS_+_half_corner_Compatible"));
		dbLcodeRadioButton4.setText(res.getString("GB_code_Compatible"));
		dbLcodeRadioButton5.setText(res.getString("Latin1_code_ISO_8859_1_Compatible"));
		dbLcodeRadioButton6.setText(res.getString("Latin2_code_ISO_8859_2_Compatible"));
		dbLcodeRadioButton7.setText(res.getString("Cyrillic_code_ISO_8859_5_Compatible"));
		dbLcodeRadioButton8.setText(res.getString("Greek_code_ISO_8859_7_Compatible"));
		dbLcodeRadioButton9.setText(res.getString("EUC_JP"));
		dbLcodeRadioButton10.setText(res.getString("GB18030"));
		dbLcodeRadioButtonUTF8.setText(res.getString("UTF-8"));
		
		jLabel25.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
		jLabel29.setText(res.getString("*_All_the_following_setting_are_applied_on_creating_database"));

	}
	
}
