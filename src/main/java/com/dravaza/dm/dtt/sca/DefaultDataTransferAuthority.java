/*
 * Data-transfer authority holding the user privilege read once from the given connection and
 * returned by getPrivilege.
 */
package com.dravaza.dm.dtt.sca;

import com.dravaza.dm.common.sca.AbstractAuthority;

import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.privilege.UserPrivilege;

public class DefaultDataTransferAuthority extends AbstractAuthority implements DataTransferAuthority {

  public DefaultDataTransferAuthority(DravazaCommonDatabaseConnection dbConn) {
    setPrivilege(dbConn.getUserPrivilege());
  }

  protected UserPrivilege getPrivilege() {
    return this.privilege;
  }

  private void setPrivilege(UserPrivilege privilege) {
    this.privilege = privilege;
  }

  /**
   * The null initializer runs before the constructor body, so it never overwrites the privilege
   * set there.
   */
  private UserPrivilege privilege = null;
}
