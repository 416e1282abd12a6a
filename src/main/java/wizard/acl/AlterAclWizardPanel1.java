/*
 * Shows the introductory first step of the alter-ACL wizard: localized text, an image and a help
 * binding, with the Previous button hidden. Its Next handler builds the second step the first time
 * it is pressed and asks the owning AlterAclWizardDlg to display it.
 */
package wizard.acl;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.event.ActionEvent;

import wizard.AbstractWizardPanel2;

/**
 * The introduce panel
 * 
 */
public class AlterAclWizardPanel1
        extends AbstractWizardPanel2
{
    private static final long serialVersionUID = -5503441053113556449L;

    /**
     * Creates a new AlterAclWizardPanel1 object.
     */
    public AlterAclWizardPanel1(
        final AlterAclWizardDlg dlg)
    {
        super(0, null);

        // Setup exceptions are only printed, so the dialog still opens with a partly built panel.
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
        this.title = res.getString("Alter_Acl_Step1_title"); //$NON-NLS-1$
        this.setName("IntroducePanel"); //$NON-NLS-1$
        this.setTextPanel(new WizardTextPane(20, 14, Color.WHITE, res
                .getString("Alter_Acl_Step1_Description1") + //$NON-NLS-1$
            res.getString("Alter_Acl_Step1_Description2"))); //$NON-NLS-1$
        this.setImage(DBAImageResource.getResource(getClass(),
            "/jdbaimages/aclwizard-1.gif")); //$NON-NLS-1$
        DbFrame.frame.enableDialogHelp(this, help_Button,
            "wizard.create.acl", null); // AlterAcl //$NON-NLS-1$
        // There is no earlier step, so Previous is hidden and its handler below does nothing.
        Previous_Button.setVisible(false);
    }

    @Override
    public void Next_Button_actionPerformed(
        final ActionEvent e)
    {
        // The second step is created once and cached in next, so coming back here and pressing
        // Next again shows the same table with the user's choices kept.
        if (next == null)
        {
            next = new AlterAclWizardPanel2((AlterAclWizardDlg) parentDlg, this);
        }

        ((AlterAclWizardDlg) parentDlg).Next(next);
    }

    @Override
    public void Previous_Button_actionPerformed(
        final ActionEvent e)
    {
    }
}
