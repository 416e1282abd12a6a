/*
 * Shows one database view as three tabs: Properties holds its SQL definition, Permissions holds a
 * grid of grantees, and Browse data holds a data panel. The constructor trims the owner and name,
 * runs the authority check and then calls jbInit, which builds the tabs and loads the definition
 * and permission rows from the system tables. Each tab's Modify, Confirm and Cancel buttons switch
 * edit mode, and Confirm sends SQL to the shared connection before reloading. The isNeedGetData
 * flag must be set through grantOnce before jbInit runs, because jbInit reads it both to load the
 * result schema and to enable the third tab.
 */
package dalravia.View;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.SchemaTableModel;
import dalravia.Table.UserGroupRenderer;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcResultSet;
import dbmaker.sql.JdbcOdbcResultSetMetaData;
import dbmaker.sql.JdbcOdbcStatement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import queryAnalyzer.QueryFrame;

/**
 * Tab indices are fixed by the order of the add calls in jbInit: 0 is Properties, 1 is Permissions
 * and 2 is Browse data.
 */
public class ViewInfo extends DbaTabbedPane implements ComponentPrivilege
{
  /**
   * Java runs field initializers in textual order, so this bundle must stay above the buttons,
   * whose initializers call res.getString.
   */
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

  /**
   * Holds the view definition text, which is editable only while one of the edit modes is on.
   */
  private SQLTextPane Prop_SQL = new SQLTextPane();
  private ViewPermissionTableModel permissionTableModel = null;
  private DalraViaAbstractTableModel absModel = null;
  private JTable table = null;
 
    
  /**
   * The string passed to ReflectionAction matches a public handler name below, so renaming a
   * handler means changing its string here too.
   */
  private DbaButton Permission_Cancel_Button = new DbaButton(new Dimension(80, 24),
                    res.getString("Cancel"), 'C',
                    DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"),
                    new ReflectionAction(this, "Permission_Cancel_Button_actionPerformed"));
  private DbaButton Permission_Confirm_Button = new DbaButton(new Dimension(80, 24),
                    res.getString("Confirm"), 'N',
                    DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
                    new ReflectionAction(this, "Permission_Confirm_Button_actionPerformed"));
  private DbaButton Permission_Modify_Button = new DbaButton(new Dimension(80, 24),
                    res.getString("Start_Modify"), 'M',
                    DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
                    new ReflectionAction(this, "Permission_Modify_Button_actionPerformed"));
  private DbaButton Properties_Cancel_Button = new DbaButton(new Dimension(80, 24),
                    res.getString("Cancel"), 'C',
                    DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"),
                    new ReflectionAction(this, "Properties_Cancel_Button_actionPerformed"));
  private DbaButton Properties_Confirm_Button = new DbaButton(new Dimension(80, 24),
                    res.getString("Confirm"), 'N',
                    DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
                    new ReflectionAction(this, "Properties_Confirm_Button_actionPerformed"));
  private DbaButton Properties_Modify_Button = new DbaButton(new Dimension(80, 24),
                    res.getString("Start_Modify"), 'M',
                    DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
                    new ReflectionAction(this, "Properties_Modify_Button_actionPerformed"));

