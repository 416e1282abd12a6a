/*
 * Holds a database link's owner, name and user, right-trimmed, and displays them as "(owner)name".
 */
package wizard.sync;

import zenvedex.GuiUt;

public class DblinkObject {
	public String owner = null;
	public String name = null;
	public String user = null;

	public DblinkObject(String owner1, String name1, String user1) {
		owner = GuiUt.rightTrim(owner1);
		name = GuiUt.rightTrim(name1);
		user = GuiUt.rightTrim(user1);
	}

	public String toString() {
		return "("+owner+")" + name;
	}
}
