/*
 * Decides, for the Connect role, whether an object given by owner and name may be acted on, by
 * switching on the component type code. Both checks start at false, so only the listed codes can
 * grant access. For codes 701 and 201, a system owner is refused before the privilege is
 * consulted.
 */
package com.dravaza.dm.dba.sca.role;

import com.dravaza.dm.dba.sca.AbstractDbaAuthority;
import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthority;

public class Connect extends AbstractDbaAuthority implements Role, DbaAuthority {

  public Connect(ComponentPrivilege privilege) {
    super(privilege);
    // Registers this instance as the base class's role before any check runs.
    super.setRole(this);
  }

  public boolean isAuthorisedOnce(String owner, String name) {
    boolean result = false;
    switch(getComponentPrivilege().getComponentType()) {
    case 101:
      result = getPrivilege().hasSelectAllPrivilege(owner, name);
      break;
    case 102:
      result = getPrivilege().hasSelectAllPrivilege(owner, name);
      break;
    case 108:
      result = getComponentRole().isAuthorised();
      break;
    case 701:
      // A system owner leaves the result false without asking the privilege.
      if(!isSystem(owner)) {
        result = getPrivilege().canModifyData(owner, name);
      }
      break;
    }
    return result;
  }

  public boolean isAuthorised(String owner, String name) {
    boolean result = false;
    switch(getComponentPrivilege().getComponentType()) {
    case 201:
      if(!isSystem(owner)) {
        result = getPrivilege().hasAlterAllPrivilege(owner, name);
      }
      break;
    case 701:
      if(!isSystem(owner)) {
        result = getPrivilege().hasDeleteAllPrivilege(owner, name);
      }
      break;
    }
    return result;
  }

  public boolean isConnect() {
    return true;
  }
}
