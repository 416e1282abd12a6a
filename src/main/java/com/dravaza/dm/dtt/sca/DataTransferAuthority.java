package com.dravaza.dm.dtt.sca;

import com.dravaza.dm.common.sca.Authority;

import java.awt.Component;

/**
 * Data-transfer authority. It adds only the non-DBA alert to the common Authority.
 */
public interface DataTransferAuthority extends Authority {
  /**
   * Show a message in alert for the unauthorised operation in the component.
   */
  public void errorIsNotDBA(Component comp);
}
