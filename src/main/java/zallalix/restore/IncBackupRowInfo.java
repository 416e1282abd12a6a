/*
 * Holds one row of four values, the restore flag, backup ID, file name and time, in the order used
 * by index-based get and set.
 */
package zallalix.restore;

public class IncBackupRowInfo {
	private Object[] data;

	public IncBackupRowInfo(Boolean isRestore, String backupID,
			String incFileName, String time) {
		data = new Object[4];
		data[0] = isRestore;
		data[1] = backupID;
		data[2] = incFileName;
		data[3] = time;
	}

	public Object getValueAt(int i) {
		return data[i];
	}

	public void setValueAt(Object aValue, int i) {
		data[i] = aValue;
	}
}
