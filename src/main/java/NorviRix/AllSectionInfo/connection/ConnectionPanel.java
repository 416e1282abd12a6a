/*
 * Shows the client-side connection keywords: a default login group and a connection group of
 * timeouts, sizes and two check boxes. setSectionInfo registers each field with an AllSectionInfo
 * under its keyword, with a default value and a component style. initComponents then looks up
 * every keyword in KEYS and sets its default value, so setSectionInfo must run first for each key.
 * Saving and change tracking are left to AllSectionInfo. localeChanged reloads the resource bundle
 * and relabels the panel.
 */
package NorviRix.AllSectionInfo.connection;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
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
import zenvedex.textField.CharPasswordField;
import zenvedex.textField.IntegerRangeField;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Connection tab (tab 0): the client-side keywords used when connecting to the database.
 */
public class ConnectionPanel extends DbaPanel implements LocaleChangeListener {
	private static final long serialVersionUID = 2093164512871730281L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    /**
     * Must hold the same keywords that setSectionInfo registers. Both list these nine.
     */
    private static final ArrayList<String> KEYS = new ArrayList<String>();
    static {
        //CONNECTION
        KEYS.add("db_usrid");
        KEYS.add("db_paswd");
        KEYS.add("db_ctimo");
        KEYS.add("db_ltimo");
        KEYS.add("db_atcmt");
        KEYS.add("db_netzc");
        KEYS.add("db_dtclt");
        KEYS.add("db_sqlen");
        KEYS.add("db_difco");
    }

