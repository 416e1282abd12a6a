/*
 * Builds a Swing settings panel for seven data-manipulation configuration keys and binds each
 * control to a key in AllSectionInfo. jbInit creates and labels the check boxes, the string-size
 * field and three mutually exclusive radio groups, then lays them out under a client-end heading
 * and a server-end heading. setSectionInfo registers every control with its key and default value,
 * and initComponents then asks the item for each key to apply its default. localeChanged reloads
 * the resource bundle and relabels the same controls, so jbInit must have run before it.
 */
package NorviRix.AllSectionInfo.datamanipulation;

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
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DataManipulationPanel extends DbaPanel implements LocaleChangeListener {
    private static final long serialVersionUID = -4998118571208929084L;

    /**
     * Loaded for the LocaleManager locale when the panel is built, and replaced whenever
     * localeChanged runs.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",
            LocaleManager.getLocale());
    /**
     * Static and filled once when the class loads, so every instance shares it; it holds exactly
     * the seven keys that setSectionInfo registers.
     */
    private static final ArrayList<String> KEYS = new ArrayList<String>();
    private JRadioButton dbFotypRadioButton1 = new JRadioButton();
    private JRadioButton dbFotypRadioButton2 = new JRadioButton();
    private PanelWithTitle dbFotypGroupBox = new PanelWithTitle();
    private JCheckBox dbStropCheckBox = new JCheckBox();
    private JCheckBox dbRmpadCheckBox = new JCheckBox();
    private IntegerRangeField dbStrszTextField = new IntegerRangeField(4096, 1);
    private JLabel dbStrszLabel = new JLabel();
    private JLabel jLabel1 = new JLabel();
    private PanelWithTitle dbCbmodGroupBox = new PanelWithTitle();
    private JRadioButton dbCbmodRadioButton1 = new JRadioButton();
    private JRadioButton dbCbmodRadioButton2 = new JRadioButton();
    private JRadioButton dbCbmodRadioButton3 = new JRadioButton();
    private JLabel jLabel24 = new JLabel();
    private JLabel jLabel32 = new JLabel();
    private PanelWithTitle dbIsolvGroupBox = new PanelWithTitle();
    private JRadioButton dbIsolvRadioButton1 = new JRadioButton();
    private JRadioButton dbIsolvRadioButton2 = new JRadioButton();
    private JRadioButton dbIsolvRadioButton3 = new JRadioButton();
    private JRadioButton dbIsolvRadioButton4 = new JRadioButton();
    private JCheckBox dbRSTSNCheckBox = new JCheckBox();

    static {
        // initComponents walks the keys in this order, so defaults are applied in this order too.
        KEYS.add("db_rmpad");
        KEYS.add("db_strop");
        KEYS.add("db_strsz");
        KEYS.add("db_fotyp");
        KEYS.add("db_rstsn");
        KEYS.add("db_cbmod");
        KEYS.add("db_isolv");
    }

    public DataManipulationPanel(HelpResourceBundle helpres, String helpid) {
        super(helpres, helpid);
        // Any exception from jbInit is printed and swallowed, so the constructor still returns a
        // panel that may be only partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Stacks the client heading, the settings grid, the server heading and the rollback check
        // box from top to bottom.
        setLayout(new VerticalFlowLayout(0, 5, 5, true, false));

        dbCbmodRadioButton3.setFont(Preferences.font);
        dbCbmodRadioButton3.setText(res.getString("preserve_cursors_but_release_related_locks"));
        dbCbmodRadioButton3.setPreferredSize(new Dimension(251, 21));

        dbCbmodRadioButton2.setFont(Preferences.font);
        dbCbmodRadioButton2.setText(res.getString("preserve_cursors_and_related_locks"));
        dbCbmodRadioButton2.setPreferredSize(new Dimension(249, 21));

        dbCbmodRadioButton1.setFont(Preferences.font);
        dbCbmodRadioButton1.setText(res.getString("close_all_open_cursors"));
        dbCbmodRadioButton1.setPreferredSize(new Dimension(249, 21));

        dbCbmodGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        dbCbmodGroupBox.setLabel(res.getString("Cursor_Behavior_Mode"));

        // This caption is placed inside the cursor group box above its three buttons rather than
        // on the panel itself.
        jLabel1.setText(res.getString("After_transaction_committed"));

        dbFotypRadioButton1.setPreferredSize(new Dimension(229, 21));
        dbFotypRadioButton1.setText(res.getString("Mapping_to_FILE"));
        dbFotypRadioButton1.setFont(Preferences.font);
        dbFotypRadioButton2.setPreferredSize(new Dimension(229, 21));
        dbFotypRadioButton2.setText(res.getString("Mapping_to_LONG_VARCHAR"));
        dbFotypRadioButton2.setFont(Preferences.font);

        dbFotypGroupBox.setLabel(res.getString("FILE_Type_Mapping"));
        dbFotypGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        dbStropCheckBox.setText(res.getString("Remove_Space_Padding_in_String_Concatenation"));
        dbRmpadCheckBox.setText(res.getString("Remove_Space_Padding_in_CHAR_Output"));

        dbIsolvGroupBox.setLabel(res.getString("Transaction_isolation_level"));
        dbIsolvGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));

        dbIsolvRadioButton1.setPreferredSize(new Dimension(249, 21));
        dbIsolvRadioButton1.setText(res.getString("Isolv_read_uncommitted"));
        dbIsolvRadioButton1.setFont(Preferences.font);

        dbIsolvRadioButton2.setPreferredSize(new Dimension(249, 21));
        dbIsolvRadioButton2.setText(res.getString("Isolv_read_committed"));
        dbIsolvRadioButton2.setFont(Preferences.font);

        dbIsolvRadioButton3.setPreferredSize(new Dimension(249, 21));
        dbIsolvRadioButton3.setText(res.getString("Isolv_repeatable_read"));
        dbIsolvRadioButton3.setFont(Preferences.font);
        dbIsolvRadioButton4.setPreferredSize(new Dimension(249, 21));
        dbIsolvRadioButton4.setText(res.getString("Isolv_serializable"));
        dbIsolvRadioButton4.setFont(Preferences.font);

        dbStrszLabel.setText(res.getString("Maximum_String_Size"));
        jLabel24.setFont(Preferences.bigFont);
        jLabel24.setText(res.getString("*_All_the_following_setting_are_applied_on_client_end"));
        jLabel32.setFont(Preferences.bigFont);
        jLabel32.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        dbRSTSNCheckBox.setText(res.getString("auto_reset_the_max_serial_value_rollback"));

        // Each button's model keeps a reference to its group, so these local groups keep their
        // buttons mutually exclusive after jbInit returns.
        ButtonGroup cbmodGroup = new ButtonGroup();
        cbmodGroup.add(dbCbmodRadioButton1);
        cbmodGroup.add(dbCbmodRadioButton2);
        cbmodGroup.add(dbCbmodRadioButton3);

        ButtonGroup fotypGroup = new ButtonGroup();
        fotypGroup.add(dbFotypRadioButton1);
        fotypGroup.add(dbFotypRadioButton2);

        ButtonGroup isolvGroup = new ButtonGroup();
        isolvGroup.add(dbIsolvRadioButton1);
        isolvGroup.add(dbIsolvRadioButton2);
        isolvGroup.add(dbIsolvRadioButton3);
        isolvGroup.add(dbIsolvRadioButton4);

        dbIsolvGroupBox.add(dbIsolvRadioButton1, null);
        dbIsolvGroupBox.add(dbIsolvRadioButton2, null);
        dbIsolvGroupBox.add(dbIsolvRadioButton3, null);
        dbIsolvGroupBox.add(dbIsolvRadioButton4, null);

        dbCbmodGroupBox.add(jLabel1, null);
        dbCbmodGroupBox.add(dbCbmodRadioButton1, null);
        dbCbmodGroupBox.add(dbCbmodRadioButton2, null);
        dbCbmodGroupBox.add(dbCbmodRadioButton3, null);

        dbFotypGroupBox.add(dbFotypRadioButton1, null);
        dbFotypGroupBox.add(dbFotypRadioButton2, null);

        // The 2x2 grid fills row by row: string options with the size field, then the cursor
        // group, then file-type mapping, then isolation level. All four sit under the client-end
        // heading; only the rollback check box sits under the server-end heading.
        add(jLabel24);
        JPanel gridLayoutPanel1 = new JPanel(new GridLayout(2, 2));
        JPanel verticalFlowLj1 = new PanelWithVerticalLayout("North");
        JPanel gridLayoutStr = new JPanel(new GridLayout(2, 1));
        verticalFlowLj1.add(dbRmpadCheckBox);
        verticalFlowLj1.add(dbStropCheckBox);
        gridLayoutStr.add(dbStrszLabel);
        gridLayoutStr.add(dbStrszTextField);
        verticalFlowLj1.add(gridLayoutStr);
        gridLayoutPanel1.add(verticalFlowLj1);
        gridLayoutPanel1.add(dbCbmodGroupBox);
        gridLayoutPanel1.add(dbFotypGroupBox);
        gridLayoutPanel1.add(dbIsolvGroupBox);
        add(gridLayoutPanel1);
        add(jLabel32);
        add(dbRSTSNCheckBox);

        // These component names are set separately from the config keys, and some differ from the
        // field names, for example FotTypeRadioButton1.
        this.setName("DataManipulationPanel");
        dbCbmodRadioButton1.setName("CbmodRadioButton1");
        dbCbmodRadioButton2.setName("CbmodRadioButton2");
        dbCbmodRadioButton3.setName("CbmodRadioButton3");
        dbFotypRadioButton1.setName("FotTypeRadioButton1");
        dbFotypRadioButton2.setName("FotTypeRadioButton2");
        dbIsolvRadioButton1.setName("IsoLvRadioButton1");
        dbIsolvRadioButton2.setName("IsoLvRadioButton2");
        dbIsolvRadioButton3.setName("IsoLvRadioButton3");
        dbIsolvRadioButton4.setName("IsoLvRadioButton4");
        dbRmpadCheckBox.setName("RmpadCheckBox");
        dbRSTSNCheckBox.setName("RstSNCheckBox");
        dbStropCheckBox.setName("StropCheckBox");
        dbStrszTextField.setName("MaxStringSizeTextField");

    }

    public void initComponents(AllSectionInfo allSectionInfo) {
        ConfigItem item = null;

        // Assumes setSectionInfo has already registered every key, because the item returned by
        // getItem is used directly without a check.
        for (String key : KEYS) {
            item = allSectionInfo.getItem(key);
            item.initDefaultValue();
        }
    }

    public void saveChanges(JdmConfig config) {

    }

    public boolean isChanged(AllSectionInfo allSectionInfo) {
        // The flag starts false and nothing here sets it, so the method returns false for any
        // argument.
        boolean isChanged = false;
        if (isChanged)
            System.out.println(getClass().getName() + " has been changed.");
        return isChanged;
    }

    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
    }

    public void addComponents(Vector v) {

    }

    public void setSectionInfo(AllSectionInfo allSectionInfo) {

        // Each key is registered with its control, a default value as a string and a short code.
        // The three radio groups pass a Hashtable from value string to button with code 6, the
        // check boxes pass code 0, and the integer field passes code 7.
        Hashtable ht = new Hashtable();

        // Set FotypRadioButton
        ht.put("0", dbFotypRadioButton1);
        ht.put("1", dbFotypRadioButton2);
        // File-type values start at "0", not "1". The default "1" therefore selects the LONG
        // VARCHAR mapping, the second button.
        allSectionInfo.add("db_fotyp", ht, "1", (short)6);

        // All three check boxes default to "0".
        allSectionInfo.add("db_rmpad", dbRmpadCheckBox, "0", (short)0);
        allSectionInfo.add("db_strop", dbStropCheckBox, "0", (short)0);
        allSectionInfo.add("db_rstsn", dbRSTSNCheckBox, "0", (short)0);

        ht = new Hashtable();
        // Values do not follow on-screen order: "2" maps to the third button, which preserves
        // cursors but releases locks, and "3" maps to the second. The default "2" therefore
        // selects the bottom button.
        ht.put("1", dbCbmodRadioButton1);
        ht.put("2", dbCbmodRadioButton3);
        ht.put("3", dbCbmodRadioButton2);
        allSectionInfo.add("db_cbmod", ht, "2", (short)6);

        // The field defaults to 255 while being constructed with 4096 and 1.
        allSectionInfo.add("db_strsz", dbStrszTextField, "255", (short)7);

        ht = new Hashtable();
        // Values "1" to "4" follow the on-screen order of the isolation buttons, so the default
        // "1" selects read uncommitted.
        ht.put("1", dbIsolvRadioButton1);
        ht.put("2", dbIsolvRadioButton2);
        ht.put("3", dbIsolvRadioButton3);
        ht.put("4", dbIsolvRadioButton4);
        allSectionInfo.add("db_isolv", ht, "1", (short)6);

    }


    public void localeChanged(LocaleChangeEvent e) {
        // A null event falls back to the locale LocaleManager currently reports, so a caller can
        // force a refresh without building an event.
        if (e == null) {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
        } else {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
        }
        // Repeats the resource keys used in jbInit. A control added to jbInit needs a matching
        // line here, or its text stays in the old language after a locale change. Fonts are not
        // reset here, only texts and group labels.
        dbCbmodGroupBox.setLabel(res.getString("Cursor_Behavior_Mode"));
        dbFotypGroupBox.setLabel(res.getString("FILE_Type_Mapping"));
        dbCbmodRadioButton3.setText(res.getString("preserve_cursors_but_release_related_locks"));
        dbCbmodRadioButton2.setText(res.getString("preserve_cursors_and_related_locks"));
        dbCbmodRadioButton1.setText(res.getString("close_all_open_cursors"));
        jLabel1.setText(res.getString("After_transaction_committed"));
        dbRSTSNCheckBox.setText(res.getString("auto_reset_the_max_serial_value_rollback"));
        dbFotypRadioButton1.setText(res.getString("Mapping_to_FILE"));
        dbFotypRadioButton2.setText(res.getString("Mapping_to_LONG_VARCHAR"));
        dbStropCheckBox.setText(res.getString("Remove_Space_Padding_in_String_Concatenation"));
        dbRmpadCheckBox.setText(res.getString("Remove_Space_Padding_in_CHAR_Output"));
        dbIsolvGroupBox.setLabel(res.getString("Transaction_isolation_level"));
        dbIsolvRadioButton1.setText(res.getString("Isolv_read_uncommitted"));
        dbIsolvRadioButton2.setText(res.getString("Isolv_read_committed"));
        dbIsolvRadioButton3.setText(res.getString("Isolv_repeatable_read"));
        dbIsolvRadioButton4.setText(res.getString("Isolv_serializable"));
        dbIsolvGroupBox.setLabel(res.getString("Transaction_isolation_level"));
        dbStrszLabel.setText(res.getString("Maximum_String_Size"));
        jLabel24.setText(res.getString("*_All_the_following_setting_are_applied_on_client_end"));
        jLabel32.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
    }

}
