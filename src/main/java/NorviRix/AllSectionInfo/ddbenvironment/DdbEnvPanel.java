/*
 * Builds the distributed database settings panel, where one mode check box turns the timeout
 * fields, the recovery interval editor and the recovery daemon check box on or off together.
 * setSectionInfo binds each control to a configuration key with a default string and a short type
 * code. initComponents resets those keys and matches enablement to the stored mode flag, and
 * localeChanged reloads the visible texts. Edits to the interval's day field are checked as they
 * are typed, and the time part is locked at the upper bound.
 */
package NorviRix.AllSectionInfo.ddbenvironment;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigTimeIntervalObject;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DdbEnvPanel extends DbaPanel implements LocaleChangeListener {
	private static final long serialVersionUID = -4998118571208929084L;
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    /**
     * Keys that initComponents resets, in this order; each must also be registered in
     * setSectionInfo, because initComponents calls initDefaultValue on whatever getItem returns
     * for it.
     */
    private static final ArrayList<String> KEYS = new ArrayList<String>();
    static {
        //DDB
        KEYS.add("dd_ddbmd");
        KEYS.add("dd_ctimo");
        KEYS.add("dd_ltimo");
        KEYS.add("dd_gtitv");
        KEYS.add("dd_gtsvr");
    }

    /**
     * Any exception from jbInit is printed and swallowed, so a failed build still yields a panel,
     * possibly only partly laid out.
     */
    public DdbEnvPanel(HelpResourceBundle helpres, String helpid) {
        super(helpres, helpid);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    	this.setLayout(new  VerticalFlowLayout(VerticalFlowLayout.TOP,5,5,true,false));

        ddLtimoLabel.setText(res.getString("Remote_Database_Lock_TimeOut_Value"));
        ddCtimoLabel.setText(res.getString("Remote_Database_Connection_Timeout_Value"));
        ddDdbmdCheckBox.setText(res.getString("Enable_Distributed_Database_Mode"));
        ddDdbmdCheckBox.addActionListener(new ReflectionAction(this, "ddDdbmdCheckBox_actionPerformed"));
        ddGtitvLabel.setText(res.getString("Time_Interval_to_Recover_Pending_Transaction"));
        ddGtsvrCheckBox.setText(res.getString("Start_Globle_Transaction_Recovery_Demon"));
        ddbGroupBox.setLabel(res.getString("Distributed_Database_Environment"));
        jLabel22.setFont(Preferences.bigFont);
        jLabel22.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        
        // Five rows of two cells; the empty JLabels fill the right-hand cell of each check box row
        // so every label stays in the same row as its field.
        JPanel ddPanel = new JPanel(new GridLayout(5,2,5,5));
        ddPanel.add(ddDdbmdCheckBox);
        ddPanel.add(new JLabel());
        ddPanel.add(ddCtimoLabel);
        ddPanel.add(ddCtimoTextField);
        ddPanel.add(ddLtimoLabel);
        ddPanel.add(ddLtimoTextField);
        ddPanel.add(ddGtitvLabel);
        ddPanel.add(ddGtitvConfigTimeIntervalObject);
        ddPanel.add(ddGtsvrCheckBox);
        ddPanel.add(new JLabel());
        ddbGroupBox.add(ddPanel);
        
        this.add(jLabel22);
        this.add(ddbGroupBox);
        
        this.setName("DdbEnvPanel");

        ddDdbmdCheckBox.setName("DdbModeCheckBox");
        ddCtimoTextField.setName("ConnectionTimeOutTextField");
        ddLtimoTextField.setName("LockTimeOutTextField");
        ddGtitvConfigTimeIntervalObject.setName("GtItvPanel");
        ddGtsvrCheckBox.setName("GtSvrCheckBox");
        
        // The check runs on Enter, on key press and on key release; the release event sees the
        // text after the keystroke, since a press arrives before the character is inserted.
        this.ddGtitvConfigTimeIntervalObject.rangeField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DdbEnvPanel.this.this_action_perform();
			}
		});
        this.ddGtitvConfigTimeIntervalObject.rangeField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				DdbEnvPanel.this.this_action_perform();
			}

			@Override
			public void keyPressed(KeyEvent e) {
				DdbEnvPanel.this.this_action_perform();
			}
        });
        

    }

    /**
     * Treats the digits before the first '-' as a day count, so the value is expected to contain a
     * '-'. For example, 24855-01:00:00 gives 24855, so the time field is disabled and set to
     * 00:00:00, while 3-00:10:00 gives 3 and leaves it editable. An unparsable day count is
     * printed and treated as 0, and a null or empty value changes nothing.
     */
    private void this_action_perform() {
        String value = ddGtitvConfigTimeIntervalObject.getValue();

        if (value != null && value.length() > 0) {
            int index = value.indexOf("-");
            String str = value.substring(0, index);
            int intValue = 0;
            try {
                intValue = Integer.parseInt(str);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            if (intValue >= DEFAULT_DD_GTITV) {
            	this.ddGtitvConfigTimeIntervalObject.setTimeTextFieldEnabled(false);
            	this.ddGtitvConfigTimeIntervalObject.insertTimeDocString(0, "00:00:00", null);
            } else {
            	this.ddGtitvConfigTimeIntervalObject.setTimeTextFieldEnabled(true);
            }
        }
    }

    /**
     * Switches every dependent label and control but not the mode check box itself, which must
     * stay usable so the user can turn them back on.
     */
    private void setDDBComponentStatus(boolean isEnabled) {
        this.ddCtimoLabel.setEnabled(isEnabled);
        this.ddCtimoTextField.setEnabled(isEnabled);

        this.ddLtimoLabel.setEnabled(isEnabled);
        this.ddLtimoTextField.setEnabled(isEnabled);

        this.ddGtitvLabel.setEnabled(isEnabled);
        this.ddGtitvConfigTimeIntervalObject.setEnabled(isEnabled);

        this.ddGtsvrCheckBox.setEnabled(isEnabled);
    }

    /**
     * The name string given to ReflectionAction in jbInit matches this method, so renaming it
     * means changing that string too.
     */
    public void ddDdbmdCheckBox_actionPerformed(ActionEvent e) {
        if (this.ddDdbmdCheckBox.isSelected()) {
            setDDBComponentStatus(true);
        } else {
            setDDBComponentStatus(false);
        }
    }

    /**
     * After resetting each key, reads dd_ddbmd and applies it directly instead of relying on the
     * check box listener, so enablement matches the loaded value; the keys must already be
     * registered through setSectionInfo on the same AllSectionInfo.
     */
    public void initComponents(AllSectionInfo allSecInfo) {
    	ConfigItem ci = null;
        for (String key:KEYS) {
        	ci = allSecInfo.getItem(key);
        	ci.initDefaultValue(); 
        }
        boolean isEnable = allSecInfo.booleanValue("dd_ddbmd");
        this.setDDBComponentStatus(isEnable);
    }

    public void saveChanges(JdmConfig jdmcfg) {
    }

    public boolean isChanged(AllSectionInfo allSecInfo) {
        boolean changed = false;
        if (changed) {
            System.out.println(this.getClass().getName() + " has been changed.");
        }
        return changed;
    }

    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
    }

  public void addComponents(Vector configVector) {
  }
    /**
     * Defaults: mode off (0), recovery daemon on (1), interval 0-00:10:00 in the days-dash-time
     * form parsed by this_action_perform (zero days, ten minutes), and both timeouts 5.
     */
    public void setSectionInfo(AllSectionInfo sectionInfo) {
    	
    	sectionInfo.add("dd_ddbmd", this.ddDdbmdCheckBox, "0", (short) 0); 
    	sectionInfo.add("dd_gtsvr", this.ddGtsvrCheckBox, "1", (short) 0); 
    	sectionInfo.add("dd_gtitv", this.ddGtitvConfigTimeIntervalObject, "0-00:10:00", (short) 4); 
    	sectionInfo.add("dd_ctimo", this.ddCtimoTextField, "5", (short) 7); 
    	sectionInfo.add("dd_ltimo", this.ddLtimoTextField, "5", (short) 7); 

    
    }

    @Override
    public void localeChanged(LocaleChangeEvent event) {
    	if (event == null) {
    		res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    	} else {
    		res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", event.getLocale());
    	}
        // Repeats the texts set in jbInit, so any new translated text has to be set in both
        // places.
        ddLtimoLabel.setText(res.getString("Remote_Database_Lock_TimeOut_Value"));
        ddCtimoLabel.setText(res.getString("Remote_Database_Connection_Timeout_Value"));
        ddDdbmdCheckBox.setText(res.getString("Enable_Distributed_Database_Mode"));
        ddGtitvLabel.setText(res.getString("Time_Interval_to_Recover_Pending_Transaction"));
        ddGtsvrCheckBox.setText(res.getString("Start_Globle_Transaction_Recovery_Demon"));
        jLabel22.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        ddbGroupBox.setLabel(res.getString("Distributed_Database_Environment"));
    }
    
    private JLabel jLabel22 = new JLabel();
    private JLabel ddLtimoLabel = new JLabel();
    private JLabel ddCtimoLabel = new JLabel();
    private IntegerRangeField ddCtimoTextField = new IntegerRangeField(32767, 1);
    private JCheckBox ddDdbmdCheckBox = new JCheckBox();
    /**
     * DEFAULT_DD_GTITV can be used before its declaration because it is a compile-time constant;
     * the same value is the day count at which this_action_perform locks the time part.
     */
    private ConfigTimeIntervalObject ddGtitvConfigTimeIntervalObject = new ConfigTimeIntervalObject(DEFAULT_DD_GTITV,  0, "0", "00:10:00");
    private static final int DEFAULT_DD_GTITV = 24855;
    private JLabel ddGtitvLabel = new JLabel();
    private IntegerRangeField ddLtimoTextField = new IntegerRangeField(5, 32767, -1, false);
    private JCheckBox ddGtsvrCheckBox = new JCheckBox();
    private PanelWithTitle ddbGroupBox = new PanelWithTitle();
}
