/*
 * Shows an error icon, the message and one OK button; closeResult stays 0, so closing the window
 * answers like OK.
 */
package zenvedex;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * A plain error message, made in advance by GuiUt.initOutOfMemoryErrorDlg and shown by
 * GuiUt.showOutOfMemoryErrorDlg when memory has run out.
 */
public class ShowSimpleErrorDlg extends ShowMessageDlg
{
    public ShowSimpleErrorDlg(Frame frame, String msg)
    {
        this(frame, "", true, msg);
    }

    /**
     * Takes any java.awt.Dialog as owner, not only a JDialog.
     */
    public ShowSimpleErrorDlg(Dialog dialog, String msg)
    {
        this(dialog, "", true, msg);
    }

    public ShowSimpleErrorDlg(Frame frame, String title, boolean modal, String msg)
    {
        super(frame, title, modal);
        jbInit(msg);
    }

    public ShowSimpleErrorDlg(Dialog dialog, String title, boolean modal, String msg)
    {
        super(dialog, title, modal);
        jbInit(msg);
    }

    private void jbInit(String msg)
    {
        addButton("OK", 'O', "/dbautimages/ok.gif", "OKButton", "OK_Button_actionPerformed");
        // The dialog is fully built in the constructor, so one made ahead of time only needs to be
        // shown later.
        init("ShowSimpleErrorDialog", "Error", "OptionPane.errorIcon", msg, null);
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        close(0);
    }
}
