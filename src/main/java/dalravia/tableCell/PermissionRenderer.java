/*
 * Draws a boolean permission cell as a centered check icon. The icon depends on the cell value, on
 * whether the cell is editable, and on a companion flag read from the wrapped permission model.
 * The table's model must be a DalraViaAbstractTableModel wrapping a PermissionTableModel, and the
 * value must be a non-null Boolean.
 */
package dalravia.tableCell;

import dalravia.Table.PermissionTableModel;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PermissionRenderer extends DefaultTableCellRenderer {
	private ImageIcon notcheck = new ImageIcon("");
	private ImageIcon check = DBAImageResource.getResource(getClass(), "/jdbaimages/checkbox.gif");
	private ImageIcon greycheck = DBAImageResource.getResource(getClass(), "/jdbaimages/greycheck.gif");
	private ImageIcon greenCheck = DBAImageResource.getResource(getClass(), "/jdbaimages/partialcheck.gif");
	private ImageIcon greengreyCheck = DBAImageResource.getResource(getClass(), "/jdbaimages/greypartialcheck.gif");
	public PermissionRenderer(Color c, Color c2) {
		this();
	}
	public PermissionRenderer() {
		setHorizontalAlignment(CENTER);
	}
  
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col) {
		Boolean b = (Boolean) value;
		Boolean isGreen = Boolean.FALSE;
		DalraViaAbstractTableModel absTM = (DalraViaAbstractTableModel)table.getModel();
		PermissionTableModel ptm = (PermissionTableModel)absTM.getModel();
		// Only view columns 4, 5 and 8 have a companion flag, read from model columns 11, 12 and
		// 13 of the same row; for any other column the flag stays false.
		switch (col) {
			case 4:
				isGreen = (Boolean) ptm.getValueAt(row, 11);
				break;
			case 5:
				isGreen = (Boolean) ptm.getValueAt(row, 12);
				break;
			case 8:
				isGreen = (Boolean) ptm.getValueAt(row, 13);
				break;
		
		}
		boolean isEditable = table.getModel().isCellEditable(row, col);
		// In an editable cell a set flag shows the partial check whatever the value is. In a
		// read-only cell a true value wins, so the grey partial check appears only for false
		// values with the flag set.
		if (isEditable)
		{
			if (b.booleanValue()) {
				if (isGreen.booleanValue())
					setIcon(greenCheck);
				else
					setIcon(check);
			}
			else {
				if (isGreen.booleanValue())
					setIcon(greenCheck);
				else
					setIcon(notcheck);
			}
		}
		else
		{
			if (b.booleanValue())
				setIcon(greycheck);
			else if (isGreen.booleanValue())
				setIcon(greengreyCheck);
			else
				setIcon(notcheck);
		}
		
		// Selected read-only cells get light gray rather than the selection color, which sets them
		// apart from editable ones.
		setBackground(isSelected?
		(isEditable ? table.getSelectionBackground() : Color.lightGray):
		table.getBackground());
		return this;
	}
}
