/*
 * Builds and runs the data grid of one table. initPanel creates the buttons and a DataTableModel
 * from the schema panel's column model, then loads the rows, OID first, honoring the row-limit
 * preference and any WHERE filter. setEditable switches between view mode (Modify, Filter,
 * Refresh) and edit mode (Confirm, Cancel, Delete). Modify adds an empty input row and calls
 * tableinfo.fixTabbedPanelAt; Confirm inserts the new rows, and both Confirm and Cancel release
 * the tabbed panel and reload. BLOB-type columns get a button editor, which uses JAI when it is on
 * the class path. Binary and oid values are shown as hex.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BlobEditor;
import dalravia.tableCell.BlobEditorButton;
import dalravia.tableCell.BlobEditorButtonInterface;
import dalravia.tableCell.BlobEditorNoJAIButton;
import dalravia.tableCell.TableHeaderRenderer;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Edit-data tab of a table: its rows (with their OID) in a grid, at most the preference's number of rows,
 * optionally filtered by a WHERE clause. Start Modify makes the cells editable: a changed cell of a stored
 * row is updated at once (DataTableModel), new rows are typed into the empty last row and inserted by
 * Confirm; Delete removes the selected rows. BLOB, CLOB and FILE cells have a button to import or export a
 * file and to view the data.
 */
public class DataPanel extends DbaPanel {

	private DBAResourceBundle res = null;
	private TableInfo tableinfo = null;
	private String table_owner = null;
	private String table_name = null;
	/**
	 * The WHERE clause without the keyword, as typed in the filter dialog; empty means no filter.
	 */
	private String filter = "";

	private DataTableModel model = null;
	private JTable table = null;
	private JLabel filterLabel = new JLabel();

	private DbaButton Modify_Button = null;
	private DbaButton Confirm_Button = null;
	private DbaButton Cancel_Button = null;
	private DbaButton Delete_Button = null;
	private DbaButton Filter_Button = null;
	private DbaButton Refresh_Button = null;

	public DataPanel(String helpid, TableInfo tableinfo) {
		// Only fields are set here; the components are built later by initPanel.
		super(DbFrame.helpres, helpid);
		this.tableinfo = tableinfo;
		this.table_owner = tableinfo.table_owner;
		this.table_name = tableinfo.table_name;
		this.res = tableinfo.res;
		setName("EditDataPanel");
	}

	private DbaButton button(String key, char mnemonic, String image, String method, String name) {
		DbaButton b = new DbaButton(new Dimension(90, 24), res.getString(key), mnemonic,
				DBAImageResource.getResource(getClass(), image), new ReflectionAction(this, method));
		b.setName(name);
		return b;
	}

	public void initPanel() {
		// The panel is built once; later calls return at once because children already exist.
		if (getComponentCount() > 0) {
			return;
		}
		Modify_Button = button("Start_Modify", 'M', "/jdbaimages/start_modify.gif", "Modify_Button_actionPerformed", "ModifyButton");
		Confirm_Button = button("Confirm", 'N', "/jdbaimages/confirm.gif", "Confirm_Button_actionPerformed", "ConfirmButton");
		Cancel_Button = button("Cancel", 'C', "/jdbaimages/cancel.gif", "Cancel_Button_actionPerformed", "CancelButton");
		Delete_Button = button("Del", 'E', "/jdbaimages/delete.gif", "Delete_Button_actionPerformed", "DeleteButton");
		Filter_Button = button("Filter", 'F', "/jdbaimages/filter.gif", "Filter_Button_actionPerformed", "FilterButton");
		Refresh_Button = button("Refresh", 'R', "/jdbaimages/refresh.gif", "Refresh_Button_actionPerformed", "RefreshButton");

		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(Modify_Button);
		bar.add(Confirm_Button);
		bar.add(Cancel_Button);
		bar.add(Delete_Button);
		bar.add(Filter_Button);
		bar.add(Refresh_Button);
		bar.add(filterLabel);

		model = new DataTableModel(tableinfo.schemaPanel.schemaTableModel, table_owner, table_name);
		table = new JTable(model);
		table.setName("EditDataTable");
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		// The model gets the table so it can work with the grid it backs.
		model.setTable(table);
		setUpColumns();

		setLayout(new BorderLayout());
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		getData();
		setEditable(false);
	}

