/*
 * Contract for a table-cell button that holds a BlobCellObject and is wired to its table, model
 * and BlobEditor.
 */
package tableCell;

import javax.swing.JTable;

import queryAnalyzer.AsTableModel;

public interface BlobEditorButtonInterface {

  public void setTableAndModel(JTable table, AsTableModel model);

  public void setEditor(BlobEditor editor);

  public BlobCellObject getValue();

  public void setValue(BlobCellObject object);
}
