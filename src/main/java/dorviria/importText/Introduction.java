/*
 * The welcome page of the import wizard, shown first by the two-argument ImTextDialog constructor.
 * It displays introductory text with Next, Cancel and Help buttons and has no input controls. Next
 * builds the SourceTextName page on first use and keeps it in next1, so later visits show the same
 * instance with whatever was entered there. Cancel disposes the dialog, which may close the
 * database connection.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Introduction
    extends AbstractWizardPanel  {

    /**
     * Declared before title because field initializers run in textual order and title reads from
     * this bundle.
     */
    private DBAResourceBundle res 
    	= DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes",LocaleManager.getLocale());

    /**
     * Shown in the dialog's window title through getTitle when ImTextDialog.Next displays this
     * page.
     */
    private String title = res.getString("Page_title_WelcomeToWizard");

    private ImTextDialog imt = null;

    /**
     * Cached next page; null until Next is first pressed, after which the same SourceTextName is
     * reused.
     */
    private AbstractWizardPanel next1 = null;

    /**
     * Exceptions from building the controls are printed and swallowed, so a page object is still
     * returned.
     */
    public Introduction(ImTextDialog imt) {
        try {
            this.imt = imt;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
	void jbInit() throws Exception {
        DbaButton next_Button = new DbaButton (new Dimension(80, 24),
                                        false,
                                        res.getString("Next"), 'N',
                                        DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
                                        new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton (new Dimension(80, 24),
                                        false,
                                        res.getString("Cancel"), 'C',
                                        DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                                        new ReflectionAction(this, "cancel_Button_actionPerformed"));

        HelpButton help_Button = new HelpButton();

        JPanel panel1 = new JPanel(new VerticalFlowLayout());
        JPanel panel3 = new JPanel();

        WizardTextArea area1 = new WizardTextArea(this.title,res.getString("Import_a_table_from"));

        next_Button.setHorizontalTextPosition(JButton.LEFT);
        // Empty 80-pixel-wide spacer separating Next from Cancel, the same spacing FileFormat
        // uses.
        panel3.setPreferredSize(new Dimension(80, 0));
        panel3.setBorder(null);
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(next_Button);
        panel4.add(panel3);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
        this.setButtonBar(panel4);
        this.setTextArea(area1);
        DataTransferFrame.enableDialogHelp(this, help_Button,
                "wizard_ImportText_Introduction", null);

    }

    //下一步
    public void next_Button_actionPerformed(ActionEvent e) {
        // Built only once, with this page as its previous page, so going back and forward keeps
        // the source file entries.
        if (this.next1 == null) {
            this.next1 = new SourceTextName(imt, this);
        }
        imt.Next(this.next1);
    }
    //取消
    public void cancel_Button_actionPerformed(ActionEvent e) {
        // The dialog's dispose decides whether the connection is closed.
        imt.dispose();
    }
    //获取标题
    @Override
    public String getTitle() {
        return this.title;
    }
}
