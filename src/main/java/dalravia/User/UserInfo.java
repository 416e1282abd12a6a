/*
 * Shows one database user in three tabs: role flags with group membership, per-object privileges,
 * and owned schemas. Each tab is loaded by its own SQL query into a table model, which is wrapped
 * for its JTable. jbInit builds the layout and sets up authority, then loads the user's role flags
 * before the privilege rows, because those flags decide whether privilege rows are shown as fully
 * granted. The properties and privilege tabs each follow a Modify, Confirm, Cancel cycle: Modify
 * fixes the tab and enables editing, Confirm runs the GRANT or REVOKE statements built from the
 * edits, and Cancel reloads from the database and leaves edit mode.
 */
package dalravia.User;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.ComponentRole;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.LoginDlg;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class UserInfo extends DbaTabbedPane implements ComponentPrivilege, ComponentRole {
    /**
     * Compared with equals, so only this exact form gets the special handling. It is set as SYSDBA
     * whenever its SYSAUTHUSER row is read, and grant never enables its role checkboxes.
     */
    private static final String SYSADM = "SYSADM"; 
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * Right-trimmed in the constructor. It is used as a quoted literal in every query through
     * sqlLiteral, and as an identifier in GRANT and REVOKE through GuiUt.getIDString.
     */
    private String user = null;


    /**
     * Role flags as last read from SYSAUTHUSER by getUserInfo. Confirm compares them with the
     * checkboxes to choose each GRANT or REVOKE, and getPermissionInfo and grant also read them.
     * They start false and are only overwritten when a row is found.
     */
    private boolean isSYSDBA = false;
    private boolean isDBA = false;
    private boolean isResource = false;

    private JTextField User_Name = new TextField();
    private JCheckBox sysdba_CheckBox = new JCheckBox();
    private JCheckBox dba_CheckBox   = new JCheckBox();
    private JCheckBox resource_CheckBox = new JCheckBox();
    private DbaButton Modify_Button = new DbaButton(new Dimension(80, 24),res.getString("Start_Modify"), 'M',
    		DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Modify_Button_actionPerformed"));
    private DbaButton Confirm_Button = new DbaButton(new Dimension(80, 24),res.getString("Confirm"), 'N',
            DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Confirm_Button_actionPerformed"));
    private DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24),res.getString("Cancel"), 'L',
            DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    private DbaButton Password_Button = new DbaButton(new Dimension(140, 24),res.getString("Change_password"), 'C',
    		DBAImageResource.getResource(getClass(), "/jdbaimages/change_password.gif"), new ReflectionAction(this, "Password_Button_actionPerformed"));

    /**
     * Group rows hold a group name and a Boolean membership flag. The wrapper absModel is what the
     * JTable shows and what table-changed events are fired on.
     */
    private UserTableModel model = new UserTableModel();
    private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(model);
    private JTable table = new JTable(absModel);

    private DbaButton Premission_Modify_Button = new DbaButton(new Dimension(80, 24),res.getString("Start_Modify"), 'M',
    		DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Premission_Modify_Button_actionPerformed"));
    private DbaButton Permission_Confirm_Button = new DbaButton(new Dimension(80, 24),res.getString("Confirm"), 'N',
            DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Permission_Confirm_Button_actionPerformed"));
    private DbaButton Permission_Cancel_Button = new DbaButton(new Dimension(80, 24),res.getString("Cancel"), 'L',
            DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(this, "Permission_Cancel_Button_actionPerformed"));
    /**
     * Privilege rows, one per table, view, command or procedure. getPermissionInfo fills it, and
     * Permission_Confirm_Button_actionPerformed asks it for the SQL that applies the edits.
     */
    private UserPermissionTableModel model2 = new UserPermissionTableModel();
    private DalraViaAbstractTableModel absModel2 = new DalraViaAbstractTableModel(model2);
    private JTable permission_table = new JTable(absModel2);

	/**
	 * Rows with a single column holding a schema name.
	 */
	private UserSchemaTableModel model3 = new UserSchemaTableModel();
	private DalraViaAbstractTableModel absModel3 = new DalraViaAbstractTableModel(model3);
	private JTable schema_table = new JTable(absModel3);
	
    /**
     * Exceptions from jbInit are only printed, so a failure partway leaves the component partly
     * built and without loaded data.
     */
    public UserInfo(String user) {
        this.user = GuiUt.rightTrim(user);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // escapes single quotes so the value can be placed inside a SQL string literal
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Order matters below: authority must exist before setEditable and getUserInfo use it.
     * getUserInfo must run before getPermissionInfo, because the role flags it sets decide how
     * privilege rows are filled.
     */
    private void jbInit() throws Exception {
        this.setName("UserTabbedPane");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "user.info.properties");
        DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "user.info.permission");
        DbaPanel jPanel5 = new DbaPanel(DbFrame.helpres, "user.info.schema");
        JPanel jPanel2 = new JPanel();
        JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel3 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JPanel jToolBar2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();
        JScrollPane jScrollPane3 = new JScrollPane();

       User_Name.setText(user);

        jPanel1.setLayout(new BorderLayout(5, 5));
        jPanel2.setLayout(new VerticalFlowLayout());
        // Two rows of three cells: label, name field and an empty spacer, then the three role
        // checkboxes.
        jPanel3.setLayout(new GridLayout(2, 3, 5, 5));
        jLabel1.setText(res.getString("User_Name_"));
        sysdba_CheckBox.setPreferredSize(new Dimension(49, 24));
        sysdba_CheckBox.setMinimumSize(new Dimension(49, 24));
        sysdba_CheckBox.setText(res.getString("SYSDBA"));
        dba_CheckBox.setPreferredSize(new Dimension(49, 24));
        dba_CheckBox.setMinimumSize(new Dimension(49, 24));
        dba_CheckBox.setText(res.getString("DBA"));
        resource_CheckBox.setPreferredSize(new Dimension(49, 24));
        resource_CheckBox.setMinimumSize(new Dimension(49, 24));
        resource_CheckBox.setText(res.getString("Resource"));
        User_Name.setEnabled(false);
        User_Name.setMinimumSize(new Dimension(4, 24));
        User_Name.setPreferredSize(new Dimension(4, 24));
        jPanel1.setPreferredSize(new Dimension(400, 400));
        jPanel4.setLayout(new BorderLayout(5, 5));
        jPanel5.setLayout(new BorderLayout(5, 5));
        jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.add(jPanel1,
                res.getTitle("Properties"));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jToolBar1);
        jToolBar1.setName("UserPropertiesToolBar");
        Modify_Button.setName("ModifyButton");
        Confirm_Button.setName("ConfirmButton");
        Cancel_Button.setName("CancelButton");
        Password_Button.setName("PasswordButton");
        jToolBar1.add(Modify_Button, null);
        jToolBar1.add(Confirm_Button, null);
        jToolBar1.add(Cancel_Button, null);
        jToolBar1.add(Password_Button, null);
        jPanel3.setPreferredSize(new Dimension(600, 60));
        jPanel3.setName("UsesPropertiesButtonPanel");
        jPanel3.add(jLabel1, null);
        User_Name.setName("UserNameField");
        sysdba_CheckBox.setName("SYSDBACheckBox");
        dba_CheckBox.setName("DBACheckBox");
        resource_CheckBox.setName("ResCheckBox");
        jPanel3.add(User_Name, null);
        jPanel3.add(new JLabel(), null);
        jPanel3.add(sysdba_CheckBox, null);
        jPanel3.add(dba_CheckBox, null);
        jPanel3.add(resource_CheckBox, null);
        JPanel panel0= new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel0.add(jPanel3);
        jPanel2.add(panel0);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        this.add(jPanel4,
                 res.getTitle("Permission"));
        jPanel4.add(jToolBar2, BorderLayout.NORTH);
        jToolBar2.setName("UserPermissionToolBar");
        Premission_Modify_Button.setName("ModifyButton");
        Permission_Cancel_Button.setName("CancelButton");
        Permission_Confirm_Button.setName("ConfirmButton");
        jToolBar2.add( Premission_Modify_Button,null);
        jToolBar2.add( Permission_Confirm_Button, null);
        jToolBar2.add(Permission_Cancel_Button, null);

        jPanel4.add(jScrollPane2, BorderLayout.CENTER);
        this.add(jPanel5,res.getString("Schema"));
        jPanel5.add(jScrollPane3, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(permission_table, null);
        jScrollPane1.getViewport().add(table, null);
        jScrollPane3.getViewport().add(schema_table,null);
     
        permission_table.setSelectionMode(ListSelectionModel.
                                          SINGLE_SELECTION);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        permission_table.getTableHeader().setReorderingAllowed(false);
     
        setUpBooleanRendererEditor(table);
        setUpBooleanRendererEditor(permission_table);
        // Column 0 of the privilege table holds the PermissionObject and gets its own renderer,
        // while Boolean columns use the shared editor and renderer.
        setUpPermissionObjectRenderer(permission_table, 0);
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        // Both tabs start in view mode, where the Modify buttons are enabled only when
        // authority.isAboveDba().
        setEditable(false);
        setPermissionEditable(false);
        getUserInfo();
        getPermissionInfo();
        getSchemaInfo();
        initPermissionColumnSizes(permission_table);
        initSchemaColumnSize(schema_table);
        table.setName("UserPropertiesTable");
        permission_table.setName("UserPermissionTable");
        schema_table.setName("UserSchemaTable");
        absModel2.addMouseListenerToHeaderInTable(permission_table);
    }

    public int getComponentType() {
        return 108;
    }


    /**
     * The password button depends only on isAdmin, not on edit mode, and grant never touches it.
     */
    public void grantOnce(boolean isAdmin) {
        Password_Button.setEnabled(isAdmin);
    }

    /**
     * The parameter carries edit mode, because setEditable passes its Modify state straight in.
     * Modify is enabled only outside edit mode for an above-DBA login, and Confirm and Cancel only
     * inside it. Since && binds tighter than ||, DBA and Resource are enabled for a sysadm login,
     * or for a sysdba login when the shown user is not SYSDBA. Example: a sysdba login in edit
     * mode on a user with isSYSDBA false gives true; with isSYSDBA true it gives false. The SYSDBA
     * box needs a sysadm login.
     */
    public void grant(boolean isAdministrator) {
        boolean isModified = !isAdministrator && authority.isAboveDba();
        Modify_Button.setEnabled(isModified);
        Confirm_Button.setEnabled(isAdministrator);
        Cancel_Button.setEnabled(isAdministrator);
        boolean isAuthoritied = isAdministrator && !user.equals(SYSADM)
            && (authority.isSysadm() || authority.isSysdba() && !isSYSDBA);
        boolean isSysdba = isAdministrator && !user.equals(SYSADM) && authority.isSysadm();
        sysdba_CheckBox.setEnabled(isSysdba);
        dba_CheckBox.setEnabled(isAuthoritied);
        resource_CheckBox.setEnabled(isAuthoritied);
    }


    /**
     * Grouped as: the login name equals user, or (sysdba login and the target is neither SYSDBA
     * nor SYSADM). A user therefore always passes for their own entry.
     */
    public boolean isAuthorised() {
        return LoginDlg.loginUserName.equals(user) || authority.isSysdba() && !isSYSDBA && !user.equals(SYSADM);
    }
    
    /**
     * Only the first column's width is set; the rest keep the JTable default.
     */
    private void initSchemaColumnSize(JTable table) {
		TableColumn column = null;

		column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(180);
	}
    
    /**
     * The privilege model must have at least nine columns, since getColumn throws for a missing
     * index. The object column gets 180 and each of the next eight gets 60.
     */
    private void initPermissionColumnSizes(JTable table) {
    TableColumn column = null;
    int[] sizes =  {180, 60, 60, 60, 60, 60, 60, 60, 60};
    int length = sizes.length;
    for (int i = 0; i < length; i++) {
        column = table.getColumnModel().getColumn(i);
        column.setPreferredWidth(sizes[i]);
    }
}

    private void setUpPermissionObjectRenderer(JTable table, int index) {
        TableColumn column = table.getColumnModel().getColumn(index);
        column.setCellRenderer(new PermissionObjectRenderer());
    }
    
    /**
     * Boolean cells use these for both drawing and editing. The editor is handed the table's own
     * model, which here is the wrapper.
     */
    private void setUpBooleanRendererEditor(JTable table) {
        table.setDefaultEditor(Boolean.class,
                               new BooleanEditor(table, table.getModel()));
        table.setDefaultRenderer(Boolean.class,
                                 new BooleanRenderer());
    }


    /**
     * A true argument means edit mode, where only Confirm and Cancel work. False returns to view
     * mode, where Modify depends on authority.isAboveDba().
     */
    private void setPermissionEditable(boolean isModifyClick) {
        if (isModifyClick) {
            Premission_Modify_Button.setEnabled(false);
            Permission_Cancel_Button.setEnabled(true);
            Permission_Confirm_Button.setEnabled(true);
        } else {
            if (authority.isAboveDba()) {
                Premission_Modify_Button.setEnabled(true);
            } else {
                Premission_Modify_Button.setEnabled(false);
            }
            Permission_Cancel_Button.setEnabled(false);
            Permission_Confirm_Button.setEnabled(false);
        }
    }

   /**
    * The properties tab delegates to grant, so all its buttons and checkboxes follow one set of
    * rules.
    */
   private void setEditable(boolean isModifyClick) {
       grant(isModifyClick);
    }

    /**
     * Rebuilds model2 from three queries run on one Statement: tables and views, then commands,
     * then procedures. One table-changed event is fired at the end. Each query outer-joins the
     * object catalog with this grantee's grant rows, so every object appears, and a null joined
     * column means no grant. On SQLException, the rows already added stay in model2 and the error
     * is shown.
     */
    private void getPermissionInfo() {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            model2.removeAll();
            stmt = DbFrame.conn_DatabaseConnection.
                    getDbConnection().createStatement();
			String query = "select t.TABLE_OWNER, t.TABLE_NAME, t.TABLE_TYPE, sat.TABLE_NAME, SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL"
				+ " from SYSTEM.SYSTABLE t outer SYSTEM.SYSAUTHTABLE sat"
				+ " where t.TABLE_OWNER = sat.TABLE_OWNER and t.TABLE_NAME = sat.TABLE_NAME and sat.GRANTEE = '"
				+ sqlLiteral(user) + "' ";
            // System tables are left out unless the frame's showSystemTable option is set;
            // otherwise TABLE_TYPE must be TABLE or VIEW.
            if (!DbFrame.frame.px.getShowSystemTable()) {
                query += "and t.TABLE_TYPE in ('TABLE','VIEW') ";
            }
			query += "order by t.TABLE_TYPE ";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                String owner = GuiUt.rightTrim(rs.getString(1));
                String name = GuiUt.rightTrim(rs.getString(2));
                String type = rs.getString(3).trim();
                // Any type containing TABLE maps to 0 and anything else to 2. For example, TABLE
                // gives 0 and VIEW gives 2.
                int table_type = type.indexOf("TABLE") >= 0 ? 0 : 2;
                PermissionObject obj = new PermissionObject(table_type, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null);
                // Objects whose rights are implied are shown as fully granted instead of being
                // read. This applies when the user holds SYSDBA or DBA, or has RESOURCE and owns
                // the object, with the owner compared ignoring case.
                if (!isSYSDBA && !isDBA && !(isResource && user.equalsIgnoreCase(owner))) {
                    rs.getString(4); //sat.TABLE_NAME, read so that wasNull() can be checked
                    UserPermissionRowInfo one_row;
                    // With a joined grant row, the seven table flags come from SEL_ALL through
                    // REF_ALL; without one, all are 0. The eighth flag stays 0 for tables.
                    if (!rs.wasNull()) {
                        one_row = new UserPermissionRowInfo(obj,
                         rs.getShort(5),
                         rs.getShort(6),
                         rs.getShort(7),
                         rs.getShort(8),
                         rs.getShort(9),
                         rs.getShort(10),
                         rs.getShort(11),
                         (short) 0);
                    } else {
                        one_row = new UserPermissionRowInfo(obj,
                         (short) 0,
                         (short) 0,
                         (short) 0,
                         (short) 0,
                         (short) 0,
                         (short) 0,
                         (short) 0,
                         (short) 0);
                    }
                    model2.addValue(one_row);
                } else {
                    // All seven table flags are 1, and the eighth, used for commands and
                    // procedures below, is 0.
                    UserPermissionRowInfo one_row = new UserPermissionRowInfo(obj,
                        (short) 1, (short) 1,
                        (short) 1, (short) 1,
                        (short) 1, (short) 1,
                        (short) 1,
                        (short) 0);
                    model2.addValue(one_row);
					}
            }
            rs.close();
            // Commands use type 3 and only the eighth flag. It is 1 when a COMMAND grant row
            // joined or the right is implied, and 0 otherwise.
            query =
                    "select c.CMDOWNER, c.CMDNAME, a.OBJNAME from SYSTEM.SYSCMDINFO c outer SYSTEM.SYSAUTHEXE a" +
                    " where c.CMDOWNER = a.OWNER and c.CMDNAME = a.OBJNAME and a.OBJTYPE = 'COMMAND' and a.GRANTEE = '" +
                    sqlLiteral(user) + "' ";
            query += "order by c.CMDOWNER, c.CMDNAME ";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                String owner = rs.getString(1);
                String name = rs.getString(2);
                // command objects
                PermissionObject obj = new PermissionObject(3, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null);
                if (!isSYSDBA && !isDBA && !(isResource && user.equalsIgnoreCase(owner))) {
                    rs.getString(3); //a.OBJNAME, read so that wasNull() can be checked
                    UserPermissionRowInfo one_row;
                    if (!rs.wasNull()) {
                        one_row = new
                                UserPermissionRowInfo(
                                        obj, (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 1);
                    } else {
                        one_row = new
                                UserPermissionRowInfo(
                                        obj, (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0);
                    }
                    model2.addValue(one_row);
                } else {
                    UserPermissionRowInfo one_row = new
                            UserPermissionRowInfo(
                                    obj, (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 1);
                    model2.addValue(one_row);
                }
            }
            rs.close();
            // Procedures use type 4 and carry the module name along with owner and name. Their
            // flags follow the same rule as commands, matched on PROCEDURE grants.
            query =
                    "select p.MODULENAME, p.PROC_OWNER, p.PROC_NAME, a.OBJNAME from SYSTEM.SYSPROCINFO p outer SYSTEM.SYSAUTHEXE a" +
                    " where p.PROC_OWNER = a.OWNER and p.PROC_NAME = a.OBJNAME and a.OBJTYPE = 'PROCEDURE' and a.GRANTEE = '" +
                    sqlLiteral(user) + "' ";
            query += "order by p.PROC_OWNER, p.PROC_NAME ";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                String module = rs.getString(1);
                String owner = rs.getString(2);
                String name = rs.getString(3);
                // stored procedure objects
                PermissionObject obj = new PermissionObject(4, GuiUt.rightTrim(module), GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null);
                if (!isSYSDBA && !isDBA && !(isResource && user.equalsIgnoreCase(owner))) {
                    rs.getString(4); //a.OBJNAME, read so that wasNull() can be checked
                    UserPermissionRowInfo one_row;
                    if (!rs.wasNull()) {
                        one_row = new
                                UserPermissionRowInfo(
                                        obj, (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 1);
                    } else {
                        one_row = new
                                UserPermissionRowInfo(
                                        obj, (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0,
                                        (short) 0);
                    }
                    model2.addValue(one_row);
                } else {
                    UserPermissionRowInfo one_row = new
                            UserPermissionRowInfo(
                                    obj, (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 0,
                                    (short) 1);
                    model2.addValue(one_row);
                }
            }
            rs.close();
            stmt.close();
            absModel2.fireTableChanged(new TableModelEvent(absModel2));
        } catch (SQLException ex) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(this, null, ex);
        }
    }
    
    /**
     * Clears model3 and adds one single-column row per schema owned by the user, then notifies the
     * wrapper. Errors are shown against the main frame.
     */
    private void getSchemaInfo() {
    	Statement stmt = null;
    	ResultSet rs = null;

    	try {
    		stmt = DbFrame.conn_DatabaseConnection.getDbConnection().
    		createStatement();
    		model3.removeAll();
    		String query = "SELECT SCHEMA_NAME FROM SYSSCHEMA WHERE SCHEMA_OWNER = '" + sqlLiteral(user) + "' ";
    		rs = stmt.executeQuery(query);
    		Object[] one_row;
    		while (rs.next()) {
    			one_row = new Object[1];
    			one_row[0] = rs.getString(1).trim();
    			model3.addValue(one_row);
    		}
    		rs.close();
    		stmt.close();
    		absModel3.fireTableChanged(new TableModelEvent(absModel3));
    	} catch (SQLException ex) {
    		DbaObject.close(rs);
    		DbaObject.close(stmt);
    		GuiUt.showSQLException(DbFrame.frame, null, ex);
    	}
    }
    
    //judge SYSDBA information, and get the group info
    private void getUserInfo() {
        // Works in two steps on one Statement: first the role flags from SYSAUTHUSER, then the
        // group rows, whose query depends on authority.isAboveDba(). If no SYSAUTHUSER row is
        // found, the flags and checkboxes keep their previous values.
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
				String query =
                    "SELECT DBA, RESOURCE from SYSAUTHUSER WHERE USER_NAME = '" +
                    sqlLiteral(user) + "'";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                // A DBA value of 2 sets isSYSDBA and 1 sets isDBA, so the column never sets both.
                // SYSADM is set as SYSDBA whatever the value. Example: DBA=2 gives isSYSDBA true
                // and isDBA false, so only the SYSDBA box is checked.
                isSYSDBA = rs.getShort(1) == 2 || user.equals(SYSADM);
                isDBA = rs.getShort(1) == 1;
                isResource = rs.getShort(2) == 1;
                resource_CheckBox.setSelected(isResource);
                dba_CheckBox.setSelected(isDBA);
                sysdba_CheckBox.setSelected(isSYSDBA);
                // model2 gets this user's current RESOURCE state and name here, before
                // getPermissionInfo runs.
                model2.isResource = isResource;
                model2.user = user;
            }
            rs.close();
           
			model.removeAll();
			// 如果参数上设置SYSDBA 可以查看，则显示所有权限记录，否则，只显示有权限的记录
			if (authority.isAboveDba()) {
				// Outer-joins every group with this user's memberships, so groups the user is not
				// in come back with a null second column.
				query = "SELECT g.GROUP_NAME, m.GROUP_NAME"
						+ " FROM SYSTEM.SYSAUTHGROUP g outer SYSTEM.SYSAUTHMEMBER m"
						+ " WHERE g.GROUP_NAME = m.GROUP_NAME AND m.MEMBER_NAME = '" + sqlLiteral(user) + "' ";
			} else {
				// Otherwise only the groups the user belongs to are returned, in a single column.
				query =
						"SELECT  GROUP_NAME  FROM SYSTEM.SYSAUTHMEMBER WHERE MEMBER_NAME = '" + sqlLiteral(user) + "' ";
			}
			rs = stmt.executeQuery(query);
			Object[] one_row;
			while (rs.next()) {
				one_row = new Object[2];
				one_row[0] = GuiUt.rightTrim(rs.getString(1));
				// In the above-DBA case, wasNull reports on the membership column. In the other
				// case it reports on column 1, the group name just read, so each listed group is
				// marked as a member. Example: group G with no membership row gives (G, false) in
				// the first case.
				if (authority.isAboveDba())
					rs.getString(2); //m.GROUP_NAME, read so that wasNull() can be checked
				one_row[1] = new Boolean(!rs.wasNull());
				model.addValue(one_row);
			}
            rs.close();
            stmt.close();
            absModel.fireTableChanged(new TableModelEvent(absModel));
        } catch (SQLException ex) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, ex);
        }
    }

    /**
     * Reloads all three tabs before enabling edits, so the flags Confirm compares against match
     * the database when editing starts. fixTabbedPanelAt here is paired with releaseTabbedPanel in
     * Cancel.
     */
    public void Modify_Button_actionPerformed(ActionEvent e) {
        fixTabbedPanelAt(getSelectedIndex());
        getUserInfo();
        getPermissionInfo();
        getSchemaInfo();
        setEditable(true);
        model.setEditable(true);
        this.revalidate();
        this.repaint();
    }

    public void Confirm_Button_actionPerformed(ActionEvent e) {
        // Builds one batch of statements from the difference between the loaded flags and the
        // checkboxes, then adds the group changes from the model. Example: loaded DBA=2 (isSYSDBA
        // true, isDBA false), with SYSDBA unchecked and DBA checked, yields GRANT DBA then REVOKE
        // SYSDBA. No REVOKE DBA follows, because DBA is still checked.
        StringBuffer query_sb = new StringBuffer();
        if (!isResource && resource_CheckBox.isSelected()) {
            query_sb.append("GRANT RESOURCE TO ").append(GuiUt.getIDString(user)).append(";\n");
        }
        if (!isDBA && dba_CheckBox.isSelected()) {
            query_sb.append("GRANT DBA TO ").append(GuiUt.getIDString(user)).append(";\n");
        }
        if (!isSYSDBA && sysdba_CheckBox.isSelected()) {
            query_sb.append("GRANT SYSDBA TO ").append(GuiUt.getIDString(user)).append(";\n");
        }
        if (isSYSDBA && !sysdba_CheckBox.isSelected()) {
            query_sb.append("REVOKE SYSDBA FROM ").append(GuiUt.getIDString(user)).append(";\n");
        }
        // DBA is revoked only when the SYSDBA and DBA boxes both end up cleared, so moving a user
        // from SYSDBA down to DBA keeps DBA.
        if ((isSYSDBA || isDBA) && !sysdba_CheckBox.isSelected() && !dba_CheckBox.isSelected()) {
            query_sb.append("REVOKE DBA FROM ").append(GuiUt.getIDString(user)).append(";\n");
        }
        if (isResource && !resource_CheckBox.isSelected()) {
            query_sb.append("REVOKE RESOURCE FROM ").append(GuiUt.getIDString(user)).append(";\n");
        }
        //将用户和组的权限更新语句添加到query_sb
        Vector v = model.getUpdatingUser(user);
        int size = v.size();
        for (int i = 0; i < size; i++) {
        	query_sb.append( (String) v.elementAt(i)).append(";\n");
        }
        // Nothing runs when no box or group changed. On failure the method returns before Cancel,
        // so the pane stays in edit mode with the user's edits for another try. On success, Cancel
        // reloads and leaves edit mode.
        if (query_sb.length() > 0) {
            boolean result = DatabaseConnection.executeMultiSQL(query_sb.toString());
            if (!result) { //错误时，直接返回
                return;
            }
        }
        Cancel_Button_actionPerformed(null);
    }

    /**
     * Also serves as the success path of Confirm. The reload happens before leaving edit mode, and
     * releaseTabbedPanel undoes the fixTabbedPanelAt call from Modify.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
        getUserInfo();
        getPermissionInfo();
        getSchemaInfo();
        this.setEditable(false);
        this.model.setEditable(false);
        this.releaseTabbedPanel();

    }

    /**
     * On Windows the two-argument dialog constructor is used; other platforms also pass an empty
     * string and true.
     */
    public void Password_Button_actionPerformed(ActionEvent e) {
        PasswordDlg dlg;
        if (DbFrame.isWindows) {
            dlg = new PasswordDlg(DbFrame.frame, user);
        } else {
            dlg = new PasswordDlg(DbFrame.frame, "", true, user);
        }
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        dlg = null;
    }

    /**
     * Unlike the properties tab, nothing is reloaded here. The table-changed event lets cells
     * redraw now that model2 is editable.
     */
    public void Premission_Modify_Button_actionPerformed(ActionEvent e) {
        fixTabbedPanelAt(getSelectedIndex());
        setPermissionEditable(true);
        model2.setEditable(true);
        absModel2.fireTableChanged(new TableModelEvent(absModel2));
        this.revalidate();
        this.repaint();
    }

    /**
     * model2 turns its edits into SQL statements for this user, which are joined with ";\n" and
     * run as one batch. A failure keeps edit mode; success goes through the cancel path.
     */
    public void Permission_Confirm_Button_actionPerformed(ActionEvent e) {
        Vector v = model2.getUpdatingData(user);
        StringBuffer query_sb = new StringBuffer();
        int size = v.size();
        for (int i = 0; i < size; i++) {
        	query_sb.append( (String) v.elementAt(i)).append(";\n");
        }
        if (query_sb.length() > 0) {
        	boolean result = DatabaseConnection.executeMultiSQL(query_sb.toString());
            if (!result) { //出错时，直接返回
                return;
            }
        }
        Permission_Cancel_Button_actionPerformed(null);
    }

    /**
     * Reloads only the privilege tab, then returns to view mode and releases the tab fixed by
     * Premission_Modify_Button_actionPerformed.
     */
    public void Permission_Cancel_Button_actionPerformed(ActionEvent e) {
        getPermissionInfo();
        setPermissionEditable(false);
        model2.setEditable(false);
        this.releaseTabbedPanel();
    }
}
