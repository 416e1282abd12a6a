/*
 * Authorisation rules for the Resource role, keyed by component type code. Both checks start at
 * false, so unlisted codes are denied. Many codes are granted outright or only when the privilege
 * reports the caller as owner. For example, code 10 passes isAuthorisedOnce unconditionally but
 * passes isAuthorised only for the owner. Code 101 passes isAuthorisedOnce for an owner yet always
 * fails isAuthorised, because that method does not list it.
 */
package com.dravaza.dm.dba.sca.role;

import com.dravaza.dm.dba.sca.AbstractDbaAuthority;
import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthority;

public class Resource extends AbstractDbaAuthority implements Role, DbaAuthority {

  public Resource(ComponentPrivilege privilege) {
    super(privilege);
    super.setRole(this);
  }

  public boolean isAuthorisedOnce(String owner, String name) {
    boolean result = false;
    switch(getComponentPrivilege().getComponentType()) {
    case 1:
      result = true;
      break;
    case 2:
      result = true;
      break;
    case 10:
    case 11:
    case 17:
    case 18:
    case 20:
      result = true;
      break;
    case 12:
    case 13:
    case 14:
    case 15:
    case 16:
    case 21:
      result = true;
      break;
    case 22:
      result = true;
      break;
    case 101:
      result = getPrivilege().isOwner(owner);
      break;
    case 102:
      result = getPrivilege().isOwner(owner);
      break;
    case 108:
      result = getComponentRole().isAuthorised();
      break;
    case 116:
      result = getPrivilege().isOwner(owner);
      break;
    case 201:
      result = true;
      break;
    case 301:
      // A system owner keeps false; otherwise ownership or the alter-all privilege on this object
      // suffices.
      if(!isSystem(owner)) {
        result = getPrivilege().isOwner(owner)
          || getPrivilege().hasAlterAllPrivilege(owner, name);
      }
      break;
    case 401:
    case 601:
    case 701:
      if(!isSystem(owner)) {
        result = getPrivilege().isOwner(owner);
      }
      break;
    }
    return result;
  }

  /**
   * Narrower than isAuthorisedOnce: codes 20 and 22 stay unconditional, code 201 now needs
   * ownership or alter-all, and 301, 401, 601 and 108 are absent and so return false.
   */
  public boolean isAuthorised(String owner, String name) {
    boolean result = false;
    switch(getComponentPrivilege().getComponentType()) {
    case 1:
      result = getPrivilege().isOwner(owner);
      break;
    case 2:
    case 12:
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 21:
    case 102:
    case 116:
      result = getPrivilege().isOwner(owner);
      break;
    case 10:
    case 11:
      result = getPrivilege().isOwner(owner);
      break;
    case 20:
      result = true;
      break;
    case 22:
      result = true;
      break;
    case 201:
      if(!isSystem(owner)) {
        result = getPrivilege().isOwner(owner)
          || getPrivilege().hasAlterAllPrivilege(owner, name);
      }
      break;
    case 701:
      if(!isSystem(owner)) {
        result = getPrivilege().isOwner(owner);
      }
      break;
    }
    return result;
  }

  public boolean isResource() {
    return true;
  }
}