    /**
     * A failure in jbInit is only printed, and the panel may be partly built.
     */
    public ConnectionPanel(HelpResourceBundle helpres, String helpid) {
        super(helpres, helpid);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 5, 5, true, false));

        jLabel20.setFont(Preferences.bigFont);
        // Labels get their texts before they are placed.
        setTexts();

        // Two rows of label and field: user name, then password.
        JPanel loginPanel = new JPanel(new GridLayout(2, 2, 5, 5));
        loginPanel.add(dbUsridLabel);
        loginPanel.add(dbUsridTextField);
        loginPanel.add(dbPaswdLabel);
        loginPanel.add(dbPaswdTextField);
        loginGroupBox.add(loginPanel);

        // Seven rows of two cells: five label and field rows, then one row per check box. An empty
        // JLabel fills each check box's right cell, so the check boxes stay in the left column.
        JPanel connPanel = new JPanel(new GridLayout(7, 2, 5, 5));
        connPanel.add(dbCtimoLabel);
        connPanel.add(dbCtimoTextField);
        connPanel.add(dbLtimoLabel);
        connPanel.add(dbLtimoTextField);
        connPanel.add(dbDtcltLabel);
        connPanel.add(dbDtcltTextField);
        connPanel.add(dbSqlenLabel);
        connPanel.add(dbSqlenTextField);
        connPanel.add(dbDifcoLabel);
        connPanel.add(dbDifcoTextField);
        connPanel.add(dbAtcmtCheckBox);
        connPanel.add(new JLabel());
        connPanel.add(dbNetzcCheckBox);
        connPanel.add(new JLabel());
        connGroupBox.add(connPanel);

        this.add(jLabel20);
        this.add(loginGroupBox);
        this.add(connGroupBox);

        this.setName("ConnectionPanel");
        dbUsridTextField.setName("UserNameTextField");
        dbPaswdTextField.setName("PasswordTextField");
        dbCtimoTextField.setName("DbCtimoTextField");
        dbLtimoTextField.setName("DbLtimoTextField");
        dbDtcltTextField.setName("DetectClientTextField");
        dbSqlenTextField.setName("SqlenTextField");
        dbDifcoTextField.setName("DifcoTextField");
        dbAtcmtCheckBox.setName("AutoCommitCheckBox");
        dbNetzcCheckBox.setName("NetworkCompressCheckBox");
    }

    /**
     * Called from jbInit and from localeChanged, so every visible text follows the current locale.
     */
    private void setTexts() {
        jLabel20.setText(res.getString("*_All_the_following_setting_are_applied_on_client_end"));
        loginGroupBox.setLabel(res.getString("Default_Login"));
        connGroupBox.setLabel(res.getString("Connection"));
        dbUsridLabel.setText(res.getString("User_Name"));
        dbPaswdLabel.setText(res.getString("Password"));
        dbCtimoLabel.setText(res.getString("Connection_Timeout_Value_seconds"));
        dbLtimoLabel.setText(res.getString("Lock_Timeout_Value_seconds"));
        dbDtcltLabel.setText(res.getString("Detect_Client_Time_seconds"));
        dbSqlenLabel.setText(res.getString("DB_SQLEN"));
        dbDifcoLabel.setText(res.getString("DB_DIFCO"));
        dbAtcmtCheckBox.setText(res.getString("Auto_Commit"));
        dbNetzcCheckBox.setText(res.getString("Network_Compression"));
    }

    /**
     * Calls initDefaultValue on whatever getItem returns for each key, so each key in KEYS must be
     * registered through setSectionInfo beforehand.
     */
    public void initComponents(AllSectionInfo allSecInfo) {
    	ConfigItem ci = null;
        for (String key:KEYS) {
        	ci = allSecInfo.getItem(key);
        	ci.initDefaultValue();
        }
    }

    /**
     * The keywords of this tab are ConfigItems of the AllSectionInfo (see setSectionInfo),
     * so AllSectionInfo.saveChange writes them; nothing is left to write here.
     */
    public void saveChanges(JdmConfig jdmcfg) {
    }

    /**
     * Changes of this tab are reported by AllSectionInfo.isChanged (its ConfigItems).
     */
    public boolean isChanged(AllSectionInfo allSecInfo) {
        return false;
    }

    /**
     * Registers the fields with their defaults: "5" for both timeouts, "0" for client detection,
     * "1" for auto commit and "0" for network compression. db_sqlen and db_difco are registered
     * with a null default.
     */
    public void setSectionInfo(AllSectionInfo sectionInfo) {
    	sectionInfo.add("db_usrid", this.dbUsridTextField, "", ConfigItem.COMPSTYLE_CHARFIELD);
    	sectionInfo.add("db_paswd", this.dbPaswdTextField, "", ConfigItem.COMPSTYLE_PASSWORD);
    	sectionInfo.add("db_ctimo", this.dbCtimoTextField, "5", ConfigItem.COMPSTYLE_SLIDER);
    	sectionInfo.add("db_ltimo", this.dbLtimoTextField, "5", ConfigItem.COMPSTYLE_SLIDER);
    	sectionInfo.add("db_dtclt", this.dbDtcltTextField, "0", ConfigItem.COMPSTYLE_SLIDER);
    	sectionInfo.add("db_sqlen", this.dbSqlenTextField, null, ConfigItem.COMPSTYLE_SLIDER);
    	sectionInfo.add("db_difco", this.dbDifcoTextField, null, ConfigItem.COMPSTYLE_SLIDER);
    	sectionInfo.add("db_atcmt", this.dbAtcmtCheckBox, "1", ConfigItem.COMPSTYLE_CHECKBOX);
    	sectionInfo.add("db_netzc", this.dbNetzcCheckBox, "0", ConfigItem.COMPSTYLE_CHECKBOX);
    }

	public void localeChanged(LocaleChangeEvent event) {
		// A null event uses the locale LocaleManager holds now; otherwise the event's locale is
		// used.
		if (event == null) {
    		res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    	} else {
    		res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", event.getLocale());
    	}
		setTexts();
	}

    /**
     * Field initializers run before the constructor body, so these components exist when jbInit
     * uses them, even though they are declared last.
     */
    private JLabel jLabel20 = new JLabel();
    private PanelWithTitle loginGroupBox = new PanelWithTitle();
    private PanelWithTitle connGroupBox = new PanelWithTitle();
    private JLabel dbUsridLabel = new JLabel();
    private CharField dbUsridTextField = new CharField(128, true);
    private JLabel dbPaswdLabel = new JLabel();
    private CharPasswordField dbPaswdTextField = new CharPasswordField(16, true);
    private JLabel dbCtimoLabel = new JLabel();
    private IntegerRangeField dbCtimoTextField = new IntegerRangeField(32767, 1);
    private JLabel dbLtimoLabel = new JLabel();
    private IntegerRangeField dbLtimoTextField = new IntegerRangeField(5, 32767, -1, false);
    private JLabel dbDtcltLabel = new JLabel();
    private IntegerRangeField dbDtcltTextField = new IntegerRangeField(4294967, 0);
    private JLabel dbSqlenLabel = new JLabel();
    private IntegerRangeField dbSqlenTextField = new IntegerRangeField(Integer.MAX_VALUE, 0);
    private JLabel dbDifcoLabel = new JLabel();
    private IntegerRangeField dbDifcoTextField = new IntegerRangeField(Integer.MAX_VALUE, 0);
    private JCheckBox dbAtcmtCheckBox = new JCheckBox();
    private JCheckBox dbNetzcCheckBox = new JCheckBox();
}
