/*
 * Builds a settings panel with two editable tables, read from one section of dmconfig.ini:
 * user-defined logical files (logical name, physical name, offset, page size) and IVF
 * logical-to-physical name pairs. initComponents fills each table model and a parallel snapshot
 * vector in the same order. The change checks compare each model with its snapshot row by row, and
 * saveChanges writes deletions and the current rows into a JdmConfig supplied by the caller. New
 * rows come from modal dialogs, Remove deletes the selected rows, and selecting a cell starts
 * editing at once. localeChanged reloads every text and header from the resource bundle while
 * keeping the column widths.
 */
package NorviRix.AllSectionInfo.userfiles;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.AllSectionInfo.DetailInfo;
import NorviRix.MainDlg;
import NorviRix.MainFrame;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * User Files panel: user defined logical files and IVF paths.
 */
public class UserFilesPanel extends DbaPanel implements LocaleChangeListener {
    private static final long serialVersionUID = -4998118571208929084L;

    /**
     * Resource bundle for every visible text; localeChanged replaces it and then resets all labels
     * from the new one.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    private JTextArea jEditorPane1 = GuiUt.getDescriptionJTextArea();
    /**
     * Model for the user-file table; its rows are UDFNRowInfo objects in four columns, loaded in
     * the same order as udfnVector.
     */
    private UDFNTableCols jUDFNTableCols = new UDFNTableCols();
    private DbaTable udfnTable = new DbaTable(jUDFNTableCols);
    /**
     * Model for the IVF table; its rows are IVFRowInfo pairs of logical and physical name, loaded
     * in the same order as ivfVector.
     */
    private IVFTableCols ivfTableCols = new IVFTableCols();
    private DbaTable ivfTable = new DbaTable(ivfTableCols);
    private DbaButton newButton = new DbaButton();
    private DbaButton ivfNewButton = new DbaButton();
    private JLabel jLabel31 = new JLabel();
    private PanelWithTitle userFilesGroupBox = new PanelWithTitle();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private PanelWithTitle ivfGroupBox = new PanelWithTitle();
    private JScrollPane ivfScrollPanel = new JScrollPane();
    private DbaButton removeButton = new DbaButton();
    private DbaButton ivfRemoveButton = new DbaButton();
    
    /**
     * store user defined logical files.
     */
    public Vector udfnVector = new Vector();
    /**
     * store ivf path logical and physical filenames.
     */
    public Vector ivfVector = new Vector();

