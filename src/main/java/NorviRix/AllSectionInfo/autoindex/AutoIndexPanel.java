/*
 * Builds a Swing settings panel for automatic indexing: a server on/off checkbox, a start
 * date-time, an interval, two integer thresholds and a log directory path. The owner registers the
 * controls with an AllSectionInfo through setSectionInfo, or with a vector through addComponents.
 * It then calls initComponents, which runs initDefaultValue on each registered item and enables
 * the dependent controls from the stored switch. After that, toggling the checkbox enables or
 * disables every control except the checkbox itself, and localeChanged reloads all label texts
 * from the resource bundle.
 */
package NorviRix.AllSectionInfo.autoindex;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigFilePathField;
import NorviRix.ConfigTimeIntervalObject;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.boundaryValue.BoundaryDate;
import zenvedex.boundaryValue.BoundaryInterval;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoIndexPanel extends DbaPanel  implements LocaleChangeListener{
    private static final long serialVersionUID = -4998118571208929084L;
    /**
     * Replaced by localeChanged when the locale changes; every label text in the panel is read
     * from it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    /**
     * True when the panel sits inside runtime settings: then no header is shown, and the log
     * directory row is hidden and disabled.
     */
    private boolean fromRunTimeSetting;
    /**
     * Stays null in runtime mode, which is why localeChanged checks it before setting its text.
     */
    private JLabel header = null;
    /**
     * Master switch whose action listener enables or disables the other controls; only
     * setAllEnabled changes the checkbox's own enabled state.
     */
    private JCheckBox idxsvrCheckBox = new JCheckBox();
    private JPanel idxlgdirPanel = new JPanel();
    private JLabel idxlgdirLabel = new JLabel();
    private ConfigFilePathField idxlgdirTextField = new ConfigFilePathField(true);

    private JLabel dbIDXTVLabel = new JLabel();
    /**
     * Bounds come from the shared BoundaryManager under DB_IDXTV, and the cast and
     * Integer.parseInt calls run during field initialization. A missing entry or a non-numeric day
     * bound therefore makes the constructor throw before jbInit runs.
     */
    private BoundaryInterval boundaryIDXTV = (BoundaryInterval) BoundaryManager.getInstance().get("DB_IDXTV");
    private ConfigTimeIntervalObject dbIDXTVConfigTimeIntervalObject =
            new ConfigTimeIntervalObject(Integer.parseInt(boundaryIDXTV.getMaxDay()),
                    Integer.parseInt(boundaryIDXTV.getMinDay()),
                    boundaryIDXTV.getDefaultDay(),
                    boundaryIDXTV.getDefaultTime());

    private JLabel dbIDXMLabel = new JLabel();
    /**
     * Date and time bounds for the start moment, looked up under DB_IDXTM and passed straight to
     * the editor.
     */
    private BoundaryDate boundaryIDXTM = (BoundaryDate) BoundaryManager.getInstance().get("DB_IDXTM");
    private ConfigDateTimeObject dbIDXTMConfigDateTimeObject =
            new ConfigDateTimeObject(boundaryIDXTM.getMaxDate(), boundaryIDXTM.getMinDate(),
                    boundaryIDXTM.getDefaultDate(), boundaryIDXTM.getMaxTime(),
                    boundaryIDXTM.getMinTime(), boundaryIDXTM.getDefaultTime());

    /**
     * The drop threshold is built with the bounds 365 and 0, and the create threshold below with
     * 65535 and 1.
     */
    private IntegerRangeField idxdpTextField = new IntegerRangeField(365, 0);
    private JLabel idxdpLabel = new JLabel();
    private IntegerRangeField idxlnTextField = new IntegerRangeField(65535, 1);
    private JLabel idxlnLabel = new JLabel();
    /**
     * The six section keys this panel owns, in the order initComponents visits them; they must
     * match the keys registered in setSectionInfo.
     */
    private static final ArrayList<String> KEYS = new ArrayList<String>();
    static {
        KEYS.add("db_idxsv");
        KEYS.add("db_idxtm");
        KEYS.add("db_idxtv");
        KEYS.add("db_idxlg");
        KEYS.add("db_idxdp");
        KEYS.add("db_idxln");
    }

    public AutoIndexPanel(HelpResourceBundle helpres, String helpid) {
        this(helpres, helpid, false);
    }

    /**
     * Any exception from jbInit is printed and swallowed, so a failure leaves a partly built panel
     * instead of reaching the caller.
     */
    public AutoIndexPanel(HelpResourceBundle helpres, String helpid, boolean fromRunTimeSetting) {
        super(helpres, helpid);

        this.fromRunTimeSetting = fromRunTimeSetting;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new VerticalFlowLayout(0, 5, 5, true, false));
        this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        // The server-side notice is only added outside runtime mode.
        if (!fromRunTimeSetting) {
            header = new JLabel(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
            header.setFont(Preferences.bigFont);
            this.add(header);
        }
        idxsvrCheckBox.setText(res.getString("Start_Auto_Index_Server"));
        // Each click routes through idxsvrCheckBoxActionPerformed, which mirrors the box's
        // selection onto the dependent controls.
        idxsvrCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                idxsvrCheckBoxActionPerformed(e);
            }
        });

        idxlgdirTextField.setPreferredSize(new Dimension(200, 28));

        idxlgdirLabel.setText(res.getString("Directory_of_Auto_Index_Log_File"));
        idxlgdirPanel.add(idxlgdirLabel);
        idxlgdirPanel.add(idxlgdirTextField);

        dbIDXMLabel.setText(res.getString("Start_Time_Of_Auto_Index"));
        JPanel timePanel = new JPanel();
        timePanel.add(dbIDXMLabel);
        timePanel.add(dbIDXTMConfigDateTimeObject);


        dbIDXTVLabel.setText(res.getString("Auto_Index_Interval"));
        JPanel intervalPanel = new JPanel();
        intervalPanel.add(dbIDXTVLabel);
        intervalPanel.add(dbIDXTVConfigTimeIntervalObject);

        JPanel idxdpPanel = new JPanel();
        idxdpLabel.setText(res.getString("Auto_Drop_Index_Threshold"));
        idxdpPanel.add(idxdpLabel);
        idxdpPanel.add(idxdpTextField);

        JPanel idxlnPanel = new JPanel();
        idxlnLabel.setText(res.getString("Auto_Create_Index_Threshold"));
        idxlnPanel.add(idxlnLabel);
        idxlnPanel.add(idxlnTextField);

        // Six rows of label and control pairs; the blank JLabel fills the cell right of the
        // checkbox so the following pairs line up. Adding a component here moves it out of any
        // small panel built above, because a Swing component has only one parent.
        JPanel panel0 = new JPanel(new GridLayout(6, 2, 5, 5));
        panel0.add(idxsvrCheckBox);
        panel0.add(new JLabel());
        panel0.add(dbIDXMLabel);
        panel0.add(dbIDXTMConfigDateTimeObject);
        panel0.add(dbIDXTVLabel);
        panel0.add(dbIDXTVConfigTimeIntervalObject);
        panel0.add(idxlnLabel);
        panel0.add(idxlnTextField);

        panel0.add(idxdpLabel);
        panel0.add(idxdpTextField);

        panel0.add(idxlgdirLabel);
        panel0.add(idxlgdirTextField);

        // In runtime mode the log directory row stays in the grid but is disabled and hidden.
        if (fromRunTimeSetting) {
            idxlgdirTextField.setEnabled(false);
            idxlgdirLabel.setVisible(false);
            idxlgdirTextField.setVisible(false);
        }
        this.add(panel0);

        // Fixed component names give each control an identifier that does not change with the
        // locale text.
        setName("AutoIndexPanel");
        idxsvrCheckBox.setName("IDXServerCheckBox");
        dbIDXTMConfigDateTimeObject.setName("STTMPanel");
        dbIDXTVConfigTimeIntervalObject.setName("STITVPanel");
        idxlgdirTextField.setName("IdxLgDirTextField");
        idxdpTextField.setName("IdxDpTextField");
        idxlnTextField.setName("IdxLnTextField");

    }

    /**
     * Leaves the checkbox alone so the server can still be switched back on after everything else
     * is disabled. The date-time editor is toggled through setComponentEnabled instead of
     * setEnabled.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        dbIDXMLabel.setEnabled(flag);
        dbIDXTMConfigDateTimeObject.setComponentEnabled(flag);
        dbIDXTVLabel.setEnabled(flag);
        dbIDXTVConfigTimeIntervalObject.setEnabled(flag);
        idxlgdirLabel.setEnabled(flag);
        idxlgdirTextField.setEnabled(flag);
        idxdpLabel.setEnabled(flag);
        idxdpTextField.setEnabled(flag);
        idxlnLabel.setEnabled(flag);
        idxlnTextField.setEnabled(flag);
    }

    /**
     * Same as setEnabled, but it also covers the checkbox, so the whole panel is locked or
     * unlocked.
     */
    public void setAllEnabled(boolean flag) {
        super.setEnabled(flag);

        idxsvrCheckBox.setEnabled(flag);

        dbIDXMLabel.setEnabled(flag);
        dbIDXTMConfigDateTimeObject.setComponentEnabled(flag);
        dbIDXTVLabel.setEnabled(flag);
        dbIDXTVConfigTimeIntervalObject.setEnabled(flag);
        idxlgdirLabel.setEnabled(flag);
        idxlgdirTextField.setEnabled(flag);
        idxdpLabel.setEnabled(flag);
        idxdpTextField.setEnabled(flag);
        idxlnLabel.setEnabled(flag);
        idxlnTextField.setEnabled(flag);
    }

    /**
     * Relies on every key in KEYS already having an item in allSectionInfo, as setSectionInfo
     * provides, since each item is used directly. Afterwards the stored db_idxsv value decides
     * whether the dependent controls start enabled; false greys out the time, interval, thresholds
     * and log directory.
     */
    public void initComponents(AllSectionInfo allSectionInfo) {
        ConfigItem item = null;
        for (String key: KEYS)    {
            item = allSectionInfo.getItem(key);
            item.initDefaultValue();
        }

        boolean b = allSectionInfo.booleanValue("db_idxsv");
        setEnabled(b);
    }

    /**
     * Registers five controls under keys without the db_ prefix, with the same defaults and short
     * codes as setSectionInfo; unlike setSectionInfo, it adds no entry for the log directory
     * field.
     */
    public void addComponents(Vector ht) {
        ht.add(new ConfigItem("idxsv", idxsvrCheckBox,
                "0", (short) 0));

        ht.add(new ConfigItem("idxtm", dbIDXTMConfigDateTimeObject,
                "1970/01/01 00:00:00", (short) 2));

        ht.add(new ConfigItem("idxtv", dbIDXTVConfigTimeIntervalObject,
                "0-01:00:00", (short) 4));

        ht.add(new ConfigItem("idxdp", idxdpTextField,
                "30", (short) 7));

        ht.add(new ConfigItem("idxln", idxlnTextField,
                "1", (short) 7));
    }

    /**
     * Registers all six controls under the keys listed in KEYS, each with its default text: "0"
     * for the checkbox, 1970/01/01 00:00:00, 0-01:00:00, an empty log directory, 30 and 1.
     */
    public void setSectionInfo(AllSectionInfo allSectionInfo) {
        allSectionInfo.add("db_idxsv", idxsvrCheckBox,
                "0", (short) 0);

        allSectionInfo.add("db_idxtm", dbIDXTMConfigDateTimeObject,
                "1970/01/01 00:00:00", (short) 2);

        allSectionInfo.add("db_idxtv", dbIDXTVConfigTimeIntervalObject,
                "0-01:00:00", (short) 4);

        allSectionInfo.add("db_idxlg", idxlgdirTextField,
                "", (short) 3);

        allSectionInfo.add("db_idxdp", idxdpTextField,
                "30", (short) 7);

        allSectionInfo.add("db_idxln", idxlnTextField,
                "1", (short) 7);
    }

    /**
     * A selected box enables the dependent controls and a cleared one disables them; the checkbox
     * itself stays enabled either way.
     */
    public void idxsvrCheckBoxActionPerformed(ActionEvent e) {
        if (idxsvrCheckBox.isSelected())
            setEnabled(true);
        else
            setEnabled(false);
    }

    /**
     * A null event falls back to LocaleManager's current locale, so passing null refreshes the
     * texts for that locale. Every label text set in jbInit is re-read here, so a new label needs
     * updating in both places.
     */
    public void localeChanged(LocaleChangeEvent e) {
        if (e == null) {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
        } else {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
        }
        idxsvrCheckBox.setText(res.getString("Start_Auto_Index_Server"));
        dbIDXMLabel.setText(res.getString("Start_Time_Of_Auto_Index"));
        dbIDXTVLabel.setText(res.getString("Auto_Index_Interval"));
        idxlgdirLabel.setText(res.getString("Directory_of_Auto_Index_Log_File"));
        idxdpLabel.setText(res.getString("Auto_Drop_Index_Threshold"));
        idxlnLabel.setText(res.getString("Auto_Create_Index_Threshold"));
        if (header != null) {
            header.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        }

    }
}
