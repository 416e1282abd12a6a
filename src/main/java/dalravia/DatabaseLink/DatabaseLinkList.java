/*
 * Lists the database links in SYSDBLINK in a four-column table with Create and Drop buttons.
 * jbInit builds the table around a DbaTableModel wrapped in a DalraViaAbstractTableModel, loads
 * the rows and sets up the authority. Create is enabled or disabled through grantOnce and Drop
 * through grant, which starts disabled. Selecting a row passes that row's owner to the authority,
 * and the button handlers reload the list after creating or dropping a link.
 */
package dalravia.DatabaseLink;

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

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class DatabaseLinkList extends DbaTabbedPane implements ComponentPrivilege
{
   /**
    * Column indexes shared by getRowInfo and Drop_Button_actionPerformed; they must match the
    * order of columnNames and of the SELECT list.
    */
   private int OWNER = 0;
   private int DBLINK = 1;
   private int DBSERVER = 2;
   private int USER = 3;

   /**
    * The action names its handler by method name, so renaming Create_Button_actionPerformed means
    * changing this string too.
    */
   private DbaButton Create_Button = new DbaButton(
       new Dimension(80, 24),
       DbFrame.frame.res.getString("Create"),
       'C',
       DBAImageResource.getResource( getClass(), "/jdbaimages/create.gif" ),
       new ReflectionAction(this, "Create_Button_actionPerformed")
   );

   private DbaButton Drop_Button = new DbaButton(
       new Dimension(80, 24),
       DbFrame.frame.res.getString("Drop"),
       'D',
       DBAImageResource.getResource( getClass(), "/jdbaimages/drop.gif" ),
       new ReflectionAction(this, "Drop_Button_actionPerformed")
   );

   private DbaTableModel model = null;
   private DalraViaAbstractTableModel absModel = null;
   private JTable table = null;

   public DatabaseLinkList()
   {
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   private void jbInit() throws Exception
   {
      setName("DatabaseLinksTabbedPane");
      String [] columnNames = {
         DbFrame.frame.res.getString("Owner"),
         DbFrame.frame.res.getString("Link_Name"),
         DbFrame.frame.res.getString("Database_Server"),
         DbFrame.frame.res.getString("User_Name")
      };

      model = new DbaTableModel(columnNames);
      // The JTable shows absModel, which wraps model; rows are added to model and changes are
      // announced through absModel.
      absModel = new DalraViaAbstractTableModel(model);
      table = new JTable(absModel);
      table.setName("DatabaseLinksTable");
      Create_Button.setName("CreateButton");
      Drop_Button.setName("DropButton");

      DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "databaselink.list");
      JScrollPane jScrollPane1 = new JScrollPane();
      JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      jPanel2.setName("DatabaseLinksButtonPanel");

      jPanel1.setLayout(new BorderLayout());
      add(jPanel1, DbFrame.frame.res.getString("Database_Link"));
      jPanel1.add(jPanel2, BorderLayout.NORTH);
      jPanel2.add(Create_Button, null);
      jPanel2.add(Drop_Button, null);
      jPanel1.add(jScrollPane1, BorderLayout.CENTER);
      jScrollPane1.getViewport().add(table, null);

      initColumnSizes();
      getDatabaseLinkList();

      authority = DbaAuthorityFactory.create(this);
      authority.authoriseOnce();

      // Drop starts disabled until a row is selected.
      grant(false);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
      absModel.addMouseListenerToHeaderInTable(table);
   }

   public int getComponentType()
   {
      return 18;
   }

   public void grantOnce(boolean enabled)
   {
      Create_Button.setEnabled(enabled);
   }

   public void grant(boolean enabled)
   {
      Drop_Button.setEnabled(enabled);
   }


   /**
    * With no selection Drop is disabled; otherwise the owner in column 0 of the selected row is
    * passed to authority.authorise.
    */
   public void table_valueChanged(ListSelectionEvent e)
   {
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      if (lsm.isSelectionEmpty())
      {
         grant(false);
      }
      else
      {
         int r = table.getSelectedRow();
         Object value = table.getValueAt(r,0);
         String owner = (String)value;

         authority.authorise(owner);
      }
   }

   private void initColumnSizes()
   {
      TableColumn column =  null;
      int[] sizes = {100, 100, 100, 100};

      for (int i=0; i<sizes.length; i++)
      {
         column = table.getColumnModel().getColumn(i);
         column.setPreferredWidth(sizes[i]);
      }
   }

   private void getDatabaseLinkList()
   {
      Statement stmt = null;
      ResultSet rs = null;

      try
      {
         model.removeAll();

         // Ordering by owner, link and server fixes the row order after each reload.
         String query = "select OWNER, DB_LINK, DBSVR, USER_NAME from SYSDBLINK order by OWNER, DB_LINK, DBSVR";
         stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
         rs = stmt.executeQuery(query);
         while (rs.next())
         {
            model.addValue(new DBARowInfo(getRowInfo(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4))));
         }
         rs.close();
         stmt.close();
         // Fired on absModel after loading, so the table redraws with the new rows.
         absModel.fireTableChanged(new TableModelEvent(absModel));

         DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_database_links_is"), Integer.toString(model.getRowCount())));
      }
      catch (SQLException sqle)
      {
         DbaObject.close(rs);
         DbaObject.close(stmt);
         GuiUt.showSQLException(DbFrame.frame, null, sqle);
      }
   }


   /**
    * Owner, link and user are only right-trimmed, while the server string is trimmed on both
    * sides.
    */
   private Object[] getRowInfo(String owner, String dblink, String dbserver, String user)
   {
      Object [] data = new Object[4];
      data[OWNER] = GuiUt.rightTrim(owner);
      data[DBLINK] = GuiUt.rightTrim(dblink);
      data[DBSERVER] = dbserver.trim();
      data[USER] = GuiUt.rightTrim(user);

      return data;
   }

   //------------------------- Button Event Handlers ------------------------------------------

   public void Create_Button_actionPerformed(ActionEvent e)
   {
      // Opens the creation choice and then reloads the list so a new link appears.
      DbFrame.frame.menubar.CreateObjectChoice(16);
      getDatabaseLinkList();
   }

   public void Drop_Button_actionPerformed(ActionEvent e)
   {
      int row = table.getSelectedRow();
      // Guards against no selection (-1) or an index past the end.
      if ( (row >= table.getRowCount()) || (row < 0))
      {
         return;
      }

      String owner = (String)model.getValueAt(row, OWNER);
      String dblink = (String)model.getValueAt(row, DBLINK);

      String str1, str2;

      str1 = DbFrame.frame.res.getString("Do_you_want_to_drop_database_link");
      str2 = GuiUt.mapStringForProperty(str1, dblink);
      int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Database_Link"), str2 + "?");

      // Only reply 0 from the confirmation dialog goes on to drop the link.
      if (reply != 0)
      {
         return;
      }

      String query;
      // Links owned by PUBLIC need DROP PUBLIC DATABASE LINK; all others use DROP DATABASE LINK
      // with the name passed through getIDString.
      if (owner.equals("PUBLIC"))
      {
         query = "DROP PUBLIC DATABASE LINK ";
      }
      else
      {
         query = "DROP DATABASE LINK ";
      }

      query += GuiUt.getIDString(dblink);

      boolean result = DatabaseConnection.executeSQL(query);


      // If the statement fails, the list is not reloaded.
      if (result == false)
      {
         return;
      }

      getDatabaseLinkList();
      // After reloading, a row index past the new end clears the selection; dropping the only link
      // at row 0 leaves 0 rows, so 0 >= 0 clears it.
      if (row >= model.getRowCount())
      {
         table.clearSelection();
      }
   }

}
