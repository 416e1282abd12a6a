/*
 * Tab page listing the text indexes of one kind, either signature or IVF depending on the ivf
 * flag. It covers one table when a table name is given, or every table otherwise. getTextIndexList
 * fills the model from SYSTEM.SYSTEXTINDEX. Create, Rebuild and Drop act on the selected row, and
 * Create and a successful Drop reload the list afterwards. The selection listener keeps Drop and
 * Rebuild enabled only while a row is selected.
 */
package dalravia.TextIndex;

import dalravia.DatabaseConnection;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * Text indexes of one table (table sub-folder) or of the whole database (folder): list (SYSTEXTINDEX), create
 * (wizard 4), rebuild (RebuildTextIndexDlg), drop. IVFTextIndexList is the same page for IVF text indexes.
 */
public class TextIndexList extends DbaTabbedPane {
	protected String table_owner = "";
	/**
	 * An empty table_name means the folder page for the whole database: the query then has no
	 * owner or table filter, and Create passes empty names to the wizard.
	 */
	protected String table_name = "";
	/** IVF text indexes instead of signature text indexes. */
	protected boolean ivf = false;
	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;
	private DbaButton Create_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(this, "Create_Button_actionPerformed"));
	private DbaButton Rebuild_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Rebuild"), 'R',
			DBAImageResource.getResource(getClass(), "/dbautimages/reload.gif"),
			new ReflectionAction(this, "Rebuild_Button_actionPerformed"));
	private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D',
			DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Drop_Button_actionPerformed"));

	public TextIndexList(String owner, String name) {
		this(owner, name, false);
	}

	public TextIndexList() {
		this("", "", false);
	}

	protected TextIndexList(String owner, String name, boolean ivf) {
		// Null becomes "" and trailing blanks are removed, so the length test and the query
		// parameters see the bare names.
		table_owner = owner == null ? "" : GuiUt.rightTrim(owner);
		table_name = name == null ? "" : GuiUt.rightTrim(name);
		this.ivf = ivf;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName(ivf ? "IVFTextIndexesTabbedPane" : "TextIndexesTabbedPane");
		String[] columnNames = { DbFrame.frame.res.getString("Table_Owner"), DbFrame.frame.res.getString("Table_Name"),
			DbFrame.frame.res.getString("Index_Name"), DbFrame.frame.res.getString("Columns") };
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);
		DbaPanel panel = new DbaPanel(DbFrame.helpres, ivf ? "ivftextindex.list" : "textindex.list");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane scrollPane = new JScrollPane();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(panel, DbFrame.frame.res.getTitle(ivf ? "IVF_Text_Indexes" : "Text_Indexes"));
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.NORTH);
		buttonPanel.setName("TextIndexesListButtonPanel");
		Create_Button.setName("CreateButton");
		Rebuild_Button.setName("RebuildButton");
		Drop_Button.setName("DropButton");
		table.setName("TextIndexesListTable");
		buttonPanel.add(Create_Button, null);
		// Rebuild is placed on the page only for signature indexes. table_valueChanged still
		// toggles the button on IVF pages, where it is not shown.
		if (!ivf)
			buttonPanel.add(Rebuild_Button, null);
		buttonPanel.add(Drop_Button, null);
		scrollPane.getViewport().add(table, null);
		getTextIndexList();
		absModel.addMouseListenerToHeaderInTable(table);
		// Creating is not offered on a page whose table owner is SYSTEM.
		Create_Button.setEnabled(!"SYSTEM".equals(table_owner));
		// Called once with no event to set the starting Drop and Rebuild state, which is disabled
		// because nothing is selected yet, before the listener is attached.
		table_valueChanged(null);
		table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
	}

	public void table_valueChanged(ListSelectionEvent e) {
		boolean sel = table.getSelectedRow() >= 0;
		Drop_Button.setEnabled(sel);
		Rebuild_Button.setEnabled(sel);
	}

	private void getTextIndexList() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The model is cleared first, so after an SQL error the page shows an empty or partly
			// filled list.
			model.removeAll();
			String query = "select TABLE_OWNER, TABLE_NAME, TEXTINDEX_NAME, COLUMN_NAMES from SYSTEM.SYSTEXTINDEX"
					+ " where TEXTINDEX_TYPE = ?";
			// Parameter 1 is always the index type, IVF or SIGNATURE. Parameters 2 and 3 (owner
			// and table) exist only when this filter is appended, so both table_name tests must
			// agree.
			if (table_name.length() > 0)
				query += " and TABLE_OWNER = ? and TABLE_NAME = ?";
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					query + " order by TABLE_OWNER, TABLE_NAME, TEXTINDEX_NAME");
			stmt.setString(1, ivf ? "IVF" : "SIGNATURE");
			if (table_name.length() > 0) {
				stmt.setString(2, table_owner);
				stmt.setString(3, table_name);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Object[] row = new Object[4];
				for (int i = 0; i < 4; i++) {
					String s = rs.getString(i + 1);
					// A NULL column becomes "" and other values are right-trimmed, so every cell
					// is a non-null String, as the casts in tableOf and the button handlers
					// require.
					row[i] = s == null ? "" : GuiUt.rightTrim(s);
				}
				model.addValue(new DBARowInfo(row));
			}
			rs.close();
			stmt.close();
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
					DbFrame.frame.res.getString("The_number_of_text_indexes_is"), Integer.toString(model.getRowCount())));
			// A single change event after the loop makes the JTable redraw all the rows at once.
			absModel.fireTableChanged(new TableModelEvent(absModel));
		} catch (SQLException sqle) {
			// The result set and statement are closed here only on failure; on success they were
			// already closed above.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	private String tableOf(int row) {
		// Builds the qualified owner.table of a row from columns 0 and 1, for use after FOR in
		// REBUILD and after FROM in DROP.
		return GuiUt.getIDString((String) absModel.getValueAt(row, 0)) + "."
				+ GuiUt.getIDString((String) absModel.getValueAt(row, 1));
	}

	public void Create_Button_actionPerformed(ActionEvent e) {
		// Opens the creation wizard for this page's index kind, filled in with the page's owner
		// and table, and reloads the list once the call returns.
		DbFrame.frame.menubar.CreateObjectChoice(ivf ? 18 : 4, table_owner, table_name);
		getTextIndexList();
	}

	public void Rebuild_Button_actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		String name = (String) absModel.getValueAt(row, 2);
		RebuildTextIndexDlg dlg = new RebuildTextIndexDlg(DbFrame.frame, DbFrame.frame.res.getString("Rebuild_Text_Index"),
				true, name);
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.setVisible(true);
		// result and fullrb are read after the modal setVisible returns, then the dialog is
		// disposed. A cancelled dialog leaves ok false, so nothing runs.
		boolean ok = dlg.result;
		boolean full = dlg.fullrb;
		dlg.dispose();
		// The statement has the form REBUILD TEXT INDEX name FOR owner.table, with FULL added when
		// a full rebuild was chosen. The list is not reloaded afterwards.
		if (ok && DatabaseConnection.executeSQL("REBUILD TEXT INDEX " + GuiUt.getIDString(name) + " FOR "
				+ tableOf(row) + (full ? " FULL" : "")))
			GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Text_index_is_rebuilt_successfully"));
	}

	public void Drop_Button_actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		String name = (String) absModel.getValueAt(row, 2);
		String message = GuiUt.mapStringForProperty(DbFrame.frame.res.getString("Do_you_want_to_drop_text_index"), name);
		// Only YES continues; No or closing the confirmation leaves the index in place.
		if (GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Text_Index"), message + " ?")
				!= JOptionPane.YES_OPTION)
			return;
		// On IVF pages this builds DROP IVF TEXT INDEX name FROM owner.table. The list is reloaded
		// only when the drop succeeds.
		if (DatabaseConnection.executeSQL("DROP " + (ivf ? "IVF " : "") + "TEXT INDEX " + GuiUt.getIDString(name)
				+ " FROM " + tableOf(row)))
			getTextIndexList();
	}
}
