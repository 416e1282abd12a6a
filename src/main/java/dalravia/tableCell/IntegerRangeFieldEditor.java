package dalravia.tableCell;

import java.awt.Component;

import javax.swing.JTable;

/**
 * This class is the table cell editor for entering integers within a range.
 */
public class IntegerRangeFieldEditor extends DBAAbstractCellEditor
{
	/**
	 * One renderer component serves as the editor for every cell.
	 */
	private IntegerRangeFieldRenderer renderer = null;

	/**
	 *  Constructor
	 */
	public IntegerRangeFieldEditor()
	{
		renderer = new IntegerRangeFieldRenderer();
	}

	/**
     * Get the cell editor component.
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param row int
     * @param col int
     * @return Component
     */
	public Component
		getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int col)
	{
		// value must not be null.
		String text = value.toString();
		renderer.setValue(text);
		return renderer;
	}

	/**
   * Get the cell editor value.
   * @return Object
   */
	public Object getCellEditorValue()
	{
		// A null value is returned as an empty string, never as null.
		if (renderer.getValue() == null)
		{
			return "";
		}
		String text = renderer.getValue().toString();
		return text;
	}
}
