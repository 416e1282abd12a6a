/*
 * Shows a success message with an information icon and one OK button, optionally with a scrolling
 * details area below; closing the window answers 0, like OK.
 */
package zenvedex;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * The success message of GuiUt.showSuccessDlg, with the details below it when given.
 */
public class ShowSuccessDlg extends ShowMessageDlg
{
    public ShowSuccessDlg(Frame frame, String msg, String moreinfo)
    {
        this(frame, "", true, msg, moreinfo);
    }

    public ShowSuccessDlg(JDialog dialog, String msg, String moreinfo)
    {
        this(dialog, "", true, msg, moreinfo);
    }

    public ShowSuccessDlg(Frame frame, String title, boolean modal, String msg, String moreinfo)
    {
        super(frame, title, modal);
        jbInit(msg, moreinfo);
    }

    public ShowSuccessDlg(JDialog dialog, String title, boolean modal, String msg, String moreinfo)
    {
        super(dialog, title, modal);
        jbInit(msg, moreinfo);
    }

    private void jbInit(String msg, String moreinfo)
    {
        addButton("OK", 'O', "/dbautimages/ok.gif", "OKButton", "OK_Button_actionPerformed");
        // A null or blank moreinfo adds no details area: "  " shows the message alone, while "3
        // rows copied" adds it below.
        init("ShowSuccessDialog", "Success", "OptionPane.informationIcon", msg,
            (moreinfo == null || moreinfo.trim().length() == 0) ? null : detailPane(moreinfo));
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        close(0);
    }
}
