/*
 * PrimaryKeyProcess creates the collected primary keys and then the indexes on the destination
 * connection. For each one it runs an ALTER TABLE ... PRIMARY KEY or CREATE [UNIQUE] INDEX
 * statement and stores the outcome in that row's status object. Status value 2 marks success, and
 * value 4 marks failure together with the SQL and the error text. jbInit does not start the work:
 * it arms an Alarm, and the wakeUp callback runs doJob. The Done/Next button stays disabled until
 * doJob ends. It leads to ForeignKeyView when foreign keys exist and otherwise closes the dialog,
 * and when both the primary-key and foreign-key lists are empty, wakeUp also disconnects both
 * connections.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.CheckingStatusRenderer;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PrimaryKeyProcess extends AbstractWizardPanel implements Sleeper
{
	private static final long serialVersionUID = 4647430821231493167L;
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_primarykeyprocess");
	private odbcDialog odbcdlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * This button is a field because jbInit may relabel it as Next and doJob enables it once the
	 * statements have run.
	 */
	private DbaButton next_Button = new DbaButton(res.getString("Done"), 'D', new ReflectionAction(this,"next_Button_actionPerformed"));
	private PrimaryKeyTableModel pkTableModel = new PrimaryKeyTableModel();
	JTable pkViewTable = new JTable(pkTableModel);

	/**
	 * The lists come from the caller and are read live by the table model; getRowCount, jbInit and
	 * wakeUp call size on them, so they are expected to be non-null.
	 */
	ArrayList<PrimaryKeyInfo> pkList = null;
	ArrayList<ForeignKeyInfo> fkList = null;
	ArrayList<IndexInfo> indexList = null;

    private Alarm clock = null;

	public PrimaryKeyProcess(odbcDialog odbcdlg, AbstractWizardPanel previous, ArrayList<PrimaryKeyInfo> pkList, ArrayList<IndexInfo> indexList, ArrayList<ForeignKeyInfo> fkList)
	{
	    try {
	        this.odbcdlg = odbcdlg;
	        this.previous = previous;
	        this.pkList = pkList;
	        this.indexList = indexList;
	        this.fkList = fkList;
	        jbInit();
	    }
	    catch(Exception e) {
	        e.printStackTrace();
	    }
	}
	void jbInit() throws Exception
	{
		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,"back_Button_actionPerformed"));
	    DbaButton cancel_Button=new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));
	    HelpButton help_Button = new HelpButton();
	
	    WizardTextArea textArea=new WizardTextArea(title, res.getString(""));
	    JScrollPane scrollPane = new JScrollPane(pkViewTable);
	
	    back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
	    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
	
	    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	    pkViewTable.setBorder(BorderFactory.createLoweredBevelBorder());
	
	    pkViewTable.setRowHeight(24);
		
	    JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    buttonPanel.add(back_Button);
	    buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
	    buttonPanel.add(cancel_Button);
	    buttonPanel.add(help_Button);
	
	    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    bottomPanel.add(new EmptyPanel(new Dimension(160,0)));
	
	    JPanel contentPanel = new JPanel(new BorderLayout());
	    contentPanel.add(scrollPane, BorderLayout.CENTER);
	    contentPanel.add(bottomPanel, BorderLayout.SOUTH);
	
	    this.setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportODBC.jpg"));
	    this.setButtonBar(buttonPanel);
	    this.setTextArea(textArea);
	    this.setContent(contentPanel);
	
	    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_from_tables", null);
	
	    TableColumnModel columnModel = pkViewTable.getColumnModel();
	    TableColumn col;
	
	    // Column 0 holds each row's status object and draws it with CheckingStatusRenderer; only
	    // the first three of the four columns get a preferred width.
	    col = columnModel.getColumn(0); col.setPreferredWidth(50); col.setCellRenderer(new CheckingStatusRenderer());
	    col = columnModel.getColumn(1); col.setPreferredWidth(200);
	    col = columnModel.getColumn(2); col.setPreferredWidth(200);
	
		// The statements are not run here; setTimer arms the Alarm for this page, and doJob runs
		// later from wakeUp.
		clock = new Alarm();
		setTimer();
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
	    // When foreign keys remain to be created, the finishing Done button becomes a Next button
	    // toward the foreign-key page.
	    if(fkList.size()>0) {
	        next_Button.setText(res.getString("Next"));
	        next_Button.setMnemonic('N');
	        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
	    }
	    // The button stays disabled until doJob has finished every statement.
	    next_Button.setEnabled(false);
	}
	
	public void setTimer()
	{
		// Any alarm already set for this page is cancelled before the new one is armed.
		clock.cancelAlarm(this);
		clock.setAlarm(this, 1);
	}
	public void next_Button_actionPerformed(ActionEvent e)
	{
		// With no foreign keys the wizard ends here by disposing the dialog.
		if(fkList != null && fkList.size() > 0)
		{
			odbcdlg.Next(new ForeignKeyView(odbcdlg,fkList));
		}
		else
			odbcdlg.dispose();
	}
	
	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		odbcdlg.dispose();
	}
	public void back_Button_actionPerformed(ActionEvent e)
	{
		// Going back shows the same earlier page object, so its state is preserved.
		odbcdlg.Next(previous);
	}
	public String getTitle()
	{
	    return title;
	}

	// Creates the primary keys and indexes on the destination, updating each row's status.
	private void doJob()
	{
		// The wait cursor is shown for the duration of the work and reset at the end, even when an
		// exception was caught.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Connection conn = odbcdlg.destinationConnection.getDbConnection();
		try
		{
			// One Statement is reused for every primary-key and index statement.
			Statement stmt = conn.createStatement();
			String sql;

			for(PrimaryKeyInfo info : pkList)
			{
				// Owner and table name pass through GuiUt.getIDString, while column names are
				// appended as given, so owner S, table T and columns [A,B] give "alter table " +
				// id(S) + "." + id(T) + " primary key (A,B)".
				sql = "alter table ";
				if(info.owner != null)
					sql = sql + GuiUt.getIDString(info.owner) + ".";
				sql = sql + GuiUt.getIDString(info.name);
				sql = sql + " primary key (";
				boolean first = true;
				for(String column : info.columns)
				{
					if(first)
					{
						sql = sql + column;
						first = false;
					}
					else
						sql = sql + "," + column;
				}
				sql = sql + ")";
				// Each statement has its own try, so one failure is recorded in its row and the
				// loop continues with the rest.
				try{
					    stmt.executeUpdate(sql);
					    info.result.value = 2;
				    }catch(SQLException  e){
		    			info.result.value = 4;
		    			// The message is the SQL text followed directly by the driver's error
		    			// text, with no separator.
		    			info.result.message = sql + e.getMessage();
					}
				// Firing after each statement lets the table show statuses as they complete
				// instead of only at the end.
				pkTableModel.fireTableChanged(new TableModelEvent(pkTableModel));
			}
			for(IndexInfo info : indexList)
			{
				// The unique flag chooses between the two CREATE INDEX forms; the column list
				// comes from the index's own getColumns.
				if(info.isUnique)
					sql = "create unique index " + GuiUt.getIDString(info.index_name) + " on ";
				else
					sql = "create index " + GuiUt.getIDString(info.index_name) + " on ";
				if(info.tb_owner != null)
					sql = sql + GuiUt.getIDString(info.tb_owner) + ".";
				sql = sql + GuiUt.getIDString(info.tb_name);
				sql = sql + " (";
				boolean first = true;
				sql = sql + info.getColumns();
				sql = sql + ")";
				try{
					    stmt.executeUpdate(sql);
					    info.result.value = 2;
				    }catch(SQLException  e){
		    			info.result.value = 4;
		    			info.result.message = sql + e.getMessage();
					}
				pkTableModel.fireTableChanged(new TableModelEvent(pkTableModel));
			}
			
			// An exception outside the per-statement blocks skips the remaining statements and is
			// printed, but the button is still enabled below.
			stmt.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		next_Button.setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * wakeUp is synchronized, so two alarm callbacks on this page cannot run doJob at the same
	 * time.
	 */
	public synchronized void wakeUp()
	{
		clock.cancelAlarm(this);
		doJob();
		
		// With neither primary keys nor foreign keys, no later page uses the connections, so both
		// are closed and cleared from the dialog.
		if(pkList.size() <= 0 && fkList.size() <= 0)
		{
			if(odbcdlg.sourceConnection != null && odbcdlg.sourceConnection.isConnected())
				odbcdlg.sourceConnection.disconnect();
			if(odbcdlg.destinationConnection != null && odbcdlg.destinationConnection.isConnected())
				odbcdlg.destinationConnection.disconnect();
				
			odbcdlg.sourceConnection = null;
			odbcdlg.destinationConnection = null;
		}
	}

	class PrimaryKeyTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		private String[] header = {"", res.getString("Table"), res.getString("IndexName"), res.getString("Columns")};

		public PrimaryKeyTableModel()
		{
			super();
		}
		public String getColumnName(int col)
		{
			return header[col];
		}
		public int getColumnCount()
		{
			return header.length;
		}
		public int getRowCount()
		{
			// Rows list all primary keys first, then all indexes.
			return pkList.size() + indexList.size();
		}
		public Object getValueAt(int row, int col)
		{
			// The row number picks the list: with 2 keys and 3 indexes, rows 0 and 1 read pkList,
			// and row 3 reads indexList.get(3 - 2), which is the second index.
			if(row < pkList.size())
			{
				PrimaryKeyInfo info = pkList.get(row);

				switch(col)
				{
				case 0:	return info.result;
				case 1:	return info.getTableName();
				// Primary-key rows have no index name, so column 2 shows a fixed label for them.
				case 2:	return "Primary Key";
				case 3:	return info.getColumns();
				}
			}
			else
			{
				IndexInfo info = indexList.get(row - pkList.size());

				switch(col)
				{
				case 0:	return info.result;
				case 1:	return info.getTableName();
				case 2:	return info.getIndexName();
				case 3:	return info.getColumns();
				}
			}
			// Column numbers outside 0 to 3 fall through both switches and return null.
			return null;
		}
		public Class<?> getColumnClass(int col)
		{
			// Each column's class is taken from the value in row 0, so column 0 reports the status
			// object's class that CheckingStatusRenderer draws.
			return getValueAt(0, col).getClass();
		}
	}
}
