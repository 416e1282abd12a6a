/*
 * Shows a message with an information icon and a single OK button; closeResult keeps its 0, so
 * closing the window gives the same answer as OK.
 */
package zenvedex;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * The information message of GuiUt.showInformationDlg ("ShowInformationDialog", button "OKButton").
 */
public class ShowInformationDlg extends ShowMessageDlg
{
    public ShowInformationDlg(Frame frame, String msg)
    {
        this(frame, "", true, msg);
    }

    public ShowInformationDlg(JDialog dialog, String msg)
    {
        this(dialog, "", true, msg);
    }

    public ShowInformationDlg(Frame frame, String title, boolean modal, String msg)
    {
        super(frame, title, modal);
        jbInit(msg);
    }

    public ShowInformationDlg(JDialog dialog, String title, boolean modal, String msg)
    {
        super(dialog, title, modal);
        jbInit(msg);
    }

    private void jbInit(String msg)
    {
        // The last argument must match the public method name below, which the button calls on
        // click.
        addButton("OK", 'O', "/dbautimages/ok.gif", "OKButton", "OK_Button_actionPerformed");
        // No extra component, so nothing appears below the message.
        init("ShowInformationDialog", "Information", "OptionPane.informationIcon", msg, null);
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        close(0);
    }
}
