/*
 * Draws each header cell as centered text in an etched border, with the column name also set as
 * the tooltip. When the table model is a DalraViaAbstractTableModel, the cell shows an up or down
 * arrow for the sorted column. That tooltip is also what DalraViaAbstractTableModel's click
 * handler reads to find the clicked column, so the two must stay in step.
 */
package dalravia.tableCell;

import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class TableHeaderRenderer extends DefaultTableCellRenderer {
	private ImageIcon notsort = new ImageIcon("");
	private ImageIcon asc = DBAImageResource.getResource(getClass(), "/jdbaimages/up.gif");
	private ImageIcon desc = DBAImageResource.getResource(getClass(), "/jdbaimages/down.gif");

	public TableHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col) {

		this.setToolTipText((String)value);
		setText((String) value);
		setBorder(BorderFactory.createEtchedBorder());
		TableModel model = table.getModel();
		if(model instanceof DalraViaAbstractTableModel)
		{
			String sort_column_name = ((DalraViaAbstractTableModel)model).getSortingColumn();
			boolean isDesc = ((DalraViaAbstractTableModel)model).isDescSort();
			// Headers are matched by name, not index. The arrow is up when ascending and down when
			// descending, and every other header gets the empty icon. getSortingColumn falls back
			// to an index lookup, so it returns a name even before any sort.
			if (sort_column_name.equals(value))
			{
				ImageIcon i = isDesc? desc : asc;
				setIcon(isDesc? desc : asc);
			}
			else
			{
				setIcon(notsort);
			}
		}
		return this;
	}
}
