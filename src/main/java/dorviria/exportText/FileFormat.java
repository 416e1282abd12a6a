/*
 * Builds the wizard panel that sets how exported rows and columns are written: either columns
 * split by a delimiter with optional text and binary qualifiers and a binary padding character, or
 * fixed-width fields separated by a number of spaces. The two radio buttons switch between these
 * modes through setObjectStatus, which enables one group of controls and disables the other. On
 * Next, the chosen values are copied into public fields of the shared ExTextDialog
 * (isColumnDelimiter, columnDelimiter, textQualifier, binaryQualifier, binaryPadding,
 * separateGapNumber, rowDelimiter) before the AdvancedSetting panel is shown. Back returns to the
 * panel given to the constructor.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.CommonDelimiterObject;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/***************************************************************************************
 * FileFormat.java - Text file format panel of Export Table or SQL to Text Dialog.
 * It extends AbstractWizardPanel.
 * It is possible to select separation of columns by column delimiter or by fixed fields,
 * and to select the row delimiter, text qualifier, binary qualifier and binary padding.
 * Before user continues to go through panels, it is necessary to select one of the
 * following instructions:
 * - cancel wizard                   close the dialog;
 * - go to back                      go to previous panel;
 * - continue                        go to AdvancedSetting panel;
 ***************************************************************************************/