    /**
     * 
     * @param helpres the help resource bundle
     * @param helpid the help id of this panel
     */
    public UserFilesPanel(HelpResourceBundle helpres, String helpid) {
        super(helpres, helpid);
        // Exceptions from building the UI are printed and swallowed, so the panel can exist only
        // partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Right-aligned button rows placed under each table.
        JPanel jPanel11 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel ivfPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        userFilesGroupBox.setLabel(res.getString("User_Files"));
        ivfGroupBox.setLabel(res.getString("IVF_Path"));
        ivfGroupBox.setLayout(new BorderLayout());

        jScrollPane1.setBorder(null);
        
        removeButton.setPreferredSize(new Dimension(100, 24));
        // Mnemonics R, M, N and W differ, so each of the four buttons on this panel has its own
        // key.
        removeButton.setMnemonic('R');
        removeButton.setText(res.getString("Remove"));
        // The handler is named by a string that matches the public method
        // removeButton_actionPerformed below.
        removeButton.addActionListener(new ReflectionAction(this, "removeButton_actionPerformed"));
        removeButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"));

        ivfRemoveButton.setPreferredSize(new Dimension(100, 24));
        ivfRemoveButton.setMnemonic('M');
        ivfRemoveButton.setText(res.getString("Remove"));
        ivfRemoveButton.addActionListener(new ReflectionAction(this, "ivfRemoveButton_actionPerformed"));
        ivfRemoveButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"));
        ivfScrollPanel.setBorder(null);

        // The description joins five bundle strings with single spaces; localeChanged rebuilds the
        // same join, so the two must list the same keys.
        jEditorPane1.setText(res.getString("DBMaker_allows_users_to_create_data_files_or_BLOB_files_and_add_them") + " " + res.getString("to_a_tablespace_when_the_original_tablespace_is_filled_Basically") + " " + res.getString("users_specify_a_logical_file_name_(without_full_path_name)_when_creating") + " " + res.getString("a_file_However_users_can_map_this_logical_file_name_to_a_physical") + " " + res.getString("file_name_which_is_used_by_the_operaing_system_to_access_the_file"));
        jEditorPane1.setEditable(false);

        newButton.addActionListener(new ReflectionAction(this, "newButton_actionPerformed"));
        newButton.setText(res.getString("New"));
        newButton.setPreferredSize(new Dimension(100, 24));
        newButton.setMnemonic('N');
        newButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"));

        ivfNewButton.addActionListener(new ReflectionAction(this, "ivfNewButton_actionPerformed"));
        ivfNewButton.setText(res.getString("New"));
        ivfNewButton.setPreferredSize(new Dimension(100, 24));
        ivfNewButton.setMnemonic('W');
        ivfNewButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"));

        jLabel31.setFont(Preferences.bigFont);
        jLabel31.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        
        jPanel11.add(newButton);
        jPanel11.add(removeButton);
        ivfPanel.add(ivfNewButton);
        ivfPanel.add(ivfRemoveButton);
        userFilesGroupBox.add(jScrollPane1, BorderLayout.CENTER);
        userFilesGroupBox.add(jPanel11, BorderLayout.SOUTH);
        
        jScrollPane1.getViewport().add(udfnTable, null);

        ivfGroupBox.add(ivfScrollPanel, BorderLayout.CENTER);
        ivfGroupBox.add(ivfPanel, BorderLayout.SOUTH);

        ivfScrollPanel.getViewport().add(ivfTable, null);

        jEditorPane1.setWrapStyleWord(true);

        // Editors are set first, then widths. For the IVF table the third width is 0, so only its
        // two columns get widths.
        setUDFNDlgTableColumn();
        setIVFDlgTableColumn(ivfTable.getColumnModel().getColumn(0), ivfTable.getColumnModel().getColumn(1));
        
        initTableColumnSizes(udfnTable, 130, 300, 95);
        initTableColumnSizes(ivfTable, 130, 395, 0);

        // Vertical flow stacks the note label, the user-file box, the description and the IVF box
        // in the order they are added.
        this.setLayout(new VerticalFlowLayout());

        userFilesGroupBox.setPreferredSize(new Dimension(400, 200));
        ivfGroupBox.setPreferredSize(new Dimension(400, 200));
        
        add(jLabel31);
        add(userFilesGroupBox);
        add(jEditorPane1);
        add(ivfGroupBox);

        // Column changes also start editing, so moving to another cell in the same row opens that
        // cell too.
        udfnTable.addColumnSelectionListener(new TableColumnSelectionListener(){
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    UDFNTableSelectionChanged(e);
            }
        });
        // Editing starts only after the selection settles, but the Remove button state follows
        // every event, including adjusting ones.
        udfnTable.addRowSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    UDFNTableSelectionChanged(e);
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    removeButton.setEnabled(false);
                } else {
                    removeButton.setEnabled(true);
                }
            }
        });

        ivfTable.addColumnSelectionListener(new TableColumnSelectionListener(){
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    IVFTableSelectionChanged(e);
            }
        });
        // Same pattern as the user-file table, driving the IVF Remove button.
        ivfTable.addRowSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    IVFTableSelectionChanged(e);
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    ivfRemoveButton.setEnabled(false);
                } else {
                    ivfRemoveButton.setEnabled(true);
                }
            }
        });
        
        setName("UserFilesPanel");
        udfnTable.setName("UdfTable");
        newButton.setName("UdfNewButton");
        removeButton.setName("UdfRemoveButton");
        ivfTable.setName("IvfTable");
        ivfNewButton.setName("IvfNewButton");
        ivfRemoveButton.setName("IvfRemoveButton");
    }

    /**
     * Only the models are emptied and the snapshots stay. For example, with two entries in
     * udfnVector and zero rows, isUserDefinedFileChanged reports true.
     */
    public void clearTableContents() {
        jUDFNTableCols.removeAll();
        ivfTableCols.removeAll();
    }


    /**
     * Ends any cell edit in progress in both tables, e.g. before their values are read.
     */
    public void editingStopped() {
        udfnTable.editingStopped(null);
        ivfTable.editingStopped(null);
     }
     
    public void removeButton_actionPerformed(ActionEvent e) {
        // Ends the cell edit in progress before rows are removed under it.
        udfnTable.editingStopped(null);
        int[] rows = udfnTable.getSelectedRows();
        // Removal goes from the highest index down. With rows {1,3} selected, row 3 goes first,
        // then row 1. Going upward would shift the old row 3 to index 2, and removeValue(3) would
        // then take the old row 4.
        for (int i = rows.length - 1; i >= 0; i--)
            jUDFNTableCols.removeValue(rows[i]);

        // One change event for the whole table after all removals, not one per row.
        jUDFNTableCols.fireTableChanged(new TableModelEvent(jUDFNTableCols));
        // Clearing the selection lets the row listener see an empty selection and disable Remove
        // again.
        udfnTable.clearSelection();
    }

    /**
     * Same reverse-order removal as removeButton_actionPerformed, applied to the IVF table.
     */
    public void ivfRemoveButton_actionPerformed(ActionEvent e) {
        ivfTable.editingStopped(null);
        int[] rows = ivfTable.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--)
            ivfTableCols.removeValue(rows[i]);

        ivfTableCols.fireTableChanged(new TableModelEvent(ivfTableCols));
        ivfTable.clearSelection();
    }

    public void ivfNewButton_actionPerformed(ActionEvent e) {
        ivfTable.editingStopped(null);

        IVFDlg myDlg = null;
        // The parent is MainDlg.maindlg unless Preferences.behavior is "normal", in which case it
        // is MainFrame.frame. Windows and other platforms use different IVFDlg constructors.
        if (MainFrame.isWindows()){
            if (Preferences.behavior != "normal")
                myDlg = new IVFDlg(MainDlg.maindlg, ivfTableCols, ivfTable, DetailInfo.comp);
            else
                myDlg = new IVFDlg(MainFrame.frame, ivfTableCols, ivfTable, DetailInfo.comp);
        } else {
            if (Preferences.behavior != "normal")
                myDlg = new IVFDlg(MainDlg.maindlg, "", true, ivfTableCols, ivfTable, DetailInfo.comp);
            else
                myDlg = new IVFDlg(MainFrame.frame, "", true, ivfTableCols, ivfTable, DetailInfo.comp);
        }
        GuiUt.setCenterLocation(MainFrame.frame, myDlg);
        myDlg.setModal(true);
        // Passes the section currently selected in Preferences to the dialog.
        myDlg.setObject(Preferences.selectedSection);

        ivfTable.invalidate();
        // Scrolls to and selects the current last row before the dialog opens. An empty table
        // gives index -1, and nothing is selected.
        int lastRowIndex = ivfTable.getRowCount() - 1;
        if (lastRowIndex >= 0) {
            Rectangle rect = ivfTable.getCellRect(lastRowIndex, 0, true);
            ivfTable.scrollRectToVisible(rect);
            ivfTable.setSelectedRow(lastRowIndex);
        }

        // Re-centers the dialog over the same parent that was chosen when it was built.
        if (Preferences.behavior != "normal"){
            GuiUt.setCenterLocation(MainDlg.maindlg, myDlg);
        } else {
            GuiUt.setCenterLocation(MainFrame.frame, myDlg);
        }

        // The dialog was made modal, so show blocks until it closes.
        myDlg.show();
    }

    public void newButton_actionPerformed(ActionEvent e) {
        udfnTable.editingStopped(null);

        UDFNDlg myDlg = null;
        // Parent and constructor are chosen as in ivfNewButton_actionPerformed; the dialog
        // receives the user-file model.
        if (MainFrame.isWindows()){
            if (Preferences.behavior != "normal")
                myDlg = new UDFNDlg(MainDlg.maindlg, "", "3", jUDFNTableCols, DetailInfo.comp);
            else
                myDlg = new UDFNDlg(MainFrame.frame, "", "3", jUDFNTableCols, DetailInfo.comp);
        } else {
            if (Preferences.behavior != "normal")
                myDlg = new UDFNDlg(MainDlg.maindlg, "", true, "", "3", jUDFNTableCols, DetailInfo.comp);
            else
                myDlg = new UDFNDlg(MainFrame.frame, "", true, "", "3", jUDFNTableCols, DetailInfo.comp);
        }
        GuiUt.setCenterLocation(MainFrame.frame, myDlg);
        myDlg.setModal(true);
        myDlg.setObject(Preferences.selectedSection);

        udfnTable.invalidate();
        // On an empty table lastRowIndex is -1, and no row is scrolled to or selected.
        int lastRowIndex = udfnTable.getRowCount() - 1;
        if (lastRowIndex >= 0) {
            Rectangle rect = udfnTable.getCellRect(lastRowIndex, 0, true);
            udfnTable.scrollRectToVisible(rect);
            udfnTable.setSelectedRow(lastRowIndex);
        }

        if (Preferences.behavior != "normal"){
            GuiUt.setCenterLocation(MainDlg.maindlg, myDlg);
        } else {
            GuiUt.setCenterLocation(MainFrame.frame, myDlg);
        }
        myDlg.show();
    }

    /**
     * @return true if the contents in panel are not the same as their original values, otherwise return false.
     */
    public boolean isIvfChanged() {
        // A different row count counts as a change at once. Otherwise rows are compared in order
        // by logical and physical name. Reordering alone, e.g. snapshot {A,B} against table {B,A},
        // also returns true.
        int vectorsize = ivfVector.size();
        int size1 = ivfTableCols.getRowCount();

        if (vectorsize != size1) return true;

        LogPhyInfoObject lpio = null;
        for (int x = 0; x < vectorsize; x++) {
            lpio = (LogPhyInfoObject) ivfVector.elementAt(x);
            String logname = ivfTableCols.getValueAt(x, 0).toString();
            String phyname = ivfTableCols.getValueAt(x, 1).toString();
            if (logname.compareTo(lpio.getLogName()) != 0 || phyname.compareTo(lpio.getPhyName()) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the contents in panel are not the same as their original values, otherwise return false.
     */    
    public boolean isUserDefinedFileChanged() {
        // Sizes are compared first. Then each row is checked with UDFNRowInfo.compareTo against
        // the Logical_file at the same index, and the first mismatch is printed and returned as
        // true.
        int size0 = udfnVector.size();
        int size1 = jUDFNTableCols.getRowCount();
        if (size0 != size1)
            return true;

        Logical_file logfile = null;
        UDFNRowInfo rowData;
        int x;
        for (x = 0; x < size0; x++) {            
            logfile = (Logical_file) udfnVector.elementAt(x);
            rowData = (UDFNRowInfo) jUDFNTableCols.getRow(x);
            if (rowData.compareTo(logfile) != 0) {
                System.out.println("logfile " + logfile.getLogicalName() + " has been changed.");
                return true;
            }
        }
        return false;
    }

    /**
     * Starts editing the selected cell on a single click. The bounds checks skip the -1 of an
     * empty selection and indices beyond a shrunken table.
     */
    void IVFTableSelectionChanged(ListSelectionEvent e) {
        // brute force editing-on-single-click code
        int row = ivfTable.getSelectedRow();
        int col = ivfTable.getSelectedColumn();
        if (row >= 0 && col >= 0) {
            if (row < ivfTable.getRowCount() && col < ivfTable.getColumnCount()) {
                ivfTable.editCellAt(row, col);
            }
        }
    }

    void UDFNTableSelectionChanged(ListSelectionEvent e) {
        // brute force editing-on-single-click code
        int row = udfnTable.getSelectedRow();
        int col = udfnTable.getSelectedColumn();
        if (row >= 0 && col >= 0) {
            if (row < udfnTable.getRowCount() && col < udfnTable.getColumnCount()) {
                udfnTable.editCellAt(row, col);
            }
        }
    }

    /**
     * Column indices 0 to 3 match the header order set in localeChanged: logical name, physical
     * name, raw device offset, page size. Each column gets its own editor and a plain
     * DefaultTableCellRenderer.
     */
    private void setUDFNDlgTableColumn() {
        TableColumn logColumn = udfnTable.getColumnModel().getColumn(0);
        TableColumn phyColumn = udfnTable.getColumnModel().getColumn(1);
        TableColumn offsetColumn = udfnTable.getColumnModel().getColumn(2);
        TableColumn pagenumColumn = udfnTable.getColumnModel().getColumn(3);

        CharField logField = new CharField(18, true);
        CharField phyField = new CharField(255, true);
        // The offset column uses an IntegerField editor; the other three columns use CharField
        // editors.
        IntegerField offsetField = new IntegerField(10, true, true);
        CharField pagenumField = new CharField();
        logColumn.setCellEditor(new DefaultCellEditor(logField));
        DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
        logColumn.setCellRenderer(renderer1);

        phyColumn.setCellEditor(new DefaultCellEditor(phyField));
        DefaultTableCellRenderer renderer2= new DefaultTableCellRenderer();
        phyColumn.setCellRenderer(renderer2);

        pagenumColumn.setCellEditor(new DefaultCellEditor(pagenumField));
        DefaultTableCellRenderer renderer3= new DefaultTableCellRenderer();
        pagenumColumn.setCellRenderer(renderer3);

        offsetColumn.setCellEditor(new DefaultCellEditor(offsetField));
        DefaultTableCellRenderer renderer4= new DefaultTableCellRenderer();
        offsetColumn.setCellRenderer(renderer4);
    }

    /**
     * Gives the two IVF columns the same CharField editors and renderers that the first two
     * user-file columns get.
     */
    private void setIVFDlgTableColumn(TableColumn logColumn, TableColumn phyColumn) {        
        CharField logField = new CharField(18, true);
        CharField phyField = new CharField(255, true);
        logColumn.setCellEditor(new DefaultCellEditor(logField));
        DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
        logColumn.setCellRenderer(renderer1);
        
        phyColumn.setCellEditor(new DefaultCellEditor(phyField));
        DefaultTableCellRenderer renderer2= new DefaultTableCellRenderer();
        phyColumn.setCellRenderer(renderer2);
    }

    /**
     * Widths are preferred widths only. The third column is touched only when col3_width is above
     * 0, which keeps the two-column IVF table from being asked for column 2.
     */
    private void initTableColumnSizes(DbaTable table, int col1_width, int col2_width, int col3_width) {
        TableColumn column = null;
        column = table.getColumnModel().getColumn(0);
        column.setPreferredWidth(col1_width);

        column = table.getColumnModel().getColumn(1);
        column.setPreferredWidth(col2_width);

        if (col3_width > 0) {
            column = table.getColumnModel().getColumn(2);
            column.setPreferredWidth(col3_width);
        }
    }

    public void initComponents(AllSectionInfo allSectionInfo) {
        // Snapshots and models are emptied first, so calling this again reloads instead of
        // appending duplicates.
        udfnVector.removeAllElements();
        ivfVector.removeAllElements();
        jUDFNTableCols.removeAll();
        ivfTableCols.removeAll();

        JdmConfig dmConfig = new JdmConfig();
        // If fileOpen returns 8007, an SQLException with that code is shown, the main scroll
        // pane's viewport is hidden, and loading stops with both tables empty.
        if (dmConfig.fileOpen("dmconfig.ini", Preferences.selectedSection, "r") == 8007) {
            GuiUt.showSQLException(MainFrame.frame, null, new SQLException ("(8007, [DBMaker]" + res.getString("ERR_CFG_NO_SEC") + " :DB55 [odbccon. 888],0,0,0)"));
            MainFrame.frame.jScrollPane2.getViewport().setVisible(false);
            return;
        }

        ConfigItem item = null;
        String key = null;
        String valueStr = null;
        Logical_file logFile = null;
        ArrayList<String> existKeys = dmConfig.getExistKeys();
        // Only keys that allSectionInfo does not know are taken, except three excluded names
        // matched without regard to case. Each key goes into at most one table.
        for (int i = 0; i < existKeys.size(); i++){
            key = existKeys.get(i);
            item = allSectionInfo.getItem(key);
            if (item == null) {
                if (!key.equalsIgnoreCase("db_secur") && !key.equalsIgnoreCase("DB_JSYNC") && !key.equalsIgnoreCase("DB_MXCMD")){
                    // A key is first read as a string with flag 4096. A non-empty value makes it
                    // an IVF row.
                    valueStr = (String) dmConfig.getPara(key, 4096);
                    if (valueStr != null && valueStr.length() > 0) {
                        IVFRowInfo newRow = new IVFRowInfo(key, valueStr);
                        ivfTableCols.addValue(newRow);
                        // Model and snapshot get matching entries in the same order, which the
                        // index-based change checks rely on.
                        ivfVector.addElement(new LogPhyInfoObject(key, valueStr));
                    } else {
                        // Otherwise the key is read as a Logical_file with flag 53760. A non-null
                        // result becomes a user-file row.
                        logFile = (Logical_file) dmConfig.getPara(key, 53760);
                        if (logFile != null) {
                            UDFNRowInfo newRow = new UDFNRowInfo(key, logFile);
                            jUDFNTableCols.addValue(newRow);
                            udfnVector.addElement(logFile);
                        }
                    }
                }
            }
        }
        dmConfig.fileClose();

        udfnTable.revalidate();
        udfnTable.repaint();
        // After loading nothing is selected, so both Remove buttons start disabled.
        udfnTable.clearSelection();

        ivfTable.revalidate();
        ivfTable.repaint();
        ivfTable.clearSelection();

        removeButton.setEnabled(false);
        ivfRemoveButton.setEnabled(false);
    }

    /**
     * Writes the changed user files and IVF paths into the config.
     * @param config the config to write to
     */
    public void saveChanges(JdmConfig config) {        
        // User files are written only when a change is found.
        if (isUserDefinedFileChanged()){
            int size0 = udfnVector.size();
            int size1 = jUDFNTableCols.getRowCount();
            Logical_file logfile = null;
            // Original logical names no longer found in the table are deleted from the config.
            for (int i = size0 - 1; i >= 0; i--) {
                logfile = (Logical_file) udfnVector.elementAt(i);
                if (jUDFNTableCols.getRowByLogicalName(logfile.getLogicalName()) == null) {
                    config.procDelete(logfile.getLogicalName(), 0);
                }
            }
            
            // Every current row, not only new ones, is passed to insertPara with flag 53760. The
            // snapshots are not updated here, so the change checks keep comparing against the
            // loaded state.
            for (int j = size1 - 1; j >= 0; j--) {
                logfile = (Logical_file) jUDFNTableCols.newLogicalFileFromRow(j);
                config.insertPara(logfile.getLogicalName(), logfile , 53760);
            }
        }
        
        if (isIvfChanged()){
            LogPhyInfoObject lpio = null;
            boolean found = false;
            
            int size0 = ivfVector.size();
            int size1 = ivfTableCols.getRowCount();
            
            // An original IVF entry is deleted only when no table row has the same logical name.
            // For example, original {A,B} against table {A,C} deletes B, then inserts A and C.
            for (int i = size0 - 1; i >= 0; i--) {
                lpio = (LogPhyInfoObject) ivfVector.elementAt(i);
                found = false;
                for (int j = size1 - 1; j >= 0; j--) {
                    String ivf_log = ivfTableCols.getValueAt(j, 0).toString();
                    if (ivf_log.compareTo(lpio.getLogName()) == 0) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    config.procDelete(lpio.getLogName(), 0);
                }
            }
            // Each current IVF pair is written as a string with flag 4096, so a changed physical
            // name under an unchanged logical name is written again.
            for (int j = size1 - 1; j >= 0; j--) {
                String ivf_log = ivfTableCols.getValueAt(j, 0).toString();
                String ivf_phy = ivfTableCols.getValueAt(j, 1).toString();
                config.insertPara(ivf_log, ivf_phy, 4096);
            }            
        }
    }

    public void addComponents(Vector ht) {
        
    }

    public void setSectionInfo(AllSectionInfo allSectionInfo) {
        
    }
    
    /**
     * User files are checked first, and the first true result is returned at once.
     */
    public boolean isChanged(AllSectionInfo allSectionInfo) {
        boolean isChanged = false;
        if((isChanged = isUserDefinedFileChanged()) == true) return isChanged;
        if((isChanged = isIvfChanged()) == true) return isChanged ;
        
        if (isChanged) {
            System.out.println(getClass().getName() + " has been changed.");            
        }

        return isChanged;
    }

    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
    }

    public void localeChanged(LocaleChangeEvent e) {
        // A null event falls back to the locale currently held by LocaleManager.
        if (e == null) {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
        } else {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
        }

        // Reset bundle strings of all components
        removeButton.setText(res.getString("Remove"));
        ivfRemoveButton.setText(res.getString("Remove"));
        userFilesGroupBox.setLabel(res.getString("User_Files"));
        ivfGroupBox.setLabel(res.getString("IVF_Path"));
        jEditorPane1.setText(res.getString("DBMaker_allows_users_to_create_data_files_or_BLOB_files_and_add_them") + " " + res.getString("to_a_tablespace_when_the_original_tablespace_is_filled_Basically") + " " + res.getString("users_specify_a_logical_file_name_(without_full_path_name)_when_creating") + " " + res.getString("a_file_However_users_can_map_this_logical_file_name_to_a_physical") + " " + res.getString("file_name_which_is_used_by_the_operaing_system_to_access_the_file"));
        newButton.setText(res.getString("New"));
        ivfNewButton.setText(res.getString("New"));       
        jLabel31.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
        // The three user-file widths are read before the headers are reset and the model is set
        // again, then applied afterwards.
        TableColumn tableColumn1 = udfnTable.getColumnModel().getColumn(0);
        int col1_width = tableColumn1.getWidth();
        TableColumn tableColumn2 = udfnTable.getColumnModel().getColumn(1);
        int col2_width = tableColumn2.getWidth();
        TableColumn tableColumn3 = udfnTable.getColumnModel().getColumn(2);
        int col3_width = tableColumn3.getWidth();
        // Header order must match the column indices used in setUDFNDlgTableColumn and
        // setIVFDlgTableColumn.
        jUDFNTableCols.setTableHeader(res.getString("Logical_File_Name"), res.getString("Physical_File_Name"), res.getString("Raw_Device_Offset"), res.getString("Page_Size"));
        ivfTableCols.setTableHeader(res.getString("Logical_File_Name"), res.getString("Physical_File_Name"));
        jUDFNTableCols.fireTableStructureChanged();
        ivfTableCols.fireTableStructureChanged();
        udfnTable.setModel(jUDFNTableCols);
        ivfTable.setModel(ivfTableCols);
        // Reset column size
        initTableColumnSizes(udfnTable, col1_width, col2_width, col3_width);
        // The IVF widths are read back from the table and applied with 0 for the third width,
        // since that table has only two columns.
        TableColumn tableColumn1_ivf = ivfTable.getColumnModel().getColumn(0);
        int ivf_col1_width = tableColumn1_ivf.getWidth();
        TableColumn tableColumn2_ivf = ivfTable.getColumnModel().getColumn(1);
        int ivf_col2_width = tableColumn2_ivf.getWidth();
        initTableColumnSizes(ivfTable, ivf_col1_width, ivf_col2_width, 0);
    }
    
}
