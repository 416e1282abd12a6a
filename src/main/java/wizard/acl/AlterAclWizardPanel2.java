/*
 * Second step of the alter-ACL wizard: a one-row table with Allow and Block checkboxes for the
 * dialog's user, seeded from the dialog's current ACL order. Mouse clicks on the table enable Next
 * only when a box is checked and it differs from the original order. Next writes the choice back
 * to the dialog as "0" or "1" and shows the final step, creating it once and afterwards asking it
 * to rebuild its SQL.
 */
package wizard.acl;

import dalravia.DbFrame;

import zenvedex.comp.DbaTable;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import wizard.AbstractWizardPanel2;

public class AlterAclWizardPanel2
        extends AbstractWizardPanel2
{
    private static final long serialVersionUID = -5417921082394901837L;
    private AlterAclTableCols alterAclTableCols = new AlterAclTableCols();
    private DbaTable userTable = new DbaTable(alterAclTableCols);
    /**
     * The order the dialog held when this step was built; userTable_mouseReleased compares against
     * it, and Next does not update it when it writes a new order.
     */
    private String aclorderBak = null;

    /**
     * Creates a new AlterAclWizardPanel2 object.
     */
    public AlterAclWizardPanel2(
        final AlterAclWizardDlg dlg,
        final AbstractWizardPanel2 previous)
    {
        super(1, previous);

        try
        {
            this.parentDlg = dlg;
            aclorderBak = ((AlterAclWizardDlg) parentDlg).getAclorder();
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
        this.title = res.getString("Alter_Acl_Step2_title"); //$NON-NLS-1$
        this.setName("AllowUsersPanel"); //$NON-NLS-1$
        this.Next_Button.setName("NextButton"); //$NON-NLS-1$
        this.userTable.setName("AllowUsersTable"); //$NON-NLS-1$
        this.setTextPanel(new WizardTextPane(18, 14, Color.WHITE, res
                .getString("Alter_Acl_Step2_Description"))); //$NON-NLS-1$
        this.setImage(DBAImageResource.getResource(getClass(),
            "/jdbaimages/aclwizard-2.gif")); //$NON-NLS-1$

        this.setColumnWidth();

        // insert the user row
        AlterAclRowInfo rowInfo = null;

        // AlterAclTableCols.getColumnClass reads row 0, so this single row must exist before the
        // table renders; order "1" starts it as Allow false and Block true, and any value other
        // than "0" or "1" gives false for both.
        rowInfo = new AlterAclRowInfo(
            ((AlterAclWizardDlg) parentDlg).getUsername(),
            ((AlterAclWizardDlg) parentDlg).getAclorder());
        alterAclTableCols.addValue(rowInfo);

        final JScrollPane userScrollPane = new JScrollPane();

        userScrollPane.getViewport().add(userTable);

        final JPanel panel0 = createContentPanel();

        panel0.add(userScrollPane, BorderLayout.CENTER);
        DbFrame.frame.enableDialogHelp(this, help_Button,
            "wizard.create.acl", null); // AlterAcl //$NON-NLS-1$
        // The Next state is re-evaluated only on mouse release over the table; no listener reacts
        // to keyboard edits.
        userTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(
                final MouseEvent e)
            {
                AlterAclWizardPanel2.this.userTable_mouseReleased(e);
            }
        });
    }

    /**
     * Create resource and cols width
     */
    private void setColumnWidth()
    {
        // Columns are looked up by the same localized strings the model uses as headers, so these
        // resource keys must stay in step with AlterAclTableCols.
        final TableColumn colName = userTable.getColumn(res.getString("User")); //$NON-NLS-1$
        final TableColumn desc = userTable.getColumn(res.getString("Allow")); //$NON-NLS-1$
        final TableColumn desc2 = userTable.getColumn(res.getString("Block")); //$NON-NLS-1$

        colName.setPreferredWidth(196);
        desc.setPreferredWidth(50);
        desc2.setPreferredWidth(50);
    }

    @Override
    public void Next_Button_actionPerformed(
        final ActionEvent e)
    {
        // Allow
        Boolean allow = (Boolean) userTable.getValueAt(0, 1);

        // Only the Allow column is read: Allow checked gives "0", anything else, including both
        // boxes cleared, gives "1".
        if (allow)
        {
            ((AlterAclWizardDlg) parentDlg).setAclorder("0"); //$NON-NLS-1$
        }
        else
        {
            ((AlterAclWizardDlg) parentDlg).setAclorder("1"); //$NON-NLS-1$
        }

        // The final step builds its SQL in its own setup; when reused it must be told to rebuild,
        // or it would still show the statement for the earlier order.
        if (next == null)
        {
            next = new AlterAclWizardPanel3((AlterAclWizardDlg) parentDlg, this);
        }
        else
        {
            ((AlterAclWizardPanel3) next).buildSQL();
        }

        ((AlterAclWizardDlg) parentDlg).Next(next);
    }

    @Override
    public void Previous_Button_actionPerformed(
        final ActionEvent e)
    {
        ((AlterAclWizardDlg) parentDlg).Next(previous);
    }

    /**
     * Gets the title attribute of the AlterAclWizardPanel2 object
     * 
     * @return The title value
     */
    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * Enables Next only when the selected order differs from the original one.
     */
    void userTable_mouseReleased(
        final MouseEvent e)
    {
        Boolean flag = false;
        Boolean allow = null;
        Boolean block = null;

        allow = (Boolean) userTable.getValueAt(0, 1);
        block = (Boolean) userTable.getValueAt(0, 2);

        // Example: original "0" and the user ticks Block; the model clears Allow, so allow is
        // false and block true, flag is true, and the first test below (original "0" and not
        // allowed) keeps Next enabled.
        flag = (allow || block);

        // With neither box checked, or with the checked box matching the original order, Next ends
        // up disabled; an original order other than "0" or "1" also disables it.
        if (flag)
        {
            if ((aclorderBak.equalsIgnoreCase("0") && !allow) || //$NON-NLS-1$
                    (aclorderBak.equalsIgnoreCase("1") && !block)) //$NON-NLS-1$
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }

        Next_Button.setEnabled(flag);
    }
}
