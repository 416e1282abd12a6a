/*
 * Shows two tabs, one listing stored procedures read from SYSTEM.SYSPROCINFO and one listing jar
 * files read from SYSJARFILE. Each list is loaded into a DbaTableModel, which is wrapped by a
 * DalraViaAbstractTableModel that backs the JTable and gets header mouse listeners. Row selection
 * passes the selected owner to the authority object, and grant and grantOnce switch the Drop and
 * Create buttons on or off. Each button is built with a ReflectionAction that names its handler as
 * a string, so the public *_actionPerformed method names must match those strings.
 */
package dalravia.StoredProcedure;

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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class StoredProcedureList extends DbaTabbedPane implements ComponentPrivilege {

	/**
	 * Positions inside each procedure row array; getRowInfo writes values at these indexes and the
	 * drop, execute, double-click and column-sizing code reads them back, so they must follow the
	 * order of columnNames and of the procedure query.
	 */
	private static int MODULE = 0;
	private static int OWNER = 1;
	private static int NAME = 2;
	private static int REMARK = 3;
	/**
	 * The header has only four names; INPUT and OUTPUT index the two extra slots of each row array
	 * that hold the parameter counts, and only getRowInfo uses them.
	 */
	private int INPUT = 4;
	private int OUTPUT = 5;

	// stored procedure tab
	// button
	private DbaButton Execute_Button = new DbaButton(
			new Dimension(80, 24),
			DbFrame.frame.res.getString("Execute"),
			'E',
			DBAImageResource.getResource(getClass(), "/jdbaimages/execute.gif"),
			new ReflectionAction(this, "Execute_Button_actionPerformed"));
	/**
	 * Create and Drop start the procedure tab's toolbar; their enabled state is later set by
	 * grantOnce, grant and the selection handlers rather than here.
	 */
	private DbaButton Create_Button = new DbaButton(
			new Dimension(80, 24),
			DbFrame.frame.res.getString("Create"),
			'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(this, "Create_Button_actionPerformed"));
	private DbaButton Drop_Button = new DbaButton(
			new Dimension(80, 24),
			DbFrame.frame.res.getString("Drop"),
			'D',
			DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Drop_Button_actionPerformed"));

	// table
	private DbaTableModel model = null;
	/**
	 * View model wrapped around model; table reads through it, while the drop and execute handlers
	 * read the underlying model directly.
	 */
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;

	// jarfile tab
	// table
	private DbaTableModel model2 = null;
	private DalraViaAbstractTableModel absModel2 = null;
	private JTable table2 = null;

	// button
	private DbaButton Create_Button2 = new DbaButton(
			new Dimension(80, 24),
			DbFrame.frame.res.getString("Create"),
			'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(this, "Create_Button2_actionPerformed"));
	/**
	 * Uses mnemonic 'R', unlike the 'D' of Drop_Button on the other tab.
	 */
	private DbaButton Drop_Button2 = new DbaButton(
			new Dimension(80, 24),
			DbFrame.frame.res.getString("Drop"),
			'R',
			DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Drop_Button2_actionPerformed"));

	/**
	 * Any exception from jbInit is printed and construction still returns, so the pane may hold
	 * only the parts added before the failure.
	 */
	public StoredProcedureList() {

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: the jar list loads first, then the authority is created and run once, and
	 * only then are columns sized and the procedure list loaded; the selection listeners go on
	 * last.
	 */
	private void jbInit() throws Exception {

		JPanel jPanel2;
		JScrollPane jScrollPane1;

		this.setName("StoredProceduresTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedprocedure.list");
		jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jScrollPane1 = new JScrollPane();
		String[] columnNames = {
				DbFrame.frame.res.getString("Module"),
				DbFrame.frame.res.getString("Schema_Name_Big"),
				DbFrame.frame.res.getString("Name"),
				DbFrame.frame.res.getString("Type")};
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);
		jPanel1.setLayout(new BorderLayout());
		
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table_mouseClicked(e);
			}
		});
		// Added first, so this tab has index 0; grant relies on that index to pick Drop_Button.
		this.add(jPanel1, DbFrame.frame.res.getTitle("Stored_Procedure"));
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.setName("StoredProceduresButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		Execute_Button.setName("ExecuteButton");
		jPanel2.add(Create_Button, null);
		jPanel2.add(Drop_Button, null);
		jPanel2.add(Execute_Button, null);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		table.setName("StoredProceduresListTable");
		jScrollPane1.getViewport().add(table, null);

		// Jar file
		DbaPanel jPanel3 = new DbaPanel(DbFrame.helpres, "jarfile.list");
		JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane2 = new JScrollPane();
		String[] columnNames2 = {
				DbFrame.frame.res.getString("Owner"),
				DbFrame.frame.res.getString("Name"),
				DbFrame.frame.res.getString("Physical_name")};
		model2 = new DbaTableModel(columnNames2);
		absModel2 = new DalraViaAbstractTableModel(model2);
		table2 = new JTable(absModel2);
		jPanel3.setLayout(new BorderLayout());
		jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Added second, so the jar tab has index 1, the index grant checks for Drop_Button2.
		this.add(jPanel3, DbFrame.frame.res.getTitle("Jar_File"));
		jPanel3.add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(Create_Button2, null);
		jPanel4.add(Drop_Button2, null);
		jPanel3.add(jScrollPane2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(table2, null);
		getJarFileList();
		table2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table2.getSelectionModel().addListSelectionListener(
			new ReflectionListSelection(this, "table2_valueChanged"));
		absModel2.addMouseListenerToHeaderInTable(table2);

		// authorise and authoriseOnce are called on this object from the selection handlers, so it
		// must exist before any row can be selected.
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		
		initColumnSizes();
		getStoredProcedureList();
		
		// No row is selected right after loading, so the Drop and Execute buttons start disabled
		// until a selection handler runs.
		Drop_Button.setEnabled(false);
		Drop_Button2.setEnabled(false);
		Execute_Button.setEnabled(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(
			new ReflectionListSelection(this, "table_valueChanged"));
		absModel.addMouseListenerToHeaderInTable(table);
	}

	/**
	 * Fixed type code 17, the same value passed to afterDropObject after a procedure is dropped.
	 */
	public int getComponentType() {
		return 17;
	}

	/**
	 * One flag covers both tabs' Create buttons at once.
	 */
	public void grantOnce(boolean grantable) {
		Create_Button.setEnabled(grantable);
		Create_Button2.setEnabled(grantable);
	}

	/**
	 * Acts only on the Drop button of the tab shown now, whichever table's selection led here; any
	 * tab index other than 0 or 1 changes nothing.
	 */
	public void grant(boolean grantable) {
		if (this.getSelectedIndex() == 0)
			Drop_Button.setEnabled(grantable);
		else if (this.getSelectedIndex() == 1)
			Drop_Button2.setEnabled(grantable);
	}

	// selection changed
	public void table_valueChanged(ListSelectionEvent e) {
		// With no selection both Drop and Execute are turned off, so neither handler runs without
		// a row.
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty()) {
			grant(false);
			Execute_Button.setEnabled(false);
		} else {
			int r = table.getSelectedRow();
			// Column 1 is the Schema_Name_Big column, which holds the owner read by the view.
			Object value = table.getValueAt(r, 1);
			String owner = (String) value;
			// Owner "SYSTEM" must match exactly; such rows can never be dropped, while any other
			// owner is passed to authorise.
			if (owner.compareTo("SYSTEM")==0)
				Drop_Button.setEnabled(false);
			else
				authority.authorise(owner);
			// Execute is enabled for every selected row, including SYSTEM-owned ones.
			Execute_Button.setEnabled(true);
		}
	}

	public void table2_valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty()) {
			grant(false);
		} else {
			int r = table2.getSelectedRow();
			// In the jar table the owner sits in column 0, and no owner is excluded before
			// authorise.
			Object value = table2.getValueAt(r, 0);
			String owner = (String) value;
			authority.authorise(owner);
		}
	}

	/**
	 * Sets width 100 on the first three procedure columns and the first two jar columns; the rest
	 * keep the JTable default.
	 */
	private void initColumnSizes() {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;

		column = table.getColumnModel().getColumn(MODULE);
		column.setPreferredWidth(100);
		column = table.getColumnModel().getColumn(OWNER);
		column.setPreferredWidth(100);
		column = table.getColumnModel().getColumn(NAME);
		column.setPreferredWidth(100);

		column = table2.getColumnModel().getColumn(0);
		column.setPreferredWidth(100);
		column = table2.getColumnModel().getColumn(1);
		column.setPreferredWidth(100);
	}

	/**
	 * Clears model2, fills one row per SYSJARFILE record sorted by owner, name and file, then puts
	 * the row count into the status bar.
	 */
	private void getJarFileList() {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			model2.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			String query = "select JAR_OWNER, JAR_NAME, JARFILE_NAME from SYSJARFILE order by JAR_OWNER, JAR_NAME, JARFILE_NAME";

			rs = stmt.executeQuery(query);
			while (rs.next()) {
				model2.addValue(new DBARowInfo(getRowInfo2(
						rs.getString(1).trim(), rs.getString(2).trim(),
						rs.getString(3).trim())));
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;

			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
							DbFrame.frame.res
									.getString("The_number_of_jarfile_is"),
							Integer.toString(model2.getRowCount())));
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		// Runs on success and on failure, so the view always redraws from whatever model2 now
		// holds.
		absModel2.fireTableChanged(new TableModelEvent(absModel2));
	}

	/**
	 * Same flow as getJarFileList, but rows with MODULENAME 'FUNCPROC' are left out of the result.
	 */
	private void getStoredProcedureList() {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			model.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			String query = "select MODULENAME, PROC_OWNER, PROC_NAME, REMARKS, NUM_IN_PARAMS, NUM_OUT_PARAMS from SYSTEM.SYSPROCINFO Where MODULENAME!='FUNCPROC' order by MODULENAME, PROC_OWNER, PROC_NAME";

			rs = stmt.executeQuery(query);

			while (rs.next()) {
				model.addValue(new DBARowInfo(getRowInfo(
						rs.getString(1).trim(), rs.getString(2).trim(),
						rs.getString(3).trim(), rs.getString(4) == null ? "" : rs.getString(4).trim(), rs
								.getInt(5), rs.getInt(6))));
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;

			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
							DbFrame.frame.res
									.getString("The_number_of_stored_procedures_is"),
							Integer.toString(model.getRowCount())));

		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		absModel.fireTableChanged(new TableModelEvent(absModel));
	}

	/**
	 * Packs one procedure into a six-slot array at the MODULE to OUTPUT indexes; for example,
	 * counts 2 and 1 become Integer 2 at slot 4 and Integer 1 at slot 5.
	 */
	private Object[] getRowInfo(String module, String owner, String name,
			String remark, int num_input_params, int num_output_params) {
		Object[] data = new Object[6];

		data[MODULE] = module;
		data[OWNER] = GuiUt.rightTrim(owner);
		data[NAME] = GuiUt.rightTrim(name);
		data[REMARK] = remark;
		data[INPUT] = new Integer(num_input_params);
		data[OUTPUT] = new Integer(num_output_params);

		return data;
	}

	private Object[] getRowInfo2(String owner, String name, String jarfile) {
		Object[] data = new Object[3];

		data[0] = GuiUt.rightTrim(owner);
		data[1] = GuiUt.rightTrim(name);
		data[2] = GuiUt.rightTrim(jarfile);

		return data;
	}

	public void Create_Button_actionPerformed(ActionEvent e) {
		// Opens the create dialog for choice 15, then refreshes the procedure tree and reloads
		// this list so a new procedure shows up.
		DbFrame.frame.menubar.CreateObjectChoice(15);
		DbFrame.frame.treePanel.refreshProcedureTree();
		getStoredProcedureList();
	}

	public void Create_Button2_actionPerformed(ActionEvent e) {
		// Uses create choice 21, then refreshes the procedure tree and reloads the procedure list.
		DbFrame.frame.menubar.CreateObjectChoice(21);
		DbFrame.frame.treePanel.refreshProcedureTree();
		getStoredProcedureList();
	}

	public void Drop_Button_actionPerformed(ActionEvent e) {
		String module, owner, name;

		int row = table.getSelectedRow();
		// A selected row of -1 (no selection) fails the range check, so nothing is dropped.
		if (row < table.getRowCount() && row >= 0) {
			module = (String) model.getValueAt(row, MODULE);
			owner = (String) model.getValueAt(row, OWNER);
			name = (String) model.getValueAt(row, NAME);

			// On a successful drop only the tree panel is told through afterDropObject(17); this
			// method does not reload the list.
			if (DbFrame.conn_DatabaseConnection.dropProcedure(module, owner,
					name))
				DbFrame.frame.treePanel.afterDropObject(17);
		}
	}

	public void Drop_Button2_actionPerformed(ActionEvent e) {
		String owner, name;

		int row = table2.getSelectedRow();
		if (row < table2.getRowCount() && row >= 0) {
			owner = (String) model2.getValueAt(row, 0);
			name = (String) model2.getValueAt(row, 1);

			// The jar list is reloaded only when removeJarfile reports success.
			if (DbFrame.conn_DatabaseConnection.removeJarfile(owner, name))
				getJarFileList();
		}
	}

	public void Execute_Button_actionPerformed(ActionEvent e) {
		String module, owner, name;

		int row = table.getSelectedRow();
		if (row < table.getRowCount() && row >= 0) {
			module = (String) model.getValueAt(row, MODULE);
			owner = (String) model.getValueAt(row, OWNER);
			name = (String) model.getValueAt(row, NAME);

			// The module, owner and name of the selected row are enough to identify the procedure
			// to run.
			ExecuteProcedure es = new ExecuteProcedure(module, owner, name);
			es.executeProcedure();
		}
	}

	private void table_mouseClicked(MouseEvent e) {
		// Any click count of two or more opens the procedure in the tree; single clicks only
		// change the selection.
		if (e.getClickCount() >= 2) {
			int row = table.getSelectedRow();
			// Returns when no row is selected (-1) or the index is beyond the view model's rows.
			if (row < 0 || row >= absModel.getRowCount())
				return;
			String module = (String) absModel.getValueAt(row, MODULE);
			String owner = (String) absModel.getValueAt(row, OWNER);
			String name = (String) absModel.getValueAt(row, NAME);

			DbFrame.frame.treePanel.openProcedureTree(module, owner, name);
		}
	}
}
