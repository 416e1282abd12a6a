/*
 * Builds a tab that lists database views (schema, name, creation time, Valid/Invalid status) from
 * a query over the system catalog, with Create and Drop buttons above the table. The constructor
 * runs jbInit, which lays out the panel, loads the rows through getViewList and then creates the
 * authority object. grantOnce and grant are the ComponentPrivilege hooks that toggle the Create
 * and Drop buttons. Selecting a row decides whether Drop may be enabled for that row's owner, and
 * a double-click opens the view in the frame's tree panel. Create and Drop work through a wizard
 * dialog and the shared connection, then ask the tree panel to refresh. Rows are stored in a
 * DbaTableModel that the JTable sees through a DalraViaAbstractTableModel wrapper.
 */
package dalravia.View;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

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

import wizard.view.Wizard_view;

public class ViewList extends DbaTabbedPane implements ComponentPrivilege {
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	
	/**
	 * Holds the row data; the JTable reads it only through absModel, so change events are fired on
	 * absModel.
	 */
	private DbaTableModel model = null; 
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;
	/**
	 * The click is bound by the method name string given to ReflectionAction, so that string and
	 * View_Create_Button_actionPerformed must be renamed together.
	 */
	private DbaButton View_Create_Button = new DbaButton(
								new Dimension(80,24),
								res.getString("Create"),
								'C',
								DBAImageResource.getResource(getClass(),"/jdbaimages/create.gif"),
								new ReflectionAction(this, "View_Create_Button_actionPerformed")
							);

