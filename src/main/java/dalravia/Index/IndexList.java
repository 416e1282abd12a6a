/*
 * Shows database indexes in a two-tab Swing pane, either every index the connection can see or
 * only those of one owner and table, and lets the user create, drop, rebuild, rename, disable and
 * move them and update their statistics. Loading runs through getIndexInfo. It reads
 * SYSTEM.SYSINDEX joined to SYSTEM.SYSTABLE and fills the Properties model and the Statistics
 * model in the same row order. It leaves each key-column cell at a "..." placeholder unless the
 * keys can be filled at once. A background GetColumns thread or a click on the row later replaces
 * the placeholders from JDBC index metadata. The drop, disable, rebuild and statistics handlers
 * build a statement from the selected row, run it through DatabaseConnection.executeSQL and reload
 * both models on success; the public static getIndexKeys overloads return an index's key columns
 * as text.
 */
package dalravia.Index;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.PrimaryKeyVector;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import wizard.idx.Wizard_idx;

/**
 * Runs in two modes picked by the constructor: with an owner and table name it lists that table's
 * indexes, and with none it lists all indexes. grant and grantOnce are the ComponentPrivilege
 * hooks that switch the edit buttons, and jbInit starts with grant(false) so those buttons stay
 * off until a row is selected.
 */
public class IndexList extends DbaTabbedPane implements ComponentPrivilege
{
  /**
   * The string given to each ReflectionAction matches the name of a public handler method below,
   * so keep the two in step when a handler is renamed.
   */
  private DbaButton Prop_Create_Button = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Prop_Create_Button_actionPerformed"));
  private DbaButton Prop_Rebuild_Button = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Rebuild"), 'B', DBAImageResource.getResource(getClass(), "/jdbaimages/rebuild.gif"), new ReflectionAction(this, "Prop_Rebuild_Button_actionPerformed"));
  private DbaButton Prop_Drop_Button = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Prop_Drop_Button_actionPerformed"));
  private DbaButton Statistics_Update_Button = new DbaButton(new Dimension(160,24), DbFrame.frame.res.getString("Update_Statistics"), 'U', DBAImageResource.getResource(getClass(), "/jdbaimages/update_statistics.gif"), new ReflectionAction(this, "Statistics_Update_Button_actionPerformed"));
  private DbaButton moveButton = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Move"), 'M', DBAImageResource.getResource(getClass(), "/jdbaimages/rebuild.gif"), new ReflectionAction(this, "moveButtonActionPerformed"));
  private DbaButton Rename_Button = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Rename"), 'R', DBAImageResource.getResource(getClass(), "/jdbaimages/rename.gif"), new ReflectionAction(this, "Rename_Button_actionPerformed"));
  private DbaButton Disable_Button = new DbaButton(new Dimension(80,24), DbFrame.frame.res.getString("Disable"), 'S', DBAImageResource.getResource(getClass(), "/jdbaimages/disable.gif"), new ReflectionAction(this, "Disable_Button_actionPerformed"));

  /* Properties Panel Variables  */
  private IndexCols jIndexCols = null;
  /**
   * absModel1 wraps jIndexCols and is shown by table1 on the Properties tab. The action handlers
   * read the selected row's cells through absModel1, using the row index that
   * table1.getSelectedRow returns.
   */
  private DalraViaAbstractTableModel absModel1 = null;
  private JTable table1 = null;

  /* Statistics Panel Variables */
  private IndexStatCols jIndexStatCols = null;
  /**
   * absModel2 wraps jIndexStatCols and is shown by table2 on the Statistics tab. The statistics
   * handler reads owner, table and index from columns 0 to 2 of this model.
   */
  private DalraViaAbstractTableModel absModel2 = null;
  private JTable table2 = null;
  /**
   * jbInit sets this field to "100". It is enabled only while a Statistics row is selected, and
   * the update handler accepts values from 1 to 100 only.
   */
  private IntegerField Statistics_Sample_Ratio = new IntegerField(0, 0, 3);

  /* Variables contain column No. of table1 And data label in the IndexRowInfo */
  private int TB_OWNER = 0;
  /**
   * These indexes serve both as positions in IndexRowInfo.data and as column positions in
   * IndexCols, so they must follow the header order there. For example, KEYS_STRING 5 is the
   * "Column_Names" column, DISABLE_STATUS is 6 and CREATE_TIME is 7. IndexStatRowInfo reuses
   * TB_OWNER, TB_NAME and INDEX for its first three cells.
   */
  private int TB_NAME = 1;
  private int INDEX = 2;
  private int TS_NAME = 3;
  private int UNIQUE = 4;
  private int KEYS_STRING = 5;
  private int CREATE_TIME = 7;
  private int DISABLE_STATUS = 6;
  /* Variables contain column No. of table2 And data label in the IndexStatRowInfo */
  private int DISABLE_STATUS1 = 3;
  /**
   * Positions 3 to 9 in IndexStatRowInfo.data, matching the IndexStatCols header order from
   * "Disable_Status" to "Space_Percentage".
   */
  private int PAGES = 4;
  private int LEVEL = 5;
  private int LEAF_PAGES = 6;
  private int DIST_KEY = 7;
  private int CLUSTER_COUNT = 8;
  private int SPACE_RATE = 9;

  /**
   * Both stay null in all-indexes mode. The handlers test them to decide whether owner and table
   * come from these fields or from the selected row.
   */
  private String table_owner = null;
  private String table_name = null;
  /**
   * Set after the first visit to the Statistics tab has filled the space percentages. Nothing in
   * this class clears it, so this_stateChanged does that work only once per pane.
   */
  private boolean initTableSize = false;
  /**
   * Placeholder put in the key-column cell by getIndexInfo. GetColumns and the click listener
   * treat a cell equal to it as "keys not loaded yet".
   */
  private static String EMPTY_KEYS = "...";

  /**
   * Checked by every GetColumns loop. Once clean() sets it, it is never cleared, so threads
   * started by later reloads exit at once.
   */
  private boolean isStopped = false;

  /**
   * Stops a running GetColumns scan before its next row. The row being processed still finishes.
   */
  public void clean()
  {
    isStopped = true;
  }

