/*
 * Shows the foreign keys stored in SYSTEM.SYSFOREIGNKEY in a sortable, single-selection table on a
 * tabbed pane, with Create and Drop buttons. With a table name it lists only that table's keys in
 * six columns; the no-argument constructor leaves the name null and lists every key in eight
 * columns, adding schema and table. Construction lays out the panels, loads the rows through
 * getForeignKeyInfo and only then sets up the privilege check, which is rerun with a row's owner
 * whenever the selection changes. Each key's column list is stored as pairs of bytes holding
 * column numbers, and getColumnOrder turns them into names through SYSTEM.SYSCOLUMN. Dropping runs
 * ALTER TABLE ... DROP FOREIGN KEY and then reloads the whole list.
 */
package dalravia.ForeignKey;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ForeignKeyList extends DbaTabbedPane implements ComponentPrivilege {
  /**
   * Raw rows in load order; absModel wraps this model to add header-click sorting, and the JTable
   * shows absModel, so the table's row indices follow the sorted view.
   */
  private ForeignKeyTableModel  foreignkeyTableModel = null;
  private DalraViaAbstractTableModel   absModel;
  private JTable      table = null;
  /**
   * ReflectionAction calls the public method by its name string, so renaming
   * Prop_Create_Button_actionPerformed or Prop_Drop_Button_actionPerformed silently stops the
   * buttons from working.
   */
  private DbaButton  Prop_Create_Button    = new DbaButton(
		    new Dimension(80, 24),
		    DbFrame.frame.res.getString( "Create"),'C',
		    DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
		    new ReflectionAction(this, "Prop_Create_Button_actionPerformed"));

  private DbaButton  Prop_Drop_Button      = new DbaButton(
		    new Dimension(80, 24),
		    DbFrame.frame.res.getString( "Drop"),'D',
		    DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),
		    new ReflectionAction(this, "Prop_Drop_Button_actionPerformed"));
  
  /**
   * A null table_name selects all-tables mode, which every column-count, header and value method
   * checks; table_owner may be null while table_name is set, and the query then filters by table
   * name alone.
   */
  private String table_owner = null;
  private String table_name = null;
  
  public ForeignKeyList(String table_owner,String table_name) {
    this.table_owner = table_owner;
    this.table_name = table_name;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  } 
  public ForeignKeyList() {
	    try {
	      jbInit();
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	  } 

  /**
   * The model must exist before the JTable and the selection listener, and the first load runs
   * before authority is created; grant(false) keeps Drop disabled until a row is selected and
   * authorised.
   */
  private void jbInit() throws Exception {
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"foreignkey.list");    // for  Help
    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane1 = new JScrollPane();
    foreignkeyTableModel = new ForeignKeyTableModel();
    absModel = new DalraViaAbstractTableModel(foreignkeyTableModel);
    table =  new JTable(absModel);
    jPanel1.setLayout(new BorderLayout());
    this.add(jPanel1, DbFrame.frame.res.getTitle( "Properties"));
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(this.Prop_Create_Button, null);
    jPanel2.add(this.Prop_Drop_Button, null);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(table, null);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this,"table_valueChanged"));
    getForeignKeyInfo();
    absModel.addMouseListenerToHeaderInTable(table);
    /*
     * Init the component privilege check
     */
    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce();
    grant(false);
    this.setName("ForeighKeysTabbedPane");
    jPanel2.setName("ForeignKeyButtonPanel");
    Prop_Create_Button.setName("CreateButton");
    Prop_Drop_Button.setName("DropButton");
    table.setName("ForeignKeysTable");
  }
  public int getComponentType(){
	  return 14;
  }
  /**
   * grantOnce enables only Create and grant enables only Drop, so the two privileges are set
   * separately.
   */
  public void  grantOnce(boolean grant){
	    this.Prop_Create_Button.setEnabled(grant);
 }
  public void grant(boolean grant){
	    this.Prop_Drop_Button.setEnabled(grant);
}
 /**
  * An empty selection disables Drop; otherwise the owner to authorise is the fixed table_owner in
  * single-table mode, or the schema in view column 0 of the selected row, read through the table
  * and so in sorted order.
  */
 public void table_valueChanged(ListSelectionEvent e) {
	    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	    if (lsm.isSelectionEmpty()) {
	      this.grant(false);
	    }else{
	    
	    int r = table.getSelectedRow();
	    Object value = table.getValueAt(r,0);
	    String owner=(table_name != null) ? table_owner : (String)value;
	    //test right authority
	    authority.authorise(owner);
	    }
	  
 }
 /**
  * Holds all eight values whatever the mode: schema, table, key name, key columns, referenced
  * table, referenced columns, update action, delete action.
  */
 private class RowInfo {
    Object data[] = new Object[8];

    public RowInfo(String fk_tbl_owner, String fk_tbl_name, String fk_name,
                   String fk_col_order,
                   String pk_tbl_owner, String pk_tbl_name,
                   String pk_col_order, short upd_act, short del_act) {

      data[0] = fk_tbl_owner;
      data[1] = fk_tbl_name;
      data[2] = fk_name;
      data[3] = fk_col_order;

      // The referenced table is shown qualified, for example owner HR and table DEPT give
      // "HR.DEPT".
      data[4] = pk_tbl_owner + "." + pk_tbl_name;
      data[5] = pk_col_order;

      // Codes 0 to 3 map to the four labels; any other code leaves the cell null.
      switch (upd_act) {
        case 0:
          data[6] = new String("No Action"); break;
        case 1:
          data[6] = new String("Set Null"); break;
        case 2:
          data[6] = new String("Cascade"); break;
        case 3:
          data[6] = new String("Set Default"); break;
        default:
          break;
      }

      switch (del_act) {
        case 0:
          data[7] = new String("No Action"); break;
        case 1:
          data[7] = new String("Set Null"); break;
        case 2:
          data[7] = new String("Cascade"); break;
        case 3:
          data[7] = new String("Set Default"); break;
        default:
          break;
      }
    }

    /**
     * In single-table mode view columns are shifted by two so schema and table are hidden: view
     * column 0 reads data[2] (the key name) and view column 1 reads data[3] (the columns).
     */
    public Object getValueAt(int index){
      if (table_name != null) {
        return data[index + 2];
      } else {
        return data[index];
      }
    }

    /**
     * Unlike getValueAt, the index is used without the single-table shift.
     */
    public void setValueAt(Object value,int index){
    	data[index]=value;
    }

  }

  public class ForeignKeyTableModel extends AbstractTableModel implements ColumnSorting {

    /**
     * Header arrays parallel the RowInfo slots; columnNames is allColumnNames without its first
     * two entries, matching the shift in RowInfo.getValueAt.
     */
    private String[] allColumnNames =
            {DbFrame.frame.res.getString("Schema_Name_Big"),
             DbFrame.frame.res.getString("Table_Name"),
	     DbFrame.frame.res.getString("Name"),
             DbFrame.frame.res.getString("Columns"),
             DbFrame.frame.res.getString("Referenced_Table"),
             DbFrame.frame.res.getString("Referenced_Keys"),
	     DbFrame.frame.res.getString("Update_Action"),
             DbFrame.frame.res.getString("Delete_Action")};

    private String[] columnNames =
            {DbFrame.frame.res.getString("Name"),
             DbFrame.frame.res.getString("Columns"),
             DbFrame.frame.res.getString("Referenced_Table"),
             DbFrame.frame.res.getString("Referenced_Keys"),
	     DbFrame.frame.res.getString("Update_Action"),
             DbFrame.frame.res.getString("Delete_Action")};

    private Vector data = new Vector(); // Vector of RowInfo
    public int getColumnCount() {
      if (table_name != null) {
        return columnNames.length;
      } else {
        return allColumnNames.length;
      }
    }

    public int getRowCount() {
      return data.size();
    }

    public String getColumnName(int col) {
      if (table_name != null) {
        return columnNames[col];
      } else {
        return allColumnNames[col];
      }

    }

    public Object getValueAt(int row, int col) {
        RowInfo rowData = (RowInfo) data.elementAt(row);
        return rowData.getValueAt(col);
    }

    /**
     * The class comes from the first row's value in that column.
     */
    public Class getColumnClass(int c) {
    	RowInfo rowData=(RowInfo)data.elementAt(0);
        return rowData.getValueAt(c).getClass();
      }

   public void addValue(RowInfo newData) {
        data.addElement(newData);
   }

    public void setValueAt(Object value, int row, int col) {
        RowInfo rowData=(RowInfo)data.elementAt(row);
        rowData.setValueAt(value,col);
    }

    public void removeAll() {
      data.removeAllElements();
    }

  	
    /**
     * Swaps the rows at the two positions in place; sorting in ColumnSorting is built from such
     * swaps.
     */
    public void switchOrder(int godown,int goup){
    	Object downRow = data.elementAt(godown);
        Object upRow = data.elementAt(goup);
        data.setElementAt(downRow,goup);
        data.setElementAt(upRow,godown);
    }
  }

  // doubles every quote character so the value can be embedded between such quotes in SQL
  private static String escapeQuote(String value, String quote) {
    // For example, with quote ' the owner O'Brien becomes O''Brien; a null value stays null.
    return value == null ? null : value.replace(quote, quote + quote);
  }

  /**
   * Static and run on the shared database connection, with one lookup query per column. The bytes
   * are read two at a time as low byte then high byte, and a value of 0 ends the list. For example
   * {3,0,1,0,0,0} looks up column orders 3 and then 1 and returns their names as "C3, C1". After
   * an SQLException the error is shown and the names gathered so far are returned.
   */
  public static String getColumnOrder(String tb_owner, String tb_name, byte[] col_order_bytes) {
    String column_order = "";

    Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      rs = null;
      String query = null;
      int count = 0;
      byte litterBit = 0,highBit = 0;
      while (true) {
        litterBit = col_order_bytes[count*2];
        highBit = col_order_bytes[count*2 + 1];
        int temp = 0;
        // The high byte is masked and shifted above the masked low byte, so low 0x2C and high 0x01
        // give 300; the masking keeps the result between 0 and 65535, which leaves 0 as the only
        // stop value.
        temp |= highBit & 0xFF;
        temp = temp << 8;
        temp |= litterBit & 0xFF;

        int column_num = temp;
        if (column_num <= 0) {
          break;
        }

        query = "select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = '" + escapeQuote(tb_owner, "'") +
                "' and TABLE_NAME = '" + escapeQuote(tb_name, "'") + "' and COLUMN_ORDER =" + column_num;
        rs = stmt.executeQuery(query);

        // A column number with no matching row adds nothing, and the ", " separator is only put
        // between names that were found.
        if (rs.next()) {
          if (column_order.length() == 0) {
            column_order = rs.getString(1).trim();
          } else {
            column_order = column_order + ", " + rs.getString(1).trim();
          }
        }

        rs.close();
        count++;
      }

      stmt.close();
    } catch (SQLException sqle) {
        DbaObject.close(rs);
        DbaObject.close(stmt);
        GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }

    return column_order;
  }

  /**
   * Clears the model and rebuilds it from one catalog query, running two getColumnOrder lookups
   * for each key. The table is told to refresh after the catch block, so the view is redrawn even
   * when the load fails part way.
   */
  private void getForeignKeyInfo()
  {
    Statement stmt = null;
    ResultSet rs = null;
    try {
        foreignkeyTableModel.removeAll();
        /*
         * force garbage collection
         */
        System.gc();

        stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
        String query = "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER, UPD_ACT, DEL_ACT from SYSTEM.SYSFOREIGNKEY ";
        if (table_name != null) { //get foreign key properties for one table
          if (table_owner != null) {
            // Each WHERE clause ends with a space because the ORDER BY text is appended directly
            // after it.
            query += "WHERE FK_TBL_OWNER = '" + escapeQuote(table_owner, "'") + "' " +
                    "AND FK_TBL_NAME = '" + escapeQuote(table_name, "'") + "' ";
          } else {
            query += "WHERE FK_TBL_NAME = '" + escapeQuote(table_name, "'") + "' ";
          }
        }
        String fk_name,fk_tbl_owner,fk_tbl_name,fk_col_order;
        String pk_tbl_owner,pk_tbl_name,pk_col_order = null;
        byte pk_col_order_bytes[] = null;
        byte fk_col_order_bytes[] = null;
        short upd_act,del_act ;
        upd_act=del_act=0;
        RowInfo aRow = null;

        query += "ORDER BY FK_TBL_OWNER, FK_TBL_NAME, FK_NAME";

        rs = stmt.executeQuery(query);

        while (rs.next()) {
            // Values are read by position in the select list, which starts with FK_NAME, while
            // RowInfo takes the owner first, so the select list and these indices must change
            // together.
            fk_name = GuiUt.rightTrim(rs.getString(1));
            fk_tbl_owner = GuiUt.rightTrim(rs.getString(2));
            fk_tbl_name = GuiUt.rightTrim(rs.getString(3));

            pk_tbl_owner = GuiUt.rightTrim(rs.getString(5));
            pk_tbl_name = GuiUt.rightTrim(rs.getString(6));

            // The column-order values are raw byte arrays that getColumnOrder decodes.
            fk_col_order_bytes = rs.getBytes(4);
            pk_col_order_bytes = rs.getBytes(7);
            upd_act = rs.getShort(8);
            del_act = rs.getShort(9);

            fk_col_order = ForeignKeyList.getColumnOrder(fk_tbl_owner, fk_tbl_name, fk_col_order_bytes);
            pk_col_order = ForeignKeyList.getColumnOrder(pk_tbl_owner, pk_tbl_name, pk_col_order_bytes);
            aRow = new RowInfo(fk_tbl_owner, fk_tbl_name, fk_name, fk_col_order,
                    pk_tbl_owner, pk_tbl_name, pk_col_order, upd_act, del_act);
            foreignkeyTableModel.addValue(aRow);
        }

        if (foreignkeyTableModel.getRowCount() == 0) {
            DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("No_data_found"));
        }

        rs.close();
        stmt.close();
        rs=null;
        stmt=null;

        // The count message is written after the empty-result message.
        DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_foreign_keys_is"),Integer.toString(foreignkeyTableModel.getRowCount())));

    } catch (SQLException sqle) {
        DbaObject.close(rs);
        DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
    absModel.fireTableChanged(new TableModelEvent(absModel));
  }

  /**
   * Returns at once when nothing is selected (row -1). In single-table mode the owner and table
   * come from the fields; otherwise they come from view columns 0 and 1. Identifiers are wrapped
   * in double quotes with any embedded double quotes doubled.
   */
  public void Prop_Drop_Button_actionPerformed(ActionEvent e) {
    int row = table.getSelectedRow();
    if (row >= table.getRowCount() || row < 0) {
      return;
    }
    String tb_owner = null;
    String tb_name = null;
    String name = null;

    if (table_name!= null) {
      tb_owner = table_owner;
      tb_name = table_name;
      name = (String) foreignkeyTableModel.getValueAt(row, 0);
    } else {
      tb_owner = (String) absModel.getValueAt(row, 0);
      tb_name = (String) absModel.getValueAt(row, 1);
      name = (String) foreignkeyTableModel.getValueAt(row, 2);
    }

    String str1 = DbFrame.frame.res.getString("Do_you_want_to_drop_foreignKey");
    String str2 = GuiUt.mapStringForProperty(str1, name);

    int reply = GuiUt.showOptionDlg(DbFrame.frame,
                      DbFrame.frame.res.getString("Drop_Foreign_Key"),
                      str2 + " ?");
    if (reply != JOptionPane.YES_OPTION) {
        return;
    }
    String query = "ALTER TABLE \"" + escapeQuote(tb_owner, "\"") + "\".\"" + escapeQuote(tb_name, "\"")
            + "\" DROP FOREIGN KEY \"" + escapeQuote(name, "\"") + "\"";

    // The list is reloaded and the status set only when the statement succeeds; on failure the
    // list is left as it was.
    boolean result = DatabaseConnection.executeSQL(query);
    if (result) {
        DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Foreign_Key") + name + DbFrame.frame.res.getString("has_been_droped"));
        getForeignKeyInfo();
        // When the dropped key was the last row, the old index now points past the end, so the
        // selection is cleared and Drop is turned off by hand.
        if(row>=table.getRowCount()){
          //clear the selection and disable the drop button
          table.clearSelection();
          this.Prop_Drop_Button.setEnabled(false);
        }
        absModel.fireTableChanged(new TableModelEvent(absModel));
    }
  }

  /**
   * Opens object creation with choice 2 and the current owner and table, which may be null in
   * all-tables mode, then reloads the list from the catalog so any new key is shown.
   */
  public void Prop_Create_Button_actionPerformed(ActionEvent e) {
    DbFrame.frame.menubar.CreateObjectChoice(2, table_owner, table_name);
    foreignkeyTableModel.removeAll();
    /*
     * force garbage collection
     */
    System.gc();
    getForeignKeyInfo();
    absModel.fireTableChanged(new TableModelEvent(absModel));
  }
}
