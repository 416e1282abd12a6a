/*
 * Builds a tabbed pane for one tablespace, with a properties tab, a TablesPanel tab and an indexes
 * tab. getProperties reads the SYSTEM.SYSTABLESPACE row and the file list and sets tsType and
 * isReadOnly, which setModifying, getModifySQL, TablesPanel and the index Move button depend on,
 * so it runs before those are built. Modify, Confirm and Cancel follow a read, edit, write, reread
 * cycle that passes tab 0 to fixTabbedPanelAt while editing. Add File first registers the file
 * through JdmConfig and only then issues ALTER TABLESPACE. Index moves open MoveTableSpaceDialog
 * and reread the index list afterwards.
 */
package dalravia.Tablespace;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Page of one tablespace: properties (type, read-only, files, use) with modify, alter (add a data file) and
 * update statistics; the tables in it (TablesPanel); the indexes in it, which can be moved to another
 * tablespace by the Move button or by dragging them onto a tablespace node.
 */
public class TableSpaceInfo extends DbaTabbedPane {

	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String tsName;
	/**
	 * Catalog TS_TYPE: 1 or 3 means auto-extend and 2 or 3 means read-only, so 3 is both and 0 is
	 * neither.
	 */
	private int tsType = 0;
	private boolean isReadOnly = false;

	private TextField name_Field = new TextField();
	private TextField type_Field = new TextField();
	private TextField createTime_Field = new TextField();
	private TextField pages_Field = new TextField();
	private TextField frames_Field = new TextField();
	JCheckBox readOnly_CheckBox = new JCheckBox();
	JCheckBox autoExtend_CheckBox = new JCheckBox();
	private DbaTableModel fileModel = null;
	/**
	 * Holds the PercentPanel, which is replaced on each getProperties call.
	 */
	private JPanel percentHolder = new JPanel(new BorderLayout());

