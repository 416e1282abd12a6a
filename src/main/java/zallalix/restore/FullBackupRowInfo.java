/*
 * Holds one row of three values, the logical name, backup file and target file, in column order,
 * read and replaced by index.
 */
package zallalix.restore;

public class FullBackupRowInfo {
	private Object[] data;

	public FullBackupRowInfo(String LogicalName, String bkFileName,
			String fileName) {
		data = new Object[3];
		data[0] = LogicalName;
		data[1] = bkFileName;
		data[2] = fileName;
	}

	public Object getValueAt(int i) {
		return data[i];
	}

	public void setValueAt(Object aValue, int i) {
		data[i] = aValue;
	}
}
