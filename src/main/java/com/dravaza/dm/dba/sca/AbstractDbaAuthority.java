package com.dravaza.dm.dba.sca;

import com.dravaza.dm.common.sca.AbstractAuthority;
import com.dravaza.dm.dba.sca.role.Role;

import zenvedex.privilege.UserPrivilege;

/**
 * Processes DBA authorization privilege.
 * <p>
 * 
 * <pre>
 * 1.Determines whether syadm.<br>
 * 2.Determines whether sysdba.<br>
 * 3.Determines whether dba.<br>
 * 4.Determines whether resource.<br>
 * 5.Determines whether connect.
 * </pre>
 */
public abstract class AbstractDbaAuthority extends AbstractAuthority implements DbaAuthority {

	/**
	 * 构造函数
	 * 
	 * @param privilege
	 *            the component privilege
	 */
	public AbstractDbaAuthority(final ComponentPrivilege privilege) {
		// A null privilege leaves both fields null, so the authorise methods do nothing.
		if (privilege != null) {
			setComponentPrivilege(privilege);

			// The privilege is kept as the component role only when it also implements
			// ComponentRole.
			if (privilege instanceof ComponentRole) {
				setComponentRole((ComponentRole) privilege);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body whatever their textual position, so the
	 * values set above are not reset to null.
	 */
	private ComponentPrivilege privilege = null;
	private ComponentRole componentRole = null;
	private Role role = null;

	public void authoriseOnce() {
		authoriseOnce(null, null);
	}

	public void authoriseOnce(String owner) {
		authoriseOnce(owner, null);
	}

	public void authoriseOnce(String owner, String name) {
		// Nothing is granted until a subclass calls setRole. Without a role or a privilege the
		// call returns silently.
		if (getComponentPrivilege() != null && getRole() != null) {
			getComponentPrivilege().grantOnce(getRole().isAuthorisedOnce(owner, name));
		}
	}

	public void authorise() {
		authorise(null, null);
	}

	public void authorise(String owner) {
		authorise(owner, null);
	}

	public void authorise(String owner, String name) {
		if (getComponentPrivilege() != null && getRole() != null) {
			getComponentPrivilege().grant(getRole().isAuthorised(owner, name));
		}
	}

	public boolean isOwner(final String owner) {
		return getPrivilege().isOwner(owner);
	}

	/**
	 * Disables this feature here, but need to check to instances.
	 */
	public boolean isSysadm() {
		// These checks return false here, so the inherited isAboveDba is also false unless a
		// subclass overrides them.
		return false;
	}

	/**
	 * Disables this feature here, but need to check to instances.
	 */
	public boolean isSysdba() {
		return false;
	}

	/**
	 * Disables this feature here, but need to check to instances.
	 */
	public boolean isDba() {
		return false;
	}

	/**
	 * Disables this feature here, but need to check to instances.
	 */
	public boolean isResource() {
		return false;
	}

	/**
	 * Disables this feature here, but need to check to instances.
	 */
	public boolean isConnect() {
		return false;
	}

	protected UserPrivilege getPrivilege() {
		// The privilege is read from the current frame on each call rather than cached.
		return InternalUtil.getUserPrivilege();
	}

	protected boolean isSystem(String owner) {
		// Case-insensitive match. A null owner gives false.
		return "SYSTEM".equalsIgnoreCase(owner);
	}

	protected ComponentPrivilege getComponentPrivilege() {
		return privilege;
	}

	private void setComponentPrivilege(ComponentPrivilege privilege) {
		this.privilege = privilege;
	}

	protected ComponentRole getComponentRole() {
		return componentRole;
	}

	private void setComponentRole(ComponentRole componentRole) {
		this.componentRole = componentRole;
	}

	private Role getRole() {
		return role;
	}

	protected void setRole(Role role) {
		this.role = role;
	}
}
