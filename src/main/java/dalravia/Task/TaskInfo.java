/*
 * Shows one scheduled task as a two-tab pane: a Properties tab with owner, name, type and the
 * task's statement text, and a Plans tab listing the schedules attached to that task. The
 * constructor trims owner and name, then jbInit builds both tabs, loads the task row from
 * SYSTEM.SYSTASK and the plan rows from SYSSCHEDULE, and wires the selection and double-click
 * listeners. Every button reaches its handler by method name through ReflectionAction, so renaming
 * a *_actionPerformed method detaches its button. Task edits follow a Modify, then Confirm or
 * Cancel cycle that pins the current tab while editing. Plan changes go through PlanDialog2 or
 * SCHEDULE_DROP and end by reloading the plan list.
 */
package dalravia.Task;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * Implements ComponentPrivilege through getComponentType, grant and grantOnce; grant is also
 * called directly with false whenever no plan row is selected.
 */
public class TaskInfo extends DbaTabbedPane implements ComponentPrivilege
{
    /**
     * Right-trimmed in the constructor; owner and name are embedded as quoted literals in both
     * queries and passed to PlanDialog2 and TASK_ALTER.
     */
    private String      owner;
    private String      name;
    /**
     * Holds one of the three type labels, set by getTaskInfo from TASK_TYPE and by Confirm from
     * the combo box; stays null if the task row is not found.
     */
    private String      type;

