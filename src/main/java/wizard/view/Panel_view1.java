/*
 * Introductory step of the view wizard: it shows a text pane built by joining eight strings from
 * the parent wizard's resource bundle, plus a picture, and has no input controls.
 */
package wizard.view;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_view1 extends WizardPanel
{

    private static final long serialVersionUID = -6724376130260952472L;
    private Wizard_view parentWizard = null;

    public Panel_view1(Wizard_view paraWizard)
    {
        super(0);
        try
        {
            // Must be set before jbInit, which reads the res bundle through it for every text.
            parentWizard = paraWizard;
            jbInit();
        }
        catch(Exception ex)
        {
            // A failure during setup is only printed, so the panel may be left partly built.
            ex.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception
    {
        setName("IntroducePanel");
        // The eight strings are joined in this order with no separator, so each must carry its own
        // spacing and line breaks.
        setTextPanel(
            new WizardTextPane(
                20, 14, Color.white, 
                parentWizard.res.getString("Welcome_to_Create_View")
                + parentWizard.res.getString("Aview_is_like_a")
                + parentWizard.res.getString("The_view_you_define")
                + parentWizard.res.getString("1Name_the_view_n")
                + parentWizard.res.getString("2Select_the_table_s")
                + parentWizard.res.getString("3Select_the_column_s")
                + parentWizard.res.getString("4Enter_the_WHERE")
                + parentWizard.res.getString("5Final_review")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/viewwizard-1.gif")));
    }
}
