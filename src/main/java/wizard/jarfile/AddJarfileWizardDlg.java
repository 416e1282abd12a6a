package wizard.jarfile;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class AddJarfileWizardDlg extends JDialog 
{
	private static final long serialVersionUID = 4484888251650697928L;
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
	
	//attributes
	AbstractWizardPanel2 current = null;
	JPanel self = new JPanel(new BorderLayout(10, 0));
	
	/**
	 * Both are null until WizardPanel2's Next stores the trimmed field text; WizardPanel3.buildSQL
	 * reads them.
	 */
	String jarfile_name = null; //user inputs
	String jarfile_path = null; //user inputs

	//Constructor
	public AddJarfileWizardDlg(Frame parent, boolean modal) 
	{ 
		super(parent, modal); 
		this.setSize(640,510);
		setName("AddJarDialogWizard");
		
		// Next sets current and the title, so it has to run before current is added to self below;
		// otherwise a null panel would be added.
		Next(new WizardPanel1(this)); //build the first panel to start

		getContentPane().add(self); 
		self.add(current,BorderLayout.CENTER);
	}
	
	//navigation methods
	public void Next(AbstractWizardPanel2 panel) 
	{
		// Only one step panel is shown at a time. Step panels keep their own next and previous
		// links, so revisiting a step reuses its panel and input.
		self.removeAll(); //remove the current panel
		
	    current = panel; //set current panel
	    
	    this.setTitle(res.getString("Add_Jarfile_Wizard")+" -- "+panel.getTitle());

		//add the current panel to the main dialog
		self.add(current, java.awt.BorderLayout.CENTER);
	    
		//reset the cursor
		current.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		
		//redraw the self panel
	    self.revalidate();
	    self.repaint();
	    current.grabFocus();
	}
}