    /**
     * The string passed to ReflectionAction must match a public method of this class exactly, or
     * the click reaches nothing.
     */
    private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24),
                                                  DbFrame.frame.res
            .getString("Drop"),
                                                  'D',
                                                  DBAImageResource.
            getResource(getClass(), "/dbautimages/drop.gif"),
                                                  new ReflectionAction(this,
            "Drop_Button_actionPerformed"));

    private DbaButton Create_Button = new DbaButton(new Dimension(80, 24),
                                                    DbFrame.frame.res
            .getString("Create"),
                                                    'C',
                                                    DBAImageResource.
            getResource(getClass(), "/jdbaimages/confirm.gif"),
                                                    new ReflectionAction(this,
            "Create_Button_actionPerformed"));

    private DbaButton Modify_Button = new DbaButton(new Dimension(80, 24),
                                                    DbFrame.frame.res
            .getString("Start_Modify"),
                                                    'M',
                                                    DBAImageResource.
            getResource(getClass(), "/jdbaimages/start_modify.gif"),
                                                    new ReflectionAction(this,
            "Modify_Button_actionPerformed"));

    private DbaButton Reload_Button = new DbaButton(new Dimension(80, 24),
                                                    DbFrame.frame.res
            .getString("Reload"),
                                                    'R',
                                                    DBAImageResource.
            getResource(getClass(), "/dbautimages/reload.gif"),
                                                    new ReflectionAction(this,
            "Reload_Button_actionPerformed"));

    /**
     * model holds the PlanRowInfo rows; absModel wraps it for the JTable and adds header mouse
     * handling; handlers index model with the table's selected row.
     */
    private PlanTableModel           model    = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable                   plan_table = null;

    private SQLTextPane Source          = new SQLTextPane();
    private DbaButton Sc_Cancel_Button = new DbaButton(new Dimension(80, 24),
                                                       DbFrame.frame.res
            .getString("Cancel"),
                                                       'C',

                                                       DBAImageResource.
            getResource(getClass(), "/dbautimages/cancel.gif"),
                                                       new ReflectionAction(this,
            "Sc_Cancel_Button_actionPerformed"));

    private DbaButton Sc_Confirm_Button = new DbaButton(new Dimension(80, 24),
                                                        DbFrame.frame.res.
            getString("Confirm"),
                                                        'N',
                                                        DBAImageResource.
            getResource(getClass(), "/jdbaimages/confirm.gif"),
                                                        new ReflectionAction(this,
            "Sc_Confirm_Button_actionPerformed"));

    private DbaButton Sc_Modify_Button = new DbaButton(new Dimension(80, 24),
                                                       DbFrame.frame.res.
            getString("Start_Modify"),
                                                       'M',
                                                       DBAImageResource.
            getResource(getClass(), "/jdbaimages/start_modify.gif"),
                                                       new ReflectionAction(this,
            "Sc_Modify_Button_actionPerformed"));

    /**
     * Enabled only between Sc_Modify and Confirm or Cancel, so the type can change only together
     * with the statement text.
     */
    private JComboBox type_ComboBox = new JComboBox();

    /**
     * Any exception from jbInit is only printed, so a failure mid-build leaves a partly assembled
     * pane.
     */
    public TaskInfo(String owner, String name)
    {
    super();
    this.owner = GuiUt.rightTrim(owner);
    this.name = GuiUt.rightTrim(name);
    try
    {
        jbInit();
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
    }

    private void jbInit() throws Exception
    {
    setName("TaskTabbedPane");
    // The two help keys tie each tab panel to its own help entry.
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,
                    "task.info.properties");
    DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres,
                                    "task.info.plan");
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JTextField Task_Name = new TextField();
    JTextField Owner_Name = new TextField();
    JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // The model is created empty with owner and name; getPlans fills it later in jbInit.
    model = new PlanTableModel(owner, name);
    absModel = new DalraViaAbstractTableModel(model);
    plan_table = new JTable(absModel);
    plan_table.getTableHeader().setReorderingAllowed(false);
    jPanel1.setLayout(new BorderLayout(5, 5));
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jLabel1.setText(DbFrame.frame.res.getString("Owner"));
    jLabel2.setText(DbFrame.frame.res.getString("Name"));
    jLabel3.setText(DbFrame.frame.res.getString("Type"));
    jPanel3.setLayout(new BorderLayout(5, 5));
    jPanel3.setBorder(
            BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(134, 134, 134)),
                             DbFrame.frame.res
                             .getString("Statement")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    Owner_Name.setText(owner);
    Task_Name.setText(name);

    // Owner and name stay read-only for good; only the type and the statement text are editable.
    Owner_Name.setEnabled(false);
    Task_Name.setEnabled(false);

    jPanel4.setLayout(new BorderLayout(5, 5));
    jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    Source.setEditable(false);

    add(jPanel1, DbFrame.frame.res.getTitle("Properties"));

    JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    flowPanel.add(jPanel2);
    jPanel1.add(flowPanel, BorderLayout.NORTH);
    // getTypeName must run before getTaskInfo so that setSelectedItem(type) further down finds a
    // matching entry.
    getTypeName();

    jPanel2.setLayout(new GridBagLayout());
    jPanel2.setName("TaskPanel");

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);

    JPanel toolbar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    toolbar1.add(Sc_Modify_Button);
    toolbar1.add(Sc_Confirm_Button);
    toolbar1.add(Sc_Cancel_Button);
    jPanel2.add(toolbar1, gbc);
    // Grid rows are filled top to bottom: toolbar in row 0, then owner, name and type in rows 1 to
    // 3, label in column 0 and field in column 1.
    gbc.gridy++;

    jLabel1.setPreferredSize(new Dimension(100,
                                jLabel1.getPreferredSize().height));
    gbc.gridx = 0;
    jPanel2.add(jLabel1, gbc);
    Owner_Name.setPreferredSize(new Dimension(400,
            Owner_Name.getPreferredSize().height));
    gbc.gridx = 1;
    jPanel2.add(Owner_Name, gbc);
    gbc.gridy++;

    jLabel2.setPreferredSize(new Dimension(100,
                                jLabel2.getPreferredSize().height));
    gbc.gridx = 0;
    jPanel2.add(jLabel2, gbc);
    Task_Name.setPreferredSize(new Dimension(400,
            Task_Name.getPreferredSize().height));
    gbc.gridx = 1;
    jPanel2.add(Task_Name, gbc);
    gbc.gridy++;

    jLabel3.setPreferredSize(new Dimension(100,
                                jLabel3.getPreferredSize().height));
    gbc.gridx = 0;
    jPanel2.add(jLabel3, gbc);
    type_ComboBox.setPreferredSize(new Dimension(400,
                            type_ComboBox.getPreferredSize().height));
    gbc.gridx = 1;
    jPanel2.add(type_ComboBox, gbc);

    // Confirm and Cancel stay disabled until Sc_Modify starts an edit.
    Sc_Confirm_Button.setEnabled(false);
    Sc_Cancel_Button.setEnabled(false);

    jPanel1.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    add(jPanel4, DbFrame.frame.res.getTitle("Plans"));

    jPanel4.add(jPanel5, BorderLayout.NORTH);

    jPanel5.add(Modify_Button, null);
    jPanel5.add(Create_Button, null);
    jPanel5.add(Drop_Button, null);
    jPanel5.add(Reload_Button, null);

    jPanel4.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(plan_table, null);

    jScrollPane1.getViewport().add(Source, null);

    // getTaskInfo sets type, which the combo selects right after; getPlans fills the Plans table.
    getTaskInfo();
    getPlans();

    type_ComboBox.setSelectedItem(type);
    type_ComboBox.setEnabled(false);

    absModel.addMouseListenerToHeaderInTable(plan_table);
    // authoriseOnce is given the task owner, while table_valueChanged later authorises per
    // selected schedule owner.
    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce(owner);

    plan_table.getSelectionModel().addListSelectionListener(new
           ReflectionListSelection(this, "table_valueChanged"));
    // A fresh table has no selection, so Modify and Drop start disabled.
    if(plan_table.getSelectionModel()
        .isSelectionEmpty())
        grant(false);

    plan_table.addMouseListener(new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
                table_mouseClicked(e);
        }
    });

    }


    /**
     * When the selection clears, Modify and Drop are disabled; otherwise column 0 of the selected
     * row, the schedule owner, is passed to authority.authorise.
     */
    public void table_valueChanged(ListSelectionEvent e)
    {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if(lsm.isSelectionEmpty())
    {
        grant(false);
    }
    else
    {
        int r = plan_table.getSelectedRow();
        Object value = plan_table.getValueAt(r, 0);
        String owner = (String)value;
        authority.authorise(owner);
    }
    }
    /**
     * Installs the three type labels as the combo model; their order matches the array in
     * getTaskInfo.
     */
    private void getTypeName()
    {
    String[] types = {"SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE"};
    ComboBoxModel cbm = new DefaultComboBoxModel(types);
    type_ComboBox.setModel(cbm);
    }

    public int getComponentType()
    {
    return 27;
    }

    public void grantOnce(boolean enabled)
    {
    }

    /**
     * Toggles only Modify and Drop, since both need a selected plan; Create and Reload stay
     * enabled.
     */
    public void grant(boolean enabled)
    {
    Modify_Button.setEnabled(enabled);
    Drop_Button.setEnabled(enabled);

    }
    /**
     * Reads TASK_TYPE and ACTIONS for this owner and name, maps the type number to a label and
     * shows the statement text in Source.
     */
    private void getTaskInfo()
    {
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
        stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
            .createStatement();
        // Single quotes in owner and name are doubled, so a ' in a name becomes '' inside the SQL
        // literal.
        String query = "select TASK_TYPE, ACTIONS from SYSTEM.SYSTASK WHERE TASK_OWNER = '" +
               owner.replace("'", "''") + "'" + "and TASK_NAME = '" +
               name.replace("'", "''") + "'";
        rs = stmt.executeQuery(query);
        String source = null;
        String[] types = {"SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE"};

        // TASK_TYPE is stored 1-based
        while(rs.next())
        {
        // TASK_TYPE is used as a 1-based index, e.g. 2 gives STORE_PROCEDURE; with several rows
        // the last one wins, and a value outside 1 to 3 throws an index exception that the
        // SQLException handler does not catch.
        type = types[rs.getInt(1) - 1];
        source = rs.getString(2);
        }
        rs.close();
        stmt.close();
        rs = null;
        stmt = null;
        // When no row or a null ACTIONS comes back, Source keeps whatever text it already shows.
        if(source != null)
        Source.setText(source);
    }
    catch(SQLException sqle)
    {
        // On failure the result set and statement are closed if still open, and the error is shown
        // over the main frame.
        DbaObject.close(rs);
        DbaObject.close(stmt);
        GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }

    }

    /**
     * Rebuilds the plan list from SYSSCHEDULE for schedules whose task is this task and whose
     * owner is the task owner.
     */
    private void getPlans()
    {
    // Clearing first lets every handler call getPlans again without duplicating rows.
    model.removeAll();
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
        stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
            .createStatement();
        String query =
          "select SCHEDULE_OWNER, SCHEDULE_NAME, TASK_NAME, START_TIME" +
          ", END_TIME, STATUS, TIMETABLE from SYSSCHEDULE " +
          "where TASK_NAME = '" + name.replace("'", "''") + "' " +
          "and SCHEDULE_OWNER = '" + owner.replace("'", "''") + "' " +
          "ORDER BY SCHEDULE_OWNER, SCHEDULE_NAME, TASK_NAME";

        boolean status = false;
        PlanRowInfo one_row = null;
        rs = stmt.executeQuery(query);
        while(rs.next())
        {
        String owner = GuiUt.rightTrim(rs.getString(1));
        String name = GuiUt.rightTrim(rs.getString(2));
        String taskName = GuiUt.rightTrim(rs.getString(3));
        String startTime = rs.getString(4);
        String endTime = rs.getString(5);
        status = rs.getBoolean(6);
        String timeTable = rs.getString(7);


        // PlanRowInfo takes timeTable before startTime and endTime, unlike the query's column
        // order.
        one_row = new PlanRowInfo(owner, name, taskName, timeTable,
                     startTime, endTime, status);

        model.addValue(one_row);
        }
        rs.close();
        stmt.close();
    }
    catch(SQLException sqle)
    {
        DbaObject.close(rs);
        DbaObject.close(stmt);
        GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
    }

    /**
     * Does nothing without a selected row; otherwise it pins the tab, edits the row in
     * PlanDialog2, then releases the tab and rereads the plans.
     */
    public void Modify_Button_actionPerformed(ActionEvent e)
    {
    int row = plan_table.getSelectedRow();
    if(row<0)
        return;
    fixTabbedPanelAt(getSelectedIndex());
    // The selected row index is used directly as the model index.
    PlanRowInfo rowData = model.getRow(row);
    PlanDialog2 dialog = new PlanDialog2(DbFrame.frame, rowData);
    dialog.setVisible(true);
    releaseTabbedPanel();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    getPlans();
    }

    /**
     * Opens PlanDialog2 for a new plan under this task's owner and name, then refreshes the list
     * the same way Modify does.
     */
    public void Create_Button_actionPerformed(ActionEvent e)
    {
    PlanDialog2 dialog = new PlanDialog2(DbFrame.frame, owner, name);
    dialog.setVisible(true);
    absModel.fireTableChanged(new TableModelEvent(absModel));
    releaseTabbedPanel();
    getPlans();
    }

    /**
     * Asks for confirmation, calls SCHEDULE_DROP with owner.name of the selected plan and reloads
     * the list on success.
     */
    public void Drop_Button_actionPerformed(ActionEvent ae)
    {
    int row = plan_table.getSelectedRow();
    if(row<0)
       return;
    String dropPrompt = DbFrame.frame.res.
                        getString("Do_you_want_to_drop_plan");
    // Columns 0 and 1 of the model are the schedule owner and schedule name.
    String schedule_owner = (String)model.getValueAt(row, 0);
    String schedule_name = (String)model.getValueAt(row, 1);

    String dropMessage = GuiUt.mapStringForProperty(dropPrompt,
                      schedule_owner + "." + schedule_name);

    int reply = GuiUt.showOptionDlg(DbFrame.frame,DbFrame.frame.res.getString
                        ("Drop_Plan"),
            dropMessage + "?");
    // Only reply 0 goes on with the drop; any other answer, including closing the dialog, cancels
    // it.
    if(reply != 0)
        return;
    // Each part passes through GuiUt.getIDString before being joined into the qualified name sent
    // as one string argument.
    String value = GuiUt.getIDString(schedule_owner) + "." +
                GuiUt.getIDString(schedule_name);
    String query = "{call SCHEDULE_DROP( '" + value + "')}";
    // executeSQL returning false stops here, so the success message and reload run only after a
    // successful call.
    boolean result = DatabaseConnection.executeSQL(this, query);
    if(!result)
        return;
    GuiUt.showInformationDlg(DbFrame.frame,
         DbFrame.frame.res.getString("Schedule_is_dropped_successful"));
    absModel.fireTableChanged(new TableModelEvent(absModel));
    releaseTabbedPanel();
    getPlans();
    }

    /**
     * Calls SYSTEM.SCHEDULE_RELOAD with no arguments, then shows a message and rereads this task's
     * plans.
     */
    public void Reload_Button_actionPerformed(ActionEvent e)
    {
    String query = "call \"SYSTEM\".\"SCHEDULE_RELOAD\"";
    boolean result = DatabaseConnection.executeSQL(this, query);
    if(!result)
        return;
    GuiUt.showInformationDlg(DbFrame.frame,
         DbFrame.frame.res.getString("Schedule_is_reloaded_successful"));
    absModel.fireTableChanged(new TableModelEvent(absModel));
    releaseTabbedPanel();
    getPlans();

    }

    /**
     * Starts an edit: pins the tab, swaps Modify for Confirm and Cancel, and unlocks the statement
     * text and the type.
     */
    public void Sc_Modify_Button_actionPerformed(ActionEvent e)
    {
    fixTabbedPanelAt(getSelectedIndex());
    Sc_Modify_Button.setEnabled(false);
    Sc_Confirm_Button.setEnabled(true);
    Sc_Cancel_Button.setEnabled(true);
    Source.setEditable(true);

    type_ComboBox.setEnabled(true);
    }

    /**
     * Discards edits by rereading the task from the database, then locks the fields and restores
     * the buttons to the idle state.
     */
    public void Sc_Cancel_Button_actionPerformed(ActionEvent e)
    {
    getTaskInfo();
    revalidate();
    repaint();
    releaseTabbedPanel();
    Source.setEditable(false);

    type_ComboBox.setEnabled(false);

    Sc_Modify_Button.setEnabled(true);
    Sc_Confirm_Button.setEnabled(false);
    Sc_Cancel_Button.setEnabled(false);
    }

    /**
     * Sends the edited type and statement to TASK_ALTER; only on success does it reload the task
     * and leave edit mode.
     */
    public void Sc_Confirm_Button_actionPerformed(ActionEvent e)
    {
    String modifySql = Source.getText().trim();
    type = type_ComboBox.getSelectedItem().toString();
    // Quotes in the statement are doubled so the whole text fits inside one SQL string literal.
    modifySql = modifySql.replace("'", "''");
    String executeSql = "{call TASK_ALTER( '" + GuiUt.getIDString(owner) + "." +
              GuiUt.getIDString(name) + "','" +
              type + "','" +
              modifySql + "')}";

    Statement stmt = null;
    ResultSet rs = null;
    // The dialog is never shown; it only serves as a centred parent for the error message and is
    // disposed after success.
    JDialog dialog = new JDialog();
    GuiUt.setCenterLocation(DbFrame.frame, dialog);
    try
    {
        stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
            .createStatement();
        stmt.execute(executeSql);
        stmt.close();
    }
    catch(SQLException sqle)
    {
        GuiUt.showSQLException(dialog, null, sqle);
        DbaObject.close(stmt);
        // After a failure the handler returns still in edit mode, with the tab pinned and the
        // edited text kept, so the user can retry or cancel.
        return;
    }
    dialog.setVisible(false);
    dialog.dispose();
    // Rereading the task shows the stored text and type, which replaces the local edits.
    getTaskInfo();
    Source.setEditable(false);

    type_ComboBox.setEnabled(false);

    revalidate();
    repaint();
    releaseTabbedPanel();
    Sc_Confirm_Button.setEnabled(false);
    Sc_Cancel_Button.setEnabled(false);
    Sc_Modify_Button.setEnabled(true);
    }


    /**
     * A double click on a plan row works like the Modify button; the null event is safe because
     * Modify never reads it.
     */
    private void table_mouseClicked(MouseEvent e)
    {
        if(e.getClickCount()>=2)
            Modify_Button_actionPerformed(null);
    }
}
