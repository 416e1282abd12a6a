/*
 * Shows the backups a restore will use: the files of one full backup and the incremental backups
 * after it. The constructor runs readHistory before jbInit. readHistory takes the last listed full
 * backup whose time is not after the restore time, loads its files into one table, and gives the
 * other table the restore time and that backup's incremental backups. The previous page calls
 * hasFullBackup to decide whether to show this page. Next turns the checked incremental rows into
 * a restore time and opens the online or offline summary page with it.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.FullBackupFile;
import zenvedex.GuiUt;
import zenvedex.IncBackupFile;
import zenvedex.JBackupHistory;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Third page of the restore wizard: the files of the full backup the restore starts from (the latest one not after
 * the restore time) and the incremental backups after it; unchecking incremental backups restores to an earlier
 * time.
 */
public class PanelRestoreBackups extends AbstractWizardPanel {
  private static final long serialVersionUID = 1L;
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale()); //$NON-NLS-1$
  private RestoreDlg parentDlg;
  private AbstractWizardPanel previous;
  /**
   * fullTime stays null unless readHistory finds a full backup at or before rTime.
   */
  private String dbName, historyFile, rTime, fullTime = null;
  private boolean online;
  private FullBackupTableCols fullModel = new FullBackupTableCols();
  private IncBackupTableCols incModel = new IncBackupTableCols();

  public PanelRestoreBackups(RestoreDlg parentDlg, AbstractWizardPanel previous, String dbName, boolean online,
      String historyFile, String rTime) {
    this.parentDlg = parentDlg;
    this.previous = previous;
    this.dbName = dbName;
    this.online = online;
    this.historyFile = historyFile;
    this.rTime = rTime;
    // Must run before jbInit, because jbInit shows fullTime in the text area.
    readHistory();
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void readHistory() {
    JBackupHistory history = new JBackupHistory(parentDlg);
    // If the history can't be opened, both tables stay empty and fullTime stays null, so
    // hasFullBackup returns false.
    if (history.FileOpen(dbName, historyFile, JBackupHistory.READ_ONLY) != 0) {
      return;
    }
    int until = GuiUt.convertStrToTime(rTime);
    Vector list = history.getFullBackupList();
    int index = 0;
    // A null list is treated as empty.
    for (int i = 0; list != null && i < list.size(); i++) {
      String info = ((String) list.elementAt(i)).trim();
      // The time is everything after the first space; with no space, indexOf gives -1 and the
      // whole entry is used.
      String time = info.substring(info.indexOf(' ') + 1);
      if (GuiUt.convertStrToTime(time) <= until) {
        // Later matches overwrite earlier ones, so the last qualifying entry in list order wins.
        // index is 1-based and 0 means none: if entries 0 and 1 qualify and 2 is later, index ends
        // as 2. That number is passed to getFullBackupInfo and getIncBackupInfo.
        index = i + 1;
        fullTime = time;
      }
    }
    if (index > 0) {
      Vector files = history.getFullBackupInfo(index);
      for (int i = 0; i < files.size(); i++) {
        FullBackupFile f = (FullBackupFile) files.elementAt(i);
        fullModel.addValue(new FullBackupRowInfo(f.getLogicalFile(), f.getBackupFile(), f.getPhysicalFile()));
      }
      incModel.setRTime(until);
      Vector incs = history.getIncBackupInfo(index, JBackupHistory.FULL_BACKUP);
      // A null result becomes an empty Vector, so the table always gets a list.
      incModel.addAll(incs == null ? new Vector() : incs);
    }
    // Reached whenever the open succeeded, found backup or not.
    history.FileClose();
  }

  public boolean hasFullBackup() {
    return fullTime != null;
  }

  void jbInit() throws Exception {
    setName("BackupsPanel"); //$NON-NLS-1$
    DbaButton previousButton = new DbaButton(new Dimension(80,24),res.getString("_Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this,"previousButtonActionPerformed"));
    DbaButton nextButton = new DbaButton(new Dimension(80,24),res.getString("Next_"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this,"nextButtonActionPerformed"));
    DbaButton cancelButton = new DbaButton(new Dimension(80,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancelButtonActionPerformed"));
    nextButton.setName("NextButton"); //$NON-NLS-1$
    nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
    SmHelpButton helpButton = new SmHelpButton();
    DbaTable fullTable = new DbaTable(fullModel);
    DbaTable incTable = new DbaTable(incModel);
    incTable.setName("IncrementalTable"); //$NON-NLS-1$
    JPanel content = new JPanel(new GridLayout(2, 1, 5, 5));
    content.add(new JScrollPane(fullTable));
    content.add(new JScrollPane(incTable));
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(previousButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    setTextArea(new WizardTextArea(res.getString("Restore_Full_Backup_of_Database_Files"), fullTime == null ? "" : fullTime)); //$NON-NLS-1$
    setContent(content);
    setButtonBar(buttonPanel);
    SmFrame.frame.enableDialogHelp(this, helpButton, "Wizard_restore_backups", null); //$NON-NLS-1$
  }

  /** the restore time: the one chosen, or that of the last checked incremental backup when later ones are unchecked. */
  public String getRestoreTime() {
    String time = rTime;
    Vector incs = incModel.getAll();
    int until = GuiUt.convertStrToTime(rTime);
    String lastChecked = fullTime;
    for (int i = 0; i < incs.size(); i++) {
      IncBackupFile f = (IncBackupFile) incs.elementAt(i);
      if (GuiUt.convertStrToTime(f.time) > until) {
        break;
      }
      if (!f.b.booleanValue()) {
        return lastChecked;
      }
      lastChecked = f.time;
    }
    return time;
  }

  public void nextButtonActionPerformed(ActionEvent e) {
    String config = new JdmConfig().filePath(RestoreConstants.DMCONFIG);
    // Uses the time derived from the rows, not rTime directly, so unchecking rows moves the
    // restore earlier.
    String time = getRestoreTime();
    if (online) {
      // The file-object map is looked for next to the history file.
      File foMap = new File(new File(historyFile).getParentFile(), RestoreConstants.ONLINE_FO_MAP);
      // The map path is passed only when a file-object restore was chosen and the file exists;
      // otherwise "".
      String foHis = RestoreDlg.restoreFOType != RestoreConstants.NO_FO_RESTORE && foMap.isFile() ? foMap.getPath() : ""; //$NON-NLS-1$
      parentDlg.Next(new PanelRestoreOnlineSummary(parentDlg, this, config, dbName, historyFile, "", foHis, "", time)); //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      parentDlg.Next(new PanelRestoreOfflineSummary(parentDlg, this, config, dbName, historyFile, time));
    }
  }

  public void previousButtonActionPerformed(ActionEvent e) {
    parentDlg.Next(previous);
  }

  public void cancelButtonActionPerformed(ActionEvent e) {
    parentDlg.dispose();
  }

  public String getTitle() {
    // Returns the key itself rather than a translated string.
    return "Restore_Wizard_Backups"; //$NON-NLS-1$
  }
}
