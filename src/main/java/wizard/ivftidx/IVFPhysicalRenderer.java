/*
 * Shows a table cell as a directory-path field with a browse button, reusing one component for
 * every cell it paints. The browse button starts from the current connection's database directory,
 * and its label comes from the frame's resource bundle. Each render copies the cell text in and
 * recolours the field to match the table's enabled and selection state.
 */
package wizard.ivftidx;

import dalravia.DbFrame;

import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.DirPathField;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class IVFPhysicalRenderer extends DirPathField implements TableCellRenderer {
	
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	
	public IVFPhysicalRenderer(Component parent_comp) {
		super(parent_comp,
              DbFrame.conn_DatabaseConnection.getDBDir(),
              null,
              true,
              false,
              null);
		setButtonText(res.getString("Select_Path"));
	}
	
	public Component getTableCellRendererComponent(JTable table,
												   Object value, 
												   boolean isSelected,
												   boolean hasFocus,
												   int row, 
												   int col) {
		// The cell value must be non-null. The same component is returned for every cell, so its
		// text is overwritten on each paint.
		setText(value.toString());
		
		Color fc = File_Path.getForeground();
		Color bc = File_Path.getBackground();
		
		// An enabled table gets the selection or normal background and a working browse button. A
		// disabled table greys the text and blocks browsing, so the path cannot be changed from
		// the cell.
		if(table.isEnabled()) {
			if(isSelected) {
				setTextBackground(table.getSelectionBackground());
			} else {
				setTextBackground(table.getBackground());
			}
			
			Browse_Button.setEnabled(true);
			File_Path.setForeground(fc);
			File_Path.setBackground(bc);
			
		} else {
			Browse_Button.setEnabled(false);
			File_Path.setForeground(Color.gray);
			File_Path.setBackground(Color.lightGray);
		}
		
		return this;
	}
}
