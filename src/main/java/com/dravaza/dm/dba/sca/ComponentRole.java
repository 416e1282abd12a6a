/*
 * Optional interface a component privilege may also implement to report authorisation.
 */
package com.dravaza.dm.dba.sca;

public interface ComponentRole {

	boolean isAuthorised();
}
