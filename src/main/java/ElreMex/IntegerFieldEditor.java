/*
 * Cell editor that shows the cell value's text in an IntegerFieldRenderer and returns that
 * renderer's text as the edited value, or an empty string when the text is null.
 */
package ElreMex;

import dalravia.tableCell.DBAAbstractCellEditor;

import java.awt.Component;

import javax.swing.JTable;

public class IntegerFieldEditor extends DBAAbstractCellEditor
{

    private IntegerFieldRenderer renderer = new IntegerFieldRenderer();

    public IntegerFieldEditor()
    {
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
    {
        String text = value.toString();
        renderer.setText(text);
        return renderer;
    }

    public Object getCellEditorValue()
    {
        if(renderer.getText() == null)
            return "";
        else
            return renderer.getText().toString();
    }

   
}
