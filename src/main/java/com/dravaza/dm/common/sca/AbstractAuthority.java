package com.dravaza.dm.common.sca;

import zenvedex.privilege.UserPrivilege;

import java.awt.Component;

/**
 * Each privilege check delegates to the UserPrivilege that the subclass supplies.
 */
public abstract class AbstractAuthority implements Authority {

	public AbstractAuthority() {}

	/**
	 * Calls the overridable checks, so a subclass that overrides them also changes this result.
	 */
	public boolean isAboveDba() {
		return isSysadm() || isSysdba() || isDba();
	}

	public boolean isSysadm() {
		return getPrivilege().isSYSADM();
	}

	public boolean isSysdba() {
		return getPrivilege().isSYSDBA();
	}

	public boolean isDba() {
		return getPrivilege().isDBA();
	}

	public boolean isResource() {
		return getPrivilege().isResource();
	}

	public boolean isConnect() {
		return getPrivilege().isConnect();
	}

	/**
	 * Triggers error for DBA authorization.<br>
	 * Not exposed through {@code Authority}.
	 * 
	 * @param comp
	 *            the component the error is reported for
	 */
	public void errorIsNotDBA(Component comp) {
		getPrivilege().errorIsNotDBA(comp);
	}

	/**
	 * Gets user privilege
	 * 
	 * @return the user privilege
	 */
	protected abstract UserPrivilege getPrivilege();
}
