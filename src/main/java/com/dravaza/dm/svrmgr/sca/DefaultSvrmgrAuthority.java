/*
 * Server-manager authority storing one user privilege, taken from either of two connection types
 * or passed in directly, and returned by getPrivilege.
 */
package com.dravaza.dm.svrmgr.sca;

import ElreMex.DatabaseConnection;

import com.dravaza.dm.common.sca.AbstractAuthority;

import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.privilege.UserPrivilege;

public class DefaultSvrmgrAuthority extends AbstractAuthority implements SvrmgrAuthority {

  public DefaultSvrmgrAuthority(DatabaseConnection dbConn) {
    setPrivilege(dbConn.getUserPrivilege());
  }

  public DefaultSvrmgrAuthority(DravazaCommonDatabaseConnection dbConn) {
    setPrivilege(dbConn.getUserPrivilege());
  }

  /**
   * Stores the given privilege as is, with no connection involved.
   */
  public DefaultSvrmgrAuthority(UserPrivilege privilege) {
    setPrivilege(privilege);
  }

  protected UserPrivilege getPrivilege() {
    return this.privilege;
  }

  private void setPrivilege(UserPrivilege privilege) {
    this.privilege = privilege;
  }

  private UserPrivilege privilege = null;
}
