/*
 * Shows the database's tasks in a one-row-select table inside a tabbed pane, with Create and Drop
 * buttons, and reloads the rows from SYSTEM.SYSTASK whenever getTaskList runs. jbInit builds the
 * panel, loads the rows and sets up the authority object, then leaves Drop disabled until a row is
 * selected. Selecting a row passes that row's owner to authority.authorise. Create runs the create
 * action and reloads the list, Drop removes the selected task, and a double-click opens the task's
 * tree. The button handlers and the selection listener are passed by method name, so those public
 * names must stay as they are.
 */
package dalravia.Task;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

public class TaskList extends DbaTabbedPane implements ComponentPrivilege {
    /**
     * Column indexes into each row array built by getRowInfo, in the same order as the column
     * names given in jbInit.
     */
    private int OWNER = 0;
    private int NAME = 1;
    private int TYPE = 2;
    private int ACTIONS = 3;
    /**
     * The handler is given by method name, so renaming Create_Button_actionPerformed also needs
     * this string changed; the same holds for Drop below.
     */
    private DbaButton Create_Button = new DbaButton(new Dimension(80, 24),
            DbFrame.frame.res.getString("Create"),
            'C',
            DBAImageResource.getResource(this.getClass(),"/jdbaimages/create.gif"),
            new ReflectionAction(this, "Create_Button_actionPerformed"));

    private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24),
            DbFrame.frame.res.getString("Drop"),
            'D',
            DBAImageResource.getResource(this.getClass(),"/jdbaimages/drop.gif"),
            new ReflectionAction(this, "Drop_Button_actionPerformed"));

    /**
     * Holds the row data; absModel wraps it and is the model the JTable actually shows.
     */
    private DbaTableModel model = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable table = null;

    /**
     * Errors raised while building the panel are only printed, so a failure leaves a partly built
     * tab instead of throwing to the caller.
     */
    public TaskList() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("TasksTabbedPane");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "task.list");
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane jScrollPane1 = new JScrollPane();
        String[] columnNames = {DbFrame.frame.res.getString("Owner"),
                DbFrame.frame.res.getString("Name"),
                DbFrame.frame.res.getString("Type"),
                DbFrame.frame.res.getString("Actions")};

        model = new DbaTableModel(columnNames);
        absModel = new DalraViaAbstractTableModel(model);
        table = new JTable(absModel);
        table.setName("TaskListTable");
        jPanel1.setLayout(new BorderLayout());
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                table_mouseClicked(e);
            }
        });

        //add the panel
        this.add(jPanel1, DbFrame.frame.res.getTitle("Task"));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(Create_Button, null);
        jPanel2.add(Drop_Button, null);
        jPanel2.setName("TaskButtonPanel");

        Create_Button.setName("CreateButton");
        Drop_Button.setName("DropButton");
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table, null);

        // Rows are loaded before the authority is created, and grant(false) runs after
        // authoriseOnce, so Drop starts disabled until a row is selected.
        initColumnSizes();
        getTaskList();
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        grant(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new
                ReflectionListSelection(this, "table_valueChanged"));
        absModel.addMouseListenerToHeaderInTable(table);
    }

    public int getComponentType() {
        return 16;
    }

    public void grantOnce(boolean enabled) {
        Create_Button.setEnabled(enabled);
    }

    public void grant(boolean enabled) {
        Drop_Button.setEnabled(enabled);
    }

    /**
     * Keeps Drop in step with the selection: an empty selection disables it, otherwise the
     * selected row's owner decides through authorise.
     */
    public void table_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // Cleared selections, such as after a reload, land here and disable Drop.
        if (lsm.isSelectionEmpty())
            grant(false);
        else {
            int r = table.getSelectedRow();
            Object value = table.getValueAt(r, OWNER); //this is "OWNER"
            String owner = (String) value;
            authority.authorise(owner);
        }
    }

    private void initColumnSizes() {
    }

    /**
     * Clears the model, then refills it from SYSTEM.SYSTASK ordered by owner and name, and reports
     * the row count in the status bar.
     */
    private void getTaskList() {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
            // The model is emptied before the query, so if the query fails the table is left with
            // only the rows read before the error.
            model.removeAll();
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().
                    createStatement();
            String query="select TASK_OWNER, TASK_NAME, TASK_TYPE, ACTIONS from SYSTEM.SYSTASK ";
            // With the INSYSTBL option off, tasks owned by SYSTEM are left out.
            if(!insystbl)
                query+="where task_owner!='SYSTEM' ";
            query+="order by TASK_OWNER, TASK_NAME";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                model.addValue(new DBARowInfo(getRowInfo(rs.getString(1),
                        rs.getString(2),rs.getInt(3),rs.getString(4))));
            }
            rs.close();
            stmt.close();
            rs = null;
            stmt = null;
            // The status text is filled in with the row count, for example 12 loaded tasks gives
            // 12.
            DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
                    DbFrame.frame.res.getString("The_number_of_tasks_is"),
                    Integer.toString(model.getRowCount())));

        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);        
            GuiUt.showSQLException(DbFrame.frame,null,sqle);
        }

        // Runs on both success and failure so the view always matches the model's current
        // contents.
        absModel.fireTableChanged(new TableModelEvent(absModel));
    }

    /**
     * Builds one row array: owner and name trimmed, the numeric task type turned into a label, and
     * actions unchanged.
     */
    private Object[] getRowInfo(String owner,String name,int type,String actions) {
        Object[] data = new Object[4];
        data[0] = owner.trim();
        data[1] = name.trim();
        String[] types = new String[]{"SQL_STATEMENT", "STORE_PROCEDURE","EXECUTABLE"};
        // Type codes start at 1, so type 2 gives types[1], "STORE_PROCEDURE".
        data[2] = types[type - 1];
        data[3] = actions;
        return data;
    }

    /**
     * After the create action runs, the task tree and this table are both reloaded so a new task
     * shows up in each.
     */
    public void Create_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.menubar.CreateObjectChoice(23);
        DbFrame.frame.treePanel.refreshTaskTree();
        getTaskList();
    }

    public void Drop_Button_actionPerformed(ActionEvent e) {

        int row = table.getSelectedRow();
        // Runs only when a valid row is selected; with no selection getSelectedRow returns -1 and
        // nothing happens.
        if ((row < table.getRowCount()) && (row >= 0)) {

            String owner = (String) model.getValueAt(row, OWNER);
            String name = (String) model.getValueAt(row, NAME);
            // The tree is notified only when dropTask reports success; this table is not reloaded
            // here.
            if (DbFrame.conn_DatabaseConnection.dropTask(owner, name))
                DbFrame.frame.treePanel.afterDropObject(27);
        }
    }

    private void table_mouseClicked(MouseEvent e) {
        // Single clicks are ignored; a double-click opens the task tree for the selected row.
        if (e.getClickCount() >= 2) {//  double clicked
            //open tree
            int row = table.getSelectedRow();
            if (row < 0 || row >= absModel.getRowCount())
                return;
            String owner = (String) absModel.getValueAt(row, OWNER);
            String name = (String) absModel.getValueAt(row, NAME);
            DbFrame.frame.treePanel.openTaskTree(owner, name);
        }
    }
}
