/*
 * Builds a Yes / No or Yes / No / Cancel question; the type chooses whether Cancel is added and
 * which answer closing the window gives. Each button handler stores its index in result and
 * disposes the dialog.
 */
package zenvedex;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * The question of GuiUt.showOptionDlg (type 0: Yes / No) and showOption3Dlg (type 1: Yes / No / Cancel).
 * result: 0 Yes, 1 No, 2 Cancel (as JOptionPane's YES/NO/CANCEL_OPTION); closing the window is No,
 * or Cancel when there is a Cancel button.
 */
public class ShowOptionsDlg extends ShowMessageDlg
{
    public ShowOptionsDlg(Frame frame, String msg, int type)
    {
        this(frame, "", true, msg, type);
    }

    public ShowOptionsDlg(JDialog dialog, String msg, int type)
    {
        this(dialog, "", true, msg, type);
    }

    public ShowOptionsDlg(Frame frame, String title, boolean modal, String msg, int type)
    {
        super(frame, title, modal);
        jbInit(msg, type);
    }

    public ShowOptionsDlg(JDialog dialog, String title, boolean modal, String msg, int type)
    {
        super(dialog, title, modal);
        jbInit(msg, type);
    }

    private void jbInit(String msg, int type)
    {
        addButton("Yes", 'Y', "/dbautimages/ok.gif", "YesButton", "Yes_Button_actionPerformed");
        addButton("No", 'N', "/dbautimages/cancel.gif", "NoButton", "No_Button_actionPerformed");
        closeResult = 1;
        // Any type other than 1 gives only Yes / No: type 0 closes as 1, type 1 closes as 2.
        if (type == 1)
        {
            addButton("Cancel", 'C', "/dbautimages/cancel.gif", "CancelButton", "Cancel_Button_actionPerformed");
            closeResult = 2;
        }
        // Copying closeResult into result first means a dismissal without a button press reads as
        // No or Cancel, not Yes.
        result = closeResult;
        // Runs after all buttons are added, since it packs the dialog and makes Yes the default
        // button.
        init("ShowOptionsDialog", "Question", "OptionPane.questionIcon", msg, null);
    }

    public void Yes_Button_actionPerformed(ActionEvent e)
    {
        close(0);
    }

    public void No_Button_actionPerformed(ActionEvent e)
    {
        close(1);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        close(2);
    }
}
