/*
 * Shows one replication's subscribers in a tab: header fields give the replication name, base
 * table and projected columns, and a table lists rows read from SYSTEM.SYSSUBSCRIBE for that base
 * table and replication name. jbInit builds the layout, sizes the columns, loads the rows and then
 * sets up authority checks, so the constructor must assign the fields before calling it. Add and
 * Drop build ALTER REPLICATION statements and run them through DatabaseConnection.executeSQL; on
 * success they reload the rows into model and notify absModel, the wrapper the JTable displays.
 * Row selection decides whether Drop is enabled.
 */
package dalravia.Replication;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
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
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import wizard.async.ASyncRowInfo;
import wizard.async.Wizard_asyncdest;
import wizard.sync.SyncRowInfo;
import wizard.sync.Wizard_syncdest;

public class ReplicationInfo extends DbaTabbedPane implements ComponentPrivilege{

  /**
   * Indexes into each row array built by getRowInfo and read back in Drop_Button_actionPerformed;
   * they must match the order of columnNames in jbInit.
   */
  private int DB_LINK = 0;
  private int TABLE_OWNER = 1;
  private int TABLE_NAME = 2;
  private int COLUMNS = 3;
  private int FLUSH = 4;
  private int CLEAR = 5;

  /**
   * ReflectionAction is given the handler method by its name as a string, so renaming
   * Drop_Button_actionPerformed or Add_Button_actionPerformed requires changing these strings too.
   */
  private DbaButton Drop_Button = new DbaButton(new Dimension(160,24), DbFrame.frame.res.getString("Remove_Subscriber"),'R',
                                               DBAImageResource.getResource(this.getClass(),"/jdbaimages/drop.gif"),
                                               new ReflectionAction(this, "Drop_Button_actionPerformed"));
  private DbaButton Add_Button = new DbaButton(new Dimension(160,24), DbFrame.frame.res.getString("Add_Subscriber"),'A',
                                               DBAImageResource.getResource(this.getClass(),"/jdbaimages/create.gif"),
                                               new ReflectionAction(this, "Add_Button_actionPerformed"));

  /**
   * Rows are loaded into model, while the JTable shows absModel, which wraps it; after a reload
   * the change event is fired on absModel.
   */
  private DbaTableModel model = null;
  private DalraViaAbstractTableModel absModel = null;
  private JTable table = null;
  private String repl_name = null;
  private String table_owner = null;
  private String table_name = null;
  private String project_column = null;
  /**
   * Holds the localized Asynchronous or Synchronous label rather than the raw code, and
   * Add_Button_actionPerformed compares against that label.
   */
  private String type = null;

