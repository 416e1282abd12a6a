/*
 * Builds the backup page of the runtime settings dialog. It contains checkboxes, three radio
 * groups, two read-only directory fields edited through BkDirDlg, and editors for the full-backup
 * start time and interval. The bounds for those editors come from the BoundaryManager entries
 * DB_FBKTM and DB_FBkTv when the panel is constructed. The panel loads and saves nothing itself.
 * addComponents appends a ConfigItem for each control to the caller's vector, giving its config
 * key, default and type code, and the caller moves values in and out through those items. getBMode
 * reads the mode group directly.
 */
package ElreMex.runtimesetting;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.AllSectionInfo.backup.BkDirDlg;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.boundaryValue.BoundaryDate;
import zenvedex.boundaryValue.BoundaryInterval;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class BackupPanel extends DbaPanel {
    /**
     * Field initializers run top to bottom, and the button initializers below call res.getString,
     * so res has to stay declared above them.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "configproperties.NorviRixRes",
            LocaleManager.getLocale());
    private RunTimeSettingDlg parent = null;
    private JLabel dbBkdirLabel = new JLabel();
    private CharField dbBkdirTextField = new CharField(1020, true);
    private DbaButton bkMoreButton = new DbaButton(res.getString("Edit"),'I',
            new ReflectionAction(this,"bkMoreButton_actionPerformed"));

    private JCheckBox dbBksvrCheckBox = new JCheckBox();
    private JCheckBox dbBkrtsCheckBox = new JCheckBox();
    private JCheckBox dbBkspmCheckBox = new JCheckBox();
    private JCheckBox dbBkzipCheckBox = new JCheckBox();
    private PanelWithTitle dbBkchkGroupBox = new PanelWithTitle();
    private JRadioButton dbBkchkRadioButton1 = new JRadioButton();
    private JRadioButton dbBkchkRadioButton2 = new JRadioButton();
    private JRadioButton dbBkchkRadioButton3 = new JRadioButton();
    private PanelWithTitle dbBmodeGroupBox = new PanelWithTitle();
    private JRadioButton dbBmodeRadioButton1 = new JRadioButton();
    private JRadioButton dbBmodeRadioButton2 = new JRadioButton();
    private JRadioButton dbBmodeRadioButton3 = new JRadioButton();
    private PanelWithTitle dbBkfomGroupBox = new PanelWithTitle();
    private JRadioButton dbBkfomRadioButton1 = new JRadioButton();
    private JRadioButton dbBkfomRadioButton2 = new JRadioButton();
    private JRadioButton dbBkfomRadioButton3 = new JRadioButton();
    private JPanel settingFullBackupProcessGroupBox = new JPanel();
    private JLabel dbFbktmLabel = new JLabel();// with Configdatetimeobject dbFbktmConfigDateTimeObject
    /**
     * Looked up and cast during construction, so a missing entry or one of another type fails with
     * NullPointerException or ClassCastException before init runs.
     */
    private BoundaryDate boundaryFBKTM=(BoundaryDate) BoundaryManager.getInstance().get("DB_FBKTM");
    /**
     * Uses the boundary's max, min and default date and time, in that order.
     */
    private ConfigDateTimeObject dbFbktmConfigDateTimeObject=new ConfigDateTimeObject(boundaryFBKTM.getMaxDate(),
                                                                                      boundaryFBKTM.getMinDate(),
                                                                                      boundaryFBKTM.getDefaultDate(),
                                                                                      boundaryFBKTM.getMaxTime(),
                                                                                      boundaryFBKTM.getMinTime(),
                                                                                      boundaryFBKTM.getDefaultTime());




    private JLabel dbFbktvLabel = new JLabel();//with Configtimeintervalobject dbFbktvConfigTimeIntervalObject
    private BoundaryInterval boundaryFBkTv=(BoundaryInterval) BoundaryManager.getInstance().get("DB_FBkTv");
    /**
     * The max and min day arrive as strings and go through Integer.parseInt, so non-numeric bounds
     * throw NumberFormatException while the panel is being built.
     */
    private ConfigTimeIntervalObject dbFbktvConfigTimeIntervalObject=new ConfigTimeIntervalObject(Integer.parseInt(boundaryFBkTv.getMaxDay()),
                                                                                      Integer.parseInt(boundaryFBkTv.getMinDay()),
                                                                                      boundaryFBkTv.getDefaultDay(),
                                                                                      boundaryFBkTv.getDefaultTime());

    private JLabel dbBkodrLabel = new JLabel();
    private CharField dbBkodrTextField = new CharField(1020, true);
    private DbaButton odrMoreButton = new DbaButton(res.getString("Edit"),'T',
             new ReflectionAction(this,"odrMoreButton_actionPerformed"));

    /**
     * Kept from the constructor.
     */
    private JPanel diffIncPanel = null;


    /**
     * The help bundle and help id go to DbaPanel, and init runs after all field initializers, so
     * every control already exists when it is laid out.
     */
    public BackupPanel(RunTimeSettingDlg parent, HelpResourceBundle helpres,
                       String helpid, JPanel diffIncPanel) {
        super(helpres, helpid);
        this.parent = parent;
        this.diffIncPanel = diffIncPanel;
        init();
    }

    /**
     * Stacks four blocks top to bottom: the server checkbox, the backup-directory row, the option
     * area, and the full-backup group.
     */
    private void init() {
        JPanel backupPane = new PanelWithVerticalLayout("North");
        //start back up Server

        dbBksvrCheckBox.setName("Runtime_BackupServerCheckbox");
        dbBksvrCheckBox.setPreferredSize(new Dimension(132, 24));
        dbBksvrCheckBox.setText(res.getString("Start_Backup_Server"));
        dbBksvrCheckBox.setFocusPainted(false);
        dbBksvrCheckBox.addActionListener(new ReflectionAction(this,"dbBksvrCheckBoxActionPerformed"));

        backupPane.add(dbBksvrCheckBox);

        //Back up File Directory
        JPanel bkdirPanel = new JPanel(new BorderLayout());
        dbBkdirLabel.setText(res.getString("Directory_of_Backup_Files"));
        dbBkdirTextField.setPreferredSize(new Dimension(300, 28));
        // The field is disabled and not editable, so its text changes only through
        // bkMoreButton_actionPerformed or the config item. Caret 0 keeps the start of long paths
        // visible.
        dbBkdirTextField.setCaretPosition(0);
        dbBkdirTextField.setEditable(false);
        dbBkdirTextField.setEnabled(false);
        bkMoreButton.setPreferredSize(new Dimension(80, 24));
        bkMoreButton.setIcon(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/edit.gif"));
        bkdirPanel.add(dbBkdirLabel, BorderLayout.WEST);
        bkdirPanel.add(dbBkdirTextField, BorderLayout.CENTER);
        bkdirPanel.add(bkMoreButton, BorderLayout.EAST);

        backupPane.add(bkdirPanel);

        //back up option area
        JPanel panel0 = new JPanel(new BorderLayout());
        // panel001 holds the Backup checkboxes (north) and the mode group (south). panel002 holds
        // the check-db group (north) and the file-object group (south). Together they sit west and
        // center of panel0.
        JPanel panel001 = new JPanel(new BorderLayout());
        JPanel panel002 = new JPanel(new BorderLayout());

        JPanel panel01 = new PanelWithTitle(res.getString("Backup"));

        dbBkzipCheckBox.setText(res.getString("Enable_compress_backup_files"));
        dbBkrtsCheckBox.setText(res.getString("Enable_backup_read_only_tablespace"));
        dbBkspmCheckBox.setText(res.getString("Enable_backup_stored_procedure"));
        panel01.add(dbBkzipCheckBox);
        panel01.add(dbBkrtsCheckBox);
        panel01.add(dbBkspmCheckBox);

        panel001.add(panel01, BorderLayout.NORTH);

        dbBkchkRadioButton1.setText(res.getString("Do_not_check_db"));
        dbBkchkRadioButton1.setFont(Preferences.font);
        dbBkchkRadioButton2.setText(res.getString("Check_db_and_stop_backup_if_failed"));
        dbBkchkRadioButton2.setFont(Preferences.font);
        dbBkchkRadioButton3.setText(res.getString("Check_db_and_backup_bad_db_if_failed"));
        dbBkchkRadioButton3.setFont(Preferences.font);
        // The ButtonGroup makes the three choices exclusive, and none of them is selected at this
        // point.
        ButtonGroup bkchkGroup = new ButtonGroup();
        bkchkGroup.add(dbBkchkRadioButton1);
        bkchkGroup.add(dbBkchkRadioButton2);
        bkchkGroup.add(dbBkchkRadioButton3);
        dbBkchkGroupBox.setLabel(res.getString("Backup_Check_DB"));
        dbBkchkGroupBox.add(dbBkchkRadioButton1);
        dbBkchkGroupBox.add(dbBkchkRadioButton2);
        dbBkchkGroupBox.add(dbBkchkRadioButton3);
        panel002.add(dbBkchkGroupBox, BorderLayout.NORTH);

        //backup mode group
        dbBmodeRadioButton1.setText(res.getString("None_Backup"));
        dbBmodeRadioButton1.setFont(Preferences.font);
        dbBmodeRadioButton2.setText(res.getString("Backup_Data_Only"));
        dbBmodeRadioButton2.setFont(Preferences.font);
        dbBmodeRadioButton3.setText(res.getString("Backup_Data_and_BLOB"));
        dbBmodeRadioButton3.setFont(Preferences.font);
        ButtonGroup bmodeGroup = new ButtonGroup();
        bmodeGroup.add(dbBmodeRadioButton1);
        bmodeGroup.add(dbBmodeRadioButton2);
        bmodeGroup.add(dbBmodeRadioButton3);

        dbBmodeGroupBox.setLabel(res.getString("Backup_Mode"));
        dbBmodeGroupBox.add(dbBmodeRadioButton1);
        dbBmodeGroupBox.add(dbBmodeRadioButton2);
        dbBmodeGroupBox.add(dbBmodeRadioButton3);
        panel001.add(dbBmodeGroupBox, BorderLayout.SOUTH);

        //backup fo group
        dbBkfomRadioButton1.setFont(Preferences.font);
        dbBkfomRadioButton1.setText(res.getString("No_backup_fo"));
        dbBkfomRadioButton2.setText(res.getString("Backup_system_foOnly"));
        dbBkfomRadioButton2.setFont(Preferences.font);

        dbBkfomRadioButton3.setText(res.getString("Backup_system_anduserfo"));
        dbBkfomRadioButton3.setFont(Preferences.font);
        ButtonGroup bkfomGroup = new ButtonGroup();
        bkfomGroup.add(dbBkfomRadioButton1);
        bkfomGroup.add(dbBkfomRadioButton2);
        bkfomGroup.add(dbBkfomRadioButton3);
        // Only this group gets an explicit layout. The other titled groups keep PanelWithTitle's
        // own layout.
        dbBkfomGroupBox.setLayout(new VerticalFlowLayout(0,0,0,true,true));
        dbBkfomGroupBox.setLabel(res.getString("Backup_file_objmode"));

        dbBkfomGroupBox.add(dbBkfomRadioButton1);
        dbBkfomGroupBox.add(dbBkfomRadioButton2);
        dbBkfomGroupBox.add(dbBkfomRadioButton3);

        panel002.add(dbBkfomGroupBox, BorderLayout.SOUTH);

        panel0.add(panel001, BorderLayout.WEST);
        panel0.add(panel002, BorderLayout.CENTER);
        backupPane.add(panel0);

        //Setting Full Backup Process
        dbBkodrTextField.setPreferredSize(new Dimension(200, 28));
        dbFbktmLabel.setText(res.getString("Begin_Time_of_Full_Backup"));
        //Begin Time of Full Backup


        dbFbktvLabel.setText(res.getString("Full_Backup_Demon_Interval"));
        //Full Backup Demon Interval
        dbBkodrLabel.setText(res.getString("Directory_of_Old_Version_Full_Backup"));//Directory of Old Version Full Backup Files:
        odrMoreButton.setIcon(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/edit.gif"));

        // Like the backup directory, the old-version directory can only be changed through its
        // Edit button.
        dbBkodrTextField.setCaretPosition(0);
        dbBkodrTextField.setEditable(false);
        dbBkodrTextField.setEnabled(false);
        settingFullBackupProcessGroupBox.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
                        res.getString("Setting_Full_Backup_Process"), TitledBorder.LEFT,
                        TitledBorder.TOP),
                BorderFactory.createEmptyBorder(5, 10, 5, 10)));
        // A three-row, two-column grid pairs each label with its editor. The last cell is a small
        // flow panel so the directory field and its button share one cell.
        settingFullBackupProcessGroupBox.setLayout(new GridLayout(3, 2, 0, 0));
        settingFullBackupProcessGroupBox.add(dbFbktmLabel);
        settingFullBackupProcessGroupBox.add(dbFbktmConfigDateTimeObject);
        settingFullBackupProcessGroupBox.add(dbFbktvLabel);
        settingFullBackupProcessGroupBox.add(dbFbktvConfigTimeIntervalObject);
        settingFullBackupProcessGroupBox.add(dbBkodrLabel);//Directory of Old Version Full Backup Files:
         // Reusing panel01 for a new panel does not affect the Backup group, which was already
         // added to panel001.
         panel01 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        panel01.add(dbBkodrTextField);
        panel01.add(odrMoreButton);
        settingFullBackupProcessGroupBox.add(panel01);
        backupPane.add(settingFullBackupProcessGroupBox);
        setLayout(new BorderLayout());
        add(backupPane, BorderLayout.CENTER);

    }

    public void dbBksvrCheckBoxActionPerformed(ActionEvent e) {
    }


    /**
     * The return values 0, 1 and 2 match the "0", "1" and "2" keys of the bmode table in
     * addComponents. The else branch also covers the case where no button is selected, which
     * returns 2 rather than 0.
     */
    public int getBMode() {
        if (dbBmodeRadioButton1.isSelected()) {
            return 0;
        } else if (dbBmodeRadioButton2.isSelected()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Opens BkDirDlg with the current path and mode 0, then reads its result and path once
     * setVisible returns. On cancel the field keeps its old text, and the dialog is disposed
     * either way.
     */
    public void bkMoreButton_actionPerformed(ActionEvent e) {
        BkDirDlg dlg = null;
        String bkdir = dbBkdirTextField.getText();

            dlg = new BkDirDlg(parent, bkdir, 0);

        GuiUt.setCenterLocation(parent, dlg);
        dlg.setVisible(true);
        if (dlg.result) {
            dbBkdirTextField.setText(dlg.getBackUpPath());
            dbBkdirTextField.setCaretPosition(0);
        }
        dlg.dispose();
    }

    /**
     * Same flow as the backup directory, but with mode 1 and writing into the old-version
     * directory field.
     */
    public void odrMoreButton_actionPerformed(ActionEvent e) {
        BkDirDlg dlg = null;
        String bkdir = dbBkodrTextField.getText();

            dlg = new BkDirDlg(parent, bkdir, 1);

        GuiUt.setCenterLocation(parent, dlg);
        dlg.setVisible(true);
        if (dlg.result) {
            dbBkodrTextField.setText(dlg.getBackUpPath());
            dbBkodrTextField.setCaretPosition(0);
        }
        dlg.dispose();
    }

    /**
     * Appends items in a fixed order, each holding a config key, a control, a default value and a
     * short type code. Text fields use 10, checkboxes 0, radio tables 6, the date-time editor 2
     * and the interval editor 4. Directories have a null default, and bkrts defaults to "1" while
     * the other checkboxes default to "0".
     */
    public void addComponents(Vector ht){
        ht.add(new ConfigItem("bkdir", dbBkdirTextField, null, (short) 10));
        ht.add(new ConfigItem("bkrts", dbBkrtsCheckBox, "1", (short) 0));
        ht.add(new ConfigItem("bkzip", dbBkzipCheckBox, "0", (short) 0));

        // Radio groups are passed as a table from stored value to button, so a stored bkchk of "2"
        // maps to the third button.
        Hashtable htBkchk = new Hashtable();
       htBkchk.put("0",dbBkchkRadioButton1);
       htBkchk.put("1",dbBkchkRadioButton2);
       htBkchk.put("2",dbBkchkRadioButton3);
       ht.add(new ConfigItem("bkchk", htBkchk, "0", (short) 6));

        Hashtable htBmode = new Hashtable();
        htBmode.put("0",dbBmodeRadioButton1);
        htBmode.put("1",dbBmodeRadioButton2);
        htBmode.put("2",dbBmodeRadioButton3);
        ht.add(new ConfigItem("bmode", htBmode, "0", (short) 6));

        Hashtable htBkfom = new Hashtable();
        htBkfom.put("0",dbBkfomRadioButton1);
        htBkfom.put("1",dbBkfomRadioButton2);
        htBkfom.put("2",dbBkfomRadioButton3);
        ht.add(new ConfigItem("bkfom", htBkfom, "0", (short) 6));

        ht.add(new ConfigItem("fbktm", dbFbktmConfigDateTimeObject,null, (short) 2));
        // The default is a blank date and time mask string rather than null.
        ht.add(new ConfigItem("fbktv", dbFbktvConfigTimeIntervalObject," -  :  :  ", (short) 4));
        ht.add(new ConfigItem("bkodr", dbBkodrTextField, null, (short) 10));

        ht.add(new ConfigItem("bksvr", dbBksvrCheckBox, "0", (short) 0));
        ht.add(new ConfigItem("bkspm", dbBkspmCheckBox, "0", (short) 0));



    }

}
