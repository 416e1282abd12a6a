package dalravia.User;

import zenvedex.GuiUt;

import java.util.Vector;

/**
 * A row of the permission tab of UserInfo / GroupInfo: the object (column 0) and the rights select, delete, insert,
 * update, alter, index, reference (tables and views) and execute (commands, procedures) as Booleans, with the values
 * read from the catalog kept to build the GRANT / REVOKE statements of the changes.
 */
public class UserPermissionRowInfo {
	private static final String[] RIGHTS = { null, "SELECT", "DELETE", "INSERT", "UPDATE", "ALTER", "INDEX",
		"REFERENCE", "EXECUTE" };

	private Object[] data = new Object[9];
	private boolean[] orig = new boolean[9];

	public UserPermissionRowInfo(PermissionObject obj, short sel, short del, short ins, short upd, short alt,
			short idx, short ref, short exe) {
		data[0] = obj;
		short[] v = { 0, sel, del, ins, upd, alt, idx, ref, exe };
		for (int i = 1; i < 9; i++) {
			data[i] = Boolean.valueOf(v[i] == 1);
			orig[i] = v[i] == 1;
		}
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}

	/** Takes the shown values as the values to compare with (the start of a modification). */
	public void makeCopy() {
		for (int i = 1; i < 9; i++)
			orig[i] = ((Boolean) data[i]).booleanValue();
	}

	/** The GRANT and REVOKE statements that give grantee the rights as now shown. */
	public Vector getUpdatingData(String grantee) {
		Vector v = new Vector();
		PermissionObject obj = (PermissionObject) data[0];
		StringBuffer grant = new StringBuffer();
		StringBuffer revoke = new StringBuffer();
		for (int i = 1; i < 9; i++) {
			boolean now = ((Boolean) data[i]).booleanValue();
			if (now == orig[i])
				continue;
			StringBuffer sb = now ? grant : revoke;
			sb.append(sb.length() == 0 ? "" : ", ").append(RIGHTS[i]);
		}
		String on = " ON " + (obj.type == 3 ? "COMMAND " : obj.type == 4 ? "PROCEDURE " : "") + obj.toSQLString();
		if (grant.length() > 0)
			v.addElement("GRANT " + grant + on + " TO " + GuiUt.getIDString(grantee));
		if (revoke.length() > 0)
			v.addElement("REVOKE " + revoke + on + " FROM " + GuiUt.getIDString(grantee));
		return v;
	}
}
