/*
 * Shows the database's groups, read from SYSAUTHGROUP, in a single-selection table inside a tab,
 * with Create and Drop buttons above it. jbInit builds the layout and fills the table through
 * getGroupList. Rows are stored in model, and the JTable reads them through the absModel wrapper.
 * Selection changes switch the Drop button on or off. Create and Drop hand the work to
 * DbFrame.frame (its menu bar and tree panel), and a double-click on a row opens that group in the
 * tree panel.
 */
package dalravia.Group;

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

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class GroupList extends DbaTabbedPane
{

    /**
     * Holds the rows; getGroupList clears and refills it.
     */
    private DbaTableModel model = null;
    /**
     * Wraps model for the JTable, so the table reads every cell through this object.
     */
    private DalraViaAbstractTableModel absModel = null;
    private JTable table = null;
    /**
     * ReflectionAction calls the listener method by its name string, so that string must match the
     * public method name below; renaming either one breaks the button.
     */
    private DbaButton Create_Button = new DbaButton(
        new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C',
        DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
        new ReflectionAction(this, "Create_Button_actionPerformed")); // DbaButton
    private DbaButton Drop_Button = new DbaButton(
        new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D',
        DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
        new ReflectionAction(this, "Drop_Button_actionPerformed")); // DbaButton

    /**
     * Any exception from jbInit is only printed, so a failure leaves the pane partly built.
     */
    public GroupList()
    {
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
        setName("GroupsTabbedPane");
        // Three headings in this order: owner, name and member count; initColumnSizes and
        // getRowInfo assume the same three columns.
        String[] columnNames ={ DbFrame.frame.res.getString("Group_Owner"),
             DbFrame.frame.res.getString("Group_Name"),
             DbFrame.frame.res.getString("_of_Members")};
        model        = new DbaTableModel(columnNames);
        absModel    = new DalraViaAbstractTableModel(model);
        table        = new JTable(absModel);
        DbaPanel Users =
        new DbaPanel(DbFrame.helpres, "group.list");
        JPanel buttonPanel      = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane scrollPane  = new JScrollPane();
        Users.setLayout(new BorderLayout());
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        // Single selection means Drop and double-click each act on exactly one group.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                table1_mouseClicked(e);
            }
        });
        Users.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        add(Users, DbFrame.frame.res.getTitle("Groups"));
        Users.add(scrollPane, BorderLayout.CENTER);
        Users.add(buttonPanel, BorderLayout.NORTH);
        buttonPanel.setName("GroupsListButtonPanel");
        Create_Button.setName("CreateButton");
        Drop_Button.setName("DropButton");
        table.setName("GroupsListTable");
        buttonPanel.add(Create_Button, null);
        buttonPanel.add(Drop_Button, null);
        scrollPane.getViewport().add(table, null);
        // Runs after the table is placed in the scroll pane; the columns come from the headings,
        // so initColumnSizes works even if no rows were loaded.
        getGroupList();
        initColumnSizes(table);
        absModel.addMouseListenerToHeaderInTable(table);
        // No row is selected yet, so this enables Create and leaves Drop disabled.
        setEditable(false);
        // Registered last so loading rows does not trigger it; the reflected method name must stay
        // public and match table_valueChanged.
        table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
    }

    //Called when selection changed in the table.Here is to enable the drop button
    public void table_valueChanged(ListSelectionEvent e)
    {
        // The cast holds because the listener is registered on the table's own selection model.
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty())
            Drop_Button.setEnabled(false);
        else
            Drop_Button.setEnabled(true);
    }

    //Enable or disable buttons
    private void setEditable(boolean editable)
    {
        // True disables both buttons; false always enables Create and enables Drop only while a
        // row is selected.
        if(editable)
        {
            Create_Button.setEnabled(false);
            Drop_Button.setEnabled(false);
        }
        else
        {
            Create_Button.setEnabled(true);
            if(table.getSelectedRow() >= 0)
                Drop_Button.setEnabled(true);
            else
                Drop_Button.setEnabled(false);
        }
    }

    //Fill the Model data
    private void getGroupList()
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            // Cleared first so a reload replaces rows instead of appending duplicates.
            model.removeAll();
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            String query = "SELECT GROUP_OWNER, GROUP_NAME, NUM_MEMBERS from SYSAUTHGROUP";
            rs = stmt.executeQuery(query);
            String group_owner, group_name = null;
            int    num_members = 0;
            while(rs.next())
            {
                // Values are right-trimmed here, and getRowInfo trims them again before storing.
                group_owner = GuiUt.rightTrim(rs.getString(1));
                group_name  = GuiUt.rightTrim(rs.getString(2));
                num_members = rs.getInt(3);
                model.addValue(new DBARowInfo(getRowInfo(group_owner, group_name, num_members)));
            }
            rs.close();
            stmt.close();
            rs      = null;
            stmt    = null;
            // Puts the row count into the resource message and shows it in the frame's status bar.
            DbFrame.frame.setStatusDisc(
                GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_groups_is"),
                Integer.toString(model.getRowCount())));
            // The model was changed underneath the wrapper, so this event makes the JTable reread
            // and repaint.
            absModel.fireTableChanged(new TableModelEvent(absModel));
        }
        catch(SQLException sqle)
        {
            // Only reached on an SQLException; the success path above has already closed both and
            // set them to null.
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    //Initialize the column width
    private void initColumnSizes(JTable table)
    {
        TableColumn column = null;
        // Preferred pixel widths, indexed in the same order as the headings: owner 120, name 80,
        // members 120.
        int[] sizes ={ 120, 80, 120};
        for(int i = 0; i < sizes.length; i++)
        {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
        }
    }

    //Get the Object array for the model
    private Object[] getRowInfo(String group_owner, String group_name, int num_members)
    {
        // Column 1 holds the group name, which Drop and double-click read back; the member count
        // is boxed as an Integer.
        Object[] data = new Object[3];
        data[0] = GuiUt.rightTrim(group_owner);
        data[1] = GuiUt.rightTrim(group_name);
        data[2] = new Integer(num_members);
        return data;
    }

    //Create button listener
    public void Create_Button_actionPerformed(ActionEvent e)
    {
        // After the create choice returns, the list and the group tree are both reloaded.
        DbFrame.frame.menubar.CreateObjectChoice(8);
        getGroupList();
        DbFrame.frame.treePanel.refreshGroupTree();
    }

    //Drop button listener
    public void Drop_Button_actionPerformed(ActionEvent e)
    {
        // The button is enabled only while a row is selected, so row is expected to be zero or
        // more; column 1 of that row supplies the name.
        int row = table.getSelectedRow();
        String group_name = (String)model.getValueAt(row, 1);
        DbFrame frame = DbFrame.frame;
        // The tree panel is updated only when dropGroup returns true.
        if(DbFrame.conn_DatabaseConnection.dropGroup(group_name))
        {
            DbFrame.frame.treePanel.afterDropObject(9);
        }
    }

    //Listen to the event of the double-click
    void table1_mouseClicked(MouseEvent e)
    {
        // Any click count of two or more counts as a double-click.
        if(e.getClickCount() >= 2)
        {
            int row = table.getSelectedRow();
            // Returns when nothing is selected (row is -1) or the index is past the end of the
            // table.
            if(row < 0 || row >= absModel.getRowCount())
                return;
            String group = (String)absModel.getValueAt(row, 1);
            DbFrame.frame.treePanel.openGroupTree(group);
        }
    }
}
