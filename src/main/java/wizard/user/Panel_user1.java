/*
 * Builds the wizard's opening page, which has no input fields: a welcome text made from three of
 * the parent wizard's resource strings, plus an image.
 */
package wizard.user;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_user1 extends WizardPanel
{
	private static final long serialVersionUID = -8573363358676105082L;
	private Wizard_user parentWizard = null;
	
	public Panel_user1(Wizard_user paraWizard)
	{
		super(0);
		try
		{
			parentWizard = paraWizard;
			
			jbInit();
		}
		catch (Exception ex)
		{
			// A failure while building the page is printed and swallowed, so the page may show
			// without its text or image.
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setName("IntroducePanel");

		// The first two strings are joined with no separator, and only the third is preceded by a
		// space.
		setTextPanel(new WizardTextPane(20, 14, Color.white, 
											   parentWizard.res.getString("Welcome_to_Create_User")
											   + parentWizard.res.getString("A_user_identifier")
											   + " " + parentWizard.res.getString("1_Name_the_user")));

		
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-1.gif")));

	}
}
