/*
 * First step of the signature text index wizard. It shows an introduction text and image and links
 * context help to the help button. On Next, it moves the dialog to the second step. The table
 * owner and name it receives are only passed on to that step.
 */
package wizard.tidx;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel2;

public class TidxWizardPanel1 extends AbstractWizardPanel2{


	private static final long serialVersionUID = -4806844640312991790L;
	private String table_name;
    private String table_owner;

    public TidxWizardPanel1(TidxWizardDlg dlg, String table_owner,
            String table_name) {
        super(0, null);
        this.table_name = table_name;
        this.table_owner = table_owner;
        try {
            parentDlg = dlg;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public TidxWizardPanel1(TidxWizardDlg dlg) {
        this(dlg, "", "");
    }

    /**
     * title, res, help_Button and the navigation buttons come from AbstractWizardPanel2. Previous
     * is disabled because this is the first step.
     */
    void jbInit() throws Exception {
        title = res.getString("Signature_Step1_title");
        setName("IntroducePanel");
        setTextPanel(new WizardTextPane(20, 14
                , Color.white,
                res.getString("Signature_Step1_Description1")
                        + res.getString("Signature_Step1_Description2")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/tidxwizard-1.gif")));

        DbFrame.frame.enableDialogHelp(this, help_Button,
                "Wizard_tidx", null);

        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        Next_Button.setEnabled(true);

        Previous_Button.setEnabled(false);
    }

    /**
     * Creates the second step only once and keeps it in next. Going back and then forward again
     * shows the same panel with its entries kept, not a fresh one.
     */
    public void Next_Button_actionPerformed(ActionEvent e) {
        if (next == null) {
            next = new TidxWizardPanel2((TidxWizardDlg) parentDlg, this,
                    table_owner, table_name);
        }
        ((TidxWizardDlg) parentDlg).Next(next);
    }

    /**
     * Left empty because jbInit disables the Previous button on this step.
     */
    public void Previous_Button_actionPerformed(ActionEvent e) {
    }
}
