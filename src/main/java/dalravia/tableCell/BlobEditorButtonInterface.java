package dalravia.tableCell;

import dalravia.Table.DataTableModel;

import javax.swing.JTable;

/**
 * The button BlobEditor shows in a BLOB/CLOB/FILE cell of the edit-data tab. Same members as the query
 * analyzer's tableCell.BlobEditorButtonInterface, on the DBA tool's table model and cell objects.
 */
public interface BlobEditorButtonInterface {

	public void setTableAndModel(JTable table, DataTableModel model);

	public void setEditor(BlobEditor editor);

	public BlobCellObject getValue();

	public void setValue(BlobCellObject object);
}
