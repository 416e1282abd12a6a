/*
 * Table cell renderer that draws a PermissionObject as an icon chosen by its type plus its
 * owner.name text. Any other value is drawn as plain text with no icon. A single label is reused
 * for every cell.
 */
package dalravia.User;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Shows a PermissionObject (table, view, command, procedure) with its icon and owner.name. */
public class PermissionObjectRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Indexed by PermissionObject.type. The null in slot 1 keeps view, stored command and stored
	 * procedure at indexes 2, 3 and 4.
	 */
	private ImageIcon[] icons = {
		DBAImageResource.getResource(getClass(), "/jdbaimages/table.gif"), null,
		DBAImageResource.getResource(getClass(), "/jdbaimages/view.gif"),
		DBAImageResource.getResource(getClass(), "/jdbaimages/stored_command.gif"),
		DBAImageResource.getResource(getClass(), "/jdbaimages/stored_procedure.gif") };

	public PermissionObjectRenderer() {
		// A JLabel is not opaque by default; without this line the selection background set below
		// would not be painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value instanceof PermissionObject) {
			PermissionObject obj = (PermissionObject) value;
			// Types outside 0 to 4 get no icon, and so does type 1 through its null slot.
			setIcon(obj.type >= 0 && obj.type < icons.length ? icons[obj.type] : null);
			setText(obj.toString());
		} else {
			setIcon(null);
			setText(value == null ? "" : value.toString());
		}
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}

	/**
	 * Returns the text of the last cell drawn, so anything that turns the renderer into a string
	 * gets that cell's owner.name.
	 */
	public String toString() {
		return getText();
	}
}
