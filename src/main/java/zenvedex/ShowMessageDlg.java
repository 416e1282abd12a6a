package zenvedex;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Common form of the GuiUt message dialogs (ShowErrorDlg, ShowOptionsDlg, ...): an icon, the message,
 * an optional part below it, and a row of buttons. A button stores its answer in <code>result</code>
 * and closes the modal dialog; closing the window gives the answer set in <code>closeResult</code>.
 */
abstract class ShowMessageDlg extends JDialog
{
    protected DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());

    /** The answer: 0 for the first button (OK / Yes / Retry), then 1, 2 in button order. */
    public int result;
    protected int closeResult = 0;
    protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 0));
    private DbaButton firstButton = null;

    ShowMessageDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
    }

    ShowMessageDlg(Dialog dialog, String title, boolean modal)
    {
        super(dialog, title, modal);
    }

    /**
     * Builds the dialog.
     * @param titleKey resource key of the title used when none is given
     * @param iconKey UIManager key of the message icon, e.g. "OptionPane.errorIcon"
     * @param extra shown below the message, may be null
     */
    protected void init(String name, String titleKey, String iconKey, String msg, Component extra)
    {
        setName(name);
        if (getTitle() == null || getTitle().length() == 0)
            setTitle(res.getString(titleKey));

        JTextArea message = new JTextArea(msg == null ? "" : msg);
        message.setName("MessageTextArea");
        message.setEditable(false);
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        message.setOpaque(false);
        message.setFont(UIManager.getFont("Label.font"));
        message.setSize(new Dimension(360, Short.MAX_VALUE));
        JScrollPane messagePane = new JScrollPane(message);
        messagePane.setBorder(null);
        messagePane.setOpaque(false);
        messagePane.getViewport().setOpaque(false);
        messagePane.setPreferredSize(new Dimension(370, Math.min(message.getPreferredSize().height + 4, 240)));

        JLabel icon = new JLabel(UIManager.getIcon(iconKey));
        icon.setVerticalAlignment(SwingConstants.TOP);

        JPanel panel1 = new JPanel(new BorderLayout(10, 10));
        panel1.setBorder(BorderFactory.createEmptyBorder(12, 12, 10, 12));
        panel1.add(icon, BorderLayout.WEST);
        panel1.add(messagePane, BorderLayout.CENTER);
        if (extra != null)
            panel1.add(extra, BorderLayout.SOUTH);

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        panel2.add(buttonPanel, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel1, BorderLayout.CENTER);
        getContentPane().add(panel2, BorderLayout.SOUTH);
        if (firstButton != null)
            getRootPane().setDefaultButton(firstButton);
        pack();
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Adds a button whose click calls the subclass's public method <code>method(ActionEvent)</code>. */
    protected DbaButton addButton(String key, char mnemonic, String image, String name, String method)
    {
        DbaButton button = new DbaButton(new Dimension(80, 24), res.getString(key), mnemonic,
            DBAImageResource.getResource(getClass(), image), new ReflectionAction(this, method));
        button.setName(name);
        buttonPanel.add(button);
        if (firstButton == null)
            firstButton = button;
        return button;
    }

    protected void close(int answer)
    {
        result = answer;
        dispose();
    }

    /** A read-only, scrolling text for details below the message. */
    protected static Component detailPane(String text)
    {
        JTextArea area = new JTextArea(text);
        area.setName("MoreInfoTextArea");
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        JScrollPane pane = new JScrollPane(area);
        pane.setPreferredSize(new Dimension(370, 100));
        return pane;
    }

    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            result = closeResult;
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED && firstButton != null)
            firstButton.requestFocus();
    }
}
