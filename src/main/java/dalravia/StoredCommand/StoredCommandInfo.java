/*
 * Shows one stored command as a two-tab pane: a Properties tab with its module, owner and name,
 * its statement text and buttons to execute, rebuild or edit it, and a Permission tab listing
 * users and groups with whether each may execute it. The constructor keeps right-trimmed
 * identifiers, and jbInit builds the layout, loads the statement from SYSTEM.SYSCMDINFO and the
 * grants into the permission model, then sets button states through the authority object. The
 * statement and the permission table each have their own modify, confirm and cancel cycle: modify
 * pins the current tab with fixTabbedPanelAt, and a cancel or a successful confirm releases it.
 * All database work uses the shared DbFrame connection, and SQL errors are shown in a dialog
 * instead of being thrown.
 */
package dalravia.StoredCommand;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.UserGroupRenderer;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class StoredCommandInfo extends DbaTabbedPane implements ComponentPrivilege
{
    private String modulename;
    private String owner;
    private String name;
    /**
     * Last statement text read from the database; it stays null until a matching row is found, and
     * Sc_Cancel resets the editor from it.
     */
    private String sc_def;
    /**
     * Parameter count used by Execute to build placeholders; Sc_Confirm reads it again after the
     * command is replaced.
     */
    private int num_parm;

    /**
     * The string given to each ReflectionAction matches a public handler method below by name, so
     * a handler rename must change both sides.
     */
    private DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(StoredCommandInfo.this,"Cancel_Button_actionPerformed"));
    private DbaButton Confirm_Button = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Confirm"), 'N', DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(StoredCommandInfo.this,"Confirm_Button_actionPerformed"));
    private DbaButton Modify_Button = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(StoredCommandInfo.this,"Modify_Button_actionPerformed"));
	private DbaButton rebuildButton = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Rebuild"), 'R', DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"), new ReflectionAction(StoredCommandInfo.this,"rebuildButtonActionPerformed"));
	private DbaButton Execute_Button = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Execute"), 'E', DBAImageResource.getResource(getClass(), "/jdbaimages/execute.gif"), new ReflectionAction(StoredCommandInfo.this,"Execute_Button_actionPerformed"));
    
    /**
     * Rows live in model, while the JTable shows absModel, which wraps it for header sorting;
     * after model changes, the table learns of them only through absModel.fireTableChanged.
     */
    private CommandPermissionTableModel model = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable permission_table = null;

    /**
     * Read-only except between Sc_Modify and Sc_Confirm or Sc_Cancel.
     */
    private SQLTextPane Source = new SQLTextPane();
    /**
     * Buttons for the statement text, kept apart from the Cancel, Confirm and Modify buttons that
     * edit permissions.
     */
    private DbaButton Sc_Cancel_Button = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(StoredCommandInfo.this,"Sc_Cancel_Button_actionPerformed"));
    private DbaButton Sc_Confirm_Button = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Confirm"), 'N', DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(StoredCommandInfo.this,"Sc_Confirm_Button_actionPerformed"));
    private DbaButton Sc_Modify_Button = new DbaButton(new Dimension(80, 24), (String)DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(StoredCommandInfo.this,"Sc_Modify_Button_actionPerformed"));

    /**
     * Identifiers are right-trimmed so they match trimmed values read back later, such as the
     * user.equals(owner) test in getPermission; an exception from jbInit is only printed, which
     * can leave the pane partly built.
     */
    public StoredCommandInfo(String modulename, String owner, String name, int num_parm)
    {
        this.modulename = GuiUt.rightTrim(modulename);
        this.owner = GuiUt.rightTrim(owner);
        this.name = GuiUt.rightTrim(name);
        this.num_parm = num_parm;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit()throws Exception
    {
        this.setName("StoredCommandTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedcommand.info.properties");
		DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "storedcommand.info.permission");
        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();
 		JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JTextField Command_Name = new TextField();
        JTextField Owner_Name = new TextField();
        JTextField Module_Name = new TextField();
        JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // The model is created before the table so that the renderer and editors set up below
        // attach to its columns.
        model = new CommandPermissionTableModel(owner);
        absModel = new DalraViaAbstractTableModel(model);
        permission_table = new JTable(absModel);
        permission_table.getTableHeader().setReorderingAllowed(false);

        jPanel1.setLayout(new BorderLayout(5, 5));
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new XYLayout());
        
        jLabel1.setText((String)DbFrame.frame.res.getString("Module_Name"));
        jLabel2.setText((String)DbFrame.frame.res.getString("Schema_Name_Big_x"));
        jLabel3.setText((String)DbFrame.frame.res.getString("Command_Name"));

        jPanel3.setLayout(new BorderLayout(5, 5));
        jPanel3.setBorder(BorderFactory.createCompoundBorder(
                            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), (String)DbFrame.frame.res.getString("Statement")),
                            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        Module_Name.setText(modulename);
        Owner_Name.setText(owner);
        Command_Name.setText(name);
        Module_Name.setEnabled(false);
        Owner_Name.setEnabled(false);
        Command_Name.setEnabled(false);

        jPanel4.setLayout(new BorderLayout(5, 5));
        jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        Source.setEditable(false);
        jPanel2.setPreferredSize(new Dimension(385, 110));

        add(jPanel1, (String)DbFrame.frame.res.getTitle("Properties"));
        jPanel1.add(jPanel2, BorderLayout.NORTH);

		jPanel2.setName("PropertiesStoredCommandButtonPanel");
        Execute_Button.setName("ExecuteButton");
        rebuildButton.setName("RebuildButton");
        Module_Name.setName("ModuleNameField");
        Owner_Name.setName("OwnerNameField");
        Command_Name.setName("CommandNameField");
        Source.setName("StoredCommandScriptsJEditorPanel");
        jPanel2.add(Command_Name, new XYConstraints(195, 85, 190, -1));
        jPanel2.add(jLabel1, new XYConstraints(0, 29, 190, 23));
        jPanel2.add(Module_Name, new XYConstraints(195, 29, 190, -1));
        jPanel2.add(Owner_Name, new XYConstraints(195, 57, 190, -1));
        jPanel2.add(jLabel2, new XYConstraints(0, 57, 190, 23));
        jPanel2.add(jLabel3, new XYConstraints(0, 85, 190, 23));
        
        JPanel toolbar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toolbar1.add(Execute_Button, null);
        toolbar1.add(rebuildButton, null);
        toolbar1.add(Sc_Modify_Button, null);
        toolbar1.add(Sc_Confirm_Button, null);
        toolbar1.add(Sc_Cancel_Button, null);
        jPanel2.add(toolbar1, BorderLayout.NORTH);

        // Statement confirm and cancel stay off until Sc_Modify starts an edit.
        Sc_Confirm_Button.setEnabled(false);
        Sc_Cancel_Button.setEnabled(false);
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jScrollPane1, BorderLayout.CENTER);
        add(jPanel4, (String)DbFrame.frame.res.getTitle("Permission"));
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(Modify_Button, null);
        jPanel5.add(Confirm_Button, null);
        jPanel5.add(Cancel_Button, null);
        jPanel4.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(permission_table, null);
        jScrollPane1.getViewport().add(Source, null);

        //setup renderer and editor
        setUpUserGroupRenderer(permission_table, 0);
        // Default editor and renderer apply to every column whose model class is Boolean, which
        // are the check-box permission columns.
        setUpBooleanRendererEditor(permission_table);
        
        // Data is loaded before authorisation so the table is filled even if the authority later
        // disables editing.
        getStoredCommandInfo();
        getPermission();

        // to be able to sort
        absModel.addMouseListenerToHeaderInTable(permission_table);

        // grantOnce and grant below are the ComponentPrivilege methods that set the Rebuild and
        // permission Modify buttons.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce(owner);

        // Must come after authority is assigned, because the false branch calls
        // authority.authorise(owner).
        this.setPermissionEditable(false);
    }

    public int getComponentType()
    {
        // Fixed component type code returned through the ComponentPrivilege interface.
        return 116;
    }
    public void grantOnce(boolean grant)
    {
        // Enables Rebuild regardless of the flag passed in.
        rebuildButton.setEnabled(true);
    }
    public void grant(boolean grant)
    {
        // Only the permission Modify button depends on this flag; the statement buttons are set
        // elsewhere.
        Modify_Button.setEnabled(grant);
    }


    /**
     * Entering edit mode turns Modify off and Confirm and Cancel on; leaving it asks the authority
     * again instead of simply re-enabling Modify, so Modify returns only when the owner check
     * allows it.
     */
    private void setPermissionEditable(boolean selected)
    {
        if(selected)
        {
            this.grant(false);
            Confirm_Button.setEnabled(true);
            Cancel_Button.setEnabled(true);

        }
        else
        {
            authority.authorise(owner);
            Confirm_Button.setEnabled(false);
            Cancel_Button.setEnabled(false);
        }

    }

    private void setUpUserGroupRenderer(JTable table, int coloumn)
    {
        TableColumn permissionColumn = table.getColumnModel().getColumn(coloumn);
        permissionColumn.setCellRenderer(new UserGroupRenderer());
    }
    private void setUpBooleanRendererEditor(JTable table)
    {
        // The editor is given the table and its model, which here is absModel, not the inner
        // permission model.
        table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));
        table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
    }

    /**
     * Reads the statement text for this module, owner and name; if several rows match, the last
     * one wins, and if none match, sc_def and the editor keep their previous contents.
     */
    private void getStoredCommandInfo()
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            String query = "select STATEMENT from SYSTEM.SYSCMDINFO where "+
                            "MODULENAME = '"+escapeLiteral(modulename)+"' "+
                            "and CMDOWNER = '"+escapeLiteral(owner)+"'"+
                            "and CMDNAME = '"+escapeLiteral(name)+"'";

            rs = stmt.executeQuery(query);
            String source = null;
            while(rs.next())
            {
                source = rs.getString(1);
            }
            rs.close();
            stmt.close();
            // Nulled after closing so the catch block does not close them a second time.
            rs = null;
            stmt = null;
            if(source != null)
            {
                sc_def = source;
                Source.setText(source);
            }
        }
        catch(SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }

    }

    private void getPermission()
    {
        // Cleared first, because Cancel calls this again to reload and rows would otherwise be
        // added twice.
        model.removeAll();
        
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            boolean includePublic = false;
            // Three parts joined with union all: every user outer-joined to execute grants on this
            // command, every group except PUBLIC the same way, and a PUBLIC row only when PUBLIC
            // holds a grant; groups get 0 for the DBA and RESOURCE columns.
            String query = "select USER_NAME, 'USER', au.GRANTEE, DBA, RESOURCE from SYSAUTHUSER usr " +
                            "outer SYSAUTHEXE au " +
                            "where usr.USER_NAME = au.GRANTEE and OBJNAME = '" + escapeLiteral(name) + "' " + 
                            "and OWNER = '" + escapeLiteral(owner) + "' " +
                            "union all " +
                            "select GROUP_NAME, 'GROUP', au.GRANTEE, 0, 0 " +
                            "from SYSAUTHMEMBER grp outer SYSAUTHEXE au " +
                            "where grp.GROUP_NAME = au.GRANTEE " +
                            "and OBJNAME = '" + escapeLiteral(name) + "' " + 
                            "and OWNER = '" + escapeLiteral(owner) + "' " +
                            "and GROUP_NAME != 'PUBLIC' " +
                            "union all " +
                            "select 'PUBLIC', 'GROUP', GRANTEE, 0, 0 " +
                            "from SYSAUTHEXE au " +
                            "where GRANTEE = 'PUBLIC' " +
                            "and OWNER = '" + escapeLiteral(owner) + "' " +
                            "and OBJNAME = '" + escapeLiteral(name) + "' ";

            boolean execute = false;
            String user = null;
            String grantee = null;
            String authority_type = null;
            short resource = 0;
            CommandPermissionRowInfo one_row = null;
            rs = stmt.executeQuery(query);
            while(rs.next())
            {
                user = GuiUt.rightTrim(rs.getString(1));
                // GRANTEE is read just before wasNull because JDBC wasNull reports on the most
                // recently read column; a null grantee means the outer join found no execute
                // grant.
                grantee = rs.getString(3);
                if(rs.wasNull())
                    execute = false;
                else
                    execute = true;
                authority_type = GuiUt.rightTrim(rs.getString(2));
                short dba = rs.getShort(4);
                resource = rs.getShort(5);
                
                // Records whether the query already produced a PUBLIC row, so one is not added
                // twice below.
                if(user.equals("PUBLIC"))
                    includePublic = true;
                    
                // Execute is shown as granted for a DBA, for the owner holding RESOURCE, or for an
                // explicit grant; for example, with owner SCOTT, user SCOTT with DBA 0, RESOURCE 1
                // and no grant still shows true.
                one_row = new CommandPermissionRowInfo(user, 
                                                        authority_type, 
                                                        ((dba >=1) || (resource == 1 &&user.equals(owner)) || execute),
                                                        (dba >= 1),
                                                        (resource == 1));
                model.addValue(one_row);
            }
            rs.close();
            stmt.close();
            
            // Adds an unchecked PUBLIC row when PUBLIC holds no grant, so PUBLIC is listed either
            // way.
            if(! includePublic)
            {
                one_row = new CommandPermissionRowInfo("PUBLIC", "GROUP", false, false, false);
                model.addValue(one_row);
            }
        }
        catch(SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }

    }

    public void Modify_Button_actionPerformed(ActionEvent e)
    {
        // Pins the current tab, switches to edit mode, then fires a whole-table change so the
        // cells redraw as editable.
        this.fixTabbedPanelAt(this.getSelectedIndex());
        setPermissionEditable(true);
        model.setEditable(true);
        absModel.fireTableChanged(new TableModelEvent(absModel));
        revalidate();
        repaint();
    }
    public void Confirm_Button_actionPerformed(ActionEvent e)
    {
        // The model supplies one SQL statement per changed permission; for two statements A and B
        // the batch becomes "A;\nB;\n" and is sent in a single executeMultiSQL call.
        Vector v = model.getUpdatingPermission(modulename, owner, name);
        StringBuffer query_sb = new StringBuffer();
        int size = v.size();
        for(int i = 0; i < size; i++)
            query_sb.append((String)v.elementAt(i)).append(";\n");

        // When nothing changed, no SQL is sent and the code goes straight to the cancel path.
        if(query_sb.length() > 0)
        {
            boolean result = DatabaseConnection.executeMultiSQL(query_sb.toString());
            // On failure the pane stays in edit mode with the user's changes, so the edit can be
            // corrected and confirmed again.
            if(!result)
                return;
        }

        // The cancel path also serves success: it leaves edit mode and reloads the grants so the
        // table shows what is now stored.
        this.Cancel_Button_actionPerformed(null);
        

    }
    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        setPermissionEditable(false);
        model.setEditable(false);
        // Reloading discards unconfirmed edits in the table.
        getPermission();
        absModel.fireTableChanged(new TableModelEvent(absModel));
        this.releaseTabbedPanel();
        
    }
    public void Execute_Button_actionPerformed(ActionEvent e)
    {
        // Builds a call such as EXEC COMMAND "SCOTT"."CMD1" (?,?,?) for three parameters; an empty
        // owner leaves out the owner part, and zero parameters leaves out the parentheses.
        StringBuffer query_sb = new StringBuffer("EXEC COMMAND \"");
        if(owner.length() > 0)
            query_sb.append(owner).append("\".\"");
        query_sb.append(name).append("\" ");
        if(num_parm > 0)
        {
            query_sb.append("(?");
            for(int i = 1; i < num_parm; i ++)
                query_sb.append(",?");
            query_sb.append(")");
        }
        // The placeholder count is passed along with the text so the two agree.
        ExecuteCommand es = new ExecuteCommand(query_sb.toString(), num_parm);
        es.execute();
    }
    
    public void rebuildButtonActionPerformed(ActionEvent e)
    {
        // Owner and name are put in double quotes, so their case and spaces are kept as stored.
        String sql = "rebuild command \"" + owner + "\".\"" + name + "\"";
        boolean isOK = DatabaseConnection.executeSQL(DbFrame.frame, sql);
        // A success dialog is shown only when executeSQL returns true.
        if(isOK)
            GuiUt.showSuccessDlg(DbFrame.frame, DbFrame.frame.res.getString("Rebuild_command_successfully"), null);
        
    }
    public void Sc_Modify_Button_actionPerformed(ActionEvent e)
    {
        // Execute and Rebuild are turned off while the text is being edited; Sc_Modify itself
        // stays enabled.
        this.fixTabbedPanelAt(this.getSelectedIndex());
        rebuildButton.setEnabled(false);
        Execute_Button.setEnabled(false);
        Sc_Confirm_Button.setEnabled(true);
        Sc_Cancel_Button.setEnabled(true);
        Source.setEditable(true);
    }
    public void Sc_Cancel_Button_actionPerformed(ActionEvent e)
    {
        // Rereads the stored text; if no row is found, sc_def keeps its earlier value, and the
        // editor is reset to that value.
        getStoredCommandInfo();
        Source.setText(sc_def);
        revalidate();
        repaint();
        this.releaseTabbedPanel();

        Source.setEditable(false);
        rebuildButton.setEnabled(true);
        Execute_Button.setEnabled(true);
        Sc_Modify_Button.setEnabled(true);
        Sc_Confirm_Button.setEnabled(false);
        Sc_Cancel_Button.setEnabled(false);
    }
    
    public void Sc_Confirm_Button_actionPerformed(ActionEvent e)
    {
        // The edited text is trimmed and put after AS in a CREATE OR REPLACE for the same owner
        // and name.
        String modifySql = Source.getText().trim();
        String executeSql = "CREATE OR REPLACE COMMAND " + owner + "." + name + " AS " + modifySql;
        Statement stmt = null;
        ResultSet rs = null;
        // The dialog is only a parent for the error message and is disposed on success.
        JDialog dialog = new JDialog();
        GuiUt.setCenterLocation(DbFrame.frame, dialog);
        try
        {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            stmt.execute(executeSql);
            // The editor is given the trimmed text that was actually sent.
            Source.setText(modifySql);

            // get new num_parm
            String query = "select NUM_PARM from SYSTEM.SYSCMDINFO where " +
                          "CMDOWNER='" + escapeLiteral(owner) + "' and CMDNAME='" + escapeLiteral(name) + "' and STATUS != 0 " +
                          "and CMDTYPE = 0 ";

            rs = stmt.executeQuery(query);
            while(rs.next())
                num_parm = rs.getInt(1);

            rs.close();
            stmt.close();
        }
        catch(SQLException sqle)
        {
            // On error the editor stays editable with the user's text and the tab stays pinned, so
            // the statement can be fixed and confirmed again.
            GuiUt.showSQLException(dialog, null, sqle);
            DbaObject.close(stmt);
            Source.setText(modifySql);
            return;
            
        }
        dialog.setVisible(false);
        dialog.dispose();

        Source.setEditable(false);
        revalidate();
        repaint();
        this.releaseTabbedPanel();
        rebuildButton.setEnabled(true);
        Execute_Button.setEnabled(true);
        Sc_Confirm_Button.setEnabled(false);
        Sc_Cancel_Button.setEnabled(false);
        Sc_Modify_Button.setEnabled(true);
    }

    // doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeLiteral(String value)
    {
        // For example, O'Neil becomes O''Neil, so the literal 'O''Neil' holds one quote; null is
        // returned as is and would appear in the query as the word null.
        return value == null ? null : value.replace("'", "''");
    }
    
}
