/*
 * Table cell renderer that shows a centered icon instead of text: the group icon for the exact
 * value "GROUP", the user icon for anything else.
 */
package dalravia.Table;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class UserGroupRenderer extends DefaultTableCellRenderer {

	/**
	 * Static icons shared by every instance, loaded on the first construction that finds them
	 * unset.
	 */
	private static ImageIcon user = null;
	private static ImageIcon group = null;

	public UserGroupRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
		if (user == null) {
			user = DBAImageResource.getResource(getClass(), "/jdbaimages/user.gif");
		}
		if (group == null) {
			group = DBAImageResource.getResource(getClass(), "/jdbaimages/group.gif");
		}
	}

	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		String b = (String) value;

		if(value.equals("GROUP")){
			setIcon(group);
		}
		else{
			setIcon(user);
		}

		// The background follows the table's selection colors, so the cell highlights with its
		// row.
		setBackground(
			isSelected ?
				table.getSelectionBackground() :
				table.getBackground());

		return this;
	}
}
