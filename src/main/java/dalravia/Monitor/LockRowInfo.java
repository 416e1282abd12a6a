package dalravia.Monitor;

/**
 * One lock row, held in an Object array indexed by the constants below. Slots 0 to 7 follow the
 * column order of LockTableModel, and OID in slot 8 has no column there.
 */
public class LockRowInfo {
	private Object[] data = new Object[9];

	public static int NAME = 0;
	public static int LK_GRAM = 1;
	public static int ID = 2;
	public static int USER_NAME = 3;
	public static int LK_CONNECTION = 4;
	public static int LK_CURRENT_MODE = 5;
	public static int LK_NEW_MODE = 6;
	public static int LK_STATUS = 7;
	public static int OID = 8;

	/**
	 * Constructor with current lock info
	 * 
	 * @param lk_connection The Id of the connection holding this lock
	 * @param lk_status The status of the lock
	 * @param name The name of the locked object
	 * @param id The id of the locked object
	 * @param lk_gram      The granularity of the lock
	 * @param lk_current_mode The current mode held by this lock
	 * @param lk_new_mode New mode is the mode this lock is waiting for
	 */
	public LockRowInfo(String id, String name, String lk_gram, int lk_connection, String user_name, String lk_status,
			String lk_current_mode, String lk_new_mode, String oid) {

		data[ID] = id;
		data[NAME] = name;
		// lk_gram must not be null. TUPLE is shown as ROW, FILE and TABLESPACE are both shown as
		// SYSTEM, and any other value passes through unchanged.
		if (lk_gram.equals("TUPLE"))
			data[LK_GRAM] = new String("ROW");
		else if (lk_gram.equals("FILE") || lk_gram.equals("TABLESPACE")) {
			data[LK_GRAM] = "SYSTEM";
		} else
			data[LK_GRAM] = lk_gram;
		// Boxed so the cell holds an Integer, which getColumnClass then reports for this column.
		data[LK_CONNECTION] = new Integer(lk_connection);
		data[USER_NAME] = user_name;
		data[LK_STATUS] = lk_status;
		data[LK_CURRENT_MODE] = lk_current_mode;
		data[LK_NEW_MODE] = lk_new_mode;
		data[OID] = oid;
	}

	public Object getValueAt(int index) {
		return (data[index]);
	}

	public void setValueAt(Object value, int col) {
		data[col] = value;
	}

	public String toString() {
		return (String) data[NAME];
	}

}
