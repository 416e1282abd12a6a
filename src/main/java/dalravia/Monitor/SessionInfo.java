/*
 * Shows a live table of the database's connections, read from SYSUSER with waits from
 * SYSTEM.SYSWAIT, inside a split pane whose lower half can show a lock graph. getSessionInfo
 * rebuilds SessionTableModel, which the JTable sees through a DalraViaAbstractTableModel wrapper.
 * The refresh, kill, affinity and priority actions and the Alarm's wakeUp callback all reload
 * through getSessionInfo, and they set isRefreshing while doing so, so that selection and click
 * handling ignore the rebuild. Five checkboxes hide or restore fixed groups of columns and a sixth
 * toggles the lock graph; static flags keep these choices so a new instance opens with the same
 * layout. Hiding groups shifts view column indexes, so getRealCol maps them back to model columns.
 */
package dalravia.Monitor;

import com.borland.jbcl.layout.BoxLayout2;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SessionInfo extends DbaTabbedPane implements Sleeper {

  /**
   * These choices are static, so they outlive one panel and are reapplied by initCheckBoxStates
   * when another SessionInfo is built; each checkbox handler writes its flag back.
   */
  private static boolean loginSelected = true;
  private static boolean transactionSelected = true;
  private static boolean waitingSelected = true;
  private static boolean statisticsSelected = true;
  private static boolean executionSelected = true;
  private static boolean lockSelected = false;

  public static boolean selectBlank = true;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.dalravia.MonitorRes", LocaleManager.getLocale());

  private SessionTableModel model1 = new SessionTableModel();
  /**
   * model1 holds the 22-value rows built by getSessionInfo; table1 shows them through this
   * wrapper, which also gets the header mouse listener.
   */
  private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(model1);

  private JTable table1 = new JTable(absModel);
  private JCheckBox Login_Information = new JCheckBox();
  private JCheckBox Statistics_Information = new JCheckBox();
  private JCheckBox Transaction_Information = new JCheckBox();
  private JCheckBox Execution_Information = new JCheckBox();
  private JCheckBox LockGraph_checkBox = new JCheckBox();

  // split pane
  private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private LockGraphScrollPane drawLockGraph = null;
  private LockTableModel lockModel = new LockTableModel();

  /**
   * Each vector holds the TableColumn objects removed while its group is hidden, in left-to-right
   * order, so the show branch of the matching handler can add them back in that order; it is
   * emptied after reinsertion.
   */
  private Vector login_info = new Vector();
  private Vector execution_info = new Vector();
  private Vector statistics_info = new Vector();
  private Vector transaction_info = new Vector();
  private Vector waiting_info = new Vector();

  /**
   * Widths of the consecutive column groups after column 0: login 1-4, execution 5-6, statistics
   * 7-12, transaction 13-16, waiting 17-18. Columns 19-21 belong to no group and are never hidden.
   * These counts must match the slot order built in getSessionInfo.
   */
  private int login_col_num = 4;
  private int execution_col_num = 2;
  private int statistics_col_num = 6;
  private int transaction_col_num = 4;
  private int waiting_col_num = 2;

  /**
   * Drives wakeUp; it stays null unless the first load in jbInit succeeded or auto refresh is
   * switched on from the checkbox.
   */
  private Alarm clock = null;

  /**
   * Set around each reload so table1_valueChanged, wakeUp, the refresh button and mouse clicks
   * ignore events raised while the model is being rebuilt.
   */
  private boolean isRefreshing = false;

  private DbaButton Kill_Button = new DbaButton(new Dimension(120,24),
		  res.getString("Kill_Connection"),
		  'K',
		  DBAImageResource.getResource(this.getClass(),"/jdbaimages/kill_connection.gif"),
		  new ReflectionAction(this,"Kill_Button_actionPerformed"));

  private JCheckBox Waiting_Information = new JCheckBox();
  private DbaButton setAffinityButton = new DbaButton(new Dimension(120,24),
		  res.getString("Set_Affinity"),
		  'A',
		  DBAImageResource.getResource(this.getClass(),"/jdbaimages/edit.gif"),
		  new ReflectionAction(this,"setAffinityActionPerformed"));

  private DbaButton setPriorityButton = new DbaButton(new Dimension(120,24),
		  res.getString("Set_Priority"),
		  'P',
		  DBAImageResource.getResource(this.getClass(), "/jdbaimages/edit.gif"),
		  new ReflectionAction(this, "setPriorityActionPerformed"));

  /**
   * CPU count last returned by GETCPUNUMBER; the affinity button is enabled only when it is above
   * 1, and the value is passed on to the affinity dialog.
   */
  private int cpunumbers = 1;

  private JCheckBox Auto_Refresh_Checkbox = new JCheckBox();

	public SessionTableModel getModel1() {
		return model1;
	}

	public javax.swing.JTable getTable1() {
		return table1;
	}

  /**Construct the panel*/
  public SessionInfo() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Init this tab pane.
   * @throws Exception
   */
  private void jbInit() throws Exception {
	    setName("SessionInfoTabbedPane");
    Auto_Refresh_Checkbox.setName("AutoRefreshCheckbox");
	    Kill_Button.setName("KillButton");
	    setAffinityButton.setName("SetAffinityButton");
	    setPriorityButton.setName("SetPriorityButton");
	    Login_Information.setName("LoginInfoCheckbox");
	    Execution_Information.setName("ExecuteInfoCheckBox");
	    Statistics_Information.setName("StatisticsInfoCheckBox");
	    Transaction_Information.setName("TransactionInfoCheckbox");
	    Waiting_Information.setName("WaitingInfoCheckBox");
	    LockGraph_checkBox.setName("LockGraphcheckBox");
	    table1.setName("SessionInfoTable");
	    // panel set up
	    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"session.info");
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // second layer
    JScrollPane jScrollPane1 = new JScrollPane();
    model1.setSessionInfo(this); // give session info to the table model object
    table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table1.addMouseListener(new MouseAdapter(){
      public void mouseClicked (MouseEvent e){
        table1_mouseClicked (e);
      }
    }
    );


    jPanel1.setLayout(new BorderLayout());
    jPanel2.setLayout(new BoxLayout2());
    // The selected states given here are defaults only; initCheckBoxStates overwrites them from
    // the static flags at the end of jbInit.
    LockGraph_checkBox.setSelected(false);
	    LockGraph_checkBox.setText(res.getString("Lock_Graph"));
    LockGraph_checkBox.addActionListener(new ReflectionAction(this,"LockGraph_actionPreform"));
    Login_Information.setSelected(true);
    Login_Information.setText(res.getString("Login_Info_"));    
    Login_Information.addActionListener(new ReflectionAction(this,"Login_Information_actionPerformed"));
    Statistics_Information.setSelected(true);
    Statistics_Information.setText(res.getString("Statistics_Info_"));
    Statistics_Information.addActionListener(new ReflectionAction(this,"Statistics_Information_actionPerformed"));
    Transaction_Information.setSelected(true);
    Transaction_Information.setText(res.getString("Transaction_Info_"));
	    Transaction_Information.addActionListener(new ReflectionAction(this,
	    "Transaction_Information_actionPerformed"));
    Execution_Information.setSelected(true);
    Execution_Information.setText(res.getString("Execution_Info_"));
    Execution_Information.addActionListener(new ReflectionAction(this,"Execution_Information_actionPerformed"));
    jPanel2.setMaximumSize(new Dimension(559, 27));
    jPanel3.setLayout(new BorderLayout());
    DbaButton Refresh_Button = new DbaButton(new Dimension(120,24),
    	      res.getString("Refresh"),
    	      'R',
    	      DBAImageResource.getResource(this.getClass(),"/jdbaimages/refresh.gif"),
    	      new ReflectionAction(this,"Refresh_Button_actionPerformed"));
    Refresh_Button.setName("RefreshButton");    
    Kill_Button.setEnabled(false);
    setAffinityButton.setEnabled(false);
    setPriorityButton.setEnabled(false);
    Waiting_Information.setSelected(true);
    Waiting_Information.setText(res.getString("Waiting_Info_"));
    Waiting_Information.addActionListener(new ReflectionAction(this,"Waiting_Information_actionPerformed"));
    jPanel4.setLayout(new BorderLayout());
    Auto_Refresh_Checkbox.setText(res.getString("Auto_Refresh"));
    Auto_Refresh_Checkbox.addActionListener(new ReflectionAction(this,"Auto_Refresh_Checkbox_actionPerformed"));
    // The checkbox starts from the stored auto-refresh preference, the same value wakeUp checks.
    if(DbFrame.frame.px.getAutoRefresh()){
      Auto_Refresh_Checkbox.setSelected(true);
    }else{
      Auto_Refresh_Checkbox.setSelected(false);
    }
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(table1, null);
    jPanel1.add(jPanel3,  BorderLayout.NORTH);
    jPanel3.add(jPanel2,  BorderLayout.SOUTH);
    jPanel2.setName("SessionInfoButtonPanel2");
    jPanel2.add(Login_Information, null);
    jPanel2.add(Execution_Information, null);
    jPanel2.add(Statistics_Information, null);
    jPanel2.add(Transaction_Information, null);
    jPanel2.add(Waiting_Information, null);
	    jPanel2.add(LockGraph_checkBox, null);
    jPanel3.add(jPanel4, BorderLayout.NORTH);
    jPanel4.setName("SessionInfoButtonPanel1");
	    jPanel4.add(jToolBar1, BorderLayout.CENTER);
    jToolBar1.setName("SessionInfoToolBar");
	    jToolBar1.add(Refresh_Button, null);
	    jToolBar1.add(Kill_Button, null);
	    jToolBar1.add(setAffinityButton, null);
	    jToolBar1.add(setPriorityButton, null);
    jPanel4.add(Auto_Refresh_Checkbox, BorderLayout.EAST);
    // load data
    boolean result = getSessionInfo();
	    // Rows are loaded first, and column sizing must run while all 22 columns are still in the
	    // view, since initColumnSizes addresses columns 0 to 21 by view index; that is why
	    // initCheckBoxStates, which may remove columns, runs last.
	    this.initColumnSizes(table1,model1);

    absModel.addMouseListenerToHeaderInTable(table1);

    if(result){ // only when get session info, start a auto refresh demon thread
      clock = new Alarm();
      clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
    }

    table1.getSelectionModel().addListSelectionListener(
    	      new ReflectionListSelection(this,"table1_valueChanged"));

    jPanel1.setPreferredSize(new Dimension(600, 300));
    splitPane.setDividerSize(7);
    splitPane.setLeftComponent(jPanel1);

	    add(splitPane, res.getTitle("Session_Information"));

	    initCheckBoxStates();
  }

  /**
   * Set checkbox states of each part.
   */
  private void initCheckBoxStates() {
	int i;
	TableColumn column = null;

    Login_Information.setSelected(loginSelected);
    Statistics_Information.setSelected(statisticsSelected);
    Waiting_Information.setSelected(waitingSelected);
    Transaction_Information.setSelected(transactionSelected);
    Execution_Information.setSelected(executionSelected);
    LockGraph_checkBox.setSelected(lockSelected);

    // Groups are removed left to right, and each group's start is 1 plus the widths of earlier
    // groups still shown; removing at that same index repeatedly takes the group's columns in
    // order. Example: with login and execution hidden, statistics starts at 1, so its six columns
    // are each taken from index 1.
    if (!loginSelected) {
      for(i = 0; i < login_col_num; i++ ){
          column = table1.getColumnModel().getColumn(1);
          table1.removeColumn(column);
          login_info.addElement(column);
      }
    }

    if (!executionSelected) {
      int position = 1 + (loginSelected ? login_col_num : 0);
      for(i = 0; i < execution_col_num; i++ ){
        column = table1.getColumnModel().getColumn(position);
        table1.removeColumn(column);
        execution_info.addElement(column);
      }
    }

    if (!statisticsSelected) {
      int position = 1 +
      				(loginSelected ? login_col_num : 0) +
      				(executionSelected ? execution_col_num : 0);
      for(i = 0; i < statistics_col_num; i++ ){
        column = table1.getColumnModel().getColumn(position);
        table1.removeColumn(column);
        statistics_info.addElement(column);
      }
    }

    if (!transactionSelected) {
      int position = 1 +
			(loginSelected ? login_col_num : 0) +
			(executionSelected ? execution_col_num : 0) +
			(statisticsSelected ? statistics_col_num : 0);
      for(i = 0; i < transaction_col_num; i++ ){
          column = table1.getColumnModel().getColumn(position);
          table1.removeColumn(column);
          transaction_info.addElement(column);
      }
    }

    if (!waitingSelected) {
      int position = 1 +
			(loginSelected ? login_col_num : 0) +
			(executionSelected ? execution_col_num : 0) +
			(statisticsSelected ? statistics_col_num : 0) +
			(transactionSelected ? transaction_col_num : 0);
      for(i = 0; i < waiting_col_num; i++ ){
        column = table1.getColumnModel().getColumn(position);
        table1.removeColumn(column);
        waiting_info.addElement(column);
      }
    }

    // Applies the stored lock-graph choice; the handler does not use its event, so null is passed.
    LockGraph_actionPreform(null);
  }

	public void table1_valueChanged(ListSelectionEvent e){

	    if(isRefreshing) return; // May be, it's refreshing the monitor data

	    int[] rows;
	    String s1;

    // An empty selection, including the one left by clearSelection in the kill handler, disables
    // all three action buttons.
    if(table1.getSelectionModel().isSelectionEmpty()){
      Kill_Button.setEnabled(false);
      setAffinityButton.setEnabled(false);
      setPriorityButton.setEnabled(false);
      return;
    }
    rows = table1.getSelectedRows();
    Kill_Button.setEnabled(false);
    // Kill is enabled when any selected row is not this tool's own connection: other ids contain
    // no '*', so indexOf gives -1, while the own id, such as "12*", gives a positive index.
    for (int row : rows){
      s1 = (String)model1.getValueAt(row,0);
      if(s1.indexOf('*') <= 0){
        Kill_Button.setEnabled(true);
        break;
      }
    }
    // Priority can be set for any selected row, including the tool's own.
    setPriorityButton.setEnabled(true);
	    // Asks the server for its CPU count through the stored procedure on every selection
	    // change; the count decides the affinity button below.
	    String cpuSql = "call GETCPUNUMBER(?)";
	    Connection con = DbFrame.conn_DatabaseConnection.getDbConnection();
	    CallableStatement cstmt = null;
    try {
		cstmt = con.prepareCall(cpuSql);
		cstmt.registerOutParameter(1, java.sql.Types.INTEGER);
		cstmt.execute();
		cpunumbers = cstmt.getInt(1);
		cstmt.close();
    } catch(SQLException e1) {
    	setAffinityButton.setEnabled(false);
		if(cstmt != null){
			try {
				cstmt.close();
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
	    e1.printStackTrace();
    }

    if(cpunumbers == 1){
		setAffinityButton.setEnabled(false);
    } else{
      setAffinityButton.setEnabled(true);
    }
  }

  private synchronized boolean getSessionInfo(){

    ResultSet rs,rs2;
    Statement stmt = null, stmt2 = null;

    rs = null;
    rs2 = null;

    try{
      // The old rows are dropped before any query runs.
      model1.removeAll();

      stmt2 = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

      String query2, query;

      // The first row gives the id of this tool's own connection; if there is no row it stays 0.
      query2 = "select CONNECTION_ID from SYSTEM.SYSCONINFO ";
      rs2 = stmt2.executeQuery(query2);

      int current_connection_id = 0;

      if (rs2.next()){
        current_connection_id = rs2.getInt(1);
      }

      rs2.close();
      stmt2.close();
      stmt2 = null;
      rs2 = null;

      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

      query =
          "select CONNECTION_ID, USER_NAME, LOGIN_TIME, LOGIN_IP_ADDR, LOGIN_HOST, SQL_CMD, TIME_OF_SQL_CMD, NUM_SCAN, NUM_INSERT, NUM_UPDATE, NUM_DELETE, NUM_TRANX, NUM_JBYTE_PER_TRAN, FIRST_W_JNR_FN, FIRST_W_JNR_BN, NUM_BYTE_JNR_DATA, NUM_J_BLOCK_DURATN, AFFINITY_MASK, PRIORITY_LEVEL, CPU_USAGE from SYSUSER";

      rs = stmt.executeQuery(query);

      while(rs.next()){
	      // One array per SYSUSER row, in table column order: SQL columns 1-17 fill slots 0-16,
	      // slots 17 and 18 start blank and are filled from SYSTEM.SYSWAIT below, and SQL columns
	      // 18-20 fill slots 19-21.
	      Object [] data = new Object[22];
        int connection_id = rs.getInt(1);
        // The own connection gets a trailing '*', so id 12 becomes "12*"; the kill, affinity and
        // priority handlers rely on this marker.
        if (connection_id == current_connection_id){
            data[0] = new String(connection_id+"*"); // getInt(1) == connection_id
        }else{
            data[0] = new String(connection_id+"");
        }

        data[1] = GuiUt.rightTrim(rs.getString(2));
        data[2] = GuiUt.rightTrim(rs.getString(3));
        data[3] = GuiUt.rightTrim(rs.getString(4));
        data[4] = GuiUt.rightTrim(rs.getString(5));
        data[5] = GuiUt.rightTrim(rs.getString(6));
        data[6] = GuiUt.rightTrim(rs.getString(7));

        data[7] = new Integer(rs.getInt(8));
        data[8] = new Integer(rs.getInt(9));
        data[9] = new Integer(rs.getInt(10));
        data[10] = new Integer(rs.getInt(11));

        data[11] = new Integer(rs.getInt(12));
        data[12] = new Integer(rs.getInt(13));
        data[13] = new Integer(rs.getInt(14));
        data[14] = new Integer(rs.getInt(15));
        data[15] = new Integer(rs.getInt(16));
        data[16] = new Integer(rs.getInt(17));

        data[17] = new String("");// waiting connection:
        data[18] = new String("");// waited connection:
        data[19] = GuiUt.rightTrim(rs.getString(18));
        data[20] = new Integer(rs.getInt(19));
        data[21] = GuiUt.rightTrim(rs.getString(20));

        model1.addValue(data);

      }

      rs.close();
      rs = null;

      // The same statement is reused for the wait query once the first result set is closed.
      query = "select WAITING_CONNECTION, WAITED_CONNECTION from SYSTEM.SYSWAIT";
      rs = stmt.executeQuery(query);

      String waiting,waited;
      while(rs.next()){
        waiting = rs.getString(1);
        waited = rs.getString(2);
        model1.setWaitInfo(waiting,waited); // Set related waiting info automatically
      }

      rs.close();
      stmt.close();
      stmt = null;
      rs = null;

    } catch (SQLException sqle){
      // On any SQL error every resource still open is closed and the error is shown; returning
      // false stops jbInit from creating the Alarm and stops wakeUp from setting it again.
      DbaObject.close(rs);
      DbaObject.close(stmt);
      DbaObject.close(rs2);
      DbaObject.close(stmt2);
      GuiUt.showSQLException(DbFrame.frame,null,sqle);
      return false;
    }

    absModel.fireTableChanged(new TableModelEvent(absModel));

    // When callers have set isRefreshing this returns at once, so each of them calls
    // table1_valueChanged again after clearing the flag.
    this.table1_valueChanged(null);

    return true;
  }

  private void initColumnSizes(JTable table, TableModel model) {
    TableColumn column = null;
    int i;
    ColorRenderer r = null;
    // ***The width for every column***
    int sizes[] = {80,100,120,100,
      100,160,120, 60,60,60,60,
      60,60,60,60,60,60,
      80,80,80,80,80};

    // Each of the 22 columns gets its preferred width and its own ColorRenderer whose tooltip is
    // the column name; the model must be a MonitorTableModel for the cast to succeed.
    for (i = 0; i < sizes.length; i++) {
	      r = new ColorRenderer((MonitorTableModel)model);
      r.setToolTipText(table.getColumnName(i));
      column = table.getColumnModel().getColumn(i);
      column.setPreferredWidth(sizes[i]);
      column.setCellRenderer(r);
    }
  }

    public void LockGraph_actionPreform(ActionEvent e){
        boolean isSelected = LockGraph_checkBox.isSelected();

        lockSelected = isSelected;

        // Showing builds the graph pane on first use through updateLockGraph, then puts the
        // divider 200 pixels down so the table keeps the upper part; hiding leaves the pane in the
        // split pane, only invisible.
        if(isSelected) {
            updateLockGraph();
            splitPane.setDividerLocation(200);
            drawLockGraph.setVisible(true);
        drawLockGraph.validate();
          } else {
            if(drawLockGraph != null) {
              drawLockGraph.setVisible(false);
              drawLockGraph.validate();
            }
          }
    }

    public void Login_Information_actionPerformed(ActionEvent e){
    boolean isSelected = Login_Information.isSelected();

    loginSelected = isSelected;

    TableColumn column = null;
    // Login is the first group after the id column, so its columns are always taken from index 1.
    if(!isSelected) {
      for(int i = 0; i < login_col_num; i ++ ) {
      	column = table1.getColumnModel().getColumn(1);
      	table1.removeColumn(column);
      	login_info.addElement(column);
      }
    } else { // select , add it
      // Each saved column is appended at the end and then moved to 1+i; column_count is read once
      // before the loop, so column_count+i is where the i-th appended column lands. Example: with
      // 15 columns shown, the first restored column is added at 15 and moved to 1.
      int column_count = table1.getColumnCount();
      for(int i = 0; i < login_col_num; i ++ ) {
      	table1.addColumn((TableColumn)login_info.elementAt(i));
      	table1.moveColumn(column_count+i,1+i);
      }
      login_info.removeAllElements();
    }

    }//Login_Information_...

    public void Execution_Information_actionPerformed(ActionEvent e){
    boolean isSelected = Execution_Information.isSelected();
    boolean with_Login_info = Login_Information.isSelected();

    executionSelected = isSelected;

    // The group starts after the id column and, when shown, the four login columns: 5 with login
    // shown, 1 without. The checkbox states, not the static flags, decide this.
    int position = 1;
    if (with_Login_info) position += login_col_num;
    TableColumn column = null;
    if(!isSelected) {
      for(int i = 0; i < execution_col_num; i ++ ) {
      	column = table1.getColumnModel().getColumn(position);
      	table1.removeColumn(column);
      	execution_info.addElement(column);
      }
    } else { // select , add it
      int column_count = table1.getColumnCount();
      for(int i = 0; i < execution_col_num; i ++ ) {
      	table1.addColumn((TableColumn)execution_info.elementAt(i));
      	table1.moveColumn(column_count+i,position+i);
      }
      execution_info.removeAllElements();
    }

    }//Execution_Information_...

    public void Statistics_Information_actionPerformed(ActionEvent e){
    boolean isSelected = Statistics_Information.isSelected();
    boolean with_Execution_info = Execution_Information.isSelected();
    boolean with_Login_info = Login_Information.isSelected();

    statisticsSelected = isSelected;

    // Start is 1 plus the widths of the shown groups before it; with login shown and execution
    // hidden it is 1+4=5.
    int position = 1;
    if (with_Login_info) position += login_col_num;
    if (with_Execution_info) position += execution_col_num;
    TableColumn column = null;
    if(!isSelected) {
      for(int i = 0; i < statistics_col_num; i ++ ) {
      	column = table1.getColumnModel().getColumn(position);
      	table1.removeColumn(column);
      	statistics_info.addElement(column);
      }
    } else { // select , add it
      int column_count = table1.getColumnCount();
      for(int i = 0; i < statistics_col_num; i ++ ) {
      	table1.addColumn((TableColumn)statistics_info.elementAt(i));
      	table1.moveColumn(column_count+i,position+i);
      }
      statistics_info.removeAllElements();
    }
    }//Statistics_Information_...

    public void Transaction_Information_actionPerformed(ActionEvent e){
    boolean isSelected = Transaction_Information.isSelected();
    boolean with_Login_info = Login_Information.isSelected();
    boolean with_Execution_info = Execution_Information.isSelected();
    boolean with_statistics_info = Statistics_Information.isSelected();

    transactionSelected = isSelected;

    // With all earlier groups shown the transaction group starts at 1+4+2+6=13.
    int position = 1;
    if (with_Login_info) position += login_col_num;
    if (with_Execution_info) position += execution_col_num;
    if (with_statistics_info) position += statistics_col_num;
    TableColumn column = null;
    if(!isSelected) {
      for(int i = 0; i < transaction_col_num; i ++ ) {
          column = table1.getColumnModel().getColumn(position);
          table1.removeColumn(column);
          transaction_info.addElement(column);
      }
    } else { // select , add it
      int column_count = table1.getColumnCount();
      for(int i = 0; i < transaction_col_num; i ++ ) {
          table1.addColumn((TableColumn)transaction_info.elementAt(i));
          table1.moveColumn(column_count+i,position+i);
      }
      transaction_info.removeAllElements();
    }

    }//Transaction_Information_...

    public void Waiting_Information_actionPerformed(ActionEvent e){
    boolean isSelected = Waiting_Information.isSelected();
    boolean with_Login_info = Login_Information.isSelected();
    boolean with_Execution_info = Execution_Information.isSelected();
    boolean with_statistics_info = Statistics_Information.isSelected();
    boolean with_tranx_info = Transaction_Information.isSelected();

    waitingSelected = isSelected;

    // With all earlier groups shown the waiting group starts at 1+4+2+6+4=17.
    int position = 1;
    if (with_Login_info) position += login_col_num;
    if (with_Execution_info) position += execution_col_num;
    if (with_statistics_info) position += statistics_col_num;
    if (with_tranx_info) position += transaction_col_num;
    TableColumn column = null;
    if(!isSelected) {
      for(int i = 0; i < waiting_col_num; i ++ ) {
      	column = table1.getColumnModel().getColumn(position);
      	table1.removeColumn(column);
      	waiting_info.addElement(column);
      }
    } else { // select , add it
      int column_count = table1.getColumnCount();
      for(int i = 0; i < waiting_col_num; i ++ ) {
      	table1.addColumn((TableColumn)waiting_info.elementAt(i));
      	table1.moveColumn(column_count+i,position+i);
      }
      waiting_info.removeAllElements();
    }
  }

  /**
   * Walks the groups in order: when the index falls inside a shown group it is returned, and the
   * width of each hidden group is added to skip past it. Example: with login hidden and the rest
   * shown, view column 1 becomes 1+4=5, which lies in execution's 5-6, so 5 (the SQL text) is
   * returned.
   */
  private int getRealCol(int col){

    if(col == 0) return col;

    int real_col = col;
    int acu_col = login_col_num;
    if( Login_Information.isSelected() && real_col <= acu_col )
      return real_col;
    if (!Login_Information.isSelected()) real_col += login_col_num;

    acu_col += execution_col_num;
    if( Execution_Information.isSelected() && real_col <= acu_col )
      return real_col;
    if(!Execution_Information.isSelected()) real_col += execution_col_num;

    acu_col += statistics_col_num;
    if( Statistics_Information.isSelected() && real_col <= acu_col )
      return real_col;
    if (!Statistics_Information.isSelected()) real_col += statistics_col_num;

    acu_col += transaction_col_num;
    if( Transaction_Information.isSelected() && real_col <= acu_col )
      return real_col;
    if (!Transaction_Information.isSelected()) real_col += transaction_col_num;

    return real_col;
  }

	/**
   * Update the lock graph.
	 *
	 */
	private void updateLockGraph() {

		if (LockGraph_checkBox.isSelected()) {

			// The pane is created once and kept as the split pane's lower component.
			if (drawLockGraph == null) {
				drawLockGraph = new LockGraphScrollPane(lockModel, res, this);
				splitPane.setRightComponent(drawLockGraph);
			}

			// Reloads lock data into the shared lockModel, then clears and redraws the graph from
			// it.
			UtForSessionAndLock.getLockInfo(lockModel);

			drawLockGraph.setModel(lockModel);
			drawLockGraph.removeAll();
			drawLockGraph.drawPanel();
			drawLockGraph.repaint();
		}
	}

  // 定时刷新监控数据
  public synchronized void wakeUp(){
	    // Called through Sleeper when the Alarm's time is up; if a reload is already running it
	    // only sets the alarm again.
	    if(isRefreshing){
	      System.out.println("It's refreshing already.");
		      clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
	      return;
	    }
	    // Reloads only while the panel is on screen and auto refresh is enabled; otherwise, or
	    // when the reload fails, the alarm is not set again until
	    // Auto_Refresh_Checkbox_actionPerformed sets it.
	    if(isShowing() && DbFrame.frame.px.getAutoRefresh()){
	      isRefreshing = true;
		      boolean result = getSessionInfo();
	      absModel.fireTableChanged(new TableModelEvent(absModel));
	      isRefreshing = false;
	      if(result) clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
	      // Recomputes the button states now that isRefreshing is clear, since the call inside
	      // getSessionInfo returned early.
	      this.table1_valueChanged(null);
			updateLockGraph();
	  }
  }

  // 手动刷新监控数据
  public void Refresh_Button_actionPerformed(ActionEvent e){
    if(isRefreshing){
      System.out.println("It's refreshing already.");
      return;
    }

    // Unlike wakeUp, this reloads whether or not auto refresh is on and ignores whether the load
    // succeeded; the wait cursor covers the reload and the lock graph update.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    isRefreshing = true;
    getSessionInfo();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    isRefreshing = false;

    this.table1_valueChanged(null);

	    updateLockGraph();

    setCursor(Cursor.getDefaultCursor());


  }

  public void Kill_Button_actionPerformed(ActionEvent e){
    Statement stmt = null;
    try {
      int[] rows;
      rows = table1.getSelectedRows();
      String query,error_message,connection_id;
      error_message= "";
      // Disabled up front; table1_valueChanged decides its state again after the reload.
      Kill_Button.setEnabled(false);

	      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

      for (int row : rows){
        connection_id = (String)model1.getValueAt(row,0);
        // Rows of this tool's own connection, marked with '*', are skipped.
        if(connection_id.indexOf('*') > 0) continue;
        query = "KILL CONNECTION "+connection_id;

	        stmt.execute(query);

        // Collects the killed ids as a comma-separated list for the status line, for example
        // "3,7".
        if(error_message.length() > 0) error_message += ",";
        error_message += connection_id;
      }

		  stmt.close();
      stmt = null;

      DbFrame.frame.setStatusDisc(res.getString("Connection") + error_message + res.getString("has_been_killed"));
      // Clearing the selection before the reload leaves the action buttons disabled afterward.
      table1.clearSelection();

      model1.removeAll();
	      isRefreshing = true;
      getSessionInfo();
      absModel.fireTableChanged(new TableModelEvent(absModel));
	      isRefreshing = false;

      this.table1_valueChanged(null);

      updateLockGraph();
    }
    catch (SQLException sqle){
	      DbaObject.close(stmt);
	      GuiUt.showSQLException(DbFrame.frame,null,sqle);
    }
  }

  public void setAffinityActionPerformed(ActionEvent e){
    int row = table1.getSelectedRow();
    String connectionID = (String)model1.getValueAt(row,0);

    int index = -1;
    // The own connection's marker is cut off, so "12*" becomes "12", before the id goes to the
    // dialog.
    if((index = connectionID.indexOf("*")) >= 0)
	connectionID = connectionID.substring(0,index);

    // Model column 19 holds the affinity mask read from SYSUSER.
    String affinityMask = (String)model1.getValueAt(row,19);
    new AffinitySettingDlg(dalravia.DbFrame.frame,connectionID,cpunumbers,affinityMask);

    // The table is reloaded after the dialog is opened, the same way as in the kill handler.
    model1.removeAll();
    isRefreshing = true;
    getSessionInfo();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    isRefreshing = false;
    this.table1_valueChanged(null);
  }

  public void setPriorityActionPerformed(ActionEvent e){
    int row = table1.getSelectedRow();
    String connectionID = (String)model1.getValueAt(row,0);

    int index = -1;
    // Same marker stripping as in setAffinityActionPerformed.
    if((index = connectionID.indexOf("*")) >= 0)
	connectionID = connectionID.substring(0,index);

    // Model column 20 holds the priority level, stored as an Integer by getSessionInfo.
    int priorityLevel = ((Integer)model1.getValueAt(row,20)).intValue();
    new PrioritySettingDlg(dalravia.DbFrame.frame,connectionID,priorityLevel);

    model1.removeAll();
    isRefreshing = true;
    getSessionInfo();
    absModel.fireTableChanged(new TableModelEvent(absModel));
    isRefreshing = false;
    this.table1_valueChanged(null);
  }

  private void table1_mouseClicked(MouseEvent e){
    if(isRefreshing){
      System.out.println("It's refreshing the monitor data right now.");
      return;
    }

    int row = table1.getSelectedRow(), col = table1.getSelectedColumn();

    // Clicks outside any cell give a selected row or column of -1 and are ignored.
    if(row < 0 || row >= table1.getRowCount() || col < 0 || col >= table1.getColumnCount()){
      return;
    }

    // The view column is mapped to its model column because hidden groups shift indexes; model
    // column 5 is the SQL command text, which is shown in full in a modal dialog centred on the
    // main frame.
    col = getRealCol(col);
    if (col == 5) {
      SQLCommandDlg dlg;
      // A different dialog constructor is used when the frame reports it is not running on
      // Windows.
      if(DbFrame.isWindows){
        dlg = new SQLCommandDlg(dalravia.DbFrame.frame, "");
      }
      else{
        dlg = new SQLCommandDlg(dalravia.DbFrame.frame, "",true,"");
      }
      dlg.setSQLCommandText((String)model1.getValueAt(row,col));
      GuiUt.setCenterLocation(dalravia.DbFrame.frame,dlg);
      dlg.setModal(true);
      dlg.show();
    }
  }

  public void Auto_Refresh_Checkbox_actionPerformed(ActionEvent e){
    // The choice is stored through px, which wakeUp reads. Turning it on creates the Alarm if the
    // first load never made one and sets it; turning it off only stores false, and wakeUp then
    // stops setting the alarm again.
    if(Auto_Refresh_Checkbox.isSelected()){
      DbFrame.frame.px.updateVariables(3,"true");
      if(clock == null) clock = new Alarm();
      clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
    }else{
      DbFrame.frame.px.updateVariables(3,"false");
    }
  }
}
