/*
 * Shows a warning with OK, plus Cancel for any nonzero type; OK answers 0 and is the default
 * button.
 */
package zenvedex;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * The warning of GuiUt.showWarningDlg: OK (type 0), or OK / Cancel (other types).
 * result: 0 OK, 1 Cancel or window closed.
 */
public class ShowWarningDlg extends ShowMessageDlg
{
    public ShowWarningDlg(Frame frame, String msg, int type)
    {
        this(frame, "", true, msg, type);
    }

    public ShowWarningDlg(JDialog dialog, String msg, int type)
    {
        this(dialog, "", true, msg, type);
    }

    public ShowWarningDlg(Frame frame, String title, boolean modal, String msg, int type)
    {
        super(frame, title, modal);
        jbInit(msg, type);
    }

    public ShowWarningDlg(JDialog dialog, String title, boolean modal, String msg, int type)
    {
        super(dialog, title, modal);
        jbInit(msg, type);
    }

    private void jbInit(String msg, int type)
    {
        addButton("OK", 'O', "/dbautimages/ok.gif", "OKButton", "OK_Button_actionPerformed");
        // Only type 0 omits Cancel: types 1, 2 or -1 all add it.
        if (type != 0)
            addButton("Cancel", 'C', "/dbautimages/cancel.gif", "CancelButton", "Cancel_Button_actionPerformed");
        // Set even when there is no Cancel button, so with type 0 closing the window answers 1
        // although OK is the only button.
        closeResult = 1;
        result = closeResult;
        // Runs last because it packs the dialog around the buttons already added.
        init("ShowWarningDialog", "Warning", "OptionPane.warningIcon", msg, null);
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
