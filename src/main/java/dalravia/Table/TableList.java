/*
 * Shows the tables recorded in SYSTEM.SYSTABLE as a tab with a table and Create and Drop buttons,
 * filtered by the owner and name held in the tree node it was built for. The constructor stores
 * that node and then builds the interface in jbInit, which loads every matching row into the model
 * once through getTableList. The JTable shows the model through a wrapping model, while the Drop
 * button reads the inner model. Selecting a row sends its owner to the authority object, and the
 * Drop button stays disabled until then. Double-clicking a row opens that table in the tree panel.
 */
package dalravia.Table;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.TableListTreeNode;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TableList extends DbaTabbedPane implements ComponentPrivilege {
	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;
	private DbaButton Table_Create_Button = new DbaButton(new Dimension(80, 24),
			DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(),
			"/jdbaimages/create.gif"), new ReflectionAction(this, "Table_Create_Button_actionPerformed"));;
	private DbaButton Table_Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res
			.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Table_Drop_Button_actionPerformed"));;
	/**
	 * Slot positions inside each row array built by getRowInfo; they must follow the order of
	 * columnNames in jbInit and of the sizes and alignments arrays in initColumnSizes.
	 */
	private final int COLUMN_COUNT = 10;
	private final int OWNER = 0;
	private final int NAME = 1;
	private final int TABLESPACE = 2;
	private final int NUM_OF_ROW = 3;
	private final int NUM_OF_PAGE = 4;
	private final int NUM_OF_INDEX = 5;
	private final int NUM_OF_COLUMN = 6;
	private final int NUM_OF_INDIRECT = 7;
	private final int NUM_OF_BLOB_FRAME = 8;
	private final int CREATE_TIME = 9;

	/**
	 * class construct function
	 */
	public TableList(TableListTreeNode n) {
		// Must be set before jbInit, because getTableList reads node.owner and node.name while
		// building its query.
		node = n;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * interface construct function
	 */
	private void jbInit() throws Exception {
		DbaPanel jPanel3 = new DbaPanel(DbFrame.helpres, "table.list");
		String columnNames[] = { DbFrame.frame.res.getString("Schema_Name_Big"),
				DbFrame.frame.res.getString("Name"), DbFrame.frame.res.getString("Tablespace"),
				DbFrame.frame.res.getString("_of_row"), DbFrame.frame.res.getString("_of_page"),
				DbFrame.frame.res.getString("_of_index"), DbFrame.frame.res.getString("_of_column"),
				"# of indirect row", "# of blob frame", DbFrame.frame.res.getString("Creation_Time") };
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table1 = new JTable(absModel);
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane1 = new JScrollPane();
		this.setPreferredSize(new java.awt.Dimension(300, 300));
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel3.setLayout(new BorderLayout());
		table1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table1_mouseClicked(e);
			}
		});
		jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(jPanel3, DbFrame.frame.res.getTitle("Tables"));
		jPanel3.add(jScrollPane1, BorderLayout.CENTER);
		jPanel3.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(Table_Create_Button, null);
		jPanel2.add(Table_Drop_Button, null);
		jScrollPane1.getViewport().add(table1, null);
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Mode 0 is single selection, so getSelectedRow always names the only selected row.
		table1.getSelectionModel().setSelectionMode(0);
		table1.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "table1_valueChanged"));
		// Runs after the JTable is built on the ten-column model, because it looks up columns 0 to
		// 9 by index.
		initColumnSizes(table1); // set size to each column
		getTableList(); // create tables information list
		absModel.addMouseListenerToHeaderInTable(table1);
		// Creates the authority object and runs its one-time check; grant(false) then disables
		// Drop until a row is selected and its owner is authorised.
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		grant(false);
		setName("TablesTabbedPane");
		jPanel2.setName("TablesButtonPanel");
		Table_Create_Button.setName("CreateButton");
		Table_Drop_Button.setName("DropButton");
		table1.setName("TablesTable");
	}

	public int getComponentType() {
		return 1;
	}

	public void grantOnce(boolean enabled) {
		Table_Create_Button.setEnabled(enabled);
	}

	public void grant(boolean enabled) {
		Table_Drop_Button.setEnabled(enabled);
	}

	public void table1_valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// An empty selection, for example after a click that deselects, disables Drop again.
		// Otherwise authorisation depends on the owner in the selected row.
		if (lsm.isSelectionEmpty()) {
			grant(false);
		} else {
			int r = table1.getSelectedRow();
			Object value = table1.getValueAt(r, OWNER);
			String owner = (String) value;
			authority.authorise(owner);
		}
	}

	/**
	 * get table information list
	 */
	private void getTableList() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String query = null;
		try {
			// This tree panel option decides whether system tables are listed along with user
			// tables.
			boolean INSYSTBL = DbFrame.frame.treePanel.getOption("INSYSTBL");
			// The creation time is select column 8, after the seven count and name columns, while
			// the indirect-row and frame counts are columns 9 and 10.
			query = "select TABLE_OWNER, TABLE_NAME, TS_NAME, NUM_ROW, NUM_PAGE, NUM_INDEX, NUM_COL, DWTOSTR(CREATE_TIME), NUM_INDIRECT_ROW, NUM_FRAME ";
			query += "from SYSTEM.SYSTABLE where ";
			// Each optional filter ends in "and ", so the TABLE_TYPE clause always completes the
			// WHERE. With owner "SYS" and no name, the query becomes "... where TABLE_OWNER like ?
			// and TABLE_TYPE = 'TABLE' ORDER BY ...".
			if (node.owner != null) {
				query += "TABLE_OWNER like ? and ";
			}
			if (node.name != null) {
				query += "TABLE_NAME like ? and ";
			}
			if (INSYSTBL) {
				query += "TABLE_TYPE in ('TABLE','SYSTEM TABLE') ORDER BY TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			} else {
				query += "TABLE_TYPE = 'TABLE' ORDER BY TABLE_OWNER, TABLE_NAME";
			}
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
			// filter values are bound as parameters in the order they appear in the query
			int paramIndex = 1;
			if (node.owner != null) {
				// The % wildcards on both sides turn the filter into a substring match, so an
				// owner of "DBA" also matches "MYDBA".
				stmt.setString(paramIndex++, "%" + node.owner + "%");
			}
			if (node.name != null) {
				stmt.setString(paramIndex++, "%" + node.name + "%");
			}
			rs = stmt.executeQuery();
			// The arguments follow getRowInfo's parameter order, so columns 9 and 10 are passed
			// before column 8.
			while (rs.next())
				model.addValue(new DBARowInfo(getRowInfo(rs.getString(1), rs
						.getString(2), rs.wasNull() ? "" : GuiUt.rightTrim(rs.getString(3)),
						rs.getInt(4), rs.getInt(5),
						rs.getInt(6), rs.getInt(7),
						rs.getInt(9), rs.getInt(10),
						rs.getString(8))));
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			// The status bar shows how many rows were loaded.
			DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Number_of_tables") + " "
					+ model.getRowCount());
		} catch (SQLException sqle) {
			// Any rows added before the error stay in the model; the failing query text is printed
			// to help diagnosis.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			System.out.println("query=" + query);
			sqle.printStackTrace();
		}
	}

	/**
	 * set size and allignment to each column in table
	 */
	private void initColumnSizes(JTable table) {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;
		int RIGHT = DefaultTableCellRenderer.RIGHT;
		int LEFT = DefaultTableCellRenderer.LEFT;
		// Preferred widths and alignments for the ten columns in index order; the count columns
		// are right-aligned.
		int[] sizes = { 100, 140, 120, 60, 60, 60, 60, 60, 60, 120 };
		int[] alignments = { LEFT, LEFT, LEFT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, LEFT };
		for (int i = 0; i < sizes.length; i++) {
			column = table.getColumnModel().getColumn(i);
			renderer = new DefaultTableCellRenderer();
			// Each cell's tooltip shows its column header, which helps when the column is too
			// narrow for the header.
			renderer.setToolTipText(table.getColumnName(i));
			renderer.setHorizontalAlignment(alignments[i]);
			column.setCellRenderer(renderer);
			column.setPreferredWidth(sizes[i]);
		}
	}

	/**
	 * get information of each table
	 */
	private Object[] getRowInfo(String table_owner, String table_name, String ts_name,
			int num_row, int num_page, int num_index, int num_col, int num_indirect_row,
			int num_frame, String create_time) {
		// A count of -1 becomes "N/A" for rows, pages, indirect rows and frames. For example, 42
		// becomes "42". The index and column counts are stored as Integer without that check.
		Object[] data = new Object[COLUMN_COUNT];
		data[OWNER] = GuiUt.rightTrim(table_owner); // table_owner
		data[NAME] = GuiUt.rightTrim(table_name); // table_name
		data[TABLESPACE] = ts_name; // ts_name
		data[NUM_OF_ROW] = (num_row == -1 ? new String("N/A") : Integer.toString(num_row));
		data[NUM_OF_PAGE] = (num_page == -1 ? new String("N/A") : Integer.toString(num_page));
		data[NUM_OF_INDEX] = new Integer(num_index);
		data[NUM_OF_COLUMN] = new Integer(num_col);
		data[CREATE_TIME] = create_time;
		data[NUM_OF_INDIRECT] = (num_indirect_row == -1 ? new String("N/A") : Integer
				.toString(num_indirect_row));
		data[NUM_OF_BLOB_FRAME] = (num_frame == -1 ? new String("N/A") : Integer.toString(num_frame));
		return data;
	}

	/**
	 * listener function for Table_Create_Button click event
	 */
	public void Table_Create_Button_actionPerformed(ActionEvent e) {
		// After the create dialog returns, the table tree is rebuilt and the tree selection
		// handler is run again with a null event.
		DbFrame.frame.menubar.CreateObjectChoice(1);
		DbFrame.frame.treePanel.refreshTableTree();
		DbFrame.frame.treePanel.tree_valueChanged(null);
	}

	/**
	 * listener function for Table_Drop_Button click event
	 */
	public void Table_Drop_Button_actionPerformed(ActionEvent e) {
		int row = table1.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, and then the method does nothing.
		if (row >= table1.getRowCount() || row < 0)
			return;
		// The owner and name are read from the inner model using the selected row index.
		String table_owner = (String) (model.getValueAt(row, OWNER));
		String table_name = (String) (model.getValueAt(row, NAME));
		// The tree is updated only when dropTable reports success.
		if (DbFrame.conn_DatabaseConnection.dropTable(table_owner, table_name))
			DbFrame.frame.treePanel.afterDropObject(1);
	}

	/**
	 * listener function for table1 click event
	 */
	private void table1_mouseClicked(MouseEvent e) {
		// Only double clicks act here; single clicks reach table1_valueChanged through the
		// selection listener.
		if (e.getClickCount() >= 2) {
			int row = table1.getSelectedRow();
			if (row < 0 || row >= absModel.getRowCount())
				return;
			String table_owner = (String) absModel.getValueAt(row, OWNER);
			String table_name = (String) absModel.getValueAt(row, NAME);
			DbFrame.frame.treePanel.openTableTree(table_owner, table_name);
		}
	}

	/**
	 * Set once by the constructor. A null owner or name leaves that filter out of the catalog
	 * query.
	 */
	TableListTreeNode node = null;
}
