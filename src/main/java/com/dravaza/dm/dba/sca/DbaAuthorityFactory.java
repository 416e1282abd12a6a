package com.dravaza.dm.dba.sca;

import com.dravaza.dm.dba.sca.role.Connect;
import com.dravaza.dm.dba.sca.role.Dba;
import com.dravaza.dm.dba.sca.role.Resource;
import com.dravaza.dm.dba.sca.role.Sysadm;
import com.dravaza.dm.dba.sca.role.Sysdba;

public class DbaAuthorityFactory {

	private DbaAuthorityFactory() {}

	/**
	 * Judge the user authority by priority<br>
	 * The highest system privilege of the current user decides the authority returned.
	 * 
	 * @param privilege
	 *            the component privilege
	 * @return the DBA authority, or <code>null</code> if there's no user permission
	 */
	public static DbaAuthority create(final ComponentPrivilege privilege) {
		DbaAuthority result = null;

		// The first matching check wins, so a user holding several privileges gets the highest.
		// Reordering these checks changes the result.
		if (InternalUtil.isSysadm()) {
			result = new Sysadm(privilege);
		} else if (InternalUtil.isSysdba()) {
			result = new Sysdba(privilege);
		} else if (InternalUtil.isDba()) {
			result = new Dba(privilege);
		} else if (InternalUtil.isResource()) {
			result = new Resource(privilege);
		} else if (InternalUtil.isConnect()) {
			result = new Connect(privilege);
		}

		// Null when the user holds none of the five privileges, so callers must check for it.
		return result;
	}
}
