/*
 * Swing settings panel that shows SQL date and time formats, stored-procedure directories and two
 * checkboxes, and ties each widget to a configuration key. setSectionInfo registers every widget
 * with AllSectionInfo together with its default value and a short code. initComponents then resets
 * the items for the same keys to their defaults. localeChanged reloads the resource bundle and
 * reapplies every localized text. Field order matters, because the checkbox initializers read res
 * while the object is being built.
 */
package NorviRix.AllSectionInfo.sqlatrributes;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigFilePathField;
import NorviRix.MainFrame;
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

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sql Attributes Panel
 */

public class SqlAttributesPanel extends DbaPanel implements
        LocaleChangeListener {
    private static final long serialVersionUID = -4998118571208929084L;
    // Resource bundle providing the localized texts of this panel
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "configproperties.NorviRixRes", LocaleManager.getLocale());

    /**
     * Keys whose items initComponents resets; they are the same nine keys that setSectionInfo
     * registers, in groups for date/time, stored procedure and flags.
     */
    private final static ArrayList<String> KEYS = new ArrayList<String>();

    static {
        KEYS.add("db_daifm");
        KEYS.add("db_daofm");
        KEYS.add("db_tmifm");
        KEYS.add("db_tmofm");

        KEYS.add("db_spdir");
        KEYS.add("db_spinc");
        KEYS.add("db_splog");

        KEYS.add("db_fltdb");
        KEYS.add("db_itcmd");

    }

    private JLabel dbDaifmLabel = new JLabel();

    private JComboBox dbDaifmComboBox = new JComboBox();

    private JLabel dbDaofmLabel = new JLabel();

    private JComboBox dbDaofmComboBox = new JComboBox();

    private JLabel dbTmifmLabel = new JLabel();

    private JComboBox dbTmifmComboBox = new JComboBox();

    private JLabel dbTmofmLabel = new JLabel();

    private JComboBox dbTmofmComboBox = new JComboBox();

    private PanelWithTitle storedProcedureGroupBox = new PanelWithTitle();

    private ConfigFilePathField dbSpdirTextField = new ConfigFilePathField(true);

    private ConfigFilePathField dbSpincTextField = new ConfigFilePathField(true);

    private ConfigFilePathField dbSplogTextField = new ConfigFilePathField(true);

    private JLabel dbSplogLabel = new JLabel();

    private JLabel dbSpdirLabel = new JLabel();

    private JLabel dbSpincLabel = new JLabel();

    private JLabel jLabel15 = new JLabel();

    private JLabel jLabel17 = new JLabel();

    private PanelWithTitle dateTimeFormatGroupBox = new PanelWithTitle();

    private JLabel jLabel27 = new JLabel();

    /**
     * Relies on res being declared above: instance initializers run in textual order, so moving
     * res below these fields would leave it null here.
     */
    private JCheckBox dbFltdbCheckBox = new JCheckBox(res.getString("DB_FLTDB"));

    private JCheckBox itcmdCheckBox = new JCheckBox(res.getString("DB_ITCMD"));

    /**
     * Construct a SqlAttributesPanel object
     */

    public SqlAttributesPanel(HelpResourceBundle helpres, String helpid) {
        // Exceptions from building the layout are only printed, so a failure leaves the panel
        // partly built rather than failing construction.
        super(helpres, helpid);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all GUI components
     */
    private void jbInit() throws Exception {
        // Components are stacked top to bottom in the order they are added below.
        this.setLayout(new VerticalFlowLayout(0, 5, 5,
                true, false));

        dbDaifmLabel.setText(res.getString("The_Date_Input_Format"));
        dbDaofmLabel.setText(res.getString("The_Date_Output_Format"));

        dbTmifmLabel.setText(res.getString("The_Time_Input_Format"));

        dbTmofmLabel.setText(res.getString("The_Time_Output_Format"));

        storedProcedureGroupBox.setLabel(res.getString("Store_Procedure"));

        dbSplogLabel.setText(res
                .getString("Directory_of_Store_Procedure_Error_Message_Files"));
        dbSpdirLabel.setText(res.getString("Directory_of_Store_Procedure"));
        dbSpincLabel.setText(res
                .getString("Directory_of_Store_Procedure_Included_Files"));
        // The three note labels get the big font only here, and localeChanged changes only their
        // text, so the font survives a locale switch.
        jLabel15.setFont(Preferences.bigFont);
        jLabel15.setText(res
                .getString("*_All_the_following_setting_are_applied_on_server_end"));
        jLabel17.setFont(Preferences.bigFont);
        jLabel17.setText(res
                .getString("*_All_the_following_setting_are_applied_on_client_end"));

        dateTimeFormatGroupBox.setLayout(new VerticalFlowLayout(
                0, 0, 0, true, false));
        dateTimeFormatGroupBox.setLabel(res.getString("Date_Time_Format"));

        jLabel27.setFont(Preferences.bigFont);
        jLabel27
                .setText(res
                        .getString("*_All_the_following_setting_are_applied_on_both_client_and_server_end"));

        // Date Input Format & Date Output Format
        Vector<String> dateFormats = new Vector<String>(12);
        // Index 0 is an empty entry, so the list can show no format; setSectionInfo uses this
        // list's indexes, so inserting or reordering entries changes the defaults.
        dateFormats.add("");
        dateFormats.add("mm/dd/yy");
        dateFormats.add("mm-dd-yy");
        dateFormats.add("dd/mon/yy");
        dateFormats.add("dd-mon-yy");
        dateFormats.add("mm/dd/yyyy");
        dateFormats.add("mm-dd-yyyy");
        dateFormats.add("yyyy/mm/dd");
        dateFormats.add("yyyy-mm-dd");
        dateFormats.add("dd/mon/yyyy");
        dateFormats.add("dd-mon-yyyy");
        dateFormats.add("dd.mm.yyyy");

        // Each combo gets its own model so its selection stays independent. Both models wrap the
        // same Vector, so an item added through one model also shows up in the other.
        ComboBoxModel model = new DefaultComboBoxModel(dateFormats);
        dbDaifmComboBox.setModel(model);
        ComboBoxModel model1 = new DefaultComboBoxModel(dateFormats);
        dbDaofmComboBox.setModel(model1);

        // Time Input Format & Time Output Format
        Vector<String> timeFormats = new Vector<String>(12);
        // As with the dates, index 0 is empty and setSectionInfo picks defaults by index from this
        // list.
        timeFormats.add("");
        timeFormats.add("hh:mm:ss.fff");
        timeFormats.add("hh:mm:ss");
        timeFormats.add("hh:mm");
        timeFormats.add("hh");
        timeFormats.add("hh:mm:ss.fff tt");
        timeFormats.add("hh:mm tt");
        timeFormats.add("hh tt");
        timeFormats.add("tt hh:mm:ss.fff");
        timeFormats.add("tt hh:mm:ss");
        timeFormats.add("tt hh:mm");
        timeFormats.add("tt hh");

        ComboBoxModel model2 = new DefaultComboBoxModel(timeFormats);
        ComboBoxModel model3 = new DefaultComboBoxModel(timeFormats);
        dbTmifmComboBox.setModel(model2);
        dbTmofmComboBox.setModel(model3);

        // UI layout
        // DateTime
        this.add(dateTimeFormatGroupBox);
        dateTimeFormatGroupBox.add(jLabel27);
        
        // Four rows of label and combo pairs keep each caption beside its selector.
        JPanel panel1 = new JPanel(new GridLayout(4,2));
        panel1.add(dbDaifmLabel);
        panel1.add(dbDaifmComboBox);
        panel1.add(dbDaofmLabel);
        panel1.add(dbDaofmComboBox);
        panel1.add(dbTmifmLabel);
        panel1.add(dbTmifmComboBox);
        panel1.add(dbTmofmLabel);
        panel1.add(dbTmofmComboBox);
        
        dateTimeFormatGroupBox.add(panel1);
        
        
        
        // Stored Procedure
        this.add(storedProcedureGroupBox);

        
        // GridLayout sizes every cell to the largest preferred size, so this setting widens the
        // whole field column, not only this field.
        dbSpdirTextField.setPreferredSize(new Dimension(200, 28));

        // Grid keeps labels and fields aligned
        JPanel panel = new JPanel(new GridLayout(5,2,5,5));
        // The rows are: server note, directory, included files, client note, error-message
        // directory. The notes mark the first two paths as server-side and the last as
        // client-side.
        panel.add(jLabel15);
        // Filler for the right-hand cell, so the next label starts in the left column.
        panel.add(new JPanel());
        
        panel.add(dbSpdirLabel);
        panel.add(dbSpdirTextField);

        panel.add(dbSpincLabel);
        panel.add(dbSpincTextField);

        panel.add(jLabel17);
        panel.add(new JLabel());
        
        panel.add(dbSplogLabel);
        panel.add(dbSplogTextField);
        
        storedProcedureGroupBox.add(panel);

        this.add(dbFltdbCheckBox);

        this.add(itcmdCheckBox);

        this.setName("SqlAttributesPanel");

        // Fixed component names give each widget an identifier that does not change with the
        // localized text.
        dbDaifmComboBox.setName("DateInputFormatComboBox");
        dbDaofmComboBox.setName("DateOutputFormatComboBox");

        dbTmifmComboBox.setName("TimeInputFormatComboBox");
        dbTmofmComboBox.setName("TimeOutputFormatComboBox");

        dbSpdirTextField.setName("SpDirTextField");
        dbSpincTextField.setName("SpIncludeTextField");
        dbSplogTextField.setName("SpLogDirTextField");

        dbFltdbCheckBox.setName("FloatToDoubleCheckBox");
        itcmdCheckBox.setName("ImplictTypeCastingCheckBox");
    }

    /**
     * Initialize default components value in advanced panel
     */
    public void initComponents(AllSectionInfo allSectionInfo) {
        ConfigItem item = null;
        // The item for each key is fetched from allSectionInfo and reset to its default value.
        for (String key : KEYS) {
            item = allSectionInfo.getItem(key);
            item.initDefaultValue();
        }

        // On Windows the included-files directory label and field are disabled. Their value is
        // still registered and reset like the others.
        if (MainFrame.isWindows()) {
            dbSpincLabel.setEnabled(false);
            dbSpincTextField.setEnabled(false);
        }
    }

    public void saveChanges(JdmConfig config) {
        return;
    }

    public boolean isChanged(AllSectionInfo allSectionInfo) {
        boolean isChanged = false;

        if (isChanged) {
            System.out.println(this.getClass().getName()
                    + " has been changed.");
        }
        return isChanged;
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
    }

    public void addComponents(Vector ht) {
    }

    public void setSectionInfo(AllSectionInfo allSectionInfo) {

        // The first two arguments tie the config key to its widget, then come the default value
        // and the short code. The date input format defaults to the empty entry.
        allSectionInfo.add("db_daifm", dbDaifmComboBox, "",
                (short) 11);
        // getItemAt(8) walks the date list: 0 "", 1 mm/dd/yy, 2 mm-dd-yy, 3 dd/mon/yy, 4
        // dd-mon-yy, 5 mm/dd/yyyy, 6 mm-dd-yyyy, 7 yyyy/mm/dd, 8 yyyy-mm-dd. So the default is
        // "yyyy-mm-dd".
        allSectionInfo.add("db_daofm", dbDaofmComboBox, dbDaofmComboBox
                .getItemAt(8), (short) 11);
        allSectionInfo.add("db_tmifm", dbTmifmComboBox, "",
                (short) 11);
        // getItemAt(2) in the time list skips "" at 0 and "hh:mm:ss.fff" at 1, so the default is
        // "hh:mm:ss".
        allSectionInfo.add("db_tmofm", dbTmofmComboBox, dbTmofmComboBox
                .getItemAt(2), (short) 11);

        // The three path fields all default to empty and share the code 3.
        allSectionInfo.add("db_splog", dbSplogTextField, "",
                (short) 3);
        allSectionInfo.add("db_spdir", dbSpdirTextField, "",
                (short) 3);
        allSectionInfo.add("db_spinc", dbSpincTextField, "",
                (short) 3);

        // The checkbox defaults are given as strings: the first checkbox defaults to "1", the
        // implicit type cast one to "0".
        allSectionInfo.add("db_fltdb", dbFltdbCheckBox, "1",
                (short) 0);
        allSectionInfo.add("db_itcmd", itcmdCheckBox, "0",
                (short) 0);
    }

    @Override
    public void localeChanged(LocaleChangeEvent e) {
        // With a null event the locale currently held by LocaleManager is used; otherwise the
        // event's own locale is used.
        if (e == null) {
            res = DBAResourceBundle.getDBAResourceBundle(
                    "configproperties.NorviRixRes", LocaleManager.getLocale());
        } else {
            res = DBAResourceBundle.getDBAResourceBundle(
                    "configproperties.NorviRixRes", e.getLocale());
        }

        // Only the texts are refreshed here. The format strings in the combo boxes stay as they
        // are.
        dbDaifmLabel.setText(res.getString("The_Date_Input_Format"));
        dbDaofmLabel.setText(res.getString("The_Date_Output_Format"));

        dbTmifmLabel.setText(res.getString("The_Time_Input_Format"));

        dbTmofmLabel.setText(res.getString("The_Time_Output_Format"));

        dbSplogLabel.setText(res
                .getString("Directory_of_Store_Procedure_Error_Message_Files"));
        dbSpdirLabel.setText(res.getString("Directory_of_Store_Procedure"));
        dbSpincLabel.setText(res
                .getString("Directory_of_Store_Procedure_Included_Files"));
        jLabel15
                .setText(res
                        .getString("*_All_the_following_setting_are_applied_on_server_end"));
        jLabel17
                .setText(res
                        .getString("*_All_the_following_setting_are_applied_on_client_end"));

        dateTimeFormatGroupBox.setLabel(res.getString("Date_Time_Format"));
        storedProcedureGroupBox.setLabel(res.getString("Store_Procedure"));

        jLabel27
                .setText(res
                        .getString("*_All_the_following_setting_are_applied_on_both_client_and_server_end"));

        // Checkbox texts first set in their field initializers are refreshed here as well, so they
        // follow the new locale.
        dbFltdbCheckBox.setText(res.getString("DB_FLTDB"));
        itcmdCheckBox.setText(res.getString("DB_ITCMD"));
    }
}
