/*
 * A wizard page that collects how the text file is split into rows and columns, and copies those
 * choices into the fields of the owning ImTextDialog when Next is pressed. Two radio buttons
 * choose between delimited columns and fixed-width columns, and setObjectStatus enables one group
 * of controls while disabling the other. On Next, each new value is compared with what the dialog
 * already holds. Any difference drops the cached next page, so a fresh AdvancedSetting is built
 * from the new settings; if nothing changed, the earlier page and its entries are reused. Previous
 * shows the page given to the constructor again, and Cancel disposes the dialog.
 */
package dorviria.importText;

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

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 文件格式设置界面
 */
public class FileFormat extends AbstractWizardPanel {

	
    
    /**
     * Must stay declared before title and the labels, because field initializers run in textual
     * order and every one of them reads text from this bundle.
     */
    private DBAResourceBundle res 
    = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes",LocaleManager.getLocale());

    /**
     * Returned by getTitle; ImTextDialog.Next appends it to the dialog's window title whenever
     * this page is shown.
     */
    private String title = res.getString("Page_title_TextFileFormat");

    //主界面
    private ImTextDialog imt = null;

    //下一步界面
    private AbstractWizardPanel next1 = null;

    //上一步界面
    private AbstractWizardPanel previous = null;

    //列分隔符
    private JLabel jlabel3 = new JLabel(res.getString("Column_delimiter") + " :");

    //列分隔符值设置
    private CommonDelimiterObject columnDelimiter[] = new CommonDelimiterObject[]{
    	new CommonDelimiterObject("Semicolon", ";"), new CommonDelimiterObject("Comma", ","),
    	new CommonDelimiterObject("Tab", "\t"), new CommonDelimiterObject("Vertical Bar", "|")};

    //行分隔符
    private CommonDelimiterObject rowDelimiter[] = new CommonDelimiterObject[]{
    	new CommonDelimiterObject("{CR}{LF}", "\r\n"),
    	new CommonDelimiterObject("{LF}", "\n"),
    	new CommonDelimiterObject("{CR}", "\r"),
    	new CommonDelimiterObject("{Semicolon}", ";"),
    	new CommonDelimiterObject("{Comma}", ","),
    	new CommonDelimiterObject("{Tab}", "\t"),
    	new CommonDelimiterObject("{Vertical Bar}", "|"),
    	new CommonDelimiterObject("{Semicolon}{LF}", ";\n"),
    	new CommonDelimiterObject("{Comma}{LF}", ",\n")};

    //二进制文本分隔符
    private CommonDelimiterObject textBinaryQualifier[] = new CommonDelimiterObject[]{
    		new CommonDelimiterObject("", null),
    		new CommonDelimiterObject("Single Quote", "'"),
    		new CommonDelimiterObject("Double Quote", "\"")};

    //字符格式
    private String ncharFormat[] = new String[]{"AUTO", "HEX", "CHAR"};

    //文本分隔符标签
    private JLabel jlabel5 = new JLabel(res.getString("Text_qualifier"));
    
    //二进制分隔符标签
    private JLabel jlabel6 = new JLabel(res.getString("Binary_qualifier"));
    
    //二进制填充
    private JLabel jlabel7 = new JLabel(res.getString("Binary_padding"));
    
    //数字分隔符
    private JLabel jlabel8 = new JLabel(res.getString("Number_of_separate"));
    
    //字符格式
    private JLabel jlabel9 = new JLabel(res.getString("Nchar_format"));

    //列分隔符下拉框
    private JComboBox columnDelimiter_ComboBox = new JComboBox(columnDelimiter);
    
    //行分隔符下拉框
    private JComboBox rowDelimiter_ComboBox = new JComboBox(rowDelimiter);
    
    //文本分隔符下拉框
    private JComboBox textQualifier_ComboBox = new JComboBox(textBinaryQualifier);
    
    //二进制分隔符下拉框
    private JComboBox binaryQualifier_ComboBox = new JComboBox(textBinaryQualifier);
    
    //二进制填充输入框
    private CharField binaryPadding_TextField = new CharField(1, true);
    
    //数字分隔符
    private IntegerField fixedColumnFeature_TextField = new IntegerField(1, true, true);
    
    //列分隔符
    private JRadioButton columnDelimiter_RadioButton = new JRadioButton(res.getString("Column_delimiter"), true);
    
    //固定列分隔符
    private JRadioButton fixedField_RadioButton = new JRadioButton(res.getString("Fixed_field"));
    
