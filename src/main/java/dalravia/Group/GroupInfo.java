/*
 * Builds a two-tab panel for one database group, with Properties and Permission tabs. The
 * Properties tab lists users and other groups with a membership checkbox. The Permission tab lists
 * tables, views, commands and procedures with the group's grant flags. Each tab has its own
 * Modify/Confirm/Cancel cycle: Modify pins the current tab and makes its model editable. Confirm
 * asks the model for change statements and runs them as one batch. Cancel, which a successful
 * Confirm also calls, ends editing, reloads that tab from the database and releases the tab.
 */
package dalravia.Group;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.UserGroupRenderer;
import dalravia.User.PermissionObject;
import dalravia.User.PermissionObjectRenderer;
import dalravia.User.UserPermissionRowInfo;
import dalravia.User.UserPermissionTableModel;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class GroupInfo extends DbaTabbedPane
{
    // Instance Variables //////////////////////////////////////////////////////

	private String group      = null;
    /**
     * The handler is passed by method name as a string, so renaming any of the public
     * *_actionPerformed methods requires changing the matching string here.
     */
    private DbaButton Modify_Button  = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this,"Modify_Button_actionPerformed"));
    private DbaButton Confirm_Button = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Confirm")     ,'N', DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif")     , new ReflectionAction(this,"Confirm_Button_actionPerformed"));
    private DbaButton Cancel_Button  = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Cancel")      , 'L',DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif")      , new ReflectionAction(this,"Cancel_Button_actionPerformed"));
    /**
     * The table displays the wrapper, not the model, so refresh events are fired on absModel after
     * rows are added to model.
     */
    private GroupTableModel model  = new GroupTableModel();
    private DalraViaAbstractTableModel absModel  = new DalraViaAbstractTableModel(model);
    private DbaTable table  = new DbaTable(absModel);

    private DbaButton Permission_Confirm_Button = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Confirm")     ,'N', DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif")     , new ReflectionAction(this,"Permission_Confirm_Button_actionPerformed"));
    private DbaButton Permission_Cancel_Button  = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Cancel")      , 'L',DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif")      , new ReflectionAction(this,"Permission_Cancel_Button_actionPerformed"));
    private DbaButton Permission_Modify_Button  = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this,"Permission_Modify_Button_actionPerformed"));
    /**
     * Feeds the Permission tab; each row is a PermissionObject plus eight short flags built in
     * getPermissionInfo.
     */
    private UserPermissionTableModel model2  = new UserPermissionTableModel();
    private DalraViaAbstractTableModel absModel2  = new DalraViaAbstractTableModel(model2);
    private DbaTable permission_table  = new DbaTable(absModel2);

    // Constructor(s) //////////////////////////////////////////////////////////
    public GroupInfo(String group)
    {
    	super();
        // The trimmed name is what every query and both Confirm handlers use, so padded input such
        // as "admins  " matches stored "admins".
        this.group = GuiUt.rightTrim(group);
        try
        {
			// A failure here is only printed, so the pane can appear partly built.
			jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    // Component Initialization ////////////////////////////////////////////////
    private void jbInit() throws Exception
    {
    	setName("GroupTabbedPane");

        JTextField  Group_Name = new TextField();
        DbaPanel	jPanel1        = new DbaPanel(DbFrame.helpres, "group.info.properties");
        DbaPanel	jPanel4        = new DbaPanel(DbFrame.helpres, "group.info.permission");
        JPanel      jPanel2        = new JPanel();
        JPanel      jToolBar1      = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel      jPanel3        = new JPanel();
        JLabel      jLabel1        = new JLabel();
        JScrollPane jScrollPane1   = new JScrollPane();

        JPanel       jToolBar2      = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane		jScrollPane2  = new JScrollPane();

        Group_Name.setText(group);

        jPanel1.setLayout(new BorderLayout(5,5));
        jPanel2.setLayout(new BorderLayout());
        jPanel3.setLayout(new XYLayout());
        jLabel1.setText(DbFrame.frame.res.getString("Group_Name") + ":");

        Group_Name.setEnabled(false);

		jPanel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		jPanel1.setPreferredSize(new Dimension(400, 400));


		jPanel4.setLayout(new BorderLayout(5,5));
		jPanel4.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        this.add(jPanel1, DbFrame.frame.res.getString("Properties"));
        jPanel1.add(jPanel2,BorderLayout.NORTH);
        jPanel2.add(jToolBar1,BorderLayout.NORTH);

		jToolBar1.setName("GroupPropertiesToolBar");
		Modify_Button.setName("ModifyButton");
		Confirm_Button.setName("ConfirmButton");
		Cancel_Button.setName("CancelButton");
		table.setName("GroupPropertiesTable");

        jToolBar1.add(Modify_Button, null);
        jToolBar1.add(Confirm_Button, null);
        jToolBar1.add(Cancel_Button, null);
        jPanel2.add(jPanel3,BorderLayout.CENTER);

        jPanel3.add(jLabel1, new XYConstraints(0, 0, 160, 20));
        jPanel3.add(Group_Name, new XYConstraints(165, 0, 160, -1));
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		this.add(jPanel4, DbFrame.frame.res.getString("Permission"));
		jPanel4.add(jToolBar2, BorderLayout.NORTH);

		jToolBar2.setName("GroupPermissionToolBar");
		Permission_Cancel_Button.setName("CancelButton");
		Permission_Confirm_Button.setName("ConfirmButton");
		Permission_Modify_Button.setName("ModifyButton");
		permission_table.setName("GroupPermissionTable");

        jToolBar2.add(Permission_Modify_Button, null);
        jToolBar2.add(Permission_Confirm_Button, null);
        jToolBar2.add(Permission_Cancel_Button, null);

		jPanel4.add(jScrollPane2, BorderLayout.CENTER);

        jScrollPane2.getViewport().add(permission_table, null);
        jScrollPane1.getViewport().add(table, null);

		permission_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);

		// Column 1 holds the 'USER' or 'GROUP' label produced by getGroupInfo.
		setUpUserGroupRenderer(table,1);
		// Both tabs start read-only: Modify enabled, Confirm and Cancel disabled.
		setEditable(false);
		setPermissionEditable(false);

		// Data is loaded before the column setup below, which indexes columns of permission_table
		// by position.
		getGroupInfo();
		getPermissionInfo();

		initPermissionColumnSizes(permission_table);
		setUpPermissionObjectRenderer(permission_table, 0);

		// Membership (column 2 of the group table) and the permission flags go through these
		// Boolean cells.
		setUpBooleanRendererEditor(table);
		setUpBooleanRendererEditor(permission_table);

		absModel2.addMouseListenerToHeaderInTable(permission_table);
    }

    private void setUpBooleanRendererEditor(JTable table)
    {
    	table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));
    	table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
    }

    private void initPermissionColumnSizes(JTable table)
    {
        TableColumn column = null;

        // One preferred width per column index 0 to 8: the wider first column is the object name,
        // the rest are flag columns. getColumn throws ArrayIndexOutOfBoundsException if the model
        // exposes fewer than nine columns.
        int[] sizes = {160, 60, 60, 60, 60, 60,60,60,60};

        for (int i = 0; i < sizes.length; i++)
        {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
        }
    }

    private void setUpPermissionObjectRenderer(JTable table, int index)
    {
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setCellRenderer(new PermissionObjectRenderer());
    }

    private void setUpUserGroupRenderer(JTable table, int index)
    {
		TableColumn column = null;

		column = table.getColumnModel().getColumn(index);
		column.setCellRenderer(new UserGroupRenderer());
    }

	private void setPermissionEditable(boolean editable)
	{
		// Keeps the rule that Modify is enabled exactly when the tab is not being edited, and
		// Confirm/Cancel exactly when it is.
		Permission_Modify_Button.setEnabled(!editable);
		Permission_Cancel_Button.setEnabled(editable);
		Permission_Confirm_Button.setEnabled(editable);
	}

	private void setEditable(boolean editable)
	{
		Modify_Button.setEnabled(!editable);
		Confirm_Button.setEnabled(editable);
		Cancel_Button.setEnabled(editable);
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

    /**
     * Fills model2 from three queries run in turn on one Statement, each ResultSet closed before
     * the next executeQuery. Rows come in three blocks: tables/views, then commands, then
     * procedures. Each query outer-joins the catalog to the grant table filtered by this grantee,
     * so objects with no grant still appear, with all flags zero.
     */
    private void getPermissionInfo()
    {
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
            // Rows are cleared first, so a reload after Cancel replaces rather than appends.
            model2.removeAll();

			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			//SQL String 생성
            String query = "select t.TABLE_OWNER, t.TABLE_NAME, t.TABLE_TYPE, sat.TABLE_NAME, " +
						   "SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL " +
						   "from SYSTEM.SYSTABLE t outer SYSTEM.SYSAUTHTABLE sat " +
						   "where t.TABLE_OWNER = sat.TABLE_OWNER " +
						   "and t.TABLE_NAME = sat.TABLE_NAME " +
						   "and sat.GRANTEE = '" + escapeSql(group) + "' ";

			// Without the show-system-tables option, only TABLE and VIEW types are listed.
			if (!DbFrame.frame.px.getShowSystemTable())
				query += "and t.TABLE_TYPE in ('TABLE','VIEW') ";

			query += "order by t.TABLE_TYPE ";

			rs = stmt.executeQuery(query);

			String owner = null;
			String name = null;
			String module = null;
			String type = null;
			int table_type = 0;

			UserPermissionRowInfo one_row = null;
			PermissionObject obj = null;

			while (rs.next())
			{
				owner = rs.getString(1);
				name = rs.getString(2);
				type = rs.getString(3);

				// Any type containing "TABLE" maps to kind 0, anything else to 2; for example
				// "VIEW" gives 2.
				table_type = (type.indexOf("TABLE") >= 0) ? 0 : 2;

				obj = new PermissionObject(table_type, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null);

				// The value is discarded; the call exists only so wasNull reports whether the
				// outer join found a grant row for this object.
				rs.getString(4);
				// When a grant row exists, columns 5 to 11 supply the select, delete, insert,
				// update, alter, index and reference flags. The eighth flag stays 0 for tables.
				if(!rs.wasNull())
					one_row = new UserPermissionRowInfo(
						obj,
						rs.getShort(5),
						rs.getShort(6),
						rs.getShort(7),
						rs.getShort(8),
						rs.getShort(9),
						rs.getShort(10),
						rs.getShort(11),
						(short)0);
				else
					one_row = new UserPermissionRowInfo(
						obj,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0);

                model2.addValue(one_row);
			}

			rs.close();

			// Commands are kind 3 and carry only the last flag, set to 1 when a COMMAND execute
			// grant to this group exists.
			query = "select c.CMDOWNER, c.CMDNAME, a.OBJNAME from SYSTEM.SYSCMDINFO c outer SYSTEM.SYSAUTHEXE a " +
					"where c.CMDOWNER = a.OWNER " +
					"and c.CMDNAME = a.OBJNAME " +
					"and a.OBJTYPE = 'COMMAND' " +
					"and a.GRANTEE = '" + escapeSql(group) + "' ";
			query += "order by c.CMDOWNER, c.CMDNAME ";

			rs = stmt.executeQuery(query);

			while (rs.next())
			{
				owner = rs.getString(1);
				name = rs.getString(2);
				obj = new PermissionObject(3, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null);

				rs.getString(3);

				if(!rs.wasNull())
					one_row = new UserPermissionRowInfo(
						obj,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)1);
				else
					one_row = new UserPermissionRowInfo(
						obj,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0);

                model2.addValue(one_row);
			}

			rs.close();

			// Procedures are kind 4 and also keep their module name; the last flag is 1 when a
			// PROCEDURE execute grant exists.
			query = "select p.MODULENAME, p.PROC_OWNER, p.PROC_NAME, a.OBJNAME from SYSTEM.SYSPROCINFO p outer SYSTEM.SYSAUTHEXE a " +
					"where p.PROC_OWNER = a.OWNER " +
					"and p.PROC_NAME = a.OBJNAME " +
					"and a.OBJTYPE = 'PROCEDURE' " +
					"and a.GRANTEE = '" + escapeSql(group) + "' ";
			query += "order by p.PROC_OWNER, p.PROC_NAME ";

			rs = stmt.executeQuery(query);

			while (rs.next())
			{
				module = rs.getString(1);
				owner = rs.getString(2);
				name = rs.getString(3);
				obj = new PermissionObject(4, GuiUt.rightTrim(module), GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null);

				rs.getString(4);

				if(!rs.wasNull())
					one_row = new UserPermissionRowInfo(
						obj,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)1);
				else
					one_row = new UserPermissionRowInfo(
						obj,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0,
						(short)0);

                model2.addValue(one_row);
			}

			rs.close();
			stmt.close();

            // 테이블을 갱신함
       		absModel2.fireTableChanged(new TableModelEvent(absModel2));
		}
		catch (SQLException e)
		{
			// On failure the rows added so far stay in model2 and no change event is fired before
			// the error dialog.
			DbaObject.close(rs);
			DbaObject.close(stmt);

			GuiUt.showSQLException(DbFrame.frame, null, e);
		}
    }

    /**
     * Loads model with every user and every other group, marking whether each is a member of this
     * group. Each row is {name, 'USER' or 'GROUP', Boolean member}. The outer join keeps
     * non-members, whose MEMBER_NAME/GROUP_NAME column is null.
     */
    private void getGroupInfo()
    {
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
            model.removeAll();

			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			//SQL String 생성
            StringBuilder query = new StringBuilder(
            "SELECT u.USER_NAME, 'USER' , m.MEMBER_NAME ")
            .append("FROM SYSAUTHUSER u outer SYSTEM.SYSAUTHMEMBER m ")
            .append("WHERE u.USER_NAME = m.MEMBER_NAME ")
            .append("AND m.GROUP_NAME = '").append(escapeSql(group)).append("' ")

            .append("union all ")

            .append("SELECT g.GROUP_NAME, 'GROUP', m.GROUP_NAME ")
            .append("FROM SYSTEM.SYSAUTHGROUP g outer SYSTEM.SYSAUTHMEMBER m ")
            .append("WHERE g.GROUP_NAME =  m.MEMBER_NAME ")
            .append("AND m.GROUP_NAME = '").append(escapeSql(group)).append("' ")
            .append("AND g.GROUP_NAME != '").append(escapeSql(group)).append("' "); 

			rs = stmt.executeQuery(query.toString());

			//TableModel에 들어갈 여러가지 데이터
			Object[] one_row;

			while (rs.next()) {
				/// GroupTableModel에 값을 가져와 셋팅함 ///////
				//Table Row에 해당하는 Array 생성
				one_row = new Object[3];

                // Names get a full trim here but the type label only a right trim.
                one_row[0] = rs.getString(1).trim();
                one_row[1] = GuiUt.rightTrim(rs.getString(2));
                //member_name
				rs.getString(3);
                // True only when the outer join matched a membership row; for example, a user not
                // in the group yields FALSE.
                one_row[2] = new Boolean(!rs.wasNull());

                // Model에 데이터셋을 추가함
                model.addValue(one_row);
			}
			rs.close();
			stmt.close();

            // 테이블을 갱신함
       		absModel.fireTableChanged(new TableModelEvent(absModel));
		}
		catch (SQLException e)
		{
			DbaObject.close(rs);
			DbaObject.close(stmt);

			GuiUt.showSQLException(DbFrame.frame, null, e);
		}
    }

       ///Event 처리 부분 ( public 으로 설정했음 )
	public  void Modify_Button_actionPerformed(ActionEvent e)
	{
		// Paired with releaseTabbedPanel in the Cancel handler, which also runs after a successful
		// Confirm.
		fixTabbedPanelAt(getSelectedIndex());

    	//Table Editable 설정
		setEditable(true);
		model.setEditable(true);
		validate();
		repaint();
	}

    /**
     * Statements from getUpdatingGroup are joined as "stmt;\n", so two changes A and B become
     * "A;\nB;\n" and run in one executeMultiSQL call.
     */
    public  void Confirm_Button_actionPerformed(ActionEvent e)
    {
        Vector v = model.getUpdatingGroup(group);

        StringBuffer query_sb = new StringBuffer();

        int size = v.size();

        for (int i = 0; i < size; i++)
            query_sb.append((String) v.elementAt(i)).append(";\n");

        if (query_sb.length() > 0)
        {
            boolean result = DatabaseConnection.executeMultiSQL(query_sb.toString());

            // On failure the handler returns while still in edit mode, so the user's pending edits
            // stay visible and can be retried or cancelled.
            if (!result)
                return;
        }

        // Reached after success or when nothing changed; ends editing and reloads from the
        // database so the table shows committed state.
        Cancel_Button_actionPerformed(null);
    }

    public  void Cancel_Button_actionPerformed(ActionEvent e)
    {
	    //Table Editable 설정
		setEditable(false);
		model.setEditable(false);
		// Reloading discards any unconfirmed edits in the model.
		getGroupInfo();
	    //TabbedPanel 복구
		releaseTabbedPanel();
    }

	public  void Permission_Modify_Button_actionPerformed(ActionEvent e)
	{
		fixTabbedPanelAt(getSelectedIndex());
    	//Table Editable 설정
		setPermissionEditable(true);
		model2.setEditable(true);
		// Unlike the Properties tab, a change event is fired here so cells re-render under the
		// model's new editable state.
		absModel2.fireTableChanged(new TableModelEvent(absModel2));
		revalidate();
		repaint();
	}

    public  void Permission_Confirm_Button_actionPerformed(ActionEvent e)
    {
        // Works like the Properties Confirm: statements are joined with ";\n" and run as one
        // batch. A failed batch keeps the tab in edit mode.
        Vector v = model2.getUpdatingData(group);

        StringBuffer query_sb = new StringBuffer();

        int size = v.size();

        for (int i = 0; i < size; i++)
            query_sb.append((String) v.elementAt(i)).append(";\n");

        if (query_sb.length() > 0)
        {
            boolean result = DatabaseConnection.executeMultiSQL(query_sb.toString());

            if (!result)
                return;
        }

        Permission_Cancel_Button_actionPerformed(null);
    }

    public  void Permission_Cancel_Button_actionPerformed(ActionEvent e)
    {
	    //Table Editable 설정
		setPermissionEditable(false);
		model2.setEditable(false);
		// Reloads all three permission blocks, replacing edited flags with stored grants.
		getPermissionInfo();
	    //TabbedPanel 복구
		releaseTabbedPanel();
    }
}
