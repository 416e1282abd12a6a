/*
 * The first wizard page. It shows the wizard's explanation and its seven numbered steps, with
 * Next, Cancel and Help buttons and no content panel. Next creates the ChooseDataSource page on
 * first use and hands it to redlg.Next; Cancel disposes the dialog.
 */
package zallalix.diagnoseDB;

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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Holds the dialog reference and the lazily built next page, so repeated visits reach the same
 * ChooseDataSource instance.
 */
public class Introduction extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes",
			LocaleManager.getLocale());
	private String title = res.getString("wizard_title1");
	private RepairTableDialog redlg = null;
	private AbstractWizardPanel nextPanel = null;
	private DbaButton next_Button = new DbaButton(res.getString("Next"),'N',
					new ReflectionAction(this,"next_Button_actionPerformed"));
	/**
	 * Exceptions from jbInit are printed and swallowed, so the page may be shown only partly
	 * built.
	 */
	public Introduction(RepairTableDialog redlg)
	{
		try
		{
			this.redlg = redlg;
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
		// Joins the resource strings into one text; the six-space runs separate the numbered steps
		// inside the WizardTextArea.
		WizardTextArea textArea = new WizardTextArea(title,
			     		res.getString("Data_Doctor_Wizard_will") +
							res.getString("Be_aware_of_that") + 
							res.getString("Make_sure_you_has") + "      " +
							res.getString("1_choose_a_database") + "      " +
							res.getString("2_check_catalog_and") + "      " +
							res.getString("3_select_tables_to") + "      " +
							res.getString("4_check_related_tablespace") + "      " +
							res.getString("5_check_selected_tables") + "      " +
							res.getString("6_view_check_repair_report") + "      " +
							res.getString("7_final_view"));
		JLabel imageLabel = new JLabel();

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));

		// The button order is Next, spacer, Cancel, Help; there is no Back button because no page
		// comes before this one.
		buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);
		setImage(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/DiagnoseDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		next_Button.requestFocus();
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_DiagnoseDB_Introduction",null);
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		// Created once with this panel as its previous page, so Back on ChooseDataSource returns
		// here, and the values the user entered survive a round trip.
		if(nextPanel == null)
			nextPanel = new ChooseDataSource(redlg,this);
		redlg.Next(nextPanel);
	}
	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		redlg.dispose();
	}
	
	public String getTitle()
	{
		return title;
	}
	/**
	 * Tells the wizard to place the initial focus on Next.
	 */
	public Component getFocusComponent()
	{
		return next_Button;
	}	
}
