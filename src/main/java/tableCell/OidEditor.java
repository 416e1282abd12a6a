/*
 * Cell editor that records the value being edited and returns the component an OidRenderer
 * produces for it, drawn as selected and focused.
 */
package tableCell;

import dalravia.tableCell.DBAAbstractCellEditor;

import java.awt.Component;

import javax.swing.JTable;

public class OidEditor extends DBAAbstractCellEditor {

  private OidRenderer renderer = null;

  public OidEditor(JTable in_table) {
    final JTable table = in_table;
    renderer = new OidRenderer();
  }

  public Component getTableCellEditorComponent(JTable table,
                                               Object value, boolean isSelected, int row, int col) {
    super.setCellEditorValue(value);
    return renderer.getTableCellRendererComponent(table, value, true, true, row, col);
  }
}
