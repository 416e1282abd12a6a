/*
 * Shows the database's schemas as a two-column table of name and owner inside a tabbed pane, with
 * Create and Drop buttons above it. jbInit builds a JTable on a DbaTableModel wrapped by a
 * DalraViaAbstractTableModel, then fills it with getSchemaList, which both button handlers call
 * again to refresh after a change. Button enabling runs through the authority object: grantOnce
 * drives Create, grant drives Drop, and the selection listener turns Drop off whenever nothing is
 * selected and otherwise asks authority to decide.
 */
package dalravia.Schema;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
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

public class SchemaList extends DbaTabbedPane implements ComponentPrivilege
{

  /**
   * Holds the row data; absModel wraps it and the JTable is bound to absModel, so change events
   * are fired on absModel rather than here.
   */
  private DbaTableModel model1 = null;
  private DalraViaAbstractTableModel absModel = null;
  private JTable table1 = null;
  private DbaButton Create_Button = null;

  /**
   * Built at field initialisation rather than in jbInit; its handler is given as the method name
   * string, so it has to match Drop_Button_actionPerformed exactly.
   */
  private DbaButton Drop_Button = new DbaButton(new Dimension(80,24),
                                 DbFrame.frame.res.getString("Drop"), 'D',
                                 DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
                                 new ReflectionAction(this, "Drop_Button_actionPerformed"));


  public SchemaList()
  {
    try
    {
      // Any exception during construction is only printed, so the pane can be left partly built.
      jbInit();
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
     setName("SchemasTabbedPane");
     DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "schema.list");
     String[] columnNames =
     {
        DbFrame.frame.res.getString("Schema_Name_Big"),
        DbFrame.frame.res.getString("Schema_owner")
     };

     model1 = new DbaTableModel(columnNames);
     absModel = new DalraViaAbstractTableModel(model1);
     table1 = new JTable(absModel);
     table1.setName("SchemasListTable");
     JScrollPane jScrollPane1 = new JScrollPane();
     JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
     jPanel2.setName("SchemasButtonPanel");
     setPreferredSize(new Dimension(420, 420));
     jPanel1.setLayout( new BorderLayout());
     jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
     Create_Button = new DbaButton(new Dimension(80,24),
                             DbFrame.frame.res.getString("Create"), 'C',
                             DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
                             new ReflectionAction(this, "Create_Button_actionPerformed"));
     table1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);

     add( jPanel1, DbFrame.frame.res.getString("Schema"));
     jPanel1.add(jScrollPane1, BorderLayout.CENTER);
     jPanel1.add(jPanel2, BorderLayout.NORTH);
     jPanel2.add(Create_Button, null);
     jPanel2.add(Drop_Button, null);
     Create_Button.setName("CreateButton");
     Drop_Button.setName("DropButton");


     jScrollPane1.getViewport().add(table1, null);

     // Rows are loaded before column widths and header sorting are set up; a failed query shows an
     // error dialog and leaves the table empty.
     getSchemaList();

     table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
     initColumnSizes(table1);
     absModel.addMouseListenerToHeaderInTable(table1);
     table1.getSelectionModel().addListSelectionListener(
                                  new ReflectionListSelection(this, "table1_valueChanged"));

