/*
 * Second page of the wizard, which collects the jarfile name and physical path in two bordered
 * fields. On Next it copies the trimmed texts into the dialog's jarfile_name and jarfile_path. It
 * then either creates the review page or asks the existing one to rebuild its statement, and
 * switches the dialog to that page. Previous shows again the page this one was built with.
 */
package wizard.jarfile;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class WizardPanel2 extends AbstractWizardPanel2 
{
	private static final long serialVersionUID = 5598585610145762307L;
	
	CharField nameCharField = new CharField(128, true);
	CharField pathCharField = new CharField(255, true);

	//Constructor
	public WizardPanel2(AddJarfileWizardDlg dlg, AbstractWizardPanel2 previous) 
	{
		super(1, previous); 
		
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
		this.title = res.getString("Add_Jarfile_Step2_title");
		
		setTextPanel( new WizardTextPane(18,14,Color.WHITE, res.getString("Add_Jarfile_Step2_Description")));
		this.setImage(DBAImageResource.getResource(getClass(), "/jdbaimages/jarfilewizard-2.gif"));
		
		//add two contents to content panel. 
	    JPanel panel0 = new PanelWithVerticalLayout();
			JPanel panel1 = new PanelWithVerticalLayout();
			panel1.setBorder( javax.swing.BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY) , BorderFactory.createEmptyBorder(4,4,4,4) ));
			panel1.add(new JLabel(res.getString("Jarfile_name")));
			panel1.add(nameCharField);
		panel0.add(panel1);
			panel1 = new PanelWithVerticalLayout();
			panel1.setBorder( javax.swing.BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY) , BorderFactory.createEmptyBorder(4,4,4,4) ));
			panel1.add(new JLabel(res.getString("Jarfile_physical_path")));
			panel1.add(pathCharField);
		panel0.add(panel1);
		setContent(panel0);
	}

	//implemented navigation methods
	public void Next_Button_actionPerformed(ActionEvent e)
	{
		((AddJarfileWizardDlg)this.parentDlg).jarfile_name = nameCharField.getText().trim();
		((AddJarfileWizardDlg)this.parentDlg).jarfile_path = pathCharField.getText().trim();
		
		// The order matters: the dialog fields are set first because WizardPanel3 builds its SQL
		// from them, in its constructor on the first visit and through buildSQL on later ones; for
		// example " myjar " and "/lib/a.jar" become "ADD JARFILE myjar /lib/a.jar".
		if(this.next == null) this.next = new WizardPanel3( (AddJarfileWizardDlg)this.parentDlg, this);
		else ((WizardPanel3)next).buildSQL();
		
		((AddJarfileWizardDlg)this.parentDlg).Next(this.next);
	}
	
	public void Previous_Button_actionPerformed(ActionEvent e) 
	{ 
		((AddJarfileWizardDlg)this.parentDlg).Next(this.previous); 
	}
	
	/**
	 * Keeps Next disabled while the name field is empty, and makes Enter act like pressing Next;
	 * the null event it passes is never read by the Next handler.
	 */
	void nameCharField_keyReleased(KeyEvent e) 
	{
		if( this.nameCharField.getText().equalsIgnoreCase("") ) this.Next_Button.setEnabled(false);
		else this.Next_Button.setEnabled(true);
	    
		if(e.getKeyCode() == KeyEvent.VK_ENTER ) this.Next_Button_actionPerformed(null);
	}

}
