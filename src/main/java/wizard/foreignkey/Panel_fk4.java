/*
 * Builds the wizard page where the user picks the referential actions for updates and deletes of
 * the referenced key. Two combo boxes, each on its own labelled row, offer the same four SQL
 * action keywords. The intro text and labels come from the parent wizard's resource bundle.
 */
package wizard.foreignkey;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_fk4 extends WizardPanel {
	private static final long serialVersionUID = -5130458231824526595L;

	

    /**
     * Each item is the literal SQL action text, so the selected item can be used as the keyword
     * itself.
     */
    JComboBox updateAction_ComboBox = new JComboBox();
    JComboBox deleteAction_ComboBox = new JComboBox();
    Wizard_fk parentWizard = null;

    /**
     * parentWizard is set before jbInit because jbInit reads its resources; exceptions are only
     * printed.
     */
    public Panel_fk4(Wizard_fk paraWizard) {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("UpdateDeleteActionPanel");
        this.setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
                                             new String(parentWizard.res.getString("Enter_update_action") +
                                                            parentWizard.res.getString("Please_choose_the"))));
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/fkwizard-2.gif")));
        JPanel jPanel1 = new PanelWithVerticalLayout();
        JPanel panel0 = new PanelWithVerticalLayout();
        panel0.add(new JLabel(parentWizard.res.getString("Update_Action_")));
        panel0.add(updateAction_ComboBox);
        jPanel1.add(panel0);
        // A fresh panel is created so the delete label and combo box form a second row instead of
        // joining the first.
        panel0 = new PanelWithVerticalLayout();
        panel0.add(new JLabel(parentWizard.res.getString("Delete_Action_")));
        panel0.add(deleteAction_ComboBox);
        jPanel1.add(panel0);

        // The first item added becomes the selection, so both boxes start at NO ACTION.
        updateAction_ComboBox.addItem("NO ACTION");
        updateAction_ComboBox.addItem("SET NULL");
        updateAction_ComboBox.addItem("CASCADE");
        updateAction_ComboBox.addItem("SET DEFAULT");
        deleteAction_ComboBox.addItem("NO ACTION");
        deleteAction_ComboBox.addItem("SET NULL");
        deleteAction_ComboBox.addItem("CASCADE");
        deleteAction_ComboBox.addItem("SET DEFAULT");
        this.add(jPanel1, "Center");
    }
}
