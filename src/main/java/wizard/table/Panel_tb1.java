/*
 * Introductory page of the Create Table wizard: an image and a text pane joining the welcome text
 * and four step descriptions from the parent wizard's bundle; it takes no input.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * First page of the Create Table wizard: what the wizard does.
 */
public class Panel_tb1 extends WizardPanel {

	Wizard_tb parentWizard = null;

	public Panel_tb1(Wizard_tb paraWizard) {
		super(0);
		parentWizard = paraWizard;
		setName("IntroducePanel");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-1.gif")));
		// The strings are joined without separators, so any line breaks must be inside the
		// resource texts.
		setTextPanel(new WizardTextPane(20, 14, Color.white,
				parentWizard.res.getString("Welcome_to_Create_Table") + parentWizard.res.getString("1Name_the_table")
						+ parentWizard.res.getString("2Add_columns") + parentWizard.res.getString("3Add_constraints")
						+ parentWizard.res.getString("4Final_review")));
	}
}
