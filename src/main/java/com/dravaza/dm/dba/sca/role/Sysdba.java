/*
 * Authorisation rules for the Sysdba role, granting every component type code by default. They
 * match Sysadm, except that isAuthorisedOnce also delegates code 108 to the component role object.
 * System owners are refused for codes 301, 401, 601 and 701 in isAuthorisedOnce, and for 201 and
 * 701 in isAuthorised.
 */
package com.dravaza.dm.dba.sca.role;

import com.dravaza.dm.dba.sca.AbstractDbaAuthority;
import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthority;

public class Sysdba extends AbstractDbaAuthority implements Role, DbaAuthority {

  public Sysdba(ComponentPrivilege privilege) {
    super(privilege);
    super.setRole(this);
  }

  public boolean isAuthorisedOnce(String owner, String name) {
    boolean result = true;
    switch(getComponentPrivilege().getComponentType()) {
    case 108:
      result = getComponentRole().isAuthorised();
      break;
    case 301:
    case 401:
    case 601:
    case 701:
      if(isSystem(owner)) {
        result = false;
      }
      break;
    }
    return result;
  }

  public boolean isAuthorised(String owner, String name) {
    boolean result = true;
    switch(getComponentPrivilege().getComponentType()) {
    case 0:
      result = getComponentRole().isAuthorised();
      break;
    case 201:
    case 701:
      if(isSystem(owner)) {
        result = false;
      }
      break;
    }
    return result;
  }

  public boolean isSysdba() {
    return true;
  }
}
