/*
 * A Vector of chosen foreign-key column names whose two public vectors keep each column's data
 * type and length at the same index. It renders the names as comma-separated lists, once through
 * GuiUt.getIDString and once in plain double quotes.
 */
package wizard.foreignkey;

import zenvedex.GuiUt;

import java.util.Vector;

public class SelectedFkDescVector extends Vector {
    public Vector dataTypeVector = new Vector();
    public Vector dataTypeLenVector = new Vector();

    /**
     * Joins each name passed through GuiUt.getIDString with ", ", e.g. [a, b] gives getIDString(a)
     * + ", " + getIDString(b); an empty vector gives "", and every element must be a String.
     */
    public String toString() {
        int size = size();
        if(size <= 0)  return  "";
        StringBuffer keys_str_sb = new StringBuffer(GuiUt.getIDString((String)elementAt(0)));
        for(int i = 1; i < size; i++)
            keys_str_sb.append(", " + GuiUt.getIDString((String)elementAt(i)));
        return keys_str_sb.toString();
    }

    /**
     * Wraps each name in double quotes without altering it, e.g. [id, code] gives "id", "code"; an
     * empty vector gives "".
     */
    public String toSQLString() {
        int size = size();
        if(size <= 0) return "";
        StringBuffer keys_str_sb = new StringBuffer();
        keys_str_sb.append("\"" + (String)elementAt(0) + "\"");
        for(int i = 1; i < size; i++)
            keys_str_sb.append(", \"" + (String)elementAt(i) +"\"");
        return keys_str_sb.toString();
    }

}
