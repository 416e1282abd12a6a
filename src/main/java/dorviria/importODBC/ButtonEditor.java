/*
 * Builds the editor for a mapping cell. When the row's cell does not yet hold a ColumnMapTransfer,
 * it creates one from the row's source and destination and gives it to a ButtonRenderer, which it
 * returns as the editing component. getCellEditorValue reads the mapping back from that same
 * renderer, so the two calls share its state. isTableExist searches the destination connection's
 * SYSTABLE for a table with that name owned by the connected user, and the result selects the
 * flags passed to ColumnMapTransfer.
 */
package dorviria.importODBC;

import dalravia.tableCell.DBAAbstractCellEditor;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.DbaObject;
import zenvedex.infoObject.TableInfoObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JTable;

public class ButtonEditor extends DBAAbstractCellEditor {

	private ButtonRenderer renderer = null;
	private odbcDialog parent_comp = null;
	public ButtonEditor(final odbcDialog parent_comp) {
		super();
		final JButton lanuch_ColumnMapTransfer_Button = new JButton();
		this.parent_comp = parent_comp;
		renderer = new ButtonRenderer(parent_comp);
		lanuch_ColumnMapTransfer_Button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		ColumnMapTransfer cmt = null;
		DetailDialog ddlg = null;
		TableInfoObject stio = null;
		TableInfoObject dtio = null;
		QueryObject qo = null;
		// Four columns mean a row for a source table, with the source TableInfoObject at column 1
		// and the destination at column 2. Any other count means a query row, with the QueryObject
		// at column 0 and the destination at column 1.
		int columnCount = table.getColumnCount();
		if (columnCount == 4) {			// this table choose from source db
			if ((value instanceof ColumnMapTransfer) == false) {
				ddlg = new DetailDialog(parent_comp, true);
				stio = (TableInfoObject) table.getValueAt(row, 1);
				dtio = (TableInfoObject) table.getValueAt(row, 2);
				// This case applies only to a destination with no owner and a non-blank name. If
				// no such table exists, the mapping gets a true first flag. If the table exists,
				// the owner is set to the connected user and the flag is false.
				if (dtio.owner.length() == 0 && dtio.name.length() != 0) {
					if (!isTableExist(dtio.getName())) {
						value = new ColumnMapTransfer(ddlg, parent_comp, stio, dtio, true, false);
					} else {
						dtio.owner = parent_comp.destinationConnection.getUserName();
						value = new ColumnMapTransfer(ddlg, parent_comp, stio, dtio, false, false);
					}
				} else {
					value = new ColumnMapTransfer(ddlg, parent_comp, stio, dtio, false, false);
				}
			}
		} else {	// this table is Query Object
			if ((value instanceof ColumnMapTransfer) == false) {
				ddlg = new DetailDialog(parent_comp, true);
				qo = (QueryObject) table.getValueAt(row, 0);
				dtio = (TableInfoObject) table.getValueAt(row, 1);
				if (dtio.owner.length() == 0 && dtio.name.length() != 0) {
					if (!isTableExist(dtio.getName())) {
						value = new ColumnMapTransfer(ddlg, parent_comp, qo, dtio, true, true);
					} else {
						dtio.owner = parent_comp.destinationConnection.getUserName();
						value = new ColumnMapTransfer(ddlg, parent_comp, qo, dtio, false, true);
					}
				} else {
					value = new ColumnMapTransfer(ddlg, parent_comp, qo, dtio, false, true);
         		}
			}
		}
		// At this point value is either the ColumnMapTransfer already stored in the model or the
		// one just built, so the cast holds.
		cmt = (ColumnMapTransfer) value;
		renderer.setObject(cmt);
		return renderer;
	}
	@Override
	public Object getCellEditorValue() {
		return (renderer.cmt);
	}
	public boolean isTableExist(final String dtio_table_name) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String s = null;
		String table_name = "";
		boolean tableExisted = false;
		try {
			s = "select TABLE_NAME from SYSTABLE " +
			"where TABLE_OWNER = ?" +
			" order by TABLE_NAME";
			stmt = parent_comp.destinationConnection.getDbConnection().prepareStatement(s);
			// The user name is upper-cased, so a user "scott" is looked up as owner "SCOTT". Table
			// names are trimmed and then compared without regard to case.
			stmt.setString(1, parent_comp.destinationConnection.getUserName().toUpperCase());
			rs = stmt.executeQuery();
			while (rs.next()) {
				table_name = rs.getString(1).trim();
				if (table_name.equalsIgnoreCase(dtio_table_name)) {
					tableExisted = true;
					break;
				}
			}
			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			tableExisted = false;
			return tableExisted;
		}
		return tableExisted;
	}
}
