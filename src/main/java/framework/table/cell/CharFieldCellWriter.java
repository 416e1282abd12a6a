/*
 * Table cell writer for FEST that writes straight into CharField editors and leaves all other
 * editors to the basic writer.
 */
package framework.table.cell;

import zenvedex.textField.CharField;

import java.awt.Component;

import javax.swing.JTable;

import org.fest.swing.core.Robot;
import org.fest.swing.driver.BasicJTableCellWriter;

public class CharFieldCellWriter extends BasicJTableCellWriter{

	public CharFieldCellWriter(Robot robot) {
		super(robot);
	}
	
	@Override
	public void enterValue(JTable table, int row, int column, String value) {
		
		Component c = super.editorForCell(table, row, column);
		// A CharField editor gets its value set directly instead of typed by the robot, and the
		// method returns without the base behavior.
		if (c instanceof CharField) {
			CharField r = (CharField)c;
			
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
