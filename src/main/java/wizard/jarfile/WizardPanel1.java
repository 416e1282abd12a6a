/*
 * First page of the add-jarfile wizard, which shows the introduction text and image and, on Next,
 * moves the dialog to a second page that it creates on first use.
 */
package wizard.jarfile;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.event.ActionEvent;

import wizard.AbstractWizardPanel2;

public class WizardPanel1 extends AbstractWizardPanel2 
{
	private static final long serialVersionUID = 2101361280028157879L;

	//constructor
	public WizardPanel1(AddJarfileWizardDlg dlg) 
	{
		super(0, null);
		
		try 
		{
			parentDlg = dlg;
			jbInit();
		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
		}
	}

	//component initiation
	void jbInit() throws Exception 
	{
		this.title = res.getString("Introduction");
		
		setTextPanel( new WizardTextPane(20,14, Color.white, res.getString("Add_Jarfile_Step1_Description1")+
															 res.getString("Add_Jarfile_Step1_Description2")) );  
		this.setImage( DBAImageResource.getResource(getClass(), "/jdbaimages/jarfilewizard-1.gif"));
	}

	//implemented navigation methods
	public void Next_Button_actionPerformed(ActionEvent e) 
	{ 
		// The second page is built only once and kept in next, so values typed there are still
		// there when the user comes back to this page and moves on again.
		if(this.next == null) this.next = new WizardPanel2((AddJarfileWizardDlg)this.parentDlg, this);
		((AddJarfileWizardDlg)this.parentDlg).Next(next); 
	}
	  
	/**
	 * Left empty because this is the first page and has no page before it.
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) { }
}
