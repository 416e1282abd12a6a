/*
 * A Swing cell editor that hands display and value to a BlobEditorButtonInterface component, which
 * is linked back to this editor. Each edit passes the cell's BlobCellObject to the component and
 * returns the component itself as the editor.
 */
package dalravia.tableCell;

import dalravia.Table.DataTableModel;

import java.awt.Component;

import javax.swing.JTable;

public class BlobEditor extends DBAAbstractCellEditor
{
	private BlobEditorButtonInterface editorComponent = null;
	private JTable table = null;
	private DataTableModel model = null;
	
	public BlobEditor(BlobEditorButtonInterface component,JTable table, DataTableModel model)
	{
		// Chaining first sets editorComponent, which setTableAndModel needs.
		this(component);
		this.table = table;
		this.model = model;
		editorComponent.setTableAndModel(table, model);
	}
	
	public BlobEditor(BlobEditorButtonInterface component)
	{
		this.editorComponent = component;
		// A single click starts editing.
		this.setClickCountToStart(1);
		this.editorComponent.setEditor(this);
	}

	public Object getCellEditorValue() 
	{
		return editorComponent.getValue();
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) 
	{
		BlobCellObject co = null;
		// Any other value is replaced by a placeholder of size -1, whose text is empty.
		if (value instanceof BlobCellObject)
			co = (BlobCellObject) value;
		else
			 co = new BlobCellObject("","","","","",-1,false);
		editorComponent.setValue(co);
		// This cast needs the component implementation to be an AWT Component.
		return (Component) editorComponent;
	}
}
