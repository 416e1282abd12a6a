/*
 * Table cell editor that hands each edited cell to a BlobEditorButtonInterface component. The
 * constructor links the component back to this editor and sets a click count of 1 to start
 * editing. getTableCellEditorComponent pushes the cell's BlobCellObject into the component and
 * returns the component as the editor widget, and getCellEditorValue reads the same object back.
 */
package tableCell;

import dalravia.tableCell.DBAAbstractCellEditor;

import java.awt.Component;

import javax.swing.JTable;

import queryAnalyzer.AsTableModel;

public class BlobEditor extends DBAAbstractCellEditor
{
    private BlobEditorButtonInterface editorComponent = null;
    private JTable table = null;
    private AsTableModel model = null;
    
    public BlobEditor( BlobEditorButtonInterface b, JTable table, AsTableModel model)
    {
        // Delegates first so editorComponent is assigned before setTableAndModel is called on it.
        this(b);
        this.table = table;
        this.model = model;
        editorComponent.setTableAndModel(table, model);
    }
    
    public BlobEditor( BlobEditorButtonInterface b)
    {
        editorComponent = b;
        setClickCountToStart(1);
        editorComponent.setEditor(this);
    }
    
    public Object getCellEditorValue()
    {
        return editorComponent.getValue();
    }

    public Component getTableCellEditorComponent( JTable table,
                                                 Object    value,
                                                 boolean   isSelected,
                                                 int       row,
                                                 int       column )
    {
    	BlobCellObject object = null;
        if ( value instanceof BlobCellObject)
            object = (BlobCellObject) value;
        else 
            object = new BlobCellObject(null, -1, -1, "", "", -1, true);
        editorComponent.setValue(object);
        return (Component) editorComponent;
    }
}