  /**
   * Table mode: getIndexInfo restricts the query to this owner and table and fills the key columns
   * during the load. jbInit also hides the owner and table columns. Exceptions from jbInit are
   * only printed.
   */
  public IndexList(String table_owner, String table_name)
  {
    this.table_owner = table_owner;
    this.table_name = table_name;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * All-indexes mode: both filter fields stay null, so every index is listed, and key columns are
   * filled lazily by GetColumns or by a click on the row.
   */
  public IndexList()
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

  // doubles single quotes so a value can be placed inside an SQL string literal
  private static String escapeSql(String value)
  {
    // For example, O'Hara becomes O''Hara; a null value stays null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Background scan over table1 that replaces every "..." key cell with the index's column list.
   * getIndexInfo starts a new one after each load.
   */
  class GetColumns extends Thread
  {
    public void run()
    {
      try
      {
        // An interrupt here only prints the trace; the scan still runs.
        Thread.sleep(100);
      } catch (InterruptedException e)
      {
        e.printStackTrace();
      }

      TableModel dataModel = table1.getModel();
      // The row count is read once, so rows added by a later reload are not visited by this
      // thread.
      int rowCount = dataModel.getRowCount();
      Object value = null;
      String keys = null;

      /* each index
         col 0: index schema,
         col 1: index table
         col 2: index name
         col 5: keys columns
      */
      String schema = null;
      String table = null;
      String index = null;
      List<String> columnList = null;

      // One connection is fetched before the loop and is used for the metadata call on every row.
      Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();
      String keys_String = null;

      for (int rowIndex = 0; rowIndex < rowCount && !isStopped; rowIndex++)
      {
        value = dataModel.getValueAt(rowIndex, KEYS_STRING);
        if (value != null)
        {
          keys = value.toString();
        }
        // Only placeholder rows are queried. Rows already filled in table mode, or by an earlier
        // click, are skipped.
        if (EMPTY_KEYS.equals(keys))
        {
          try
          {
            value = dataModel.getValueAt(rowIndex, TB_OWNER);
            if (value != null)
            {
              schema = value.toString();
            }

            value = dataModel.getValueAt(rowIndex, TB_NAME);
            if (value != null)
            {
              table = value.toString();
            }

            value = dataModel.getValueAt(rowIndex, INDEX);
            if (value != null)
            {
              index = value.toString();
            }

            // If the index has no metadata rows the list is empty. concat then calls delete with
            // -1 and throws, and the catch below leaves the cell at "...".
            columnList = getIndexColumnList(conn, schema, table, index);
            keys_String = concat(columnList, ", ");

            dataModel.setValueAt(keys_String, rowIndex, KEYS_STRING);
            // refresh each 100 rows
            if (rowIndex % 100 == 0 && dataModel instanceof DefaultTableModel)
            {
              ((DefaultTableModel)dataModel).fireTableDataChanged();
            }
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }

      if (isStopped)
        System.out.println("GetColumns stopped!");
    }
  }

  /**
   * Builds both tabs and their models, then loads the data. The order matters: the tables and
   * models must exist before getIndexInfo fills them and starts GetColumns, which reads table1.
   * Column sizing and header sorting come after the load.
   */
  private void jbInit() throws Exception
  {
    setName("IndexesTabbedPane");
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "index.list.properties");
    DbaPanel jPanel2 = new DbaPanel(DbFrame.helpres, "index.list.statistics");
    JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();

    jIndexCols = new IndexCols();
    absModel1 = new DalraViaAbstractTableModel(jIndexCols);
    table1 = new JTable(absModel1);
    table1.setName("PropertiesIndexesTable");

    jIndexStatCols = new IndexStatCols();
    absModel2 = new DalraViaAbstractTableModel(jIndexStatCols);
    table2 = new JTable(absModel2);

    jPanel1.setLayout(new BorderLayout());
    jPanel2.setLayout(new BorderLayout(5,5));
    jLabel2.setText(DbFrame.frame.res.getString("Sample_Ratio_"));
    Statistics_Sample_Ratio.setText("100");
    jLabel3.setText("%");
    jPanel2.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    // Tab 0 is Properties and tab 1 is Statistics; this_stateChanged relies on that order when it
    // treats any index of 1 or more as the Statistics tab.
    this.add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
    jPanel1.add(jPanel4, BorderLayout.NORTH);
    jPanel4.setName("IndexesButtonPanel");
    Prop_Create_Button.setName("CreateButton");
    Prop_Drop_Button.setName("DropButton");
    Prop_Rebuild_Button.setName("RebuildButton");
    moveButton.setName("MoveButton");
    Rename_Button.setName("RenameButton");
    jPanel4.add(Prop_Create_Button, null);
    jPanel4.add(Prop_Drop_Button, null);
    jPanel4.add(Prop_Rebuild_Button, null);
    jPanel4.add(Rename_Button, null);
    jPanel4.add(Disable_Button, null);
    jPanel4.add(moveButton, null);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(table1, null);

    add(jPanel2, DbFrame.frame.res.getTitle("Statistics"));
    jPanel2.add(jScrollPane2, BorderLayout.CENTER);
    jPanel2.add(jPanel3,  BorderLayout.NORTH);
    jPanel3.add(Statistics_Update_Button);
    jPanel3.add(jLabel2);
    jPanel3.add(Statistics_Sample_Ratio);
    jPanel3.add(jLabel3);
    jScrollPane2.getViewport().add(table2, null);

    table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table1.getSelectionModel().addListSelectionListener(
    new ReflectionListSelection(this, "table1_valueChanged"));

    table2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table2.getSelectionModel().addListSelectionListener(
    new ReflectionListSelection(this, "table2_valueChanged"));

    // These stay off until table2_valueChanged sees a selection.
    Statistics_Update_Button.setEnabled(false);
    Statistics_Sample_Ratio.setEnabled(false);

    getIndexInfo(table_owner, table_name);
    initIndexColumnSizes(table1);
    initIndexStatColumnSizes(table2);
    absModel1.addMouseListenerToHeaderInTable(table1);
    absModel2.addMouseListenerToHeaderInTable(table2);

    // The click listener is added only in all-indexes mode, where key cells can still hold the
    // placeholder when a row is clicked.
    if (table_owner == null && table_name == null)
    {
      MouseInputListener indexMouseClickedListener = new IndexMouseClickedListener();
      table1.addMouseListener(indexMouseClickedListener);
    }

    // The authority is created for this pane and authorised once. grant(false) then leaves drop,
    // rebuild, rename, disable and move off until a row is selected.
    this.authority = DbaAuthorityFactory.create(this);
    this.authority.authoriseOnce();
    this.grant(false);

    if (table_owner != null && table_name != null)
    {
      // In table mode every row has the same owner and table. Zero widths hide those columns while
      // keeping their data in the models, so handlers that read columns 0 and 1 still get values.
      hideColumn(table1, 0);
      hideColumn(table1, 1);
      hideColumn(table2, 0);
      hideColumn(table2, 1);
    }
  }

  /**
   * Collapses a column by forcing its minimum, maximum and preferred widths to 0. The column stays
   * in the column model and the data model.
   */
  void hideColumn(JTable table, int columnIndex)
  {
    TableColumn column = table.getColumnModel().getColumn(columnIndex);
    column.setMinWidth(0);
    column.setMaxWidth(0);
    column.setPreferredWidth(0);
  }

  /**
   * Returns this component's fixed type code to the privilege framework.
   */
  public int getComponentType()
  {
    return 12;
  }

  /**
   * Only the Create button depends on this one-time grant; it does not need a selected row.
   */
  public void grantOnce(boolean enabled)
  {
    Prop_Create_Button.setEnabled(enabled);
  }

  /**
   * Drop follows the grant directly. Rebuild, rename and disable also need isFileVersionLater35 on
   * the connection, and move needs isFileVersionLater52.
   */
  public void grant(boolean enabled)
  {
    Prop_Drop_Button.setEnabled(enabled);
    boolean enabled35 = enabled && DbFrame.conn_DatabaseConnection.isFileVersionLater35();
    Prop_Rebuild_Button.setEnabled(enabled35);
    Rename_Button.setEnabled(enabled35);

    int r = table1.getSelectedRow();
    // Disable stays off with no selection or when the selected index is already disabled. For
    // example, a granted user selecting a row whose status is "Disabled" still gets the button
    // off.
    if (r < 0 || jIndexCols.isDisable(r))
    {
      Disable_Button.setEnabled(false);
    }
    else
    {
      Disable_Button.setEnabled(enabled35);
    }
    boolean enabled52 = enabled && DbFrame.conn_DatabaseConnection.isFileVersionLater52();
    moveButton.setEnabled(enabled52);
  }

  /**
   * Enables the statistics controls for a selection. The sample field is always enabled, but the
   * update button is off for a disabled index.
   */
  public void table2_valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty())
    {
      Statistics_Update_Button.setEnabled(false);
      Statistics_Sample_Ratio.setEnabled(false);
    }
    else
    {
      // This looks up the disabled flag in jIndexCols using table2's row index. It relies on
      // getIndexInfo adding the same index at the same row in both models.
      boolean isDisable = jIndexCols.isDisable(table2.getSelectedRow());
      Statistics_Update_Button.setEnabled(!isDisable);
      Statistics_Sample_Ratio.setEnabled(true);
    }
  }

  /**
   * Clearing the selection revokes the edit buttons. A selection passes the owner to the authority
   * for a privilege check: the owner comes from the field in table mode and from column 0
   * otherwise.
   */
  public void table1_valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty())
    {
      this.grant(false);
    }
    else
    {
      int r = table1.getSelectedRow();
      String owner = "";
      if (table_owner != null)
      {
        owner = table_owner;
      }
      else
      {
        Object value = table1.getValueAt(r, 0);
        owner = (String)value;
      }
      authority.authorise(owner);
    }
  }

  /**
   * Sets preferred widths for the eight Properties columns. It also puts the highlighting renderer
   * on column 7, the creation time.
   */
  private void initIndexColumnSizes(JTable table)
  {
    TableColumn column = null;
    int[] sizes =
    {80, 100, 100, 100, 60, 160, 120, 120};

    for (int i = 0; i < sizes.length; i++)
    {
      column = table.getColumnModel().getColumn(i);
      column.setPreferredWidth(sizes[i]);
      if (i == 7)
      {
        // A creation time that starts with "1970" marks the row for the rebuild hint.
        column.setCellRenderer(new ColorfulTableCellRenderer(table, CREATE_TIME, "1970", new Color(255, 160, 170)));
      }
    }
  }

  /**
   * Renders one column and tints the cell when the value in targetColumn of the same row starts
   * with targetValue; it also adds a tooltip and an icon.
   */
  class ColorfulTableCellRenderer extends DefaultTableCellRenderer
  {
    private final JTable table;
    private final int targetColumn;
    private final String targetValue;
    private final Color rowColor;
    private final ImageIcon icon;

    public ColorfulTableCellRenderer(JTable table, int targetColumn, String targetValue, Color rowColor)
    {
      super();
      this.table = table;
      this.targetColumn = targetColumn;
      this.targetValue = targetValue;
      this.rowColor = rowColor;
      this.icon = DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // DefaultTableCellRenderer hands back the same component for every cell, so the icon is
      // cleared first. Without this the icon would stay on later, unmatched rows.
      if (c instanceof JLabel)
      {
        ((JLabel)c).setIcon(null);
      }

      // targetColumn is passed to JTable.getValueAt, so it is a view column index. When a value
      // such as "1970..." starts with the target string, the row is tinted.
      if (table.getValueAt(row, targetColumn).toString().startsWith(targetValue))
      {
        c.setBackground(rowColor);
        if (c instanceof JLabel)
        {
          ((JLabel)c).setToolTipText("Advise rebuilding the index.");
          ((JLabel)c).setIcon(icon);
        }
      }
      else
      {
        c.setBackground(table.getBackground());
      }

      // A selected cell gets a darker shade of whichever background was chosen above, so
      // highlighted rows stay distinct when selected.
      if (isSelected)
      {
        c.setBackground(c.getBackground().darker());
        c.setForeground(table.getSelectionForeground());
      }
      else
      {
        c.setForeground(table.getForeground());
      }

      return c;
    }
  }

  /**
   * Sets widths for the first nine Statistics columns only. The tenth, space percentage, keeps the
   * default width.
   */
  private void initIndexStatColumnSizes(JTable table)
  {
    TableColumn column = null;
    DefaultTableCellRenderer renderer = null;
    int LEFT = 2;
    int RIGHT = 4;
    int[] sizes =
    {100, 100, 120, 80, 80, 80, 80, 80, 80};
    int[] alignments =
        {LEFT, LEFT, LEFT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT};

    for (int i = 0; i < sizes.length; i++)
    {
      column = table.getColumnModel().getColumn(i);
      column.setPreferredWidth(sizes[i]);
    }
  }

  /**
   * One Statistics row. A count of -1 from the catalog is shown as "N/A".
   */
  private class IndexStatRowInfo
  {
    Object[] data = new Object[10];

    /**
     * disable_status comes from the matching IndexRowInfo.disable, so both tabs show the same
     * status.
     */
    public IndexStatRowInfo(String index, String tb_owner, String tb_name, int num_page, int num_level, int num_leaf, int dist_key, int num_page_key, int clstr_count, int table_size, boolean disable_status)
    {
      data[TB_OWNER] = GuiUt.rightTrim(tb_owner);
      data[TB_NAME] = GuiUt.rightTrim(tb_name);
      data[INDEX] = GuiUt.rightTrim(index);
      if (disable_status)
      {
        data[DISABLE_STATUS1] = DbFrame.frame.res.getString("Disabled");
      }
      else
      {
        data[DISABLE_STATUS1] = DbFrame.frame.res.getString("Enabled");
      }

      // Space rate is computed only when the page count is known. When it is -1, both the Pages
      // and space-rate cells become "N/A".
      if (num_page == -1)
      {
        data[PAGES] = new String("N/A");
        data[SPACE_RATE] = new String("N/A");
      }
      else
      {
        data[PAGES] = new String(new Integer(num_page).toString());
        int rate = 0;
        // A zero table size would divide by zero, so it gives "N/A" instead.
        if (table_size == 0)
        {
          data[SPACE_RATE] = new String("N/A");
        }
        else
        {
          // Integer arithmetic truncates: 7 index pages over a 30-page table gives 700 / 30 = 23,
          // shown as "23%".
          rate = num_page * 100 / table_size;
          data[SPACE_RATE] = new String(rate + "%");
        }
      }

      if (num_level == -1)
        data[LEVEL] = new String("N/A");
      else
        data[LEVEL] = new String(new Integer(num_level).toString());

      if (num_leaf == -1)
        data[LEAF_PAGES] = new String("N/A");
      else
        data[LEAF_PAGES] = new String(new Integer(num_leaf).toString());

      if (dist_key == -1)
        data[DIST_KEY] = new String("N/A");
      else
        data[DIST_KEY] = new String(new Integer(dist_key).toString());

      if (clstr_count == -1)
        data[CLUSTER_COUNT] = new String("N/A");
      else
        data[CLUSTER_COUNT] = new String(new Integer(clstr_count).toString());
    }

    public Object getValueAt(int index)
    {
      return data[index];
    }

    public void setValueAt(Object value, int index)
    {
      data[index] = value;
    }
  }

  /**
   * Backing model of the Statistics tab. It holds IndexStatRowInfo rows in the order getIndexInfo
   * added them.
   */
  private class IndexStatCols extends AbstractTableModel implements ColumnSorting
  {
    private String[] allColumnNames =
    {DbFrame.frame.res.getString("Schema_Name_Big"), DbFrame.frame.res.getString("Table_Name"), DbFrame.frame.res.getString("Index"),
     DbFrame.frame.res.getString("Disable_Status"), DbFrame.frame.res.getString("Pages"), DbFrame.frame.res.getString("Level"),
     DbFrame.frame.res.getString("Leaf_Pages"), DbFrame.frame.res.getString("Distinct_Key"), DbFrame.frame.res.getString("Cluster_Count"),
     DbFrame.frame.res.getString("Space_Percentage")};

    private ArrayList data = new ArrayList();

    public IndexStatCols()
    {}

    public int getColumnCount()
    {
      return allColumnNames.length;
    }

    public int getRowCount()
    {
      return data.size();
    }

    public String getColumnName(int col)
    {
      return allColumnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      IndexStatRowInfo rowData = (IndexStatRowInfo)data.get(row);
      return rowData.getValueAt(col);
    }

    public Class getColumnClass(int c)
    {
      // The column class is taken from the first row's value.
      IndexStatRowInfo rowData = (IndexStatRowInfo)data.get(0);
      return rowData.getValueAt(c).getClass();
    }

    public void addValue(IndexStatRowInfo newData)
    {
      data.add(newData);
    }

    public void removeAll()
    {
      data.clear();
    }

    /**
     * Swaps two rows in place; this is how the model implements ColumnSorting.
     */
    public void switchOrder(int godown, int goup)
    {
      Object downRow = data.get(godown);
      Object upRow = data.get(goup);
      data.set(goup, downRow);
      data.set(godown, upRow);
    }

    public void setValueAt(Object value, int row, int col)
    {
      IndexStatRowInfo rowData = (IndexStatRowInfo)data.get(row);
      rowData.setValueAt(value, col);
    }
  }

  /**
   * One Properties row. The disable flag is also read by grant, table2_valueChanged and the
   * matching Statistics row.
   */
  private class IndexRowInfo
  {
    Object[] data = new Object[8];
    boolean disable = false;
    public IndexRowInfo(String name, String tb_owner, String tb_name, String ts_name, short unique, String keys_String, String create_time)
    {
      data[TB_OWNER] = GuiUt.rightTrim(tb_owner);
      data[TB_NAME] = GuiUt.rightTrim(tb_name);
      data[INDEX] = GuiUt.rightTrim(name);
      data[TS_NAME] = GuiUt.rightTrim(ts_name);
      // Codes 0, 1, 3 and 4 give the types Not_Unique, Unique, Primary_Key and Auto_Index with
      // status Enabled. Codes 8, 9, 11 and 12 give the same four types with status Disabled and
      // set disable. Any other code leaves the type and status cells null.
      switch (unique)
      {
        case 0:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Not_Unique"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
          break;
        case 1:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Unique"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
          break;
        case 3:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Primary_Key"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
          break;
        case 4:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Auto_Index"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Enabled");
          break;
        case 8:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Not_Unique"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
          disable = true;
          break;
        case 9:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Unique"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
          disable = true;
          break;
        case 11:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Primary_Key"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
          disable = true;
          break;
        case 12:
          data[UNIQUE] = new String(DbFrame.frame.res.getString("Auto_Index"));
          data[DISABLE_STATUS] = DbFrame.frame.res.getString("Disabled");
          disable = true;
          break;
        default:
          break;
      }
      data[KEYS_STRING] = keys_String;
      data[CREATE_TIME] = create_time;
    }

    public Object getValueAt(int index)
    {
      return data[index];
    }

    public void setValueAt(Object value, int index)
    {
      data[index] = value;
    }

    /**
     * Builds the same trimmed, upper-cased owner+table+index key that getIndexInfo puts in
     * keyUCList and that getIndexColumnMap uses for its map keys.
     */
    public String getKeyUpperCase(){
      return concat2UpperCase(data[TB_OWNER].toString(), data[TB_NAME].toString(), data[INDEX].toString());
    }

    public void setKeysString(String value){
      setValueAt(value, KEYS_STRING);
    }
  }

  /**
   * Backing model of the Properties tab. It is filled by getIndexInfo, and its key-column cells
   * are rewritten through setValueAt by GetColumns and the click listener.
   */
  private class IndexCols extends AbstractTableModel implements ColumnSorting
  {
    private String[] allColumnNames =
    {DbFrame.frame.res.getString("Schema_Name_Big"), DbFrame.frame.res.getString("Table_Name"), DbFrame.frame.res.getString("Index"),
     DbFrame.frame.res.getString("Tablespace"), DbFrame.frame.res.getString("Type"), DbFrame.frame.res.getString("Column_Names"),
     DbFrame.frame.res.getString("Disable_Status"), DbFrame.frame.res.getString("Creation_Time")};

    private Vector data = new Vector();

    public IndexCols()
    {}

    public int getColumnCount()
    {
      return allColumnNames.length;
    }

    public int getRowCount()
    {
      return data.size();
    }

    public String getColumnName(int col)
    {
      return allColumnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      IndexRowInfo rowData = (IndexRowInfo)data.elementAt(row);
      return rowData.getValueAt(col);
    }
    @Override
    public void setValueAt(Object aValue,int rowIndex, int columnIndex){
      IndexRowInfo rowData = (IndexRowInfo)data.elementAt(rowIndex);
      rowData.setValueAt(aValue, columnIndex);
    }

    public Class getColumnClass(int c)
    {
      IndexRowInfo rowData = (IndexRowInfo)data.elementAt(0);
      return rowData.getValueAt(c).getClass();
    }

    public void addValue(IndexRowInfo newData)
    {
      data.addElement(newData);
    }

    public void removeAll()
    {
      data.removeAllElements();
    }

    public void switchOrder(int godown, int goup)
    {
      Object downRow = data.elementAt(godown);
      Object upRow = data.elementAt(goup);
      data.setElementAt(downRow, goup);
      data.setElementAt(upRow, godown);
    }

    /**
     * Reads the flag that the IndexRowInfo constructor set from the type code.
     */
    public boolean isDisable(int row)
    {
      IndexRowInfo rowData = (IndexRowInfo)data.elementAt(row);
      return rowData.disable;
    }
  }

  /**
   * Loads the key columns of a clicked row at once when its cell still shows the placeholder, so
   * the user need not wait for GetColumns to reach it.
   */
  private class IndexMouseClickedListener extends MouseInputAdapter
  {
    @Override
    public void mouseClicked(MouseEvent e)
    {
      int rowIndex = table1.getSelectedRow();
      if (rowIndex >= 0)
      {
        TableModel dataModel = table1.getModel();
        Object value = dataModel.getValueAt(rowIndex, KEYS_STRING);
        String keys = null;
        if (value != null)
        {
          keys = value.toString();
        }
        if (EMPTY_KEYS.equals(keys))
        {
          // The lookup runs on the event thread, so the wait cursor is shown for its duration.
          DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          try
          {
            /* each index
               col 0: index schema,
               col 1: index table
               col 2: index name
               col 5: keys columns
            */
            String schema = null;
            String table = null;
            String index = null;

            value = dataModel.getValueAt(rowIndex, TB_OWNER);
            if (value != null)
            {
              schema = value.toString();
            }

            value = dataModel.getValueAt(rowIndex, TB_NAME);
            if (value != null)
            {
              table = value.toString();
            }

            value = dataModel.getValueAt(rowIndex, INDEX);
            if (value != null)
            {
              index = value.toString();
            }

            List<String> columnList = getIndexColumnList(DbFrame.conn_DatabaseConnection.getDbConnection(), schema, table, index);
            String keys_String = concat(columnList, ", ");

            dataModel.setValueAt(keys_String, rowIndex, KEYS_STRING);
            // Only the key cell of this row is reported as changed.
            table1.tableChanged(new TableModelEvent(dataModel, rowIndex, rowIndex, KEYS_STRING));
          }
          catch (Exception ex)
          {
            // A failure, including an empty column list that makes concat throw, leaves the
            // placeholder with no message. The finally block still restores the cursor.
            return;
          }
          finally
          {
            DbFrame.frame.setCursor(Cursor.getDefaultCursor());
          }
        }
      }
    }
  }

  // get the size of a table //
  private int getTableSize(String tb_owner, String tb_name)
  {
    int table_size = 0;
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select NUM_PAGE from SYSTEM.SYSTABLE " + "where TABLE_OWNER = '" + escapeSql(tb_owner) + "' and TABLE_NAME = '" + escapeSql(tb_name) + "'";
      rs = stmt.executeQuery(query);
      while (rs.next())
      {
        table_size = rs.getInt(1);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException sqle)
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
    return table_size;
  }

  /**
   * Linear search through the parallel lists filled by initTableSize: entry i of tableAL is
   * {owner, table} and entry i of tbsizeAL is its size. It returns 0 when the pair is absent. Both
   * sides are right-trimmed, so the equality test compares like values.
   */
  private int getTableSize(String tb_owner, String tb_name, ArrayList tableAL, ArrayList tbsizeAL)
  {
    String[] tbowner_name = null;
    int size = tableAL.size();
    for (int i = 0; i < size; i++)
    {
      tbowner_name = (String[])tableAL.get(i);
      if (tbowner_name[0].equals(tb_owner) && tbowner_name[1].equals(tb_name))
      {
        return ( (Integer)tbsizeAL.get(i)).intValue();
      }
    }
    return 0;
  }

  /**
   * Loads every table's page count in one query into the two parallel lists, ordered by owner and
   * table. SYSTEM tables are skipped unless the frame's show-system-table setting is on. On an
   * SQLException the lists keep whatever rows were read before it.
   */
  private void initTableSize(ArrayList tableAL, ArrayList tbsizeAL)
  {
    int table_size = 0;
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      String[] tbowner_name = null;
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select TABLE_OWNER, TABLE_NAME, NUM_PAGE from SYSTEM.SYSTABLE ";
      if (!DbFrame.frame.px.getShowSystemTable())
      {
        query += "WHERE TABLE_OWNER != 'SYSTEM' ";
      }
      query += "ORDER BY TABLE_OWNER, TABLE_NAME ";
      rs = stmt.executeQuery(query);
      while (rs.next())
      {
        tbowner_name = new String[2];
        tbowner_name[0] = GuiUt.rightTrim(rs.getString(1));
        tbowner_name[1] = GuiUt.rightTrim(rs.getString(2));
        table_size = rs.getInt(3);
        tableAL.add(tbowner_name);
        tbsizeAL.add(new Integer(table_size));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException sqle)
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  // get each index & index info //
  private void getIndexInfo(String table_owner, String table_name)
  {
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      // Both models are cleared first, so a reload never appends to old rows.
      jIndexCols.removeAll();
      jIndexStatCols.removeAll();
      // Result positions used below: 1 index name, 2 type code, 3 to 8 index statistics, 9
      // creation time as text, 10 owner, 11 table, 14 tablespace and 15 the table's own page
      // count.
      String query = "select idx.INDEX_NAME, idx.UNIQUE, idx.NUM_PAGE, idx.NUM_LEVEL, idx.NUM_LEAF, idx.DIST_KEY, idx.NUM_PAGE_KEY, idx.CLSTR_COUNT, DWTOSTR(idx.CREATE_TIME), idx.TABLE_OWNER, idx.TABLE_NAME, idx.RESERVE3, idx.NUM_COL, idx.TS_NAME , tb.NUM_PAGE from SYSTEM.SYSINDEX as idx, SYSTEM.SYSTABLE as tb ";
      String where = "";
      if (!DbFrame.frame.px.getShowSystemTable())
      {
        where = "WHERE idx.TABLE_OWNER != 'SYSTEM' ";
      }
      // Example: with system tables hidden and owner A, table T, the clause reads "WHERE
      // idx.TABLE_OWNER != 'SYSTEM' AND idx.TABLE_OWNER = 'A' AND idx.TABLE_NAME = 'T'". A table
      // name without an owner filters on the name only.
      if (table_name != null)
      {
        if (where.length() > 0)
        {
          where += "AND ";
        }
        else
        {
          where = "WHERE ";
        }
        if (table_owner != null)
        {
          where += "idx.TABLE_OWNER = '" + escapeSql(table_owner) + "' " +
              "AND idx.TABLE_NAME = '" + escapeSql(table_name) + "' ";
        }
        else
        {
          where += "idx.TABLE_NAME = '" + escapeSql(table_name) + "' ";
        }
      }
      // The join condition is always added, either after an existing clause or as the only clause.
      if (where.length() > 0)
      {
        where += " AND idx.TABLE_OWNER = tb.TABLE_OWNER AND idx.TABLE_NAME = tb.TABLE_NAME ";
      }
      else
      {
        where = " WHERE idx.TABLE_OWNER = tb.TABLE_OWNER AND idx.TABLE_NAME = tb.TABLE_NAME ";
      }

      query += where;
      // Rows come grouped by owner and table, with higher type codes first within a table.
      query += " order by idx.TABLE_OWNER, idx.TABLE_NAME, idx.UNIQUE DESC";
      Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();

      stmt = conn.createStatement();
      rs = stmt.executeQuery(query);
      List<String> keyUCList = new ArrayList<String>();
      List<IndexRowInfo> rowList = new ArrayList<IndexRowInfo>();
      IndexRowInfo row;
      IndexStatRowInfo statRow;

      List<String> columnList = null;
      String keys_String = null;
      while (rs.next())
      {
        String index_name = rs.getString(1);
        String tb_owner = rs.getString(10);
        String tb_name = rs.getString(11);

        // Collects one composite key per index, so the later metadata read picks out only the
        // listed indexes.
        keyUCList.add(concat2UpperCase(tb_owner, tb_name, index_name));

        keys_String = EMPTY_KEYS;

        row = new IndexRowInfo(index_name, tb_owner, tb_name, rs.getString(14), rs.getShort(2), keys_String, rs.getString(9));
        rowList.add(row);

        // Statistics rows go straight into their model. Properties rows are held in rowList until
        // their keys can be filled, and both lists keep the same order.
        statRow = new IndexStatRowInfo(index_name, tb_owner, tb_name, rs.getInt(3), rs.getInt(4), rs.getInt(5), rs.getInt(6), rs.getInt(7), rs.getInt(8), rs.getInt(15), row.disable);

        jIndexStatCols.addValue(statRow);
      }

      // Only in table mode are key columns filled during the load. This uses one metadata read for
      // the table, and rows it does not match keep "...".
      if (table_name != null && table_owner != null)
      {
        Map<String, List<String>> indexColumnMap = getIndexColumnMap(DbFrame.conn_DatabaseConnection.getDbConnection(), keyUCList, table_owner, table_name);
        for (IndexRowInfo row1: rowList)
        {
          if (indexColumnMap.containsKey(row1.getKeyUpperCase()))
          {
            columnList = indexColumnMap.get(row1.getKeyUpperCase());
            keys_String = concat(columnList, ", ");
            row1.setKeysString(keys_String);
          }
        }
      }

      for (IndexRowInfo row1: rowList)
      {
        jIndexCols.addValue(row1);
      }

      // The status bar shows either "no data" or the index count.
      if (jIndexCols.getRowCount() == 0)
      {
        DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("No_data_found"));
      }
      else
      {
        String s = GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_indexes_is"), Integer.toString(jIndexCols.getRowCount()));
        DbFrame.frame.setStatusDisc(s);
      }

      rs.close();
      stmt.close();

      // Started after every load. In table mode it usually finds few or no placeholders.
      new GetColumns().start();
    }
    catch (SQLException sqle)
    {
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
    finally
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      rs = null;
      stmt = null;
    }
  }

  /**
   * Trims each part, joins them with no separator and upper-cases the result. For example, "APP ",
   * "T1", "idx1" give "APPT1IDX1".
   */
  private String concat2UpperCase(String schema, String table, String index){
    return concat(schema.trim(), table.trim(), index.trim(), "").toUpperCase();
  }

  /**
   * Puts interval between the three parts, but not before the first part or after the last.
   */
  private String concat(String schema, String table, String index, String interval){
    StringBuffer result = new StringBuffer();

    result.append(schema).append(interval);
    result.append(table).append(interval);
    result.append(index);
    return result.toString();
  }

  private Map<String, Map<String, List<String>>> setSchemaTableIndexMap(Map<String, Map<String, List<String>>> schemaTableIndexMap, String schema, String table, String index)
  {
    Map<String, Map<String, List<String>>> result = schemaTableIndexMap;

    if (schema != null && schema.trim().length() != 0
        && table != null && table.trim().length() != 0
        && index != null && index.trim().length() != 0
        )
    {
      // schema => Table
      String schemaKey = schema.trim().toUpperCase();
      Map<String, List<String>> tableIndexMap = null;
      if (schemaTableIndexMap.containsKey(schemaKey))
      {
        tableIndexMap = schemaTableIndexMap.get(schemaKey);
      }
      else
      {
        tableIndexMap = new HashMap<String, List<String>>();
      }

      // Table => index list
      String tableKey = table.trim().toUpperCase();
      List<String> indexList = null;
      if (tableIndexMap.containsKey(tableKey))
      {
        indexList = tableIndexMap.get(tableKey);
      }
      else
      {
        indexList = new ArrayList<String>();
      }
      // index => index
      String indexKey = index.trim().toUpperCase();
      if (!indexList.contains(indexKey))
      {
        indexList.add(indexKey);
      }

      tableIndexMap.put(tableKey, indexList);
      schemaTableIndexMap.put(schemaKey, tableIndexMap);
    }
    return result;
  }

  private Map<String, List<String>> getIndexColumnMap(Connection dbConnection, Map<String, Map<String, List<String>>> schemaTableIndexMap)
  {
    Map<String, List<String>> result = new HashMap<String, List<String>>();

    int keyNum = 1;

    String schema = null;
    Map<String, List<String>> tableIndexMap = null;
    String table = null;
    List<String> indexMap = null;

    Iterator<String> schemaIter = schemaTableIndexMap.keySet().iterator();
    while(schemaIter.hasNext())
    {
      schema = schemaIter.next();

      tableIndexMap = schemaTableIndexMap.get(schema);
      Iterator<String> tableIter = tableIndexMap.keySet().iterator();
      while (tableIter.hasNext())
      {
        table = tableIter.next();
        indexMap = tableIndexMap.get(table);

        Map<String, List<String>> tempResult = getIndexColumnMap(dbConnection, schema, table, indexMap, keyNum);
        result.putAll(tempResult);
      }
    }

    return result;
  }

  /**
   * keyNum 3 makes the lookup below match on the full owner+table+index key rather than the index
   * name alone.
   */
  private Map<String, List<String>> getIndexColumnMap(Connection dbConnection, List<String> keyUCList, String table_owner, String table_name)
  {
    int keyNum = 3;
    return getIndexColumnMap(dbConnection, table_owner, table_name, keyUCList, keyNum);
  }

  /**
   * Joins the elements with interval between them by appending interval after each and then
   * cutting from its last occurrence. For example, ["C1", "C2(desc)"] with ", " gives "C1,
   * C2(desc)".
   */
  private String concat(List<String> list, String interval)
  {
    StringBuffer result = new StringBuffer();

    for(String element: list)
    {
      result.append(element).append(interval);
    }

    result.delete(result.lastIndexOf(interval), result.length());
    return result.toString();
  }

  /**
   * Reads JDBC index metadata for one table and maps each composite key to its column names. Only
   * indexes whose key is in keyUCList are kept. Columns are added in the order the driver returns
   * them, with "(desc)" added for descending columns. An SQLException shows a dialog and returns
   * what was collected so far.
   */
  private Map<String, List<String>> getIndexColumnMap(Connection dbConnection, String schema, String table, List<String> keyUCList, int keyNum)
  {
    Map<String, List<String>> result = new HashMap<String, List<String>>();

    ResultSet rs = null;

    try
    {
      // unique=false asks for every index, not only unique ones, and approximate=false asks for
      // exact values.
      rs = getIndexInfo(dbConnection, null, schema, table, false, false);

      // find the column: TABLE_SCHEM TABLE_NAME INDEX_NAME COLUMN_NAME ASC_OR_DESC
      int schemaIndex = rs.findColumn("TABLE_SCHEM");
      int tableIndex = rs.findColumn("TABLE_NAME");
      int indexIndex = rs.findColumn("INDEX_NAME");
      int columnIndex = rs.findColumn("COLUMN_NAME");
      int ascOrDescIndex = rs.findColumn("ASC_OR_DESC");

      String tableSchema = null;
      String tableName = null;
      String indexName = null;
      String key = null;
      String keyUC = null;
      String columnName = null;

      while (rs.next())
      {
        tableSchema = rs.getString(schemaIndex);
        tableName = rs.getString(tableIndex);
        indexName = rs.getString(indexIndex);

        key = null;
        if (tableSchema != null && tableName != null && indexName != null)
        {
          key = concat2UpperCase(tableSchema, tableName, indexName);
        }

        keyUC = null;
        // With keyNum 1 only the upper-cased index name is compared to keyUCList. Any other value
        // compares the full composite key.
        if (keyNum == 1 && indexName != null)
        {
          keyUC = indexName.trim().toUpperCase();
        }
        else
        {
          keyUC = key;
        }

        if (keyUC != null && keyUCList.contains(keyUC))
        {
          columnName = GuiUt.rightTrim(rs.getString(columnIndex));
          if (rs.getString(ascOrDescIndex).equals("D"))
          {
            columnName = columnName.concat("(desc)");
          }

          // Results are always keyed by the composite key, so a metadata row missing its schema,
          // table or index name is dropped even when it matched on name.
          if (key != null && key.length() != 0)
          {
            List<String> columnList = null;
            if (result.containsKey(key))
            {
              columnList = result.get(key);
            }
            else
            {
              columnList = new ArrayList<String>();
            }
            columnList.add(columnName);
            result.put(key, columnList);
          }
        }
      }
      rs.close();
    }
    catch (SQLException ex)
    {
      GuiUt.showSQLException(DbFrame.frame, null, ex);
    }
    finally
    {
      DbaObject.close(rs);
      rs = null;
    }

    return result;
  }

  /**
   * Thin wrapper over DatabaseMetaData.getIndexInfo that passes any SQLException to the caller.
   */
  private ResultSet getIndexInfo(Connection dbConnection, String catalog, String schema,
                                 String table, boolean unique, boolean approximate)
      throws SQLException
  {
    ResultSet result = null;

    try
    {
      DatabaseMetaData dbmd = dbConnection.getMetaData();
      result = dbmd.getIndexInfo(catalog, schema, table, unique, approximate);
    }
    catch (SQLException ex)
    {
      throw ex;
    }

    return result;
  }

  /**
   * Returns the column names of one index of one table, matched by name without regard to case,
   * with "(desc)" on descending columns. The inputs are trimmed first so padded catalog values
   * still match. An SQLException shows a dialog and returns the partial list.
   */
  private List<String> getIndexColumnList(Connection dbConnection, String schema, String table, String index)
  {
    List<String> result = new ArrayList<String>();

    ResultSet rs = null;

    if (schema != null)
    {
      schema = schema.trim();
    }
    if (table != null)
    {
      table = table.trim();
    }
    if (index != null)
    {
      index = index.trim();
    }

    try
    {
      rs = getIndexInfo(dbConnection, null, schema, table, false, false);

      String indexName = null;
      String keyUC = null;

      while (rs.next())
      {
        indexName = rs.getString("INDEX_NAME");

        keyUC = null;
        if (indexName != null)
        {
          keyUC = indexName.trim().toUpperCase();
        }

        if (keyUC != null && keyUC.equalsIgnoreCase(index))
        {
          String columnName = GuiUt.rightTrim(rs.getString("COLUMN_NAME"));
          if (rs.getString("ASC_OR_DESC").equals("D"))
            columnName = columnName.concat("(desc)");
          // A repeated column name is kept only once.
          if (!result.contains(columnName))
            result.add(columnName);
        }
      }
      rs.close();
    }
    catch (SQLException ex)
    {
      GuiUt.showSQLException(DbFrame.frame, null, ex);
    }
    finally
    {
      DbaObject.close(rs);
      rs = null;
    }
    return result;
  }


  // get index keys and keys' info which is in keys_Vector //
  public static String getIndexKeys(Connection connectDB, Vector keys_Vector, short unique, String index_name, String tb_owner, String tb_name)
  {
    String keys_String = "";
    try
    {
      String[] keysInfo = null;

      DatabaseMetaData dbmd = connectDB.getMetaData();
      ResultSet rs_index = dbmd.getIndexInfo(null, tb_owner, tb_name, false, false);
      String name = null;
      while (rs_index.next())
      {
        name = rs_index.getString("INDEX_NAME");
        if ( (name != null && index_name.compareToIgnoreCase(name.trim()) == 0))
        {
          keysInfo = new String[2];
          keysInfo[0] = GuiUt.rightTrim(rs_index.getString("COLUMN_NAME"));
          if (keys_String.length() == 0)
          {
            keys_String = keysInfo[0];
          }
          else
          {
            keys_String += ", " + keysInfo[0];
          }
          if (rs_index.getString("ASC_OR_DESC").equals("D"))
          {
            keysInfo[1] = "desc";
            keys_String += "(desc)";
          }
          else
          {
            keysInfo[1] = "asc";
          }
          if (keys_Vector != null)
          {
            // With type code 3 only column names go into the vector. Otherwise each element is a
            // {name, "asc" or "desc"} array.
            if (unique == 3)
            {
              keys_Vector.addElement(keysInfo[0]);
            }
            else
            {
              keys_Vector.addElement(keysInfo);
            }
          }
        }
      }
      rs_index.close();
    }
    catch (Exception e)
    {}
    return keys_String;
  }

  //only for get primaryKeys
  public static String getIndexKeys(Connection connectDB, Vector keys_Vector, String tb_owner, String tb_name)
  {
    String keys_String = "";
    try
    {

      DatabaseMetaData dbmd = connectDB.getMetaData();
      ResultSet rs_index = dbmd.getPrimaryKeys(null, tb_owner, tb_name);
      String name = null;
      while (rs_index.next())
      {
        name = rs_index.getString("PK_NAME");
        if ( (name != null))
        {
          String columnName = GuiUt.rightTrim(rs_index.getString("COLUMN_NAME"));
          if (keys_String.length() == 0)
          {
            keys_String = columnName;
          }
          else
          {
            keys_String += ", " + columnName;
          }
          if (keys_Vector != null)
          {
            keys_Vector.addElement(columnName);
          }
        }
      }
      rs_index.close();
    }
    catch (Exception e)
    {}
    return keys_String;
  }

  /**
   * Turns the index's reserve bytes into column names: two bytes per key column, low byte first.
   * Each column number is looked up in SYSTEM.SYSCOLUMN with a query of its own. reserve_bytes
   * must hold at least 2 * num_col bytes.
   */
  private static String getIndexKeys(Connection connectDB, Vector keys_Vector, short unique, String dbname,
                                     String index_name, String tb_owner, String tb_name, byte[] reserve_bytes, short num_col)
  {

    Statement stmt = null;
    ResultSet rs = null;
    String query = null;
    String keys_String = "";
    try
    {
      stmt = connectDB.createStatement();
      String[] keysInfo = null;
      for (int count = 0; count < num_col; count++)
      {
        keysInfo = new String[2];
        // Example: low byte 3 and high byte -128 give -128, shifted to -32768, then OR 3 gives
        // -32765. That is negative, so it becomes column 3 descending. Bytes 5 and 0 give column 5
        // ascending.
        byte litterBit = reserve_bytes[count * 2];
        byte bigBit = reserve_bytes[count * 2 + 1];
        int temp = 0;
        temp |= bigBit;
        temp <<= 8;
        temp |= litterBit;
        int column_num = temp;
        if (column_num < 0)
        {
          column_num += 32768;
          keysInfo[1] = "desc";
        }
        else
        {
          keysInfo[1] = "asc";
        }
        query = "select COLUMN_NAME from ";
        // A database other than the connection's current one is reached by prefixing its name and
        // ":" to the catalog table.
        if (! (dbname.equals(DbFrame.conn_DatabaseConnection.dbname)))
        {
          query += dbname + ":";
        }
        query += "SYSTEM.SYSCOLUMN " +
             "where TABLE_OWNER = '" + escapeSql(tb_owner) +
             "' and TABLE_NAME = '" + escapeSql(tb_name) +
             "' and COLUMN_ORDER =" + column_num;
        rs = stmt.executeQuery(query);

        if (rs.next())
        {
          keysInfo[0] = GuiUt.rightTrim(rs.getString(1));
        }
        if (keys_Vector != null)
        {
          // A PrimaryKeyVector receives plain names; other vectors receive {name, order} arrays.
          if (keys_Vector instanceof PrimaryKeyVector)
          {
            keys_Vector.addElement(keysInfo[0]);
          }
          else
          {
            keys_Vector.addElement(keysInfo);
          }
        }
        // The format differs from the metadata overloads. Column A descending followed by B
        // ascending gives "A (desc),B ".
        if (keys_String.length() == 0)
        {
          keys_String = keysInfo[0] + " ";
          //若是倒序添加(desc);
          if (keysInfo[1].equalsIgnoreCase("DESC"))
          {
            keys_String += "(" + keysInfo[1] + ")";
          }
        }
        else
        {
          keys_String += "," + keysInfo[0] + " ";
          if (keysInfo[1].equalsIgnoreCase("DESC"))
          {
            keys_String += "(" + keysInfo[1] + ")";
          }
        }
        rs.close();
      }
      stmt.close();
    }
    catch (SQLException E)
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      System.out.println("Transaction failed: " + E.getMessage());
    }
    return keys_String;
  }

  /**
   *
   * @param connectDB Connection
   * @param keys_Vector Vector
   * @param unique short
   * @param dbname String
   * @param index_name String
   * @param tb_owner String
   * @param tb_name String
   * @return String
   */
  public static String getIndexKeys(Connection connectDB, Vector keys_Vector, short unique, String dbname,
                                    String index_name, String tb_owner, String tb_name)
  {

    Statement stmt = null;
    ResultSet rs = null;
    String keys_String = null;
    try
    {
      stmt = connectDB.createStatement();
      String query = "select NUM_COL, RESERVE3 from ";
      if (! (dbname.equals(DbFrame.conn_DatabaseConnection.dbname)))
      {
        query += dbname + ":";
      }
      query += "SYSTEM.SYSINDEX " +
          "where UNIQUE=" + unique +
          " and TABLE_OWNER = '" + escapeSql(tb_owner) +
          "' and TABLE_NAME = '" + escapeSql(tb_name) + "'";
      if (index_name != null)
      {
        query += " and INDEX_NAME = '" + escapeSql(index_name) + "'";
      }
      rs = stmt.executeQuery(query);
      short num_col = 0;
      byte[] reserve_bytes = null;
      while (rs.next())
      {
        num_col = rs.getShort(1);
        reserve_bytes = rs.getBytes(2);
        keys_String = getIndexKeys(connectDB, keys_Vector, unique, dbname, index_name, tb_owner, tb_name, reserve_bytes, num_col);
      }

      rs.close();
      stmt.close();
      stmt = null;
    }
    catch (SQLException E)
    {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      System.out.println("Transaction failed: " + E.getMessage());
    }
    return keys_String;
  }

  // Drop the specified index //
  public void Prop_Drop_Button_actionPerformed(ActionEvent e)
  {
    int row = table1.getSelectedRow();
    if ( (row >= table1.getRowCount()) || (row < 0))
      return;

    String tb_owner = (String)absModel1.getValueAt(row, 0);
    String tb_name = (String)absModel1.getValueAt(row, 1);
    String name = (String)absModel1.getValueAt(row, 2);
    String type = (String)absModel1.getValueAt(row, 4);

    //reply == 0 is yes, else no.
    String str1 = DbFrame.frame.res.getString("Do_you_want_to_drop_index");
    String str2 = GuiUt.mapStringForProperty(str1, GuiUt.getIDString(name));
    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Index"), str2 + " ?");
    if (reply != 0)
      return;

    String query = "";
    // The type cell holds the localized label, so a primary key is recognised by comparing it with
    // the same resource string. A primary key is removed with ALTER TABLE ... DROP PRIMARY KEY,
    // and any other index with DROP INDEX ... FROM owner.table.
    if (type.equals(DbFrame.frame.res.getString("Primary_Key")))
    {
      query = "ALTER TABLE " +
          GuiUt.getIDString(tb_owner) + "." + GuiUt.getIDString(tb_name) + " DROP PRIMARY KEY";
    }
    else
    {
      query = "DROP INDEX " + GuiUt.getIDString(name) + " " +
          "FROM " + GuiUt.getIDString(tb_owner) + "." + GuiUt.getIDString(tb_name);
    }
    boolean result = DatabaseConnection.executeSQL(query);
    if (result)
    {
      GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Index") + " " + GuiUt.getIDString(name) + DbFrame.frame.res.getString("has_been_droped"));
      DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Index") + " " + GuiUt.getIDString(name) + DbFrame.frame.res.getString("has_been_droped"));
      DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      jIndexCols.removeAll();
      jIndexStatCols.removeAll();
      System.gc();
      getIndexInfo(table_owner, table_name);

      // After the reload the old row number may be past the end. For example, dropping row 4 of 5
      // leaves 4 rows, so the selection is cleared and the buttons that need a row are turned off.
      if (row >= table1.getRowCount() || row < 0)
      {
        table1.clearSelection();
        table2.clearSelection();
        Prop_Drop_Button.setEnabled(false);
        Prop_Rebuild_Button.setEnabled(false);
        Rename_Button.setEnabled(false);
      }

      absModel1.fireTableChanged(new TableModelEvent(absModel1));
      absModel2.fireTableChanged(new TableModelEvent(absModel2));

      DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }

  }

  //Rename the select index name//
  public void Rename_Button_actionPerformed(ActionEvent e)
  {
    RenameIndexDlg dlg = null;
    dlg = new RenameIndexDlg(DbFrame.frame, DbFrame.frame.res.getString("Rename_Index"), true, (table1.getValueAt(table1.getSelectedRow(), 0)).
                             toString().trim(), (table1.getValueAt(table1.getSelectedRow(), 1)).toString().trim(), (table1.getValueAt(table1.getSelectedRow(), 2)).toString().trim());
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.show();
  }

  //Disable the select index name//
  public void Disable_Button_actionPerformed(ActionEvent e)
  {
    int row = table1.getSelectedRow();
    if ( (row >= table1.getRowCount()) || (row < 0))
      return;

    String tb_owner = (String)absModel1.getValueAt(row, 0);
    String tb_name = (String)absModel1.getValueAt(row, 1);
    String name = (String)absModel1.getValueAt(row, 2);
    String type = (String)absModel1.getValueAt(row, 3);

    //reply == 0 is yes, else no.
    String str1 = DbFrame.frame.res.getString("Do_you_want_to_disable_index");
    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Disable_Index"), str1);
    if (reply != 0)
      return;

    String query = "";
    query = "DISABLE INDEX " + GuiUt.getIDString(name) + " FOR " + GuiUt.getIDString(tb_owner) + "." + GuiUt.getIDString(tb_name);

    boolean result = DatabaseConnection.executeSQL(query);
    if (result)
    {
      GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Index") + " " + GuiUt.getIDString(name) + DbFrame.frame.res.getString("has_been_disabled"));
      DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Index") + " " + GuiUt.getIDString(name) + DbFrame.frame.res.getString("has_been_disabled"));
      DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      jIndexCols.removeAll();
      jIndexStatCols.removeAll();
      System.gc();
      getIndexInfo(table_owner, table_name);

      if (row >= table1.getRowCount() || row < 0)
      {
        table1.clearSelection();
        table2.clearSelection();
        Prop_Drop_Button.setEnabled(false);
        Prop_Rebuild_Button.setEnabled(false);
        Rename_Button.setEnabled(false);
      }

      absModel1.fireTableChanged(new TableModelEvent(absModel1));
      absModel2.fireTableChanged(new TableModelEvent(absModel2));

      DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
  }
  /**
   * Opens the move dialog for the selected index and its current tablespace from column 3, then
   * reloads and selects the same row number again.
   */
  public void moveButtonActionPerformed(ActionEvent e)
  {
    int row = table1.getSelectedRow();
    if (row < 0)
    {
      return;
    }
    String dtsName = null;
    String idxName = null;
    String tbName = null;
    String ownName = null;
    // In table mode the owner and table come from the pane's fields, not from the hidden cells.
    if (table_name != null)
    {
      tbName = table_name;
      ownName = table_owner;
      idxName = (String)absModel1.getValueAt(row, 2);
      dtsName = (String)absModel1.getValueAt(row, 3);
    }
    else
    {
      ownName = (String)absModel1.getValueAt(row, 0);
      tbName = (String)absModel1.getValueAt(row, 1);
      idxName = (String)absModel1.getValueAt(row, 2);
      dtsName = (String)absModel1.getValueAt(row, 3);
    }
    new MoveIndexDialog(DbFrame.frame, tbName, ownName, idxName, dtsName);
    getIndexInfo(table_owner, table_name);
    absModel1.fireTableChanged(null);
    absModel2.fireTableChanged(null);
    table1.setRowSelectionInterval(row, row);
  }
  //rebuild the select index//
  public void Prop_Rebuild_Button_actionPerformed(ActionEvent e)
  {
    int row = table1.getSelectedRow();
    if (row < 0)
      return;
    String index_name = (String)absModel1.getValueAt(row, 2);
    String tb_owner = (String)absModel1.getValueAt(row, 0);
    String tb_name = (String)absModel1.getValueAt(row, 1);

    //reply == 0 is yes, else no.
    String str1 = DbFrame.frame.res.getString("Do_you_want_to_rebuild_index");
    String str2 = GuiUt.mapStringForProperty(str1, GuiUt.getIDString(index_name));
    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Rebuild"), str2 + " ?");
    if (reply != 0)
      return;

    String query = "REBUILD INDEX " + GuiUt.getIDString(index_name) + " FOR "
        + GuiUt.getIDString(tb_owner) + "." + GuiUt.getIDString(tb_name);

    DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("Rebuilding_index"), GuiUt.getIDString(index_name)));
    boolean result = DatabaseConnection.executeSQL(query);
    DbFrame.frame.setStatusDisc("  ");
    if (result)
    {
      DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Index_has_been"));
      GuiUt.showInformationDlg(DbFrame.frame,
                               DbFrame.frame.res.getString("Index") + " " +
                               GuiUt.getIDString(index_name) + " " +
                               DbFrame.frame.res.getString("rebuild_successfully") + " !");

      getIndexInfo(table_owner, table_name);
      if (row >= table1.getRowCount() || row < 0)
      {
        table1.clearSelection();
        table2.clearSelection();
        Prop_Drop_Button.setEnabled(false);
        Prop_Rebuild_Button.setEnabled(false);
        Rename_Button.setEnabled(false);
      }
      absModel1.fireTableChanged(new TableModelEvent(absModel1));
      absModel2.fireTableChanged(new TableModelEvent(absModel2));
    }
  }

  //Update the statistics of the select index//
  public void Statistics_Update_Button_actionPerformed(ActionEvent e)
  {
    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Update_Statistics"), DbFrame.frame.res.getString("Do_you_want_to_update_index_statistics"));
    if (reply != 0)
    {
      return;
    }
    Integer ratio = new Integer(Statistics_Sample_Ratio.getText());
    // Values outside 1 to 100, such as 0 or 150, only set a status message; nothing is run.
    if (ratio.intValue() < 1 || ratio.intValue() > 100)
    {
      DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Sample_ratio_should"));
      return;
    }

    int row = table2.getSelectedRow();
    String index_name = (String)absModel2.getValueAt(row, 2);
    String tb_owner = (String)absModel2.getValueAt(row, 0);
    String tb_name = (String)absModel2.getValueAt(row, 1);

    String query = "UPDATE STATISTICS " + GuiUt.getIDString(tb_owner) + "."
        + GuiUt.getIDString(tb_name) + " ( INDEX " + GuiUt.getIDString(index_name) + ") SAMPLE = " + ratio.toString();
    DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Updating_statistics_"));
    boolean result = DatabaseConnection.executeSQL(query);
    DbFrame.frame.setStatusDisc("  ");
    if (result)
    {
      GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Statistics_has_been"));

      getIndexInfo(table_owner, table_name);
      absModel2.fireTableChanged(new TableModelEvent(absModel2));
      table2.setRowSelectionInterval(row, row);
    }
  }

  //create an index by wizard dialog //
  public void Prop_Create_Button_actionPerformed(ActionEvent e)
  {
    Wizard_idx dlg;
    if (table_name != null)
      dlg = new Wizard_idx(DbFrame.frame, table_owner, table_name);
    else
      dlg = new Wizard_idx(DbFrame.frame);
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.setModal(true);
    dlg.show();
    dlg = null;

    getIndexInfo(table_owner, table_name);
    absModel1.fireTableChanged(new TableModelEvent(absModel1));
    absModel2.fireTableChanged(new TableModelEvent(absModel2));
  }

  /**
   * On the first switch to the Statistics tab, recomputes each row's space percentage from table
   * page counts, then sets initTableSize so later switches skip the work.
   */
  public void this_stateChanged(ChangeEvent e)
  {
    super.this_stateChanged(e);
    int index = getSelectedIndex();
    if (index >= 1 && index < getComponentCount())
    {
      if (initTableSize)
      {
        return;
      }
      DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      int row_count = table1.getRowCount();
      int table_size = 0;
      int rate = 0;
      String num_page_str = null;
      // Under 100 rows, each row queries its own table size. From 100 rows up, all table sizes are
      // loaded in one query and searched in memory.
      if (row_count < 100)
      {
        for (int i = 0; i < row_count; i++)
        {
          num_page_str = (String)jIndexStatCols.getValueAt(i, PAGES);
          if (num_page_str.equals("N/A"))
          {
            jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
          }
          else
          {
            table_size = getTableSize( (String)jIndexStatCols.getValueAt(i, 0),
                                      (String)jIndexStatCols.getValueAt(i, 1));
            if (table_size == 0)
            {
              jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
            }
            else
            {
              // Integer arithmetic as in IndexStatRowInfo: 50 index pages over a 200-page table
              // gives 5000 / 200 = 25, shown as "25%".
              rate = Integer.parseInt(num_page_str) * 100 / table_size;
              jIndexStatCols.setValueAt(new String(rate + "%"), i, SPACE_RATE);
            }
          }
        }
      }
      else
      {
        ArrayList tableAL = new ArrayList(200);
        ArrayList tbsizeAL = new ArrayList(200);
        initTableSize(tableAL, tbsizeAL);
        for (int i = 0; i < row_count; i++)
        {
          num_page_str = (String)jIndexStatCols.getValueAt(i, PAGES);
          if (num_page_str.equals("N/A"))
          {
            jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
          }
          else
          {
            table_size = getTableSize( (String)jIndexStatCols.getValueAt(i, 0),
                                      (String)jIndexStatCols.getValueAt(i, 1), tableAL, tbsizeAL);
            if (table_size == 0)
            {
              jIndexStatCols.setValueAt(new String("N/A"), i, SPACE_RATE);
            }
            else
            {
              rate = Integer.parseInt(num_page_str) * 100 / table_size;
              jIndexStatCols.setValueAt(new String(rate + "%"), i, SPACE_RATE);
            }
          }
        }
      }
      initTableSize = true;
      DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
  }

}
