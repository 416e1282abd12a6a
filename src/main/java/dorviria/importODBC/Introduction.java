/*
 * The first page of the ODBC import wizard shows a welcome text, a picture and a button bar with
 * Next, Cancel and Help. Next creates the ChooseSource page the first time only, passing this page
 * as its predecessor, and hands it to the owning odbcDialog. Moving back and then forward again
 * therefore returns to the same ChooseSource object. Cancel disposes the whole dialog. The dialog
 * reference is stored before jbInit runs, and any exception during construction is printed and
 * otherwise swallowed.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Introduction extends AbstractWizardPanel
{
	private static final long serialVersionUID = -6106294758510022612L;
	
	/**
	 * Both field initialisers run before the constructor body, so the locale-specific bundle and
	 * the page title are ready when jbInit builds the text area.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_Welcome_to_ImportOdbc");
	private odbcDialog odbcdlg = null;
	private AbstractWizardPanel nextPanel = null;
	
	public Introduction(odbcDialog odbcdlg)
	{
	    try {
	        this.odbcdlg = odbcdlg;
	        jbInit();
	    }
	    catch(Exception e) {
	        e.printStackTrace();
	    }
	}
	void jbInit() throws Exception
	{
	    // The string names the public handler method below, so a renamed handler must be renamed
	    // here too or the button stops working.
	    DbaButton cancel_Button=new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));
	    DbaButton next_Button=new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this,"next_Button_actionPerformed"));
	    HelpButton help_Button = new HelpButton();
	    JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    WizardTextArea textArea=new WizardTextArea(title, res.getString("Odbc_is_a_common"));
	
	    // Placing the text left of the icon puts the arrow image after the word, matching the
	    // direction of the step.
	    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
	    next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
	    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
	
		buttonPanel.add(next_Button);
		// The spacer separates the navigation button from Cancel and Help within the right-aligned
		// bar.
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);
	
		this.setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportODBC.jpg"));
		this.setButtonBar(buttonPanel);
		this.setTextArea(textArea);
	
	    // The topic key ties the Help button to this page's help entry.
	    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_Introduction", null);
	}
	
	public void next_Button_actionPerformed(ActionEvent e)
	{
	    // Creating the next page lazily keeps one instance across back-and-forth navigation.
	    if(nextPanel == null)
	        nextPanel = new ChooseSource(odbcdlg,this);
	    odbcdlg.Next(nextPanel);
	}
	public void cancel_Button_actionPerformed(ActionEvent e)
	{
	    odbcdlg.dispose();
	}
	public String getTitle()
	{
	    return title;
	}
	    
}
