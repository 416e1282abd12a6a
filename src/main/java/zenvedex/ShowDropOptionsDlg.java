/*
 * Builds a Yes / No question with three radio buttons for the drop mode below the message. After
 * the modal dialog closes, the caller reads result for the answer and getOption() for the mode;
 * the ButtonGroup keeps at most one button selected.
 */
package zenvedex;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The question of GuiUt.showDropOptionsDlg: whether to drop, and how (getOption(): 0 default,
 * 1 RESTRICT, 2 CASCADE, the index into the callers' option strings). result: 0 Yes, 1 No or window closed.
 */
public class ShowDropOptionsDlg extends ShowMessageDlg
{
    /**
     * Filled by jbInit in the order Default, Restrict, Cascade; the position is the value
     * getOption() returns.
     */
    private JRadioButton[] options = new JRadioButton[3];

    public ShowDropOptionsDlg(Frame frame, String msg, int type)
    {
        this(frame, "", true, msg, type);
    }

    public ShowDropOptionsDlg(JDialog dialog, String msg, int type)
    {
        this(dialog, "", true, msg, type);
    }

    public ShowDropOptionsDlg(Frame frame, String title, boolean modal, String msg, int type)
    {
        super(frame, title, modal);
        jbInit(msg, type);
    }

    public ShowDropOptionsDlg(JDialog dialog, String title, boolean modal, String msg, int type)
    {
        super(dialog, title, modal);
        jbInit(msg, type);
    }

    /** @param type the option selected at first */
    private void jbInit(String msg, int type)
    {
        // keys, mnemonics and names are read with the same index as options, so all three must
        // keep its length and order.
        String[] keys = {"Default", "Restrict", "Cascade"};
        char[] mnemonics = {'D', 'R', 'A'};
        String[] names = {"DefaultRadioButton", "RestrictRadioButton", "CascadeRadioButton"};
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        panel1.setBorder(BorderFactory.createTitledBorder(res.getString("Drop_Option")));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < options.length; i++)
        {
            options[i] = new JRadioButton(res.getString(keys[i]));
            options[i].setMnemonic(mnemonics[i]);
            options[i].setName(names[i]);
            group.add(options[i]);
            panel1.add(options[i]);
        }
        // An out-of-range type falls back to Default: type 2 selects Cascade, type 5 or -1 selects
        // Default.
        options[(type >= 0 && type < options.length) ? type : 0].setSelected(true);

        // Buttons go in before init, which makes the first one (Yes) the default button and packs
        // the dialog; the last argument must match a public method below.
        addButton("Yes", 'Y', "/dbautimages/ok.gif", "YesButton", "Yes_Button_actionPerformed");
        addButton("No", 'N', "/dbautimages/cancel.gif", "NoButton", "No_Button_actionPerformed");
        // result starts at the close answer, so a dialog dismissed without a button press reads
        // No.
        closeResult = 1;
        result = closeResult;
        init("ShowDropOptionsDialog", "Question", "OptionPane.questionIcon", msg, panel1);
    }

    public int getOption()
    {
        for (int i = 0; i < options.length; i++)
            if (options[i].isSelected())
                return i;
        // Reached only if no option is selected.
        return 0;
    }

    public void Yes_Button_actionPerformed(ActionEvent e)
    {
        close(0);
    }

    public void No_Button_actionPerformed(ActionEvent e)
    {
        close(1);
    }
}
