package zenvedex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AboutBox extends JDialog
{
    /**
     * Must stay declared above OK_Button, because field initializers run in textual order and
     * OK_Button's initializer reads this bundle.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());
    /**
     * Only 0 to 5 are handled, and any other value leaves the title, image and header text unset.
     * The constructor assigns it after field initialization, before jbInit reads it.
     */
    private int tool = 0;

    /**
     * Unboxes and delegates, so a null argument throws NullPointerException.
     */
    public AboutBox(Frame parent, Integer tool)
    {
        this(parent, tool.intValue());
    }

    public AboutBox(Frame parent, int tool)
    {
        super(parent);
        this.tool = tool;

        // Needed so processWindowEvent receives window events even though no WindowListener is
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // This constructor always makes the dialog modal, while the four-argument one takes
        // modality from the caller.
        setModal(true);
        try
        {
            // Any failure while building is only printed, and the dialog is still packed, possibly
            // with part of its content missing.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        pack();
        setResizable(false);
    }

    public AboutBox(Frame parent, String title, boolean modal, int tool)
    {
        super(parent, title, modal);
        this.tool = tool;

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        pack();
        setResizable(false);
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        setName("AboutDialog");
        OK_Button.setName("OKButton");

        String title = null;
        ImageIcon image = null;
        JLabel label4 = new JLabel();

        // Case 5 has no image, so the banner label at the top is empty for that tool.
        switch (tool)
        {
            case 0:
                label4.setText("JDBATool " + VersionManager.getVersion());
                title = "About JDBATool";
                image = DBAImageResource.getResource(getClass(), "/dbautimages/JDBATool_about.jpg");
                break;
            case 1:
                label4.setText("JServer Manager " + VersionManager.getVersion());
                title = "About JServer Manager";
                image = DBAImageResource.getResource(getClass(), "/dbautimages/JServer_Manager_about.jpg");
                break;
            case 2:
                label4.setText("JConfiguration Tool " + VersionManager.getVersion());
                title = "About JConfiguration Tool";
                image = DBAImageResource.getResource(getClass(), "/dbautimages/JConfiguration_Tool_about.jpg");
                break;
            case 3:
                label4.setText("Data Transfer Tool " + VersionManager.getVersion());
                title = "About Data Transfer Tool";
                image = DBAImageResource.getResource(getClass(), "/dbautimages/Data_Transfer_Tool_about.jpg");
                break;
            case 4:
                label4.setText("Data Monitor " + VersionManager.getVersion());
                title = "About Data Monitor";
                image = DBAImageResource.getResource(getClass(), "/dbautimages/Database_Monitor_about.jpg");
                break;
            case 5:
                label4.setText("Jsql2 " + VersionManager.getVersion());
                title = "About Jsql2";
                image = null;
                break;
        }

        DbaButton Home_Button = new DbaButton(new Dimension(180, 24), true);
        Home_Button.setMnemonic('D');
        // The label's branches on language choice (1, then 0 or 3, then any other) match those in
        // Home_Button_actionPerformed, so the text shown and the page opened stay in step.
        if (LocaleManager.getLanguageChoice() == 1)
            Home_Button.setText("www.vendor-tw.example");
        else if (LocaleManager.getLanguageChoice() == 0 || LocaleManager.getLanguageChoice() == 3)
            Home_Button.setText("www.vendor.example");
        else
            Home_Button.setText("www.vendor-jp.example");
        // The string names the public handler below, so renaming either one means changing the
        // other.
        Home_Button.addActionListener(new ReflectionAction(this, "Home_Button_actionPerformed"));
        Home_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/home.gif"));

        JPanel panel1 = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel(new VerticalFlowLayout(2, 7, 5, false, false));
        JPanel panel3 = new JPanel(new VerticalFlowLayout(2, 7, 5, true, false));
        JPanel panel4 = new JPanel(new VerticalFlowLayout(2, 7, 5, true, false));
        JPanel panel5 = new JPanel(new BorderLayout());
        JPanel panel6 = new JPanel(new BorderLayout());

        panel2.add(OK_Button);
        panel2.add(Home_Button);

        panel2.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

        JLabel label1 = new JLabel(res.getString("Copyright_c_1995_2001") + VersionManager.getBuildYear() + " " + VersionManager.getCompanyName() + res.getString("Copyright_c_1995_2001_2"));

        JLabel label2 = new JLabel(res.getString("All_Rights_Reserved"));

        JLabel label6 = new JLabel(System.getProperty("java.vm.name") + " (" + System.getProperty("java.vm.version") + ")");

        JLabel label5 = new JLabel(res.getString("Technical_Support") + VersionManager.getEmailAddress());

        label1.setHorizontalAlignment(SwingConstants.LEFT);
        label2.setHorizontalAlignment(SwingConstants.LEFT);
        label5.setHorizontalAlignment(SwingConstants.LEFT);

        panel4.add(label4);
        panel4.add(label1);

        panel3.add(label2);
        panel3.add(new JLabel(res.getString("Build_NO") + VersionManager.getBuildNO()));
        panel3.add(label6);
        panel3.add(label5);

        // Layout tree: panel1 has the image at the top and panel5 below it. panel5 has the header
        // text (panel4) above panel6, and panel6 has the buttons on the east and the detail text
        // in the centre.
        panel5.add(panel4, BorderLayout.NORTH);
        panel5.add(panel6, BorderLayout.CENTER);
        panel6.add(panel2, BorderLayout.EAST);
        panel6.add(panel3, BorderLayout.CENTER);
        panel1.add(new JLabel(image), BorderLayout.NORTH);
        panel1.add(panel5, BorderLayout.CENTER);

        setTitle(title);

        getContentPane().add(panel1);
    }

    /**
     * super runs first so normal event dispatch still happens. Disposing on close is needed
     * because a JDialog's default close operation only hides it.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED)
        {
            OK_Button.requestFocus();
        }
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            dispose();
        }
    }

    /**
     * Created during field initialization, before any constructor body runs, so jbInit can already
     * name it and add it to panel2.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(180, 24), res.getString("OK"), 'O', DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));

    /**
     * Reached by name through the ReflectionAction built in OK_Button's initializer, so it must
     * stay public with this signature.
     */
    public void OK_Button_actionPerformed(ActionEvent e)
    {
        dispose();
    }

    public void Home_Button_actionPerformed(ActionEvent e)
    {
        if (LocaleManager.getLanguageChoice() == 1)
            WebBrowser.displayURL(this, "http://www.vendor-tw.example");
        else if (LocaleManager.getLanguageChoice() == 0 || LocaleManager.getLanguageChoice() == 3)
            WebBrowser.displayURL(this, "http://www.vendor.example");
        else
            WebBrowser.displayURL(this, "http://www.vendor-jp.example");
    }
}
