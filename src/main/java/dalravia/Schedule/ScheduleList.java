/*
 * Shows the replication schedules stored in SYSTEM.SYSTRPDEST as a sortable one-tab table with
 * Create and Drop buttons. getScheduleList reads every row, getRowInfo turns each row's raw codes
 * into display text, and the result goes into the inner DbaTableModel. The JTable reads that data
 * through the DalraViaAbstractTableModel wrapper. Selecting a row enables Drop, double-clicking a
 * row opens that schedule in the frame's tree, and Create reloads both the list and the tree after
 * the create dialog returns.
 */
package dalravia.Schedule;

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
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class ScheduleList extends DbaTabbedPane
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.ScheduleRes",LocaleManager.getLocale());
	/**
	 * Positions inside each row array built by getRowInfo, in the same order as the columns of the
	 * query in getScheduleList.
	 */
	private int SVRNAME = 0;
	private int SVRTYPE = 1;
	private int USER_NAME = 2;
	private int STATUS = 3;
	private int BEGTIME = 4;
	private int INTERVAL = 5;
	private int RETRY = 6;
	private int TIME_SLEEP = 7;
	private int STOP_ON_ERR = 8;
	private int NOCHECK = 9;
	/**
	 * Kept as a field because table_valueChanged turns it on and off as the selection changes.
	 */
	private DbaButton Drop_Button = new DbaButton(new Dimension(80,24),res.getString("Drop"),'D',DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),new ReflectionAction(this,"Drop_Button_actionPerformed"));
	private DbaTableModel model = null;
	/**
	 * Wraps model; the table and the header click listener work on this wrapper, so change events
	 * must be fired on it.
	 */
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;
	public ScheduleList()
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

	private void jbInit() throws Exception
	{
		setName("ReplicationSchedulesTabbedPane"); 
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"schedule.list");
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String[] columnNames =	{res.getString("Remote_DB"),res.getString("DB_Type"),res.getString("Accout"),res.getString("Status"),res.getString("Begin_Time"),res.getString("Interval")};
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);
		table.setName("RepScheduleListTable");
		jPanel1.setLayout(new BorderLayout());
		DbaButton Create_Button = new DbaButton(new Dimension(80,24),res.getString("Create"),'C',DBAImageResource.getResource(getClass(),"/jdbaimages/create.gif"),new ReflectionAction(this,"Create_Button_actionPerformed"));
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e){
				table_mouseClicked(e);
			}
		});
		add(jPanel1,res.getString("Replication_Schedule"));
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.setName("RepScheduleButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		jPanel2.add(Create_Button, null);
		jPanel2.add(Drop_Button, null);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table, null);
		// Needs the table to already have its six columns, since getColumn throws for an index
		// past the last column.
		initColumnSizes();
		getScheduleList();
		// Single selection means getSelectedRow names exactly one schedule for Drop and
		// double-click.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this,"table_valueChanged"));
		// Starts disabled because no row is selected until table_valueChanged reports a selection.
		Drop_Button.setEnabled(false);
		absModel.addMouseListenerToHeaderInTable(table);
	}

	public void table_valueChanged(ListSelectionEvent e) 
	{
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if(lsm.isSelectionEmpty()) 
			Drop_Button.setEnabled(false);
		else 
			Drop_Button.setEnabled(true);
	}

	private void initColumnSizes()
	{
		// One preferred width per header in columnNames, in the same order.
		int[] sizes = {100,100,80,80,120,100};
		TableColumn column = null;
		for(int i=0;i<sizes.length;i++) 
		{
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(sizes[i]);
		}
	}

	private void getScheduleList()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try 
		{
			// Clears old rows first so that reloading, as Create does, does not append duplicates.
			model.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			// ASCII(STOP_ON_ERR) returns a number, so the flag can be read with getInt and tested
			// against zero in getRowInfo.
			String query = "select SVRNAME, SVRTYPE, USER_NAME, STATUS, BEGTIME, \"INTERVAL\", RETRY, TIME_SLEEP, ASCII(STOP_ON_ERR), NOCHECK from SYSTEM.SYSTRPDEST order by SVRNAME"; 
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				model.addValue(new DBARowInfo(getRowInfo(rs.getString(1),rs.getInt(2),rs.getString(3),rs.getString(4),rs.getInt(5),rs.getInt(6),rs.getInt(7),rs.getInt(8),rs.getInt(9),rs.getInt(10))));
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// Rows were added to the inner model, so the wrapper must announce the change before
			// the JTable repaints.
			absModel.fireTableChanged(new TableModelEvent(absModel));
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.getResourceBundle().getString("The_number_of_schedule_is"),Integer.toString(model.getRowCount())));
		}
		catch(SQLException sqle)
		{
			// The success path closes these itself and sets them to null, so only the failure path
			// closes them here.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame,null,sqle);
		}
	}

	private Object[] getRowInfo(String svrname,int svrtype,String user_name,String status,int begtime,int interval,int retry,int time_sleep,int stop_on_err,int nocheck)
	{
		// Holds ten values, one per query column, indexed by the constants above.
		Object[] data = new Object[10];
		data[SVRNAME] = GuiUt.rightTrim(svrname);
		String dbbrand = "DBMaker";
		// A type code of 0 is shown under whichever brand name LocaleManager reports.
		if(!LocaleManager.getIsDBMaker())
			dbbrand = "DBMaster";
		// Turns the numeric server type into a name; for example 3 becomes "Oracle", and any code
		// outside 0 to 9 becomes "Unknown".
		switch(svrtype)
		{
			case 0:
				data[SVRTYPE] = new String(dbbrand);
				break;
			case 1:
				data[SVRTYPE] = new String("Informix");
				break;
			case 2:
				data[SVRTYPE] = new String("Microsoft");
				break;
			case 3:
				data[SVRTYPE] = new String("Oracle");
				break;
			case 4:
				data[SVRTYPE] = new String("Sybase");
				break;
			case 5:
				data[SVRTYPE] = new String("DBMakerX");
				break;
			case 6:
				data[SVRTYPE] = new String("DB2");
				break;
			case 7:
				data[SVRTYPE] = new String("MySQL");
				break;
			case 8:
				data[SVRTYPE] = new String("PostgreSQL");
				break;
			case 9:
				data[SVRTYPE] = new String("ODBCX");
				break;
			default:
				data[SVRTYPE] = new String("Unknown");
		}
		data[USER_NAME] = GuiUt.rightTrim(user_name);
		// Only the exact string "0" shows as OK; for example "1" shows as SUSPEND.
		data[STATUS] = (status.equals("0") ? "OK" : "SUSPEND" );
		// A negative begin time shows as an empty cell instead of being converted, so -1 displays
		// blank.
		if(begtime < 0)
			data[BEGTIME] = "";
		else 
			data[BEGTIME] = GuiUt.convertTimeToStr(begtime) ;
		data[INTERVAL] = new Integer(interval);
		data[RETRY] = new Integer(retry);
		data[TIME_SLEEP] = new Integer(time_sleep);
		data[STOP_ON_ERR] = (stop_on_err == 0 ? new String(res.getString("No")) : new String(res.getString("Yes")));
		// The display logic is inverted here: zero means checking is on and shows "Check", while
		// any other value shows "No".
		data[NOCHECK] = (nocheck == 0 ? new String(res.getString("Check")) : new String(res.getString("No")));
		return(data);
	}

	public void Create_Button_actionPerformed(ActionEvent e)
	{
		DbFrame.frame.menubar.CreateObjectChoice(11);
		// Reloads the list and the tree after the create dialog returns, so a new schedule shows
		// in both.
		getScheduleList();
		DbFrame.frame.treePanel.refreshScheduleTree();
	}

	public void Drop_Button_actionPerformed(ActionEvent e)
	{
		int row = table.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, which this bounds test rejects.
		if((row < table.getRowCount()) && (row >= 0)) 
		{
			String name = (String)model.getValueAt(row,SVRNAME);
			DbFrame frame = DbFrame.frame;
			// The tree is updated only when dropSchedule reports success.
			if(DbFrame.conn_DatabaseConnection.dropSchedule(name))
				DbFrame.frame.treePanel.afterDropObject(19);
		}
	}

	private void table_mouseClicked(MouseEvent e)
	{
		// Acts on double and later clicks only; single clicks just change the selection.
		if(e.getClickCount() >= 2)
		{
			int row = table.getSelectedRow();
			if((row < 0) || (row >= absModel.getRowCount()))
				return;
			String name =(String)absModel.getValueAt(row,SVRNAME);
			DbFrame.frame.treePanel.openScheduleTree(name);
		}
	}
}