	private DbaButton View_Drop_Button = new DbaButton(
								new Dimension(80,24),
								res.getString("Drop"),
								'D',
								DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),
								new ReflectionAction(this, "View_Drop_Button_actionPerformed")
							);
	
	public ViewList() {

		try {
			// Any failure during layout or loading is only printed, so the tab can come up partly
			// built or with an empty table.
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("ViewsTabbedPane");
		View_Drop_Button.setName("DropButton");
		DbaPanel	jPanel1 = new DbaPanel(DbFrame.helpres, "view.list");
		jPanel1.setName("ViewsPanel");
		JScrollPane jScrollPane1 = new JScrollPane();
		
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel2.setName("ViewsButtonPanel");
		String[] columnNames = {res.getString("Schema_Name_Big"), 
								res.getString("Name"), 
								res.getString("Creation_Time"),
								res.getString("Status")
								};
		
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table1 = new JTable(absModel);
		table1.setName("ViewsTable");
		jPanel1.setLayout(new BorderLayout());
		View_Create_Button.setName("CreateButton");
		
		table1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table1_mouseClicked(e);
			}
		});
		
		add(jPanel1, res.getTitle("Views"));
		jPanel1.add(jPanel2,  BorderLayout.NORTH);
		jPanel2.add(View_Create_Button, null);
		jPanel2.add(View_Drop_Button, null);
		jPanel1.add( jScrollPane1,  BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table1, null);
		// Bound by name like the buttons: selection changes reach table1_valueChanged.
		table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table1_valueChanged"));

		getViewList();

		absModel.addMouseListenerToHeaderInTable(table1);
		// The authority is created only after the buttons exist and the rows are loaded;
		// grant(false) then disables Drop because no row is selected yet.
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		grant(false);
	}

	/**
	 * Method from ComponentPrivilege
	 */
	public int getComponentType() {
		return 2;
	}

	/**
	 * update the component with Component Privilege degrade to user only
	 * from ComponentPrivilege
	 */
	public void grantOnce(boolean enabled) {
		View_Create_Button.setEnabled(enabled);
	}

   /**
	 * update the component with Component Privilege defined by owner
	 * from ComponentPrivilege
	 */
	public void grant(boolean enabled) {
		View_Drop_Button.setEnabled(enabled);
	}

	/**
	 * An emptied selection disables Drop. Otherwise the owner in column 0 decides: SYSTEM-owned
	 * views always get Drop disabled, and any other owner is passed to authority.authorise.
	 */
	public void table1_valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty()) {
	           grant(false);
		} else {
			int r = table1.getSelectedRow();
            Object value = table1.getValueAt(r, 0);
            String owner = (String)value;
            // The owner was right-trimmed in getRowInfo, so a padded catalog value such as "SYSTEM
            // " still matches exactly.
            if (owner.compareTo("SYSTEM") == 0) {
                View_Drop_Button.setEnabled(false);
            } else {
                authority.authorise(owner);
            }                
		}
	}

	/**
	 * Clears the model, runs one catalog query and appends one row per result. It then fires a
	 * single whole-table change and shows the row count in the status bar. On SQLException it
	 * closes what is open and shows the error, leaving the model empty or partly filled.
	 */
	private void getViewList() {
		Statement stmt = null;
		ResultSet rs = null;
		String query;
		try {
			model.removeAll();
			
			stmt = DbFrame.conn_DatabaseConnection
					.getDbConnection().createStatement();

			// With the INSYSTBL option set, system views ('SYSTEM VIEW') are listed as well as
			// ordinary views. Both queries join SYSTABLE to SYSVIEWDATA on name and owner.
			boolean	insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
			// The select order is owner, name, status, time. The loop therefore reads column 4 for
			// the time and column 3 for the status, which matches getRowInfo's parameter order
			// rather than the select order.
			query = "select tb.TABLE_OWNER, tb.TABLE_NAME, v.STATUS, DWTOSTR(tb.CREATE_TIME) ";
			if(insystbl)
			{
				query += "from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v " +
					"where tb.TABLE_TYPE in ('VIEW','SYSTEM VIEW') " +
					"and tb.TABLE_NAME = v.VIEW_NAME " +
					"and tb.TABLE_OWNER = v.VIEW_OWNER " +
					"ORDER BY tb.TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			}
			else
			{
				query += "from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v " +
					"where tb.TABLE_TYPE = 'VIEW' " +
					"and tb.TABLE_NAME = v.VIEW_NAME " +
					"and tb.TABLE_OWNER = v.VIEW_OWNER " +
					"ORDER BY tb.TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			}
			
			rs = stmt.executeQuery(query); 			
			// append rows
			while(rs.next())	   
				model.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(1)), // view_owner
						  								 rs.getString(2), // view_name
			 				  							 rs.getString(4),  // creation time
			 				  							 rs.getShort(3))));  // status
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// One event after all rows are added makes the table redraw once instead of once per
			// row.
			absModel.fireTableChanged(new TableModelEvent(absModel)); 
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("The_number_of_views_is"), Integer.toString(model.getRowCount())));	
		}
		catch(SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Builds the four display cells in column order. Status 0 shows as Invalid, and every other
	 * value (for example 1) shows as Valid.
	 */
	private Object[] getRowInfo(String view_owner, String view_name, String create_time, short status) {
		Object[] data = new Object[4];

		data[0] = GuiUt.rightTrim(view_owner);	
		data[1] = GuiUt.rightTrim(view_name);	
		data[2] = create_time;
		
		if(status == 0)
			data[3] = res.getString("Invalid");
		else
			data[3] = res.getString("Valid");	

		return data;
	}

	/**
	 * The dialog is modal, so show() blocks until the wizard closes. A non-empty new_viewname
	 * afterwards means a view was created, and only then are the view tree and the current tree
	 * selection refreshed.
	 */
	public void View_Create_Button_actionPerformed(ActionEvent e) {
		Wizard_view dlg;
		if(DbFrame.isWindows)
			dlg = new Wizard_view(DbFrame.frame);
		else
			dlg = new Wizard_view(DbFrame.frame, "", true );
		
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.setModal(true);
		dlg.show();
		String new_viewname = dlg.new_viewname;
		String new_viewowner = dlg.new_viewowner;
		if(new_viewname != null && new_viewname.length() > 0)
		{
			DbFrame.frame.treePanel.refreshViewTree();				
			DbFrame.frame.treePanel.tree_valueChanged(null);	
		}
		dlg = null;
	}

	public void View_Drop_Button_actionPerformed(ActionEvent e) {
		int row = table1.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, so this guard returns without dropping
		// anything.
		if(row >= table1.getRowCount() || row < 0)
			return;

		String view_owner = (String)model.getValueAt(row, 0);
		String view_name = (String)model.getValueAt(row, 1);

		// Owner and name are right-trimmed before the drop. The tree is updated only when dropView
		// reports success.
		if(DbFrame.conn_DatabaseConnection.dropView(GuiUt.rightTrim(view_owner), GuiUt.rightTrim(view_name)))
			DbFrame.frame.treePanel.afterDropObject(2);
	}

    /**
     * A double-click (click count 2 or more) opens the selected view in the tree. A click with no
     * row selected gives row -1 and returns early.
     */
    void table1_mouseClicked(MouseEvent e) {
        int clickTimes = e.getClickCount();
        
        if (e.getClickCount() >= 2) {
        	int row = (int)table1.getSelectedRow();
			if ( row < 0  || row >= absModel.getRowCount()) return; // press the blank line
			
			String view_owner = (String)absModel.getValueAt(row, 0);		
            String view_name = (String)absModel.getValueAt(row, 1);
			// open the selected view in the tree
			DbFrame.frame.treePanel.openViewTree(view_owner, view_name);
        }        
    }
}
