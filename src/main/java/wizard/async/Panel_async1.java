/*
 * First wizard page: it shows a welcome text built from eight localized strings joined in step
 * order, with the introduction image beside it.
 */
package wizard.async;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_async1 extends WizardPanel {

    private Wizard_async parentWizard = null;

    public Panel_async1(Wizard_async paraWizard) {
        super(0);
        // Any failure while building is only printed, so the wizard still gets a panel, possibly
        // without its text or image.
        try {
            this.parentWizard = paraWizard;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * parentWizard must be set before this runs, because every string is read through its resource
     * bundle.
     */
    private void jbInit() throws Exception {
        this.setName("IntroducePanel");
        // The strings are joined with no separator, so any spacing or line breaks must be inside
        // the resources themselves.
        setTextPanel(new WizardTextPane(20, 14, Color.white,
                parentWizard.res.getString("Welcome_to_Create_Asynchronous_Table_Replication_Wizard_Synchronous_table_replication") +
                parentWizard.res.getString("Not_like_the_synchronous_table_replication") +
                parentWizard.res.getString("The_level_of_the_replication_log") +
                parentWizard.res.getString("1_Name_the_Replication_Name_and_Select_Table_Name") +
                parentWizard.res.getString("2_Select_the_source_columns_to_be") +
                parentWizard.res.getString("3_Enter_the_WHERE_clause") +
                parentWizard.res.getString("4_Select_the_destination_columns_to_be_accepted_replicating") +
                parentWizard.res.getString("5_Final_review_of_SQL_script")));
        // The image is loaded as a resource relative to this class.
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/asyncwizard-1.gif")));
    }

}
