/*
 * Joins its elements, which must be Strings, after passing each through GuiUt.getIDString, using a
 * comma and a space between them. An empty vector yields an empty string, and toString returns the
 * same text.
 */
package dalravia.Table;

import zenvedex.GuiUt;

import java.util.Vector;

public class PrimaryKeyVector extends Vector{
	
	public String toString() {
		return toSQLString();
	}
	
	public String toSQLString() {
		int size = size();
		if (size <= 0) {
			return "";
		}
		StringBuffer keys_str_sb = new StringBuffer();
		keys_str_sb.append(GuiUt.getIDString((String)elementAt(0)));
		for (int i = 1; i < size; i++) {
			keys_str_sb.append(", ").append(GuiUt.getIDString((String)elementAt(i)));
		}
		return keys_str_sb.toString();
	}
}
