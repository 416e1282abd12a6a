/*
 * Two combos offering the same four referential actions, both starting at NO ACTION. Wizard_fk_ctw
 * reads the selected items' text at Finish and stores it in the new key row.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

/**
 * Last page of the table wizard's foreign key sub-wizard: what happens to the rows when the referenced key is
 * updated or deleted.
 */
public class Panel_fk4_ctw extends WizardPanel {

	/**
	 * The item text is copied verbatim into the key row, so each entry must be valid SQL action
	 * wording.
	 */
	JComboBox updateAction_ComboBox = new JComboBox(new String[] { "NO ACTION", "SET NULL", "CASCADE", "SET DEFAULT" });
	JComboBox deleteAction_ComboBox = new JComboBox(new String[] { "NO ACTION", "SET NULL", "CASCADE", "SET DEFAULT" });
	private Wizard_fk_ctw parentWizard = null;

	public Panel_fk4_ctw(Wizard_fk_ctw paraWizard) {
		super(1);
		parentWizard = paraWizard;
		setName("UpdateDeleteActionPanel");
		updateAction_ComboBox.setName("UpdateActionComboBox");
		deleteAction_ComboBox.setName("DeleteActionComboBox");
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
				parentWizard.res.getString("Enter_update_action") + parentWizard.res.getString("Please_choose_the")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/fkwizard-2.gif")));
		JPanel jPanel1 = new PanelWithVerticalLayout();
		jPanel1.add(new JLabel(parentWizard.res.getString("Update_Action_")));
		jPanel1.add(updateAction_ComboBox);
		jPanel1.add(new JLabel(parentWizard.res.getString("Delete_Action_")));
		jPanel1.add(deleteAction_ComboBox);
		add(jPanel1, BorderLayout.CENTER);
	}
}
