/*
 * Renders Boolean table cells as a centered icon, one image for true and another for false, with
 * the background following the table's selection color.
 */
package zallalix.restore;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

// JTable显示Boolean对象渲染类:DBA专用
public class BooleanRenderer extends DefaultTableCellRenderer {
	private ImageIcon notcheck = DBAImageResource.getResource(this.getClass(),
			"/dbautimages/checkfail.gif");
	private ImageIcon check;

	/**
	 * Delegates to the no-argument constructor; the two color arguments are not used.
	 */
	public BooleanRenderer(Color fgColor, Color bgColor) {
		this();
	}

	public BooleanRenderer() {
		check = DBAImageResource.getResource(this.getClass(),
				"/dbautimages/checkbox.gif");
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		// The value must be a Boolean: null fails at booleanValue() and any other type fails at
		// this cast.
		Boolean b = (Boolean) value;
		setIcon(b.booleanValue() ? check : notcheck);
		setBackground(isSelected ? table.getSelectionBackground() : table
				.getBackground());
		return this;
	}
}
