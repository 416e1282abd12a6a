/*
 * Draws a Boolean cell as a centred icon and picks the icon and the selection shading by whether
 * the model allows that cell to be edited.
 */
package tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class BooleanRenderer extends DefaultTableCellRenderer {
    private ImageIcon notcheck = new ImageIcon("");
    private ImageIcon check = DBAImageResource.getResource(this.getClass(), "/jdbaimages/checkbox.gif");
    private ImageIcon greycheck = DBAImageResource.getResource(this.getClass(), "/jdbaimages/greycheck.gif");
    private ImageIcon greenCheck = DBAImageResource.getResource(this.getClass(), "/jdbaimages/greencheck.gif");

    /**
     * The colour arguments are ignored, so this behaves the same as the no-argument constructor.
     */
    public BooleanRenderer(Color sel, Color unsel) {
        this();
    }

    public BooleanRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

        Boolean b = (Boolean) value;
        boolean isEditable = table.getModel().isCellEditable(row, col);
        // true gives the checkbox icon when the cell is editable and the grey check when it is
        // not; false gives notcheck.
        setIcon(b.booleanValue() ? (isEditable ? check : greycheck) : notcheck);
        // Selected editable cells use the table's selection colour, selected read-only cells light
        // grey, and unselected cells the table background.
        setBackground(isSelected ? (isEditable ? table.getSelectionBackground() : Color.lightGray) : table.getBackground());
        return this;
    }
}
