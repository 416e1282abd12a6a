/*
 * Holds one schedule row as seven values in a fixed array, read and written by column index, with
 * the status flag in the last slot.
 */
package dalravia.Task;

public class PlanRowInfo {
	private Object[] data = new Object[7];
	public boolean orig_data=false;

	public PlanRowInfo(String SCHEDULE_OWNER, String SCHEDULE_NAME,
			String TASK_NAME, String TIME_TABLE, String START_TIME,
			String END_TIME, boolean STATUS) {
		// Each string argument must be non-null, since trim is called on it.
		data[0] = SCHEDULE_OWNER.trim();
		data[1] = SCHEDULE_NAME.trim();
		data[2] = TASK_NAME.trim();
		data[3] = TIME_TABLE.trim();
		data[4] = START_TIME.trim();
		data[5] = END_TIME.trim();
		data[6] = STATUS;
	}

	public Object getValueAt(int x) {
		return data[x];
	}

	public void setValueAt(Object aValue, int i) {
		data[i] = aValue;
	}
}
