/*
 * Renders a Boolean cell as a centred icon, the key image when true and darkBulb when false. Both
 * icons are static: the first renderer built loads them, and every later instance shares them.
 */
package dalravia.Table;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class PrimaryKeyRenderer extends DefaultTableCellRenderer {
    private static ImageIcon darkBulb = null;
	private static ImageIcon brightBulb = null;
    
    public PrimaryKeyRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        
        if (darkBulb == null) {
			darkBulb = new ImageIcon("");
		}
        if (brightBulb == null) {
			brightBulb = DBAImageResource.getResource(getClass(), "/jdbaimages/key.gif");
		}
    }
    
    public Component getTableCellRendererComponent(
							 JTable table, Object value, boolean isSelected,
							 boolean hasFocus, int row, int col) {
        // value must be a non-null Boolean. An editable cell that is both selected and focused
        // keeps the plain table background.
        Boolean b = (Boolean) value;
        setIcon(b.booleanValue() ? brightBulb : darkBulb);
        
        //Selection background only for selected cells that are not being edited
		if ( table.isCellEditable(row, col) && isSelected && hasFocus)
			setBackground(table.getBackground());
		else if (!isSelected)
			setBackground(table.getBackground());
		else
			setBackground(table.getSelectionBackground());
		
        //Keep the focus on the table
        if (this instanceof JComponent)
			setNextFocusableComponent(table);
        return this;
    }
  }
