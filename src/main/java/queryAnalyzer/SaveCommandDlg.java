/*
 * Dialog that writes the query frame's current SQL text to a file the user picks, in the platform
 * default encoding or one of the listed Unicode encodings. The constructor builds the layout in
 * jbInit, packs, centres on the parent frame and shows itself. OK runs okButton_actionPerformed,
 * which checks the path, handles an existing file by refusing or asking to overwrite, recreates
 * the file, writes the text and closes the dialog only on success. Cancel and the window close box
 * both dispose without saving, and progress and failures are reported through QueryFrame.frame's
 * message field and GuiUt dialogs.
 */
package queryAnalyzer;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SaveCommandDlg extends JDialog
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
    /**
     * Choices for the encoding box; "Default" is special-cased in okButton_actionPerformed to use
     * the platform charset, and any other entry is passed on as a Java charset name.
     */
    private Object[] encObj = new Object[] { "Default", "UnicodeLittle", "UnicodeBig" };
    private SteppedComboBox encBox = new SteppedComboBox(encObj);
    /**
     * Created in jbInit, so it stays null until that runs; okButton_actionPerformed reads both the
     * typed path and the chosen filter from it.
     */
    private FilePathField outputFile = null;
    private File output = null;
    /**
     * 构造函数
     *
     * @param jp Frame
     * @param flag boolean
     */
    public SaveCommandDlg(DbFrame jp, boolean flag)
    {
        // jbInit must run before pack so the preferred sizes set there decide the packed size;
        // centring follows pack so it works on that final size.
        jbInit();
        pack();
        setResizable(false);
        GuiUt.setCenterLocation(jp, this);
        show();
    }

    /**
     * 初始化UI
     */
    public void jbInit()
    {
        setTitle(res.getString("Save_Command"));
        HelpButton helpButton = new HelpButton(new Dimension(130, 24));
        JPanel containPane = new JPanel(new BorderLayout(4, 4));
        JLabel label = new JLabel(res.getString("save_command_to"));
        JLabel label1 = new JLabel(res.getString("Choose_encoding_method"));
        label.setPreferredSize(new Dimension(200, 24));
        label1.setPreferredSize(new Dimension(200, 24));
        encBox.setPreferredSize(new Dimension(200, 25));
        encBox.setBorder(BorderFactory.createLoweredBevelBorder());
        DbaFileFilter dbaFileFilter = new DbaFileFilter("txt");
        // Starts in the working directory and filters for txt files; the filter it reports back
        // decides whether okButton_actionPerformed appends a .txt extension.
        outputFile = new FilePathField(this, System.getProperty("user.dir"), res.getString("save_as"), false, false, dbaFileFilter);
        outputFile.setPreferredSize(new Dimension(250, 25));
        outputFile.setBorder(BorderFactory.createLoweredBevelBorder());
        DbaButton okButton = new DbaButton(new Dimension(130, 24), res.getString("OK"), 'O', DBAImageResource.getResource(getClass(), "/dorvalix/dbautimages/ok.gif"), new ReflectionAction(this, "okButton_actionPerformed"));
        DbaButton cancelButton = new DbaButton(new Dimension(130, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dorvalix/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButton_actionPerformed"));
        // FlowLayout alignment 1 is CENTER for the buttons; the two rows below use 0, LEFT, so
        // each label and its field sit flush left.
        JPanel buttonPane = new JPanel(new FlowLayout(1, 5, 20));
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        buttonPane.add(helpButton);
        JPanel centerPane = new JPanel(new GridLayout(2, 1, 5, 10));
        JPanel pane1 = new JPanel(new FlowLayout(0, 5, 0));
        pane1.add(label);
        pane1.add(outputFile);
        JPanel pane2 = new JPanel(new FlowLayout(0, 5, 0));
        pane2.add(label1);
        pane2.add(encBox);
        centerPane.add(pane1);
        centerPane.add(pane2);
        containPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        containPane.add(centerPane, "Center");
        containPane.add(buttonPane, "South");
        this.getContentPane().add(containPane);
        // Closing the window from its frame control takes the same path as Cancel, so it never
        // saves.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancelButton_actionPerformed(null);
            }
        });
        QueryFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "SaveCommandDlg", null);
    }

    /**
     * OK动作方法
     */
    public void okButton_actionPerformed(ActionEvent e)
    {
        // A blank or whitespace-only path saves nothing and leaves the dialog open with a warning.
        if (outputFile.getText().trim().length() > 0)
        {
            String str = outputFile.getFileFilter();
            String sqlText = QueryFrame.frame.getSqlText();
            File outputFile1 = new File(outputFile.getText());
            String enc = encBox.getSelectedItem().toString();
            // Appends .txt only when the txt filter is active and the path contains no dot at all;
            // the whole path is checked, so "/tmp/q" becomes "/tmp/q.txt" while "/tmp/v1.2/q" is
            // left unchanged.
            if (str != null && str.equalsIgnoreCase("*.txt"))
                if (outputFile1.getPath().indexOf(".") < 0)
                    outputFile1 = new File(outputFile1.getPath() + ".txt");
            String fileName = null;
            String fileParent = null;
            String filePath = null;
            File candidate = null;
            try
            {
            	QueryFrame.frame.setMessageField(res.getString("Save_Command"));
                // An existing file is either refused, when it cannot be written, or replaced after
                // the user confirms; each refusal returns with the dialog still open so the user
                // can pick another path.
                if (outputFile1.exists())
                {
                    fileName = outputFile1.getName();
                    fileParent = outputFile1.getParent();
                    filePath = outputFile1.getPath();
                    if (!outputFile1.canWrite())
                    {
                        String errString = res.getString("file_cannot_be_written");
                        String msg = GuiUt.mapStringForProperty(errString, outputFile1.toString());
                        GuiUt.showWarningDlg(this, res.getString("Warning"), msg);
                        return;
                    }
                    else
                    {
                        String errString = res.getString("file_cannot_is_existed");
                        String msg = GuiUt.mapStringForProperty(errString, outputFile1.toString());
                        int optionAlerm = GuiUt.showOptionDlg(this, res.getString("Warning"), msg);
                        // Only option 0 goes on to the overwrite; any other answer keeps the
                        // existing file and the dialog.
                        if (optionAlerm != 0)
                            return;
                    }
                    // The old file is removed so createNewFile below can succeed; if this delete
                    // fails the file still exists and createNewFile returns false.
                    outputFile1.delete();
                }
                
                // A false result means the file could not be created, so an error is shown and the
                // dialog stays open.
                if (!outputFile1.createNewFile())
                {
                    GuiUt.showErrorDlg(this, res.getString("Save_file_fail"), "");
                    if (candidate != null)
                    {
                        candidate.renameTo(outputFile1);
                        candidate.delete();
                    }
                    return;
                }
                
                OutputStreamWriter bw = null;
                // "DEFAULT" in any letter case selects the platform default charset; any other
                // entry names a charset, and an unsupported name raises
                // UnsupportedEncodingException, which the IOException handler below reports.
                if (!enc.equalsIgnoreCase("DEFAULT"))
                    bw = new OutputStreamWriter(new FileOutputStream(outputFile1), enc);
                else
                    bw = new OutputStreamWriter(new FileOutputStream(outputFile1));
                
                bw.write(sqlText);
                bw.flush();
                bw.close();
                GuiUt.showInformationDlg(this, res.getString("Save_file_successful"));
            }
            catch (IOException ex)
            {
            	// Any I/O failure while checking, creating or writing the file ends here;
            	// returning skips dispose so the user can retry.
            	QueryFrame.frame.setMessageField(res.getString("Save_Fail"));
                GuiUt.showWarningDlg(this, res.getString("Warning"), ex.getMessage());
                return;
            }
            // Reached only after the text has been written, flushed and closed.
            this.dispose();
        }
        else
        {
            GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_specify_an_output_file_name"));
        }
    }

    /**
     * Cancel动作方法
     */
    public void cancelButton_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }
}
