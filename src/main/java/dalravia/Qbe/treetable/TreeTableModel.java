/*
 * Extends Swing's TreeModel with per-column names, types, cell values, editability and updates, so
 * one model can back a tree and its table columns.
 */
package dalravia.Qbe.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

	public int getColumnCount();

	public String getColumnName(int column);

	public Class getColumnClass(int column);

	public Object getValueAt(Object node, int column, int row );

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object aValue, Object node, int column);
}
