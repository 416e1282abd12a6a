/*
 * Builds the wizard's introductory page: an image and a white text pane whose text joins the
 * welcome and step-list strings from the wizard's resource bundle. Errors during construction are
 * printed rather than thrown.
 */
package wizard.foreignkey;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_fk1 extends WizardPanel {

	private static final long serialVersionUID = -7667827930511757059L;
	Wizard_fk parentWizard=null;
  public Panel_fk1(Wizard_fk paraWizard)
  {
    super(0);
    try {
      // This must be set before jbInit, which reads parentWizard.res.
      parentWizard=paraWizard;
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    setName("IntroducePanel");
    setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/fkwizard-1.gif")));

    setTextPanel(new WizardTextPane(20,14, Color.white,
					parentWizard.res.getString("Welcome_to_Create_Foreign_Key")+
					parentWizard.res.getString("For_referential")+ parentWizard.res.getString("1Name_the_foreign_key")+
			    		parentWizard.res.getString("2Choose_the_primary")+
					parentWizard.res.getString("3Enter_update_action")+
			    		parentWizard.res.getString("4Final_review")));


  }
}
