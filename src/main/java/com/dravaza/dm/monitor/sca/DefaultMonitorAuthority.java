/*
 * Monitor authority that reads the user privilege from a monitor connection once, when
 * constructed, and returns that same object from getPrivilege.
 */
package com.dravaza.dm.monitor.sca;

import com.dravaza.dm.common.sca.AbstractAuthority;

import zenvedex.privilege.UserPrivilege;

import monitor.DatabaseConnection;

public class DefaultMonitorAuthority extends AbstractAuthority implements MonitorAuthority {

  public DefaultMonitorAuthority(DatabaseConnection dbcon) {
    setPrivilege(dbcon.getUserPrivilege());
  }

  protected UserPrivilege getPrivilege() {
    return this.privilege;
  }

  private void setPrivilege(UserPrivilege privilege) {
    this.privilege = privilege;
  }

  private UserPrivilege privilege = null;
}
