/*
 * Settings panel for server-side storage options. It covers journal file names, journal size with
 * a selectable unit, a user file object switch, the file object directory, the files-per-directory
 * choice, the user-defined library directory and temporary file directories. setSectionInfo
 * registers each widget with AllSectionInfo under its config keyword and default. initComponents
 * must come afterwards; it looks those items up through KEYS and resets them to defaults. The two
 * path tables open an editor on the selected cell whenever the selection settles. localeChanged
 * relabels every widget and table header.
 */
package NorviRix.AllSectionInfo.storage2;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigFilePathField;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class Storage2Panel extends DbaPanel implements LocaleChangeListener {
    private static final long serialVersionUID = -4998118571208929084L;
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    /**
     * Keywords reset by initComponents; each must already be registered through setSectionInfo,
     * since getItem's result is used without a null check.
     */
    private static final ArrayList<String> KEYS = new ArrayList<String>();

    private JLabel storage1Label = new JLabel();

    private JLabel dbJnfilLabel = new JLabel();
    private JLabel dbJnlszLabel = new JLabel();
 
    private static final int JNLSZ_DEFAULT_INT = 1000;
    private static final int JNLSZ_MIN_INT = 1;
    private static final String JNLSZ_DEFAULT_STRING = String.valueOf(JNLSZ_DEFAULT_INT);
    /**
     * Starts at 1000 with the page-unit maximum; getMaxJnlsz can read dbPageSize here because
     * static fields are set before any instance field.
     */
    private IntegerRangeField dbJnlszTextField 
                    = new IntegerRangeField(JNLSZ_DEFAULT_STRING, getMaxJnlsz(0), JNLSZ_MIN_INT, 0, false);
    /**
     * Read once when the class loads, for the section selected at that moment; later section
     * changes do not update it.
     */
    private static int dbPageSize = JdmConfig.getDBPageSize(Preferences.selectedSection);

    private JLabel dbTpfilLabel = new JLabel();
    private JCheckBox dbUsrfoCheckBox = new JCheckBox();

    private JLabel dbFodirLabel = new JLabel();
    private ConfigFilePathField dbFodirTextField = new ConfigFilePathField(true);

    private JLabel dbFoSubLabel = new JLabel();
    /**
     * The 10000 and 100 match the "100 ~ 10000" text on the second radio button.
     */
    private IntegerRangeField dbFosubTextField = new IntegerRangeField(10000, 100);
    private JRadioButton dbFosubRadioButton1 = new JRadioButton();
    private JRadioButton dbFosubRadioButton2 = new JRadioButton();

    private ConfigFilePathField dbLbdirTextField = new ConfigFilePathField(true);
    private JLabel dbLbdirLabel = new JLabel();


    private JScrollPane jScrollPane2 = new JScrollPane();
    private JnlTableCols jJnlTableCols = new JnlTableCols();
    private DbaTable jnlTable = new DbaTable(jJnlTableCols);

    /**
     * Uses res, which is declared earlier and so already loaded when this initializer runs.
     */
    private JnlTableCols tpTableCols = new JnlTableCols(res.getString("Temporary_Files"));
    private DbaTable tpTable = new DbaTable(tpTableCols);
    private JScrollPane jScrollPane3 = new JScrollPane();

    static {
        KEYS.add("db_jnfil");
        KEYS.add("db_jnlsz");
        KEYS.add("db_usrfo");
        KEYS.add("db_fodir");
        KEYS.add("db_fosub");
        KEYS.add("db_lbdir");
        KEYS.add("db_ittdir");
    }
        
    /**
     * Any exception from jbInit is printed and swallowed, so the panel is still constructed even
     * if layout stopped partway.
     */
    public Storage2Panel(HelpResourceBundle helpres, String helpid) {
        super(helpres, helpid);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        //setting panel layout 
        setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 5, 5, true, false));

        // The heading gets Preferences.bigFont, but only when Preferences.font is set.
        if(Preferences.font != null) storage1Label.setFont(Preferences.bigFont);
        storage1Label.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        add(storage1Label);

        //setting field Label text
        dbJnfilLabel.setText(res.getString("Names_of_System_Journal_Files"));
        dbJnlszLabel.setText(res.getString("Journal_File_Size_(pages)"));

        dbTpfilLabel.setText(res.getString("Directory_of_System_Temporary_File"));
        dbUsrfoCheckBox.setText(res.getString("Enable_User_File_Object"));//用户数据文件文件对象

        dbFodirLabel.setHorizontalTextPosition(JLabel.LEFT);
        dbFodirLabel.setText(res.getString("System_File_Object_Directory"));//系统文件对象目录

        dbLbdirLabel.setText(res.getString("Directory_of_User_Defined_Function_Library"));//用户定义函数库目录

        dbFoSubLabel.setText(res.getString("Nubmer_of_files_per"));//每个目录下文件数目

        dbFosubRadioButton1.setText(res.getString("Always_in_same"));
        // Literal range text, not localized; it matches the limits of dbFosubTextField.
        dbFosubRadioButton2.setText("100 ~ 10000");

        dbFosubRadioButton1.setFocusPainted(false);
        dbFosubRadioButton2.setFocusPainted(false);

        //set tables
        jnlTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tpTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Selecting a column in the temporary-files table starts editing the selected cell once
        // the selection stops adjusting.
        tpTable.addColumnSelectionListener(new TableColumnSelectionListener() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if(!e.getValueIsAdjusting()) {
                    editSelectedCell(tpTable);
                }
            }
        });
    
        // The group makes the two files-per-directory choices mutually exclusive.
        ButtonGroup fosubGroup = new ButtonGroup();
        fosubGroup.add(dbFosubRadioButton1);
        fosubGroup.add(dbFosubRadioButton2);
        
        jnlTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Both tables' single column gets a CharField editor and a plain default renderer.
        setJnlColumn((TableColumn) jnlTable.getColumnModel().getColumn(0));
        setJnlColumn((TableColumn) tpTable.getColumnModel().getColumn(0));
        // In the journal table, both column and row selection changes open the editor, so a click
        // on any cell starts editing.
        jnlTable.addColumnSelectionListener(new TableColumnSelectionListener() {
            public void columnSelectionChanged(ListSelectionEvent e) {
		        if(!e.getValueIsAdjusting()) {
				    TableSelectionChanged(e);
		        }
            }
        });
        jnlTable.addRowSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if(!e.getValueIsAdjusting())
                        TableSelectionChanged(e);
                     }
        });
        
        tpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tpTable.addRowSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if(!e.getValueIsAdjusting())
                        editSelectedCell(tpTable);
					}
			});

        // 注册ItemListener, 以便进行根据用户选择单位(0:页;1:KB;2:MB)更改"数据文件大小"后变更数值的范围和默认值.
        dbJnlszTextField.unitComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setdbJnlszTextField(e);
			}
		});
        
        // layout stuff
        JPanel panel4 = new JPanel(new GridLayout(1, 2));
        dbJnfilLabel.setVerticalAlignment(SwingConstants.TOP); 
        panel4.add(dbJnfilLabel);
        panel4.add(jScrollPane2);
        add(panel4);
        
        panel4 = new JPanel(new GridLayout(1, 2));
        panel4.add(dbJnlszLabel);
        panel4.add(dbJnlszTextField);
        add(panel4);

        add(dbUsrfoCheckBox);

        panel4 = new JPanel(new GridLayout(1, 2));
        panel4.add(dbFodirLabel);
        dbFodirTextField.setPreferredSize(new Dimension(200, 28));
        panel4.add(dbFodirTextField);
        add(panel4);

        // A 2x2 grid: label and first radio on top, an empty filler label bottom-left, and the
        // second radio with its number field bottom-right.
        panel4 = new JPanel(new GridLayout(2, 2));
        panel4.add(dbFoSubLabel);
        panel4.add(dbFosubRadioButton1);
        panel4.add(new JLabel());
        
        JPanel panel40 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel40.add(dbFosubRadioButton2);
        panel40.add(dbFosubTextField);
        panel4.add(panel40);
        add(panel4);

        panel4 = new JPanel(new GridLayout(1, 2));
        panel4.add(dbLbdirLabel);
        dbLbdirTextField.setPreferredSize(new Dimension(200, 28));
        panel4.add( dbLbdirTextField);
        add(panel4);

        panel4 = new JPanel(new GridLayout(1, 2));
        dbTpfilLabel.setVerticalAlignment(SwingConstants.TOP);
        panel4.add(dbTpfilLabel);
        panel4.add(jScrollPane3);
        add(panel4);
        
        jScrollPane3.getViewport().add(tpTable, null);
        jScrollPane2.getViewport().add(jnlTable, null); 
        
        jScrollPane2.setPreferredSize(new Dimension(100, 120));
        jScrollPane3.setPreferredSize(new Dimension(100, 120));

        this.setName("Storage2Panel");
        jnlTable.setName("JNLTable");
        dbJnlszTextField.setName("JNLFileSizeTextField");
        dbUsrfoCheckBox.setName("UserFoCheckBox");
        dbFodirTextField.setName("FoDirTextField");
        dbFosubRadioButton1.setName("FoSubRadioButton1");
        dbFosubRadioButton2.setName("FoSubRadioButton2");
        dbFosubTextField.setName("FoSubTextField");
        dbLbdirTextField.setName("UserDefLibDirTextField");
        tpTable.setName("TmpFileTable");
    }

    /**
     * 当选择为MB或KB方式输入时,其最大值范围相应改变.
     */ 
    private void setdbJnlszTextField(ItemEvent e)
    {
        // Choosing a unit fires a DESELECTED and a SELECTED event; only SELECTED is handled, so
        // the maximum and default are reset once per change.
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            int unitType = dbJnlszTextField.getUnit();
            int maxJnlsz = getMaxJnlsz(unitType);
            dbJnlszTextField.setMax(maxJnlsz);

            // Switching units replaces the typed value with the new unit's default, e.g. MB gives
            // max 8 and value 1.
            int defaultJnlsz = getDefaultJnlsz(unitType);
            dbJnlszTextField.setValue(defaultJnlsz);
        }
    }
    
    /**
     * Pages (unit 0) default to 1000; any other unit defaults to the minimum of 1.
     */
    private int getDefaultJnlsz(int unitType)
    {
        int result = JNLSZ_DEFAULT_INT;
        if(unitType != 0) {
            result = JNLSZ_MIN_INT;
        }
        return result;
    }
    
    
    /**
     * Every branch is the same 8 MiB cap in a different unit, e.g. page size 4096 gives 1048576 /
     * 4096 = 256, times 8 = 2048 pages, and 2048 * 4096 bytes = 8 MiB = 8192 KB = 8 MB. Dividing
     * first truncates when the page size does not divide 1048576.
     */
    private int getMaxJnlsz(int unitType)
    {
        int result = 1048576 / dbPageSize * 8;
        if(unitType == 1)
            result = 8192;
        else if(unitType == 2)
            result = 8;
        return result;
    }
    
    /**
     * Ignores the event and always edits jnlTable's selected cell.
     */
    private void TableSelectionChanged(ListSelectionEvent e)
    {
        editSelectedCell(jnlTable);
    }

    private void editSelectedCell(DbaTable table)
    {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        // A missing row or column selection is reported as -1, so nothing is edited.
        if(row < 0 || col < 0)
            return;
        // Guards against a stale selection that points past the current rows or columns.
        if(row >= table.getRowCount() || col >= table.getColumnCount())
            return;
        
        table.editCellAt(row, col);
    }

    private void setJnlColumn(TableColumn jnlColumn) {
        CharField jnlField = new CharField(255, true);   
        jnlColumn.setCellEditor(new DefaultCellEditor(jnlField));    
        
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        jnlColumn.setCellRenderer(renderer);
    }

    /**
     * Calls editingStopped with no event on both tables.
     */
    public void editingStopped() {
        tpTable.editingStopped(null);
        jnlTable.editingStopped(null);        
    }
    
    public void initComponents(AllSectionInfo allSectionInfo) {
        ConfigItem item  = null;
        Iterator keiterator = KEYS.iterator();
        while(keiterator.hasNext()) {
            String key = (String) keiterator.next();
            // Items come from AllSectionInfo, so setSectionInfo must have registered every keyword
            // in KEYS first.
            item = allSectionInfo.getItem(key);     
            
            if(item.getKeyword().equalsIgnoreCase("db_jnfil")) 
                item.setValue(new String_array(new String[] {Preferences.selectedSection + ".JNL", "", "", "", "", "", "", ""}));    
            else if(item.getKeyword().equalsIgnoreCase("db_ittdir")) 
                item.setValue(new String_array(new String[] {"", "", "", "", "", "", "", ""}));
            // Called for every key, including the two whose values were just replaced.
            item.initDefaultValue();
        }     
        jnlTable.revalidate();
        jnlTable.repaint(); 
        // Clearing the selection fires the selection listeners, which return early because the
        // selected row is -1.
        jnlTable.clearSelection();
        tpTable.revalidate();
        tpTable.repaint();
        tpTable.clearSelection();
    }

    public void saveChanges(JdmConfig config) {
    }
    
    public boolean isChanged(AllSectionInfo allSectionInfo) {
        boolean isChanged = false;

        if(isChanged) {
            System.out.println(getClass().getName() + " has been changed.");
        }
        return isChanged;
    }
    
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
    }
    
    public void addComponents(Vector ht) {
        // nothing to do
    }

    public void setSectionInfo(AllSectionInfo allSectionInfo) {
        // Binds each keyword to its widget with a default value and a short numeric kind passed
        // through to AllSectionInfo.
        allSectionInfo.add("db_usrfo", dbUsrfoCheckBox, "0", (short)0);
        // Same eight-entry defaults that initComponents restores for db_jnfil and db_ittdir.
        allSectionInfo.add("db_jnfil", jnlTable, new String_array(new String[] {Preferences.selectedSection + ".JNL", "", "", "", "", "", "", ""}), (short)9); 
        allSectionInfo.add("db_ittdir", tpTable, new String_array(new String[] {"", "", "", "", "", "", "", ""}), (short)9);
        allSectionInfo.add("db_fodir", dbFodirTextField, "", (short)3);
        allSectionInfo.add("db_lbdir", dbLbdirTextField, "", (short)3);        
        allSectionInfo.add("db_jnlsz", dbJnlszTextField, "1000", (short)7);
        // The files-per-directory setting spans both radio buttons and the number field together,
        // with a null default.
        allSectionInfo.add("db_fosub", new Object[] {dbFosubRadioButton1, dbFosubRadioButton2, dbFosubTextField}, null, (short)12); 
    }
    
    public void localeChanged(LocaleChangeEvent e) {
        // A null event falls back to the manager's current locale.
        if(e == null) res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
        else res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());

        dbJnfilLabel.setText(res.getString("Names_of_System_Journal_Files"));
        dbJnlszLabel.setText(res.getString("Journal_File_Size_(pages)"));
        dbTpfilLabel.setText(res.getString("Directory_of_System_Temporary_File"));
        dbUsrfoCheckBox.setText(res.getString("Enable_User_File_Object"));//用户数据文件文件对象

        dbFodirLabel.setText(res.getString("System_File_Object_Directory"));//系统文件对象目录

        dbLbdirLabel.setText(res.getString("Directory_of_User_Defined_Function_Library"));//用户定义函数库目录

        dbFoSubLabel.setText(res.getString("Nubmer_of_files_per"));//每个目录下文件数目

        dbFosubRadioButton1.setText(res.getString("Always_in_same"));
        storage1Label.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        dbFosubRadioButton2.setText("100 ~ 10000");

        // Updates the stored header text of both models.
        jJnlTableCols.setTableHeader(res.getString("Journal_File"));
        tpTableCols.setTableHeader(res.getString("Temporary_Files"));
        
        // Structure-change events tell each table to rebuild its columns from the model before the
        // models are set again.
        jJnlTableCols.fireTableStructureChanged();
        tpTableCols.fireTableStructureChanged();
        
        jnlTable.setModel(jJnlTableCols);
        tpTable.setModel(tpTableCols);
    }
}
