/*
 * Table model for column mappings in which every cell, in any row and column, reports as editable.
 */
package dorviria.importODBC;

import zenvedex.CommonUt.ColumnTableModel;

public class ColumnMapModel extends ColumnTableModel {
	public ColumnMapModel(String[] header) {
		super(header);
	}
	@Override
	public boolean isCellEditable(int row, int col) {
		return true;
	}
}
