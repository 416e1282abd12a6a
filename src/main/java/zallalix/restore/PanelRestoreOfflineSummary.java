/*
 * Final page of an offline restore. It shows the database, restore time, config file and history
 * file as a summary. Finish calls JRestore.offlineutrolsvr with those values and
 * RestoreDlg.restoreFOType. The call writes its message into a 1024-byte buffer. readLog takes a
 * log path from the last quoted part of that message and loads the file as the details of the
 * success or error dialog. Success closes the wizard; failure keeps this page, so the user can go
 * back and change settings.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.GuiUt;
import zenvedex.JRestore;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Last page of an offline restore: the summary, and Finish restores the offline backup (JRestore.offlineutrolsvr). */
public class PanelRestoreOfflineSummary extends AbstractWizardPanel {
  private static final long serialVersionUID = 1L;
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale()); //$NON-NLS-1$
  private RestoreDlg parentDlg;
  private AbstractWizardPanel previousPanel;
  /**
   * All four values come from the previous page and are passed to the restore unchanged.
   */
  private String configFileFullPath, restoreDBName, historyFileFullPath, rTime;

  public PanelRestoreOfflineSummary(RestoreDlg parentDlg, AbstractWizardPanel previousPanel, String configFileFullPath,
      String restoreDBName, String historyFileFullPath, String rTime) {
    this.parentDlg = parentDlg;
    this.previousPanel = previousPanel;
    this.configFileFullPath = configFileFullPath;
    this.restoreDBName = restoreDBName;
    this.historyFileFullPath = historyFileFullPath;
    this.rTime = rTime;
    setName("OfflineSummaryPanel"); //$NON-NLS-1$
    DbaButton previousButton = new DbaButton(new Dimension(80,24),res.getString("_Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this,"previousButtonActionPerformed"));
    DbaButton finishButton = new DbaButton(new Dimension(80,24),res.getString("Finish"),'F',DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"),new ReflectionAction(this,"finishButtonActionPerformed"));
    DbaButton cancelButton = new DbaButton(new Dimension(80,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancelButtonActionPerformed"));
    finishButton.setName("FinishButton"); //$NON-NLS-1$
    finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
    SmHelpButton helpButton = new SmHelpButton();
    WizardTextPane text = new WizardTextPane(20, 14);
    String eol = RestoreConstants.LINE_SEPARATOR;
    text.setText(res.getString("Restore_DataBase_Summary") + ":" + eol
        + res.getString("Restore_DataBase_Name") + ": " + restoreDBName + "." + eol
        + res.getString("Restore_Time") + ": " + rTime + "." + eol
        + res.getString("Restore_Type") + ": " + res.getString("OffLine_Backup_Restore") + "." + eol
        + res.getString("Restore_Config_File_Path") + ": " + configFileFullPath + "." + eol
        + res.getString("Restore_History_File_Path") + ": " + historyFileFullPath + "." + eol);
    JPanel content = new JPanel(new java.awt.BorderLayout());
    content.add(text);
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(previousButton);
    buttonPanel.add(finishButton);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/restorewizard-1.gif")); //$NON-NLS-1$
    setContent(content);
    setButtonBar(buttonPanel);
    SmFrame.frame.enableDialogHelp(this, helpButton, "Wizard_restore_offline_summary", null); //$NON-NLS-1$
  }

  /** the text of the log file whose path is the last quoted part of msg ("" when none). */
  static String readLog(String msg) {
    // Takes the last pair of double quotes. For msg = a "x.log" b, last is the second quote and
    // first the one before it, giving x.log. With a single quote, or one only at position 0, first
    // is -1 and "" is returned.
    int last = msg.lastIndexOf('"');
    int first = last > 0 ? msg.lastIndexOf('"', last - 1) : -1;
    if (first < 0) {
      return ""; //$NON-NLS-1$
    }
    StringBuffer sb = new StringBuffer();
    try {
      // Each line gets LINE_SEPARATOR as its ending. Any IOException, including a missing file,
      // returns "" rather than partial text.
      BufferedReader r = new BufferedReader(new FileReader(new File(msg.substring(first + 1, last))));
      for (String l = r.readLine(); l != null; l = r.readLine()) {
        sb.append(l).append(RestoreConstants.LINE_SEPARATOR);
      }
      r.close();
    } catch (IOException e) {
      return ""; //$NON-NLS-1$
    }
    return sb.toString();
  }

  public void finishButtonActionPerformed(ActionEvent e) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // The restore writes its message into this buffer.
    byte[] amsg = new byte[1024];
    int rc = new JRestore(parentDlg).offlineutrolsvr(RestoreDlg.restoreFOType, rTime, restoreDBName,
        configFileFullPath, historyFileFullPath, amsg);
    // trim also drops the trailing zero bytes of the unused buffer, since they decode to
    // characters below space.
    String msg = new String(amsg).trim();
    // The cursor is restored before either dialog opens.
    setCursor(Cursor.getDefaultCursor());
    // Only 0 counts as success; the same message and log text go to the error dialog otherwise.
    if (rc == 0) {
      GuiUt.showSuccessDlg(parentDlg, msg, readLog(msg));
      parentDlg.setVisible(false);
      parentDlg.dispose();
    } else {
      GuiUt.showErrorDlg(parentDlg, msg, readLog(msg));
    }
  }

  public void previousButtonActionPerformed(ActionEvent e) {
    // Goes back to the page that built this one, so its table choices are still there.
    parentDlg.Next(previousPanel);
  }

  public void cancelButtonActionPerformed(ActionEvent e) {
    parentDlg.dispose();
  }

  public String getTitle() {
    return "Restore_Wizard_Summary"; //$NON-NLS-1$
  }
}
