/*
 * Builds a Swing tab that draws the foreign-key links of one table, both the tables it refers to
 * and the tables that refer to it. Data comes from the system catalog of the shared connection
 * held by DbFrame. getDependencies fills two node lists and two counters, and initPanel then hands
 * them to a DependencyScrollPane, so getDependencies has to run first. initPanel also loads column
 * and primary-key metadata and adds a strip of radio buttons whose handlers call the drawing pane
 * to change its background.
 */
package dalravia.Table;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class TableDependencyGraph extends DbaPanel {
	private DBAResourceBundle	res=null;
  /**
   * Counts of foreign-key rows found by getDependencies: dependNumber for keys this table holds,
   * beDependedNumber for keys in other tables that point at it. Both are reset to 0 on each call.
   */
  private int dependNumber =0, beDependedNumber=0;
  private TableInfo tableinfo = null;
  private String table_owner=null, table_name=null;
  private JList dependList = new JList();
  private JList beDependedList = new JList();
  /**
   * Filled by getDependencies and read once by initPanel. They stay null if initPanel runs before
   * getDependencies.
   */
  private ArrayList<DependencyListNode> beDependedModel = null;
  private ArrayList<DependencyListNode> dependModel = null;
  private ArrayList<Vector> tableColumns = null;
  private Vector<String> pkColumn = new Vector<String>();
  /**
   * Created only in initPanel, so the background handlers need initPanel to have run.
   */
  private DependencyScrollPane DependencyPanel = null;
  private JRadioButton background1 = new JRadioButton();
  private JRadioButton background2 = new JRadioButton();
  private JLabel background = new JLabel();

  /**
   * Only copies owner, name and resource bundle from the enclosing TableInfo. No database work
   * happens until getDependencies or initPanel is called.
   */
  public TableDependencyGraph(String helpid, TableInfo tableinfo) {
    super(DbFrame.helpres,helpid);
    this.tableinfo = tableinfo;
    this.table_owner = tableinfo.table_owner;
    this.table_name = tableinfo.table_name;
    res=tableinfo.res;
  }

  /**
   * Builds the tab once. The owner (TableInfo) calls getDependencies just before this, because the
   * constructor at the DependencyScrollPane step captures the counters and lists as they are at
   * that moment.
   */
  public void initPanel() {
    // Having any child means the tab is already built, so a second call does nothing. The owner
    // uses the same check before reloading dependencies.
    if (getComponentCount()>0) return;

    this.getTableColumnMetaData(table_owner,table_name);
    this.getPrimaryKeyInfo(table_owner,table_name);

    JScrollPane scrollPanel = new JScrollPane();
    // Gets the counts and node lists as they stand now. Later calls to getDependencies replace the
    // lists with new ones, and this pane does not see them.
    DependencyPanel = new DependencyScrollPane(table_owner, table_name, dependNumber, beDependedNumber, dependModel, beDependedModel, res);
    // With a null layout, anything placed in this pane needs explicit bounds.
    DependencyPanel.setLayout(null);
    DependencyPanel.setVisible(true);
    scrollPanel.getViewport().add(DependencyPanel);

    //添加选项
    setLayout(new BorderLayout());
    background.setHorizontalAlignment(SwingConstants.RIGHT);
    background.setText(res.getString("Background"));
    background1.setText(res.getString("Blank"));
    background1.addActionListener(new ReflectionAction(this, "selectBackground1"));
    // Blank is the starting choice. Its handler is not fired here, so the pane keeps whatever
    // background it starts with.
    background1.setSelected(true);

    background2.setText(res.getString("Grid"));
    background2.addActionListener(new ReflectionAction(this, "selectBackground2"));

    // The group lets only one of Blank or Grid be selected at a time.
    ButtonGroup background_radiobuttons =new ButtonGroup();
    background_radiobuttons.add(background1);
    background_radiobuttons.add(background2);

    // Absolute positions: the label spans x 10 to 170, Blank starts at 170, and Grid starts at 170
    // + 80 + 20 = 270, all on a 20-pixel row at y 3.
    background.setBounds(10,3,160,20);
    background1.setBounds(background.getX()+background.getWidth(),3,80,20);
    background2.setBounds(background1.getX()+background1.getWidth()+20,3,80,20);

    JPanel optionPanel = new JPanel();
    optionPanel.setLayout(null);
    // Sets a 25-pixel-high strip, which fits the 20-pixel row placed at y 3.
    optionPanel.setPreferredSize(new Dimension(getWidth(),25));
    optionPanel.add(background);
    optionPanel.add(background1);
    optionPanel.add(background2);

    add(optionPanel,BorderLayout.NORTH);
    add(scrollPanel,BorderLayout.CENTER);
  }

  /**
   * Adds each key column name, right-trimmed, to pkColumn in the order the driver returns them.
   * Rows with a null or empty PK_NAME are skipped. A SQLException is only printed, leaving
   * whatever was collected so far.
   */
  private void getPrimaryKeyInfo(String tbowner, String tbname) {
    Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();
    String pkname = "";
    DatabaseMetaData dbmd;
    try
    {
      dbmd = conn.getMetaData();
      // A null catalog means the catalog is not used to narrow the search.
      ResultSet rs = dbmd.getPrimaryKeys(null, tbowner, tbname);
      while (rs.next())
      {
        pkname = rs.getString("PK_NAME");
        if (pkname != null && !pkname.equals(""))
        {
          String columnName = GuiUt.rightTrim(rs.getString("COLUMN_NAME"));
          pkColumn.addElement(columnName);
        }
      }
      rs.close();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Reads the table's columns from SYSTEM.SYSCOLUMN in COLUMN_ORDER order. Each column becomes one
   * three-element Vector in tableColumns. The query filters on the table_owner and table_name
   * fields; the arguments are not used.
   */
  private void getTableColumnMetaData(String tbowner, String tbname) {
    Statement stmt = null;
    ResultSet rs = null;
    ResultSetMetaData rsmd = null;

    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // singleQuoteHandle is applied to each value before it is placed inside the quoted literals.
      String query = "select COLUMN_ORDER, COLUMN_NAME,TYPE_NAME,SCALE,NULLABLE,PRECISION from SYSTEM.SYSCOLUMN where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) +"' order by COLUMN_ORDER" ;
      rs = stmt.executeQuery(query);
      rsmd = rs.getMetaData();
      String column_name = null;
      String type_name = null;
      short nullAble = 0;
      String nullAbleToString = "";
      tableColumns = new ArrayList<Vector>();
      while (rs.next())
      {
        Vector v = new Vector();
        column_name = GuiUt.rightTrim(rs.getString(2));
        type_name = rs.getString(3).trim();
        nullAble = rs.getShort(5);
        // NULLABLE 0 becomes "not null" and any other value becomes "default null". For example, 1
        // gives "default null".
        if (nullAble == 0)
        {
          nullAbleToString = "not null";
        }
        else
          nullAbleToString = "default null";

        // Element order is column name, type name, then nullability text; later readers of
        // tableColumns index by this order.
        v.addElement(column_name);
        v.addElement(type_name);

        v.addElement(nullAbleToString);

        tableColumns.add(v);
      }
      rs.close();
      stmt.close();
    } catch (SQLException e) {
		  DbaObject.close(rs);
		  DbaObject.close(stmt);
      e.printStackTrace();
    }
  }

  /**
   * Runs two queries on SYSTEM.SYSFOREIGNKEY through one Statement. The first fills
   * beDependedModel with keys in other tables that reference this table. The second fills
   * dependModel with keys this table holds. Each row adds one node and increases one counter, so
   * the counters count foreign keys, not distinct tables.
   */
  public void getDependencies(String tbowner, String tbname) {
    Statement stmt = null;
    ResultSet rs = null;
    dependNumber = 0;
    beDependedNumber = 0;

    try {
      // New lists are made on each call, so nodes from an earlier call are not added to.
      beDependedModel = new ArrayList<DependencyListNode>();
      dependModel = new ArrayList<DependencyListNode>();
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

      // tables whose foreign keys refer to this table
      String query = "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER, UPD_ACT, DEL_ACT from SYSTEM.SYSFOREIGNKEY where PK_TBL_OWNER = '" + GuiUt.singleQuoteHandle(tbowner) + "' and PK_TBL_NAME = '" + GuiUt.singleQuoteHandle(tbname) + "' order by FK_TBL_OWNER, FK_TBL_NAME ";
      // Rows come sorted by the referencing table, which sets the order of beDependedModel.
      rs = stmt.executeQuery(query);
      byte[] fk_col_order_bytes = null;
      byte[] pk_col_order_bytes = null;
      String fk_name = "";
      String fk_tbl_owner = "";
      String fk_tbl_name = "";
      String pk_tbl_owner = "";
      String pk_tbl_name = "";
      String upd_act = "";
      String del_act = "";
      while (rs.next())
      {
        beDependedNumber++;
        fk_name = rs.getString(1).trim();
        fk_tbl_owner = rs.getString(2).trim();
        fk_tbl_name = rs.getString(3).trim();
        pk_tbl_owner = rs.getString(5).trim();
        pk_tbl_name = rs.getString(6).trim();
        // The column-order values are passed to the node as raw bytes, without being decoded here.
        fk_col_order_bytes = rs.getBytes(4);
        pk_col_order_bytes = rs.getBytes(7);
        // Update and delete action codes 0 to 3 are turned into readable text, for example 2
        // becomes "Cascade".
        switch (rs.getInt(8))
        {
          case 0: upd_act = new String("No Action"); break;
          case 1: upd_act = new String("Set Null"); break;
          case 2: upd_act = new String("Cascade"); break;
          case 3: upd_act = new String("Set Default"); break;
          default: break;
        }
        switch (rs.getInt(9))
        {
          case 0: del_act = new String("No Action"); break;
          case 1: del_act = new String("Set Null"); break;
          case 2: del_act = new String("Cascade"); break;
          case 3: del_act = new String("Set Default"); break;
          default: break;
        }
        // The node is labelled with the referencing table as owner.name, since that is the table
        // on the other end of this link.
        DependencyListNode node = new DependencyListNode(fk_tbl_owner + "." + fk_tbl_name, fk_name, fk_tbl_owner, fk_tbl_name, fk_col_order_bytes, pk_tbl_owner, pk_tbl_name, pk_col_order_bytes, upd_act, del_act);
        beDependedModel.add(node);
      }
      rs.close();

      // tables this table refers to through its foreign keys
      query = "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER, UPD_ACT, DEL_ACT from SYSTEM.SYSFOREIGNKEY where FK_TBL_OWNER = '" + GuiUt.singleQuoteHandle(tbowner) + "' and FK_TBL_NAME = '" + GuiUt.singleQuoteHandle(tbname) + "' order by PK_TBL_OWNER, PK_TBL_NAME ";
      // The statement is reused once the first result set is closed.
      rs = stmt.executeQuery(query);
      while (rs.next())
      {
        dependNumber++;
        fk_name = rs.getString(1).trim();
        fk_tbl_owner = rs.getString(2).trim();
        fk_tbl_name = rs.getString(3).trim();
        pk_tbl_owner = rs.getString(5).trim();
        pk_tbl_name = rs.getString(6).trim();
        fk_col_order_bytes = rs.getBytes(4);
        pk_col_order_bytes = rs.getBytes(7);
        switch (rs.getInt(8))
        {
          case 0: upd_act = new String("No Action"); break;
          case 1: upd_act = new String("Set Null"); break;
          case 2: upd_act = new String("Cascade"); break;
          case 3: upd_act = new String("Set Default"); break;
          default: break;
        }
        switch (rs.getInt(9))
        {
          case 0: del_act = new String("No Action"); break;
          case 1: del_act = new String("Set Null"); break;
          case 2: del_act = new String("Cascade"); break;
          case 3: del_act = new String("Set Default"); break;
          default: break;
        }
        // Here the label is the referenced table (pk owner.name), while the full key details are
        // passed in the same argument order as in the first loop.
        DependencyListNode node = new DependencyListNode(pk_tbl_owner + "." + pk_tbl_name, fk_name, fk_tbl_owner, fk_tbl_name, fk_col_order_bytes, pk_tbl_owner, pk_tbl_name, pk_col_order_bytes, upd_act, del_act);
        dependModel.add(node);
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  /**
   * Blank and Grid both call newBackground with a first argument of 2. Blank passes 0 as the
   * second argument and Grid passes 2.
   */
  public void selectBackground1(ActionEvent e) {
    DependencyPanel.newBackground(2, 0);
  }

  public void selectBackground2(ActionEvent e) {
    DependencyPanel.newBackground(2, 2);
  }

}
