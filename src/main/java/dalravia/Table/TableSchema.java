/*
 * Shows the columns of one database table, read from SYSTEM.SYSCOLUMN, in a read-only grid, and
 * lets the user edit a copy of that list and apply the changes as ALTER TABLE statements.
 * getTableSchema fills two models in the same loop: schemaTableModel keeps the rows as loaded, and
 * upd_model holds an editable copy plus a blank trailing row for a new column. The Modify handler
 * swaps the grid to upd_model. The Confirm handler compares the two models, builds drop-key, drop,
 * add, modify and create-key statements, runs them as one batch, may move the table to another
 * tablespace, and then reuses the Cancel handler to reload and return to read-only mode. The
 * privilege callbacks fill the tablespace list and enable the Rename and Modify buttons, and a
 * checkbox turns table tracing on or off.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Index.IndexList;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;
import dalravia.tableCell.ColumnTextField;
import dalravia.tableCell.TableHeaderRenderer;
import dalravia.tableModel.DBARowInfo;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;
import zenvedex.util.JavaTypeUtil;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TableSchema extends DbaPanel implements ComponentPrivilege {

    /**
     * Localized strings for every label, button text, dialog message and column header in this
     * panel, resolved once for the current locale.
     */
    private DBAResourceBundle res = 
        DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.TableRes",
                LocaleManager.getLocale());

    /**
     * Header texts for the read-only grid, in the order they are passed to SchemaTableModel;
     * getSchemeRowInfo fills an 11-slot row to match.
     */
    private String[] SchemaColumnNames =
    {
        res.getString("Name"),
        res.getString("Type"),
        res.getString("Precision"),
        res.getString("Scale"),
        res.getString("Nullable"),
        res.getString("Primary_Key"),
        res.getString("Default_Attri1"),
        res.getString("Default_Value"),
        res.getString("Default_Attri2"),
        res.getString("Constraint"),
        res.getString("Encrypt")
    };

    /**
     * Baseline rows exactly as loaded from the catalog; Confirm compares upd_model against it to
     * decide what to rename, alter or drop, so it must not be edited while modifying.
     */
    public SchemaTableModel schemaTableModel = new SchemaTableModel(SchemaColumnNames);

    /**
     * Editable copy of the schema shown while modifying. Its columns, as read in Confirm, are 0
     * name, 1 type, 2 size, 3 scale, 4 nullable, 5 give value, 6 primary key, 7 default attribute
     * 1, 8 default value, 9 default attribute 2, 10 constraint, 11 start value, 12 encrypt and 13
     * the old name.
     */
    private SchemaUpdatableTableModel upd_model =
        new SchemaUpdatableTableModel(this);
    private int[] dropOptions = null;

    /**
     * Single grid that shows schemaTableModel in read-only mode and upd_model while modifying;
     * renderers and editors are set again after each model swap.
     */
    private DbaTable Schema_Columns = new DbaTable(schemaTableModel);

    /* copy selected columns to clipboard */
    private KeyStroke controlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, 
            InputEvent.CTRL_MASK);
    /**
     * Ctrl+C action for read-only mode. It joins the non-empty values of every cell in
     * selectedCells with commas and puts the result on the system clipboard; for example, cells
     * holding ID and NAME give the text ID,NAME.
     */
    private AbstractAction ctrlCAction = new AbstractAction("columnNameCopy") {
        private static final long serialVersionUID = 1L;
        @Override
        public void actionPerformed(ActionEvent evt) {
            // get selected rows & columns
            String columns = "";
            String str = null;
            // selectedCells holds row and column pairs in row-major order, so the copied text
            // follows the order of the selected rows, then the order of the columns within each
            // row.
            for (int[] entry : selectedCells) {
                Object val = Schema_Columns.getValueAt(entry[0], entry[1]);
                str = (val == null) ? null : val.toString();
                if (str != null && str.length() > 0) {
                    if (columns.length() == 0) {
                        columns = str;
                    } else {
                        columns += ("," + str);
                    }
                }
            }

            System.out.println("columns="+columns);
            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(columns);

            // The clipboard is left unchanged when every selected cell was null or empty.
            if (clip != null && columns.length() > 0) clip.setContents(stringSelection, null);
        }
    };
    /**
     * The grid's own Ctrl+C action, captured in the constructor before setEditable(false) replaces
     * the binding; edit mode puts it back under the same action key.
     */
    private Action defaultCtrlCAction = null;
    boolean pressingCTRL = false;
    /**
     * Cross product of the selected rows and columns, rebuilt by TableSelectionChanged on every
     * settled selection change and read only by the copy action.
     */
    Vector<int[]> selectedCells = new Vector<int[]>();
    /**
     * Primary key text as loaded; Confirm drops the key only when the field text differs from this
     * and this is non-empty, and creates a key when the text differs and the new text is
     * non-empty.
     */
    private String orig_primarykey_str = "";
    /**
     * Names of the primary key columns, filled by IndexList.getIndexKeys. Its toString gives the
     * text shown in Schema_PrimaryKey, and toSQLString gives the column list for the PRIMARY KEY
     * clause.
     */
    public PrimaryKeyVector primarykey = new PrimaryKeyVector();
    public JTextField Schema_PrimaryKey = new TextField();
    private JComboBox tsNameComboBox = new JComboBox();
    private JCheckBox fastCopyCheckBox = new JCheckBox();
    /**
     * Holds the last TS_NAME that getDefaultTsName read for this table, and is updated only after
     * a successful tablespace move; it stays null if the query returns no row.
     */
    private String dtsName = null;/*default tablespace name*/
    /**
     * Set once in grantOnce; while true, setEditable keeps the tablespace combo and the fast-copy
     * box disabled in both modes.
     */
    private boolean isReadOnlyTableSpace = false;
    /**
     * Each toolbar button gets its handler as a method-name string on this panel, so renaming one
     * of the public *_actionPerformed methods means changing the matching string here.
     */
    private DbaButton Schema_Up_Button = new DbaButton(new Dimension(80, 24), res.getString("Up"),
            'U', DBAImageResource.getResource(getClass(),
            "/jdbaimages/up.gif"), new ReflectionAction(
            this, "Schema_Up_Button_actionPerformed"));
    private DbaButton Schema_Down_Button = 
        new DbaButton(new Dimension(80, 24), res.getString("Down"),'D', 
                DBAImageResource.getResource(getClass(),
            "/jdbaimages/down.gif"), new ReflectionAction(
            this, "Schema_Down_Button_actionPerformed"));
    public DbaButton Schema_Modify_Button =
        new DbaButton(new Dimension(80, 24), res.getString("Start_Modify"),
            'M', DBAImageResource.getResource(getClass(),
            "/jdbaimages/start_modify.gif"), new ReflectionAction(
            this, "Schema_Modify_Button_actionPerformed"));
    private DbaButton Schema_Confirm_Button =
        new DbaButton(new Dimension(80, 24), res.getString("Confirm"), 'N',
            DBAImageResource.getResource(getClass(),
            "/jdbaimages/confirm.gif"), new ReflectionAction(
            this, "Schema_Confirm_Button_actionPerformed"));
    private DbaButton Schema_Cancel_Button = 
        new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(),
            "/jdbaimages/cancel.gif"),
            new ReflectionAction(this, "Schema_Cancel_Button_actionPerformed"));
    private DbaButton Rename_Button = new DbaButton(new Dimension(80, 24), res.getString("Rename"), 'R',
            DBAImageResource.getResource(getClass(),
            "/jdbaimages/rename.gif"),
            new ReflectionAction(this, "Rename_Button_actionPerformed"));
    private JCheckBox traceTableJCheckBox = new JCheckBox(res.getString("Trace_Table"));
    private DbaButton Schema_Del_Button =
        new DbaButton(new Dimension(80, 24), res.getString("Del"), 'E',
            DBAImageResource.getResource(getClass(),
            "/jdbaimages/delete.gif"), new ReflectionAction(
            this, "Schema_Del_Button_actionPerformed"));

    /**
     * Owner and name are copied from tableinfo once and used in every catalog query and generated
     * statement.
     */
    private TableInfo tableinfo = null;
    private String table_owner = null;
    private String table_name = null;

    /**
     * Builds the layout, loads the schema into both models and starts in read-only mode. The order
     * matters: the models are filled before the column widths are set, the default Ctrl+C action
     * is captured before setEditable(false) rebinds it, and the authority calls run last, once
     * every widget exists.
     */
    public TableSchema(String helpid, TableInfo tableinfo) {

        super(DbFrame.helpres, helpid);

        this.tableinfo = tableinfo;
        this.table_owner = tableinfo.table_owner;
        this.table_name = tableinfo.table_name;

        // The encrypt column is hidden when the connected database does not report TDE support.
        if ( !( DbFrame.conn_DatabaseConnection.isDBTDE() ) )
            Schema_Columns.hideColumn(SchemaTableModel.ENCRYPT);

        this.setName("TableSchemaPanel");
        this.Rename_Button.setName("RenameButton");
        this.Schema_Modify_Button.setName("ModifyButton");
        this.Schema_Confirm_Button.setName("ConfirmButton");
        this.Schema_Cancel_Button.setName("CancelButton");
        this.traceTableJCheckBox.setName("TraceTableCheckBox");
        this.Schema_Columns.setName("SchemaColumnsTable");
        this.tsNameComboBox.setName("TablespaceComboBox");
        this.fastCopyCheckBox.setName("FastCopyCheckBox");

        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jToolBar3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel jLabel1 = new JLabel();
        JPanel jPanel18 = new JPanel();
        JPanel jPanel16 = new JPanel();

        jPanel16.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel18.setLayout(new VerticalFlowLayout());

        this.setBorder(BorderFactory.createEmptyBorder());
        this.setLayout(new BorderLayout());
        this.add(jPanel18, BorderLayout.NORTH);
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(Schema_Columns, null);

        jPanel18.add(jToolBar3, null);

        jToolBar3.add(Schema_Modify_Button, null);
        jToolBar3.add(Schema_Confirm_Button, null);
        jToolBar3.add(Schema_Cancel_Button, null);
        jToolBar3.add(Rename_Button, null);

        JPanel emptyPanel = new JPanel();
        emptyPanel.setPreferredSize(new Dimension(100, 0));
        jToolBar3.add(emptyPanel);
        jToolBar3.add(traceTableJCheckBox);
        traceTableJCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                traceTableJCheckBoxActionPerformed(e);
            }
        });

        JPanel tsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tsPanel.add(new JLabel(res.getString("Tablespace_Name")));
        tsNameComboBox.setEditable(false);
        fastCopyCheckBox.setEnabled(false);
        fastCopyCheckBox.setText(res.getString("Fast_Copy"));
        fastCopyCheckBox.setSelected(true);
        tsNameComboBox.setPreferredSize(new Dimension(270, 24));
        fastCopyCheckBox.setPreferredSize(new Dimension(500, 24));
        tsPanel.add(tsNameComboBox);
        tsPanel.add(fastCopyCheckBox);
        // The tablespace row and fast-copy box are added only for users whose authority is above
        // DBA or resource level; the combo is still filled and read on Confirm either way.
        authority = DbaAuthorityFactory.create(this);
        if (authority.isAboveDba() || authority.isResource()) {
            jPanel18.add(tsPanel, null);
        }

        Schema_PrimaryKey.setPreferredSize(new Dimension(100, 24));
        jPanel18.add(jPanel16, null);
        jPanel16.add(jLabel1, null);
        jPanel16.add(Schema_PrimaryKey, null);
        jPanel16.add(Schema_Del_Button, null);
        jPanel16.add(Schema_Up_Button, null);
        jPanel16.add(Schema_Down_Button, null);

        Schema_PrimaryKey.setPreferredSize(new Dimension(300, 24));
        jScrollPane1.setPreferredSize(new Dimension(454, 100));
        jLabel1.setText(res.getString("Primary_Key_s_"));
        Schema_PrimaryKey.setEditable(false);
        Schema_Columns.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        Schema_Columns.setColumnSelectionAllowed(true);
        Schema_Columns.setRowSelectionAllowed(true);

        // Both row and column selection changes are routed to TableSelectionChanged, so clicking
        // another column in the same row also updates selectedCells and the buttons; events still
        // adjusting are ignored.
        Schema_Columns.addRowSelectionListener(
            new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) TableSelectionChanged(e);
                }
            }
        );

        Schema_Columns.addColumnSelectionListener(
            new TableColumnSelectionListener(){
                public void columnSelectionChanged(ListSelectionEvent e) { //Column selection changed
                    if (!e.getValueIsAdjusting()) TableSelectionChanged(e);
                }
            }
        );

        // Loads both models from the catalog and the primary key field before any column setup.
        getTableSchema();

        initSchemaColumnSizes(Schema_Columns);
        defaultCtrlCAction = (Action) Schema_Columns.getActionForKeyStroke(controlC);
        setEditable(false);

        initTraceTableJCheckBox();

        // Runs the authority checks for this table; grant and grantOnce below are this panel's
        // ComponentPrivilege callbacks.
        authority.authorise(table_owner, table_name);
        authority.authoriseOnce();
    }

    /*
     * @see com.dravaza.dm.dba.sca.ComponentPrivilege#getComponentType()
     */
    @Override
    public int getComponentType() {
        // A fixed code that this panel reports as its component type.
        return 201;
    }

    /*
     * @see com.dravaza.dm.dba.sca.ComponentPrivilege#grantOnce(boolean)
     */
    @Override
    public void grantOnce(boolean enabled) {
        // The order is required: dtsName must be loaded before isReadOnlyTs looks it up and before
        // initTSName tries to select it in the combo.
        getDefaultTsName();
        isReadOnlyTableSpace = isReadOnlyTs();
        initTSName(isReadOnlyTableSpace);
    }

    /*
     * @see com.dravaza.dm.dba.sca.ComponentPrivilege#grant(boolean)
     */
    @Override
    public void grant(boolean enabled) {
        // Only Rename and Modify follow the granted permission; Confirm, Cancel and the row
        // buttons are driven by setEditable and set3SchemaButtons.
        Rename_Button.setEnabled(enabled);
        Schema_Modify_Button.setEnabled(enabled);
    }

    /**
     * not allow change tablespace for read only table space
     * @return
     */
    private boolean isReadOnlyTs() {
        // Looks up TS_TYPE for the tablespace named by dtsName. It returns false when no row
        // matches or when the query throws; the exception is only printed.
        Statement stmt = null;
        ResultSet rs = null;
        boolean isReadOnlyTs = false;

        try {
            String sql = "select TS_TYPE from SYSTEM.SYSTABLESPACE " +
                "where TS_NAME = '" + dtsName + "'";
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery(sql);
            if (rs.next()) {
                int type = rs.getInt(1);
                if (type == 2 || type == 3) {/*read only table space*/
                    isReadOnlyTs = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt!=null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return isReadOnlyTs;
    }

    /**
     * Fills the tablespace combo, always leaving out SYSTABLESPACE and TMPTABLESPACE. When the
     * table sits in a read-only tablespace, read-only tablespaces (types 2 and 3) stay in the list
     * so the current one can be shown as selected; otherwise they are left out so they cannot be
     * chosen as a move target.
     */
    private void initTSName(boolean isReadOnlyTs) {
        Statement stmt = null;
        ResultSet rs = null;
        String sql = null;
        try {
            if (isReadOnlyTs) {
                sql = "select TS_NAME from SYSTEM.SYSTABLESPACE " +
                    "WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE')";
            } else {
                sql = "select TS_NAME from SYSTEM.SYSTABLESPACE " +
                    "WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE') " +
                    "AND TS_TYPE!=2 AND TS_TYPE!=3";
            }
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery(sql);
            String tsName = null;
            while (rs.next()) {
                // Names are trimmed so they compare equal to the trimmed dtsName when it is
                // selected below and when Confirm checks whether the choice changed.
                tsName = rs.getString(1).trim();
                tsNameComboBox.addItem(tsName);
            }

            if (dtsName != null && dtsName.length() > 0) {
                tsNameComboBox.setSelectedItem(dtsName);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt!=null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the table's tablespace name into dtsName. If several rows came back the last one would
     * win, and with no rows dtsName keeps its previous value; an SQL error is shown in a dialog.
     */
    private void getDefaultTsName() {
        Statement stmt1 = null;
        ResultSet rs1 = null;
        try {
            String sql1 = "select TS_NAME from SYSTEM.SYSTABLE " +
                    "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' " +
                    "and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'";
            stmt1 = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            rs1 = stmt1.executeQuery(sql1);
            while (rs1.next()) {
                dtsName = rs1.getString(1).trim();
            }
        } catch (SQLException e1) {
            GuiUt.showSQLException(DbFrame.frame, "", e1);
            e1.printStackTrace();
        } finally {
            try {
                if (rs1 != null) rs1.close();
                if (stmt1 != null) stmt1.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the trace checkbox. It reads the lgsvr system option through the GETSYSTEMOPTION
     * procedure and disables the box when the value is below 4. Otherwise it checks the box when
     * SYSTEM.SYSTRIGGER has any row for this table with RESERVE1 = 1 and a trigger name starting
     * with AU.
     */
    private void initTraceTableJCheckBox() {
        CallableStatement cstmt = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            cstmt =DbFrame.conn_DatabaseConnection.getDbConnection().prepareCall("{call GETSYSTEMOPTION('lgsvr', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();
            int lgsvr = JavaTypeUtil.parseInt(cstmt.getString(1), DbFrame.frame);
            if (lgsvr < 4) {//not supported
                traceTableJCheckBox.setEnabled(false);
                return;
            }
            traceTableJCheckBox.setEnabled(true);

            String traceTableSql = "select TBNAME from SYSTEM.SYSTRIGGER " +
                "where TBOWNER = '" + GuiUt.singleQuoteHandle(table_owner)
                + "' and TBNAME = '" + GuiUt.singleQuoteHandle(table_name) + "' " +
                "and RESERVE1 = 1" +
                " and TRIGNAME like 'AU%'";
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery(traceTableSql);
            String tbName = null;
            while (rs.next()) {
                tbName = rs.getString(1);
            }

            // The checkbox reflects only whether at least one matching trigger row exists, not how
            // many there are.
            if (tbName != null) {
                traceTableJCheckBox.setSelected(true);
            } else {
                traceTableJCheckBox.setSelected(false);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cstmt != null) cstmt.close();
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * trace table action performed
     * @param e
     */
    public void traceTableJCheckBoxActionPerformed(ActionEvent e) {
        CallableStatement cstmt = null;
        try {
            cstmt =DbFrame.conn_DatabaseConnection.getDbConnection().prepareCall("{call GETSYSTEMOPTION('lgsvr', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();
            int lgsvr = JavaTypeUtil.parseInt(cstmt.getString(1), DbFrame.frame);
            if (lgsvr < 4) {//not supported
                return;
            }
            String sql = null;
            if (traceTableJCheckBox.isSelected()) {//add trace on
                sql = "add trace on " + table_owner + "." + table_name;
            } else {
                sql = "remove trace on " + table_owner + "." + table_name;
            }
            DatabaseConnection.executeSQL(sql);
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (cstmt != null) cstmt.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Switches between edit mode (true) and read-only mode (false): Modify is enabled only in
     * read-only mode, Confirm and Cancel only in edit mode, and the row buttons are recomputed.
     * The tablespace controls follow the mode unless the tablespace is read-only.
     */
    private void setEditable(boolean editable) {
        if (isReadOnlyTableSpace) {
            tsNameComboBox.setEnabled(false);
            fastCopyCheckBox.setEnabled(false);
        } else {
            tsNameComboBox.setEnabled(editable);
            fastCopyCheckBox.setEnabled(editable);
        }
        Schema_Modify_Button.setEnabled(!editable);
        Schema_Confirm_Button.setEnabled(editable);
        Schema_Cancel_Button.setEnabled(editable);
        Schema_Columns.setForeground(editable ? Color.black : Color.darkGray);
        set3SchemaButtons();

        // Read-only mode allows multi-cell selection and binds Ctrl+C to the comma-joined copy.
        // Edit mode uses single selection and restores the grid's original Ctrl+C action under the
        // same action key, so the input map entry stays the same in both cases.
        if (!editable){
            Schema_Columns.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            Schema_Columns.getActionMap().put("columnNameCopy", ctrlCAction);
            Schema_Columns.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(controlC, "columnNameCopy");
        }else{
            Schema_Columns.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            Schema_Columns.getActionMap().put("columnNameCopy", defaultCtrlCAction);
            Schema_Columns.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(controlC, "columnNameCopy");
        }
    }

    /**
     * Opens the rename dialog centered on the main frame; this panel does not reload anything
     * after the dialog closes.
     */
    public void Rename_Button_actionPerformed(ActionEvent e) {
        RenameTableDlg dlg =
            new RenameTableDlg(DbFrame.frame,res.getString("Rename_Table"), true, table_owner, table_name);

        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
    }

    /**
     * Enters edit mode. It empties the table's data panel, sizes dropOptions to the current row
     * count, pins the tabbed pane to the current tab and swaps the grid to upd_model. Column
     * hiding and editors are applied after setModel because a model swap can rebuild the grid's
     * columns.
     */
    public void Schema_Modify_Button_actionPerformed(ActionEvent e) {
        setEditable(true);
        tableinfo.dataPanel.removeAll();
        tableinfo.dataPanel.clean();
        dropOptions = new int[schemaTableModel.getRowCount()];
        tableinfo.fixTabbedPanelAt(tableinfo.getSelectedIndex());
        Schema_Columns.setModel(upd_model);

        if ( !( DbFrame.conn_DatabaseConnection.isDBTDE() ) ) 
            Schema_Columns.hideColumn(12);

        initUpdSchemaColumns(Schema_Columns);
        Schema_Columns.setSelectedRow(0);
        Schema_Columns.setForeground(Color.black);
        DbFrame.frame.setStatusDisc(res.getString("Start_modifying_table"));
    }

    /**
     * Leaves edit mode and discards all edits. Any open cell edit is stopped, the tablespace
     * choice is reset to dtsName, both models are reloaded from the catalog, and the read-only
     * model and its column setup are put back. Confirm also calls this with a null event to
     * refresh after applying changes.
     */
    public void Schema_Cancel_Button_actionPerformed(ActionEvent e) {
        if (Schema_Columns.isEditing()) Schema_Columns.editingStopped(null);
        setEditable(false); //first
        tsNameComboBox.setSelectedItem(dtsName);
        getTableSchema();
        Schema_Columns.setModel(schemaTableModel);

        if ( !( DbFrame.conn_DatabaseConnection.isDBTDE() ) )
            Schema_Columns.hideColumn(SchemaTableModel.ENCRYPT);

        initSchemaColumnSizes(Schema_Columns);
        Schema_Columns.setForeground(Color.darkGray);
        tableinfo.releaseTabbedPanel();
        DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying"));
    }

    /**
     * Reloads both models and the primary key field from the catalog; only columns with RESERVE6 >
     * 0 are read, in COLUMN_ORDER order. Row i of schemaTableModel and row i of upd_model describe
     * the same column, because both are filled in the same loop; upd_model also gets one blank row
     * at the end.
     */
    private void getTableSchema() {
        // isExistSerial is reset first and set again below only if some column is of type serial
        // or bigserial.
        tableinfo.isExistSerial = false;
        Statement stmt = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        try {
            schemaTableModel.removeAll();
            upd_model.removeAll();
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            String query = "select COLUMN_ORDER, COLUMN_NAME," +
                    "TYPE_NAME,LENGTH, SCALE," +
                    "NULLABLE, CONSTR, ASCII_DEF, PRECISION," +
                    "RESERVE5, BIN_DEF_LEN" +
                    " from SYSTEM.SYSCOLUMN where TABLE_OWNER = '"
                    + GuiUt.singleQuoteHandle(table_owner) + "'"
                    + " and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'"
                    + " and RESERVE6>0"
                    + " order by COLUMN_ORDER";

            String constraint_String = null;
            String column_name = null;
            String type_name = null;
            String default_value = null;

            int reserve5 = 0;
            int bin_def_len = 0;
            String defaultAttri1 = null;
            String defaultAttri2 = null;

            boolean isTDE = false;
            
            rs = stmt.executeQuery(query);
            rsmd = rs.getMetaData();

            while (rs.next()) {
                // RESERVE5 is read as bit flags: 0x1 selects SYSTEM instead of USER as the first
                // default attribute, 0x2 adds ON UPDATE as the second, and 0x8 marks the column as
                // encrypted. For example, 11 (binary 1011) gives SYSTEM, ON UPDATE and encrypted.
                reserve5 = rs.getInt(10);
                if((reserve5 & 0x1) == 0)
                    defaultAttri1 = "USER";
                else
                    defaultAttri1 = "SYSTEM";
                
                if((reserve5 & 0x2) == 0)
                    defaultAttri2 = "";
                else
                    defaultAttri2 = "ON UPDATE";
                
                if((reserve5 & 0x8) == 0)
                    isTDE = false;
                else
                    isTDE = true;

                constraint_String = rs.getString(7);
                if (rs.wasNull()) {
                    constraint_String = "";
                } else {
                    constraint_String = constraint_String.trim();
                }

                column_name = rs.getString(2);
                type_name = rs.getString(3).trim();
                if (type_name.equalsIgnoreCase("serial")
                        || type_name.equalsIgnoreCase("bigserial")) {
                    tableinfo.isExistSerial = true;
                }
                bin_def_len = rs.getInt(11);
                short nullable = rs.getShort(6);
                // A BIN_DEF_LEN of -1 is treated as "no stored default": the value shown is empty
                // for a NOT NULL column (nullable 0) and the text NULL for a nullable one.
                if (bin_def_len == -1) {
                    if (nullable == 0) {
                        default_value = "";
                    } else {
                        default_value = "NULL";
                    }
                } else {
                    default_value = rs.getString(8);
                    if (rs.wasNull()) {
                        default_value = "";
                    } else {
                        default_value = default_value.trim();
                        // A stored default wrapped in single quotes is shown without them, so
                        // 'abc' becomes abc; Confirm adds quotes again through isNeedQuotes.
                        if (default_value.length()>0
                                && default_value.startsWith("'")
                                && default_value.endsWith("'")){
                            default_value = default_value.substring(1, default_value.length()-1);
                        }
                    }
                }

                int length;
                // For DECIMAL, NCHAR and NVARCHAR the size shown comes from the PRECISION column;
                // for every other type it comes from LENGTH.
                if (type_name.equalsIgnoreCase("DECIMAL")
                        || type_name.equalsIgnoreCase("NCHAR")
                        || type_name.equalsIgnoreCase("NVARCHAR")) {
                    length = rs.getInt(9);
                } else {
                    length = rs.getInt(4);
                }
                short scale = rs.getShort(5);
                column_name = GuiUt.rightTrim(column_name);
                // The read-only row always starts with primary key false; the key flags are set
                // after the loop, once the key columns are known.
                schemaTableModel.addValue(new DBARowInfo(getSchemeRowInfo(
                        column_name, type_name, length, scale, nullable,defaultAttri1,
                        default_value, defaultAttri2, constraint_String, false, isTDE)));
                SchemaUpdatableRowInfo upd_row =
                        new SchemaUpdatableRowInfo(column_name, type_name,
                                length, scale, nullable, defaultAttri1, default_value,
                                defaultAttri2,constraint_String, false, isTDE);
                upd_model.addValue(upd_row);
            }
            rs.close();
            stmt.close();
            // trailing empty row for entering a new column
            SchemaUpdatableRowInfo upd_row =
                    new SchemaUpdatableRowInfo();
            upd_model.addValue(upd_row);
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);

            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }

        final short unique = 3;
        primarykey.removeAllElements();
        // getIndexKeys fills primarykey with the key column names; a row is flagged as primary key
        // when its name appears in that list. Column 6 is the primary key column of upd_model, and
        // the row index is shared with schemaTableModel.
        IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(),
                primarykey, table_owner, table_name);
        orig_primarykey_str = primarykey.toString();

        int num_cols = schemaTableModel.getRowCount();
        String name = null;
        for (int i = 0; i < num_cols; i++) {
            name = schemaTableModel.getValueAt(i, SchemaTableModel.NAME).toString();
            if (primarykey.indexOf(name) >= 0) {
                schemaTableModel.setValueAt(new Boolean(true), i,
                        SchemaTableModel.PRIMARYKEY);
                upd_model.setValueAt(new Boolean(true), i, 6);
            }
        }
        Schema_PrimaryKey.setText(orig_primarykey_str);
    }

    /**
     * Moves the selected upd_model row up one place. An open edit is committed first and the
     * selection put back on the edited row. For example, with row 3 selected, rows 2 and 3 are
     * swapped and row 2 becomes selected; row 0 and no selection do nothing.
     */
    public void Schema_Up_Button_actionPerformed(ActionEvent e) {

        if (Schema_Columns.isEditing()) {
            int edit_row = Schema_Columns.getEditingRow();
            Schema_Columns.editingStopped(null);
            Schema_Columns.setSelectedRow(edit_row);
        }
        int goup = Schema_Columns.getSelectedRow();
        if (goup > 0) {
            upd_model.switchOrder(goup - 1, goup);
            upd_model.fireTableChanged(new TableModelEvent(upd_model));
            Schema_Columns.setSelectedRow(goup - 1);
        }
    }

    /**
     * when modifing schema, this function is called
     *
     * @param e
     */
    public void Schema_Down_Button_actionPerformed(ActionEvent e) {
        if (Schema_Columns.isEditing()) {
            int edit_row = Schema_Columns.getEditingRow();
            Schema_Columns.editingStopped(null);
            Schema_Columns.setSelectedRow(edit_row);
        }
        int godown = Schema_Columns.getSelectedRow();

        if (godown < 0) {
            return;
        }

        // The bound is the model's last row, so an entry can also be swapped with the blank
        // trailing row.
        if (godown < upd_model.getRowCount() - 1) {
            upd_model.switchOrder(godown, godown + 1);
            upd_model.fireTableChanged(new TableModelEvent(upd_model));
            Schema_Columns.setSelectedRow(godown + 1);
        }
    }

    /**
     * Deletes the selected upd_model row after committing any open edit. If the column was part of
     * the primary key it is removed from the key list and the key text is updated, which Confirm
     * then treats as a key change.
     */
    public void Schema_Del_Button_actionPerformed(ActionEvent e) {
        if (Schema_Columns.isEditing()) {
            int edit_row = Schema_Columns.getEditingRow();
            Schema_Columns.editingStopped(null);
            Schema_Columns.setSelectedRow(edit_row);
        }
        int row = Schema_Columns.getSelectedRow();
        if ((row >= 0) && (row < Schema_Columns.getRowCount())) {
            String name = (String) upd_model.getValueAt(row, 0);
            int index = primarykey.indexOf(name);
            if (index >= 0) {
                primarykey.removeElementAt(index);
                Schema_PrimaryKey.setText(primarykey.toString());
            }
            upd_model.deleteRow(row);
            int row_count = Schema_Columns.getRowCount();
            // The selection stays at the same index, or moves to the new last row: deleting row 4
            // of 5 leaves 4 rows, so row 3 is selected.
            if ((row >= row_count) && (row_count > 0)) {
                row = row_count - 1;
            }
            if (row < row_count) {
                Schema_Columns.setSelectedRow(row);
            }
            set3SchemaButtons();
        } else {
            DbFrame.frame.setStatusDisc(res.getString("No_row_has_been"));
        }
    }

    /**
     * Returns true when SYSTEM.SYSPUBLISH has any row for this table; on an SQL error it shows a
     * dialog and returns false, so no replication warning is given.
     */
    private boolean isReplicationEffected() {
        Statement stmt = null;
        ResultSet rs = null;
        boolean isFound = false;
        try {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            String query = "select REPLICATION_NAME from SYSTEM.SYSPUBLISH "
                    + "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' "
                    + "and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "' ";
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                isFound = true;
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
        return isFound;
    }

    /**
     * Returns true when SYSTEM.SYSDEPENDS has any row naming this table as the dependency; on an
     * SQL error it shows a dialog and returns false.
     */
    private boolean isDependencyEffected() {
        Statement stmt = null;
        ResultSet rs = null;
        boolean isFound = false;
        try {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            String query = "select DEPEND_ID from SYSTEM.SYSDEPENDS "
                + "where DEPEND_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "' "
                + "and DEPEND_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' ";           
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                isFound = true;
            }            
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);           
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
        return isFound;
    }

    /**
     * Lists the names of the text indexes that cover a column, separated by ", ". It first reads
     * the column's COLUMN_ORDER (-1 if the column is not found), then scans each text index's
     * RESERVE2 bytes up to the first zero byte.
     */
    private String getTextIndex(String column_name) {
        Statement stmt = null;
        ResultSet rs = null;
        String s = "";
        try {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            String query = "SELECT COLUMN_ORDER FROM SYSTEM.SYSCOLUMN "
                    + "WHERE TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "'"
                    + " and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'"
                    + " and COLUMN_NAME = '" + GuiUt.singleQuoteHandle(column_name) + "'";
            rs = stmt.executeQuery(query);
            int column_order = -1;
            while (rs.next()) {
                column_order = rs.getInt(1);
            }
            rs.close();

            query = "select TEXTINDEX_NAME, RESERVE2 from SYSTEM.SYSTEXTINDEX textidx "
                    + "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "'"
                    + " and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'";
            rs = stmt.executeQuery(query);
            String index_name = null;
            byte[] reserve_bytes = null;
            int i = 0;
            while (rs.next()) {
                index_name = rs.getString(1).trim();
                reserve_bytes = rs.getBytes(2);
                i = 0;
                while (reserve_bytes[i] != 0) {
                    // A byte matches when it equals the column order or when adding 128 to it
                    // does; for example, a byte of -125 matches column order 3. The inner loop
                    // stops at the first match, so each index name is added at most once.
                    if (reserve_bytes[i] == column_order
                            || reserve_bytes[i] + 128 == column_order) {
                        if (s.length() == 0) s = index_name;
                        else s = s + ", " + index_name;
                        break;
                    }
                    i++;
                }

            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
        return s;
    }

    /**
     * get index from index scheme only
     *
     * @param column_name
     * @return strings seperated by ","
     */
    private String getIndex(String column_name) {
        Statement stmt = null;
        ResultSet rs = null;
        String s = "";
        try {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            DatabaseMetaData dbmd = DbFrame.conn_DatabaseConnection.getDbConnection().getMetaData();

            rs = dbmd.getIndexInfo(null, table_owner, table_name, false, false);
            String in_name = "";
            while (rs.next()) {
                String index_name = rs.getString("INDEX_NAME");
                String col_name = rs.getString("COLUMN_NAME");
                if ((col_name == null)
                        || !col_name.equalsIgnoreCase(column_name)) {
                    continue;
                }

                if (!in_name.equalsIgnoreCase(index_name)) {
                    in_name = index_name;
                    if (s.length() == 0) s = in_name;
                    else s = s + "," + in_name;
                }
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);

            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
        return s;
    }

    /**
     * Applies the edits: it validates, builds every statement from the difference between
     * upd_model and schemaTableModel, asks for confirmation, runs the batch, and then refreshes.
     * Any return before executeMultiSQL leaves the panel in edit mode with the edits intact.
     */
    public void Schema_Confirm_Button_actionPerformed(ActionEvent e) {
        // Commits any open cell edit so upd_model holds the final values before it is read.
        Schema_Columns.editingStopped(null);

        // Both catalog lookups run before any statement is executed; their results are used only
        // to choose the warning text.
        boolean is_repl_effected = isReplicationEffected(); //check should put here
        boolean is_depend_effected = isDependencyEffected(); //check should put here

        Vector idx_v = new Vector();
        String droppk_query = "";

        // The key is dropped only when the key text changed and a key existed; for example, ID
        // changed to ID, CODE drops the old key here and creates the new one later in the batch.
        if (!Schema_PrimaryKey.getText().equals(orig_primarykey_str)
                && (orig_primarykey_str.length() > 0)) {
            droppk_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\""
                         + " DROP PRIMARY KEY";
        }

        // calculate "ADD" column query

        Vector addcolumn_order_strs = new Vector();
        StringBuffer addcolumn_query_sb = new StringBuffer();
        boolean after_old = true;
        String temp = null;

        int count = upd_model.getRowCount();
        String orig_constraint=null;
        // Validation pass over named rows: binary, char, varchar, nchar and nvarchar need a size,
        // and decimal needs both size and scale. The first failure shows an error naming the
        // column and type, and Confirm stops before anything runs.
        for (int i = 0; i < count; i++) {
            String type = (String) upd_model.getValueAt(i, 1);
            String name = (String) upd_model.getValueAt(i, 0);
            String size = (String) upd_model.getValueAt(i, 2);
            String scale = (String) upd_model.getValueAt(i, 3);
            if (name.length() != 0) {
                if ((type.equals("binary") || type.equals("char")
                        || type.equals("varchar") || type.equals("nchar")
                        || type.equals("nvarchar"))
                        && size.length() == 0) {
                    String[] rp = {GuiUt.getIDString(name), type};
                    String s = GuiUt.mapStringForProperty(res.getString("Size_cannot_be_empty"), rp);
                    GuiUt.showErrorDlg(DbFrame.frame, s, null);
                    return;
                } else if (type.equals("decimal")
                        && (size.length() == 0 || scale.length() == 0)) {
                    String[] rp = {GuiUt.getIDString(name), type};
                    String s = GuiUt.mapStringForProperty(res.getString("Size_and_scale_cannot_be_empty"), rp);
                    GuiUt.showErrorDlg(DbFrame.frame, s, null);
                    return;
                }
            }

        }

        // Builds one ADD clause for the new columns: rows with an empty old name (column 13) and a
        // non-empty name. Rows loaded from the catalog and the blank trailing row are skipped.
        for (int i = 0; i < count; i++) {
            String old_name = (String) upd_model.getValueAt(i, 13);
            String name = (String) upd_model.getValueAt(i, 0);
            if (old_name.length() > 0 || (name.length() == 0)) {
                continue;
            }
            // a new column is placed after all existing ones unless an existing column follows it
            after_old = true;
            temp = null;
            for (int j = i; j < count; j++) {
                temp = (String) upd_model.getValueAt(j, 13);
                if (temp.length() > 0) {
                    after_old = false;
                    break;
                }
            }

            String type = (String) upd_model.getValueAt(i, 1);
            String size = (String) upd_model.getValueAt(i, 2);
            String scale = (String) upd_model.getValueAt(i, 3);
            Boolean nullable = (Boolean) upd_model.getValueAt(i, 4);
            String give_value = (String) upd_model.getValueAt(i, 5);
            String default_value = (String) upd_model.getValueAt(i, 8);
            String default_attri1 = (String) upd_model.getValueAt(i, 7);
            String default_attri2 = (String) upd_model.getValueAt(i, 9);
            String constraint = (String) upd_model.getValueAt(i, 10);
            String start = (String) upd_model.getValueAt(i, 11);
            Boolean isTDE = (Boolean) upd_model.getValueAt(i, 12);
            // The first new column opens ALTER TABLE owner.table ADD ( name, and later ones are
            // joined with a comma; the closing parenthesis is added after the loop.
            if (addcolumn_query_sb.length() == 0) {
                addcolumn_query_sb.append("ALTER TABLE ")
                    .append(GuiUt.getIDString(table_owner)).append(".")
                    .append(GuiUt.getIDString(table_name))
                    .append(" ADD ( ")
                    .append(GuiUt.getIDString(name)).append(" ");
            } else {
                addcolumn_query_sb.append(", ")
                    .append(GuiUt.getIDString(name)).append(" ");
            }

            // A domain type is written inside double quotes; other types are written as they are.
            if(SchemaType.isDomainType(type))
                addcolumn_query_sb.append("\"").append(type).append("\"");
            else
                addcolumn_query_sb.append(type);

            // Char-like types get (size), decimal gets (size,scale), and serial or bigserial get
            // (start), or (1) when no start value is given.
            if (type.equals("binary") || type.equals("char")
                    || type.equals("varchar") || type.equals("nchar")
                    || type.equals("nvarchar")) {
                addcolumn_query_sb.append(" (").append(size).append(") ");
            } else if (type.equals("decimal")) {
                addcolumn_query_sb.append(" (").append(size).append(",")
                    .append(scale.toString()).append(") ");
            } else if (type.equals("serial")||type.equals("bigserial")) {
                if (start.length() > 0) {
                    addcolumn_query_sb.append(" (").append(start).append(") ");
                } else {
                    addcolumn_query_sb.append(" (1) ");
                }

            } else {
                addcolumn_query_sb.append(" ");
            }

            // Serial columns get no NULL or NOT NULL clause; every other new column states one of
            // them explicitly.
            if (!type.equals("serial") && !type.equals("bigserial")) {
                if (nullable) {
                    addcolumn_query_sb.append("NULL ");
                } else {
                    addcolumn_query_sb.append("NOT NULL ");
                }
            }

            // A default is written as attribute1 DEFAULT value attribute2, with missing attributes
            // taken as USER and empty. For example, a char default abc becomes USER DEFAULT 'abc'
            // followed by an empty second attribute.
            if (default_value.length() > 0) {
                if(default_attri1 == null) default_attri1 = "USER";
                if(default_attri2 == null) default_attri2 = "";
                
                if (isNeedQuotes(type, default_value)) {
                    addcolumn_query_sb.append(" ")
                        .append(default_attri1)
                        .append(" DEFAULT '")
                        .append(default_value).append("' ")
                        .append(default_attri2).append(" ");
                } else {
                    addcolumn_query_sb.append(" ")
                        .append(default_attri1)
                        .append(" DEFAULT ").append(default_value)
                        .append(" ").append(default_attri2)
                        .append(" ");
                }
            }

            // GIVE is followed by the value without quotes for number types and with quotes for
            // all other types.
            if (give_value.length() > 0) {
                if (SchemaType.isNumberType(type)) {// no quotation for numbers
                    addcolumn_query_sb.append("GIVE ").append(give_value)
                            .append(" ");
                } else {
                    addcolumn_query_sb.append("GIVE '").append(give_value)
                            .append("' ");
                }
            }

            if (constraint.length() > 0) {
                addcolumn_query_sb.append("CHECK ").append(constraint)
                        .append(" ");
            }

            // The position of a new column goes into a separate list that ends up in the MODIFY
            // statement. A new column after row 0 is placed AFTER the row above it; one at row 0
            // is placed BEFORE the row below it. The row it is placed against may itself be a new
            // column, since MODIFY runs after ADD.
            if (i > 0 && after_old == false) {
                String previous = (String) upd_model.getValueAt((i - 1), 0);
                if (previous.length() > 0) {
                    addcolumn_order_strs.addElement(GuiUt
                            .getIDString(name)
                            + " AFTER " + GuiUt.getIDString(previous) + " ");
                }
            } else if (((i + 1) < upd_model.getRowCount()) && after_old == false) {
                String after = (String) upd_model.getValueAt((i + 1), 0);
                if (after.length() > 0) {
                    addcolumn_order_strs.addElement(GuiUt
                            .getIDString(name)
                            + " BEFORE " + GuiUt.getIDString(after) + " ");
                }
            }
            // ENCRYPT is the last clause added to a new column's definition.
            if(isTDE)
                addcolumn_query_sb.append("ENCRYPT ");
        }

        if (addcolumn_query_sb.length() > 0) {
            addcolumn_query_sb.append(")");
        }

        Vector alter_strs = new Vector();
        String dropcolumn_query = "";
        String tempstr2 = null;
        // Walks the original rows; a column that upd_model can no longer find by its original name
        // has been deleted and is added to the DROP list.
        count = schemaTableModel.getRowCount();
        for (int i = 0; i < count; i++) {
            String orig_name = (String) schemaTableModel.getValueAt(i, SchemaTableModel.NAME);
            int row = upd_model.getRowByOrigName(orig_name);
            if (row < 0) {
                if (dropcolumn_query.length() == 0) {
                    dropcolumn_query = GuiUt.getIDString(orig_name);
                } else {
                    dropcolumn_query = dropcolumn_query + ", "
                            + GuiUt.getIDString(orig_name);
                }

                // For each dropped column, its regular and text index names are collected into a
                // warning line saying those indexes will be dropped with it.
                String tempstr1 = getIndex(orig_name);
                if (tempstr1.length()>0) {
                    tempstr1 = "Index " + tempstr1;
                }
                tempstr2 = getTextIndex(orig_name);
                if (tempstr2.length() > 0) {
                    if (tempstr1.length() > 0)
                        tempstr1 = tempstr1 + " and text index " + tempstr2;
                    else tempstr1 = "Text index " + tempstr2;
                }
                if (tempstr1.length() > 0) {
                    idx_v.addElement(tempstr1
                        + " "
                        + GuiUt.mapStringForProperty(res.getString("will_be_dropped_because_of_drop_column"), 
                                                        orig_name));
                }
            } else {
                String orig_type = (String) schemaTableModel.getValueAt(i, SchemaTableModel.TYPE);
                String orig_size = (String) schemaTableModel.getValueAt(i, SchemaTableModel.SIZE);
                String orig_scale = (String) schemaTableModel.getValueAt(i, SchemaTableModel.SCALE);
                Boolean orig_nullable = (Boolean) schemaTableModel.getValueAt(i, SchemaTableModel.NULLABLE);
                String orig_default_value = (String) schemaTableModel.getValueAt(i, SchemaTableModel.DEFAULT);
                String orig_default_attri1 = (String) schemaTableModel.getValueAt(i, SchemaTableModel.DEFAULTATTRI1);
                String orig_default_attri2 = (String) schemaTableModel.getValueAt(i, SchemaTableModel.DEFAULTATTRI2);
                orig_constraint = (String) schemaTableModel.getValueAt(i, SchemaTableModel.CONSTRAINT);
                Boolean orig_isTDE = (Boolean) schemaTableModel.getValueAt(i, SchemaTableModel.ENCRYPT);

                // The column still exists; its row in upd_model is compared field by field with
                // the original. Each change becomes one MODIFY item, and every item names the
                // column by its original name.
                String name = (String) upd_model.getValueAt(row, 0);
                String type = (String) upd_model.getValueAt(row, 1);
                String size = (String) upd_model.getValueAt(row, 2);
                String scale = (String) upd_model.getValueAt(row, 3);
                Boolean nullable = (Boolean) upd_model.getValueAt(row, 4);
                String give_value = (String) upd_model.getValueAt(row, 5);
                String default_value = (String) upd_model.getValueAt(row, 8);
                String constraint = (String) upd_model.getValueAt(row, 10);
                String start = (String) upd_model.getValueAt(row, 11);
                String default_attri1 = (String) upd_model.getValueAt(row, 7);
                String default_attri2 = (String) upd_model.getValueAt(row, 9);
                Boolean isTDE = (Boolean) upd_model.getValueAt(row, 12);

                if (!name.equals(orig_name)) {
                    alter_strs.addElement(GuiUt
                            .getIDString(orig_name)
                            + " NAME TO " + GuiUt.getIDString(name));
                }

                // A type item is produced when type, size or scale differ, or whenever a start
                // value is filled in, even if the type is unchanged. Its suffix follows the same
                // rules as in ADD.
                if (!type.equals(orig_type) || !size.equals(orig_size)
                        || !scale.equals(orig_scale) || start.length() > 0) {
                    String str = "";
                    if(SchemaType.isDomainType(type))
                        str = GuiUt.getIDString(orig_name) + " TYPE TO \"" + type + "\"";
                    else
                        str = GuiUt.getIDString(orig_name) + " TYPE TO " + type;
                    
                    if (type.equals("binary") || type.equals("char")
                            || type.equals("varchar") || type.equals("nchar")
                            || type.equals("nvarchar")) {
                        str = str + "(" + size + ")";
                    } else if (type.equals("decimal")) {
                        str = str + "(" + size + "," + scale + ")";
                    } else if (type.equals("serial")|| type.equals("bigserial")) {
                        if (start.length() > 0) {
                            str = str + "(" + start + ")";
                        } else {
                            str = str + "(1)";
                        }
                    }
                    alter_strs.addElement(str);
                }

                // The nullability item reads NOT NULL TO NULL when the column becomes nullable and
                // NULL TO NOT NULL otherwise, with an optional GIVE value; serial columns are
                // skipped.
                if (!nullable.equals(orig_nullable)
                        && !type.equals("serial") && !type.equals("bigserial")) {
                    String str = "";
                    if (nullable) {
                        str = GuiUt.getIDString(orig_name) + " NOT NULL TO NULL";
                    } else {
                        str = GuiUt.getIDString(orig_name) + " NULL TO NOT NULL";
                    }

                    if (give_value.length() > 0) {
                        if (SchemaType.isNumberType(type)) {// no quotation for numbers
                            str = str + " GIVE " + give_value;
                        } else {
                            str = str + " GIVE '" + give_value + "'";
                        }
                    }
                    alter_strs.addElement(str);
                }

                // When the default value or its attributes change, an empty new value gives DROP
                // DEFAULT. Otherwise DEFAULT TO is written with attribute1, the value (quoted as
                // isNeedQuotes decides) and attribute2, with missing attributes taken as USER and
                // empty.
                if((!default_value.equals(orig_default_value))
                        || default_attri1 != orig_default_attri1
                        || default_attri2 != orig_default_attri2){
                    String str = "";
                    if(default_value.length() > 0) {
                        if(default_attri1 == null)
                            default_attri1 = "USER";
                        if(default_attri2 == null)
                            default_attri2 = "";
                        
                         if(isNeedQuotes(type, default_value))
                             str = GuiUt.getIDString(orig_name) + " DEFAULT TO " + 
                                   default_attri1 + " '" + default_value + "'"+
                                   " " + default_attri2;
                         else 
                             str = GuiUt.getIDString(orig_name) + " DEFAULT TO " + 
                                  default_attri1 + " " + default_value + " " + default_attri2;
                     } else {
                        str = GuiUt.getIDString(orig_name) + " DROP DEFAULT";
                     }
                    alter_strs.addElement(str);
                 }
                
                // An empty new constraint gives DROP CONSTRAINT; otherwise CONSTRAINT TO CHECK is
                // written followed by the new constraint text.
                if(!constraint.equals(orig_constraint)){
                	String str = "";
                	if(constraint.length() > 0) {
                        str = GuiUt.getIDString(orig_name) + " CONSTRAINT TO CHECK " + constraint;
                	} else {
                	    str = GuiUt.getIDString(orig_name) + " DROP CONSTRAINT";
                	}
                	
                	alter_strs.addElement(str);
                }

                // A change of the encrypt flag gives ENCRYPT or DECRYPT for the column.
                if (!isTDE.equals (orig_isTDE)) {
                    String str = "";
                    if (isTDE)
                        str = GuiUt.getIDString(orig_name) + " ENCRYPT";
                    else
                        str = GuiUt.getIDString(orig_name) + " DECRYPT";
                    alter_strs.addElement(str);
                }
                    
                // The column moved when its new row differs from its original row. For example,
                // moving C to the top of A, B, C gives C BEFORE A, A AFTER C and B AFTER A;
                // deleting a row above also shifts the columns below it and produces such items.
                if (row != i) {
                    String str = "";
                    if (row == 0 && (row + 1) < upd_model.getRowCount()) {
                        String after = (String) upd_model.getValueAt((row + 1), 0);
                        if (after.length() > 0) {
                            str = GuiUt.getIDString(orig_name) + " BEFORE \"" + after + "\"";
                            alter_strs.addElement(str);
                        }
                    } else {
                        String previous = (String) upd_model.getValueAt((row - 1), 0);
                        if (previous.length() > 0) {
                            str = GuiUt.getIDString(orig_name) + " AFTER \"" + previous + "\"";
                            alter_strs.addElement(str);
                        }
                    }
                }
            }
        }

        // Position items for new columns come after all items for existing columns in the same
        // MODIFY list.
        alter_strs.addAll(addcolumn_order_strs);

        StringBuffer modifycolumn_query_sb = new StringBuffer();
        count = alter_strs.size();
        // The items are joined as ALTER TABLE owner.table MODIFY ( item, item ...; the closing
        // parenthesis is added after the drop dialog.
        if (count > 0)
            modifycolumn_query_sb.append("ALTER TABLE \"")
                                .append(table_owner).append("\".\"")
                                .append(table_name).append("\"")
                                .append(" MODIFY ( ")
                                .append((String) alter_strs.elementAt(0));

        for (int i = 1; i < count; i++) {
            modifycolumn_query_sb.append(", ").append((String) alter_strs.elementAt(i));
        }

        // Before dropping columns, a dialog asks for confirmation and a drop option. The chosen
        // index selects nothing, RESTRICT or CASCADE from optionStr, and any reply other than Yes
        // cancels the whole Confirm.
        if (dropcolumn_query.length() > 0) {
            String[] optionStr = {"", "RESTRICT", "CASCADE"};

            String msg = res.getString("confirm_delete_column");
            MessageFormat mf = new MessageFormat(msg);
            String fmsg = mf.format(new String[]{dropcolumn_query});
            int option[] = new int[1];
            int reply = GuiUt.showDropOptionsDlg(DbFrame.frame,
                                                    res.getString("delete_column"),
                                                    fmsg, option);
            if (reply != JOptionPane.YES_OPTION) {
                return;
            }
            dropcolumn_query = "ALTER TABLE " + GuiUt.getIDString(table_owner)
                + "." + GuiUt.getIDString(table_name)
                + " DROP ( " + dropcolumn_query + ") "
                + optionStr[option[0]];
        }

        if (modifycolumn_query_sb.length() > 0)
            modifycolumn_query_sb.append(" )");

        // The new key is built from the primarykey list, not from the field text, and only when
        // the text changed and is non-empty.
        String createpk_query = "";
        if (!Schema_PrimaryKey.getText().equals(orig_primarykey_str)
                && (Schema_PrimaryKey.getText().length() > 0)) {
            createpk_query = "ALTER TABLE \"" + table_owner + "\".\""
                           + table_name + "\" PRIMARY KEY ("
                           + primarykey.toSQLString() + ")";
        }

        // The batch always runs in this order, separated by semicolons: drop key, drop columns,
        // add columns, modify columns, create key. Added columns therefore exist when MODIFY
        // places them and when the new key names them.
        StringBuffer query_sb = new StringBuffer();
        StringBuffer warning_sb = new StringBuffer();

        boolean result = false;
        if (droppk_query.length() > 0) {//drop primary key constraint
            query_sb.append(droppk_query)
                .append(";\n");
        }
        if (dropcolumn_query.length() > 0) {//delete column
            query_sb.append(dropcolumn_query)
                .append(";\n");

            int v_size = idx_v.size();
            if (v_size > 0) {
                for (int i = 0; i < v_size; i++) {
                    warning_sb.append((String) idx_v.elementAt(i))
                        .append(".  ");
                }
            }
        }
        if (addcolumn_query_sb.length() > 0) { //add columns
            query_sb.append(addcolumn_query_sb.toString())
                .append(";\n");
        }
        if (modifycolumn_query_sb.length() > 0) {//modify columns
            query_sb.append(modifycolumn_query_sb.toString())
                .append(";\n");
        }
        if (createpk_query.length() > 0) {//add primary key constraint
            query_sb.append(createpk_query)
                .append(";\n");
        }
        // The replication warning depends on what the batch contains: drop with modify, drop only,
        // or modify only. A batch that only adds columns or changes the key gives no replication
        // warning.
        if (is_repl_effected) {
            if (dropcolumn_query.length() > 0) {//delete column
                if (modifycolumn_query_sb.length() > 0) {
                    warning_sb.append(
                            res.getString("Replication_will_be_dropped1")
                            + "  ");
                } else {
                    warning_sb.append(
                            res.getString("Replication_will_be_dropped2")
                            + "  ");
                }
            } else if (modifycolumn_query_sb.length() > 0) { //modify columns
                warning_sb.append(
                        res.getString("Replication_will_be_dropped3")
                        + "  ");
            }
        }


        // The dependency warning follows the same three cases as the replication warning.
        if (is_depend_effected) {
            if (dropcolumn_query.length() > 0) {//delete column
                if (modifycolumn_query_sb.length() > 0) {
                    warning_sb.append(
                            res.getString("View_storedcommand_trigger_foriegnkey_will_become_invalid1")
                            + "  ");
                } else {
                    warning_sb.append(
                            res.getString("View_storedcommand_trigger_foriegnkey_will_become_invalid2")
                            + "  ");
                }
            } else if (modifycolumn_query_sb.length() > 0) { //modify columns
                warning_sb.append(
                        res.getString("View_storedcommand_trigger_foriegnkey_will_become_invalid3")
                        + "  ");
            }
        }


        // All warnings are shown together, and only a No reply stops here; any other reply goes on
        // to run the batch.
        if (warning_sb.length() > 0) {
            int reply =
                    GuiUt.showOptionDlg(DbFrame.frame,
                            res.getString("Alter_table_warning"),
                            warning_sb.toString());
            if (reply == JOptionPane.NO_OPTION) {
                return;
            }
        }
        // If the batch fails, Confirm returns without moving the tablespace or refreshing, so the
        // panel stays in edit mode.
        if (query_sb.length() > 0) {
            result = DatabaseConnection.executeMultiSQL(query_sb.toString());
            if (!result) return;
        }

        Connection dbconn = DbFrame.conn_DatabaseConnection.getDbConnection();

        try {
            // The connection is cast to JdbcOdbcConnection to set a driver option from the
            // fast-copy checkbox (1 when checked, 0 otherwise) before the tablespace move; a
            // failure is only printed.
            if (fastCopyCheckBox.isSelected()) {
                ((JdbcOdbcConnection)dbconn).setOption(1441, 1);
            } else {
                ((JdbcOdbcConnection)dbconn).setOption(1441, 0);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        String tsName = (String)tsNameComboBox.getSelectedItem();
        // The move runs only when a tablespace is selected and differs from the current one;
        // dtsName is updated only if the move succeeds.
        if (tsName != null && !tsName.equals(dtsName)) {
            String msql = "alter table " + GuiUt.getIDString(table_owner)
                            + "." + GuiUt.getIDString(table_name)
                            + " move tablespace " + GuiUt.getIDString(tsName);
            result = DatabaseConnection.executeSQL(msql);
            if (result) {//if success
                dtsName = tsName;
            }
        }
        // Reuses the Cancel handler to reload the schema from the catalog and return to read-only
        // mode, then empties the dependency, permission and statistics panels.
        Schema_Cancel_Button_actionPerformed(null);
        tableinfo.dependGraphPanel.removeAll();
        tableinfo.permissionPanel.removeAll();
        tableinfo.statisticsPanel.removeAll();
    }
    
    /**
     * True only when the whole text parses with the default locale's date-time format.
     */
    private boolean isDate(String str){
        boolean flag = true;
        try{
            DateFormat df = DateFormat.getDateTimeInstance();
            df.parse(str);
        }catch(ParseException p){
            flag = false;
        }
        return flag;
    }
    /**
     * Quotes are added only for char types, or date-time types whose value parses as a date, and
     * only when the value has no single quote and no parenthesis. For example, a char default abc
     * is quoted, while a default containing a call such as upper(x) is written as is.
     */
    private boolean isNeedQuotes(String type, String default_value){
    	return ((SchemaType.isCharType(type)) || 
    	        (SchemaType.isDateTimeType(type) &&
    	           (isDate(default_value))))&&
    	       (default_value.indexOf("'") < 0) &&
    	       (default_value.indexOf('(') < 0);
    }

    /**
     * function for enable or disable buttons
     */
    private void set3SchemaButtons() {
        // All three row buttons are disabled in read-only mode (Modify enabled) or with nothing
        // selected. Otherwise Delete needs a valid row, Up needs a row above and Down needs a row
        // below; with 4 rows and row 3 selected, Down is disabled.
        int row = Schema_Columns.getSelectedRow();
        int rowcount = Schema_Columns.getRowCount();
        if (Schema_Modify_Button.isEnabled()
                || Schema_Columns.getSelectionModel().isSelectionEmpty()) {
            Schema_Del_Button.setEnabled(false);
            Schema_Up_Button.setEnabled(false);
            Schema_Down_Button.setEnabled(false);
        } else {
            Schema_Del_Button.setEnabled(row >= 0 && row < rowcount);
            Schema_Up_Button.setEnabled(row > 0 && row < rowcount);
            Schema_Down_Button.setEnabled(row >= 0 && row + 1 < rowcount);
        }
    }

    /**
     * Rebuilds selectedCells as every pair of selected row and selected column, for example rows 0
     * and 2 with column 0 giving (0,0) and (2,0). It then asks the grid to edit the lead cell, so
     * a click in edit mode opens that cell's editor directly; JTable.editCellAt does nothing for
     * cells the model reports as not editable.
     */
    void TableSelectionChanged(ListSelectionEvent e) {
        set3SchemaButtons();
        int[] rows = Schema_Columns.getSelectedRows();
        int[] cols = Schema_Columns.getSelectedColumns();

        selectedCells.removeAllElements();
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < cols.length; j++) {
                selectedCells.add(new int[]{rows[i], cols[j]});
            }
        }

        int row = Schema_Columns.getSelectedRow();
        int col = Schema_Columns.getSelectedColumn();

        if ((row < 0) || (col < 0)){
            return;
        }

        if ((row >= Schema_Columns.getRowCount())
                || (col >= Schema_Columns.getColumnCount()))
            return;

        Schema_Columns.editCellAt(row, col);
    }

    /**
     * Sets widths, alignment, tooltips and header renderers for the 13 upd_model columns. Columns
     * 4 and 12 get boolean editors and renderers and column 6 the primary key editor;
     * setUpSchemaEditor then replaces the editors, and for some columns the renderers, of the
     * other editable columns.
     */
    private void initUpdSchemaColumns(JTable table) {

        TableColumn column = null;
        DefaultTableCellRenderer renderer = null;

        int[] size = {100, 100, 60, 40, 60, 40, 60, 100, 60, 120, 120, 60, 60};
        int[] align = {
            SwingConstants.LEFT, SwingConstants.LEFT,
            SwingConstants.RIGHT, SwingConstants.RIGHT,
            SwingConstants.CENTER, SwingConstants.LEFT,
            SwingConstants.CENTER, SwingConstants.CENTER,
            SwingConstants.LEFT, SwingConstants.CENTER,
            SwingConstants.LEFT, SwingConstants.LEFT,
            SwingConstants.CENTER
        };

        for (int i = 0; i < size.length; i++) {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(size[i]);
            if (i == 4 || i == 12) {
                column.setCellEditor(new BooleanEditor(Schema_Columns, upd_model));
                renderer = new BooleanRenderer();
            } else if (i==6) {
                column.setCellEditor(new PrimaryKeyEditor(Schema_Columns, upd_model));
                renderer = new PrimaryKeyRenderer();
            } else
                renderer = new DefaultTableCellRenderer();

            renderer.setToolTipText(table.getColumnName(i));
            renderer.setHorizontalAlignment(align[i]);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(new TableHeaderRenderer());
        }
        setUpSchemaEditor();
    }

    /**
     * Sets up the 11 read-only columns in the same way; 4 (nullable) and 10 (encrypt) use the
     * boolean renderer and 5 the primary key renderer.
     */
    private void initSchemaColumnSizes(JTable table) {

        TableColumn column = null;
        DefaultTableCellRenderer renderer = null;

        int[] size = {100, 100, 60, 40, 60, 60, 100, 60, 100, 160, 60};
        int[] align = {
            SwingConstants.LEFT, SwingConstants.LEFT,
            SwingConstants.RIGHT, SwingConstants.RIGHT,
            SwingConstants.CENTER, SwingConstants.CENTER,
            SwingConstants.CENTER,SwingConstants.LEFT,
            SwingConstants.CENTER, SwingConstants.LEFT,
            SwingConstants.CENTER
        };

        for (int i = 0; i < size.length; i++) {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(size[i]);
            if ((i == 4) || (i == 10)) {
                renderer = new BooleanRenderer();
            } else if (i == 5) {
                renderer = new PrimaryKeyRenderer();
            } else
                renderer = new DefaultTableCellRenderer();
            
            renderer.setToolTipText(table.getColumnName(i));
            renderer.setHorizontalAlignment(align[i]);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(new TableHeaderRenderer());
        }
    }

    private void setUpSchemaEditor() {        
        // Column 0, the name, uses a CharField built with 128; column 10 gets the popup constraint
        // editor only when the frame option for it is on.
        Schema_Columns.setUpCharEditor(0, new CharField(128, true));
        setUpSchemaSizeEditor();
        setUpSchemaScaleEditor();
        setUpSchemaTypeEditor();
        setUpSchemaDefaultEditor();
        setUpSchemaDefaultAttri1Editor();
        setUpSchemaDefaultAttri2Editor();
        if(DbFrame.frame.px.getPopupConstraintEditor())
            setUpConstraintEditor();
    }

    /**
     * Builds one read-only row of 11 values. The type is lower-cased, size is filled only for
     * char-like and decimal types, scale only for decimal, and the default attributes only when
     * there is a default value. For example, DECIMAL with size 10 and scale 2 gives decimal, 10,
     * 2, while INTEGER gives empty size and scale.
     */
    private Object[] getSchemeRowInfo(String name, String orig_type,
                            int size, short scale, short nullable, String defaultAttri1,
                            String default_value, String defaultAttri2, String constraint,
                            boolean primaryKey, boolean isTDE) {
        String type = orig_type.toLowerCase();

        Object[] data = new Object[11];
        data[SchemaTableModel.NAME] = name;
        data[SchemaTableModel.TYPE] = type;

        if(!default_value.isEmpty()){
            data[SchemaTableModel.DEFAULTATTRI1] = defaultAttri1;
            data[SchemaTableModel.DEFAULTATTRI2] = defaultAttri2;
        }
        if (type.equals("binary") || type.equals("char")
                || type.equals("decimal") || type.equals("varchar")
                || type.equals("nchar") || type.equals("nvarchar"))
        {
            data[SchemaTableModel.SIZE] = Integer.toString(size);
        }
        else
        {
            data[SchemaTableModel.SIZE] = new String("");
        }

        if (type.equals("decimal"))
        {
            data[SchemaTableModel.SCALE] = Integer.toString(scale);
        }
        else
        {
            data[SchemaTableModel.SCALE] = new String("");
        }

        // A catalog nullable value of 0 is shown as false and any other value as true.
        if (nullable == 0)
        {
            data[SchemaTableModel.NULLABLE] = new Boolean(false);
        }
        else
        {
            data[SchemaTableModel.NULLABLE] = new Boolean(true);
        }

        data[SchemaTableModel.PRIMARYKEY] = new Boolean(primaryKey);
        data[SchemaTableModel.DEFAULT] = default_value;
        data[SchemaTableModel.CONSTRAINT] = constraint;
        data[SchemaTableModel.ENCRYPT] = isTDE;

        return data;
    }

    /**
     * The default-value column (8 in upd_model) is edited in a ColumnTextField, and the value
     * stored is a new String built from the field's getValue.
     */
    private void setUpSchemaDefaultEditor()
    {
        final ColumnTextField field = new ColumnTextField();
        DefaultCellEditor editor = new DefaultCellEditor(field)
        {
            public Object getCellEditorValue()
            {
                return new String(field.getValue());
            }
        };
        TableColumn column = Schema_Columns.getColumnModel().getColumn(8);
        column.setCellEditor(editor);
    }

    /**
     * The type column (1) is edited through a SchemaType combo box, and a plain renderer with the
     * Type tooltip replaces the one set in initUpdSchemaColumns.
     */
    private void setUpSchemaTypeEditor()
    {
        TableColumn column = Schema_Columns.getColumnModel().getColumn(1);
        SchemaType schemaTypeComboBox = new SchemaType();
        column.setCellEditor(new javax.swing.DefaultCellEditor(schemaTypeComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(res.getString("Type"));
        column.setCellRenderer(renderer);
    }

    /**
     * Columns 7 and 9 get combo-box editors for the two default attributes, each with its own
     * tooltip renderer.
     */
    private void setUpSchemaDefaultAttri1Editor()
    {
        TableColumn column = Schema_Columns.getColumnModel().getColumn(7);
        SchemaDefaultAttri1 schemaDefaultAttri1ComboBox = new SchemaDefaultAttri1();
        column.setCellEditor(new javax.swing.DefaultCellEditor(schemaDefaultAttri1ComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(res.getString("Default_Attri1"));
        column.setCellRenderer(renderer);
    }

    private void setUpSchemaDefaultAttri2Editor()
    {
        TableColumn column = Schema_Columns.getColumnModel().getColumn(9);
        SchemaDefaultAttri2 schemaDefaultAttri2ComboBox = new SchemaDefaultAttri2();
        column.setCellEditor(new javax.swing.DefaultCellEditor(schemaDefaultAttri2ComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(res.getString("Default_Attri2"));
        column.setCellRenderer(renderer);
    }
    
    private void setUpConstraintEditor()
    {
        ConstraintEditor constraintEditor = new ConstraintEditor(new JButton());
        TableColumn column = Schema_Columns.getColumnModel().getColumn(10);
        column.setCellEditor(constraintEditor);
    }

    /**
     * Size (column 2) and scale (column 3) keep string values in the model; the grid installs
     * IntegerField and SmallintField editors for them.
     */
    private void setUpSchemaSizeEditor() {

        Schema_Columns.setUpIntegerEditorStr(2, new IntegerField(4, true, true));
    }

    private void setUpSchemaScaleEditor() {

        Schema_Columns.setUpShortEditorStr(3, new SmallintField(true));
    }
}
