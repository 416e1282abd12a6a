/*
 * Shows the stored commands read from SYSTEM.SYSCMDINFO in a sortable single-selection table and
 * acts on the chosen row. The constructor builds the page, loads the rows, and sets up the buttons
 * and the privilege object before any listener is attached. Selecting a row passes its owner to
 * the authority object and enables Execute. Create opens the creation wizard and reloads the list.
 * Execute builds an EXEC COMMAND statement with one marker per parameter. Drop asks the connection
 * to drop the command, and a double click opens the command in the tree.
 */
package dalravia.StoredCommand;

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
import javax.swing.table.TableColumn;

/**
 * List of the stored commands (folder "Stored Commands" of the tree): create, execute, drop.
 */
public class StoredCommandList extends DbaTabbedPane implements ComponentPrivilege
{
    /**
     * Column indexes shared by the row arrays and the table; they must follow the order of both
     * columnNames and the SELECT list.
     */
    private final int MODULE = 0;
    private final int OWNER = 1;
    private final int NAME = 2;
    private final int NUM_PARM = 3;

    private DbaButton Create_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C',
        DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed"));
    private DbaButton Execute_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Execute"), 'E',
        DBAImageResource.getResource(getClass(), "/jdbaimages/execute.gif"), new ReflectionAction(this, "Execute_Button_actionPerformed"));
    private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D',
        DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed"));

    /**
     * The raw row store; absModel wraps it for the JTable and its sortable header, and both are
     * created once in jbInit.
     */
    private DbaTableModel model = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable table = null;

    public StoredCommandList()
    {
        try
        {
            // A failure while building is only printed, so the page can appear partly built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        setName("StoredCommandsTabbedPane");
        String[] columnNames = {
            DbFrame.frame.res.getString("Module_Name"),
            DbFrame.frame.res.getString("Owner"),
            DbFrame.frame.res.getString("Command_Name"),
            DbFrame.frame.res.getString("Number_of_Parameters")
        };
        model = new DbaTableModel(columnNames);
        absModel = new DalraViaAbstractTableModel(model);
        table = new JTable(absModel);
        table.setName("StoredCommandsTable");
        Create_Button.setName("CreateButton");
        Execute_Button.setName("ExecuteButton");
        Drop_Button.setName("DropButton");

        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedcommand.list");
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setLayout(new BorderLayout());
        add(jPanel1, DbFrame.frame.res.getTitle("Stored_Command"));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(Create_Button, null);
        jPanel2.add(Execute_Button, null);
        jPanel2.add(Drop_Button, null);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table, null);

        // The table must exist before column widths are set, and the rows are loaded before the
        // privilege setup so the status bar count is shown at once.
        initColumnSizes();
        getStoredCommandList();

        authority = DbaAuthorityFactory.create(this);
        // grant(false) then disables Drop and Execute is disabled by hand, because no row is
        // selected yet.
        authority.authoriseOnce();
        grant(false);
        Execute_Button.setEnabled(false);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                table_mouseClicked(e);
            }
        });
        absModel.addMouseListenerToHeaderInTable(table);
    }

    /**
     * The fixed component type value handed to the privilege framework through ComponentPrivilege.
     */
    public int getComponentType()
    {
        return 16;
    }

    /**
     * Privilege callback for rights that do not depend on a row: it toggles only the Create
     * button.
     */
    public void grantOnce(boolean enabled)
    {
        Create_Button.setEnabled(enabled);
    }

    /**
     * Privilege callback for rights on the selected command: it toggles only the Drop button.
     */
    public void grant(boolean enabled)
    {
        Drop_Button.setEnabled(enabled);
    }

    public void table_valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty())
        {
            grant(false);
            Execute_Button.setEnabled(false);
        }
        else
        {
            // The owner of the chosen row is what the authority object checks, so Drop may stay
            // disabled while Execute is enabled.
            authority.authorise((String) table.getValueAt(table.getSelectedRow(), OWNER));
            Execute_Button.setEnabled(true);
        }
    }

    private void initColumnSizes()
    {
        // One width per column, in MODULE, OWNER, NAME, NUM_PARM order; there must be no more
        // entries than table columns or getColumn fails.
        int[] sizes = {100, 100, 160, 100};
        for (int i = 0; i < sizes.length; i++)
        {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
        }
    }

    private void getStoredCommandList()
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            // Clearing first keeps a reload after Create from listing the rows twice.
            model.removeAll();
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery("select MODULENAME, CMDOWNER, CMDNAME, NUM_PARM from SYSTEM.SYSCMDINFO "
                + "where STATUS != 0 and CMDTYPE = 0 order by MODULENAME, CMDOWNER, CMDNAME");
            while (rs.next())
            {
                Object[] data = new Object[4];
                // Trailing blanks are cut from the text columns so names can be quoted exactly in
                // EXEC COMMAND and in the tree lookups.
                data[MODULE] = GuiUt.rightTrim(rs.getString(1));
                data[OWNER] = GuiUt.rightTrim(rs.getString(2));
                data[NAME] = GuiUt.rightTrim(rs.getString(3));
                data[NUM_PARM] = new Integer(rs.getInt(4));
                model.addValue(new DBARowInfo(data));
            }
            rs.close();
            stmt.close();
            // The wrapper model is told of the new rows explicitly, since rows were added to the
            // raw model underneath it.
            absModel.fireTableChanged(new TableModelEvent(absModel));
            DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
                DbFrame.frame.res.getString("The_number_of_stored_commands_is"), Integer.toString(model.getRowCount())));
        }
        catch (SQLException sqle)
        {
            // On failure the statement and result set are closed here because the closes in the
            // try block were skipped.
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    public void Create_Button_actionPerformed(ActionEvent e)
    {
        // After the wizard returns the list is read again so a new command shows up.
        DbFrame.frame.menubar.CreateObjectChoice(14);
        getStoredCommandList();
    }

    public void Execute_Button_actionPerformed(ActionEvent e)
    {
        int row = table.getSelectedRow();
        // Guards against no selection (-1) before any cell is read.
        if (row < 0 || row >= table.getRowCount())
            return;
        String owner = (String) absModel.getValueAt(row, OWNER);
        String name = (String) absModel.getValueAt(row, NAME);
        int num_parm = ((Integer) absModel.getValueAt(row, NUM_PARM)).intValue();

        // Example: owner O, name C and three parameters give EXEC COMMAND "O"."C" (?,?,?); with an
        // empty owner the qualifier is left out, giving EXEC COMMAND "C" (?,?,?).
        StringBuffer query_sb = new StringBuffer("EXEC COMMAND \"");
        if (owner.length() > 0)
            query_sb.append(owner).append("\".\"");
        query_sb.append(name).append("\" ");
        // With zero parameters no parenthesis list is appended at all.
        if (num_parm > 0)
        {
            query_sb.append("(?");
            for (int i = 1; i < num_parm; i++)
                query_sb.append(",?");
            query_sb.append(")");
        }
        // The parameter count is passed along with the statement text.
        new ExecuteCommand(query_sb.toString(), num_parm).execute();
    }

    public void Drop_Button_actionPerformed(ActionEvent e)
    {
        int row = table.getSelectedRow();
        if (row < 0 || row >= table.getRowCount())
            return;
        String owner = (String) absModel.getValueAt(row, OWNER);
        String name = (String) absModel.getValueAt(row, NAME);
        // Only a successful drop notifies the tree panel.
        if (DbFrame.conn_DatabaseConnection.dropCommand(owner, name))
        {
            DbFrame.frame.treePanel.afterDropObject(16);
        }
    }

    private void table_mouseClicked(MouseEvent e)
    {
        // Any click count of two or more counts, so each further click of a rapid series opens the
        // tree again.
        if (e.getClickCount() >= 2)
        {
            int row = table.getSelectedRow();
            if (row < 0 || row >= absModel.getRowCount())
                return;
            DbFrame.frame.treePanel.openCommandTree((String) absModel.getValueAt(row, OWNER),
                (String) absModel.getValueAt(row, NAME));
        }
    }
}