	private DbaButton Prop_Modify_Button = new DbaButton(new Dimension(80, 24), res.getString("Start_Modify"), 'M',
			DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Prop_Modify_Button_actionPerformed"));
	private DbaButton Prop_Confirm_Button = new DbaButton(new Dimension(80, 24), res.getString("Confirm"), 'N',
			DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Prop_Confirm_Button_actionPerformed"));
	private DbaButton Prop_Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Prop_Cancel_Button_actionPerformed"));
	private DbaButton Alter_TS_Button = new DbaButton(new Dimension(100, 24), res.getString("Add_File"), 'A',
			DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"), new ReflectionAction(this, "Alter_TS_Button_actionPerformed"));
	private DbaButton Update_Statistics_Button = new DbaButton(new Dimension(140, 24), res.getString("Update_Statistics"), 'U',
			DBAImageResource.getResource(getClass(), "/jdbaimages/update_statistics.gif"), new ReflectionAction(this, "Update_Statistics_Button_actionPerformed"));

	private DbaTableModel indexModel = null;
	private JTable indexTable = null;
	private DbaButton Index_Move_Button = new DbaButton(new Dimension(100, 24), res.getString("Move"), 'M',
			DBAImageResource.getResource(getClass(), "/jdbaimages/edit.gif"), new ReflectionAction(this, "Index_Move_Button_actionPerformed"));

	/**
	 * Right-trimmed so that comparisons and query parameters use the name without trailing blanks.
	 */
	public TableSpaceInfo(String tsName) {
		this.tsName = GuiUt.rightTrim(tsName);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("TablespaceTabbedPane");
		Prop_Modify_Button.setName("ModifyButton");
		Prop_Confirm_Button.setName("ConfirmButton");
		Prop_Cancel_Button.setName("CancelButton");
		Alter_TS_Button.setName("AlterTablespaceButton");
		Update_Statistics_Button.setName("UpdateStatisticsButton");
		readOnly_CheckBox.setName("ReadOnlyCheckBox");
		autoExtend_CheckBox.setName("AutoExtendCheckBox");
		Index_Move_Button.setName("MoveIndexButton");

		// properties
		DbaPanel propPanel = new DbaPanel(DbFrame.helpres, "tablespace.info.properties");
		propPanel.setLayout(new BorderLayout(5, 5));
		propPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(Prop_Modify_Button);
		buttons.add(Prop_Confirm_Button);
		buttons.add(Prop_Cancel_Button);
		buttons.add(Alter_TS_Button);
		buttons.add(Update_Statistics_Button);
		propPanel.add(buttons, BorderLayout.NORTH);
		readOnly_CheckBox.setText(res.getString("Read_Only"));
		autoExtend_CheckBox.setText(res.getString("Auto_Extend"));
		JPanel fields = new JPanel(new GridLayout(6, 2, 4, 4));
		fields.add(new JLabel(res.getString("Name")));
		fields.add(name_Field);
		fields.add(new JLabel(res.getString("Type")));
		fields.add(type_Field);
		fields.add(new JLabel(res.getString("Total_Pages") + " / " + res.getString("Free_Pages")));
		fields.add(pages_Field);
		fields.add(new JLabel(res.getString("Total_Frames") + " / " + res.getString("Free_Frames")));
		fields.add(frames_Field);
		fields.add(new JLabel(res.getString("Creation_Time")));
		fields.add(createTime_Field);
		fields.add(readOnly_CheckBox);
		fields.add(autoExtend_CheckBox);
		name_Field.setEditable(false);
		type_Field.setEditable(false);
		pages_Field.setEditable(false);
		frames_Field.setEditable(false);
		createTime_Field.setEditable(false);
		fileModel = new DbaTableModel(new String[] {res.getString("Logical_File_Name"), res.getString("Physical_File_Name")});
		JTable fileTable = new JTable(fileModel);
		fileTable.setName("TablespaceFilesTable");
		JScrollPane fileScroll = new JScrollPane(fileTable);
		fileScroll.setPreferredSize(new Dimension(400, 100));
		JPanel center = new JPanel(new BorderLayout(5, 5));
		center.add(fields, BorderLayout.NORTH);
		center.add(fileScroll, BorderLayout.CENTER);
		center.add(percentHolder, BorderLayout.SOUTH);
		propPanel.add(center, BorderLayout.CENTER);
		add(propPanel, res.getTitle("Properties"));

		// Must run before TablesPanel is made and before movable is computed, since both read
		// isReadOnly.
		getProperties();
		setModifying(false);

		// tables
		add(new TablesPanel(tsName, isReadOnly), res.getTitle("Tables"));

		// indexes
		DbaPanel indexPanel = new DbaPanel(DbFrame.helpres, "tablespace.indexes");
		indexPanel.setLayout(new BorderLayout());
		indexPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel indexButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		indexButtons.add(Index_Move_Button);
		indexPanel.add(indexButtons, BorderLayout.NORTH);
		indexModel = new DbaTableModel(new String[] {res.getString("Schema_Name_Big"), res.getString("Table_Name"),
				res.getString("Index_Name")});
		indexTable = new JTable(indexModel);
		indexTable.setName("TSIndexesTable");
		indexTable.setDragEnabled(true);
		indexTable.setTransferHandler(new newTransferHandler(3));
		indexPanel.add(new JScrollPane(indexTable), BorderLayout.CENTER);
		add(indexPanel, res.getTitle("Indexes"));
		getIndexList();
		// Indexes can be moved only out of a writable tablespace that is neither the system nor
		// the temporary one.
		boolean movable = !isReadOnly && !tsName.equals(TableSpaceList.SYSTEM_TS) && !tsName.equals(TableSpaceList.TEMP_TS);
		Index_Move_Button.setVisible(movable);
	}

	private void setModifying(boolean b) {
		// The system tablespace can never be modified or get a file; Add File also needs
		// DbFrame.frame.isLocalHost, and every action except Confirm and Cancel is off while
		// editing.
		boolean system = tsName.equals(TableSpaceList.SYSTEM_TS);
		readOnly_CheckBox.setEnabled(b);
		autoExtend_CheckBox.setEnabled(b);
		Prop_Modify_Button.setEnabled(!b && !system);
		Prop_Confirm_Button.setEnabled(b);
		Prop_Cancel_Button.setEnabled(b);
		Alter_TS_Button.setEnabled(!b && !system && DbFrame.frame.isLocalHost);
		Update_Statistics_Button.setEnabled(!b);
	}

	private void getProperties() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select TS_TYPE, NUM_PAGES, NUM_FREE_PAGES, NUM_FRAMES, NUM_FREE_FRAMES, DWTOSTR(CREATE_TIME) "
					+ "from SYSTEM.SYSTABLESPACE where TS_NAME = ?");
			stmt.setString(1, tsName);
			rs = stmt.executeQuery();
			// When no row is found the counts stay 0 and tsType keeps its previous value.
			int pages = 0, freePages = 0, frames = 0, freeFrames = 0;
			if (rs.next()) {
				tsType = rs.getShort(1);
				pages = rs.getInt(2);
				freePages = rs.getInt(3);
				frames = rs.getInt(4);
				freeFrames = rs.getInt(5);
				createTime_Field.setText(rs.getString(6));
			}
			rs.close();
			stmt.close();
			// e.g. tsType 3 ticks both read-only and auto-extend, while tsType 1 ticks only
			// auto-extend.
			isReadOnly = tsType == 2 || tsType == 3;
			name_Field.setText(tsName);
			type_Field.setText(res.getString(tsType == 1 || tsType == 3 ? "Auto_Extend" : "Regular"));
			readOnly_CheckBox.setSelected(isReadOnly);
			autoExtend_CheckBox.setSelected(tsType == 1 || tsType == 3);
			pages_Field.setText(pages + " / " + freePages);
			frames_Field.setText(frames + " / " + freeFrames);
			// The percent panel is rebuilt from the fresh counts rather than updated.
			percentHolder.removeAll();
			percentHolder.add(new PercentPanel(pages, freePages, frames, freeFrames), BorderLayout.CENTER);

			// The file list is cleared before reloading, so rereads after Add File do not
			// duplicate rows.
			fileModel.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"SELECT FILE_NAME, GETFILENAME(FILE_NAME) FROM SYSTEM.SYSFILE WHERE TS_NAME = ? ORDER BY FILE_NAME");
			stmt.setString(1, tsName);
			rs = stmt.executeQuery();
			while (rs.next())
				fileModel.addValue(new DBARowInfo(new Object[] {GuiUt.rightTrim(rs.getString(1)), rs.getString(2)}));
			rs.close();
			stmt.close();
			fileModel.fireTableDataChanged();
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	private void getIndexList() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			indexModel.removeAll();
			// Rows whose UNIQUE is 3 are left out; the rest are sorted by owner, table and index.
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select TABLE_OWNER, TABLE_NAME, INDEX_NAME from SYSTEM.SYSINDEX where TS_NAME = ? and UNIQUE != 3 "
					+ "order by TABLE_OWNER, TABLE_NAME, INDEX_NAME");
			stmt.setString(1, tsName);
			rs = stmt.executeQuery();
			while (rs.next())
				indexModel.addValue(new DBARowInfo(new Object[] {GuiUt.rightTrim(rs.getString(1)),
						GuiUt.rightTrim(rs.getString(2)), GuiUt.rightTrim(rs.getString(3))}));
			rs.close();
			stmt.close();
			indexModel.fireTableDataChanged();
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	public void Prop_Modify_Button_actionPerformed(ActionEvent e) {
		// Does nothing while the button is disabled, e.g. for the system tablespace or during
		// editing.
		if (!Prop_Modify_Button.isEnabled())
			return;
		// Shows the properties tab and passes its index to fixTabbedPanelAt;
		// Prop_Cancel_Button_actionPerformed releases it.
		setSelectedIndex(0);
		fixTabbedPanelAt(0);
		setModifying(true);
	}

