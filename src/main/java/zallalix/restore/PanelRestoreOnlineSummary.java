/*
 * Shows the last step of the online restore wizard: a read-only summary of the database, restore
 * time, configuration and history file paths, and the optional file-object and stored-procedure
 * history paths, with a field for changing the restore time. The constructor stores the values
 * gathered by earlier panels and then builds the layout, which ends by filling the summary through
 * setConents. Reset and Finish both read the time field. Finish runs the restore through
 * JRestore.onlineutrolsvr, reads a log file named in its reply, shows a success or error dialog
 * and closes the parent RestoreDlg. The file-object and stored-procedure settings come from static
 * fields on RestoreDlg, not from this panel.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.JRestore;
import zenvedex.boundaryValue.BoundaryDate;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.DateTimeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PanelRestoreOnlineSummary extends AbstractWizardPanel {
  
  private static final long serialVersionUID = -2353877826008668494L;
  /**
   * Must come before the button fields, because their labels are read from it while fields
   * initialise in declaration order.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale()); //$NON-NLS-1$
  private RestoreDlg parentDlg = null;
  private AbstractWizardPanel previousPanel = null;
  private String title = null; 
  private SmHelpButton helpButton= new SmHelpButton();
  /**
   * The last argument names the handler method by string, so it must match the spelling of the
   * public method below exactly, finshButtonActionPerformed included.
   */
  private DbaButton cancelButton=new DbaButton(new Dimension(80,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancelButtonActionPerformed"));
  private DbaButton finishButton=new DbaButton(new Dimension(80,24),res.getString("Finish"),'F',DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"),new ReflectionAction(this,"finshButtonActionPerformed"));
  private DbaButton previousButton=new DbaButton(new Dimension(80,24),res.getString("_Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this,"previousButtonActionPerformed"));
  private String configFileFullPath = null;
  private String restoreDBName = null;
  private String historyFileFullPath = null;
  private String realHistoryFullPath = null;
  /**
   * After construction this is never null: a null argument becomes an empty string, which
   * setConents tests by length to hide the file-object lines.
   */
  private String fOHistoryFileFullPath = null;
  private String spHistoryFileFullPath = null;
  /**
   * Holds the time shown in the summary and passed to the restore call; it changes only through
   * Reset or a confirmed change on Finish.
   */
  private String rTime = null;
  private JRestore cfun = new JRestore(SmFrame.frame);
  private WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
  /**
   * Declared before rTimeField because that field's initialiser reads its limits and defaults from
   * this boundary.
   */
  private BoundaryDate boundaryBKRTIM = (BoundaryDate)BoundaryManager.getInstance().get("BKRTIM"); //$NON-NLS-1$ 
  private DateTimeField rTimeField = new DateTimeField(boundaryBKRTIM.getMaxDate(), boundaryBKRTIM.getMinDate(), boundaryBKRTIM.getDefaultDate(), 
                                                       boundaryBKRTIM.getMaxTime(), boundaryBKRTIM.getMinTime(), boundaryBKRTIM.getDefaultTime());
  private DbaButton resetButton = new DbaButton(new Dimension(100,24),res.getString("Reset"),
                                        'R', DBAImageResource.getResource(this.getClass(),"/dbautimages/finish.gif"), new ReflectionAction(this, "resetButtonActionPerformed"));

  public PanelRestoreOnlineSummary(RestoreDlg parentDlg, 
                                   AbstractWizardPanel previousPanel,
                                   String configFileFullPath,
                                   String restoreDBName,
                                   String historyFileFullPath,
                                   String realHistoryFullPath,
                                   String fOHistoryFileFullPath,
                                   String spHistoryFileFullPath,
                                   String rTime) {
    this.parentDlg = parentDlg;
    this.previousPanel = previousPanel;
    this.configFileFullPath = configFileFullPath;
    this.restoreDBName = restoreDBName;
    
    this.historyFileFullPath = historyFileFullPath;
    this.realHistoryFullPath = realHistoryFullPath;
    if (fOHistoryFileFullPath == null){
        this.fOHistoryFileFullPath = ""; //$NON-NLS-1$
    }
    else {
      this.fOHistoryFileFullPath = fOHistoryFileFullPath;
    }
    if (spHistoryFileFullPath == null){
        this.spHistoryFileFullPath = ""; //$NON-NLS-1$
    }
    else {
      this.spHistoryFileFullPath = spHistoryFileFullPath;
    }
    this.rTime = rTime;
    // init has to run after every field is assigned, because it ends by writing those fields into
    // the summary text.
    init();
  }
  
  private void init() {
    setName("OnlineSummaryPanel"); //$NON-NLS-1$
    finishButton.setName("FinishButton"); //$NON-NLS-1$
    JPanel panel = new JPanel();    
    panel.setLayout(new XYLayout(640, 450));
    panel.setPreferredSize(new Dimension(640, 450));
    JScrollPane jScrollPane1 = new JScrollPane();
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jTextPane1.setText(""); //$NON-NLS-1$
    jTextPane1.setBackground(UIManager.getColor(new UIManager()));
    jScrollPane1.getViewport().add(jTextPane1, null);
    // Positions are absolute: the image strip takes x 0 to 150, the summary takes x 150 to 640
    // over the top 380 pixels, and the time panel takes the remaining 70, so 380 + 70 fills the
    // 450 height.
    panel.add(jScrollPane1, new XYConstraints(150, 0, 490, 380));
    JPanel rTimePanel = new JPanel();
    rTimePanel.setLayout(new XYLayout());
    rTimePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)), res.getString("Set_Restore_Time")));
    JLabel rTimeFormat = new JLabel();
    rTimeFormat.setText("yyyy/mm/dd hh:mm:ss"); //$NON-NLS-1$
    // The field starts at the time chosen earlier, so Finish sees no difference unless the user
    // edits it.
    rTimeField.setInitValue(rTime);
    resetButton.setHorizontalTextPosition(SwingConstants.LEFT);
    rTimePanel.add(rTimeField, new XYConstraints(10, 4, 200, -1));
    rTimePanel.add(rTimeFormat, new XYConstraints(215, 6, 140, 20));
    rTimePanel.add(resetButton, new XYConstraints(355, 6, 100, 20));
    panel.add(rTimePanel, new XYConstraints(150, 380, 490, 70));    
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    
    finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
    cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);    
    SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "Wizard_restore_online_summary", null);
    buttonPanel.add(previousButton);
    buttonPanel.add(finishButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);

    JPanel pPanel = new JPanel(new BorderLayout());
    pPanel.setPreferredSize(new Dimension(150, 450));
    JLabel jLabel1 = new JLabel();
    jLabel1.setBorder(BorderFactory.createEtchedBorder());
    ImageIcon imgIcon = DBAImageResource.getResource(this.getClass(),"/svrmgrimages/restorewizard-1.gif"); //$NON-NLS-1$
    // The image is scaled to exactly 150 by 450 so that it fills the left strip.
    jLabel1.setIcon(new ImageIcon(imgIcon.getImage().getScaledInstance(150, 450, Image.SCALE_SMOOTH)));
    pPanel.add(jLabel1);
    panel.add(pPanel, new XYConstraints(0, 0, 150, 450)); 
