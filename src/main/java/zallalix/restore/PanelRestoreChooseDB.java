/*
 * Collects the restore settings: database, online or offline backups, history file, restore time,
 * file-object type and the stored-procedure flag. Choosing a database or switching the
 * online/offline radio refills the history field with defaultHistory's default. Next checks the
 * database, history file and time. It writes the file-object type, stored-procedure choice and
 * time into static RestoreDlg fields, which later pages read. It then builds PanelRestoreBackups,
 * which reads the history at once, and moves there only if a full backup at or before the time was
 * found.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.FilePathField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Second page of the restore wizard: the database, online or offline backups, the backup history file, the time to
 * restore to, and whether file objects and stored procedures are restored.
 */
public class PanelRestoreChooseDB extends AbstractWizardPanel {
  private static final long serialVersionUID = 1L;
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale()); //$NON-NLS-1$
  private RestoreDlg parentDlg;
  private AbstractWizardPanel previous;
  /**
   * Starts with a blank entry so no database is preselected.
   */
  private SteppedComboBox dbComboBox = new SteppedComboBox();
  /**
   * Online is the default, and the two radios are made exclusive in jbInit.
   */
  private JRadioButton onlineRadio = new JRadioButton(res.getString("OnLine_Backup_Restore"), true);
  private JRadioButton offlineRadio = new JRadioButton(res.getString("OffLine_Backup_Restore"));
  private FilePathField historyField;
  /**
   * Prefilled with the current time in jbInit.
   */
  private CharField timeField = new CharField(19, true);
  /**
   * The selected index, not the text, becomes RestoreDlg.restoreFOType, so reordering these four
   * entries changes the value passed to the restore.
   */
  private JComboBox foComboBox = new JComboBox(new String[] {res.getString("no_file_object_restore"),
      res.getString("restore_system_file_object"), res.getString("restore_user_file_object"),
      res.getString("restore_system_and_user_file_object")});
  private JCheckBox spCheckBox = new JCheckBox(res.getString("Restore_Stored_Procedures"), true);

  public PanelRestoreChooseDB(RestoreDlg parentDlg, AbstractWizardPanel previous) {
    this.parentDlg = parentDlg;
    this.previous = previous;
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setName("ChooseDBPanel"); //$NON-NLS-1$
    DbaButton previousButton = new DbaButton(new Dimension(80,24),res.getString("_Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this,"previousButtonActionPerformed"));
    DbaButton nextButton = new DbaButton(new Dimension(80,24),res.getString("Next_"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this,"nextButtonActionPerformed"));
    DbaButton cancelButton = new DbaButton(new Dimension(80,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancelButtonActionPerformed"));
    nextButton.setName("NextButton"); //$NON-NLS-1$
    nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
    SmHelpButton helpButton = new SmHelpButton();
    // Built here rather than as a field initializer because it needs parentDlg, which is still
    // null while field initializers run.
    historyField = new FilePathField(parentDlg, false);
    dbComboBox.setName("DatabaseComboBox"); //$NON-NLS-1$
    historyField.setName("HistoryField"); //$NON-NLS-1$
    timeField.setName("TimeField"); //$NON-NLS-1$
    offlineRadio.setName("OfflineRadio"); //$NON-NLS-1$
    // The pattern matches the one shown in the time row's label.
    timeField.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())); //$NON-NLS-1$

    JPanel content = new JPanel(new VerticalFlowLayout());
    content.add(row(res.getString("Database_Name"), dbComboBox));
    ButtonGroup group = new ButtonGroup();
    group.add(onlineRadio);
    group.add(offlineRadio);
    content.add(onlineRadio);
    content.add(offlineRadio);
    content.add(row(res.getString("Restore_History_File_Path"), historyField));
    content.add(row(res.getString("Restore_Time") + " (yyyy/mm/dd hh:mm:ss)", timeField));
    content.add(row(res.getString("Restore_File_Object_Type"), foComboBox));
    content.add(spCheckBox);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(previousButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    setTextArea(new WizardTextArea(res.getString("Restore_Database"), res.getString("Choose_the_database_and_the_backup_history"))); //$NON-NLS-1$
    setContent(content);
    setButtonBar(buttonPanel);
    SmFrame.frame.enableDialogHelp(this, helpButton, "Wizard_restore_choose_database", null); //$NON-NLS-1$

    Vector names = JdmConfig.getDatabaseNames(RestoreConstants.DMCONFIG, true);
    names.insertElementAt(" ", 0); //$NON-NLS-1$
    dbComboBox.setModel(new DefaultComboBoxModel(names));
    // The combo and both radios share one handler, so any change of database or kind recomputes
    // the default history path.
    dbComboBox.addActionListener(new ReflectionAction(this, "kindActionPerformed"));
    onlineRadio.addActionListener(new ReflectionAction(this, "kindActionPerformed"));
    offlineRadio.addActionListener(new ReflectionAction(this, "kindActionPerformed"));
  }

  private JPanel row(String label, Component field) {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JLabel l = new JLabel(label);
    l.setPreferredSize(new Dimension(150, 24));
    field.setPreferredSize(new Dimension(300, 24));
    p.add(l);
    p.add(field);
    return p;
  }

  /** the default history file: online dmBackup.his of the backup directory, offline the last backup set's. */
  public static String defaultHistory(String db, boolean online) {
    if (online) {
      String dir = JdmConfig.getOnlineBackupDir(db);
      return dir == null ? "" : new File(dir, RestoreConstants.ONLINE_HIS).getPath(); //$NON-NLS-1$
    }
    String dir = JdmConfig.getOfflineBackupDir(db);
    if (dir == null) {
      return ""; //$NON-NLS-1$
    }
    String last = new OffBackupListFile(new File(dir, RestoreConstants.OFFLINE_LIST).getPath()).getLastHisPath();
    return last == null ? "" : last; //$NON-NLS-1$
  }

  public void kindActionPerformed(ActionEvent e) {
    // A blank selection clears the history field instead of asking for a default.
    String db = ((String) dbComboBox.getSelectedItem()).trim();
    historyField.setText(db.length() == 0 ? "" : defaultHistory(db, onlineRadio.isSelected())); //$NON-NLS-1$
  }

  public void nextButtonActionPerformed(ActionEvent e) {
    String db = ((String) dbComboBox.getSelectedItem()).trim();
    String his = historyField.getText().trim();
    String rTime = timeField.getText().trim();
    if (db.length() == 0) {
      GuiUt.showErrorDlg(parentDlg, res.getString("Please_choose_a_database"), null);
      return;
    }
    // Anything but an existing regular file is rejected, including an empty path.
    if (!new File(his).isFile()) {
      GuiUt.showErrorDlg(parentDlg, res.getString("History_file_not_found"), his);
      return;
    }
    // A result of 0 is taken to mean the text couldn't be parsed as a time.
    if (GuiUt.convertStrToTime(rTime) == 0) {
      GuiUt.showErrorDlg(parentDlg, res.getString("Invalid_restore_time"), rTime);
      return;
    }
    // These statics are overwritten on every Next, so going back and changing a choice updates
    // what later pages use.
    RestoreDlg.restoreFOType = foComboBox.getSelectedIndex();
    RestoreDlg.restoreSPType = spCheckBox.isSelected() ? RestoreConstants.SP_RECOVERY_ON : RestoreConstants.SP_RECOVERY_OFF;
    RestoreDlg.nowDataTimeString = rTime;
    // Constructing the page reads the history now; if no full backup qualifies, the wizard stays
    // on this page with an error.
    PanelRestoreBackups next = new PanelRestoreBackups(parentDlg, this, db, onlineRadio.isSelected(), his, rTime);
    if (next.hasFullBackup()) {
      parentDlg.Next(next);
    } else {
      GuiUt.showErrorDlg(parentDlg, res.getString("No_backup_at_or_before_the_restore_time"), his + ": " + rTime);
    }
  }

  public void previousButtonActionPerformed(ActionEvent e) {
    parentDlg.Next(previous);
  }

  public void cancelButtonActionPerformed(ActionEvent e) {
    parentDlg.dispose();
  }

  public String getTitle() {
    return "Restore_Wizard_Choose_Database"; //$NON-NLS-1$
  }
}