  private JTextField Base_Table = new TextField();
  private JTextField Project_Column = new TextField();
  private JTextField Replication_Name = new TextField();
  /**
   * コンストラクタ
   */
  public ReplicationInfo(String repl_name, String table_owner, String table_name, String project_column, String type){
    super();
    this.repl_name = repl_name;
    this.table_owner = table_owner;
    this.table_name = table_name;
    this.project_column = project_column;
    // A trimmed "A" in any case selects the Asynchronous label and any other value selects
    // Synchronous; a null type throws NullPointerException here.
    this.type = (type.trim().equalsIgnoreCase("A"))?
                DbFrame.frame.res.getString("Asynchronous"):DbFrame.frame.res.getString("Synchronous");
    // Exceptions from jbInit are printed and swallowed, so a failure leaves a partly built tab.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Componentの初期化
   */
  private void jbInit() throws Exception{
  setName("RepTabbedPane");
    // JPanelの生成
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "replication.info");
    JPanel jPanel5 = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel4 = new JPanel();
    JLabel Replication_Type = new JLabel();

    String[] columnNames = {DbFrame.frame.res.getString("Database_Link"),
                            DbFrame.frame.res.getString("Schema_Name_Big"),
                            DbFrame.frame.res.getString("Table_Name"),
                            DbFrame.frame.res.getString("Columns"),
                            DbFrame.frame.res.getString("Flush"),
                            DbFrame.frame.res.getString("Clear")
                            };

    // The order of these headers must follow DB_LINK through CLEAR, because row arrays are filled
    // by those indexes.
    model = new DbaTableModel(columnNames);
    absModel = new DalraViaAbstractTableModel(model);
    table = new JTable(absModel);
	table.setName("RepSubscribersTable");
	Add_Button.setName("AddButton");
	Drop_Button.setName("DropButton");
    jPanel1.setLayout(new BorderLayout(5,5));
    jPanel2.setLayout(new VerticalFlowLayout());
    jLabel1.setText(DbFrame.frame.res.getString("Base_table_"));
    jLabel2.setText(DbFrame.frame.res.getString("Project_columns_"));
    // The label text is the localized type followed by the Replication_ text, for example the
    // Synchronous label plus that suffix.
    Replication_Type.setText(type + DbFrame.frame.res.getString("Replication_"));
    Replication_Name.setEnabled(false);
    Replication_Name.setEditable(false);

    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane1.setPreferredSize(new Dimension(454,20));
    Base_Table.setEnabled(false);
    Project_Column.setEnabled(false);
    jPanel4.setLayout(new XYLayout());

    this.add(jPanel1, DbFrame.frame.res.getString("Replication"));
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jPanel5, null);
	jPanel5.setName("RepButtonPanel");
    jPanel5.add(Add_Button, null);
    jPanel5.add(Drop_Button, null);
    jPanel2.add(jPanel4, null);
    jPanel4.add(Replication_Type, new XYConstraints(0, 0, 160, 22));
    jPanel4.add(Replication_Name, new XYConstraints(160, 0, 340, 22));
    jPanel4.add(jLabel1, new XYConstraints(0, 23, 160, 22));
    jPanel4.add(Base_Table, new XYConstraints(160, 23, 340, 22));
    jPanel4.add(jLabel2, new XYConstraints(0, 46, 160, 22));
    jPanel4.add(Project_Column, new XYConstraints(160, 46, 340, 22));
    Replication_Name.setText(repl_name);
    // Trailing spaces are stripped from the owner and table name separately before they are joined
    // with a dot.
    Base_Table.setText(GuiUt.rightTrim(table_owner) + "." + GuiUt.rightTrim(table_name));
    Project_Column.setText(project_column);
    jScrollPane1.getViewport().add(table, null);
    // Column sizes need the table built above, and rows are loaded before authority is set up.
    initColumnSizes();
    getReplicationInfo();
    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce();
    // Drop starts disabled; table_valueChanged changes it once a row is selected.
    grant(false);
    // ReflectionListSelection calls table_valueChanged by name on each selection change.
    table.getSelectionModel().addListSelectionListener(
    	new ReflectionListSelection(this,"table_valueChanged")
    	);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  }

	public int getComponentType() {
		return 20;
	}
	
	/**
	 * grantOnce controls Add, while grant controls Drop and is called again on each selection
	 * change.
	 */
	public void grantOnce(boolean flag) {
		Add_Button.setEnabled(flag);
	}
	
	public void grant(boolean flag) {
		Drop_Button.setEnabled(flag);
	}
  
  public void table_valueChanged(ListSelectionEvent e){
  	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
  	// An empty selection disables Drop directly; otherwise authority.authorise makes the decision.
  	if(lsm.isSelectionEmpty()){
  		grant(false);
  	}else{
  		authority.authorise();
  	}
  }
  /**
   * 各カラムの表示サイズの指定
   */
  private void initColumnSizes() {
    TableColumn column = null;
    DefaultTableCellRenderer renderer = null;
    // Preferred widths in DB_LINK through CLEAR order; AUTO_RESIZE_ALL_COLUMNS later scales the
    // columns from these values to fit the view.
    int[] sizes = { 100, 100, 100, 160, 60, 60 };

    for(int i = 0; i < sizes.length; i++) {
     column = table.getColumnModel().getColumn(i);
     column.setPreferredWidth(sizes[i]);
    }
  }
  /**
   * レプリケーション情報の取得
   */
  private void getReplicationInfo() {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String query;

    try {
      // Existing rows are cleared first so a reload replaces the list instead of appending to it.
      model.removeAll();
      query = "select DB_LINK, TABLE_OWNER, TABLE_NAME, PROJECT, FLUSH, CLEAR from SYSTEM.SYSSUBSCRIBE " +
              "where BASE_TABLE_OWNER = ? " +
              "and BASE_TABLE_NAME = ? " +
              "and REPLICATION_NAME = ? " +
              "order by REPLICATION_NAME";
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
      // The parameters bind owner, table name and replication name in the order of the three
      // placeholders.
      stmt.setString(1, table_owner);
      stmt.setString(2, table_name);
      stmt.setString(3, repl_name);
      rs = stmt.executeQuery();
      while (rs.next()){
        // PROJECT holds names in fixed 128-character slots; each slot is trimmed and the slots are
        // joined with ", ".
        String proj =  rs.getString(4);
        String newStr = "";
        if(proj!=null && proj.length()>0){
          int len=proj.length();
          int i = 0;
          // This loop requires len to be a multiple of 128, since substring(i, i+128) throws past
          // the end. For len 256 the first slot sets i to 128, which differs from 256, so ", "
          // follows it; after the second slot i equals (256/128)*128, so nothing follows it.
          while(i<len){
          	String sub = proj.substring(i, i+128).trim();
          	i=i+128;
          	String mark ="";
          	if(i==((len/128)*128)){
          	  mark = "";
          	}else{
              mark = ", ";
          	}
          	newStr = newStr + sub + mark;
          }
        }
        model.addValue(new DBARowInfo(
                     getRowInfo(rs.getString(1), rs.getString(2), rs.getString(3), newStr, rs.getString(5), rs.getString(6)))
                     );
      }
      // Only the success path closes here; on SQLException both are closed through DbaObject.close
      // and the error is shown instead.
      rs.close();
      stmt.close();
    }catch(SQLException sqle){
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame,null,sqle);
      return;
    }
  }
  /**
   * レプリケーション情報のセット
   * @param db_link DB_LINK情報
   * @param tb_owner TABLE_OWNER情報
   * @param tb_name TABLE_NAME情報
   * @param columns PROJECT情報
   * @param flush FLUSH情報
   * @param clear CLEAR情報
   */
  private Object[] getRowInfo(String db_link, String tb_owner, String tb_name,
                              String columns, String flush, String clear) {
    String resultStr = "";
    String str;
	Object[] data = new Object[6];
    data[DB_LINK] = GuiUt.rightTrim(db_link);
    data[TABLE_OWNER] = GuiUt.rightTrim(tb_owner);
    data[TABLE_NAME] = GuiUt.rightTrim(tb_name);
    int index;
    // trim also removes NUL characters at either end, because it strips every char up to the space
    // character.
    str = columns.trim();
    do{
      // lastIndexOf(0) searches for the NUL character, so pieces are taken from the right and
      // prepended with commas. For "A\0B" the first pass gives "B" and leaves "A"; the second
      // finds no NUL, yields "A,B" and stops. A string without NUL comes back unchanged.
      index = str.lastIndexOf(0);
      if(resultStr.length()==0){
        resultStr = str.substring(index + 1);
      }else{
        resultStr = str.substring(index + 1) + "," + resultStr;
      }
      if(index<0){
        break;
      }
      str = str.substring(0, index).trim();
    }while(true);
    data[COLUMNS] = resultStr;
    // Flush and clear values are stored exactly as returned, without trimming.
    data[FLUSH] = flush;
    data[CLEAR] = clear;
	return data;
  }
  /**
   * サブスクライバの追加
   * @param e ActionEvent
   */
  public void Add_Button_actionPerformed(ActionEvent e){
    String query = "";
    boolean result =false;

    // The wizard is chosen by comparing the localized label set in the constructor, not the
    // original type code.
    if(type.equals(DbFrame.frame.res.getString("Asynchronous"))){
      Vector v = new Vector();
      Wizard_asyncdest dlg = new Wizard_asyncdest(DbFrame.frame, table_owner, table_name, v);
      GuiUt.setCenterLocation(DbFrame.frame, dlg);
      dlg.show();
      // The dialog fills v with the chosen destination; if v is still empty when show returns,
      // nothing was chosen and no SQL runs.
      if(v.size()==0){
        return;
      }
      ASyncRowInfo data = (ASyncRowInfo)v.elementAt(0);
      // Only the first element of v is used. The replication name goes in unquoted while owner and
      // table are double-quoted, for example ALTER REPLICATION R1 ON "OWN"."T" ADD REPLICATE TO
      // plus the destination SQL.
      query = "ALTER REPLICATION " + repl_name + " ON \"" + table_owner + "\".\"" + table_name + "\" " +
      "ADD REPLICATE TO " + data.toSQLString();
	  result = DatabaseConnection.executeSQL(query);

    }else{
      Vector v = new Vector();
      Wizard_syncdest dlg = new Wizard_syncdest(DbFrame.frame, table_owner, table_name, v);
      GuiUt.setCenterLocation(DbFrame.frame, dlg);
      dlg.show();
      if(v.size()==0){
        return;
      }
      SyncRowInfo data = (SyncRowInfo)v.elementAt(0);
      query = "ALTER REPLICATION " + repl_name + " ON \"" + table_owner + "\".\"" + table_name + "\" " +
      "ADD REPLICATE TO " + data.toSQLString();
	  result = DatabaseConnection.executeSQL(query);
    }
    // The rows are reloaded only when the statement succeeded, and a whole-table event makes the
    // JTable redraw every row.
    if(result){
      getReplicationInfo();
      absModel.fireTableChanged(new TableModelEvent(absModel));
    }
  }
  /**
   * 選択されたサブスクライバの削除
   * @param e ActionEvent
   */
  public void Drop_Button_actionPerformed(ActionEvent e){
    int row = table.getSelectedRow();
    String query = "";
    String dblink, tbowner, tbname;
    String str1, str2;
    int reply;
    boolean result =false;

    // getSelectedRow gives -1 when nothing is selected, so this guard also covers an empty
    // selection.
    if(row>=table.getRowCount() || row<0){
      return;
    }
    // These values were right-trimmed in getRowInfo, so the DROP text carries no trailing padding.
    dblink = (String)model.getValueAt(row, DB_LINK);
    tbowner = (String)model.getValueAt(row, TABLE_OWNER);
    tbname = (String)model.getValueAt(row, TABLE_NAME);
    str1 = DbFrame.frame.res.getString("Do_you_want_to_drop_replication_to");
    str2 = GuiUt.mapStringForProperty(str1, dblink);
    reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Replication"),str2 + " ?");
    // Any reply other than 0 cancels the drop.
    if(reply !=0){
      return;
    }
    // Produces for example ALTER REPLICATION R1 ON "OWN"."T" DROP REPLICATE TO
    // LINK1:"SUBOWN"."SUBT", with the link unquoted.
    query = "ALTER REPLICATION " + repl_name + " ON \"" + table_owner + "\".\"" + table_name + "\" " +
    "DROP REPLICATE TO " + dblink + ":\"" +
    tbowner + "\".\"" + tbname + "\"";
    result = DatabaseConnection.executeSQL(query);
    if(result){
      getReplicationInfo();
      absModel.fireTableChanged(new TableModelEvent(absModel));
      // If the dropped row was the last one, its index is now past the end: with three rows and
      // row 2 dropped, two rows remain and 2 >= 2, so the selection is cleared.
      if(row>=table.getRowCount()){
        table.clearSelection();
      }
    }
  }

}
