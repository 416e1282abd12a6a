/*
 * Builds the opening panel of the foreign key wizard. The panel passes 0 to WizardPanel, sets a
 * white text pane built from five localized strings joined in order, and shows an image.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class  Panel_fk1_ctw
    extends WizardPanel{
	
  Wizard_fk_ctw parentWizard = null;
	

  public Panel_fk1_ctw(Wizard_fk_ctw paraWizard) {
    super(0);
    try {
    	// Assigned before jbInit, because jbInit reads parentWizard.res.
    	parentWizard = paraWizard;
		jbInit();
    }catch(Exception ex) {
      // Any failure in building the panel is printed and swallowed, which leaves the panel without
      // its text or image.
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
	  this.setTextPanel(new WizardTextPane(
	      20, 14, Color.white, 
	      parentWizard.res.getString("Welcome_to_Create_Foreign_Key_ctw")+
	      parentWizard.res.getString("For_referential")+
	      parentWizard.res.getString("1Name_the_foreign_key_ctw")+
	      parentWizard.res.getString("2Choose_the_primary_ctw") +
	      parentWizard.res.getString("3Enter_update_action_ctw")));
	  this.setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/fkwizard-1.gif")));

  }

}