	/** ALTER TABLESPACE ts SET READ ONLY|READ WRITE and SET AUTOEXTEND ON|OFF for what changed. */
	String getModifySQL() {
		StringBuffer sb = new StringBuffer();
		String ts = GuiUt.getIDString(tsName);
		if (readOnly_CheckBox.isSelected() != isReadOnly)
			sb.append("ALTER TABLESPACE ").append(ts).append(readOnly_CheckBox.isSelected() ? " SET READ ONLY" : " SET READ WRITE").append(";\n");
		// Compared with the state last read; e.g. tsType 0 with both boxes ticked yields two
		// statements, SET READ ONLY and SET AUTOEXTEND ON.
		boolean auto = tsType == 1 || tsType == 3;
		if (autoExtend_CheckBox.isSelected() != auto)
			sb.append("ALTER TABLESPACE ").append(ts).append(autoExtend_CheckBox.isSelected() ? " SET AUTOEXTEND ON" : " SET AUTOEXTEND OFF").append(";\n");
		return sb.toString();
	}

	public void Prop_Confirm_Button_actionPerformed(ActionEvent e) {
		String sql = getModifySQL();
		// Empty SQL skips execution; a failure keeps editing open with the user's choices.
		if (sql.length() > 0 && !DatabaseConnection.executeMultiSQL(DbFrame.frame, sql, true))
			return;
		Prop_Cancel_Button_actionPerformed(null);
	}

	/**
	 * Rereads the catalog, so unconfirmed box changes are discarded, then releases the tab.
	 */
	public void Prop_Cancel_Button_actionPerformed(ActionEvent e) {
		getProperties();
		setModifying(false);
		releaseTabbedPanel();
		revalidate();
		repaint();
	}

