package zenvedex;

import zenvedex.textField.IntegerField;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Asks for a positive whole number (GuiUt.showIntegerInputDlg): the input field takes digits only.
 */
public class ShowIntegerInputDlg extends ShowSimpleInputDlg
{
    public ShowIntegerInputDlg(Frame frame, String title, String msg)
    {
        super(frame, title, msg, new IntegerField(true));
    }

    public ShowIntegerInputDlg(JDialog dialog, String title, String msg)
    {
        super(dialog, title, msg, new IntegerField(true));
    }
}