	private void setUpColumns() {
		boolean jai = true;
		try {
			// The JAI viewer class is looked up by name; any failure, including a linkage error,
			// selects the editor without JAI.
			Class.forName("javax.media.jai.widget.ScrollingImagePanel");
		} catch (Throwable t) {
			jai = false;
		}
		int count = model.getColumnCount();
		for (int i = 0; i < count; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setHeaderRenderer(new TableHeaderRenderer());
			// Column 0 is the OID, so model.types is shifted by one: column i has type types[i -
			// 1].
			column.setPreferredWidth(i == 0 ? 60 : 120);
			if (i > 0 && SchemaType.isBlobType((String) model.types.elementAt(i - 1))) {
				BlobEditorButtonInterface button = jai ? new BlobEditorButton() : new BlobEditorNoJAIButton();
				column.setCellEditor(new BlobEditor(button, table, model));
			}
		}
	}

	private static String toHex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Two lowercase hex digits per byte; the masks undo sign extension, e.g. (byte)0xA0 is
			// -96, -96 >> 4 is -6, and -6 & 0xF is 10, giving 'a'.
			sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
		}
		return sb.toString();
	}

	/**
	 * Reads the rows (OID first).
	 */
	private void getData() {
		model.removeAll();
		int count = model.getColumnCount();
		// Column names come from the model after the OID, each in getIDString form.
		StringBuffer query = new StringBuffer("SELECT OID");
		for (int i = 1; i < count; i++) {
			query.append(", ").append(GuiUt.getIDString(model.getColumnName(i)));
		}
		query.append(" FROM ").append(GuiUt.getIDString(table_owner)).append(".")
				.append(GuiUt.getIDString(table_name));
		if (filter.trim().length() > 0) {
			// The filter text is appended exactly as typed.
			query.append(" WHERE ").append(filter);
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			// A preference of zero or less leaves the row count unlimited.
			int max = DbFrame.frame.px.getNumRecord();
			if (max > 0) {
				stmt.setMaxRows(max);
			}
			rs = stmt.executeQuery(query.toString());
			while (rs.next()) {
				ArrayList row = new ArrayList();
				String oid = rs.getString(1);
				row.add(oid == null ? "" : oid.trim());
				for (int i = 1; i < count; i++) {
					String type = (String) model.types.elementAt(i - 1);
					if (SchemaType.isBlobType(type)) {
						Object o = rs.getObject(i + 1);
						// wasNull must be read right after getObject, before any other column is
						// read.
						boolean isNull = rs.wasNull();
						long size = 0;
						// Size is the LOB length, the byte count, or the string length, and stays
						// 0 for a null value.
						if (o instanceof Blob) {
							size = ((Blob) o).length();
						} else if (o instanceof Clob) {
							size = ((Clob) o).length();
						} else if (o instanceof byte[]) {
							size = ((byte[]) o).length;
						} else if (o != null) {
							size = o.toString().length();
						}
						// The cell keeps the row's OID, read as column 0 above, along with the
						// table and column, so its editor can reach the stored value.
						row.add(new BlobCellObject((String) row.get(0), table_owner, table_name,
								model.getColumnName(i), type, size, isNull));
					} else if (type.equalsIgnoreCase("binary") || type.equalsIgnoreCase("oid")) {
						byte[] b = rs.getBytes(i + 1);
						row.add(b == null ? "" : toHex(b));
					} else {
						String s = rs.getString(i + 1);
						row.add(s == null ? "" : s);
					}
				}
				model.addValue(row);
			}
		} catch (SQLException sqle) {
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		} finally {
			// Closed in finally, so an error part way through the rows still releases the
			// statement and result set.
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		// In edit mode the empty row for new input is added back after every reload.
		if (model.isEditable) {
			model.addEmptyRow();
		}
		model.fireTableDataChanged();
		filterLabel.setText(filter.trim().length() > 0 ? "WHERE " + filter : "");
		// The count includes the empty input row when editing.
		DbFrame.frame.setStatusDisc(model.getRowCount() + " " + res.getString("rows"));
	}

	private void stopEditing() {
		if (table.isEditing()) {
			// Commits the value still in an open cell editor so it is counted before the rows are
			// used.
			table.getCellEditor().stopCellEditing();
		}
	}

	private void setEditable(boolean editable) {
		model.isEditable = editable;
		Modify_Button.setEnabled(!editable);
		Confirm_Button.setEnabled(editable);
		Cancel_Button.setEnabled(editable);
		Delete_Button.setEnabled(editable);
		// Filter and Refresh are only offered outside edit mode, so a reload cannot drop unsaved
		// input.
		Filter_Button.setEnabled(!editable);
		Refresh_Button.setEnabled(!editable);
	}

	public void Modify_Button_actionPerformed(ActionEvent e) {
		// Builds the panel first in case Modify is reached before it was shown.
		initPanel();
		setEditable(true);
		model.addEmptyRow();
		model.fireTableDataChanged();
		tableinfo.fixTabbedPanelAt(6);
	}

	/**
	 * Inserts the new rows, then shows the table again.
	 */
	public void Confirm_Button_actionPerformed(ActionEvent e) {
		stopEditing();
		int count = model.getRowCount();
		for (int row = model.getFirstNewData(); row < count; row++) {
			// Only rows holding new data are inserted; the first failed insert stops here, keeping
			// edit mode and the panel fixed so the input can be corrected.
			if (model.withNewData(row) && model.insertNewRecord(row) < 0) {
				return;
			}
		}
		setEditable(false);
		tableinfo.releaseTabbedPanel();
		getData();
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		stopEditing();
		setEditable(false);
		tableinfo.releaseTabbedPanel();
		getData();
	}

	public void Delete_Button_actionPerformed(ActionEvent e) {
		stopEditing();
		int[] rows = table.getSelectedRows();
		if (rows.length == 0) {
			return;
		}
		int reply = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Delete_Rows"),
				res.getString("Do_you_want_to_delete_the_selected_rows"));
		if (reply != JOptionPane.OK_OPTION) {
			return;
		}
		// Deletes from the highest index down so earlier deletions do not shift rows still to be
		// deleted; the last row is skipped only when it holds new data.
		for (int i = rows.length - 1; i >= 0; i--) {
			if (rows[i] < model.getRowCount() - 1 || !model.isNewData(rows[i])) {
				model.deleteRow(rows[i]);
			}
		}
		model.fireTableDataChanged();
	}

	public void Filter_Button_actionPerformed(ActionEvent e) {
		DataFilterDlg dlg = new DataFilterDlg(DbFrame.frame, res.getString("Filter"), true);
		dlg.setText(filter);
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.setVisible(true);
		if (dlg.getResult() == JOptionPane.OK_OPTION) {
			// Only an OK answer replaces the filter, trimmed, and a null text becomes no filter;
			// the rows are read again with it.
			filter = dlg.getText() == null ? "" : dlg.getText().trim();
			getData();
		}
		dlg.dispose();
	}

	public void Refresh_Button_actionPerformed(ActionEvent e) {
		getData();
	}

	/**
	 * Forgets the rows (the page is closed or the schema changed).
	 */
	public void clean() {
		// Safe to call before initPanel, when there is no model yet.
		if (model != null) {
			model.removeAll();
			model = null;
		}
		table = null;
	}
}