	/**
	 * Alter tablespace: adds a data file. Asks its logical name, physical file, pages and type, writes it to
	 * dmconfig.ini and runs ALTER TABLESPACE ts ADD DATAFILE f TYPE = DATA|BLOB.
	 */
	public void Alter_TS_Button_actionPerformed(ActionEvent e) {
		// Does nothing when disabled: for the system tablespace, while editing, or when not on the
		// local host.
		if (!Alter_TS_Button.isEnabled())
			return;
		// Defaults: e.g. tablespace TS1 with two files suggests TS1_3 and <db dir>/TS1_3.db, with
		// "." as the directory when getDBDir returns null, and 100 pages.
		TextField logical = new TextField(tsName + "_" + (fileModel.getRowCount() + 1));
		String dir = DbFrame.conn_DatabaseConnection.getDBDir();
		TextField physical = new TextField(new File(dir == null ? "." : dir, logical.getText() + ".db").getPath());
		TextField pages = new TextField("100");
		JComboBox type = new JComboBox(new String[] {"DATA", "BLOB"});
		logical.setName("LogicalFileField");
		physical.setName("PhysicalFileField");
		pages.setName("PagesField");
		JPanel panel = new JPanel(new GridLayout(4, 2, 4, 4));
		panel.add(new JLabel(res.getString("Logical_File_Name")));
		panel.add(logical);
		panel.add(new JLabel(res.getString("Physical_File_Name")));
		panel.add(physical);
		panel.add(new JLabel(res.getString("Pages")));
		panel.add(pages);
		panel.add(new JLabel(res.getString("Type")));
		panel.add(type);
		// Anything other than OK leaves without changes.
		if (JOptionPane.showConfirmDialog(DbFrame.frame, panel, res.getString("Alter_Tablespace"),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		long pageCount;
		try {
			// The page count must parse as a long; otherwise an error is shown and nothing is
			// written.
			pageCount = Long.parseLong(pages.getText().trim());
		} catch (NumberFormatException ex) {
			GuiUt.showErrorDlg(DbFrame.frame, res.getString("Invalid_number") + ": " + pages.getText(), null);
			return;
		}
		JdmConfig config = new JdmConfig();
		// The config file is opened read-write for the current database; if it cannot be opened,
		// or the insert returns non-zero, no ALTER is issued.
		if (config.fileOpen(JdmConfig.CONFIG_FILE, DbFrame.conn_DatabaseConnection.dbname, "r+") != 0)
			return;
		int rc = config.insertPara(logical.getText().trim(), new Logical_file(physical.getText().trim(), pageCount), 53760);
		// Closed before rc is checked, so the file is released on both outcomes.
		config.fileClose();
		if (rc != 0)
			return;
		String sql = "ALTER TABLESPACE " + GuiUt.getIDString(tsName) + " ADD DATAFILE "
				+ GuiUt.getIDString(logical.getText().trim()) + " TYPE = " + type.getSelectedItem();
		// Properties are reread only on success, so the new file shows in the list.
		if (DatabaseConnection.executeSQL(sql))
			getProperties();
	}

	/** UPDATE STATISTICS of every table of the tablespace. */
	public void Update_Statistics_Button_actionPerformed(ActionEvent e) {
		ArrayList<String> tables = new ArrayList<String>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only rows whose TABLE_TYPE is 'TABLE'; names are right-trimmed and then passed
			// through getIDString.
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select TABLE_OWNER, TABLE_NAME from SYSTEM.SYSTABLE where TS_NAME = ? and TABLE_TYPE = 'TABLE'");
			stmt.setString(1, tsName);
			rs = stmt.executeQuery();
			while (rs.next())
				tables.add(GuiUt.getIDString(GuiUt.rightTrim(rs.getString(1))) + "." + GuiUt.getIDString(GuiUt.rightTrim(rs.getString(2))));
			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			return;
		}
		// With no tables there are no statements and no message.
		if (tables.isEmpty())
			return;
		StringBuffer sb = new StringBuffer();
		for (String t : tables)
			sb.append("UPDATE STATISTICS ").append(t).append(";\n");
		if (DatabaseConnection.executeMultiSQL(DbFrame.frame, sb.toString(), true))
			GuiUt.showSuccessDlg(DbFrame.frame, res.getString("Update_statistics_successfully"), null);
	}

	public void Index_Move_Button_actionPerformed(ActionEvent e) {
		int[] rows = indexTable.getSelectedRows();
		if (rows.length == 0)
			return;
		ArrayList<String[]> items = new ArrayList<String[]>();
		// Each selected row becomes {owner, table, index}, the layout MoveTableSpaceDialog reads
		// when isIndex is true.
		for (int row : rows)
			items.add(new String[] {(String) indexModel.getValueAt(row, 0), (String) indexModel.getValueAt(row, 1),
					(String) indexModel.getValueAt(row, 2)});
		// The dialog is modal and shows itself, so the list is reread only after it closes,
		// whether or not anything moved; tsName is passed as the source, which leaves it out of
		// the targets.
		new MoveTableSpaceDialog(DbFrame.frame, tsName, items, null, true);
		getIndexList();
	}
}
