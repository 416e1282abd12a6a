/*
 * A key column list whose toString quotes each name and joins them with commas and spaces, so A
 * and B give "A", "B".
 */
package wizard.table;

import java.util.Vector;

public class SelectedFkDescVector extends Vector {

	public Vector dataTypeVector = new Vector();
	public Vector dataTypeLenVector = new Vector();

	public String toString() {
		int size = size();
		if (size <= 0)
			return "";
		StringBuffer keys_str_sb = new StringBuffer();
		keys_str_sb.append("\"").append((String) elementAt(0)).append("\"");
		for (int i = 1; i < size; i++) {
			keys_str_sb.append(", \"").append((String) elementAt(i)).append("\"");
		}
		return keys_str_sb.toString();
	}
}
