package dorviria.exportXML;

import zenvedex.CommonUt.ColumnTableModel;

/**
 * Rows of the ReplaceTag page: a source column and the tag name that replaces it (the only editable cell).
 */
public class ReplaceTagModel extends ColumnTableModel {

	public ReplaceTagModel(String[] header) {
		super(header);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}
}
