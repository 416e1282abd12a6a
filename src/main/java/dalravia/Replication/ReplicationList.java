/*
 * Shows replication definitions read from SYSTEM.SYSPUBLISH in a sortable table, either for every
 * table or, when built with an owner and table name, only for that table. In the filtered case the
 * owner and table columns are hidden, so the model shows four columns instead of six. Each result
 * row becomes a RowInfo holding six display values in fixed slot order, and TableCols maps view
 * columns onto those slots. Create and Drop buttons are enabled through the component's authority
 * object; Drop is turned off whenever the selection is empty. Double-clicking a row opens the
 * matching node in the frame's tree panel.
 */
package dalravia.Replication;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.MenuObject.CreateReplicationDlg;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class ReplicationList extends DbaTabbedPane implements ComponentPrivilege
{
  /**
   * Slot indexes into RowInfo.data, and also view column indexes when all six columns are shown;
   * in the filtered view, view column c reads slot c + 2, so view column 0 is REPLICATION_NAME.
   */
  private int TABLE_OWNER = 0;
  private int TABLE_NAME = 1;
  private int REPLICATION_NAME = 2;
  private int TYPE = 3;
  private int COLUMNS = 4;
  private int NUM_SUBSCRIBER = 5;
  private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed"));
  private DbaButton Create_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed"));
  /**
   * The raw row store; absModel wraps it and is the model the JTable actually displays.
   */
  private TableCols model = null;
  private DalraViaAbstractTableModel absModel = null;
  private JTable table = null;
  /**
   * Non-null table_owner and table_name switch the whole panel to the single-table, four-column
   * view; parent_node selects which tree refresh runs after a create.
   */
  private String table_owner = null;
  private String table_name = null;
  private DefaultMutableTreeNode parent_node = null;

  /**
   * Lists replications for all tables, leaving the filter fields null.
   */
  public ReplicationList()
  {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The fields are assigned before jbInit, because column count, column widths and the query all
   * read them during initialisation.
   */
  public ReplicationList(DefaultMutableTreeNode node, String table_owner, String table_name) {
    this.table_owner = table_owner;
    this.table_name = table_name;
    this.parent_node = node;
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setName("RepTabbedPane");
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "replication.list");
    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane1 = new JScrollPane();

    this.model = new TableCols();
    this.absModel = new DalraViaAbstractTableModel(this.model);
    this.table = new JTable(this.absModel);
    this.table.setName("RepListTable");

    jPanel1.setLayout(new BorderLayout());

    this.table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        ReplicationList.this.table_mouseClicked(e);
      } } );
    this.add(jPanel1, DbFrame.frame.res.getString("Replication"));

    jPanel1.add(jPanel2, "North");
    jPanel2.setName("RepListButtonPanel");
    this.Create_Button.setName("CreateButton");
    this.Drop_Button.setName("DropButton");
    jPanel2.add(this.Create_Button, null);
    jPanel2.add(this.Drop_Button, null);
    // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS.
    this.table.setAutoResizeMode(4);
    jScrollPane1.getViewport().add(this.table, null);
    jPanel1.add(jScrollPane1, "Center");
    // Column widths depend on the column model, which already reflects the filter chosen by the
    // constructor.
    this.initColumnSizes();
    this.getReplicationList();

    this.table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));

    this.absModel.addMouseListenerToHeaderInTable(this.table);

    // set authority
    this.authority = DbaAuthorityFactory.create(this);
    // Drop starts disabled because no row is selected yet; selecting a row later asks the
    // authority again.
    this.authority.authoriseOnce();
    this.grant(false);
  }

  public int getComponentType()
  {
    return 20;
  }

  /**
   * Only the Create button is driven here; grant controls Drop alone.
   */
  public void grantOnce(boolean authorise)
  {
    this.Create_Button.setEnabled(authorise);
    return;
  }

  public void grant(boolean authorise)
  {
    this.Drop_Button.setEnabled(authorise);
    return;
  }

  /**
   * An empty selection disables Drop directly, without consulting the authority.
   */
  public void table_valueChanged(ListSelectionEvent e) {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty())
      this.grant(false);
    else
      this.authority.authorise();
  }

  private void initColumnSizes()
  {
    TableColumn column = null;

    // Widths are indexed by slot; the filtered view skips the first two, so its four columns get
    // 100, 80, 120 and 60.
    int[] widths = { 80, 80, 100, 80, 120, 60 };
    int size = 6;

    if (this.table_owner != null) {
      for (int i = 0; i < 4; ++i) {
        column = this.table.getColumnModel().getColumn(i);
        column.setPreferredWidth(widths[(i + 2)]);
      }
    }
    else
    {
      for (int i = 0; i < size; ++i) {
        column = this.table.getColumnModel().getColumn(i);
        column.setPreferredWidth(widths[i]);
      }
    }
  }

  /**
   * Reloads every row from the database and replaces the model contents. The owner and table
   * parameters are bound only when the filter is set, matching the placeholders appended to the
   * query. On success both the result set and the statement are closed and the status bar shows
   * the row count; on SQLException they are closed and the error is shown in a dialog.
   */
  private void getReplicationList()
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      // Clearing first keeps a reload, such as the one after Create, from duplicating rows.
      this.model.removeAll();
      String query = "select REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT, NUM_SUBSCRIBER from SYSTEM.SYSPUBLISH ";
      if (this.table_name != null)
      {
        query = query + "where TABLE_OWNER = ? " + "and TABLE_NAME = ? ";
      }
      query = query + "order by TABLE_OWNER, TABLE_NAME, REPLICATION_NAME";
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
      if (this.table_name != null)
      {
        stmt.setString(1, this.table_owner);
        stmt.setString(2, this.table_name);
      }
      rs = stmt.executeQuery();

      RowInfo aRow = null;

      while (rs.next()) {
        String proj = rs.getString(5);
        String newStr = "";

        // PROJECT holds the column names in fixed 128-character slots
        if ((proj != null) && (proj.length() > 0)) {
          int len = proj.length();
          int i = 0;
          // Example: a 256-character value gives two slots; after the first, i is 128 while len /
          // 128 * 128 is 256, so ", " follows; after the second, i equals 256 and no separator is
          // added, giving "A, B".
          while (i < len) {
            String sub = proj.substring(i, i + 128).trim();
            i += 128;
            String mark = "";
            if (i == len / 128 * 128)
              mark = "";
            else {
              mark = ", ";
            }
            newStr = newStr + sub + mark;
          }
        }
        // Query columns come back as name, type, owner, table, so they are passed in that order
        // and RowInfo places them into their slots.
        aRow = new RowInfo(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), newStr, rs.getInt(6));

        this.model.addValue(aRow);
      }
      rs.close();
      stmt.close();

      // The event is fired on the wrapping model, because that is the model the JTable listens to.
      this.absModel.fireTableChanged(new TableModelEvent(this.absModel));
      DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_replications_is"), Integer.toString(this.model.getRowCount())));
    } catch (SQLException sqle) {
      DbaObject.close(rs); DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  /**
   * Holds one replication's six display values, indexed by the outer slot constants.
   */
  private class RowInfo
  {
    Object[] data = new Object[6];

    public RowInfo(String name, String type, String tb_owner, String tb_name, String columns, int num_subscriber)
    {
      this.data[ReplicationList.this.REPLICATION_NAME] = GuiUt.rightTrim(name);
      // A type of "A", in either case and after trimming, displays as Asynchronous; any other
      // value displays as Synchronous.
      this.data[ReplicationList.this.TYPE] = (type.trim().equalsIgnoreCase("A") ? DbFrame.frame.res.getString("Asynchronous") : DbFrame.frame.res.getString("Synchronous"));
      this.data[ReplicationList.this.TABLE_OWNER] = GuiUt.rightTrim(tb_owner);
      this.data[ReplicationList.this.TABLE_NAME] = GuiUt.rightTrim(tb_name);

      // split on NUL characters, working backwards
      String str = columns.trim();
      String resultStr = "";
      while (true)
      {
        // lastIndexOf(int) searches for the character with code 0. Example: "X\0Y" first yields
        // "Y", then "X", giving "X,Y"; when no NUL is left, index is -1, the remaining text is
        // prepended and the loop ends.
        int index = str.lastIndexOf(0);
        if (resultStr.length() == 0)
          resultStr = str.substring(index + 1);
        else
          resultStr = str.substring(index + 1) + "," + resultStr;
        if (index < 0) break; str = str.substring(0, index).trim();
      }

      this.data[ReplicationList.this.COLUMNS] = resultStr;
      // Stored as an Integer, so getColumnClass reports a numeric class for the subscriber column.
      this.data[ReplicationList.this.NUM_SUBSCRIBER] = new Integer(num_subscriber);
    }

    public Object getValueAt(int index) {
      return this.data[index];
    }
  }

  /**
   * Column names, count and values all branch on table_name, so every accessor here must use the
   * same c + 2 offset as RowInfo's slot order.
   */
  public class TableCols extends AbstractTableModel
    implements ColumnSorting
  {
    private String[] allColumnNames = { DbFrame.frame.res.getString("Schema_Name_Big"), DbFrame.frame.res.getString("Table_Name"), DbFrame.frame.res.getString("Replication_Name"), DbFrame.frame.res.getString("Type"), DbFrame.frame.res.getString("Columns"), DbFrame.frame.res.getString("Num_of_Subscribers") };

    private String[] columnNames = { DbFrame.frame.res.getString("Replication_Name"), DbFrame.frame.res.getString("Type"), DbFrame.frame.res.getString("Columns"), DbFrame.frame.res.getString("Num_of_Subscribers") };

    private Vector data = new Vector();

    public int getColumnCount() {
      if (ReplicationList.this.table_name != null) {
        return this.columnNames.length;
      }

      return this.allColumnNames.length;
    }

    public int getRowCount()
    {
      return this.data.size();
    }

    public String getColumnName(int col)
    {
      if (ReplicationList.this.table_name != null) {
        return this.columnNames[col];
      }

      return this.allColumnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      ReplicationList.RowInfo rowData = (ReplicationList.RowInfo)this.data.elementAt(row);

      if (ReplicationList.this.table_name != null) {
        return rowData.getValueAt(col + 2);
      }

      return rowData.getValueAt(col);
    }

    public Class getColumnClass(int c)
    {
      // The column class is taken from the value in the first stored row.
      ReplicationList.RowInfo rowData = (ReplicationList.RowInfo)this.data.elementAt(0);
      if (ReplicationList.this.table_name != null) {
        return rowData.getValueAt(c + 2).getClass();
      }

      return rowData.getValueAt(c).getClass();
    }

    public void addValue(ReplicationList.RowInfo newData) {
      this.data.addElement(newData);
    }

    public void removeAll() {
      this.data.removeAllElements();
    }

    /**
     * Swaps two rows in place in the backing Vector.
     */
    public void switchOrder(int godown, int goup)
    {
      Object downRow = this.data.elementAt(godown);
      Object upRow = this.data.elementAt(goup);
      this.data.setElementAt(downRow, goup);
      this.data.setElementAt(upRow, godown);
    }
  }

  /**
   * Shows the create dialog, passes the user's choice together with the current owner and table
   * filter to the menu bar's create handler, then reloads the list. The tree is refreshed as a
   * whole, or only beneath parent_node when this panel was opened from a tree node.
   */
  public void Create_Button_actionPerformed(ActionEvent e) {
    CreateReplicationDlg dlg = null;
    if (DbFrame.isWindows)
      dlg = new CreateReplicationDlg(DbFrame.frame);
    else {
      dlg = new CreateReplicationDlg(DbFrame.frame, "", true);
    }
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.show();
    int choice = dlg.getChoice();
    dlg = null;
    System.gc();

    DbFrame.frame.menubar.CreateObjectChoice(choice, this.table_owner, this.table_name);

    getReplicationList();

    if (this.parent_node == null)
      DbFrame.frame.treePanel.refreshReplicationTree();
    else
      DbFrame.frame.treePanel.refreshReplicationTree(this.parent_node);
  }

  public void Drop_Button_actionPerformed(ActionEvent e)
  {
    // The bounds check also covers -1, which getSelectedRow returns when no row is selected.
    int row = this.table.getSelectedRow();
    if ((row >= this.table.getRowCount()) || (row < 0)) {
      return;
    }
    String repl_name = "";
    String tb_owner = "";
    String tb_name = "";

    // In the filtered view, column 0 is the replication name and the owner and table come from the
    // panel's own fields rather than from the row.
    if (this.table_name != null) {
      repl_name = (String)this.model.getValueAt(row, 0);
      tb_owner = this.table_owner;
      tb_name = this.table_name;
    } else {
      repl_name = (String)this.model.getValueAt(row, this.REPLICATION_NAME);
      tb_owner = (String)this.model.getValueAt(row, this.TABLE_OWNER);
      tb_name = (String)this.model.getValueAt(row, this.TABLE_NAME);
    }

    // The tree panel is notified only when dropReplication reports success.
    if (DbFrame.conn_DatabaseConnection.dropReplication(repl_name, tb_owner, tb_name))
    {
      DbFrame.frame.treePanel.afterDropReplication(tb_owner, tb_name);
    }
  }

  void table_mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() >= 2) {
      int row = this.table.getSelectedRow();
      if ((row < 0) || (row >= this.absModel.getRowCount()))
        return;
      if (this.table_name != null) {
        String owner = this.table_owner;
        String name = this.table_name;
        // In the filtered view, TABLE_OWNER (0) as a view column maps to slot 2, so this reads the
        // replication name, not an owner.
        String rpname = (String)this.absModel.getValueAt(row, this.TABLE_OWNER);
        DbFrame.frame.treePanel.openTableObjectTree(owner, name, rpname, 4);
      }
      else {
        // In the unfiltered view, view columns equal slots, so the slot constants read owner,
        // table and name directly.
        String owner = (String)this.absModel.getValueAt(row, this.TABLE_OWNER);
        String name = (String)this.absModel.getValueAt(row, this.TABLE_NAME);
        String rpname = (String)this.absModel.getValueAt(row, this.REPLICATION_NAME);

        DbFrame.frame.treePanel.openReplicationTree(owner, name, rpname);
      }
    }
  }
}
