/*
 * Builds the synonym wizard's opening page: the parent's localized welcome, explanation and
 * first-step texts joined into one text pane, plus a picture.
 */
package wizard.synonym;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_synonym1 extends WizardPanel
{
	private static final long serialVersionUID = -3481046495233214125L;

	/**
	 * This is the wizard parent
	 */
	private Wizard_synonym parentWizard=null;

   public Panel_synonym1(Wizard_synonym paraWizard)
   {
   	 super(0);
	 try
	 {  
	 	parentWizard = paraWizard;
		// parentWizard must be set before jbInit, because jbInit reads parentWizard.res.
		jbInit();
	 }
	 catch (Exception ex) 
	 { ex.printStackTrace(); }

   }
   
   private void jbInit() throws Exception 
   {
       this.setName("IntroducePanel");
	   setTextPanel(new WizardTextPane(20,14,Color.white,
	   	(parentWizard.res.getString("Wecome_to_Create_Synonym")+
    	parentWizard.res.getString("A_synonym_is_an_alias")+
        parentWizard.res.getString("1_Name_the_synonym") ))  );
		setImage(new JLabel(DBAImageResource.getResource(
				getClass(),"/jdbaimages/synonym-1.gif")));
   }
}
