/*
 * Package-private helpers that read the current user's privilege from DbFrame.frame and answer
 * each privilege-level check. Every call fetches the privilege again rather than caching it.
 */
package com.dravaza.dm.dba.sca;

import dalravia.DbFrame;

import zenvedex.privilege.UserPrivilege;

/**
 * Internal-used utilities, friendly class
 */
final class InternalUtil {

	private InternalUtil() {}

	static boolean isSysadm() {
		return getUserPrivilege().isSYSADM();
	}

	static boolean isSysdba() {
		return getUserPrivilege().isSYSDBA();
	}

	static boolean isDba() {
		return getUserPrivilege().isDBA();
	}

	static boolean isResource() {
		return getUserPrivilege().isResource();
	}

	static boolean isConnect() {
		return getUserPrivilege().isConnect();
	}

	static UserPrivilege getUserPrivilege() {
		return DbFrame.frame.getUserPrivilege();
	}

}
