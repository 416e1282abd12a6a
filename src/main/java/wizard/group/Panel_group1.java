/*
 * Builds the first step of the group wizard: a text pane whose message joins three localized
 * strings looked up through the owning wizard's res, plus a fixed image. It takes no input and
 * keeps no state beyond the wizard reference.
 */
package wizard.group;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * <p>Title: Panel_group1</p>
 * <p>Description: this is the Introduce Panel on Group Wizard</p>
 */

public class Panel_group1 extends WizardPanel
{
    private static final long serialVersionUID = -700620342643744108L;
    private Wizard_group parentWizard = null;

    public Panel_group1(Wizard_group paraWizard) 
    {
        super(0); // full panel
        try 
        {
            parentWizard = paraWizard;
            // parentWizard must be assigned before jbInit runs, because jbInit reads its res. Any
            // exception during setup is only printed, which leaves a partly built panel.
            jbInit();
        } 
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception 
    {
        this.setName("IntroducePanel");
        this.setTextPanel(
            new WizardTextPane(20, // font size
            14,   // indent
            Color.white,  // background color 
            parentWizard.res.getString("Welcome_to_Create_Group") +
            parentWizard.res.getString("To_simply_authorization") +
            parentWizard.res.getString("1_Name_the_group")));
        this.setImage(new JLabel(DBAImageResource.getResource(
            this.getClass(),"/jdbaimages/groupwizard-1.gif")));
    }
}
