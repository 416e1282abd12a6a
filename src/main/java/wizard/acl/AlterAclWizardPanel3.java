/*
 * Final step of the alter-ACL wizard: an editable SQL pane holding one ALTER ACL ORDER statement
 * built from the dialog's username and order, run when Finish is pressed. buildSQL runs once from
 * jbInit and again from the second step each time the user passes through it.
 */
package wizard.acl;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

public class AlterAclWizardPanel3
        extends AbstractWizardPanel2
{
    private static final long serialVersionUID = 7495859872438099459L;
    SQLTextPane jEditorPane1 = new SQLTextPane();

    /**
     * Creates a new AlterAclWizardPanel3 object.
     */
    public AlterAclWizardPanel3(
        final AlterAclWizardDlg dlg,
        final AbstractWizardPanel2 previous)
    {
        super(1, previous);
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
        this.title = res.getString("Final_review"); //$NON-NLS-1$
        this.setTextPanel(new WizardTextPane(18, 14, Color.WHITE, res
                .getString("Alter_Acl_Step4_Description"))); //$NON-NLS-1$
        this.setImage(DBAImageResource.getResource(getClass(),
            "/jdbaimages/aclwizard-2.gif")); //$NON-NLS-1$
        // the "Next" button becomes the "Finish" button
        Next_Button.setText(res.getString("Finish")); //$NON-NLS-1$

        final JScrollPane jScrollPane2 = new JScrollPane();

        jScrollPane2.getViewport().add(this.jEditorPane1, null);

        final JPanel panel0 = createContentPanel();

        panel0.add(new JLabel(res.getString("Alter_Acl_SQL_Script")),
            BorderLayout.NORTH); //$NON-NLS-1$
        panel0.add(jScrollPane2, BorderLayout.CENTER);
        DbFrame.frame.enableDialogHelp(this, help_Button,
            "wizard.create.acl", null); // AlterAcl //$NON-NLS-1$
        // Building here means the pane already holds the statement when this step first appears.
        this.buildSQL();
    }

    @Override
    public void Next_Button_actionPerformed(
        final ActionEvent e)
    {
        // The trimmed pane text is run as it stands, so the user's edits in the pane are what
        // executes; on failure the dialog stays open on this step.
        if (DatabaseConnection.executeMultiSQL(parentDlg, this.jEditorPane1
                .getText().trim(), false, true))
        {
            GuiUt.showInformationDlg(this.parentDlg, res
                    .getString("Alter_Acl_Successful")); //$NON-NLS-1$

            parentDlg.setVisible(false);
            parentDlg.dispose();
        }
    }

    @Override
    public void Previous_Button_actionPerformed(
        final ActionEvent e)
    {
        ((AlterAclWizardDlg) parentDlg).Next(previous);
    }

    /**
     * Builds the ALTER ACL statement into the editor.
     */
    public void buildSQL()
    {
        String sqlStr = ""; //$NON-NLS-1$

        // The pane is overwritten here, so any hand edits are lost whenever the second step calls
        // buildSQL again.
        jEditorPane1.setText(sqlStr);

        String privilege = null;

        // Order "0" maps to ALLOW; every other value, including "1", maps to BLOCK.
        if (((AlterAclWizardDlg) parentDlg).getAclorder()
                .equalsIgnoreCase("0")) //$NON-NLS-1$
        {
            privilege = "ALLOW"; //$NON-NLS-1$
        }
        else
        {
            privilege = "BLOCK"; //$NON-NLS-1$
        }

        // Example: user u1 with order "1" yields "ALTER ACL ORDER OF " plus
        // GuiUt.getIDString("u1") plus " TO BLOCK;\n"; a null username leaves the pane empty.
        if (((AlterAclWizardDlg) parentDlg).getUsername() != null)
        {
            sqlStr += "ALTER ACL ORDER OF " + //$NON-NLS-1$
                GuiUt.getIDString(((AlterAclWizardDlg) parentDlg).getUsername())
                + " TO " + privilege + ";\n"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        jEditorPane1.setText(sqlStr);
    }
}
