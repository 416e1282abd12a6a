/*
 * Writes cells whose editor is a PhysicalRenderer, CharField or IntegerField by setting text or
 * value on it directly. Any other editor is handled by the basic FEST writer.
 */
package framework.table.cell;

import dalravia.tableCell.PhysicalRenderer;

import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;

import java.awt.Component;

import javax.swing.JTable;

import org.fest.swing.core.Robot;
import org.fest.swing.driver.BasicJTableCellWriter;

public class PhysicalRendererCellWriter extends BasicJTableCellWriter{
	
	public PhysicalRendererCellWriter(Robot robot) {
		super(robot);
	}
	
	@Override
	public void enterValue(JTable table, int row, int column, String value) {
		
		Component c = super.editorForCell(table, row, column);
		
		// Types are tested in this order and the first match returns, so later branches run only
		// when earlier ones do not match.
		if (c instanceof PhysicalRenderer) {
			PhysicalRenderer r = (PhysicalRenderer)c;
			r.setText(value);
			
			return;
		}

		if (c instanceof CharField) {
			CharField r = (CharField)c;
			
			r.setValue(value);
			return;
		}
		
		if (c instanceof IntegerField) {
			IntegerField r = (IntegerField)c;
			
			// The IntegerField receives the raw string, with no parsing here.
			r.setValue(value);
			return;
		}
		
	    super.enterValue(table, row, column, value);
		
	}
	
	@Override
	public void stopCellEditing (JTable table, int row, int column) {
		
	
		super.stopCellEditing(table, row, column);
		
	}
}