     // grant(false) right after authorisation keeps Drop disabled at start, since no row is
     // selected yet.
     authority = DbaAuthorityFactory.create(this);
     authority.authoriseOnce();
     this.grant(false);         // not grant at this time
  }

  public int getComponentType()
  {
    return 22;
  }

  /**
   * Controls only the Create button, while grant controls only Drop, so the two are enabled
   * independently.
   */
  public void grantOnce( boolean b)
  {
    Create_Button.setEnabled( b);
  }

  public void  grant( boolean b)
  {
    Drop_Button.setEnabled( b);
  }

  public void table1_valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    // An empty selection always disables Drop; a non-empty one leaves the decision to
    // authority.authorise().
    if ( lsm.isSelectionEmpty())  // no selection for this case
    {
      this.grant( false);
    }
    else  // we have one
    {
      authority.authorise();
    }
  }

  /**
   *  Retrieve schema information & store into table model.
   */
  private void getSchemaList()
  {
     Statement stmt = null;
     ResultSet rs = null;
     try
     {
         model1.removeAll();
         // Uses the shared application connection; the result set and statement are closed on
         // success and also in the catch block.
         stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

	 boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
	 String query = "SELECT SCHEMA_NAME, SCHEMA_OWNER FROM SYSSCHEMA ";
	 // Unless the INSYSTBL tree option is on, schemas owned by SYSTEM are left out; with it off
	 // the query ends in where SCHEMA_OWNER != 'SYSTEM' ORDER BY SCHEMA_OWNER.
	 if(insystbl == false)
	     query += "where SCHEMA_OWNER != 'SYSTEM' ";
	 query +=  "ORDER BY SCHEMA_OWNER";
         rs = stmt.executeQuery(query);
         while( rs.next())
         {
             // Each row holds the right-trimmed name and owner, in the column order given by
             // columnNames.
             model1.addValue(new DBARowInfo(
				       getRowInfo(
						  GuiUt.rightTrim(rs.getString(1)),
						  GuiUt.rightTrim(rs.getString(2)))));

         } //end of while(rs.next())

	 rs.close();
	 stmt.close();
	 rs = null;
         stmt = null;

         // The status line shows the loaded row count; for example, three schemas give the message
         // followed by 3.
         DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("The_number_of_schema")
                                     + model1.getRowCount());
        // The event goes to the wrapper model that is the JTable's model, so the view redraws with
        // the new rows.
        absModel.fireTableChanged( new TableModelEvent( absModel));
      }
      catch( SQLException sqle)
      {
          DbaObject.close(rs);
          DbaObject.close(stmt);
          GuiUt.showSQLException(DbFrame.frame, null, sqle);
      }
  }

  private void initColumnSizes(JTable table)
  {
     TableColumn column = null;

     // Assumes exactly two columns, matching columnNames in jbInit.
     column = table.getColumnModel().getColumn(0);
     column.setPreferredWidth( 100);
     column = table.getColumnModel().getColumn(1);
     column.setPreferredWidth( 100);
 }

  /**
   * Create a row data
   * @param name   schema name
   * @param owner  schema owner
   * @return       row data
   */
  private Object[] getRowInfo( String name, String owner)
  {
    Object[] data = new Object[2];
    data[0] = GuiUt.rightTrim(name);
    data[1] = GuiUt.rightTrim(owner);
    return data;
  }

  public void Create_Button_actionPerformed(ActionEvent e)
  {
    // Hands creation to the menu bar with a fixed object code, then reloads the list once that
    // call returns.
    DbFrame.frame.menubar.CreateObjectChoice( 19);
    getSchemaList();
  }

  public void Drop_Button_actionPerformed(ActionEvent e)
  {
    //  1. Get the selected info first
    int row = table1.getSelectedRow();
    // Guards against a selected row index that lies beyond the model's rows.
    if ( row >= model1.getRowCount()) return;
    String name = (String) model1.getValueAt( row, 0);

    //  2. construct SQL Statement to prompt user by
    //     GuiUt.showDropOptionsDlg
    String prompt = DbFrame.frame.res.getString("Do_you_want_to_drop_schema");
    String message = GuiUt.mapStringForProperty( prompt, name);

    int[] option = new int[1];                            // for return parameter
    // Indexed by the value the dialog writes into option[0]: 0 adds no clause, 1 adds RESTRICT, 2
    // adds CASCADE; for example, name S1 with option 2 yields DROP SCHEMA "S1" CASCADE.
    String[] optionStr = {"", "RESTRICT", "CASCADE"};     // store return

    int reply =  GuiUt.showDropOptionsDlg( DbFrame.frame,
                                           DbFrame.frame.res.getString("Drop_Schema"),
                                           message + " ?",
                                           option);
    // Any reply other than 0 cancels without running SQL.
    if( reply != 0)
       return;

    //  3. Construct the SQL for remove
    String query = "DROP SCHEMA \"" + name + "\" " + optionStr[option[0]];

    //  4. Remove via SQL execution, and if OK,
    //     reload the list
    boolean result = DatabaseConnection.executeSQL( query);
    // Only a successful drop reloads the list; for example, dropping row 2 of 3 leaves 2 rows, so
    // the stale selection index 2 is cleared.
    if( result)
    {
        getSchemaList();
        if( row >= table1.getRowCount()) { table1.clearSelection();}
    }
  }
}
