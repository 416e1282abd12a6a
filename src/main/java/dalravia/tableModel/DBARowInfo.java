/*
 * Wraps one row stored either as a Vector or as an Object array and reads or writes cells by
 * column index; if neither was given, reads return null and writes do nothing.
 */
package dalravia.tableModel;

import java.util.Vector;

public class DBARowInfo {
	private Vector v = null;
	private Object[] oa = null;
	public DBARowInfo(Vector one_row) {
		v = one_row;
	}
	public DBARowInfo(Object[] one_row) {
		oa = one_row;
	}
	public Object getValueAt(int c) {
		if (oa != null)
			return oa[c];
		if (v != null)
			return v.elementAt(c);
		return null;
	}
	public void setValueAt(Object value, int c) {
		if (v != null)
			v.setElementAt(value, c);
		if (oa != null)
			oa[c] = value;
	}
}
