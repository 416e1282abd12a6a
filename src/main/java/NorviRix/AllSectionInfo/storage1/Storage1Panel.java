/*
 * Builds a Swing form for the storage settings of the section in Preferences.selectedSection:
 * system and user file names, user file page counts, directories, an extend page count, a
 * three-way sort option and an extend threshold. setSectionInfo registers every editor with an
 * AllSectionInfo under a keyword, with a default value and a short code, and initComponents later
 * resets those items to section-based defaults, so it needs the items setSectionInfo adds. The
 * extend threshold has three radio buttons that are kept in step with one numeric field and its
 * unit combo in both directions. Selecting a button writes a matching value into the field, and
 * typing into the field selects the matching button. localeChanged reloads the resource bundle and
 * resets every visible text.
 */
package NorviRix.AllSectionInfo.storage1;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.AllSectionInfo.DetailInfo;
import NorviRix.ConfigFilePathField;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Storage1Panel extends DbaPanel implements LocaleChangeListener
{
	private static final long serialVersionUID = -4998118571208929084L;
	/**
	 * Loaded once with the locale current at construction; localeChanged replaces it, and every
	 * later text lookup goes through this field.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
	/**
	 * Keywords visited by initComponents; each one is also registered by setSectionInfo, so a
	 * keyword added here needs a matching add call there.
	 */
	private static final ArrayList<String> KEYS = new ArrayList<String>();
	static
	{
		KEYS.add("db_bbfil");
		KEYS.add("db_dbfil");
		KEYS.add("db_dbdir");
		KEYS.add("db_tmpdir");
		KEYS.add("db_usrbb");
		KEYS.add("db_usrdb");
		KEYS.add("db_extnp");
		KEYS.add("db_wsort");
		KEYS.add("db_exthd");
	}
	private JLabel jLabel13 = new JLabel();
	private JLabel dbDbdirLabel = new JLabel();
	/**
	 * The two directory fields are built with true and the two system file fields with false.
	 */
	private ConfigFilePathField dbDbdirTextField = new ConfigFilePathField(true)
	
	;
	private JLabel dbTmpTsDirLabel = new JLabel();
	private ConfigFilePathField dbTmpTsDirField = new ConfigFilePathField(true);
	private JLabel dbExtnpLabel = new JLabel();
	private IntegerRangeField dbExtnpTextField = new IntegerRangeField(Short.MAX_VALUE, 1);
	private JLabel dbUsrbbLabel = new JLabel();
	private CharField dbUsrbbTextField1 = new CharField(255, true);
	private JLabel NumberOfUserBLOBFilePagesLabel = new JLabel();
	private IntegerRangeField dbUsrbbTextField2 = new IntegerRangeField(true, Integer.MAX_VALUE, 3, 1);
	private JLabel dbUsrdbLabel = new JLabel();
	private CharField dbUsrdbTextField1 = new CharField(255, true);
	private JLabel numberOfUserDataFilePagesLabel = new JLabel();
	private IntegerRangeField dbUsrdbTextField2 = new IntegerRangeField(true, Integer.MAX_VALUE, 0, 0);
	private JLabel dbDbfilLabel = new JLabel();									  
	private ConfigFilePathField dbDbfilTextField   = new ConfigFilePathField(false);
	private JLabel dbBbfilLabel = new JLabel();
	private ConfigFilePathField dbBbfilTextField   = new ConfigFilePathField(false);
	private PanelWithTitle dbWsortGroupBox = new PanelWithTitle(res.getString("DB_WSORT"));
	private JRadioButton dbWsortRadioButton0 = new JRadioButton(res.getString("db_wsort_option_0"));
	private JRadioButton dbWsortRadioButton1 = new JRadioButton(res.getString("db_wsort_option_1"));
	private JRadioButton dbWsortRadioButton2 = new JRadioButton(res.getString("db_wsort_option_2"));
	private PanelWithTitle dbExthdGroupBox = new PanelWithTitle();	
	private JRadioButton dbExthdRadioButton0 = new JRadioButton();
	private JRadioButton dbExthdRadioButton1 = new JRadioButton();
	private JRadioButton dbExthdRadioButton2 = new JRadioButton();
	/**
	 * Starts with the text "100M" and a max of getMaxExthd(1), which is always 4096 whatever the
	 * page size, because unit 1 skips the page-size formula.
	 */
	private IntegerRangeField dbExthdTextField = new IntegerRangeField(EXTHD_DEFAULT_STRING, getMaxExthd(1), -1, 0, false);
	/**
	 * A threshold of -1 corresponds to the first radio button, and 0 corresponds to the second;
	 * any other value belongs to the third.
	 */
	private static final int EXTHD_FIRST	= -1;
	private static final int EXTHD_SMALLEST = 0;
	private static final int EXTHD_MIN = -1;
	private static final int EXTHD_DEFAULT_INT = 100;
	private static final String EXTHD_DEFAULT_STRING = String.valueOf(EXTHD_DEFAULT_INT) + "M";
	/**
	 * Static, so it is read once when the class is first loaded, from whatever section is selected
	 * then; later section switches do not update it, yet it is the divisor for every unit-0 limit
	 * and default below.
	 */
	private static int dbPageSize = JdmConfig.getDBPageSize(Preferences.selectedSection);
	/**
	 * Constructor
	 * @param helpres
	 * @param helpid
	 */
	public Storage1Panel(HelpResourceBundle helpres, String helpid)
	{
		super(helpres, helpid);
		// A failure while building the layout is only printed, so construction still completes and
		// the panel may be left partly filled.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		JButton dbUsrbbBrowseButton = new JButton();
		JButton dbUsrdbBrowseButton = new JButton();
		dbDbfilLabel.setText(res.getString("Name_of_System_Data_File"));
		dbBbfilLabel.setText(res.getString("Name_of_System_Blob_File"));
		dbUsrbbLabel.setText(res.getString("Name_of_User_Blob_File"));
		NumberOfUserBLOBFilePagesLabel.setText(res.getString("Number_of_User_BLOB_File_Pages"));
		dbUsrdbLabel.setText(res.getString("Name_of_User_Data_File"));
		numberOfUserDataFilePagesLabel.setText(res.getString("Number_of_User_Data_File_Pages"));
		dbUsrbbBrowseButton.setBorder(BorderFactory.createRaisedBevelBorder());
		dbUsrbbBrowseButton.setText("...");
		// The string names the public handler declared further down; the two have to be renamed
		// together.
		dbUsrbbBrowseButton.addActionListener(new ReflectionAction(this, "dbUsrbbBrowseButton_actionPerformed")); //$NON-NLS-1$
		dbUsrdbBrowseButton.setBorder(BorderFactory.createRaisedBevelBorder());
		dbUsrdbBrowseButton.setText("...");
		dbUsrdbBrowseButton.addActionListener(new ReflectionAction(this, "dbUsrdbBrowseButton_actionPerformed")); //$NON-NLS-1$
		dbDbdirLabel.setText(res.getString("Database_Directory"));
		dbTmpTsDirLabel.setText(res.getString("Tmp_TS_Directory"));
		dbExtnpLabel.setText(res.getString("Number_of_Pages_to_Extend_while_Extending_File"));
		if (Preferences.font != null)
		{
			jLabel13.setFont(Preferences.bigFont);
		}
		jLabel13.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
		JPanel jPanel1 = new PanelWithVerticalLayout("North"); //$NON-NLS-1$
		jPanel1.add(jLabel13);
		// Nine label/editor pairs fill the 18 cells exactly; because the row count is fixed, a
		// nineteenth component would make GridLayout open a third column instead of a new row.
		JPanel jPanel2 = new JPanel(new GridLayout(9, 2, 5, 5));
		jPanel2.add(dbDbdirLabel);
		jPanel2.add(dbDbdirTextField);
		jPanel2.add(dbDbfilLabel);
		jPanel2.add(dbDbfilTextField);
		jPanel2.add(dbBbfilLabel);
		jPanel2.add(dbBbfilTextField);
		JPanel jPanel21 = new JPanel(new BorderLayout());
		jPanel21.add(dbUsrdbTextField1, BorderLayout.CENTER);
		jPanel21.add(dbUsrdbBrowseButton, BorderLayout.EAST);
		jPanel2.add(dbUsrdbLabel);
		jPanel2.add(jPanel21);
		jPanel2.add(numberOfUserDataFilePagesLabel);
		jPanel2.add(dbUsrdbTextField2);
		JPanel jPanel22 = new JPanel(new BorderLayout());
		jPanel22.add(dbUsrbbTextField1, BorderLayout.CENTER);
		jPanel22.add(dbUsrbbBrowseButton, BorderLayout.EAST);
		jPanel2.add(dbUsrbbLabel);
		jPanel2.add(jPanel22);
		jPanel2.add(NumberOfUserBLOBFilePagesLabel);
		jPanel2.add(dbUsrbbTextField2);
		jPanel2.add(dbExtnpLabel);
		jPanel2.add(dbExtnpTextField);
		jPanel2.add(dbTmpTsDirLabel);
		jPanel2.add(dbTmpTsDirField);
		jPanel1.add(jPanel2);
		JPanel jPanel4 = new JPanel(new GridLayout(1, 2));
		// Each ButtonGroup makes its three buttons mutually exclusive, so selecting one fires a
		// DESELECTED item event on the previous one.
		ButtonGroup bg = new ButtonGroup();
		bg.add(dbWsortRadioButton0);
		bg.add(dbWsortRadioButton1);
		bg.add(dbWsortRadioButton2);
		dbWsortGroupBox.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));
		dbWsortGroupBox.add(dbWsortRadioButton0);
		dbWsortGroupBox.add(dbWsortRadioButton1);
		dbWsortGroupBox.add(dbWsortRadioButton2);
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(dbExthdRadioButton0);
		bg2.add(dbExthdRadioButton1);
		bg2.add(dbExthdRadioButton2);
		dbExthdGroupBox.setLabel(res.getString("DB_EXTHD"));
		dbExthdRadioButton0.setText(res.getString("db_exthd_option_0"));
		dbExthdRadioButton1.setText(res.getString("db_exthd_option_1"));
		dbExthdRadioButton2.setText(res.getString("db_exthd_option_2"));
		// All three threshold buttons feed their own handlers, which write into dbExthdTextField;
		// the document listener further down then runs setdbExthdSelected, which finds the right
		// button already selected and does nothing.
		dbExthdRadioButton0.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				dbExthdRadioButton0Changed(e);
			}
		});
		dbExthdRadioButton1.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				dbExthdRadioButton1Changed(e);
			}
		});
		dbExthdRadioButton2.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				dbExthdRadioButton2Changed(e);
			}
		});
		// A unit change rescales the allowed maximum and, when the third option is active, resets
		// the value.
		dbExthdTextField.unitComboBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				setdbExthdTextField(e);
			}
		});
		// Every edit to the threshold text, including one made by setValue in the handlers above,
		// goes back through setdbExthdSelected.
		dbExthdTextField.Value_Field.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				setdbExthdSelected();		
			}
			public void removeUpdate(DocumentEvent e)
			{
				setdbExthdSelected();	
			}
			public void changedUpdate(DocumentEvent e)
			{
				setdbExthdSelected();
			}	
		});
		dbExthdGroupBox.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));
		dbExthdGroupBox.add(dbExthdRadioButton0);
		dbExthdGroupBox.add(dbExthdRadioButton1);
		dbExthdGroupBox.add(dbExthdRadioButton2);
		dbExthdGroupBox.add(dbExthdTextField);			
		
		jPanel4.add(dbExthdGroupBox);

		jPanel4.add(dbWsortGroupBox);
		jPanel1.add(jPanel4);		
		this.setLayout(new BorderLayout());
		this.add(jPanel1, BorderLayout.CENTER);

		// Fixed component names, unaffected by the localized texts that localeChanged rewrites.
		this.setName("Storage1Panel");
		dbDbdirTextField.setName("DbDirTextField");
		dbDbfilTextField.setName("DbFileTextField");
		dbBbfilTextField.setName("BbFileTextField");
		dbUsrdbTextField1.setName("UsrDbFileTextField");
		dbUsrdbTextField2.setName("UsrDbFileSizeTextField");
		dbUsrbbTextField1.setName("UsrBbFileTextField");
		dbUsrbbTextField2.setName("UsrBbFileSizeTextField");
		dbExtnpTextField.setName("ExtNumPagesTextField");
		dbWsortRadioButton0.setName("WordSortRadioButton0");
		dbWsortRadioButton1.setName("WordSortRadioButton1");
		dbWsortRadioButton2.setName("WordSortRadioButton2");
		dbTmpTsDirField.setName("TmpTsDirTextField");	
		dbExthdRadioButton0.setName("ExtendThresholdRadioButton0");
		dbExthdRadioButton1.setName("ExtendThresholdRadioButton1");
		dbExthdRadioButton2.setName("ExtendThresholdRadioButton2");
		dbExthdTextField.setName("ExtendThresholdTextField");	
	}
	
	/**
	 * Acts only on selection. It forces the field to -1 and the unit to 0 unless they already hold
	 * those values; a null value is left untouched.
	 */
	private void dbExthdRadioButton0Changed(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && dbExthdRadioButton0.isSelected())
		{
			Integer value = dbExthdTextField.getValue();
			int unitType = dbExthdTextField.getUnit();			
			if (value == null || value.intValue() == EXTHD_FIRST)		// don't reset value if already the default value
			{
			}
			else
			{
				dbExthdTextField.setValue(EXTHD_FIRST);
			}
			if (unitType == 0)			// don't reset unit if already the default unit
			{
			}
			else
			{
				dbExthdTextField.setUnit(0);
			}				
			dbExthdRadioButton0.requestFocus();	// for normal check status
		}
	}
	/**
	 * Forces the field to 0 when it holds some other non-null value and resets the unit to 0.
	 */
	private void dbExthdRadioButton1Changed(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && dbExthdRadioButton1.isSelected())
		{
			Integer value = dbExthdTextField.getValue();
			int unitType = dbExthdTextField.getUnit();			
			if (value != null && value.intValue() != EXTHD_SMALLEST)
			{
				dbExthdTextField.setValue(EXTHD_SMALLEST);
			}
			if (unitType == 0)
			{
			}
			else
			{
				dbExthdTextField.setUnit(0);
			}
			dbExthdRadioButton1.requestFocus();	// for normal check status
		}
	}
	private void dbExthdRadioButton2Changed(ItemEvent e)
	{
		// Runs on both selection and deselection, so the numeric field is editable only while this
		// button is selected and enabled; choosing either other option disables it again.
		boolean enabled = dbExthdRadioButton2.isSelected() && dbExthdRadioButton2.isEnabled();
		dbExthdTextField.setEnabled(enabled);
		if (e.getStateChange() == ItemEvent.SELECTED && dbExthdRadioButton2.isSelected())
		{
			Integer value = dbExthdTextField.getValue();
			int unitType = dbExthdTextField.getUnit();
			int maxExthd = getMaxExthd(unitType);			
			// A value outside 1..max for the current unit is replaced by that unit's default. For
			// example, with a page size of 4096 and unit 0, max is 1024 and default is 25, so a -1
			// left by the first option becomes 25; in unit 2 it becomes 1.
			if (value != null && (value.intValue() > maxExthd || value.intValue() < 1))
			{
				int defaultExthd = getDefaultExthd(unitType);
				dbExthdTextField.setValue(defaultExthd);
			}
			dbExthdTextField.requestFocus();
		}
	}
	/**
	 * Runs when the unit combo selects a new unit.
	 */
	private void setdbExthdTextField(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			int unitType = dbExthdTextField.getUnit();
			int maxExthd = getMaxExthd(unitType);
			// Updated before the value is written, so the default for the new unit lies within the
			// new limit.
			dbExthdTextField.setMax(maxExthd);
			
			if (dbExthdRadioButton2.isSelected())	// Warning: must set value when dbExthdRadioButton2 selected
			{
				int defaultExthd = getDefaultExthd(unitType);
				// Any typed value is discarded, even one that would still fit; for example,
				// switching to unit 2 leaves 1.
				dbExthdTextField.setValue(defaultExthd);
			}
		}
	}
	private void dbExthdFocusLost()
	{
		Integer value = dbExthdTextField.getValue();
		int unitType = dbExthdTextField.getUnit();
		int maxExthd = getMaxExthd(unitType);
		
		if (value == null)	// value can not be set to null when the text field is focus lost
		{
			int defaultExthd = getDefaultExthd(unitType);
			dbExthdTextField.setValue(defaultExthd);
		}
		else if (value.intValue() > maxExthd)
		{
			dbExthdTextField.setValue(maxExthd);
		}
		else if (value.intValue() < -1)
		{
			dbExthdTextField.setValue(-1);
		}
	}
	/**
	 * Maps the field back to a button: -1 selects the first, 0 the second and any other number the
	 * third. A null value, such as an empty field, leaves the selection as it is. Selecting a
	 * button runs its item handler, so typing -1 while unit 1 is shown also switches the unit to
	 * 0.
	 */
	private void setdbExthdSelected()
	{
		Integer value = dbExthdTextField.getValue();
		
		if (value != null)
		{
			if (value.intValue() == EXTHD_FIRST)
			{
				if (!dbExthdRadioButton0.isSelected())
				{
					dbExthdRadioButton0.setSelected(true);
				}
			}
			else if (value.intValue() == EXTHD_SMALLEST)
			{
				if (!dbExthdRadioButton1.isSelected())
				{
					dbExthdRadioButton1.setSelected(true);
				}
			}
			else if (!dbExthdRadioButton2.isSelected())
			{
				dbExthdRadioButton2.setSelected(true);
			}
		}
	}
	/**
	 * Unit 0 scales with the page size: 1024*1024/dbPageSize*4 is evaluated left to right, giving
	 * 1024 for 4096-byte pages and 512 for 8192. Units 1 and 2 are fixed at 4096 and 4, and any
	 * other unit value falls back to the page formula.
	 */
	private int getMaxExthd(int unitType)
	{
		int result;
		result = 1024 * 1024 / dbPageSize * 4;
		if (unitType == 1)
		{
			result = 4096;
		}
		else if (unitType == 2)
		{
			result = 4;
		}
		return result;
	}
	/**
	 * Unit 0 gives 102400/dbPageSize, which is 25 for 4096-byte pages; unit 2 gives 1; unit 1 and
	 * any other unit give 100.
	 */
	private int getDefaultExthd(int unitType)
	{
		int result;
		result = EXTHD_DEFAULT_INT;
		if (unitType == 0)
		{
			result = 1024 * 100 /dbPageSize;	// 100M = 102400K
		}
		else if (unitType == 2)
		{
			result = 1;
		}
		return result;
	}
	/**
	 * Opens the chooser at the typed path when there is one, otherwise at getWorkingDir;
	 * JFileChooser walks up to a parent directory when that path is not a directory.
	 */
	public void dbUsrbbBrowseButton_actionPerformed(ActionEvent e)
	{
		String curDir = getWorkingDir();
		JFileChooser chooser = null;
		if (dbUsrbbTextField1.getText().trim().length() > 0)
		{
			chooser = new JFileChooser(dbUsrbbTextField1.getText().trim());
		}
		else
		{
			chooser = new JFileChooser(curDir);
		}
		chooser.setMultiSelectionEnabled(false);
		// Hidden files are listed too.
		chooser.setFileHidingEnabled(false);
		int rc = chooser.showDialog(DetailInfo.comp, res.getString("Select_File"));
		// Cancelling or closing the dialog leaves the current text as it is.
		if (rc == JFileChooser.APPROVE_OPTION)
		{
			dbUsrbbTextField1.setText(chooser.getSelectedFile().toString().trim());
		}
	}

	/**
	 * Same flow as the user BLOB handler, writing to the user data file name field instead.
	 */
	public void dbUsrdbBrowseButton_actionPerformed(ActionEvent e)
	{
		String curDir = getWorkingDir();
		JFileChooser chooser = null;
		if (dbUsrdbTextField1.getText().trim().length() > 0)
		{
			chooser = new JFileChooser(dbUsrdbTextField1.getText().trim());
		}
		else
		{
			chooser = new JFileChooser(curDir);
		}
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileHidingEnabled(false);
		int rc = chooser.showDialog(DetailInfo.comp, res.getString("Select_File"));
		if (rc == JFileChooser.APPROVE_OPTION)
		{
			dbUsrdbTextField1.setText(chooser.getSelectedFile().toString().trim());
		}
	}

	/**
	 * Uses the database directory configured for the selected section, or the JVM's working
	 * directory when that setting is null or empty.
	 */
	private String getWorkingDir()
	{
		String curDir = JdmConfig.getDBDir(Preferences.selectedSection);
		if (curDir == null || curDir.length() == 0)
		{
			curDir = System.getProperty("user.dir"); //$NON-NLS-1$
		}
		return curDir;
	}
	
	/**
	 * set default value for all components
	 * @param allSectionInfo
	 */
	public void initComponents(AllSectionInfo allSectionInfo)
	{
		// For a section named S1, the four file items become S1.SBB, S1.SDB, a Logical_file of
		// S1.bb with 3 pages and one of S1.db with 200, which match the defaults given in
		// setSectionInfo; the other five keywords keep their values. initDefaultValue runs for all
		// nine.
		ConfigItem item = null;
		for (String key : KEYS)
		{
			// The item is used without a null check, so every keyword in KEYS must already be
			// registered.
			item = allSectionInfo.getItem(key);
			if (item.getKeyword().equalsIgnoreCase("db_bbfil"))
			{
				item.setValue(Preferences.selectedSection + ".SBB"); //$NON-NLS-1$
			}   
			else if (item.getKeyword().equalsIgnoreCase("db_dbfil"))//$NON-NLS-1$
			{   
				item.setValue(Preferences.selectedSection + ".SDB"); //$NON-NLS-1$
			}
			else if (item.getKeyword().equalsIgnoreCase("db_usrbb"))//$NON-NLS-1$
			{
				item.setValue(new Logical_file(Preferences.selectedSection + ".bb", "3")); //$NON-NLS-1$
			}
			else if (item.getKeyword().equalsIgnoreCase("db_usrdb")) //$NON-NLS-1$
			{
				item.setValue(new Logical_file(Preferences.selectedSection + ".db", "200")); //$NON-NLS-1$
			}
			item.initDefaultValue();
		}
	}
	
	public void saveChanges(JdmConfig config)
	{}
	
	/**
	 * @param allSectionInfo
	 * @return false if there's been no change in this Panel, otherwise true.
	 */
	public boolean isChanged(AllSectionInfo allSectionInfo)
	{
		boolean isChanged = false;
		if( isChanged )
		{
			System.out.println(this.getClass().getName()+" has been changed.");//$NON-NLS-1$
		}
		return isChanged;
	}

	@Override
	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
	}
	
	public void addComponents(Vector ht)
	{
	}
	
	/**
	 * allow NorviRix to set SectionInfo with response Component information.
	 * @param allSectionInfo
	 */
	public void setSectionInfo(AllSectionInfo allSectionInfo)
	{
		// Defaults are built from the section selected when this runs. The user file keywords bind
		// a name field and a page-count field as one Object[] with a Logical_file default;
		// db_wsort binds a table from the stored strings "0", "1" and "2" to the radio buttons
		// that stand for them.
		allSectionInfo.add("db_bbfil", dbBbfilTextField, Preferences.selectedSection + ".SBB", (short) 3); //$NON-NLS-1$ //$NON-NLS-2$
		allSectionInfo.add("db_dbfil", dbDbfilTextField, Preferences.selectedSection + ".SDB", (short) 3); //$NON-NLS-1$ //$NON-NLS-2$
		allSectionInfo.add("db_dbdir", dbDbdirTextField, "", (short) 3); //$NON-NLS-1$ //$NON-NLS-2$
		allSectionInfo.add("db_tmpdir", dbTmpTsDirField, "", (short) 3); //$NON-NLS-1$ //$NON-NLS-2$
		allSectionInfo.add("db_usrbb", new Object[] {dbUsrbbTextField1, dbUsrbbTextField2}, new Logical_file(Preferences.selectedSection + ".bb", "3"), (short) 5); //$NON-NLS-1$ //$NON-NLS-2$
		allSectionInfo.add("db_usrdb", new Object[] {dbUsrdbTextField1, dbUsrdbTextField2}, new Logical_file(Preferences.selectedSection + ".db", "200"), (short) 5); //$NON-NLS-1$ //$NON-NLS-2$
		allSectionInfo.add("db_extnp", dbExtnpTextField, "20", (short) 7); //$NON-NLS-1$ //$NON-NLS-2$
		Hashtable ht = new Hashtable();
		ht.put("0", dbWsortRadioButton0); //$NON-NLS-1$
		ht.put("1", dbWsortRadioButton1); //$NON-NLS-1$
		ht.put("2", dbWsortRadioButton2); //$NON-NLS-1$
		allSectionInfo.add("db_wsort", ht, "0", (short) 6); //$NON-NLS-1$ //$NON-NLS-2$
		allSectionInfo.add("db_exthd", dbExthdTextField, EXTHD_DEFAULT_STRING, (short) 7); //$NON-NLS-1$ //$NON-NLS-2$
	}
	/**
	 * process locale change
	 * @param e
	 */
	public void localeChanged(LocaleChangeEvent e)
	{
		// A null event means first-time setup, so the locale comes from LocaleManager; otherwise
		// the event's locale is used.
		if (e == null)
		{
			// initialization
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
		}
		else
		{
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());			
		}
		// Uses the same keys as jbInit and the field initializers; the "..." browse buttons and
		// the threshold field are not localized.
		dbDbfilLabel.setText(res.getString("Name_of_System_Data_File"));
		dbBbfilLabel.setText(res.getString("Name_of_System_Blob_File"));
		dbUsrbbLabel.setText(res.getString("Name_of_User_Blob_File"));
		NumberOfUserBLOBFilePagesLabel.setText(res.getString("Number_of_User_BLOB_File_Pages"));
		dbUsrdbLabel.setText(res.getString("Name_of_User_Data_File"));
		numberOfUserDataFilePagesLabel.setText(res.getString("Number_of_User_Data_File_Pages"));
		dbDbdirLabel.setText(res.getString("Database_Directory"));
		dbTmpTsDirLabel.setText(res.getString("Tmp_TS_Directory"));
		dbExtnpLabel.setText(res.getString("Number_of_Pages_to_Extend_while_Extending_File"));
		jLabel13.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
		dbWsortGroupBox.setLabel(res.getString("DB_WSORT"));
		dbWsortRadioButton0.setText(res.getString("db_wsort_option_0"));
		dbWsortRadioButton1.setText(res.getString("db_wsort_option_1"));
		dbWsortRadioButton2.setText(res.getString("db_wsort_option_2"));
		dbExthdGroupBox.setLabel(res.getString("DB_EXTHD"));	
		dbExthdRadioButton0.setText(res.getString("db_exthd_option_0"));
		dbExthdRadioButton1.setText(res.getString("db_exthd_option_1"));
		dbExthdRadioButton2.setText(res.getString("db_exthd_option_2"));	
	}
}
