/*
 * Builds the wizard's opening page: one text pane made by joining five resource strings from the
 * parent wizard, plus an image label. The constructor stores the wizard before building, because
 * every string lookup reads its res field.
 */
package wizard.domain;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_domain1 extends WizardPanel
{
  private Wizard_domain parentWizard = null;

  public Panel_domain1(Wizard_domain paraWizard)
  {
    super(0);
    try
    {
      // The wizard must be stored before jbInit runs, since jbInit reads parentWizard.res; any
      // setup exception is only printed, which leaves the page partly built.
      this.parentWizard = paraWizard;
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setName("IntroducePanel");
    this.setTextPanel(new WizardTextPane(20, 14, Color.white,
      parentWizard.res.getString("Welcome_to_Create_Domain") +
      parentWizard.res.getString("A_domain_is_a_type") +
      parentWizard.res.getString("When_you_define") +
      parentWizard.res.getString("Any_data_types") +
      parentWizard.res.getString("1_Name_of_Domain")));

    this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/domainwizard-1.gif")));
  }

}
