package dorviria.importODBC;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The ".." cell of the source table and query lists: the ButtonField that opens the column map of its row.
 */
public class ButtonRenderer extends ButtonField implements TableCellRenderer {

	public ButtonRenderer(odbcDialog parent) {
		super(parent);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		setObject(value instanceof ColumnMapTransfer ? (ColumnMapTransfer) value : null);
		return this;
	}
}