    //字符格式下拉框
    private JComboBox ncharFormat_ComboBox = new JComboBox(ncharFormat);

    /**
     * Any exception thrown while building the controls is printed and swallowed, so the caller
     * still gets a page; its layout may be incomplete if jbInit stopped part way.
     */
    public FileFormat(ImTextDialog imt, AbstractWizardPanel
            previous) {
        try {
            this.imt = imt;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the button bar and the format controls, then sets the starting enabled state and
     * selections. Each ReflectionAction gets a handler name as a string, which has to match one of
     * the public methods below.
     */
    @SuppressWarnings("unused")
	void jbInit() throws Exception {
        DbaButton next_Button = new DbaButton(new Dimension(80, 24),
                                        false,
                                        res.getString("Next"), 'N',
                                        DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
                                        new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton back_Button = new DbaButton(new Dimension(80, 24),
                                        false,
                                        res.getString("Previous"), 'P',
                                        DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(80, 24),
                                        false,
                                        res.getString("Cancel"), 'C',
                                        DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                                        new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        
        // Button bar, right aligned, in this order: Previous, Next, an empty spacer, Cancel, Help.
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
        JPanel panel7 = new JPanel(new GridLayout(1, 2, 20, 5));
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Four rows by two columns of label and control for delimited mode; the adds at the panel9
        // block fill it row by row, so their order sets which label sits beside which control.
        JPanel panel9 = new JPanel(new GridLayout(4, 2, 5, 5));
        JPanel panel10 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
        JPanel panel10_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Puts the delimited-mode grid and the fixed-width panel side by side, so both are visible
        // whichever mode is chosen.
        JPanel panel11 = new JPanel(new GridLayout(1, 2, 5, 5));
        @SuppressWarnings("unused")
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel13 = new JPanel();
        PanelWithTitle panel14 = new PanelWithTitle(res.getString("Column_format_set"));
        JPanel panel15 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        WizardTextArea area1 = new WizardTextArea(title, res.getString("To_import_the_data"));
        // Makes the two mode radio buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();

        JLabel jlabel4 = new JLabel(res.getString("Row_delimiter"));
        JLabel jlabel15 = new JLabel(res.getString("Nchar_format"));

        next_Button.setHorizontalTextPosition(JButton.LEFT);
        // Panel13 is an empty 80-pixel-wide spacer that separates Next from Cancel in the button
        // bar.
        panel13.setPreferredSize(new Dimension(80, 0));
        panel13.setBorder(null);
        group.add(columnDelimiter_RadioButton);
        group.add(fixedField_RadioButton);
        panel9.setBorder(BorderFactory.createEtchedBorder());
        panel10.setBorder(BorderFactory.createEtchedBorder());
        jlabel3.setPreferredSize(new Dimension(110, 24));
        jlabel4.setPreferredSize(new Dimension(100, 24));
        jlabel5.setPreferredSize(new Dimension(110, 24));
        jlabel6.setPreferredSize(new Dimension(110, 24));
        jlabel7.setPreferredSize(new Dimension(120, 24));
        binaryPadding_TextField.setPreferredSize(new Dimension(25, 24));
        binaryPadding_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        fixedColumnFeature_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        columnDelimiter_ComboBox.setPreferredSize(new Dimension(100, 24));
        rowDelimiter_ComboBox.setPreferredSize(new Dimension(150, 24));
        ncharFormat_ComboBox.setPreferredSize(new Dimension(150, 24));
        textQualifier_ComboBox.setPreferredSize(new Dimension(100, 24));
        binaryQualifier_ComboBox.setPreferredSize(new Dimension(100, 24));

        columnDelimiter_RadioButton.setPreferredSize(new Dimension(150, 15));
        fixedField_RadioButton.setPreferredSize(new Dimension(150, 15));

        columnDelimiter_RadioButton.addActionListener(new ReflectionAction(this,
                "columnDelimiter_RadioButton_actionPerformed"));
        fixedField_RadioButton.addActionListener(new ReflectionAction(this,
                "fixedField_RadioButton_actionPerformed"));
        // Without this listener the padding field would stay in its initial disabled state even
        // after a binary qualifier is picked.
        binaryQualifier_ComboBox.addActionListener(new ReflectionAction(this,
                "binaryQualifier_ComboBox_actionPerformed"));

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel13);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel7.add(columnDelimiter_RadioButton);
        panel7.add(fixedField_RadioButton);
        panel8.add(jlabel4);
        panel8.add(rowDelimiter_ComboBox);
        panel15.add(jlabel15);
        panel15.add(ncharFormat_ComboBox);

        panel9.add(jlabel3);
        panel9.add(columnDelimiter_ComboBox);
        panel9.add(jlabel5);
        panel9.add(textQualifier_ComboBox);
        panel9.add(jlabel6);
        panel9.add(binaryQualifier_ComboBox);
        panel9.add(jlabel7);
        panel9.add(binaryPadding_TextField);
        panel10_1.add(jlabel8);
        panel10_1.add(fixedColumnFeature_TextField);
        panel10.add(panel10_1);

        panel11.add(panel9);
        panel11.add(panel10);
        // The titled box stacks the mode radio row above the two option panels; panel6 then stacks
        // the row delimiter, that box, and the character format vertically.
        panel14.add(panel7);
        panel14.add(panel11);
        panel6.add(panel8);
        panel6.add(panel14);
        panel6.add(panel15);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6, false);
        DataTransferFrame.enableDialogHelp(this, help_Button, 
                                           "wizard_ImportText_FileFormat", null);
        // Delimited mode is selected at construction, so the fixed-width controls start disabled.
        // The width preset of 3 matches ImTextDialog.separateGapNumber. Padding starts disabled
        // because a new JComboBox selects its first item, which is the empty binary qualifier.
        jlabel8.setEnabled(false);
        fixedColumnFeature_TextField.setEnabled(false);
        fixedColumnFeature_TextField.setText("3");
        binaryPadding_TextField.setEnabled(false);
        // The indexes depend on the order of rowDelimiter: 0 is {CR}{LF}, used on Windows, and 1
        // is {LF}, used elsewhere.
        if (GuiUt.isWindows()){
            rowDelimiter_ComboBox.setSelectedIndex(0);
        }else{
            rowDelimiter_ComboBox.setSelectedIndex(1);
        }
    }

    //返回事件
    public void back_Button_actionPerformed(ActionEvent e) {
        // Shows the same previous page instance again, so whatever the user entered there is still
        // in place.
        imt.Next(previous);
    }

    //二进制操作事件
    public void binaryQualifier_ComboBox_actionPerformed(ActionEvent e) {
        // Index 0 is the empty entry whose trueStr is null, meaning no binary qualifier; padding
        // is only offered when a real qualifier is chosen.
        if (binaryQualifier_ComboBox.getSelectedIndex() != 0) {
            binaryPadding_TextField.setEnabled(true);
        }else {
            binaryPadding_TextField.setEnabled(false);
        }
    }

    //下一步事件
    public void next_Button_actionPerformed(ActionEvent e) {
        // Switching between delimited and fixed-width mode always discards the cached next page,
        // because that page was built for the other mode.
        int i = fixedField_RadioButton.isSelected() ? ImTextDialog.FIXEDFIELD : ImTextDialog.COLDELIMITER;
        if (i != imt.nextStep) {
            next1 = null;
        }
        imt.nextStep = i;
        if (imt.nextStep == ImTextDialog.COLDELIMITER) {
            //列分隔符
            if (imt.columnDelimiter != null) {
                // Null-safe comparison of the stored value with the new one: a change such as ";"
                // to ",", or a change between null and non-null, clears next1. The same pattern is
                // repeated below for the text and binary qualifiers.
                if (((CommonDelimiterObject)columnDelimiter_ComboBox.getSelectedItem()).trueStr == null) {
                    next1 = null;
                }else if (!imt.columnDelimiter.equals(((CommonDelimiterObject)columnDelimiter_ComboBox.
                        getSelectedItem()).trueStr)) {
                    next1 = null;
                }
            }else if (((CommonDelimiterObject)columnDelimiter_ComboBox.getSelectedItem()).trueStr != null) {
                next1 = null;
            }
            imt.columnDelimiter = ((CommonDelimiterObject)columnDelimiter_ComboBox.getSelectedItem()).trueStr;

            //文本分隔符
            if (imt.textQualifier != null) {
                if (((CommonDelimiterObject)textQualifier_ComboBox.getSelectedItem()).trueStr == null) {
                    next1 = null;
                }else if (!imt.textQualifier.equals(((CommonDelimiterObject)textQualifier_ComboBox.
                        getSelectedItem()).trueStr)) {
                    next1 = null;
                }
            }else if (((CommonDelimiterObject)textQualifier_ComboBox.getSelectedItem()).trueStr != null) {
                next1 = null;
            }
            // Choosing the empty entry stores null, meaning no text qualifier.
            imt.textQualifier = ((CommonDelimiterObject)textQualifier_ComboBox.getSelectedItem()).trueStr;

            //二进制分隔符
            if (imt.binaryQualifier != null) {
                if (((CommonDelimiterObject)binaryQualifier_ComboBox.getSelectedItem()).trueStr == null) {
                    next1 = null;
                }else if (!imt.binaryQualifier.equals(((CommonDelimiterObject)binaryQualifier_ComboBox.
                        getSelectedItem()).trueStr)) {
                    next1 = null;
                }
            }else if (((CommonDelimiterObject)binaryQualifier_ComboBox.getSelectedItem()).trueStr != null) {
                next1 = null;
            }
            imt.binaryQualifier = ((CommonDelimiterObject)binaryQualifier_ComboBox.getSelectedItem()).trueStr;

            //二进制填充
            if (imt.binaryPadding != null) {
                if (!imt.binaryPadding.equals(binaryPadding_TextField.getText().trim())) {
                    next1 = null;
                }
            }
            // Padding is kept only while a binary qualifier is set, and an empty field stores
            // null. A single space is rejected with an error and the method returns; the
            // delimiters and qualifiers assigned above stay written to the dialog, but the row
            // delimiter and character format are not updated.
            if (imt.binaryQualifier != null) {
                if (binaryPadding_TextField.getText().length() > 0) {
                	//填充符不能为空格
                	if (binaryPadding_TextField.getText().equals(" ")){
                        GuiUt.showErrorDlg(imt, res.getString("BinaryPadding_character"), null);
                        return;
                	}
                    imt.binaryPadding = binaryPadding_TextField.getText();
                }else{
                    imt.binaryPadding = null;
                }
            }else{
                imt.binaryPadding = null;
            }
        }else {
            //要分隔的列
            if (fixedColumnFeature_TextField.getText().trim().length() == 0) {
                GuiUt.showErrorDlg(imt, res.getString("The_separate_space_number"), null);
                return;
            }
            // The trimmed text is parsed as a decimal integer; a changed width, for example 3 to
            // 5, drops the cached next page.
            Integer objI = new Integer(fixedColumnFeature_TextField.getText().trim());
            if (imt.separateGapNumber != objI.intValue()) {
                next1 = null;
            }
            imt.separateGapNumber = objI.intValue();
        }
        //行分隔符
        if (!imt.rowDelimiter.equals(((CommonDelimiterObject)rowDelimiter_ComboBox.getSelectedItem()).
                                     trueStr)) {
            next1 = null;
        }
        imt.rowDelimiter = ((CommonDelimiterObject)rowDelimiter_ComboBox.getSelectedItem()).trueStr;
        // Stored as a combo index: 0 is AUTO, 1 is HEX, 2 is CHAR.
        imt.ncharFormat = ncharFormat_ComboBox.getSelectedIndex();
        // This page is passed in as the new page's previous page, so Previous there returns here.
        if (next1 == null) {
            next1 = new AdvancedSetting(imt, this);
        }
        imt.Next(next1);
    }

    //取消事件
    public void cancel_Button_actionPerformed(ActionEvent e) {
        // The dialog's dispose decides whether the database connection is closed.
        imt.dispose();
    }
    //设置状态
    private void setObjectStatus(boolean b){
        // True selects fixed-width mode: the width field and its label are enabled and every
        // delimited-mode control is disabled; false does the reverse. The padding field follows
        // the mode flag alone, whatever binary qualifier is currently selected.
        columnDelimiter_ComboBox.setEnabled(!b);
        textQualifier_ComboBox.setEnabled(!b);
        binaryQualifier_ComboBox.setEnabled(!b);
        binaryPadding_TextField.setEnabled(!b);
        fixedColumnFeature_TextField.setEnabled(b);
        jlabel3.setEnabled(!b);
        jlabel5.setEnabled(!b);
        jlabel6.setEnabled(!b);
        jlabel7.setEnabled(!b);
        jlabel8.setEnabled(b);
    }

    //修改状态2
    public void fixedField_RadioButton_actionPerformed(ActionEvent e) {
        // Fixed-width mode was selected.
        setObjectStatus(true);
    }
    //修改状态1
    public void columnDelimiter_RadioButton_actionPerformed(ActionEvent e) {
        // Delimited mode was selected.
        setObjectStatus(false);
    }

    @Override
    public String getTitle() {
        // Called by ImTextDialog.Next each time this page is shown.
        return title;
    }
}
