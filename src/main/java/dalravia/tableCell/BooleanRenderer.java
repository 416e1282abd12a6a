package dalravia.tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class renders a boolean data type as a check icon, using
 * a grey icon and background for cells that are not editable.
 */
public class BooleanRenderer extends DefaultTableCellRenderer
{
	/**
	 * Shown for false values.
	 */
	private ImageIcon notcheck = new ImageIcon("");
	private ImageIcon check =
		DBAImageResource.getResource(
			getClass(),
			"/jdbaimages/checkbox.gif");
    private ImageIcon greycheck = 
	    DBAImageResource.getResource(
                getClass(),
                "/jdbaimages/greycheck.gif");
    private ImageIcon greenCheck =
        DBAImageResource.getResource(
            getClass(),
            "/jdbaimages/greencheck.gif");

	/**
	 * Behaves like the no-argument constructor.
	 */
	public BooleanRenderer(Color c, Color c2)
	{
		this();
	}

	public BooleanRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

    /**
     * Get the table cell renderer component.
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param col int
     * @return Component
     */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int col)
	{
		// value must be a non-null Boolean.
		Boolean b = (Boolean) value;
        boolean isEditable = table.getModel().isCellEditable(row, col);

        // True shows a check, grey when the cell is read-only. False shows notcheck.
        setIcon(b.booleanValue() 
                ? (isEditable ? check : greycheck) 
                : notcheck);

        // This component is shared by every cell, so icon and background must be set on each call.
        // Selected read-only cells get light grey instead of the selection colour.
        setBackground(isSelected 
                ? (isEditable ? table.getSelectionBackground() : Color.lightGray)
                : table.getBackground());
		return this;
	}
}
