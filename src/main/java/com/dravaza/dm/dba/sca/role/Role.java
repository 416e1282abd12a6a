/*
 * Contract of two owner-and-name checks that each role class answers.
 */
package com.dravaza.dm.dba.sca.role;

public interface Role {
  public boolean isAuthorised(String owner, String name);

  public boolean isAuthorisedOnce(String owner, String name);
}
