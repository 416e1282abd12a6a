/*
 * Introductory first step of the create-ACL wizard: localized text and an image, Previous hidden
 * and Next enabled. Next builds the second step once and asks the CreateAclWizardDlg to display
 * it.
 */
package wizard.acl;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.event.ActionEvent;

import wizard.AbstractWizardPanel2;

/**
 * The introduce panel
 * 
 */
public class CreateAclWizardPanel1
        extends AbstractWizardPanel2
{
    private static final long serialVersionUID = -5781325740753853534L;

    /**
     * Creates a new CreateAclWizardPanel1 object.
     */
    public CreateAclWizardPanel1(
        final CreateAclWizardDlg dlg)
    {
        super(0, null);
        // Setup exceptions are printed and swallowed, leaving a partly built panel rather than
        // stopping the dialog.
        try
        {
            this.parentDlg = dlg;
            jbInit();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Init the User Interface
     */
    void jbInit()
            throws Exception
    {
        this.title = res.getString("Create_Acl_Step1_title"); //$NON-NLS-1$
        this.setName("IntroducePanel"); //$NON-NLS-1$
        this.setTextPanel(new WizardTextPane(20, 14, Color.white, res
                .getString("Create_Acl_Step1_Description1") + //$NON-NLS-1$
            res.getString("Create_Acl_Step1_Description2"))); //$NON-NLS-1$
        this.setImage(DBAImageResource.getResource(getClass(),
            "/jdbaimages/aclwizard-1.gif")); //$NON-NLS-1$

        // Hide the "Previous" button
        Previous_Button.setVisible(false);
        // Next is enabled here without any check, as this step takes no input.
        Next_Button.setEnabled(true);
    }

    @Override
    public void Next_Button_actionPerformed(
        final ActionEvent e)
    {
        // Cached in next, so going back and forth reuses one second-step panel and keeps whatever
        // it holds.
        if (next == null)
        {
            next = new CreateAclWizardPanel2((CreateAclWizardDlg) parentDlg,
                    this);
        }

        ((CreateAclWizardDlg) parentDlg).Next(next);
    }

    /**
     * Empty because Previous is hidden on the first step.
     */
    @Override
    public void Previous_Button_actionPerformed(
        final ActionEvent e)
    {
    }
}
