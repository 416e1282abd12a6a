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
 * Dialog that hosts the ACL order wizard steps. It holds the user name and the order code ("0"
 * allow, "1" block) that the panels read and update.
 */
public class AlterAclWizardDlg
        extends JDialog
{
    private static final long serialVersionUID = 4872545355759472698L;

    /** Resource file */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "lannovia.wizard.ResWizard", //$NON-NLS-1$
            LocaleManager.getLocale());
    AbstractWizardPanel2 current = null;
    JPanel self = new JPanel(new BorderLayout(10, 0));
    private String username = null;
    private String aclorder = null;

    /**
     * Creates a new AlterAclWizardDlg object.
     */
    public AlterAclWizardDlg(
        final Frame parent,
        final boolean modal,
        final String username,
        final String aclorder)
    {
        super(parent, modal);

        this.username = username;
        this.aclorder = aclorder;

        setSize(640, 510);
        this.setName("AccessControlListDialogWizard"); //$NON-NLS-1$

        // Next sets current, which is added to self once self is in the content pane.
        Next(new AlterAclWizardPanel1(this));
        this.getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    /**
     * Shows the given panel as the current wizard step.
     */
    public void Next(
        final AbstractWizardPanel2 panel)
    {
        // Only one step is shown at a time. The removed panel stays referenced by its neighbour
        // panels, so returning to it keeps its state.
        self.removeAll();
        current = panel;
        // Title is the wizard name followed by the step title.
        this.setTitle(res.getString("Alter_Acl_Wizard") + " " + //$NON-NLS-1$ //$NON-NLS-2$
            panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        current.grabFocus();
    }

    /**
     * Gets the username attribute of the AlterAclWizardDlg object
     * 
     * @return The username value
     */
    public String getUsername()
    {
        return username;
    }

    /**
     * Gets the aclorder attribute of the AlterAclWizardDlg object
     * 
     * @return The aclorder value
     */
    public String getAclorder()
    {
        return aclorder;
    }

    /**
     * Sets the aclorder attribute of the AlterAclWizardDlg object
     * 
     * @param order
     *            The new aclorder value
     */
    public void setAclorder(
        final String order)
    {
        // Panel 2 sets "0" or "1" here before panel 3 builds its SQL from it.
        this.aclorder = order;
    }
}
