package monitor;

/**
 * MonitorDlg.java
 *
 *<p>
 * This class is a interface class for a frame or a dialog.
 *
 *
 *
 */

public interface MonitorDlg {

  /**
   * setResult(boolean result)
   * For a dialog, there is you select [ok] or [cancel] button.
   *
   * @param result ok is true, cancel is false.
   */
  void setResult(boolean result);
}
