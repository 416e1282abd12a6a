/*
 * Shows a warning with Retry and Cancel; Retry answers 0 and Cancel or closing the window answers
 * 1.
 */
package zenvedex;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * The question of GuiUt.showRetryOptionsDlg: Retry / Cancel. result: 0 Retry, 1 Cancel or window closed.
 */
public class ShowRetryOptionsDlg extends ShowMessageDlg
{
    public ShowRetryOptionsDlg(Frame frame, String msg, int type)
    {
        this(frame, "", true, msg, type);
    }

    public ShowRetryOptionsDlg(JDialog dialog, String msg, int type)
    {
        this(dialog, "", true, msg, type);
    }

    public ShowRetryOptionsDlg(Frame frame, String title, boolean modal, String msg, int type)
    {
        super(frame, title, modal);
        jbInit(msg);
    }

    public ShowRetryOptionsDlg(JDialog dialog, String title, boolean modal, String msg, int type)
    {
        super(dialog, title, modal);
        jbInit(msg);
    }

    private void jbInit(String msg)
    {
        // Button order fixes the answers: Retry is added first, so it becomes the default button
        // and gets focus when the window opens.
        addButton("Retry", 'R', "/dbautimages/reload.gif", "RetryButton", "Retry_Button_actionPerformed");
        addButton("Cancel", 'C', "/dbautimages/cancel.gif", "CancelButton", "Cancel_Button_actionPerformed");
        // Set before init so a dialog dismissed without a button press reads Cancel rather than
        // Retry.
        closeResult = 1;
        result = closeResult;
        init("ShowRetryOptionsDialog", "Warning", "OptionPane.warningIcon", msg, null);
    }

    public void Retry_Button_actionPerformed(ActionEvent e)
    {
        close(0);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        close(1);
    }
}
