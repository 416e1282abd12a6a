package dalravia.Trigger;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.TableTreeNode;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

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
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This panel in the right screen (trigger frame)displays
 * the configuration information for all opened trigger.
 * All data is collected from System.SysTrigger table
 */

public class TriggerList extends DbaTabbedPane implements ComponentPrivilege{

	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * Holds the rows; absModel wraps it and is the model the JTable is bound to.
     */
    private TriggerCols model1 = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable table = null;
//Buttons on toolbar
	private DbaButton Prop_Create_Button = new DbaButton(
		new Dimension(80,24),res.getString("Create"),'C',
		DBAImageResource.getResource(getClass(),"/jdbaimages/create.gif"),
		new ReflectionAction(
				this,"Prop_Create_Button_actionPerformed"));
	private DbaButton Prop_Drop_Button = new DbaButton(
		new Dimension(80,24),res.getString("Drop"),'D',
		DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),
		new ReflectionAction(
				this,"Prop_Drop_Button_actionPerformed"));

    // class fields
    private String table_owner = null;
    /**
     * Null in the all-tables view. It decides the query filter, where Drop takes owner and table
     * from, and what a double-click opens.
     */
    private String table_name = null;
	/**
	 * Selects the five-column layout when non-null. Nothing in this class gives it a non-null
	 * value, so the seven-column layout is in effect.
	 */
	private DefaultMutableTreeNode parent_node = null;

	/**
	 * Lists the triggers of the given table.
	 * @param tableNode TableTreeNode
     */
    public TriggerList(TableTreeNode tableNode) {
	      super();
	      try{
		 table_owner = tableNode.getTableOwner();
		 table_name = tableNode.getTableName();
		 parent_node = parent_node;
		   jbInit();
	      }
	      catch(Exception e){
		      e.printStackTrace();
	   }
      }

	/**
	 * Lists the triggers of all tables.
     */
    public TriggerList() {
	super();
	try{
	   jbInit();
	}
	catch(Exception e){
	   e.printStackTrace();
	}
    }

	/**
	 * Initialize the controls on this panel.
     */
	private void jbInit() throws Exception {
    	setName("TriggersTabbedPane");
		Prop_Drop_Button.setName("DropButton");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"trigger.list");
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		model1 = new TriggerCols();
		absModel = new DalraViaAbstractTableModel(model1);
		table = new DbaTable(absModel);
		absModel.addMouseListenerToHeaderInTable(table);
		jPanel1.setLayout(new BorderLayout());
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table_mouseClicked(e);
			}
		});
		add(jPanel1,res.getTitle("Triggers"));

		jPanel1.add(jPanel2,BorderLayout.NORTH);
		jPanel2.setName("TriggersButtonPanel");
		Prop_Create_Button.setName("CreateButton");
		jPanel2.add(Prop_Create_Button, null);
		jPanel2.add(Prop_Drop_Button, null);
		jPanel1.add(jScrollPane1,BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table, null);
		table.setName("TriggersListTable");
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(
			new ReflectionListSelection(this,"table_valueChanged"));
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		// Drop starts disabled and is re-evaluated for each selected row's owner in
		// table_valueChanged.
		grant(false);
		// Loads last, once model1, absModel and the table exist.
		getTriggerList();
	}

	public int getComponentType(){
		return 15;
	}

	/**
	 * This method is called as the first grant function, called only once at the creation
	 * of the object.
	 * */
	public void grantOnce(boolean hasPrivilege){
		Prop_Create_Button.setEnabled(hasPrivilege);
	}

	/**
	 * Grants access to the demanded privilege.
	 * if false, the access to the demanded function is denied.(DISABLES)
	 * */
	public void grant(boolean hasPrivilege){
		Prop_Drop_Button.setEnabled(hasPrivilege);
	}

	/**
	 * Handles selection changes: checks the privileges for the owner of the selected row,
	 * or disables dropping when nothing is selected.
	 * */
	public void table_valueChanged(ListSelectionEvent e){
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty())
		{
			grant(false);
		}else{
			int r = table.getSelectedRow();
			// Column 0 is the owner only in the seven-column layout.
			Object value = table.getValueAt(r,0);
			String owner = (String)value;
			authority.authorise(owner);
		}
	}

    /**
     * This (internal) class is used by the inner class TriggerCols
     * to hold the information for a specific trigger
     */
    private class RowInfo {
		/**
		 * Slots: owner, table, name, enabled, event, time, type.
		 */
		Object[] data = new Object[7];
		/**
		 * @param table_owner String
		 * @param table_name String
		 * @param trigname String
		 * @param trigevent short
		 * @param trigtype short
		 * @param status short
		 */
        public RowInfo(String table_owner, String table_name, String trigname, short trigevent,
		    short trigtype, short status) {
		data[0] = table_owner;
		data[1] = table_name;
		data[2] = trigname;
		// Only status 1 shows as enabled; every other value shows as disabled.
		switch (status)
		{
		case 0 : data[3] = new Boolean(false);
				break;
		case 1 : data[3] = new Boolean(true);
				break;
		default: data[3] = new Boolean(false);
		}

		// Event codes 1 to 4 are mapped; any other code shows an empty string.
		switch(trigevent)
		{
			case 1: data[4] = new String(res.getString("Insert"));
				break;
			case 2: data[4] = new String(res.getString("Delete"));
				break;
			case 3: data[4] = new String(res.getString("Update"));
				break;
			case 4: data[4] = new String(res.getString("Update_Column"));
				break;
			default: data[4] =  new String("");
				break;
		}

		// Each code combines timing and level, e.g. 8 gives After and For each row. Codes other
		// than 1, 2, 4 and 8 leave both cells empty.
		switch(trigtype)
		{
			case 1: data[5] = new String(res.getString("Before"));
					data[6] = new String(res.getString("For_each_statement"));
					break;
			case 2: data[5] = new String(res.getString("Before"));
					data[6] = new String(res.getString("For_each_row"));
					break;
			case 4: data[5] = new String(res.getString("After"));
					data[6] = new String(res.getString("For_each_statement"));
					break;
			case 8: data[5] = new String(res.getString("After"));
					data[6] = new String(res.getString("For_each_row"));
					break;
			default: data[5] = new String("");
					data[6] = new String("");
					break;
		}

	}

		/**
		 * @param index int
		 * @return Object
         */
		public Object getValueAt(int index)
		{
			// An offset of 2 skips owner and table, so column 0 becomes the trigger name, matching
			// columnNames.
			if(parent_node != null)
				return data[index+2];

			return data[index];
		}
    }

    /**
     * TriggerCols class
     * This inner class represents the Tablemodel for the main table,
     * it defines the columns and allows adding values to the table
     */
    public class TriggerCols extends AbstractTableModel
	implements ColumnSorting{
		private String[] allColumnNames = {res.getString("Schema_Name_Big"),res.getString("Table_Name"),res.getString("Name"),
									res.getString("Enable"),res.getString("Event"),res.getString("Time"),res.getString("Type")};
		
		private String[] columnNames = {res.getString("Name"),res.getString("Enable"),
									res.getString("Event"),res.getString("Time"),res.getString("Type") };

        private Vector data = new Vector();

        public int getColumnCount() {
			if(parent_node !=null)
				return columnNames.length;
			return allColumnNames.length;
        }
        
        public int getRowCount() {
    	    return data.size();
        }

        public String getColumnName(int col) {
			if(parent_node != null)
				return columnNames[col];
	        return allColumnNames[col];
        }

        public Object getValueAt(int row, int col) {
    	    RowInfo rowData = (RowInfo)data.elementAt(row);
    	    return rowData.getValueAt(col);
        }
        
		/**
		 * @param c int
		 * @return Class
         */
		public Class getColumnClass(int c)	{
		// Takes the class from row 0, so with no rows elementAt(0) throws
		// ArrayIndexOutOfBoundsException.
		RowInfo rowData = (RowInfo)data.elementAt(0);
		return rowData.getValueAt(c).getClass();
   		}

		/**
		 * Adds a new row to the table model.
		 *@param newData TriggerList.RowInfo
	 */
	public void addValue(RowInfo newData) {
	    data.addElement(newData);
	}

		/**
		 * Remove all rows from the table model.
		 */
		public void removeAll(){
			data.removeAllElements();
		}

		/**
		 * Interface method, switch the order of the rows
		 * @param godown index of the row id to go down
		 * @param goup index of the row id to go up
		 */
		public void switchOrder(int godown,int goup){
			// Swaps the two rows in place; both indexes must be valid rows.
			Object downRow = data.elementAt(godown);
			Object upRow = data.elementAt(goup);
			data.setElementAt(downRow,goup);
			data.setElementAt(upRow,godown);
		}
    }

    /**
     * Loads the triggers into the table model.
     */
    private void getTriggerList() {
    PreparedStatement stmt = null;
    ResultSet rs = null;
	try{
	    // Rows with RESERVE1 equal to 1 are excluded, and under SQL comparison rules so are rows
	    // where RESERVE1 is NULL.
	    String query = "select TBOWNER, TBNAME, TRIGNAME, TRIGEVENT, TRIGTYPE, STATUS "
		+ "from SYSTEM.SYSTRIGGER where RESERVE1 != 1 ";
	    
	    if (table_name != null) {
		query += "and TBOWNER = ? " +
		"and TBNAME = ? ";
	    }
	    query += "order by TRIGNAME";
	    stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
	    // Parameters are bound only when the filter was appended, keeping indexes 1 and 2 in step
	    // with the query text.
	    if (table_name != null) {
		stmt.setString(1, table_owner);
		stmt.setString(2, table_name);
	    }
	    rs = stmt.executeQuery();


	    // These locals shadow the fields, so the table_owner and table_name fields are not changed
	    // by loading.
	    String table_name= null;
	    RowInfo aTrigger = null;
	    while ( rs.next() )
	    {
		String trigname = GuiUt.rightTrim(rs.getString(3));
			String table_owner = GuiUt.rightTrim(rs.getString(1));
			table_name =  GuiUt.rightTrim(rs.getString(2));


		aTrigger = new RowInfo(table_owner, table_name, trigname,
			rs.getShort(4), rs.getShort(5), rs.getShort(6));
		// Rows are appended; the model is not cleared here.
		model1.addValue(aTrigger);
	    }


		if ( model1.getRowCount() == 0)
			DbFrame.frame.setStatusDisc(res.getString("No_data_found"));
			rs.close(); stmt.close();
			rs = null; stmt = null;
		// This overwrites the "No data found" message, so the status line always ends with the
		// count, zero included.
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("The_number_of_triggers_is"),Integer.toString(model1.getRowCount())));
		// Fired on absModel because the table is bound to the wrapper, not to model1.
		absModel.fireTableChanged(new TableModelEvent(absModel));
	}
	catch(SQLException sqle){
		DbaObject.close(rs);
		DbaObject.close(stmt);
		GuiUt.showSQLException(DbFrame.frame,null,sqle);
	}
    }

	/**
	 * Method handles ACTION EVENT for button Prop_Drop_Button.
	 * Activate this method when we want to delete a selected trigger.
	 * After a successful drop the tree panel is notified.
	 * @param e ActionEvent
     */
    public void Prop_Drop_Button_actionPerformed(ActionEvent e) {
	int row = table.getSelectedRow();
	if (row >=table.getRowCount() || row < 0)
	    return;
	String tbname;
	String tbowner;
	String trgname;
	// In the per-table view owner and table come from the fields; in both views column 2 is the
	// name in the seven-column layout.
	if ( table_name != null )
	{
	    tbname = table_name;
	    tbowner = table_owner;
	    trgname = (String)model1.getValueAt(row, 2);
	}
	else
	{
	    tbowner = (String)model1.getValueAt(row, 0);
	    tbname = (String)model1.getValueAt(row, 1);
	    trgname = (String)model1.getValueAt(row, 2);
	}
	// The tree is notified only when dropTrigger returns true; this list is not reloaded here.
	if ( DbFrame.conn_DatabaseConnection.dropTrigger(trgname, tbowner, tbname) )
	{
	    DbFrame.frame.treePanel.afterDropTrigger(tbowner, tbname);
	}
    }


	/**
	 * Activate this method when we want to create a new trigger for a table.
	 * @param e ActionEvent
     */
    public void Prop_Create_Button_actionPerformed(ActionEvent e) {
	// In the all-tables view table_owner and table_name are null here.
	DbFrame.frame.menubar.CreateObjectChoice(
		5, table_owner, table_name);
    }

	/**
	 *Used for double click event invoked on screen.
	 *@param e MouseEvent
     */
    void table_mouseClicked(MouseEvent e) {
	// Acts on double-clicks or more; single clicks only change the selection.
	if (e.getClickCount() >= 2) {
	    int row = table.getSelectedRow();
	    if(row < 0 || row >= absModel.getRowCount())
		return;
	    if( table_name==null ){

		String owner = (String)absModel.getValueAt(row, 0);
		String name = (String)absModel.getValueAt(row, 1);
		String trgname = (String)absModel.getValueAt(row, 2);
		DbFrame.frame.treePanel.openTriggerTree(owner, name, trgname);
	    }
	    else{
		String owner = table_owner;
		String name = table_name;
		String trgname = (String)absModel.getValueAt(row, 2);
		DbFrame.frame.treePanel.openTableObjectTree(owner, name, trgname, 3);
	    }
	}
    }
}
