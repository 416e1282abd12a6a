/*
 * Hosts the create-ACL wizard as a dialog that shows one step panel at a time; Next swaps the
 * displayed panel, and steps call back into it through their parentDlg. The dialog opens on
 * CreateAclWizardPanel1.
 */
package wizard.acl;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

/**
 * Access Control List Wizard.
 * 
 */
public class CreateAclWizardDlg
        extends JDialog
{
    /** Resource file */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "lannovia.wizard.ResWizard", //$NON-NLS-1$
            LocaleManager.getLocale());
    AbstractWizardPanel2 current = null;
    JPanel self = new JPanel(new BorderLayout(10, 0));
    /**
     * These start as null and nothing in this class assigns them.
     */
    String allowUserlist = null;
    String blockUserlist = null;
    String iplist = null;

    /**
     * Creates a new CreateAclWizardDlg object.
     */
    public CreateAclWizardDlg(
        final Frame parent,
        final boolean modal)
    {
        super(parent, modal);

        this.setSize(640, 500);
        this.setName("AccessControlListDialogWizard"); //$NON-NLS-1$

        // Next must run first: it sets current, which the line below adds, and adding a null
        // component would fail.
        Next(new CreateAclWizardPanel1(this));
        this.getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    /**
     * Shows the given panel as the current wizard step.
     */
    public void Next(
        final AbstractWizardPanel2 panel)
    {
        // Removing first keeps only one step in the panel; the revalidate and repaint below make
        // the swap show in an already visible dialog.
        self.removeAll();
        current = panel;
        this.setTitle(res.getString("Create_Acl_Wizard") + " " + //$NON-NLS-1$ //$NON-NLS-2$
            panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        current.grabFocus();
    }
}
