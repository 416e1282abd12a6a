package ElreMex;

import zenvedex.textField.IntegerField;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer showing a cell's value in an integer field;
 * IntegerFieldEditor uses the same field to edit the cell.
 */
public class IntegerFieldRenderer extends IntegerField implements TableCellRenderer
{
    public IntegerFieldRenderer()
    {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int col)
    {
        setText(value == null ? "" : value.toString());
        if (isSelected)
            setBackground(table.getSelectionBackground());
        else
            setBackground(table.getBackground());
        return this;
    }
}
