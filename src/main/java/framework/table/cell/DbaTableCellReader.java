/*
 * Cell reader that reads permission cells through the renderer's toString and every other cell
 * through the basic FEST reader.
 */
package framework.table.cell;

import dalravia.User.PermissionObjectRenderer;
import dalravia.tableCell.BlobEditorButton;

import java.awt.Component;

import javax.swing.JTable;

import org.fest.swing.driver.BasicJTableCellReader;

public class DbaTableCellReader extends BasicJTableCellReader{
	
	@Override
	public String valueAt(JTable table, int row,int column){
		
		Component c = table.prepareRenderer(table. getCellRenderer(row, column), row, column);
		Component comp =table.prepareEditor(table.getCellEditor(row, column), row, column);
		
		if(comp instanceof BlobEditorButton) {
			BlobEditorButton b = (BlobEditorButton)comp;
		}
		// The check is on the prepared renderer, not the editor, so the result is whatever
		// PermissionObjectRenderer.toString gives for that cell.
		if (c instanceof PermissionObjectRenderer) {
			PermissionObjectRenderer r = (PermissionObjectRenderer)c;
			return r.toString();
		}
		return super.valueAt(table, row, column);
	}
}
