/*
 * Welcome page of the trigger wizard: it shows a picture and an introductory text built from the
 * wizard's resource bundle.
 */
package wizard.trigger;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 create a welcome page
 */

public class Panel_trg1 extends WizardPanel {
	private static final long	serialVersionUID	= 6659965247475357941L;
    private Wizard_trg parentWizard = null;

  public Panel_trg1(Wizard_trg paraWizard) {
    super(0);
    try {
      parentWizard = paraWizard;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setName("IntroducePanel");

    // The eight strings are joined in order, an introduction followed by the six numbered steps,
    // so adding or reordering a step means editing this chain and the matching bundle keys.
    this.setTextPanel(new WizardTextPane(20, 14, Color.white,
        parentWizard.res.getString("Welcome_to_Create_trg1") +
        parentWizard.res.getString("Trigger_is_the") +
        parentWizard.res.getString("1Name_the_trigger_n") +
        parentWizard.res.getString("2Choose_trigger") +
        parentWizard.res.getString("3Choose_trigger_on") +
        parentWizard.res.getString("4Enter_WHEN_condition") +
        parentWizard.res.getString("5Enter_trigger_action") +
        parentWizard.res.getString("6Final_review")));

    this.setImage(new JLabel(DBAImageResource.getResource(getClass (), "/jdbaimages/triggerwizard-1.gif")));
  }

}
