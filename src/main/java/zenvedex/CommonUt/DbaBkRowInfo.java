package zenvedex.CommonUt;

import tableModel.DBARowInfo;

/**
 * One row of {@link DbaBkTableModel}: a backup directory and its size.
 */
public class DbaBkRowInfo extends DBARowInfo {

	public DbaBkRowInfo(String dir, String size) {
		super(new Object[] {dir, size});
	}
}
