/*
 * Runs the final page of the ODBC import wizard and shows one status row for each source table or
 * query that is mapped to a destination table. The constructor takes the previous wizard page,
 * fills the status table from it and registers with an alarm. Its wakeUp method runs doJob, which
 * prepares each destination table over the dialog's destination connection and then calls the
 * native dttlib.importODBC routine once per row. Both dialog connections are closed before each
 * native call and rebuilt after it. Primary key, index and foreign key info gathered while
 * creating tables decides whether the Done button leads to further key pages.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.CheckingStatusRenderer;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.SunCommonDatabaseConnection;
import zenvedex.DravazaCommonDatabaseConnection;
import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DetailInfo extends AbstractWizardPanel implements Sleeper
 {

	private static final long serialVersionUID = -2858044034514777494L;

/*Resource Bundle Instance */
 private DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes",LocaleManager.getLocale());

 /*Variables*/
 private String title = res.getString("Page_title_ImportStatus");
 /**
  * The owning wizard dialog; its flowType, its connections and its raw source and destination
  * names, user IDs and passwords are read and replaced here.
  */
 private odbcDialog odbcdlg = null;
 /**
  * Page shown before this one; back_Button returns to it, and the constructor casts it to stv or
  * sqs.
  */
 private AbstractWizardPanel previous = null;
 /**
  * Set from previous when it is a table view page; at most one of stv and sqs is non-null, and the
  * fill and import methods are chosen by which one is set.
  */
 private SourceTableView stv = null;
 private SqlQueryStatement sqs = null;

 /*Button Declaration*/
 private DbaButton viewLogButton = new DbaButton(res.getString("View_log"),'V',new ReflectionAction(this,"viewLogButton_actionPerformed"));
 /**
  * Starts disabled and labelled Done; doJob enables it, and wakeUp relabels it Next when key info
  * was collected.
  */
 private DbaButton next_Button = new DbaButton(res.getString("Done"),'D',new ReflectionAction(this,"next_Button_actionPerformed"));

 /**
  * Column 0 holds an Integer status drawn by CheckingStatusRenderer; columns 1 and 2 hold the
  * source and destination names as strings.
  */
 private String header[] = new String[]{res.getString("Status"),res.getString("Source_table_view"),res.getString("Destination_Table")};
 private ColumnTableModel columnTableModel = new ColumnTableModel(header);
 private JTable runStatusTable = new JTable(columnTableModel);
 /**
  * Created near the end of jbInit, so setTimer and wakeUp must not run before jbInit has reached
  * that point.
  */
 private Alarm clock = null;
 /**
  * Filled only by the create-table branch of runImportResultForSourceTableView and handed to the
  * key pages by next_Button_actionPerformed; together with indexList and fkList it decides where
  * Done leads.
  */
 private ArrayList<PrimaryKeyInfo> pkList = new ArrayList<PrimaryKeyInfo>();
 private ArrayList<ForeignKeyInfo> fkList = new ArrayList<ForeignKeyInfo>();
 private ArrayList<IndexInfo> indexList = new ArrayList<IndexInfo>();
 /**
  * Binds previous to stv or sqs by flowType: 0 casts it to a table view page, 1 to a query page,
  * and 2 picks either by instanceof. Any other value leaves both null, so nothing is listed or
  * imported. Exceptions, including a failed cast, are printed and leave the panel partly built.
  */
 public DetailInfo(odbcDialog odbcdlg,AbstractWizardPanel previous)
 {
	 try {
		this.odbcdlg = odbcdlg;
		this.previous = previous;
		switch(odbcdlg.flowType)
		{
			case 0:
			{
				stv = (SourceTableView)previous;
				break;
			}
			case 1:
			{
				sqs = (SqlQueryStatement)previous;
				break;
			}
			case 2:
			{
				if(previous instanceof SourceTableView)
					stv = (SourceTableView)previous;
				else 
					sqs = (SqlQueryStatement)previous;
				break;
			}
			default:
		}
		// jbInit must run after stv or sqs is set, because it fills the status table from them.
		jbInit();
	} catch (Exception e) {
		e.printStackTrace();
	}
 }

 /**
  * Lays out the page and adds one status row per item to import. It then starts the alarm and
  * disables the Done button until doJob has finished.
  */
 void jbInit() throws Exception
 {
			 DbaButton back_Button = new DbaButton(res.getString("Previous"),'P',new ReflectionAction(this,"back_Button_actionPerformed"));
			 HelpButton help_Button = new HelpButton();

			 JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			 JPanel panel6 = new JPanel(new VerticalFlowLayout());
			 JPanel panel7 = new JPanel();
			 JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			 WizardTextArea area1 = new WizardTextArea(title,res.getString("Please_check_dtterror"));
			 JScrollPane jscroll2 = new JScrollPane(runStatusTable);

			 next_Button.setHorizontalTextPosition(AbstractButton.LEFT);
			 viewLogButton.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/view_log.gif"));
			 next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/done.gif"));
			 back_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"));

			panel7.setPreferredSize(new Dimension(80,0));
			panel7.setBorder(null);
			jscroll2.setBorder(null);
			 jscroll2.setPreferredSize(new Dimension(480,250));
			 jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			 runStatusTable.setRowHeight(24);


			 /* Panel configuration*/
			  panel4.add(back_Button);
			  panel4.add(next_Button);
			  panel4.add(panel7);
			  panel4.add(help_Button);
			  panel10.add(viewLogButton);
			  panel6.add(jscroll2);
			  panel6.add(panel10);
			/* Configure the following:
			 *
			 * 1. The image icon drawn at the upper-right of the wizard.
			 * 2. The button bar, where the back, next and help buttons reside.
			 * 3. The text area that gives instructions for the job.
			 * 4. The content of the wizard.*/
			   this.setImage(DBAImageResource.getResource(getClass(),"/dttimages/ImportODBC.jpg"));
			   this.setButtonBar(panel4);
			   this.setTextArea(area1);
			   this.setContent(panel6);

			DataTransferFrame frame=DataTransferFrame.frame;
			frame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_DetailInfo", null);

			// The status column gets 50 pixels and each name column 200, inside the 480-pixel-wide
			// scroll pane.
			TableColumnModel tcmodel = runStatusTable.getColumnModel();
			TableColumn col = tcmodel.getColumn(0);
			col.setPreferredWidth(50);

			col.setCellRenderer(new CheckingStatusRenderer());
			col = tcmodel.getColumn(1);
			col.setPreferredWidth(200);
			col = tcmodel.getColumn(2);
			col.setPreferredWidth(200);

			columnTableModel.fireTableChanged(new TableModelEvent(columnTableModel));
			// The wait cursor covers filling the table and setting the alarm, and is reset right
			// after setTimer.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// fill the status table with the rows to be imported
			switch(odbcdlg.flowType)
			{
				case 0:
				{
					assignTableFromSourceTableView();
					break;
				}
				case 1:
				{
					assignTableFromSqlQueryStatement();
					break;
				}
				case 2:
				{
					// For flowType 2 the constructor set exactly one of stv and sqs, and this
					// picks the matching fill method; if neither is set, no rows are added.
					if(stv != null && sqs == null)
					{
						assignTableFromSourceTableView();
						break;
					}
					else if(stv == null && sqs != null)
						assignTableFromSqlQueryStatement();
					break;
				}
				default:
			}

			// setTimer uses clock, so the alarm must be created before it is called.
			clock = new Alarm();
			setTimer();
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			//initialize
			next_Button.setEnabled(false);
 }

 /**
  * Runs the import chosen by the same flowType rules as jbInit. It then enables View log only when
  * some row got status 4 (a non-zero importODBC result) and enables Done in every case.
  */
 private void doJob() {
	 this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	 switch(odbcdlg.flowType)
	 {
		case 0:
		{
			runImportResultForSourceTableView();;
			break;
		}
		case 1:
		{
			runImportResultForSqlQueryStatement();
			break;
		}
		case 2:
		{
			if(stv != null && sqs == null)
			runImportResultForSourceTableView();
			else if(stv == null && sqs != null)
				runImportResultForSqlQueryStatement();
			break;
		}
		default:
	 }

	 viewLogButton.setEnabled(setViewLogButtonStatus());
	 next_Button.setEnabled(true);
	 this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 }

	/**
	 * Returns true as soon as a row has status 4, else false; status 2 rows only keep it false.
	 * Example: statuses 2,4,2 stop at the second row with true, while statuses 2,2 return false.
	 * Every status cell must hold an Integer, or the cast fails.
	 */
	boolean setViewLogButtonStatus()
	{
		int rowCount = runStatusTable.getRowCount();
		boolean b = false;
		for(int i=0;i < rowCount ; i++)
		{
			int status = ((Integer)runStatusTable.getValueAt(i,0)).intValue();
			if(status == 2)
			{
				b = false;
			}else
			if(status == 4)
			{
				b = true;
				break;
			}
		}
		return b;
	}

 /**
  * Adds one row, with initial status 0, for each checked row of the table view page, in page
  * order; unchecked rows get no status row. runImportResultForSourceTableView relies on this order
  * when it writes results by a counter over checked rows only.
  */
 public void assignTableFromSourceTableView()
 {
	 int rowCount = stv.sourceTableViewTable.getRowCount();
	 Boolean objB = null;TableInfoObject stio = null;TableInfoObject dtio = null;
	 for(int i=0;i<rowCount;i++)
	 {
		objB = (Boolean)stv.sourceTableViewTable.getValueAt(i,0);
		if(objB.booleanValue())
		{
			stio = (TableInfoObject)stv.sourceTableViewTable.getValueAt(i,1);
			dtio = (TableInfoObject)stv.sourceTableViewTable.getValueAt(i,2);
			Object[] objA = new Object[3];
			objA[0] = new Integer(0);
			objA[1] = stio.toString();
			objA[2] = dtio.toString();
			columnTableModel.addValue(objA);
		}
	 }
 }//assignTableFromSourceTableView

 /**
  * Adds one status row per query model row with no filter, so status row i matches query row i.
  */
 public void assignTableFromSqlQueryStatement()
 {
	 int rowCount = sqs.sqlQueryModel.getRowCount();
	 QueryObject sqo = null;TableInfoObject dtio = null;
	 for(int i=0;i<rowCount;i++)
	 {

			sqo = (QueryObject)sqs.sqlQueryModel.getValueAt(i,0);
			dtio = (TableInfoObject)sqs.sqlQueryModel.getValueAt(i,1);
			Object[] objA = new Object[3];
			objA[0] = new Integer(0);
			objA[1] = sqo.toString();
			objA[2] = dtio.toString();
			columnTableModel.addValue(objA);
	 }
 }//assignTableFromSqlQueryStatement


 /**
  * For each query row, prepares the destination table as the row's ColumnMapTransfer selects, then
  * copies the data through dttlib.importODBC and records the result in the matching status row.
  */
 public void runImportResultForSqlQueryStatement()
 {
	 int rowCount = sqs.sqlQueryModel.getRowCount();
	 ColumnMapTransfer cmt = null;
	 QueryObject sqo = null;TableInfoObject dtio = null;
	 dttlib lib = new dttlib();
	 String sqlStr = "";
	 int statusCount  = 0;
	 // The same file name is passed to importODBC below; deleting the file first keeps an earlier
	 // run's output out of it.
	 File dtterrfile = new File("DTTERROR.LOG");
	 System.out.println("DTTERROR.LOG exists() = " + dtterrfile.exists());
	 if(dtterrfile.delete())
	 	System.out.println(dtterrfile.getAbsolutePath() + " is deleted!");
	 for(int i=0;i<rowCount;i++)
	 {
		   sqo = (QueryObject)sqs.sqlQueryModel.getValueAt(i,0);
	       dtio = (TableInfoObject)sqs.sqlQueryModel.getValueAt(i,1);
	       cmt = (ColumnMapTransfer)sqs.sqlQueryModel.getValueAt(i,2);
	       // A row without a mapping gets a default one, whose fifth argument is true when the
	       // destination has a name but an empty owner. It is stored back in column 2, so a later
	       // run reuses it.
	       if(cmt == null) //create
	       {
	    		   DetailDialog ddlg = new DetailDialog(odbcdlg,true);
	    		   if(dtio.owner.length() == 0 && dtio.name.length() != 0)
	    		   {
	    			   cmt = new ColumnMapTransfer(ddlg,odbcdlg,sqo,dtio,true,true);
	    			   sqs.sqlQueryModel.setValueAt(cmt,i,2);
	    		   }
	    		   else
	    		   {
	    			   cmt = new ColumnMapTransfer(ddlg,odbcdlg,sqo,dtio,false,true);
	    			   sqs.sqlQueryModel.setValueAt(cmt,i,2);
	    		   }
	       }//cmt == null
	       Statement stmt = null;
	      // Exactly one preparation runs: create runs the mapping's create statement, delete
	      // empties the destination, append does nothing, and any other choice drops and recreates
	      // the table. A SQLException is shown to the user, but the loop goes on and the data
	      // import below still runs for this row.
	      if(cmt.create_RadioButton.isSelected()) /* create new table */
	       {
	    	   try {

	    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
	    		  sqlStr = cmt.getCreateStr();
	    		  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		  stmt.execute(sqlStr);
	    		  DbaObject.close(stmt);
	    		  stmt = null;
	    	}catch(SQLException sqle)
	    	{
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    		DbaObject.close(stmt);
	    		    GuiUt.showSQLException(odbcdlg, null, sqle);
	    	}
	    }else if(cmt.delete_RadioButton.isSelected())
	    {
	    	try {
	    		  sqlStr = "delete from "+cmt.destinationTableInfo_TextField.getText();
	    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
	    		  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		  stmt.execute(sqlStr);
	    		  DbaObject.close(stmt);
	    		  stmt = null;
	    	}catch(SQLException sqle)
	    	{
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    		DbaObject.close(stmt);
	    		  	GuiUt.showSQLException(odbcdlg, null, sqle);
	    	}
	    }else if(cmt.append_RadioButton.isSelected())
	    { // append: nothing to prepare, rows are inserted below
	    }
	    else
	    {
	    	try {
    		  // The drop and the create share one try, so if the drop fails the create is skipped.
    		  sqlStr = "drop table "+cmt.destinationTableInfo_TextField.getText();
    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
    		  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		  stmt.execute(sqlStr);
    		  DbaObject.close(stmt);
    		  stmt = null;
    		  sqlStr = cmt.getCreateStr();
    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
    		  stmt.execute(sqlStr);
    		  DbaObject.close(stmt);
    		  stmt = null;
	    	}catch(SQLException sqle)
	    	{
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    		DbaObject.close(stmt);
	    		    GuiUt.showSQLException(odbcdlg, null, sqle);
	    	}
	    }
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    /* now doing the data import */
	    int result = 0;
	    	// Both dialog connections are closed and nulled before the native call, which is given
	    	// the raw names and credentials instead of a connection. This must come after the
	    	// table preparation above, which uses the destination connection.
	    	if(odbcdlg.sourceConnection != null)
				if(odbcdlg.sourceConnection.isConnected())
				{
					odbcdlg.sourceConnection.disconnect();
					odbcdlg.sourceConnection = null;
				}
			if(odbcdlg.destinationConnection != null)
				if(odbcdlg.destinationConnection.isConnected())
				{
					odbcdlg.destinationConnection.disconnect();
					odbcdlg.destinationConnection = null;
				}

	    	// A result of 0 gives the row status 2; any other value gives status 4.
	    	result = lib.importODBC(odbcdlg.sourceDbName.getBytes(),odbcdlg.sourceUserID.getBytes(),odbcdlg.sourcePasswd.getBytes(),cmt.getSelectStr().getBytes(),odbcdlg.destinationDbName.getBytes(),odbcdlg.destinationUserID.getBytes(),odbcdlg.destinationPasswd.getBytes(),cmt.getInsertStr().getBytes(),new String("DTTERROR.LOG").getBytes(),0);

	     if(result == 0)
	     {
	    	 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	     	// statusCount advances once per row, so here it equals i, since every query row has a
	     	// status row.
	     	columnTableModel.setValueAt(new Integer(2),statusCount++,0);
	     }else
	     {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	columnTableModel.setValueAt(new Integer(4),statusCount++,0);
	     }
	  // Stopping any cell edit and firing a full change shows the new status before the next row
	  // starts.
	  runStatusTable.editingStopped(null);
	  columnTableModel.fireTableChanged(new TableModelEvent(columnTableModel));
	  // New connection objects are built after every row, because the next row's preparation calls
	  // getDbConnection on destinationConnection, which is null after the close above.
	  odbcdlg.destinationConnection = new DravazaCommonDatabaseConnection(odbcdlg.destinationDbName,odbcdlg.destinationUserID,odbcdlg.destinationPasswd,odbcdlg);
      odbcdlg.sourceConnection = new SunCommonDatabaseConnection(odbcdlg.sourceDbName,odbcdlg.sourceUserID,odbcdlg.sourcePasswd,odbcdlg);
	 }//for

 }//runImportResultForSqlQueryStatement

 /**
  * Follows the same steps as runImportResultForSqlQueryStatement, but only for checked rows. It
  * reads the mapping from column 3 and does not store a default mapping back. For created tables
  * it also gathers primary key, index and foreign key info.
  */
 public void runImportResultForSourceTableView()
 {
	 int rowCount = stv.sourceTableViewTable.getRowCount(),cmt_col = 3;
	 ColumnMapTransfer cmt = null;
	 Boolean objB = null;TableInfoObject stio = null;TableInfoObject dtio = null;
	 dttlib lib = new dttlib();
	 String sqlStr = "";
	 File dtterrfile = new File("DTTERROR.LOG");
	 System.out.println("DTTERROR.LOG exists() = " + dtterrfile.exists());
	 if(dtterrfile.delete())
		 	System.out.println(dtterrfile.getAbsolutePath() + " is deleted!");

	 int statusCount  = 0;
	 for(int i=0;i<rowCount;i++)
	 {
		objB = (Boolean)stv.sourceTableViewTable.getValueAt(i,0);
		if(objB.booleanValue())
		{
	       stio = (TableInfoObject)stv.sourceTableViewTable.getValueAt(i,1);
	       dtio = (TableInfoObject)stv.sourceTableViewTable.getValueAt(i,2);
	       // cmt_col is the table view column that holds the row's ColumnMapTransfer.
	       cmt = (ColumnMapTransfer)stv.sourceTableViewTable.getValueAt(i,cmt_col);
	       if(cmt == null) //create
	       {
	    		   DetailDialog ddlg = new DetailDialog(odbcdlg,true);
	    		   if(dtio.owner.length() == 0 && dtio.name.length() != 0)
	    			   cmt = new ColumnMapTransfer(ddlg,odbcdlg,stio,dtio,true,false);
	    		   else
	    			   cmt = new ColumnMapTransfer(ddlg,odbcdlg,stio,dtio,false,false);
	       }//cmt == null
	      Statement stmt = null;
	      if(cmt.create_RadioButton.isSelected()) /* create new table */
	       {
	    	   try {
	    		  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
	    		  sqlStr = cmt.getCreateStr();
	    		  stmt.execute(sqlStr);
	    		  DbaObject.close(stmt);
	    		  stmt = null;
	    		  //collecting primary key, index and foreign key info for this table;
	    		  PrimaryKeyInfo info = cmt.getPrimaryKeyInfo();
	    		  // Key info is collected only when the create statement succeeded, since an
	    		  // exception skips these lines; null results and empty index lists add nothing.
	    		  if(info != null)
					pkList.add(info);
				   ArrayList<IndexInfo> idxInfo = cmt.getIndexInfo();
				   if(idxInfo != null)
				   {
					   if(idxInfo.size() > 0)
					   		indexList.addAll(idxInfo);
				   }
				   ArrayList<ForeignKeyInfo> fkinfo = cmt.getForeignKeyInfo();
				   if(fkinfo != null)
						fkList.addAll(fkinfo);
	    	}catch(SQLException sqle)
	    	{
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    		DbaObject.close(stmt);
	    		    GuiUt.showSQLException(odbcdlg, null, sqle);
	    	}
	    }else if(cmt.delete_RadioButton.isSelected())
	    {
	    	try {
	    		  sqlStr = "delete from "+cmt.destinationTableInfo_TextField.getText();
	    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
	    		  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		  stmt.execute(sqlStr);
	    		  DbaObject.close(stmt);
	    		  stmt = null;
	    	}catch(SQLException sqle)
	    	{
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    		DbaObject.close(stmt);
	    		  	GuiUt.showSQLException(odbcdlg, null, sqle);
	    	}
	    }else if(cmt.append_RadioButton.isSelected())
	    { // append: nothing to prepare, rows are inserted below

	    }
	    else
	    {
	    	try {
    		  sqlStr = "drop table "+cmt.destinationTableInfo_TextField.getText();
    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
    		  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		  stmt.execute(sqlStr);
    		  DbaObject.close(stmt);
    		  stmt = null;
    		  sqlStr = cmt.getCreateStr();
    		  stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
    		  stmt.execute(sqlStr);
    		  DbaObject.close(stmt);
    		  stmt = null;
	    	}catch(SQLException sqle)
	    	{
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    		DbaObject.close(stmt);
	    		    GuiUt.showSQLException(odbcdlg, null, sqle);
	    	}
	    }
	    /* now doing the data import */
	    int result = 0;
	    String ss = cmt.getInsertStr();
	    if(odbcdlg.sourceConnection != null)
			if(odbcdlg.sourceConnection.isConnected())
			{
				odbcdlg.sourceConnection.disconnect();
				odbcdlg.sourceConnection = null;
			}
		if(odbcdlg.destinationConnection != null)
			if(odbcdlg.destinationConnection.isConnected())
			{
				odbcdlg.destinationConnection.disconnect();
				odbcdlg.destinationConnection = null;
			}
	    	System.out.println(" cmt.getSelectStr() = " + cmt.getSelectStr());
	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	result = lib.importODBC(odbcdlg.sourceDbName.getBytes(),odbcdlg.sourceUserID.getBytes(),odbcdlg.sourcePasswd.getBytes(),cmt.getSelectStr().getBytes(),odbcdlg.destinationDbName.getBytes(),odbcdlg.destinationUserID.getBytes(),odbcdlg.destinationPasswd.getBytes(),ss.getBytes(),new String("DTTERROR.LOG").getBytes(),0);
	    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	     if(result == 0)
	     {
	     	// statusCount counts checked rows only, so it indexes the status rows that
	     	// assignTableFromSourceTableView added in the same order. For example, with checked
	     	// page rows 0 and 2, page row 2 writes status row 1.
	     	columnTableModel.setValueAt(new Integer(2),statusCount++,0);
	     }else
	     {
			 columnTableModel.setValueAt(new Integer(4),statusCount++,0);
	     }
	  runStatusTable.editingStopped(null);
	  columnTableModel.fireTableChanged(new TableModelEvent(columnTableModel));
	  odbcdlg.destinationConnection = new DravazaCommonDatabaseConnection(odbcdlg.destinationDbName,odbcdlg.destinationUserID,odbcdlg.destinationPasswd,odbcdlg);
      odbcdlg.sourceConnection = new SunCommonDatabaseConnection(odbcdlg.sourceDbName,odbcdlg.sourceUserID,odbcdlg.sourcePasswd,odbcdlg);
      // If the rebuilt source connection is not connected, the method returns and leaves later
      // rows at status 0, while doJob still enables Done.
      if(!odbcdlg.sourceConnection.isConnected())
      	{
      		return;
      	}
	}
	}//for

 }//runImportResultForSourceTableView

 /**
  * Goes to PrimaryKeyView with all three lists when any primary key or index info was collected;
  * otherwise it goes to ForeignKeyView when only foreign keys exist, and closes the dialog when
  * nothing was collected.
  */
 public void next_Button_actionPerformed(ActionEvent e)
 { // proceed to primary key and index list, or to the foreign key list
	 if(pkList.size() <= 0 && indexList.size() <= 0 )
 	{
 		if(fkList.size() > 0)
 			odbcdlg.Next(new ForeignKeyView(odbcdlg,fkList));
 		else
 			odbcdlg.dispose();
 	}
 	else
 		odbcdlg.Next(new PrimaryKeyView(odbcdlg,pkList,indexList,fkList));
 }

 /**
  * Closes any open connection and replaces both with new objects built from the stored names and
  * credentials, then shows the previous page again.
  */
 public void back_Button_actionPerformed(ActionEvent e)
 {
	  if(odbcdlg.sourceConnection != null)
	 		if(odbcdlg.sourceConnection.isConnected())
	 		{
	 			odbcdlg.sourceConnection.disconnect();
	 		}
	 	if(odbcdlg.destinationConnection != null)
	 		if(odbcdlg.destinationConnection.isConnected())
	 		{
	 			odbcdlg.destinationConnection.disconnect();
	 		}
	 	odbcdlg.destinationConnection = new DravazaCommonDatabaseConnection(odbcdlg.destinationDbName,odbcdlg.destinationUserID,odbcdlg.destinationPasswd,odbcdlg);
	      odbcdlg.sourceConnection = new SunCommonDatabaseConnection(odbcdlg.sourceDbName,odbcdlg.sourceUserID,odbcdlg.sourcePasswd,odbcdlg);
 	odbcdlg.Next(previous);
 }

 public void viewLogButton_actionPerformed(ActionEvent e)
 {
	 LogDialog logdlg = new LogDialog(odbcdlg,true);
	 logdlg.setVisible(true);
 }

 public String getTitle()
  {
 	return title;
  }

  /**
   * Cancels this panel's alarm before setting it again with argument 1.
   */
  public void setTimer()
  {
  		clock.cancelAlarm(this);
    	clock.setAlarm(this,1);
  }

  /**
   * Sleeper callback that cancels the alarm first and runs the whole import in doJob. When no key
   * info was found it closes and nulls both connections, since Done then only closes the dialog;
   * otherwise it relabels Done as Next for the key pages. It is synchronized, so two callbacks
   * cannot run doJob at once.
   */
  public synchronized void wakeUp()
  {
	  clock.cancelAlarm(this);
	  doJob();
	  if(pkList.size() <= 0 && fkList.size() <= 0 && indexList.size() <= 0)
	  {
		  if(odbcdlg.sourceConnection != null)
			{
				if(odbcdlg.sourceConnection.isConnected())
				{
					odbcdlg.sourceConnection.disconnect();
				}
			}
			if(odbcdlg.destinationConnection != null)
				if(odbcdlg.destinationConnection.isConnected())
				{
					odbcdlg.destinationConnection.disconnect();
				}
			odbcdlg.sourceConnection = null;
			odbcdlg.destinationConnection = null;
	  }
	  else
	  {
		next_Button.setText(res.getString("Next"));
		next_Button.setMnemonic('N');
		next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"));
	  }
  }

}
