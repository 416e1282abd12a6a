/*
 * Lists the tables of one tablespace from SYSTEM.SYSTABLE and offers a Move button that hands the
 * selected tables to MoveTableSpaceDialog. The constructor stores the tablespace name and
 * read-only flag, then init builds the table, loads the rows and wires the selection, header and
 * drag handlers. Selection changes enable Move only for writable tablespaces. After a move, the
 * list is cleared and reloaded, and the main frame is refreshed while staying on the same tab. A
 * tree option decides whether system tables are listed as well.
 */
package dalravia.Tablespace;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TablesPanel extends DbaPanel {

	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private DbaButton moveButton = new DbaButton(new Dimension(100, 24),
												 res.getString("Move"), 'M',
												 DBAImageResource.getResource(
									     getClass(), "/jdbaimages/edit.gif"),
												 new ReflectionAction(this, "moveButtonActionPerformed"));
	private DbaTableModel model = null;
        private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;
	/**
	 * Bound as the query parameter and passed to the move dialog as the source tablespace.
	 */
	private String tsName = null;
	/**
	 * When true, tableSelectChanged never enables Move, so the button stays disabled as set in
	 * init.
	 */
	private boolean isReadOnlyTs = false;

	/**
	 * Positions in the row array built by getRowInfo; they follow columnNames in init and the
	 * arrays in initColumnSizes.
	 */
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
	 * Length of each row array.
	 */
	private final int COLUMN_COUNT = 10;

	public TablesPanel(String ts_Name, boolean is_Read_Only_Ts) {

		super(DbFrame.helpres, "tablespace.tables");
		tsName = ts_Name;
		isReadOnlyTs = is_Read_Only_Ts;
		init();
	}

	private void init() {

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setPreferredSize(new Dimension(300, 300));

		String[] columnNames = {DbFrame.frame.res.getString("Schema_Name_Big"),
								DbFrame.frame.res.getString("Name"),
								DbFrame.frame.res.getString("Tablespace"),
								DbFrame.frame.res.getString("_of_row"),
								DbFrame.frame.res.getString("_of_page"),
								DbFrame.frame.res.getString("_of_index"),
								DbFrame.frame.res.getString("_of_column"),
								"# of indirect row",
								"# of blob frame",
								DbFrame.frame.res.getString("Creation_Time")};

		model = new DbaTableModel(columnNames);
                absModel = new DalraViaAbstractTableModel(model);
		table1 = new JTable(absModel);
		JPanel contentPanel = new JPanel(new BorderLayout());
		JScrollPane jScrollPane1 = new JScrollPane();

		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		jScrollPane1.getViewport().add(table1, null);
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Selection events call tableSelectChanged by name.
		table1.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "tableSelectChanged"));

		contentPanel.add(jScrollPane1);
		add(contentPanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(moveButton);
		add(buttonPanel, BorderLayout.NORTH);

		// Column sizing runs before the rows are loaded because it uses only the column model.
		initColumnSizes(table1);
		getTableList();
                absModel.addMouseListenerToHeaderInTable(table1);
		// Move starts disabled until a selection enables it.
		moveButton.setEnabled(false);

		/*
		 * Button for moving tables is hidden
		 * for the system and temporary tablespaces
		 */
		if(tsName.equals("SYSTABLESPACE")
		   || tsName.equals("TMPTABLESPACE")) {
			// Hiding is decided once, here; tableSelectChanged still toggles the enabled state of
			// the hidden button.
			moveButton.setVisible(false);
		}

		//Set Component Name
		this.setName("TablesPane");
		moveButton.setName("MoveButton");
		table1.setName("TSTablesTable");

                table1.setDragEnabled(true);
                table1.setTransferHandler(new newTransferHandler());
        }

	public void moveButtonActionPerformed(ActionEvent e) {

          ArrayList<String[]> tables = new ArrayList<>();
          String[] tmp = null;
          String schema;
          String tbName;
          // Several rows may be selected, and each one yields a {schema, table name} pair read
          // from model.
          int[] rows = table1.getSelectedRows();

          //Get selected Tables list
          for(int i=0; i<rows.length; i++) {
              schema = (String)model.getValueAt(rows[i], 0);
              tbName = (String)model.getValueAt(rows[i], 1);
              tmp = new String[]{schema, tbName};
              tables.add(tmp);
          }

          //Open dialog to choose a tablespace
          new MoveTableSpaceDialog(DbFrame.frame, tsName, tables, null, false);

          //Refresh tables list
          model.removeAll();
          // The model is emptied first because getTableList only appends rows.
          getTableList();
          absModel.fireTableChanged(null);
          initColumnSizes(table1);
          absModel.removeMouseListenerToHeaderInTable(table1);
          absModel.addMouseListenerToHeaderInTable(table1);

          // The selected tab index is saved before the toolbar refresh and restored after it, so
          // the view returns to the same tab.
          int tabIdx = ((DbaTabbedPane)DbFrame.frame.getContentPanel()).getSelectedIndex();
          DbFrame.frame.toolbar.refreshButton_actionPerformed(null);
          ((DbaTabbedPane)DbFrame.frame.getContentPanel()).setSelectedIndex(tabIdx);
          return;
	}

	public void tableSelectChanged(ListSelectionEvent e) {

		// For writable tablespaces, selecting one or more rows enables Move with a tooltip, and
		// clearing the selection disables it.
		if(!isReadOnlyTs) {
            if(table1.getSelectedRowCount() < 1) {
              moveButton.setEnabled(false);
              moveButton.setToolTipText(null);
            }else{
              moveButton.setEnabled(true);
              moveButton.setToolTipText(res.getString("Move_Tips"));
            }
		}
	}

	private void getTableList() {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String query = null;

		try {
			// With INSYSTBL set, system tables are included and sort before user tables, since
			// 'SYSTEM TABLE' orders before 'TABLE' as a string; otherwise only user tables are
			// listed.
			boolean insystbl =DbFrame.frame.treePanel.getOption("INSYSTBL");
			query = "select TABLE_OWNER, TABLE_NAME, TS_NAME, NUM_ROW, NUM_PAGE, NUM_INDEX, NUM_COL, " +
					"DWTOSTR(CREATE_TIME), NUM_INDIRECT_ROW, NUM_FRAME ";
			if(insystbl){
			  query += "from SYSTEM.SYSTABLE "
	                 + "where TABLE_TYPE in ('TABLE','SYSTEM TABLE') "
	                 + "and TS_NAME=? "
	                 + "ORDER BY TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			}else{
			  query += "from SYSTEM.SYSTABLE "
            	   + "where TABLE_TYPE = 'TABLE' "
            	   + "and TS_NAME=? "
            	   + "ORDER BY TABLE_OWNER, TABLE_NAME";
			}

			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
			// The tablespace name is bound as a parameter rather than joined into the SQL text.
			stmt.setString(1, tsName);
			rs = stmt.executeQuery();

			while(rs.next()) {
                // The query selects the creation time as its eighth column, but getRowInfo takes
                // it last, so columns 9 and 10 are passed before column 8.
                model.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(1)),
										        GuiUt.rightTrim(rs.getString(2)),
										        GuiUt.rightTrim(rs.getString(3)),
										        rs.getInt(4),
										        rs.getInt(5),
										        rs.getInt(6),
										        rs.getInt(7),
										        rs.getInt(9),
                 								rs.getInt(10),
										        GuiUt.rightTrim(rs.getString(8)))));
			}

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;

			DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Number_of_tables") + " "
										+ model.getRowCount());
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			// Besides the dialog, a failure prints the query and the stack trace.
			System.out.println("query=" + query);
			sqle.printStackTrace();
        }
	}

	private void initColumnSizes(JTable table) {

		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;
		int RIGHT = SwingConstants.RIGHT;
		int LEFT = SwingConstants.LEFT;

		// Ten widths and alignments in column order: the count columns are right-aligned and the
		// text columns left-aligned.
		int[] sizes = new int[] {100, 140, 120, 60, 60, 60, 60, 60, 60, 120};
		int[] alignments = new int[] {LEFT, LEFT, LEFT, RIGHT, RIGHT, RIGHT,
									  RIGHT, RIGHT, RIGHT, LEFT};

		for(int i = 0; i < sizes.length; i++) {
			column = table.getColumnModel().getColumn(i);
			// Each column gets its own renderer so that its tooltip shows that column's header.
			renderer = new DefaultTableCellRenderer();
			renderer.setToolTipText(table.getColumnName(i));
			renderer.setHorizontalAlignment(alignments[i]);
			column.setCellRenderer(renderer);
			column.setPreferredWidth(sizes[i]);
		}
	}

	private Object[] getRowInfo(String table_owner, String table_name, String ts_name,
								int num_row, int num_page, int num_index, int num_col,
								int num_indirect_row, int num_frame, String create_time) {

		Object[] data = new Object[COLUMN_COUNT];
		data[OWNER] = GuiUt.rightTrim(table_owner);
		data[NAME] = GuiUt.rightTrim(table_name);
		data[TABLESPACE] = ts_name;

		// -1 means the statistic is not available
		data[NUM_OF_ROW] =
				num_row == -1 ? new String("N/A") : Integer.toString(num_row);
		data[NUM_OF_PAGE] =
				num_page == -1 ? new String("N/A") : Integer.toString(num_page);
		// Index and column counts have no N/A case and are stored as Integer values.
		data[NUM_OF_INDEX] = new Integer(num_index);
		data[NUM_OF_COLUMN] = new Integer(num_col);
		data[CREATE_TIME] = create_time;

		// The same -1 rule applies to indirect rows and blob frames; e.g. a num_frame of 12 shows
		// as "12", and -1 shows as "N/A".
		data[NUM_OF_INDIRECT] =
				num_indirect_row == -1 ?  new String("N/A") :
															Integer.toString(num_indirect_row);
		data[NUM_OF_BLOB_FRAME] =
				num_frame == -1 ?  new String("N/A") :
														Integer.toString(num_frame);

		return data;
	}
}
