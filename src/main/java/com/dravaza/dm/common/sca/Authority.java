/*
 * Read-only checks of which system privilege level the current user holds.
 */
package com.dravaza.dm.common.sca;

/**
 * Represents authority
 */
public interface Authority {

	boolean isAboveDba();

	boolean isSysadm();

	boolean isSysdba();

	boolean isDba();

	boolean isResource();

	boolean isConnect();
}
