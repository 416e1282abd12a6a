/*
 * Holds the constants shared by the restore panels: the platform file and line separators, read
 * once from system properties, fixed file names and logical names, and the numeric codes for the
 * file-object restore type and the stored-procedure recovery switch.
 */
package zallalix.restore;

public class RestoreConstants {
  public static final String FILE_SEPARATOR = System.getProperty("file.separator"); //$NON-NLS-1$
  /**
   * This is 1 where the separator is / or \.
   */
  public static final int FILE_SEPARATOR_LEN = FILE_SEPARATOR.length(); 
  public static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$ 
  public static final String DMCONFIG = "dmconfig.ini"; //$NON-NLS-1$
  public static final String ONLINE_HIS = "dmBackup.his"; //$NON-NLS-1$
  public static final String ONLINE_FO_MAP = "dmFoMap.his"; //$NON-NLS-1$
  public static final String OFFLINE_LIST = "dmOffBK.lst"; //$NON-NLS-1$
  public static final String OFFLINE_HIS = "dmOffBK.his"; //$NON-NLS-1$
  public static final String CONFIG_LOGICAL_NAME = "CONFIG"; //$NON-NLS-1$
  public static final String SYSJNL_LOGICAL_NAME = "SYSJNL"; //$NON-NLS-1$
  public static final String REAL_ONLINE_HIS = "dmBackup.his.real"; //$NON-NLS-1$
  public static final String REAL_OFFLINE_HIS = "dmOffBK.his.real"; //$NON-NLS-1$
  /**
   * RestoreDlg.restoreFOType holds one of these four codes; PanelRestoreOnlineSummary maps each
   * code to a summary message and passes the code to the restore call.
   */
  public static final int NO_FO_RESTORE = 0; 
  public static final int SYSTEM_FO_RESTORE = 1;
  public static final int USER_FO_RESTORE = 2;
  public static final int SYSTEM_USER_FO_RESTORE = 3;
  public static final int SP_RECOVERY_ON = 1;   // default SP recovery switch 
  public static final int SP_RECOVERY_OFF = 0;
}
