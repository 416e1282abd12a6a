/*
 * Header renderer that shows each column name centred, with an etched border and a tooltip, and
 * for a DalraViaAbstractTableModel marks the sorted column with an up or down icon.
 */
package tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import tableModel.DalraViaAbstractTableModel;

/**
 *定制了tableheader显示的render
 */
public class TableHeaderRenderer extends DefaultTableCellRenderer {
  private ImageIcon notsort = new ImageIcon("");
  private ImageIcon asc = DBAImageResource.getResource(this.getClass(), "/images/up.gif");
  private ImageIcon desc = DBAImageResource.getResource(this.getClass(), "/images/down.gif");

  public TableHeaderRenderer() {
    super();
    this.setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * One instance draws every header cell. For models of other types no icon is set here, so
   * whatever icon an earlier call left stays in place.
   */
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
    setToolTipText((String) value);
    setText((String) value);
    setBorder(BorderFactory.createEtchedBorder());
    TableModel model = table.getModel();
    if (model instanceof DalraViaAbstractTableModel) {
      String sort_column_name = ((DalraViaAbstractTableModel) model).getSortingColumn();
      boolean isDesc = ((DalraViaAbstractTableModel) model).isDescSort();

      // Matching is by name: the header whose text equals getSortingColumn gets desc when
      // isDescSort is true and asc otherwise, and all other headers get notsort.
      if (sort_column_name.equals(value)) {
        ImageIcon i = isDesc ? desc : asc;
        this.setIcon(isDesc ? desc : asc);
      }
      else {
        this.setIcon(notsort);
      }
    }
    return this;
  }
}