//----------------------------------------------end of Layout------------------------------------------------------
    this.add(panel, BorderLayout.CENTER);
    // The navigation buttons go to the wizard's own button bar, not into the XY panel.
    this.setButtonBar(buttonPanel);
    finishButton.setEnabled(true);
    setConents();
  }
  
  /**
   * Rebuilds the whole text from the current fields on every call, so Reset can call it again
   * after rTime changes. Each line is a localised label, a colon, the value and a full stop. The
   * file-object lines appear only when fOHistoryFileFullPath is non-empty, and the
   * stored-procedure line only when spHistoryFileFullPath is non-empty.
   */
  private void setConents(){
    StringBuffer contents = new StringBuffer();
    contents.append(res.getString("Restore_DataBase_Summary") + ":" + RestoreConstants.LINE_SEPARATOR); //$NON-NLS-1$ //$NON-NLS-2$
    contents.append(res.getString("Restore_DataBase_Name") + ": " + restoreDBName + "." + RestoreConstants.LINE_SEPARATOR); //$NON-NLS-1$ //$NON-NLS-2$
    contents.append(res.getString("Restore_Time") + ": " + rTime + "." + RestoreConstants.LINE_SEPARATOR);
    contents.append(res.getString("Restore_Type")+ ": " + res.getString("OnLine_Backup_Restore") + "."+ RestoreConstants.LINE_SEPARATOR); //$NON-NLS-1$ //$NON-NLS-2$
    contents.append(res.getString("Restore_Config_File_Path") + ": " + validatePath(configFileFullPath) + "." + RestoreConstants.LINE_SEPARATOR); //$NON-NLS-1$ //$NON-NLS-2$
    contents.append(res.getString("Restore_History_File_Path") + ": " + validatePath(historyFileFullPath) + "." + RestoreConstants.LINE_SEPARATOR);  //$NON-NLS-1$ //$NON-NLS-2$
    if (fOHistoryFileFullPath.length() > 0){      
      contents.append(res.getString("Resotre_File_Object_File_Path") + ": " + validatePath(fOHistoryFileFullPath) + "." + RestoreConstants.LINE_SEPARATOR);  //$NON-NLS-1$ //$NON-NLS-2$      
      String tempfo = ""; //$NON-NLS-1$
      // Maps the static file-object code (0 to 3) to a message key; any other value leaves tempfo
      // empty, so that line shows only the label and a full stop.
      if (RestoreDlg.restoreFOType == RestoreConstants.NO_FO_RESTORE)
        tempfo = res.getString("no_file_object_restore");  //$NON-NLS-1$
      else if (RestoreDlg.restoreFOType == RestoreConstants.USER_FO_RESTORE)
        tempfo = res.getString("restore_user_file_object");  //$NON-NLS-1$
      else if (RestoreDlg.restoreFOType == RestoreConstants.SYSTEM_FO_RESTORE)
        tempfo = res.getString("restore_system_file_object");  //$NON-NLS-1$
      else if (RestoreDlg.restoreFOType == RestoreConstants.SYSTEM_USER_FO_RESTORE)
        tempfo = res.getString("restore_system_and_user_file_object");  //$NON-NLS-1$
      contents.append(res.getString("Restore_File_Object_Type") + ": " + tempfo + "." + RestoreConstants.LINE_SEPARATOR);  //$NON-NLS-1$ //$NON-NLS-2$      
    }
    if (spHistoryFileFullPath.length() > 0){
      contents.append(res.getString("Resotre_Stored_Procedure_File_Path") + ": " + validatePath(spHistoryFileFullPath) + "." + RestoreConstants.LINE_SEPARATOR);  //$NON-NLS-1$ //$NON-NLS-2$
    }    
    jTextPane1.setText(contents.toString());
  }  
  /**
   * Wraps a path that contains a space in double quotes unless it already starts or ends with one.
   * For example, C:\My Data\dm.ini becomes "C:\My Data\dm.ini", while C:\data\dm.ini comes back
   * unchanged. The path must not be null, and the constructor only replaces null for the
   * file-object and stored-procedure paths.
   */
  private String validatePath(String path) {
    String temp1 = path;
    if (temp1.indexOf(' ') >= 0
        && !(temp1.startsWith("\"") || temp1.endsWith("\""))) { //$NON-NLS-1$ //$NON-NLS-2$
      temp1 = "\"" + temp1 + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    }
    return temp1;
  }
  /**
   *  getTitle
   */
  public String getTitle() {
    // Returns a resource key, not translated text.
    title = "Restore_Wizard_Summary";
    return title;
  }
  /**
   * A null from the field keeps the previous time; either way the summary is rebuilt and the panel
   * revalidated.
   */
  public void resetButtonActionPerformed(java.awt.event.ActionEvent e) {
    String newRTime = rTimeField.getDateTime();   
    if (newRTime != null){
      rTime = newRTime;
    }    
    setConents();    
    this.validate();
  }
  /**
   * If the field's time differs from rTime, the user chooses Yes (0) to use the new time, No (1)
   * to keep the old one, or Cancel (2) to stay on this panel. The restore then runs with the
   * resulting values, and its message and log are shown before the wizard closes.
   */
  public void finshButtonActionPerformed(java.awt.event.ActionEvent e){  
    String tempRTime = rTimeField.getDateTime();
    if (tempRTime != null){
      if (!tempRTime.equals(rTime)){                
        int option = GuiUt.showOption3Dlg(parentDlg, res.getString("reset_rtime"), res.getString("do_you_want_to_change_your_current_restore_time_questionmark")); //option 0: yes, 1: no, 2: cancel   //$NON-NLS-1$ //$NON-NLS-2$
        if (option == 0){
          rTime = tempRTime;
        }
        else if (option == 2){
          return;
        } 
      }
    }
    // The restore call runs on the calling thread; the wait cursor stays until the log file has
    // also been read.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    final int fgBkfo = RestoreDlg.restoreFOType;
    final int fgBksp = RestoreDlg.restoreSPType;
    // This local shadows the field from here on and holds its value after any change accepted
    // above.
    final String rTime =this.rTime;
    final String dbName = restoreDBName;
    final String configFileName = configFileFullPath;
    final String hisFileName = historyFileFullPath;
    final String foHisFileName = fOHistoryFileFullPath;
    final String spHisFileName = spHistoryFileFullPath;
    String msg = new String();
    // The restore call writes its reply into this 1024-byte buffer; any bytes it does not write
    // stay zero, and the trim below removes them together with any edge whitespace.
    byte[] amsg = new byte[1024];
    final int returnValue = cfun.onlineutrolsvr(fgBkfo,
                                                fgBksp,
                                                rTime,
                                                dbName,
                                                configFileName,
                                                hisFileName,
                                                foHisFileName,
                                                spHisFileName,amsg);
    msg = new String(amsg).trim();
    String logContents = ""; //$NON-NLS-1$
    // The log path is the text between the last two double quotes of the reply; for a reply ending
    // in see "logs\restore.txt", filePath becomes logs\restore.txt.
    int lastIndex = msg.lastIndexOf("\""); //$NON-NLS-1$
    int lastSecondIndex = msg.lastIndexOf("\"",lastIndex-1); //$NON-NLS-1$
    String filePath = msg.substring(lastSecondIndex+1,lastIndex); 
    File file = new File(filePath);
    // If there is no such file, the result dialog gets an empty log text.
    if (!file.exists()){
      logContents = ""; //$NON-NLS-1$
    }    
    else {
      try {
        BufferedReader re = new BufferedReader(new FileReader(file));
        String temp = ""; //$NON-NLS-1$
        // Appends each line followed by the platform line separator. On a read error the stack
        // trace is printed and whatever was read so far is kept.
        while (temp != null){
          temp = re.readLine();
          if (temp != null){
            logContents += temp + RestoreConstants.LINE_SEPARATOR;
          }
        }
        re.close();
      }
      catch(FileNotFoundException e1){
        e1.printStackTrace();
      }
      catch(IOException e2){
        e2.printStackTrace();
      }
    }
    this.setCursor(Cursor.getDefaultCursor());
    // Only a return value of 0 counts as success; both dialogs receive the reply and the log text.
    if (returnValue == 0)
      GuiUt.showSuccessDlg(parentDlg, msg, logContents);
    else 
      GuiUt.showErrorDlg(parentDlg, msg, logContents);
    // The wizard closes after the result dialog call, whether the restore succeeded or failed.
    parentDlg.setVisible(false);
    parentDlg.dispose();
  }
  
  public void previousButtonActionPerformed(java.awt.event.ActionEvent e){
    // Shows the same previous panel instance again, so its fields keep the values the user
    // entered.
    parentDlg.Next(previousPanel);
  }
  
  public void cancelButtonActionPerformed(java.awt.event.ActionEvent e){
    // Closes the wizard without calling the restore.
    parentDlg.dispose();
  }
  
}
