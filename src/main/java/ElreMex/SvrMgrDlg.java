package ElreMex;

/**
 * The interface to show result to caller
 */
public interface SvrMgrDlg
{
  /**
   * Notify the caller what's the result of the operation
   */
  public void setResult(boolean result);
}
