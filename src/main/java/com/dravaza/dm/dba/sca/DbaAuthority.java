/*
 * An authority that also grants component access, optionally narrowed to an owner and object name,
 * and checks ownership.
 */
package com.dravaza.dm.dba.sca;

import com.dravaza.dm.common.sca.Authority;

/**
 * Represents DBA authority
 */
public interface DbaAuthority extends Authority {

	void authoriseOnce();

	void authoriseOnce(String owner);

	void authoriseOnce(String owner, String name);

	void authorise();

	void authorise(String owner);

	void authorise(String owner, String name);

	boolean isOwner(String owner);
}
