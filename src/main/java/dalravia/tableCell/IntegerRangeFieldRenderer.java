package dalravia.tableCell;

import zenvedex.textField.IntegerRangeField;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * An integer field (with its range check) drawn in a table cell; IntegerRangeFieldEditor edits with it.
 */
public class IntegerRangeFieldRenderer extends IntegerRangeField implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		setValue(value == null ? "" : value.toString());
		return this;
	}
}