public class FileFormat extends AbstractWizardPanel {
    private     DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",
                                                                               LocaleManager.getLocale());
    private     String title = res.getString("Text_file_formt_set");                                                   //NOI18N
    /**
     * Shared dialog; the next-button handler writes the chosen format settings into its fields.
     */
    private     ExTextDialog        exx = null;
    /**
     * Cached AdvancedSetting panel; the next-button handler discards it when the column mode has
     * changed since the last Next.
     */
    private     AbstractWizardPanel next1 = null;
    /**
     * Panel that the Back button returns to.
     */
    private     AbstractWizardPanel previous = null;

    /**
     * Each entry pairs a display label with its actual delimiter; the next-button handler reads
     * the selected entry's trueStr and never its label.
     */
    private CommonDelimiterObject[]     columnDelimiter = { new CommonDelimiterObject("Semicolon",";"),    //NOI18N
                                                            new CommonDelimiterObject("Comma",","),        //NOI18N
                                                            new CommonDelimiterObject("Tab","\t"),          //NOI18N
                                                            new CommonDelimiterObject("Vertical Bar","|") }; //NOI18N

    /**
     * Entry order matters: jbInit selects index 0 ({CR}{LF}) on Windows and index 1 ({LF}) on
     * other platforms.
     */
    private CommonDelimiterObject[]     rowDelimiter = {new CommonDelimiterObject("{CR}{LF}","\r\n"),   //NOI18N
                                                         new CommonDelimiterObject("{LF}","\n"),        //NOI18N
                                                         new CommonDelimiterObject("{CR}","\r"),        //NOI18N
                                                         new CommonDelimiterObject("{Semicolon}",";"),  //NOI18N
                                                         new CommonDelimiterObject("{Comma}",","),      //NOI18N
                                                         new CommonDelimiterObject("{Tab}","\t"),       //NOI18N
                                                         new CommonDelimiterObject("{Vertical Bar}","|"),//NOI18N
                                                         new CommonDelimiterObject("{Semicolon}{LF}",";\n"),//NOI18N
                                                         new CommonDelimiterObject("{Comma}{LF}",",\n")};   //NOI18N

    /**
     * The first entry has an empty label and a null value and stands for "no qualifier". The
     * next-button and binary-qualifier handlers test for index 0 or for an index above 0, so this
     * entry must stay first. The same array fills both qualifier combo boxes.
     */
    private CommonDelimiterObject[]     textBinaryQualifier = {new CommonDelimiterObject("",null),                  //NOI18N
                                                                new CommonDelimiterObject("Single Quote","'"),      //NOI18N
                                                                new CommonDelimiterObject("Double Quote","\"")};    //NOI18N

    private     JComboBox           columnDelimiter_ComboBox = new JComboBox(columnDelimiter);
    private     JComboBox           rowDelimiter_ComboBox = new JComboBox(rowDelimiter);
    private     JComboBox           textQualifier_ComboBox = new JComboBox(textBinaryQualifier);
    private     JComboBox           binaryQualifier_ComboBox = new JComboBox(textBinaryQualifier);
    /**
     * Binary padding character; it is enabled only while a binary qualifier other than the empty
     * first entry is selected.
     */
    private     CharField           binaryPadding_TextField = new CharField(1,true);
    /**
     * Number of spaces between fixed-width columns; jbInit sets it to "3" and disables it, because
     * delimited mode is the starting mode.
     */
    private     IntegerField        fixedColumnSizeSpaceGap_TextField = new IntegerField(1,true,true);
    private     JRadioButton        columnDelimiter_RadioButton = new JRadioButton(res.getString("Column_delimiter"),true);   //NOI18N
    private     JRadioButton        fixedField_RadioButton = new JRadioButton(res.getString("Fixed_field"));                  //NOI18N
    private     JLabel              jlabel3 = new JLabel(res.getString("column_delimiter"));                                 //NOI18N
    private     JLabel              jlabel5 = new JLabel(res.getString("Text_qulifier"));                                    //NOI18N
    private     JLabel              jlabel6 = new JLabel(res.getString("Binary_qualifier"));                                 //NOI18N
    private     JLabel              jlabel7 = new JLabel(res.getString("Binary_padding"));                                   //NOI18N
    private     JLabel              jlabel8 = new JLabel(res.getString("Number_of_separate"));                               //NOI18N


    /**
     * Constructor. Exceptions from jbInit are printed and not rethrown.
     */
    public FileFormat(ExTextDialog exx, AbstractWizardPanel previous) {
        try {
            this.exx = exx;
            this.previous = previous;
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nests the controls as follows: panel6 holds the row-delimiter row (panel8) above the titled
     * panel14. Panel14 holds the mode radio buttons (panel7) above panel11, which puts the
     * delimiter-option grid (panel9) beside the fixed-field box (panel10).
     */
    void jbInit() throws Exception {
        
        DbaButton    back_Button        = new DbaButton(res.getString("Previous"),'P',new ReflectionAction(this,"back_Button_actionPerformed"));  //NOI18N
        DbaButton    cancel_Button      = new DbaButton(res.getString("Cancel"),'C',new ReflectionAction(this,"cancel_Button_actionPerformed"));   //NOI18N
        DbaButton    next_Button        = new DbaButton(res.getString("Next"),'N',new ReflectionAction(this,"next_Button_actionPerformed"));       //NOI18N
        HelpButton   help_Button        = new HelpButton();
        JPanel       panel4             = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel       panel6             = new JPanel(new VerticalFlowLayout(0, 0, 0,true, false));
        JPanel       panel7             = new JPanel(new GridLayout(1,2,20,5));
        JPanel       panel8             = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel       panel9             = new JPanel(new GridLayout(4,2,5,5));
        JPanel       panel10            = new JPanel(new VerticalFlowLayout(0));
        JPanel       panel10_1          = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel       panel11            = new JPanel(new GridLayout(1,2,5,5));
        JPanel       panel12            = new JPanel(new FlowLayout(0,0,0));
        JPanel       panel13            = new JPanel();
        PanelWithTitle  panel14         = new PanelWithTitle(res.getString("Column_format_setting"));                //NOI18N
        JLabel       jlabel4            = new JLabel(res.getString("Row_delimeter"));
        // Groups the two radio buttons so that only one mode can be selected.
        ButtonGroup  group              = new ButtonGroup();
        WizardTextArea panel3             = new WizardTextArea(title,res.getString("Select_whether_text"));  
        EtchedBorder border             = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));                                                                                    //NOI18N


        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        panel13.setPreferredSize(new Dimension(80, 0));
        panel13.setBorder(null);
        fixedColumnSizeSpaceGap_TextField.setMinimumSize(new java.awt.Dimension(30, 24));
        group.add(columnDelimiter_RadioButton);
        group.add(fixedField_RadioButton);
        panel9.setBorder(BorderFactory.createEtchedBorder());
        panel10.setBorder(BorderFactory.createEtchedBorder());

        jlabel3.setPreferredSize(new java.awt.Dimension(110, 24));
        jlabel4.setPreferredSize(new java.awt.Dimension(100, 24));
        jlabel5.setPreferredSize(new java.awt.Dimension(110, 24));
        jlabel6.setPreferredSize(new java.awt.Dimension(110, 24));
        jlabel7.setPreferredSize(new java.awt.Dimension(120, 24));
        binaryPadding_TextField.setPreferredSize(new java.awt.Dimension(25, 24));
        fixedColumnSizeSpaceGap_TextField.setPreferredSize(new java.awt.Dimension(30, 24));
        binaryPadding_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        fixedColumnSizeSpaceGap_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        columnDelimiter_ComboBox.setPreferredSize(new java.awt.Dimension(100, 24));
        rowDelimiter_ComboBox.setPreferredSize(new java.awt.Dimension(150, 24));
        textQualifier_ComboBox.setPreferredSize(new java.awt.Dimension(100, 24));
        binaryQualifier_ComboBox.setPreferredSize(new java.awt.Dimension(100, 24));
        columnDelimiter_RadioButton.setPreferredSize(new Dimension(150, 15));
        fixedField_RadioButton.setPreferredSize(new Dimension(150, 15));
        panel10.setPreferredSize(new java.awt.Dimension(230, 110));
        
        // Each handler is bound by its method name, so these public method names must match the
        // strings.
        columnDelimiter_RadioButton.addActionListener(new ReflectionAction(this,"columnDelimiter_RadioButton_actionPerformed"));
        fixedField_RadioButton.addActionListener(new ReflectionAction(this,"fixedField_RadioButton_actionPerformed"));
        binaryQualifier_ComboBox.addActionListener(new ReflectionAction(this,"binaryQualifier_ComboBox_actionPerformed"));

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel13);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        panel7.add(columnDelimiter_RadioButton);
        panel7.add(fixedField_RadioButton);
        panel8.add(jlabel4);
        panel8.add(rowDelimiter_ComboBox);
        panel9.add(jlabel3);
        panel9.add(columnDelimiter_ComboBox);
        panel9.add(jlabel5);
        panel9.add(textQualifier_ComboBox);
        panel9.add(jlabel6);
        panel9.add(binaryQualifier_ComboBox);
        panel9.add(jlabel7);
        panel9.add(binaryPadding_TextField);
        panel10_1.add(jlabel8);
        panel10_1.add(fixedColumnSizeSpaceGap_TextField);
        panel10.add(panel10_1);
        panel11.add(panel9);
        panel11.add(panel10);
        panel14.add(panel7);
        panel14.add(panel11);
        panel6.add(panel8);
        panel6.add(panel14);
        
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg")); //NOI18N
        setButtonBar(panel4);
        setTextArea(panel3);
        setContent(panel6,false);

        DataTransferFrame.enableDialogHelp(this, help_Button,"wizard_ExportText_FileFormat", null); //NOI18N
        
        // Sets the starting state to match the preselected column-delimiter radio button. The gap
        // controls are disabled. Padding is disabled because the binary qualifier combo starts on
        // its first, empty entry.
        fixedColumnSizeSpaceGap_TextField.setEnabled(false);
        jlabel8.setEnabled(false);
        fixedColumnSizeSpaceGap_TextField.setText("3"); //NOI18N
        binaryPadding_TextField.setEnabled(false);
        
        // Default row delimiter follows the host platform: CR LF on Windows, LF elsewhere.
        if(GuiUt.isWindows()) {
            rowDelimiter_ComboBox.setSelectedIndex(0);
        }
        else {
            rowDelimiter_ComboBox.setSelectedIndex(1);
        }

   }

    public void back_Button_actionPerformed(ActionEvent e) {
          exx.Next(previous);
    }

    /**
     * Makes padding editable only when an actual binary qualifier is chosen. For example, choosing
     * Single Quote (index 1) enables the field, and going back to the empty entry (index 0)
     * disables it again.
     */
    public void binaryQualifier_ComboBox_actionPerformed(ActionEvent e) {
          if(binaryQualifier_ComboBox.getSelectedIndex() != 0) {
            binaryPadding_TextField.setEnabled(true);
          }
          else {
              binaryPadding_TextField.setEnabled(false);
          }
    }

    /**
     * Copies the chosen format into the dialog, validates it, and moves on. It returns early and
     * stays on this panel when the padding is a single space or when the fixed-field gap is empty.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
          // A mode switch since the last Next drops the cached AdvancedSetting panel, so a new one
          // is built for the new mode.
          if(columnDelimiter_RadioButton.isSelected() != exx.isColumnDelimiter)
                  next1 = null;
          if(columnDelimiter_RadioButton.isSelected()) {
              exx.columnDelimiter = ((CommonDelimiterObject)columnDelimiter_ComboBox.getSelectedItem()).trueStr;
              // Index 0 is the empty "none" entry, so a null qualifier is stored for it instead of
              // its null trueStr read through the combo.
              if(textQualifier_ComboBox.getSelectedIndex() > 0) {
                exx.textQualifier = ((CommonDelimiterObject)textQualifier_ComboBox.getSelectedItem()).trueStr;
              }
              else {
                exx.textQualifier = null;
              }
              if(binaryQualifier_ComboBox.getSelectedIndex() > 0) {
                exx.binaryQualifier = ((CommonDelimiterObject)binaryQualifier_ComboBox.getSelectedItem()).trueStr;
              }
              else {
                exx.binaryQualifier = null;
              }
              // An empty padding field stores null. A single space is rejected with an error
              // dialog, and the handler returns before the mode flag, row delimiter or panel
              // change. Any other single character is stored as it is.
              if(binaryPadding_TextField.getText().length() > 0) {
                if(binaryPadding_TextField.getText().equals(" ")) {
                   GuiUt.showErrorDlg(exx, res.getString("Binary_padding_character"), null);
                   return;
                }
                
                exx.binaryPadding = binaryPadding_TextField.getText();
              }
              else {
                exx.binaryPadding = null;
              }
              
              exx.isColumnDelimiter = true;
          }
          else {
              // A blank gap is rejected. Otherwise the trimmed text is parsed, so an entry of "3"
              // gives separateGapNumber 3.
              if(fixedColumnSizeSpaceGap_TextField.getText().trim().length() == 0) {
                  GuiUt.showErrorDlg(exx, res.getString("The_separate_space"), null);
                  return;
              }
                  
              Integer objI = new Integer(fixedColumnSizeSpaceGap_TextField.getText().trim());
              exx.separateGapNumber = objI;
              exx.isColumnDelimiter = false;
              // Clears every delimited-mode setting so that later steps see null values for them
              // in fixed-field mode.
              exx.columnDelimiter = null;
              exx.textQualifier = null;
              exx.binaryQualifier = null;
              exx.binaryPadding = null;
          }
          
          // The row delimiter is stored in both modes, for example "\r\n" when {CR}{LF} is
          // selected.
          exx.rowDelimiter = ((CommonDelimiterObject)rowDelimiter_ComboBox.getSelectedItem()).trueStr;
      
          if(next1 == null) {
            next1 = new AdvancedSetting(exx,this);
          }
          exx.Next(next1);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
       exx.dispose();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Switches control groups by mode: true (fixed field) enables only the gap field and its
     * label, and false (delimited) enables the delimiter, qualifier and padding controls and their
     * labels and disables the gap controls.
     */
    private void setObjectStatus(boolean b)  {
        columnDelimiter_ComboBox.setEnabled(!b);
        textQualifier_ComboBox.setEnabled(!b);
        binaryQualifier_ComboBox.setEnabled(!b);
        binaryPadding_TextField.setEnabled(!b);
        fixedColumnSizeSpaceGap_TextField.setEnabled(b);

        jlabel3.setEnabled(!b);
        jlabel5.setEnabled(!b);
        jlabel6.setEnabled(!b);
        jlabel7.setEnabled(!b);
        jlabel8.setEnabled(b);
    }


    public void fixedField_RadioButton_actionPerformed(ActionEvent e) {
        setObjectStatus(true);
    }

    public void columnDelimiter_RadioButton_actionPerformed(ActionEvent e) {
          setObjectStatus(false);
    }

}
