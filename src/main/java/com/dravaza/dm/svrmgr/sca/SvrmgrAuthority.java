package com.dravaza.dm.svrmgr.sca;

import com.dravaza.dm.common.sca.Authority;

import java.awt.Component;

/**
 * Server-manager authority. It adds only the non-DBA alert.
 */
public interface SvrmgrAuthority extends Authority {
  /**
   * Show a message in alert for the unauthorised operation in the component.
   */
  public void errorIsNotDBA(Component comp);
}