  /**
   * Supplies the column headers, so it must stay above SchemaColumnNames, which reads it during
   * field initialization.
   */
  DBAResourceBundle res1 =
      DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.TableRes",
          LocaleManager.getLocale());
  String view_owner = "";
  String view_name = "";
  /**
   * Stays empty when SYSVIEWDATA has no row for this view, and is then compared against edited
   * text in Properties_Confirm_Button_actionPerformed.
   */
  String view_def = "";

  private String[] SchemaColumnNames = {
                res1.getString("Name"), res1.getString("Type"),
                res1.getString("Precision"), res1.getString("Scale"),
                res1.getString("Nullable"), res1.getString("Primary_Key"),
                res1.getString("Default_Attri1"), res1.getString("Default_Value"),
                res1.getString("Default_Attri2"), res1.getString("Constraint"),
                res1.getString("Encrypt") };

  /**
   * Caches the view's result columns: getViewResultSchema fills it only while it is empty, and a
   * confirmed definition change clears it.
   */
  private SchemaTableModel schemaTableModel = new SchemaTableModel(SchemaColumnNames);
  public ViewDataPanel viewDataPanel = null;

  /**
   * Decides whether the result schema is read and whether the Browse data tab is enabled.
   */
  private boolean isNeedGetData = false;
  private boolean Prop_Editing = false;
  
  //~ Constructors ***********************************************************************

  public ViewInfo(String owner, String name)
  {
    try
    {
      // Trailing blanks are removed because both values are bound into queries and compared
      // against "SYSTEM" and grantee names.
      view_owner = GuiUt.rightTrim(owner);
      view_name = GuiUt.rightTrim(name);
      // The check runs on the trimmed owner and name before jbInit, so that grantOnce has already
      // set isNeedGetData when the tabs are built.
      authority = DbaAuthorityFactory.create(this);
      authority.authoriseOnce(view_owner, view_name);
      jbInit();
    }
    catch (Exception e)
    {
      // Any failure is printed and swallowed, which can leave a partly built pane.
      e.printStackTrace();
    }
  }
  
  /**
   *  return the component type
   */
  public int getComponentType()
  {
  	return 102;
  }
  
  public void grantOnce(boolean grant)
  {
  	// Only records the flag; it takes effect when jbInit and this_stateChanged read it.
  	isNeedGetData = grant;
  }
  
  public void grant(boolean grant)
  {
  	// Views owned by SYSTEM never get the permission Modify button enabled, whatever grant says.
  	if(view_owner.compareTo("SYSTEM")==0)
  	{
  		Permission_Modify_Button.setEnabled(false);
  	}
  	else
  	{
  		Permission_Modify_Button.setEnabled(grant);
  	}	
  }

  //~ Methods ****************************************************************************

  // For initializing TabPanel
  private void jbInit() throws Exception
  {
    // jbInit builds the panels, loads data, installs renderers and the tab listener, and finally
    // enables or disables tab 2.
    this.setName("ViewTabbedPane");
     
    // Panel_Properties
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "view.info.properties");

    // Panel_Permissions
    DbaPanel jPanel2 = new DbaPanel(DbFrame.helpres, "view.info.permission");

    // Panel_Browsedata
    viewDataPanel = new ViewDataPanel("view.info.browseveiwdata", this);

    JPanel jPanel8 = new JPanel();
    jPanel8.setName("ViewSqlPanel");
    Prop_SQL.setName("ViewSqlEditor");
    JLabel jLabel3 = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();

    JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel jToolBar2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane3 = new JScrollPane();
    JLabel jLabel1 = new JLabel();

    // Loads the result schema up front only when browsing is allowed; the model is cached, so
    // later calls return it without a query.
    if(isNeedGetData)
    getViewResultSchema();
    
    permissionTableModel = new ViewPermissionTableModel(view_owner, view_name);
    absModel = new DalraViaAbstractTableModel(permissionTableModel);
    table = new JTable(absModel);
    // Column reordering is off so that view index 0 stays the grantee column that
    // setUpUserGroupRenderer targets.
    table.getTableHeader().setReorderingAllowed(false);

    this.setPreferredSize(new Dimension(300, 300));

    jPanel1.setLayout(new BorderLayout());

    jPanel8.setLayout(new BorderLayout());
    jLabel3.setText(res.getString("SQL_Script_a"));
    jPanel2.setLayout(new BorderLayout());
    jLabel1.setText(res.getString("SQL_Script_b"));

    jToolBar1.add(Properties_Modify_Button, null);
    jToolBar1.add(Properties_Confirm_Button, null);
    jToolBar1.add(Properties_Cancel_Button, null);

    jPanel8.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

    jPanel1.add(jToolBar1, BorderLayout.NORTH);
    jPanel1.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(jScrollPane2, BorderLayout.CENTER);
    jPanel8.add(jLabel1, BorderLayout.NORTH);
    jScrollPane2.getViewport().add(Prop_SQL, null);

    jPanel2.add(jToolBar2, BorderLayout.NORTH);
    jToolBar2.add(Permission_Modify_Button, null);
    jToolBar2.add(Permission_Confirm_Button, null);
    jToolBar2.add(Permission_Cancel_Button, null);
    jPanel2.add(jScrollPane3, BorderLayout.CENTER);
    jScrollPane3.getViewport().add(table, null);

    this.add(jPanel1, res.getTitle("Properties"));
    this.add(jPanel2, res.getTitle("Permissions"));
    this.add(viewDataPanel, res.getTitle("Browse_data"));
    
    // Both tabs start read-only; setEditable(false) also calls releaseTabbedPanel.
    this.setPropertiesEditable(false);
    this.setEditable(false);
    // The permission rows are loaded before the renderers and the header listener are attached to
    // the table.
    getViewInfo();
    getViewPermission();
    setUpUserGroupRenderer(table, 0);
    setUpBooleanRendererEditor(table);
    absModel.addMouseListenerToHeaderInTable(table);

    this.addChangeListener(
      new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          ViewInfo.this.this_stateChanged(e);
        }
      });
    // Runs after setEditable(false), so any button state it sets is the state that stays in place.
    authority.authorise(view_owner);
      
    if(isNeedGetData)
    this.setEnabledAt(2, true);
    else
    this.setEnabledAt(2, false);
  }

  public ViewDataPanel getViewDataPanel()
  {
    return viewDataPanel;
  }

  public void this_stateChanged(ChangeEvent e)
  {
    int index = this.getSelectedIndex();
    // getSelectedIndex returns -1 when no tab is selected, and that case is ignored here.
    if(index<0 || index >= this.getComponentCount()) return;
    // Setting current help
    Component panel = this.getComponentAt(index);
    // The help id comes from whichever panel type the selected tab holds; other panel types leave
    // the current help id unchanged.
    if (panel instanceof DbaPanel)
    {
      String helpid = ((DbaPanel) panel).getHelpIDString();
      DbFrame.frame.setHelpMenuitem(helpid);
      CSH.setHelpIDString(this, helpid);
    }
    else if (panel instanceof QueryFrame)
    {
      String helpid = ((QueryFrame) panel).getHelpIDString();
      DbFrame.frame.setHelpMenuitem(helpid);
      CSH.setHelpIDString(this, helpid);
    }

    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    switch (index)
    {
      case 2: // Browse data
        // The browse panel is built lazily on the first visit, detected by it having no children;
        // the properties Confirm handler empties it so that the next visit rebuilds it.
        if ((viewDataPanel.getComponentCount() == 0)&&(isNeedGetData))
        {
          viewDataPanel.initPanel();
        }
        break;
      default:
        break;
    }

    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  private void setUpUserGroupRenderer(JTable table, int col)
  {
    TableColumn column = null;
    Component comp = null;

    column = table.getColumnModel().getColumn(col);
    column.setCellRenderer(new UserGroupRenderer());
  }

  private void setUpBooleanRendererEditor(JTable table)
  {
    // The editor and renderer apply to model columns whose class is Boolean, such as the
    // permission flags.
    table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));
    table.setDefaultRenderer(Boolean.class, new BooleanRenderer(table.getBackground(), table.getSelectionBackground()));
  }

  private void setPropertiesEditable(boolean iseditable)
  {
    // Modify is enabled exactly when Confirm and Cancel are not, so the buttons always show one
    // mode.
    Properties_Modify_Button.setEnabled(!iseditable);
    Properties_Confirm_Button.setEnabled(iseditable);
    Properties_Cancel_Button.setEnabled(iseditable);
    Prop_SQL.setEditable(iseditable);
  }

  private void setEditable(boolean iseditable)
  {
    // Besides the grid, this also sets whether Prop_SQL can be edited, so entering permission edit
    // mode affects the properties editor as well.
    permissionTableModel.isEditable = iseditable;
    Prop_SQL.setEditable(iseditable);
    if(view_owner.compareTo("SYSTEM")==0)
    {
    	Permission_Modify_Button.setEnabled(false);
    }
    else
    {
    	Permission_Modify_Button.setEnabled(!iseditable);
    }
    Permission_Confirm_Button.setEnabled(iseditable);
    Permission_Cancel_Button.setEnabled(iseditable);
    // Gray text marks the grid as read-only and black marks it as editable.
    table.setForeground(iseditable ? Color.black : Color.gray);
    // While editing, the pane is fixed at tab 1 (Permissions); leaving edit mode releases it.
    if (iseditable)
      fixTabbedPanelAt(1);
    else
      releaseTabbedPanel();
  }

  private void getViewInfo()
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      // Only the first matching row is read; if there is none, view_def keeps its earlier value.
      String query = "select VIEW_DEFINITION from SYSTEM.SYSVIEWDATA where "
                   + "VIEW_OWNER = ? and VIEW_NAME = ?";
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
      stmt.setString(1, view_owner);
      stmt.setString(2, view_name);
      
      rs = stmt.executeQuery();
      if (rs.next())
        view_def = rs.getString(1);

      // On success both resources are closed here and set to null; the catch block closes whatever
      // is still open when an exception interrupts the try block.
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;

      Prop_SQL.setText(view_def);
    }
    catch (SQLException sqle)
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      // After an error the editor keeps its previous text.
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  private void getViewPermission()
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      // Records whether any returned row is the PUBLIC group, so that a default row can be added
      // if none is.
      boolean includePublic = false;
     
      // Three unioned selects produce user rows with their DBA and RESOURCE flags, group rows
      // other than PUBLIC with both flags set to 0, and any explicit grant to PUBLIC, each tagged
      // USER or GROUP in column 3.
      String query =
            new StringBuilder()
                   .append("select USER_NAME, SEL_ALL, 'USER', DBA, RESOURCE ")
                   .append("from SYSAUTHUSER usr outer SYSAUTHTABLE au ")
                   .append("where usr.USER_NAME = au.GRANTEE ")
                   .append("and TABLE_OWNER = ?")
                   .append(" and TABLE_NAME = ?")
                   .append(" union all ")
                   .append("select GROUP_NAME, SEL_ALL, 'GROUP', 0, 0 ")
                   .append("from SYSAUTHMEMBER grp outer SYSAUTHTABLE au ")
                   .append("where grp.GROUP_NAME = au.GRANTEE ")
                   .append("and TABLE_OWNER = ?")
                   .append(" and TABLE_NAME = ?")
                   .append(" and GROUP_NAME != '").append("PUBLIC").append("'")
                   .append(" union all ")
                   .append("select GRANTEE, SEL_ALL, 'GROUP', 0, 0 ")
                   .append("from SYSAUTHTABLE au ")
                   .append("where TABLE_OWNER = ?")
                   .append(" and TABLE_NAME = ?")
                   .append(" and GRANTEE = '").append("PUBLIC").append("'")
                   .toString();

      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
      // owner and name are bound once for each of the three unioned selects
      for (int i = 0; i < 3; i++)
      {
        // Fills parameters in pairs: for i=0 it sets 1 and 2, for i=1 it sets 3 and 4, and for i=2
        // it sets 5 and 6.
        stmt.setString(i * 2 + 1, view_owner);
        stmt.setString(i * 2 + 2, view_name);
      }

      rs = stmt.executeQuery();

      while (rs.next())
      {
        String grantee = rs.getString(1);
        if (grantee.equals("PUBLIC"))
          includePublic = true;

        // JDBC getShort returns 0 for SQL NULL, so grantees without a grant row from the outer
        // join read as having no select.
        short sel_all = rs.getShort(2);
        String type = rs.getString(3);
        short dba = rs.getShort(4);
        short resource = rs.getShort(5);

        // Computes the select value shown: any dba of 1 or more gives 1; otherwise RESOURCE equal
        // to 1 on the view's own owner gives 1; otherwise SEL_ALL is used. For example, dba=0,
        // resource=1 and grantee equal to view_owner gives 1.
        ViewPermissionRowInfo aRow = new ViewPermissionRowInfo(grantee,
                                                               (short) ((dba >= 1) ? (short)1 : ((resource == 1 &&
                                                                                      grantee.equals(view_owner)) ? (short)1 : sel_all)),
                                                               type, (dba >= 1), (resource == 1));
        permissionTableModel.addValue(aRow);
      }

      rs.close();
      stmt.close();
      rs = null;
      stmt = null;


      // PUBLIC always appears in the grid; when it has no grant row, a GROUP row with select value
      // 1 is added.
      if (!includePublic)
      {
        ViewPermissionRowInfo aRow = new ViewPermissionRowInfo("PUBLIC", (short) 1, "GROUP");
        permissionTableModel.addValue(aRow);
      }

    }
    catch (SQLException sqle)
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }
  
  public SchemaTableModel getViewResultSchema()
  {
    JdbcOdbcStatement dbmaker_stmt = null;
    JdbcOdbcResultSet dbmaker_rs = null;
    JdbcOdbcResultSetMetaData dbmaker_rsmd = null;
  
    // Returns the cached model without touching the database once it holds any rows.
    if (schemaTableModel.getRowCount()>0)
    {
      return schemaTableModel;
    }

    try
    {
    dbmaker_stmt = (JdbcOdbcStatement)DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
    // Double quotes inside the owner and name are doubled so the quoted identifiers stay intact;
    // only the metadata is needed, so at most one row is requested.
    dbmaker_rs = (JdbcOdbcResultSet)dbmaker_stmt.executeQuery("Select * from \"" + view_owner.replace("\"", "\"\"")
        + "\".\"" + view_name.replace("\"", "\"\"") + "\" limit 0, 1");
    dbmaker_rsmd = (JdbcOdbcResultSetMetaData)dbmaker_rs.getMetaData();
    
    int columnCount = dbmaker_rsmd.getColumnCount();
    String columnName = null;
    String columnTypeName = null;
    String ownerName = null;
    String tableName = null;
    int length = 0;
    int scale = 0;
    int nullable = ResultSetMetaData.columnNullable;
    int jdbcDisplaySize = 0;
   
    for (int i = 0; i < columnCount; i++)
    {
      columnName = GuiUt.rightTrim(dbmaker_rsmd.getColumnName(i+1));
      jdbcDisplaySize = dbmaker_rsmd.getColumnDisplaySize(i+1);
      columnTypeName = dbmaker_rsmd.getColumnTypeName(i+1);
      length = dbmaker_rsmd.getPrecision(i+1);
      // Precision is halved for these four types; for example, an NCHAR reported with precision 20
      // is shown as 10.
      if((columnTypeName.equalsIgnoreCase("BINARY")) ||
      (columnTypeName.equalsIgnoreCase("OID")) ||
      (columnTypeName.equalsIgnoreCase("NCHAR")) ||
      (columnTypeName.equalsIgnoreCase("NVARCHAR")))
         length = length/2;
      scale = dbmaker_rsmd.getScale(i+1);
      nullable = dbmaker_rsmd.isNullable(i+1);
      ownerName = dbmaker_rsmd.getSchemaName(i+1);
      tableName = dbmaker_rsmd.getTableName(i+1);
      // Defaults, constraint and primary key are left empty or false, because only the result
      // metadata is consulted here.
      schemaTableModel.addValue( new DBARowInfo(
    		  getSchemeRowInfo(columnName, columnTypeName, length, scale, nullable, "", "", "", "", false)));
    }
    dbmaker_rs.close();
    dbmaker_stmt.close();
    }
    catch (SQLException sqle)
    {
      DbaObject.close(dbmaker_rs);
      DbaObject.close(dbmaker_stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
    return schemaTableModel;
  }

  private Object[] getSchemeRowInfo(String name, String orig_type, int size, int scale, int nullable,
            String default_attri1, String default_value, String default_attri2, String constraint, boolean primaryKey)
  {
    // The type is lowercased for the comparisons below; size is shown only for the listed types,
    // so an INTEGER column gets an empty size.
    String type = orig_type.toLowerCase();
    Object[] data = new Object[10];
    data[SchemaTableModel.NAME] = name;
    data[SchemaTableModel.TYPE] = type;

    if (type.equals("binary") || type.equals("char") || type.equals("decimal")
    || type.equals("varchar")|| type.equals("nchar") || type.equals("nvarchar"))
    	data[SchemaTableModel.SIZE] = Integer.toString(size);
    else
    	data[SchemaTableModel.SIZE] = new String("");

    if (type.equals("decimal"))
      data[SchemaTableModel.SCALE] = Integer.toString(scale);
    else
      data[SchemaTableModel.SCALE] = new String("");

    // Only columnNoNulls shows as not nullable; both columnNullable and columnNullableUnknown show
    // as true.
    if (nullable == ResultSetMetaData.columnNoNulls)
      data[SchemaTableModel.NULLABLE] = new Boolean(false);
    else
      data[SchemaTableModel.NULLABLE] = new Boolean(true);
     
    data[SchemaTableModel.PRIMARYKEY] = new Boolean(primaryKey);
    data[SchemaTableModel.DEFAULT] = default_value;
    data[SchemaTableModel.DEFAULTATTRI1] = default_attri1;
    data[SchemaTableModel.DEFAULTATTRI2] = default_attri2;
    data[SchemaTableModel.CONSTRAINT] = constraint;
    return data;
  }
  
// ViewPermissionPanel Button Listener

  public void Permission_Modify_Button_actionPerformed(ActionEvent e)
  {
    // Edit mode starts by reloading from the database, so edits begin from the current grants.
    setEditable(true);
    permissionTableModel.removeAll();
    getViewPermission();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    DbFrame.frame.setStatusDisc(res.getString("Start_modifying_view"));
  }

  public void Permission_Confirm_Button_actionPerformed(ActionEvent e)
  {
    // The model turns pending grid changes into SQL statements, which are joined with ";\n" into
    // one batch.
    Vector vector = permissionTableModel.getUpdatingPermission(view_owner,
                                                                view_name);
    StringBuffer query_sb = new StringBuffer();
    int count = vector.size();
    for (int i = 0; i < count; i++)
      query_sb.append((String) vector.elementAt(i)).append(";\n");
    if (query_sb.length() > 0)
    {
      boolean result = DatabaseConnection.executeMultiSQL(query_sb.toString());
      // On failure, edit mode stays on, so the user can correct the grid or cancel.
      if (!result)
      {
        return;
      }
    }

    vector.removeAllElements();
    vector = null;

    // On success, or when there was nothing to run, leaves edit mode through the cancel path,
    // which reloads the grid.
    Permission_Cancel_Button_actionPerformed(null);
  }

  public void Permission_Cancel_Button_actionPerformed(ActionEvent e)
  {
    setEditable(false);
    permissionTableModel.removeAll();
    getViewPermission();
    table.setForeground(Color.gray);
    absModel.fireTableChanged(new TableModelEvent(absModel));
    DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying_view"));
  }
  
//ViewPropertiesPanel Button Listener
  
  public void Properties_Cancel_Button_actionPerformed(ActionEvent e)
  {
    // Reloading the definition discards whatever was typed into Prop_SQL.
    getViewInfo();
    setPropertiesEditable(false);
    revalidate();
    repaint();
    releaseTabbedPanel();
    Properties_Modify_Button.setEnabled(true);
    DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying_view"));
  }
  
  public void Properties_Confirm_Button_actionPerformed(ActionEvent e)
  {

    // The text must contain " AS " with surrounding spaces, and the view name as a whole word
    // before it; otherwise it is treated as a cancel. A line break before AS therefore also counts
    // as a cancel.
    String new_view = Prop_SQL.getText();
    String new_view_Upper = new_view.toUpperCase();
    int as = new_view_Upper.indexOf(" AS ");
    if (as == -1)
    {
      Properties_Cancel_Button_actionPerformed(null);
      return;
    }
    // Keeps the text up to and including " AS ", for example "CREATE OR REPLACE VIEW V1 AS ".
    String sub = new_view.substring(0,as+4).toUpperCase();

   // Pattern.quote makes special characters in the name match literally, and the word boundaries
   // stop "V1" from matching inside "V10".
   String regex = "\\b"+Pattern.quote(view_name)+"\\b";
   Pattern pattern = Pattern.compile (regex, Pattern.CASE_INSENSITIVE);


   Matcher matcher = pattern.matcher(sub);

  if( !matcher.find())
  {
    Properties_Cancel_Button_actionPerformed(null);
    return;
  }

    String query = "";
    Statement stmt = null;

    // Text equal to the stored definition, ignoring case, is not executed, but the pane still
    // leaves edit mode below.
    if (!new_view.equalsIgnoreCase(view_def))
      {
      query = new_view;
    }

    if (query.length() > 0)
    {
      // This dialog serves only as the parent of the error message, centered on the main frame.
      JDialog dialog = new JDialog();
      GuiUt.setCenterLocation(DbFrame.frame, dialog);

       try
       {
          stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
          // The whole editor text runs as one statement, so it must be a single complete CREATE OR
          // REPLACE VIEW.
          stmt.execute(query);
          stmt.close();
       }
       catch(SQLException e1)
       {
       GuiUt.showSQLException(dialog, null, e1);
        DbaObject.close(stmt);
        e1.printStackTrace();
        return;
      }
    }

    // After a change, the cached schema and the browse panel are cleared, so both are rebuilt from
    // the new definition when next needed.
    getViewInfo();
    this.setPropertiesEditable(false);
    schemaTableModel.removeAll();
    viewDataPanel.removeAll();
    this.releaseTabbedPanel();
    this.Properties_Modify_Button.setEnabled(true);

  }
  
  public void Properties_Modify_Button_actionPerformed(ActionEvent e)
  {
    // Keeps the pane on the current tab while the definition is being edited.
    this.fixTabbedPanelAt(getSelectedIndex());
    this.setPropertiesEditable(true);
   String sql_text = Prop_SQL.getText();
   String new_str ="";
   // Rewrites "create view" with any whitespace to "CREATE OR REPLACE VIEW " so that executing the
   // text replaces the view; replaceAll changes every occurrence in the text.
   Pattern p = Pattern.compile("create\\s+view\\s",Pattern.CASE_INSENSITIVE);
   Matcher match = p.matcher(sql_text);
   if( match.find())
    {
     String out = match.replaceAll("CREATE OR REPLACE VIEW ");
         new_str = out;
    }
    else
    {
    // Text that already says create or replace is normalized to upper case with single spaces.
    p = Pattern.compile("create\\s+or\\s+replace\\s+view\\s",Pattern.CASE_INSENSITIVE);
    match = p.matcher(sql_text);
      if(match.find())
      {
        String out = match.replaceAll("CREATE OR REPLACE VIEW ");
        new_str = out;
      }
     
     }
    // If neither pattern matched, new_str is still empty, so the editor is cleared.
    Prop_SQL.setText(new_str);
    DbFrame.frame.setStatusDisc(res.getString("Start_modifying_view"));
  }

}
