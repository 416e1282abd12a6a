package dalravia.User;

import zenvedex.GuiUt;

/**
 * An object a user or group can be given rights on, the first column of the permission tab of UserInfo / GroupInfo:
 * type 0 table, 2 view, 3 stored command, 4 stored procedure (module only for procedures).
 */
public class PermissionObject {
	public int type;
	public String module;
	public String owner;
	public String name;
	public Object extra;

	public PermissionObject(int type, String module, String owner, String name, Object extra) {
		this.type = type;
		this.module = module;
		this.owner = owner;
		this.name = name;
		this.extra = extra;
	}

	/** The object as it is named in GRANT / REVOKE. */
	public String toSQLString() {
		String s = GuiUt.getIDString(owner) + "." + GuiUt.getIDString(name);
		if (type == 4 && module != null && module.length() > 0)
			s = GuiUt.getIDString(module) + "." + s;
		return s;
	}

	public String toString() {
		return owner + "." + name;
	}
}
