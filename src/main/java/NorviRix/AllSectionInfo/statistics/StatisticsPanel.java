/*
 * Builds a Swing panel for the statistics settings: a checkbox that turns the statistics server on
 * or off, a pair of mode radio buttons, a start date-time, an interval, and a sampling choice
 * backed by a numeric field. The sampling radios and that field stay in sync both ways: picking a
 * radio writes -1 or 0 into the field, and any edit to the field selects the radio that matches
 * its value. The checkbox drives setEnabled, which greys out every other control without disabling
 * the checkbox itself. setSectionInfo registers the controls with AllSectionInfo under the "db_"
 * keys listed in KEYS, and initComponents later walks those keys and sets the enabled state from
 * "db_stsvr". localeChanged reloads every translated text from the resource bundle.
 */
package NorviRix.AllSectionInfo.statistics;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;
import NorviRix.Preferences.Preferences;

import zenvedex.boundaryValue.BoundaryDate;
import zenvedex.boundaryValue.BoundaryInterval;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class StatisticsPanel extends DbaPanel implements LocaleChangeListener
{
	
	private static final long serialVersionUID = -4998118571208929084L;
	
	/**
	 * Replaced in localeChanged, so each later getString call reads the current language.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",LocaleManager.getLocale());

	/**
	 * Only decides whether the header label is created; when true, header stays null and
	 * localeChanged skips it.
	 */
	private boolean fromRunTimeSetting;

	private JLabel header = null;

	/** Statistics */
	private JCheckBox stsvrCheckBox = new JCheckBox();
    private JPanel modePanel = new PanelWithVerticalLayout("North");
    private JRadioButton stmod0 = new JRadioButton();
    private JRadioButton stmod1 = new JRadioButton();
    private JLabel dbSTSTVLabel = new JLabel();
    /**
     * Field initializers run in declaration order, so this lookup must stay above the
     * ConfigTimeIntervalObject that reads it.
     */
    private BoundaryInterval boundarySTSTV = (BoundaryInterval)BoundaryManager
        .getInstance().get("DB_STSTV");
    /**
     * The max and min day strings are parsed with Integer.parseInt, so a non-numeric boundary
     * value throws NumberFormatException and stops the panel from being built.
     */
    private ConfigTimeIntervalObject dbSTSTVConfigTimeIntervalObject
        = new ConfigTimeIntervalObject(Integer.parseInt(boundarySTSTV.getMaxDay()),
                                       Integer.parseInt(boundarySTSTV.getMinDay()),
                                       boundarySTSTV.getDefaultDay(),
                                       boundarySTSTV.getDefaultTime());
    private JLabel dbSTSTMLabel = new JLabel();
    private BoundaryDate boundarySTSTM = (BoundaryDate)BoundaryManager
        .getInstance().get("DB_STSTM");
    private ConfigDateTimeObject dbSTSTMConfigDateTimeObject
        = new ConfigDateTimeObject(boundarySTSTM.getMaxDate(),
                                   boundarySTSTM.getMinDate(),
                                   boundarySTSTM.getDefaultDate(),
                                   boundarySTSTM.getMaxTime(),
                                   boundarySTSTM.getMinTime(),
                                   boundarySTSTM.getDefaultTime());

    /** Sampling */
    private JPanel samplePanel = new PanelWithVerticalLayout("North");
    private JRadioButton sample0 = new JRadioButton();
    private JRadioButton sample1 = new JRadioButton();
    private JRadioButton sampleRatio = new JRadioButton();
    private IntegerRangeField sspField = new IntegerRangeField(100, 100, -1, false);
    private JLabel percentLabel = new JLabel();
    
    /**
     * Holds the same five keys that setSectionInfo registers; initComponents looks each one up, so
     * the two lists must be kept in step.
     */
    private static final ArrayList<String> KEYS = new ArrayList<String>();
	static
	{
		KEYS.add("db_stsvr");
		KEYS.add("db_stmod");
		KEYS.add("db_ststm");
		KEYS.add("db_ststv");
		KEYS.add("db_stssp");
		
	}
	
    /**
     * Sample values: -1 means smart sampling, 0 means no statistics update, and 1 to 100 is an
     * explicit percent. STSSP_MIN equals STSSP_SMART, so focus-lost validation accepts the range
     * -1..100.
     */
    private static final int STSSP_MAX = 100;
    private static final int STSSP_OFF = 0;
    private static final int STSSP_SMART = -1;
    private static final int STSSP_MIN = -1;
    private static final int STSSP_DEFAULT = 100;
	
	/**
	 * Passes false, so this panel gets the header label.
	 */
	public StatisticsPanel(HelpResourceBundle helpres, String helpid)
	{
		this(helpres,helpid,false);
	}
	
	public StatisticsPanel(HelpResourceBundle helpres, String helpid, boolean fromRunTimeSetting)
    {
    	super(helpres,helpid); 
    	this.fromRunTimeSetting = fromRunTimeSetting;
    	// If jbInit throws, the stack trace is printed and the panel is left half-built rather
    	// than failing the constructor.
    	try
    	{
    		jbInit();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
	
	private void jbInit() throws Exception
    {
		// With a null layout, every child added below needs explicit setBounds; a child without
		// bounds has zero size and does not show.
		setLayout(null);
		
		
		
		if(!this.fromRunTimeSetting)
		{
			this.header= new JLabel(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
			this.header.setFont(Preferences.bigFont);
		}
			
		/** Statistics */
			stsvrCheckBox.setText(res.getString("Start_Statistics_Server"));
		    stsvrCheckBox.setBounds(10, 10, 200, 25);
		    stsvrCheckBox.addActionListener(new ActionListener()
		                                    {
		    	public void actionPerformed(ActionEvent e)
		    	{
		    		stsvrCheckBoxActionPerformed(e);
		    	}
		    }
		                                    );
		    add(stsvrCheckBox);
		    
		    // The group makes the two mode buttons mutually exclusive.
		    ButtonGroup bg = new ButtonGroup();
		    bg.add(stmod0);
		    bg.add(stmod1);
		    stmod0.setText(res.getString("General_mode"));
		    stmod1.setText(res.getString("Every_table_setting_mode"));
		    this.modePanel.setBounds(10, 35, 400, 90);
		    this.modePanel.add(stmod0);
		    this.modePanel.add(stmod1);
		    this.modePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
		                                                         res.getString("Statistics_Mode"),
		                                                         TitledBorder.LEFT, TitledBorder.TOP));
		    this.add(modePanel);
		    
		    dbSTSTMLabel.setText(res.getString("Start_Time_Of_Statistics"));
		    JPanel timePanel = new JPanel();
		    timePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		    timePanel.add(dbSTSTMLabel);
		    timePanel.add(this.dbSTSTMConfigDateTimeObject);
		    timePanel.setBounds(10, 130, 500, 28);
		    add(timePanel);
		    
		    dbSTSTVLabel.setText(res.getString("Statistics_Interval"));
		    JPanel intervalPanel = new JPanel();
		    intervalPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		    intervalPanel.add(dbSTSTVLabel);
		    intervalPanel.add(this.dbSTSTVConfigTimeIntervalObject);
		    intervalPanel.setBounds(10, 160, 500, 28);
		    add(intervalPanel);

		    ButtonGroup bg2 = new ButtonGroup();
		    bg2.add(sample0);
		    bg2.add(sample1);
		    bg2.add(sampleRatio);
		    sample0.setText(res.getString("Smart_sample_ratio"));
		    sample1.setText(res.getString("Not_do_update_statistics"));
		    sampleRatio.setText(res.getString("Sample_Ratio"));
		    // Item listeners fire on both selection and deselection; each handler checks
		    // isSelected itself.
		    sample0.addItemListener(new ItemListener() {
		    					      public void itemStateChanged(ItemEvent e) {
		    					        sample0Changed();
		    					      }
		    					    });
		    sample1.addItemListener(new ItemListener() {
		    					      public void itemStateChanged(ItemEvent e) {
		    					        sample1Changed();
		    					      }
		    					    });
		    sampleRatio.addItemListener(new ItemListener() {
			      public void itemStateChanged(ItemEvent e) {
			        sampleRatioChanged();
			      }
			    });
		    // Validation runs only when the text field loses focus, not while the user is typing.
		    sspField.Value_Field.addFocusListener(new FocusListener()
		    {
		      public void focusGained(FocusEvent e)
		      {
		      }

		      public void focusLost(FocusEvent e)
		      {
		        stsspFocusLost();
		      }
		    });
		    // Each text change reselects the matching radio. Combined with sample0Changed and the
		    // related handlers this forms a loop that ends at once. For example, with value 50,
		    // clicking sample1 sets 0, the document event calls setSampleSelected, and sample1 is
		    // already selected, so nothing more fires.
		    sspField.Value_Field.getDocument().addDocumentListener(new DocumentListener()
		    {
		      public void insertUpdate(DocumentEvent e)
		      {
		        setSampleSelected();
		      }

		      public void removeUpdate(DocumentEvent e)
		      {
		        setSampleSelected();
		      }

		      public void changedUpdate(DocumentEvent e)
		      {
		        setSampleSelected();
		      }
		    });
		    
		    samplePanel.setBounds(10, 190, 400, 150);
		    samplePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
                    res.getString("Statistics_sample"),
                    TitledBorder.LEFT, TitledBorder.TOP));
		    
		    JPanel sample0Panel = new JPanel();
		    sample0Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		    sample0Panel.add(sample0);
		    samplePanel.add(sample0Panel);
		    
		    JPanel sample1Panel = new JPanel();
		    sample1Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		    sample1Panel.add(sample1);
		    samplePanel.add(sample1Panel);
		    
		    JPanel sspPanel = new JPanel();
		    sspPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		    sspPanel.add(sampleRatio);
		    sspField.setPreferredSize(new Dimension(50, 20));
		    sspPanel.add(sspField);
		    // Replaces the instance made by the field initializer; setEnabled and setAllEnabled
		    // act on this new label.
		    this.percentLabel = new JLabel("%");
		    sspPanel.add(this.percentLabel);
		    samplePanel.add(sspPanel);
		    
		    add(this.samplePanel);
		    
		    this.setName("StatisticsPanel");
		    this.stsvrCheckBox.setName("STServerCheckBox");
		    this.dbSTSTMConfigDateTimeObject.setName("STTMPanel");
		    this.dbSTSTVConfigTimeIntervalObject.setName("STITVPanel");
		    this.stmod0.setName("GeneralModeRadioButton");
		    this.stmod1.setName("EveryTableSettingModeRadioButton");
		    this.sample0.setName("SmartSampleRatioRadioButton");
		    this.sample1.setName("NotDoUpdateStatisticsRadioButton");
		    this.sampleRatio.setName("SampleRadioButton");
		    this.sspField.setName("SampleFieldPanel");
    }
	
	/**
	 * Writes -1 only when the value differs, so an unchanged value fires no document event; a null
	 * value is left alone.
	 */
	private void sample0Changed()
	{
		if (this.sample0.isSelected())
		{
			Integer value = this.sspField.getValue();
			if (value != null && value.intValue() != this.STSSP_SMART)
			{
				this.sspField.setValue(this.STSSP_SMART);
			}
		}
	}
	private void sample1Changed()
	{
		if (this.sample1.isSelected())
		{
			Integer value = this.sspField.getValue();
			if (value != null && value.intValue() != this.STSSP_OFF)
			{
				this.sspField.setValue(this.STSSP_OFF);
			}
		}
	}
	/**
	 * The field is editable only while this radio is both selected and enabled. Selecting it from
	 * smart (-1) or off (0) puts 100 in the field, because those values fall outside 1..100. The
	 * resulting document event then finds 100 and keeps sampleRatio selected.
	 */
	private void sampleRatioChanged()
	{
		this.sspField.setEnabled(this.sampleRatio.isSelected() && this.sampleRatio.isEnabled());
		if (this.sampleRatio.isSelected())
		{
			Integer value = this.sspField.getValue();
			if (value != null &&
					(value.intValue()<1 || value.intValue()>this.STSSP_MAX))
			{
				this.sspField.setValue(this.STSSP_DEFAULT);
			}
		}

	}
	/**
	 * A null value, or one outside -1..100, is reset to 100; for example, 250 becomes 100. The
	 * document listener then selects sampleRatio. Typed values of -1 or 0 pass unchanged and
	 * select the smart or off radio.
	 */
	private void stsspFocusLost()
	{
		Integer value = this.sspField.getValue();
		if (value == null || value.intValue() < this.STSSP_MIN
				|| value.intValue() > this.STSSP_MAX)
		{
			this.sspField.setValue(this.STSSP_DEFAULT);
		}
	}
	
	/**
	 * A null value leaves the current radio selection unchanged. Any value other than -1 or 0,
	 * including one out of range, selects sampleRatio.
	 */
	private void setSampleSelected()
	{
		Integer value = this.sspField.getValue();
		if (value != null)
		{
			if (value.intValue() == this.STSSP_SMART)
			{
				this.sample0.setSelected(true);
			} else if (value.intValue() == this.STSSP_OFF)
			{
				this.sample1.setSelected(true);
			} else
			{
				this.sampleRatio.setSelected(true);
			}
		}
	}
	
	/**
	 * The statistics server checkbox is never disabled here, so the user can always turn the
	 * settings back on. The field and the percent label follow the flag only while sampleRatio is
	 * selected.
	 */
	public void setEnabled(boolean flag)
    {
		super.setEnabled(flag);
		this.modePanel.setEnabled(flag);
		this.stmod0.setEnabled(flag);
		this.stmod1.setEnabled(flag);
		this.dbSTSTMLabel.setEnabled(flag);
		this.dbSTSTMConfigDateTimeObject
				.setComponentEnabled(flag);
		this.dbSTSTVLabel.setEnabled(flag);
		this.dbSTSTVConfigTimeIntervalObject
				.setEnabled(flag);
		this.samplePanel.setEnabled(flag);
		this.sample0.setEnabled(flag);
		this.sample1.setEnabled(flag);
		this.sampleRatio.setEnabled(flag);
		this.sspField.setEnabled(flag && this.sampleRatio.isSelected());
		this.percentLabel.setEnabled(flag && this.sampleRatio.isSelected());
    }
	
	/**
	 * Unlike setEnabled, this also toggles the checkbox, and it sets the titled panels' foreground
	 * colour instead of calling setEnabled on them.
	 */
	public void setAllEnabled(boolean flag)
	{
		super.setEnabled(flag);
		this.stsvrCheckBox.setEnabled(flag);
		if (flag)
		{
			this.modePanel.setForeground(Color.BLACK);
		} else
		{
			this.modePanel.setForeground(Color.GRAY);
		}
		this.stmod0.setEnabled(flag);
		this.stmod1.setEnabled(flag);
		this.dbSTSTMLabel.setEnabled(flag);
		this.dbSTSTMConfigDateTimeObject
				.setComponentEnabled(flag);
		this.dbSTSTVLabel.setEnabled(flag);
		this.dbSTSTVConfigTimeIntervalObject
				.setEnabled(flag);
		if (flag)
		{
			this.samplePanel.setForeground(Color.BLACK);
		} else
		{
			this.samplePanel.setForeground(Color.GRAY);
		}
		this.sample0.setEnabled(flag);
		this.sample1.setEnabled(flag);
		this.sampleRatio.setEnabled(flag);
		this.sspField.setEnabled(flag && this.sampleRatio.isSelected());
		this.percentLabel.setEnabled(flag && this.sampleRatio.isSelected());
	}
	
	/**
	 * Assumes every key in KEYS was registered through setSectionInfo; a key that getItem cannot
	 * find returns null here and the next line throws NullPointerException.
	 */
	public void initComponents(AllSectionInfo allSectionInfo)
	{
		ConfigItem item = null;
		for (String key : this.KEYS)
		{
			item = allSectionInfo.getItem(key);
			item.initDefaultValue();
		}
		// Applies the enabled state from the stored server setting, the same state that clicking
		// the checkbox would give.
		boolean b = allSectionInfo.booleanValue("db_stsvr");
	    setEnabled(b);
	}
	
	/**
	 * Adds the same five controls as setSectionInfo, but wraps each in a ConfigItem and uses names
	 * without the "db_" prefix. The type codes and defaults match those in setSectionInfo.
	 */
	public void addComponents(Vector ht)
	{
		ht.add(new ConfigItem("stsvr", stsvrCheckBox, "1", (short) 0));
		// Maps each stored mode value, "0" or "1", to the radio button that represents it.
		Hashtable htSTMode = new Hashtable();
		htSTMode.put("0", stmod0);
		htSTMode.put("1", stmod1);
		ht.add(new ConfigItem("stmod", htSTMode, "0", (short) 6));
		ht.add(new ConfigItem("ststm", dbSTSTMConfigDateTimeObject, "1970/01/01 03:00:00", (short) 2));
		ht.add(new ConfigItem("ststv", dbSTSTVConfigTimeIntervalObject, "1-00:00:00", (short) 4));
		ht.add(new ConfigItem("stssp", sspField, String.valueOf(STSSP_DEFAULT), (short) 7));
	}
	
    public void setSectionInfo(AllSectionInfo allSectionInfo)
    {
	        /** Statistics */
    	allSectionInfo.add("db_stsvr", stsvrCheckBox, "1", (short) 0);
        Hashtable htSTMode = new Hashtable();
        htSTMode.put("0",stmod0);
        htSTMode.put("1",stmod1);
	    // The mode is registered as a map from value strings to buttons rather than as a single
	    // component.
	    allSectionInfo.add("db_stmod", htSTMode,"0",(short) 6);
	    allSectionInfo.add("db_ststm", dbSTSTMConfigDateTimeObject, "1970/01/01 03:00:00",(short) 2);
	    allSectionInfo.add("db_ststv",dbSTSTVConfigTimeIntervalObject, "1-00:00:00",(short) 4);
	    allSectionInfo.add("db_stssp",sspField, String.valueOf(STSSP_DEFAULT),(short) 7);
	        
    }
	
	/**
	 * Mirrors the checkbox state into setEnabled, which leaves the checkbox itself usable.
	 */
	public void stsvrCheckBoxActionPerformed(ActionEvent e)
    {
		if(this.stsvrCheckBox.isSelected())
        {
            this.setEnabled(true);
        }
        else
        {
            this.setEnabled(false);
        }
    }

	/**
	 * A null event falls back to LocaleManager's current locale. The titled borders are rebuilt
	 * because their titles are fixed when the border is created. The "%" label is not translated.
	 */
	public void localeChanged(LocaleChangeEvent e)
	{
		if (e == null)
		{
			res = DBAResourceBundle.getDBAResourceBundle(
					"configproperties.NorviRixRes",
					LocaleManager.getLocale());
		}
		else
		{
			res = DBAResourceBundle.getDBAResourceBundle(
					"configproperties.NorviRixRes",
					e.getLocale());
		}
		this.stsvrCheckBox.setText(res.getString("Start_Statistics_Server"));
		this.modePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
                res.getString("Statistics_Mode"),
                TitledBorder.LEFT, TitledBorder.TOP));
		this.stmod0.setText(res.getString("General_mode"));
		this.stmod1.setText(res.getString("Every_table_setting_mode"));
		this.dbSTSTMLabel.setText(res.getString("Start_Time_Of_Statistics"));
		this.dbSTSTVLabel.setText(res.getString("Statistics_Interval"));
		this.samplePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
                res.getString("Statistics_sample"),
                TitledBorder.LEFT, TitledBorder.TOP));
		this.sample0.setText(res.getString("Smart_sample_ratio"));
		this.sample1.setText(res.getString("Not_do_update_statistics"));
		this.sampleRatio.setText(res.getString("Sample_Ratio"));
		// header exists only when the panel was built with fromRunTimeSetting false.
		if(this.header!=null)
		    this.header.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
	}	
}
