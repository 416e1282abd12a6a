/*
 * Builds the opening panel of the export-to-text wizard. It shows an image, a text area holding
 * the localized welcome title and instructions, and a right-aligned button bar with Next, a
 * spacer, Cancel and Help. Pressing Next creates a ChooseSource panel the first time and passes it
 * to the owning dialog's Next method. Cancel disposes the dialog.
 */
package dorviria.exportText;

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

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/***************************************************************************************
 * ExportText_Introduction.java - Introduction panel of Table or SQl to Text File wizard.
 * It extends AbstractWizardPanel and is the first of the wizard panels.
 * It simply shows introduction about progress of the wizard and gives instructions
 * for user. Before user continues to go through panels, it is necessary to select
 * one of the following instructions:
 * - cancel wizard                   close the dialog;
 * - continue                        go to chooseSource panel;
 **************************************************************************************/

public class ExportText_Introduction extends AbstractWizardPanel {
    /**
     * Bundle for the current locale; every visible string on this panel is looked up in it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",
                    LocaleManager.getLocale());
    private String             title = res.getString("Welcome_to_wizard");                                                                                          //NOI18N
    /**
     * Owning wizard dialog; it is passed on to the next panel so later steps share the same
     * dialog.
     */
    private     ExTextDialog        ext = null;
    /**
     * Cached following panel, built on the first Next click and reused afterwards, so returning
     * here and going forward again keeps that panel's state.
     */
    private     AbstractWizardPanel next1 = null;

    /**
     * Any exception thrown while building the layout is printed and not rethrown, so the panel can
     * exist only partly built.
     */
    public  ExportText_Introduction(ExTextDialog ext) {

        try {
            this.ext = ext;

            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {

        // ReflectionAction calls the handler by its name string, so renaming a handler method
        // requires changing that string too.
        DbaButton    cancel_Button      = new DbaButton(res.getString("Cancel"),'C',new ReflectionAction(this,"cancel_Button_actionPerformed"));  //NOI18N
        DbaButton    next_Button        = new DbaButton(res.getString("Next"),'N',new ReflectionAction(this,"next_Button_actionPerformed"));      //NOI18N
        HelpButton   help_Button        = new HelpButton();
        JPanel       panel4             = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel       panel5             = new JPanel(new VerticalFlowLayout());
        JPanel       panel7             = new JPanel();
        WizardTextArea panel3             = new WizardTextArea(title,res.getString("TextArea_contents"));                                                                                    //NOI18N

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        // Empty 80-pixel-wide panel that only separates Next from Cancel in the button bar.
        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
        setButtonBar(panel4);
        setTextArea(panel3);

        // Links the Help button to the help topic id for this panel.
        DataTransferFrame.enableDialogHelp(this, help_Button,"wizard_ExportText_Introduction", null); //NOI18N

    }

    public void next_Button_actionPerformed(ActionEvent e) {

        if(next1 == null) {
            // The ChooseSource panel receives this panel so that its Back button can return here.
            next1 = new ChooseSource(ext,this);
        }
        ext.Next(next1);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
       ext.dispose();
    }

    public String getTitle() {
        return title;
    }
}
