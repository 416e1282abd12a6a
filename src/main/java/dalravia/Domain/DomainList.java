/*
 * Shows every row of SYSTEM.SYSDOMAIN in a single-selection table inside a tabbed pane, with
 * buttons to create and drop entries. The constructor builds the layout, loads rows through
 * getDomainList, sizes the columns and hooks a selection listener. The selection listener and the
 * authority object together decide when Drop is enabled. Raw rows live in model1, and absModel
 * wraps it for display. After a create or a successful drop, the list is reloaded from the
 * database.
 */
package dalravia.Domain;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableCell.BooleanRenderer;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class DomainList extends DbaTabbedPane implements ComponentPrivilege {

	/**
	 * Holds the row arrays built by getRowInfo; the selection handler and the drop handler read
	 * cell values from here.
	 */
	private DbaTableModel model1 = null;
    /**
     * Wraps model1 for the JTable and adds header-click handling, so it must be told through
     * fireTableChanged whenever model1 is refilled.
     */
    private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;
	/**
	 * ReflectionAction calls the handler by its name string, so renaming
	 * Create_Button_actionPerformed or Drop_Button_actionPerformed breaks these buttons without a
	 * compile error.
	 */
	private DbaButton Create_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C',DBAImageResource.getResource(getClass(),"/jdbaimages/create.gif"), 
	        														  new ReflectionAction(this, "Create_Button_actionPerformed"));
	private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D',DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"), 
														  new ReflectionAction(this, "Drop_Button_actionPerformed"));

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.TableRes", LocaleManager.getLocale());
	public DomainList() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The rows are loaded before the columns are sized and before the selection listener is
	 * attached, so the first fill raises no selection events. Drop starts disabled until a row is
	 * selected.
	 */
	private void jbInit() throws Exception	{
		this.setName("DomainsTabbedPane");
		String[] columnNames=null;		
		// The ninth column exists only on this branch; otherwise the table has eight columns,
		// though each row array still carries nine values.
		if(DbFrame.conn_DatabaseConnection.isDBTDE())
		  columnNames = new String[]{DbFrame.frame.res.getString("Schema_Name_Big"), DbFrame.frame.res.getString("Name"), DbFrame.frame.res.getString("Type"), DbFrame.frame.res.getString("Size"), DbFrame.frame.res.getString("Scale"), DbFrame.frame.res.getString("Constraint"), DbFrame.frame.res.getString("Default"), res.getString("Default_Attri1"), res.getString("Encrypt")};
		else
		  columnNames = new String[]{DbFrame.frame.res.getString("Schema_Name_Big"), DbFrame.frame.res.getString("Name"), DbFrame.frame.res.getString("Type"), DbFrame.frame.res.getString("Size"), DbFrame.frame.res.getString("Scale"), DbFrame.frame.res.getString("Constraint"), DbFrame.frame.res.getString("Default"), res.getString("Default_Attri1")};

		model1 = new DbaTableModel(columnNames);
        absModel = new DalraViaAbstractTableModel(model1);
        table1 = new JTable(absModel);
        table1.setName("DomainsListTable");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "domain.list");
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel2.setName("DomainsButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		jPanel1.setLayout(new BorderLayout());
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.add(jPanel1, DbFrame.frame.res.getTitle("Domain"));
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(Create_Button, null);
		jPanel2.add(Drop_Button, null);
		jScrollPane1.getViewport().add(table1, null);
		getDomainList();
		// set column width
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		initColumnSizes(table1);		
        absModel.addMouseListenerToHeaderInTable(table1);
		table1.getSelectionModel().addListSelectionListener( new ReflectionListSelection(this,"table_valueChanged") );

		//control authority
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		grant(false);
	}
	/**
	 * get the component level
	 * @return integer
	 */
	public int getComponentType(){
		return 11;
	}
	/**
	 * give the grant privilege once
	 */	
	public void grantOnce(boolean enabled){
		Create_Button.setEnabled(enabled);
	}	
	/**
	 *give the grant privilege to the controller
	 *@param enabled  give or withdraw the privilege   
	 *true --- give the grant  false --- withdraw the grant
	 */	
	public void grant(boolean enabled){
		Drop_Button.setEnabled(enabled);
	}
	/**
	 * An empty selection disables Drop. Otherwise the owner in column 0 of the selected row is
	 * passed to authority.authorise, which decides the button state.
	 */
	public void table_valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty())
			grant(false);
		else {
			int r = table1.getSelectedRow();
			Object value = model1.getValueAt(r, 0);
			String owner = (String) value;
			authority.authorise(owner);

		}
	}
	/**
	 * Clears model1 and refills it from one query. It then reports the row count in the status bar
	 * and fires a change on absModel so the view redraws. On an SQLException, any rows added
	 * before the failure stay in the model.
	 */
	private void getDomainList() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			model1.removeAll();
			String def = null,	constraint = null;
			int 	reserve3 = 0;
			String query = "SELECT " +
						   "DOMAIN_OWNER, " + 
						   "DOMAIN_NAME, " + 
						   "TYPE_NAME, " + 
						   "DATA_LEN, " + 
						   " PRECISION, " +
						   "SCALE, " + 
						   "CONSTR, " + 
						   "ASCII_DEF, " + 
						   "RESERVE3 " + 
						   "FROM SYSTEM.SYSDOMAIN";
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				def = rs.getString(8);
				// A null default or constraint becomes an empty string, because getRowInfo calls
				// trim on both.
				def = rs.wasNull() ? "" : def;
				constraint = rs.getString(7);
				constraint = rs.wasNull() ? "" : constraint;
				rs.getString(2);
				reserve3 = rs.getInt(9);
				model1.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(1)),
													  GuiUt.rightTrim(rs.getString(2)),
													  rs.getString(3).trim(), 
													  rs.getShort(4), 
													  rs.getShort(5), 
													  rs.getShort(6), 
													  constraint, 
													  def, 
													  reserve3
													  ))); 
			}
			rs.close();
			stmt.close();
			DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("The_number_of_domain") + " " + model1.getRowCount());
			// The event goes to absModel rather than model1 because the JTable listens to the
			// wrapper.
			absModel.fireTableChanged(new TableModelEvent(absModel));
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, sqle);
		}
	}
	private void initColumnSizes(JTable table) {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;
		// There are nine widths, one for each column of the wider layout; with eight columns the
		// last width and the boolean renderer go unused.
		int[] sizes = { 80, 80, 80, 50, 50, 160, 120, 60, 60 };
		int length = table.getColumnCount();
		for (int i = 0; i < length; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(sizes[i]);
			if (i == 8) {
				renderer = new BooleanRenderer();
				column.setCellRenderer(renderer);
			}
		}
	}
	private Object[] getRowInfo(String owner, String name, String type,
								short size, short precision, short scale, 
								String constraint, String def, int reserve3){

		// Always nine slots, matching the wider column layout.
		Object[] data = new Object[9];
		
		data[0] = GuiUt.rightTrim(owner);
		data[1] = GuiUt.rightTrim(name);
		data[2] = type;
		// Size shows DATA_LEN for the five character and binary types, and PRECISION for DECIMAL.
		// For example, VARCHAR with length 40 shows "40", while DECIMAL(10,2) shows "10" here and
		// "2" under Scale. Other types show blanks.
		if (type.equalsIgnoreCase("BINARY")
			|| type.equalsIgnoreCase("CHAR")
			|| type.equalsIgnoreCase("VARCHAR")
			|| type.equalsIgnoreCase("NCHAR")
			|| type.equalsIgnoreCase("NVARCHAR")) {
			data[3] = Short.toString(size);
		} else if (type.equalsIgnoreCase("DECIMAL")) {
			data[3] = Short.toString(precision);
		} else
			data[3] = new String("");
		if (type.equalsIgnoreCase("decimal"))
			data[4] = Short.toString(scale);
		else
			data[4] = new String("");
		data[5] = constraint.trim();
		data[6] = def.trim();
		
		// Bits 1 and 2 of RESERVE3 pick the label. For example, 3 gives "SYSTEM/ON UPDATE", 1
		// gives "SYSTEM", 2 gives "ON UPDATE", and 0 leaves the slot null.
		if ((reserve3&1)>0) {
			if ((reserve3&2)>0) {
				data[7] = "SYSTEM/ON UPDATE";
			}
			else
				data[7] = "SYSTEM";
		}
		else if ((reserve3&2)>0) {
			data[7] = "ON UPDATE";
		}
		
		// Bit 8 becomes the Boolean drawn by BooleanRenderer in the ninth column. For example, a
		// RESERVE3 of 9 gives TRUE.
		if ((reserve3&8)>0)
			data[8] = Boolean.TRUE;
		else 
			data[8] = Boolean.FALSE;
		return data;
	}
	public void Create_Button_actionPerformed(ActionEvent e) {
		// The list is reloaded after the creation dialog returns, so a new entry shows up.
		DbFrame.frame.menubar.CreateObjectChoice(9);
		getDomainList();
	}
	public void Drop_Button_actionPerformed(ActionEvent e) {
		boolean result = false;
		int row = table1.getSelectedRow();
		String name = (String) model1.getValueAt(row, 1);
		String message =DbFrame.frame.res.getString("Do_you_want_to_drop_domain");
		message = GuiUt.mapStringForProperty(message, name);
		int opt[] = new int[1];		
		// The dialog writes the chosen index into opt[0]. Index 0 appends nothing, 1 appends
		// RESTRICT and 2 appends CASCADE.
		String option[]={"", "RESTRICT","CASCADE"};		
		int reply = GuiUt.showDropOptionsDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Domain"), message+"?", opt);
		// Only a reply of 0 goes on to build and run the statement.
		if (reply!=0) return;
		// double embedded quotes so the name stays a single delimited identifier
		String query = "DROP DOMAIN \"" + name.replace("\"", "\"\"") + "\" "+option[opt[0]];
		result = DatabaseConnection.executeSQL(query);
		if (result) {
			getDomainList();
			// After reloading, a row index past the end of the shorter list no longer points at a
			// row, so the selection is cleared, which also disables Drop.
			if (row >= model1.getRowCount())
				table1.clearSelection();
        }
	}
}
