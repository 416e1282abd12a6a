/*
 * The first page of the start-database wizard, shown by the StartDBDialog constructor. It has only
 * Next, Cancel and help buttons, with no Previous. Next creates the choose-database page once and
 * keeps it, so going back and forward returns to the same page with its selection. Cancel disposes
 * the dialog.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** First page of the start-database wizard: what the wizard does. */
public class StartDB_Introduction extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Welcome_to_Start_Database_Wizard");
	private StartDBDialog dlg = null;
	private AbstractWizardPanel nextPanel = null;
	/**
	 * This DbaButton constructor takes no size or icon, so the icon is set later in jbInit.
	 */
	private DbaButton next_Button = new DbaButton(res.getString("Next"),'N',
					new ReflectionAction(this,"next_Button_actionPerformed"));

	public StartDB_Introduction(StartDBDialog dlg)
	{
		try
		{
			this.dlg = dlg;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setName("IntroductionPanel");
		next_Button.setName("NextButton");
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C',
							new ReflectionAction(this,"cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The intro line and the three steps are joined into one string with runs of six spaces
		// between them.
		WizardTextArea textArea = new WizardTextArea(title,
				res.getString("Start_Database_Wizard_will") + "      " +
				res.getString("1_choose_a_database") + "      " +
				res.getString("2_set_the_startup_options") + "      " +
				res.getString("3_start_the_database"));

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		// The icons are set here because these buttons were created without one, unlike the
		// buttons on the other pages.
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));

		buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);
		setImage(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/StartDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_StartDB_Introduction",null);
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		// The page is created lazily and kept, and it receives this page as its previous, so its
		// Back button returns here.
		if(nextPanel == null)
			nextPanel = new StartDB_ChooseDB(dlg, this);
		dlg.Next(nextPanel);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		// Nothing has been read or written yet at this point, so closing the dialog is all that
		// Cancel needs to do.
		dlg.dispose();
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Next requests focus on this button, so Enter or Space can move straight on.
	 */
	public Component getFocusComponent()
	{
		return next_Button;
	}
}
