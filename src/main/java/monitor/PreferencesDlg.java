/*
 * A modal preferences dialog for the Monitor program that edits the settings held in
 * MonitorFrame.frame.px: the export-to-file switch, log directory, row or column view, file size
 * and count, and whether captions repeat by row count or by days. During construction, jbInit
 * builds the layout and calls getPreviousSetting, which loads the current px values into the
 * controls and keeps them in the ori* fields. On OK, every control value is written back through
 * px.updateVariables and saved, then checkOutputFlow compares the new px values with that snapshot
 * and shifts the numbered Message log files when the output layout changed. Cancel only closes the
 * dialog, so px stays unchanged.
 */
package monitor;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The option dialog in the Monitor program.
 */
public class PreferencesDlg
    extends JDialog {

    /**
     * Java runs field initializers in textual order, so this bundle must stay declared above every
     * field whose label text is read from it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
        "Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());

    private FilePathField logDirFilePathField = new FilePathField(this, true);
    private IntegerRangeField breakByRowDataIntegerRangeField = new
        IntegerRangeField(25, 200, 10);
    private IntegerRangeField breakByDayDataIntegerRangeField = new
        IntegerRangeField(2, 30, 1);
    private JRadioButton rowViewRadioButton = new JRadioButton(res.getString(
        "Row_view"), true);
    private JRadioButton columnViewRadioButton = new JRadioButton(res.getString(
        "Column_view"), false);
    private JRadioButton breakByRowRadioButton = new JRadioButton(res.getString(
        "Break_by_row"), true);
    private JRadioButton breakByDayRadioButton = new JRadioButton(res.getString(
        "Break_by_day"), false);
    private JCheckBox export2ExternalFileCheckBox = new JCheckBox(res.getString(
        "Enable_export_to_external_file_function"), false);

    /**
     * The OK and Cancel buttons pass the handler method name as a string to ReflectionAction, so
     * the public *_actionPerformed names must stay in step with these strings.
     */
    private HelpButton helpButton = new HelpButton();
    private DbaButton cancelButton = new DbaButton(MonitorFrame.frame.
        res.getString("Cancel"), 'C', new ReflectionAction(this,
        "cancelButton_actionPerformed"));
    private DbaButton okButton = new DbaButton(MonitorFrame.frame.res.
                                               getString("OK"), 'O',
                                               new ReflectionAction(this,
        "okButton_actionPerformed"));

    private JLabel logDirLabel = new JLabel(res.getString("Log_directory"));
    private JLabel breakByRowDataLabel = new JLabel(res.getString(
        "Repaint_caption_every_rows"));
    private JLabel breakByDayDataLabel = new JLabel(res.getString(
        "Repaint_caption_every_days"));
    private GroupBox outputFormatGroupBox = new GroupBox(res.getString(
        "Output_format_setting"));
    private GroupBox breakLineCaptionGroupBox = new GroupBox(res.getString(
        "Break_line_caption_setting"));

      /** The viewFormat before open dialog box. */
      private boolean oriIsColumnViewFileFormat = true;
      /** The repaintCaptionByRow before open dialog box. */
      private boolean oriRepaintCaptionByRow = true;
      /** The repaintCaptionEveryDay before open dialog box. */
      private  short oriDay = 0;
      /** The repaintCaptionEveryRow before open dialog box. */
      private  short oriRow = 0;
      /** The fileCount before open dialog box. */
      private  short oriFileCount = 0;
      /** The fileSize before open dialog box. */
      private  short oriFileSize = 0;


    private GroupBox outputFileSettingGroupBox = new GroupBox(res.getString(
        "Output_file_setting"));
    private IntegerRangeField fileCountIntegerRangeField = new
        IntegerRangeField(10, 20, 10);
    private IntegerRangeField fileSizeIntegerRangeField = new
        IntegerRangeField(1, 10, 1);
    private JLabel fileSizeUnitLabel = new JLabel("(M)");
    private JLabel fileCountLabel = new JLabel(res.getString("File_count"));
    private JLabel fileSizeLabel = new JLabel(res.getString("File_size"));

    /**
     * Directory in px when the dialog was filled, or user.dir if px had none; checkOutputFlow
     * compares the directory saved on OK against it to detect a move to a new folder.
     */
    String oriSelectedDir = null;

    /**
     * Any exception from building the dialog is only printed, so the dialog can still be returned
     * half built.
     */
    public PreferencesDlg(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This form always makes the dialog modal, whatever the owner frame expects.
     */
    public PreferencesDlg(Frame frame) {
        super(frame);
        setModal(true);
        try {
            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes a null owner, an empty title and non-modal; jbInit replaces the title from the
     * resource bundle anyway.
     */
    public PreferencesDlg() {
        this(null, "", false);
    }

    /**
     * Lays out the export checkbox, log directory row and three group boxes top to bottom, with
     * the buttons along the bottom, then fills the controls from the current settings.
     */
    private void jbInit() throws Exception {
        this.setSize(400, 550);
        this.setTitle(res.getString("Preferences"));
        okButton.setIcon(DBAImageResource.getResource(this.getClass(),
            "/dbautimages/ok.gif"));
        cancelButton.setIcon(DBAImageResource.getResource(this.getClass(),
            "/dbautimages/cancel.gif"));

        // The checkbox and both break radio buttons are bound to handlers by method name, just
        // like OK and Cancel.
        export2ExternalFileCheckBox.addActionListener(new ReflectionAction(this,
            "export2ExternalFileCheckBox_actionPerformed"));

        breakByDayRadioButton.addActionListener(new ReflectionAction(this,
            "breakByDayRadioButton_actionPerformed"));

        breakByRowRadioButton.addActionListener(new ReflectionAction(this,
            "breakByRowRadioButton_actionPerformed"));

        logDirFilePathField.setSize(new Dimension(180, 22));
        logDirFilePathField.setPreferredSize(new Dimension(180, 22));
        logDirFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());

        JPanel logPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel buttonPanel = new JPanel();
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());
        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel breakByRowDataPanel = new JPanel();
        JPanel breakByDayDataPanel = new JPanel();

        breakByRowDataPanel.add(breakByRowDataLabel);
        breakByRowDataPanel.add(breakByRowDataIntegerRangeField);

        breakByDayDataPanel.add(breakByDayDataLabel);
        breakByDayDataPanel.add(breakByDayDataIntegerRangeField);

        logPanel.add(logDirLabel);
        logPanel.add(logDirFilePathField);

        breakLineCaptionGroupBox.setLayout(new VerticalFlowLayout());
        breakLineCaptionGroupBox.add(breakByRowRadioButton);
        breakLineCaptionGroupBox.add(breakByRowDataPanel);
        breakLineCaptionGroupBox.add(breakByDayRadioButton);
        breakLineCaptionGroupBox.add(breakByDayDataPanel);

        ButtonGroup outputFormatButtonGroup = new ButtonGroup();
        outputFormatGroupBox.setLayout(new VerticalFlowLayout());

        // Each ButtonGroup makes its two radio buttons mutually exclusive; the group boxes only
        // handle their visual layout.
        ButtonGroup breakLineCaptionButtonGroup = new ButtonGroup();
        breakLineCaptionButtonGroup.add(breakByRowRadioButton);
        breakLineCaptionButtonGroup.add(breakByDayRadioButton);

        outputFormatButtonGroup.add(rowViewRadioButton);
        outputFormatButtonGroup.add(columnViewRadioButton);
        outputFormatGroupBox.add(rowViewRadioButton);
        outputFormatGroupBox.add(columnViewRadioButton);

        outputFileSettingGroupBox.setLayout(new VerticalFlowLayout());
        JPanel fileSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel fileCountPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fileSizePanel.add(fileSizeLabel);
        fileSizePanel.add(fileSizeIntegerRangeField);
        fileSizePanel.add(fileSizeUnitLabel);
        fileCountPanel.add(fileCountLabel);
        fileCountPanel.add(fileCountIntegerRangeField);
        outputFileSettingGroupBox.add(fileSizePanel);
        outputFileSettingGroupBox.add(fileCountPanel);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        contentPanel.add(export2ExternalFileCheckBox);
        contentPanel.add(logPanel);
        contentPanel.add(outputFormatGroupBox);
        contentPanel.add(outputFileSettingGroupBox);
        contentPanel.add(breakLineCaptionGroupBox);

        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(contentPanel, BorderLayout.CENTER);

        this.getContentPane().add(mainPanel);
        // Must run after all controls exist, because it both sets their values and takes the ori*
        // snapshot that checkOutputFlow later depends on.
        getPreviousSetting();

        MonitorFrame.frame.enableHelpAction(this.getRootPane(), helpButton,
                                            "monitor_PreferencesDlg", null);
    }

    /**
     * Shifts the numbered log files in dirPath up by one slot by calling copyFile from each lower
     * slot into the next higher one, starting at the top so no slot is read after being written.
     * With outputFileCount 2 the pairs are Message1→Message2, Message0→Message1, then
     * Message.log→Message0. The counter then grows by one while it is below px.getFileCount().
     * dirPath must already end with the separator, because names are appended directly.
     */
    private void moveFile(String dirPath) {
        File sFile = null;
        File dFile = null;
        // Set before any copying, and also when the early return below fires.
        MonitorFrame.frame.isDataRefresh = true;
        // In this branch no pair is checked for existence before being handed to copyFile.
        if (MonitorFrame.frame.px.outputFileCount > 0) {
            int fileCount = MonitorFrame.frame.px.outputFileCount;
            for (int i = fileCount; i >= 0; i--) {
                if (i > 0) {
                    sFile = new File(dirPath + "Message" + (i - 1) + ".log");
                    dFile = new File(dirPath + "Message" + (i) + ".log");
                }
                else {
                    sFile = new File(dirPath + "Message.log");
                    dFile = new File(dirPath + "Message" + (i) + ".log");
                }
                MonitorFrame.frame.copyFile(sFile, dFile);
                sFile = null;
                dFile = null;
            }
        }else{
          // With no numbered files counted yet, only the base log moves to slot 0, and only if it
          // exists; a missing base log returns without raising the counter.
          sFile = new File(dirPath + "Message.log");
          dFile = new File(dirPath + "Message0.log");
          if (!sFile.exists()) return;
          MonitorFrame.frame.copyFile(sFile, dFile);
          sFile = null;
          dFile = null;
        }
        if (MonitorFrame.frame.px.outputFileCount <
            MonitorFrame.frame.px.getFileCount()) {
            MonitorFrame.frame.px.outputFileCount++;
        }
    }

    /**
     * Runs after OK has written and saved the new values, comparing them with the ori* snapshot. A
     * directory change resets the row, time and file counters and shifts files in the new
     * directory. With export enabled, it also shifts files when the view format, break mode,
     * active break interval, file count or file size differs from the snapshot.
     */
    private void checkOutputFlow() {

        // If px holds no directory, user.dir is stored and saved before it is read back, so
        // dirPath is never null below.
        if (MonitorFrame.frame.px.getSelectedDirectory() == null) {
            MonitorFrame.frame.px.updateVariables(3,
                System.getProperty("user.dir"));
            MonitorFrame.frame.px.save();
        }
        String dirPath = MonitorFrame.frame.px.getSelectedDirectory();
        if (oriSelectedDir != null) {
            if (!oriSelectedDir.equals(dirPath)) {
                MonitorFrame.frame.px.dataRowCount = 0;
                MonitorFrame.frame.px.first_item_time = 0;
                MonitorFrame.frame.px.outputFileCount = 0;
                // The separator is added here for the shift inside this branch and added again
                // below for the export checks, because either path may run.
                if (!dirPath.endsWith(MonitorFrame.frame.px.file_separator)) {
                    dirPath += MonitorFrame.frame.px.file_separator;
                }
                moveFile(dirPath);
            }
        }
        if (!dirPath.endsWith(MonitorFrame.frame.px.file_separator)) {
            dirPath += MonitorFrame.frame.px.file_separator;
        }
        if (MonitorFrame.frame.px.getExportMonitorItem2ExternalFile()) {
            boolean rotate = false;
            if (MonitorFrame.frame.px.getViewFormat() !=
                oriIsColumnViewFileFormat) {
              rotate = true;
            }
            if (MonitorFrame.frame.px.getRepaintCaptionByRow() !=
                oriRepaintCaptionByRow) {
              rotate = true;
            }
            // The row interval is compared only when the mode was by-row and is still by-row; a
            // mode switch already sets rotate above. For example, oriRow 50 becoming 100 clears
            // dataRowCount and rotates.
            if (oriRepaintCaptionByRow &&
                        oriRepaintCaptionByRow ==
                        MonitorFrame.frame.px.getRepaintCaptionByRow()) {

              if (oriRow !=
                  MonitorFrame.frame.px.getRepaintCaptionEveryRow()) {
                MonitorFrame.frame.px.dataRowCount = 0;
                rotate = true;
              }
            }
            else if(!oriRepaintCaptionByRow &&
                    oriRepaintCaptionByRow ==
                    MonitorFrame.frame.px.getRepaintCaptionByRow()){

              if (oriDay !=
                  MonitorFrame.frame.px.getRepaintCaptionEveryDay()) {
                MonitorFrame.frame.px.first_item_time = 0;
                rotate = true;
              }
            }
            // A new file count also restarts outputFileCount at zero before the shift.
            if (oriFileCount != MonitorFrame.frame.px.getFileCount()) {
              MonitorFrame.frame.px.outputFileCount = 0;
              rotate = true;
            }
            if (oriFileSize != MonitorFrame.frame.px.getFileSize()) {
              rotate = true;
            }
            if (rotate) {
              moveFile(dirPath);
            }
        }
    }

    /**
     * Stores each control in px by slot number: 4 export flag, 5 "true" unless by-day is chosen, 0
     * "true" unless row view is chosen, 1 row interval, 2 day interval, 7 file count, 6 file size,
     * 3 directory. It saves, then runs checkOutputFlow, which must come after the updates because
     * it reads the new values from px.
     */
    public void okButton_actionPerformed(ActionEvent e) {
        boolean isSelected = export2ExternalFileCheckBox.isSelected();
        String value = isSelected ? "true" : "false";
        MonitorFrame.frame.px.updateVariables(4, value);
        isSelected = breakByDayRadioButton.isSelected();
        // Inverted on purpose: the stored value is true for by-row, matching
        // getRepaintCaptionByRow in getPreviousSetting.
        value = isSelected ? "false" : "true";
        MonitorFrame.frame.px.updateVariables(5, value);

        isSelected = rowViewRadioButton.isSelected();
        // Inverted likewise: true means column view, matching getViewFormat in getPreviousSetting.
        value = isSelected ? "false" : "true";
        MonitorFrame.frame.px.updateVariables(0, value);

        // An empty range field leaves the earlier px value in place instead of writing an empty
        // string.
        value = breakByRowDataIntegerRangeField.getStringValue();
        if (value != null && value.length() > 0) {
            MonitorFrame.frame.px.updateVariables(1, value);
        }

        value = breakByDayDataIntegerRangeField.getStringValue();
        if (value != null && value.length() > 0) {
            MonitorFrame.frame.px.updateVariables(2, value);
        }

        value = fileCountIntegerRangeField.getStringValue();
        if (value != null && value.length() > 0) {
            MonitorFrame.frame.px.updateVariables(7, value);
        }

        value = fileSizeIntegerRangeField.getStringValue();
        if (value != null && value.length() > 0) {
            MonitorFrame.frame.px.updateVariables(6, value);
        }

        // A blank directory, including one of only spaces, falls back to the process working
        // directory.
        String selected_directory = logDirFilePathField.getText().trim();
        if (selected_directory.length() == 0 || selected_directory == null) {
            selected_directory = System.getProperty("user.dir");
        }

        MonitorFrame.frame.px.updateVariables(3, selected_directory);

        MonitorFrame.frame.px.save();
        checkOutputFlow();
        // Hiding and disposing after checkOutputFlow means any file shifting finishes before the
        // dialog closes.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * No px values are written, so the settings stay as they were when the dialog opened.
     */
    public void cancelButton_actionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Turns every option control on or off together. The export checkbox and the buttons are left
     * alone so the user can still switch export back on. Passing true enables both interval fields
     * whatever break radio button is selected.
     */
    private void setStatus(boolean status) {
        logDirFilePathField.setEnabled(status);
        breakByRowDataIntegerRangeField.setEnabled(status);
        breakByDayDataIntegerRangeField.setEnabled(status);
        rowViewRadioButton.setEnabled(status);
        columnViewRadioButton.setEnabled(status);
        breakByRowRadioButton.setEnabled(status);
        breakByDayRadioButton.setEnabled(status);
        logDirLabel.setEnabled(status);
        breakByRowDataLabel.setEnabled(status);
        breakByDayDataLabel.setEnabled(status);
        outputFormatGroupBox.setEnabled(status);
        breakLineCaptionGroupBox.setEnabled(status);
        fileCountLabel.setEnabled(status);
        fileCountIntegerRangeField.setEnabled(status);
        fileSizeLabel.setEnabled(status);
        fileSizeIntegerRangeField.setEnabled(status);
        fileSizeUnitLabel.setEnabled(status);

    }

    /**
     * Fills each control from px and records the opening values in the ori* fields for
     * checkOutputFlow.
     */
    private void getPreviousSetting() {
        boolean viewFormat =
            MonitorFrame.frame.px.getExportMonitorItem2ExternalFile();
        if (viewFormat) {
            export2ExternalFileCheckBox.setSelected(true);
            // setStatus runs before the break-mode branch below, so that branch's disabling of the
            // inactive interval field is what remains.
            setStatus(true);
        }
        else {
            export2ExternalFileCheckBox.setSelected(false);
            setStatus(false);
        }

        oriIsColumnViewFileFormat = MonitorFrame.frame.px.getViewFormat();
        if (oriIsColumnViewFileFormat) {
            columnViewRadioButton.setSelected(true);
            rowViewRadioButton.setSelected(false);
        }
        else {
            columnViewRadioButton.setSelected(false);
            rowViewRadioButton.setSelected(true);
        }
        oriRepaintCaptionByRow = MonitorFrame.frame.px.
                                          getRepaintCaptionByRow();
        if (oriRepaintCaptionByRow) {
            breakByRowRadioButton.setSelected(true);
            breakByDayRadioButton.setSelected(false);
            // With by-row active, only the day interval is disabled; the row interval keeps
            // whatever setStatus gave it.
            breakByDayDataIntegerRangeField.setEnabled(false);
            breakByDayDataLabel.setEnabled(false);
        }
        else {
            breakByRowRadioButton.setSelected(false);
            breakByRowDataIntegerRangeField.setEnabled(false);
            breakByRowDataLabel.setEnabled(false);
            breakByDayRadioButton.setSelected(true);
        }

        // Both intervals are loaded whatever the mode, so switching the radio button shows the
        // stored value of the other mode.
        oriRow = MonitorFrame.frame.px.
                           getRepaintCaptionEveryRow();
        breakByRowDataIntegerRangeField.setValue(oriRow);

        oriDay = MonitorFrame.frame.px.
                          getRepaintCaptionEveryDay();
        breakByDayDataIntegerRangeField.setValue(oriDay);

        oriFileCount = MonitorFrame.frame.px.getFileCount();
        fileCountIntegerRangeField.setValue(oriFileCount);
        oriFileSize = MonitorFrame.frame.px.getFileSize();
        fileSizeIntegerRangeField.setValue(oriFileSize);

        oriSelectedDir = MonitorFrame.frame.px.getSelectedDirectory();
        // Defaults to user.dir so the field and the directory comparison in checkOutputFlow never
        // start from null.
        if (oriSelectedDir == null) {
            oriSelectedDir = System.getProperty("user.dir");
        }
        logDirFilePathField.setText(oriSelectedDir);
    }

    /**
     * Enables or disables all options to match the checkbox, without writing anything to px.
     */
    public void export2ExternalFileCheckBox_actionPerformed(ActionEvent e) {
        if (export2ExternalFileCheckBox.isSelected()) {
            setStatus(true);
        }
        else {
            setStatus(false);
        }
    }

    /**
     * true enables the row-interval label and field and disables the day ones; false does the
     * reverse.
     */
    private void setStatus4BreakCaptionIssue(boolean status) {
        breakByRowDataLabel.setEnabled(status);
        breakByRowDataIntegerRangeField.setEnabled(status);
        breakByDayDataLabel.setEnabled(!status);
        breakByDayDataIntegerRangeField.setEnabled(!status);
    }

    /**
     * The ButtonGroup deselects the other radio button, so this handler alone decides which
     * interval field is usable.
     */
    public void breakByRowRadioButton_actionPerformed(ActionEvent e) {
        if (breakByRowRadioButton.isSelected()) {
            setStatus4BreakCaptionIssue(true);
        }
        else {
            setStatus4BreakCaptionIssue(false);
        }
    }

    /**
     * Selecting by-day passes false, which enables the day interval and disables the row interval.
     */
    public void breakByDayRadioButton_actionPerformed(ActionEvent e) {
        if (breakByDayRadioButton.isSelected()) {
            setStatus4BreakCaptionIssue(false);
        }
        else {
            setStatus4BreakCaptionIssue(true);
        }

    }
}
