/*
 * Holds an owner and table name, precomputing their SQL text through GuiUt.getIDString. The owner
 * is dropped when it matches the logged-in user after trimming. Both toString and toSQLString
 * return that text.
 */
package dalravia;

import zenvedex.GuiUt;

public class TableNameObject {

	public String owner = null;
	public String name = null;
	private String out = null;
	public TableNameObject(String owner, String name) {
		this.owner = owner == null ? "" : owner;
		this.name = name;
		if(this.owner.trim().equals(LoginDlg.loginUserName)) {
			out = GuiUt.getIDString(name);
		} else {
			out = GuiUt.getIDString(owner)+"."+GuiUt.getIDString(name);
		}
	}

	public String toString() {
		return out;
	}
	
	public String toSQLString() {
		return out;
	}
}
