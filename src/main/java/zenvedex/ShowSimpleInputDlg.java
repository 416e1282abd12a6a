/*
 * Shows the message with an input field below it and OK / Cancel buttons; OK answers 0, Cancel and
 * closing the window answer 1. dispose does not clear the field or result, so the caller reads
 * both after the modal dialog returns.
 */
package zenvedex;

import zenvedex.text.TextField;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Asks for one line of text (GuiUt.showSimpleInputDlg): OK / Cancel; read back with isOKPushed()
 * and getInputValue() once the modal dialog has closed.
 */
public class ShowSimpleInputDlg extends ShowMessageDlg
{
    private JTextField input_TextField;

    public ShowSimpleInputDlg(Frame frame, String title, String msg)
    {
        super(frame, title, true);
        jbInit(msg, new TextField());
    }

    public ShowSimpleInputDlg(JDialog dialog, String title, String msg)
    {
        super(dialog, title, true);
        jbInit(msg, new TextField());
    }

    /**
     * Package-private constructors let a subclass supply its own field, such as the digit-only
     * field of ShowIntegerInputDlg; the public ones use a plain TextField.
     */
    ShowSimpleInputDlg(Frame frame, String title, String msg, JTextField field)
    {
        super(frame, title, true);
        jbInit(msg, field);
    }

    ShowSimpleInputDlg(JDialog dialog, String title, String msg, JTextField field)
    {
        super(dialog, title, true);
        jbInit(msg, field);
    }

    private void jbInit(String msg, JTextField field)
    {
        input_TextField = field;
        input_TextField.setName("InputTextField");
        addButton("OK", 'O', "/dbautimages/ok.gif", "OKButton", "OK_Button_actionPerformed");
        addButton("Cancel", 'C', "/dbautimages/cancel.gif", "CancelButton", "Cancel_Button_actionPerformed");
        closeResult = 1;
        result = closeResult;
        // The dialog name comes from the runtime class: ShowSimpleInputDlg becomes
        // ShowSimpleInputDialog, ShowIntegerInputDlg becomes ShowIntegerInputDialog.
        init(getClass().getSimpleName().replace("Dlg", "Dialog"), "Input", "OptionPane.questionIcon", msg, input_TextField);
    }

    public boolean isOKPushed()
    {
        // True only after OK; result starts at 1, so Cancel or a closed window gives false.
        return result == 0;
    }

    public String getInputValue()
    {
        return input_TextField.getText();
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        close(0);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        close(1);
    }
}
