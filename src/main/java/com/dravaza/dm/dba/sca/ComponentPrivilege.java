/*
 * Receives grant decisions that an authority makes for a component.
 */
package com.dravaza.dm.dba.sca;

public interface ComponentPrivilege {

	int getComponentType();

	void grantOnce(boolean shouldGrant);

	void grant(boolean shouldGrant);
}
