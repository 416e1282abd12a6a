/*
 * Writes boolean permission cells whose editor is a BooleanRenderer by updating its icon and
 * background and storing a Boolean in the table. Other cells go to the basic FEST writer.
 */
package framework.table.cell;

import dalravia.tableCell.BooleanRenderer;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.fest.swing.core.Robot;
import org.fest.swing.driver.BasicJTableCellWriter;

public class PermissionObjectRendererCellWriter extends BasicJTableCellWriter{
	
	private ImageIcon notcheck = new ImageIcon("");
	
	/**
	 * Icons for a checked cell: the normal one when the cell is editable, the grey one when it is
	 * not.
	 */
	private ImageIcon check   = DBAImageResource.getResource(getClass(), "/jdbaimages/checkbox.gif");	
	private ImageIcon greycheck = DBAImageResource.getResource(getClass(), "/jdbaimages/greycheck.gif");

	public PermissionObjectRendererCellWriter(Robot robot) {
		super(robot);
	}
	
	@Override
	public void enterValue(JTable table, int row, int column, String value) {
		
		Component c = super.editorForCell(table, row, column);
		if (c instanceof BooleanRenderer) {
			BooleanRenderer r = (BooleanRenderer)c;
			boolean isEditable = table.getModel().isCellEditable(row, column); 
	    	r.setHorizontalAlignment( SwingConstants.CENTER );
	    	// new Boolean(value) is true only for "true" in any case. For example, "TRUE" on a
	    	// read-only cell shows greycheck, while "yes" shows notcheck.
	    	r.setIcon( new Boolean(value).booleanValue() ? isEditable?check:greycheck : notcheck  );
		   	r.setBackground(isEditable ? table.getSelectionBackground() : Color.lightGray);
			r.revalidate();
			// The model gets the same Boolean, so reading the cell agrees with the icon.
			table.setValueAt(new Boolean(value), row, column);
			return;
		}
		
	    super.enterValue(table, row, column, value);
		
	}
	
	@Override
	public void stopCellEditing (JTable table, int row, int column) {
		
	
		super.stopCellEditing(table, row, column);
		
	}
}
