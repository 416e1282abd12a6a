/*
 * Lays out server connection and server-side settings at fixed XYLayout coordinates. The address
 * and port sit in one bordered box; network encryption, log saving and idle timeout sit in
 * another; and a pair of radio buttons chooses the default table lock mode. setSectionInfo binds
 * six configuration keys to these controls with default strings and short type codes, and the
 * radio pair is bound through a map from stored value to button. initComponents resets each key in
 * KEYS to its default, and localeChanged reloads the visible texts, including the lock-mode border
 * title.
 */
package NorviRix.AllSectionInfo.dmserver;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.FlowLayout;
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

public class DmserverPanel extends DbaPanel implements LocaleChangeListener {
	private static final long serialVersionUID = -4998118571208929084L;
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    /**
     * Keys reset by initComponents; they match the six keys registered in setSectionInfo, and each
     * must be registered there before initComponents runs.
     */
    private static final ArrayList<String> KEYS = new ArrayList<String>();
    static {
        //DM_SERVER
        KEYS.add("db_svadr");
        KEYS.add("db_ptnum");
        KEYS.add("db_svlog");
        KEYS.add("db_netec");
        KEYS.add("db_itimo");
        KEYS.add("db_ctblm");
    }

    /**
     * Exceptions from jbInit are printed and swallowed, leaving a panel that may be only partly
     * built.
     */
    public DmserverPanel(HelpResourceBundle helpres, String helpid) {
        super(helpres, helpid);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // XYLayout places each child at the absolute x and y given in its XYConstraints, so moving
        // or resizing one block means adjusting the y positions of the blocks below it by hand.
        this.setLayout(new XYLayout());
        this.setBorder(BorderFactory.createEtchedBorder());
        

        JPanel iniFilePanel = new JPanel();
        JPanel jPanel33 = new JPanel();

        

        iniFilePanel.setLayout(new VerticalFlowLayout());

        iniFilePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                new Color(134, 134, 134)), BorderFactory.createEmptyBorder(3,3,3,3)));
        jPanel33.setLayout(new XYLayout());
        jPanel33.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                new Color(134, 134, 134)), BorderFactory.createEmptyBorder(3,3,3,3)));

        jLabel20.setFont(Preferences.bigFont);
        jLabel20.setText(res.getString("*_All_the_following_setting_are_applied_on_both_client_and_server_end"));

        jLabel21.setFont(Preferences.bigFont);
        jLabel21.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));

        dbSvadrLabel.setText(res.getString("Server_Address"));
        dbPtnumLabel.setText(res.getString("Port_Number"));
        dbNetecCheckBox.setText(res.getString("Nerwork_Encryption"));
        dbSvlogCheckBox.setText(res.getString("Saving_Dmserver_Log_to_File"));
        dbItimoLabel.setText(res.getString("Idle_Timeout_Value_seconds"));

        dbSvadrTextField.setBorder(BorderFactory.createLoweredBevelBorder());
        
        // The ButtonGroup makes the page lock and row lock buttons mutually exclusive, so
        // selecting one clears the other.
        ButtonGroup ctblm = new ButtonGroup();
        ctblm.add(dbCtblmRadioButton1);
        ctblm.add(dbCtblmRadioButton2);
        
        // The titled border is kept in a field so localeChanged can change its title later instead
        // of rebuilding the border.
        bTitled1 = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY,1,true), 
        		res.getString("default_lock_mode_when_creating_table"),TitledBorder.LEFT,TitledBorder.CENTER);
        dbCtblmGroupBox.setBorder(bTitled1);
        dbCtblmRadioButton1.setText(res.getString("page_lock"));
        dbCtblmRadioButton2.setText(res.getString("row_lock"));
        dbCtblmGroupBox.add(dbCtblmRadioButton1);
        dbCtblmGroupBox.add(dbCtblmRadioButton2);

        // The vertical order is: the client-and-server heading at y 10, the address and port box
        // at 41, the server-end heading at 143, the check box and idle timeout box at 173, and the
        // lock-mode box at 300. Each block starts below the previous one's y plus height; for
        // example, 41 plus 94 is 135, just above 143, and 173 plus 112 is 285, just above 300.
        this.add(jLabel20, new XYConstraints(11, 10, -1, -1));


        this.add(jPanel33, new XYConstraints(96, 41, 402, 94));
        jPanel33.add(dbSvadrLabel, new XYConstraints(52, 18, -1, -1));
        jPanel33.add(dbPtnumLabel, new XYConstraints(52, 49, -1, -1));
        jPanel33.add(dbSvadrTextField, new XYConstraints(209, 17, 140, 22));
        jPanel33.add(dbPtnumTextField, new XYConstraints(209, 49, 120, 22));

        this.add(jLabel21, new XYConstraints(11, 143, -1, -1));
        this.add(iniFilePanel, new XYConstraints(96, 173, 402, 112));
        
        this.add(this.dbCtblmGroupBox, new XYConstraints(93, 300, 415, 85));
 
 		
        iniFilePanel.add(dbNetecCheckBox);
        iniFilePanel.add(dbSvlogCheckBox);
        // A left-aligned FlowLayout row keeps the idle timeout label and its field side by side
        // inside the vertically stacked box.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(dbItimoLabel);
        panel.add(dbItimoTextField);
        iniFilePanel.add(panel);
        
        this.setName("DMServerPanel");

        // Fixed component names give each control an identifier that does not depend on the
        // localized text.
        dbSvadrTextField.setName("ServerAddressTextField");
        dbPtnumTextField.setName("PortNumberTextField");
        dbNetecCheckBox.setName("NetWorkEncryptionCheckBox");
        dbSvlogCheckBox.setName("SaveLogCheckBox");
        dbItimoTextField.setName("IdleTimeTextField");
        this.dbCtblmGroupBox.setName("LockModeGroup");
        this.dbCtblmRadioButton1.setName("PageLockRadioButton");
        this.dbCtblmRadioButton2.setName("RowLockRadioButton");
    }
    
    /**
     * Only resets each listed key to its default; no control here depends on another, so nothing
     * else is adjusted afterwards.
     */
    public void initComponents(AllSectionInfo allSecInfo) {
    	ConfigItem ci = null;
        for (String key:KEYS) {
        	ci = allSecInfo.getItem(key);
        	ci.initDefaultValue();      
        }
    }

    public void saveChanges(JdmConfig jdmcfg) {
    }

    public boolean isChanged(AllSectionInfo allSecInfo) {
        boolean changed = false;
        if (changed) {
            System.out.println("dmserver panel has been changed.");
        }
        return changed;
    }

    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
    }

  public void addComponents(Vector configVector) {
  }
    public void setSectionInfo(AllSectionInfo sectionInfo) {
    	
   
    	// Server address defaults to an empty string and port has a null default, while both check
    	// boxes and the idle timeout default to 0.
    	sectionInfo.add("db_svadr", this.dbSvadrTextField, "", (short) 10); 
    	sectionInfo.add("db_ptnum", this.dbPtnumTextField, null, (short) 7); 
    	sectionInfo.add("db_svlog", this.dbSvlogCheckBox, "0", (short) 0); 
    	sectionInfo.add("db_netec", this.dbNetecCheckBox, "0", (short) 0);
    	sectionInfo.add("db_itimo", this.dbItimoTextField, "0", (short) 7);

    	// The lock mode is stored as the map key of the chosen button: 0 goes with page lock and 1
    	// with row lock, so the default 1 corresponds to row lock.
    	Hashtable radGroup = new Hashtable();
    
    	radGroup.put("0", this.dbCtblmRadioButton1);
    	radGroup.put("1", this.dbCtblmRadioButton2);
    	sectionInfo.add("db_ctblm", radGroup, "1", (short) 6); 
    }

	@Override
	public void localeChanged(LocaleChangeEvent event) {
		// A null event falls back to the LocaleManager's current locale; otherwise the event's
		// locale is used.
		if (event == null) {
    		res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    	} else {
    		res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", event.getLocale());
    	}
		// Resets every text set in jbInit plus the stored border's title; a text added in jbInit
		// must also be added here or it keeps the old language.
		jLabel20.setText(res.getString("*_All_the_following_setting_are_applied_on_both_client_and_server_end"));
		jLabel21.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
		bTitled1.setTitle(res.getString("default_lock_mode_when_creating_table"));
		
		dbCtblmRadioButton1.setText(res.getString("page_lock"));
        dbCtblmRadioButton2.setText(res.getString("row_lock"));
        
        dbSvadrLabel.setText(res.getString("Server_Address"));
        dbPtnumLabel.setText(res.getString("Port_Number"));
        dbNetecCheckBox.setText(res.getString("Nerwork_Encryption"));
        dbSvlogCheckBox.setText(res.getString("Saving_Dmserver_Log_to_File"));
        dbItimoLabel.setText(res.getString("Idle_Timeout_Value_seconds"));
       
	}
    
    private JLabel jLabel20 = new JLabel();
    private JLabel jLabel21 = new JLabel();
    
    private JRadioButton dbCtblmRadioButton1 = new JRadioButton();
    private JRadioButton dbCtblmRadioButton2 = new JRadioButton();
    private JPanel dbCtblmGroupBox = new PanelWithVerticalLayout("North");
    private JLabel dbSvadrLabel = new JLabel();
    private CharField dbSvadrTextField = new CharField(255,true);
	private JLabel dbPtnumLabel = new JLabel();
	private IntegerRangeField dbPtnumTextField = new IntegerRangeField(65535, 1024);
	private JCheckBox dbNetecCheckBox = new JCheckBox();
	private JCheckBox dbSvlogCheckBox = new JCheckBox();
	private IntegerRangeField dbItimoTextField = new IntegerRangeField(4294967, 0);
	private JLabel dbItimoLabel = new JLabel();
	private TitledBorder bTitled1 = null;
}
