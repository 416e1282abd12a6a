package dalravia.Monitor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the monitor tables: a value that changed since the last refresh is shown in red.
 */
public class ColorRenderer extends DefaultTableCellRenderer {
	private MonitorTableModel model = null;

	public ColorRenderer(MonitorTableModel model) {
		this.model = model;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		int col = table.convertColumnIndexToModel(column);
		boolean updated = false;
		if (model != null && row < table.getModel().getRowCount())
			updated = model.isUpdated(row, col);
		if (!isSelected)
			c.setForeground(updated ? Color.red : table.getForeground());
		return c;
	}
}
