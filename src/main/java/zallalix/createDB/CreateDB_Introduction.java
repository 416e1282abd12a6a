/*
 * Shows the opening page of the create-database wizard: a fixed text listing the wizard's six
 * steps, a picture and a button bar with Next, Cancel and Help. Next hands the dialog one
 * CreateDB_Name page, which is built on the first click and reused after that. Cancel disposes the
 * dialog, and the page keeps no database settings of its own.
 */
package zallalix.createDB;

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

/** First page of the create-database wizard: what the wizard does. */
public class CreateDB_Introduction extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Welcome_to_Create_Database_Wizard");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel nextPanel = null;
	/**
	 * Kept as a field, unlike the Cancel button, because getFocusComponent returns it as the
	 * component to focus.
	 */
	private DbaButton next_Button = new DbaButton(res.getString("Next"),'N',
					new ReflectionAction(this,"next_Button_actionPerformed"));

	public CreateDB_Introduction(CreateDBDialog dlg)
	{
		// Any exception from jbInit is only printed, so the constructor itself never throws.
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
		// One string is built from the heading text and the six step texts, with six spaces
		// between each part.
		WizardTextArea textArea = new WizardTextArea(title,
				res.getString("Create_Database_Wizard_will") + "      " +
				res.getString("1_name_directory_and_user") + "      " +
				res.getString("2_files_and_journal") + "      " +
				res.getString("3_language_sort_order_and_identifier_case") + "      " +
				res.getString("4_server_address_and_port") + "      " +
				res.getString("5_page_size_and_BLOB") + "      " +
				res.getString("6_create_the_database"));

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));

		buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);
		setImage(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/CreateDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Introduction",null);
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		// Reusing the page keeps what the user typed on the name page when they go Previous to
		// here and then Next again; this page passes itself as that page's previous one.
		if(nextPanel == null)
			nextPanel = new CreateDB_Name(dlg, this);
		dlg.Next(nextPanel);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		dlg.dispose();
	}

	public String getTitle()
	{
		return title;
	}

	public Component getFocusComponent()
	{
		return next_Button;
	}
}
