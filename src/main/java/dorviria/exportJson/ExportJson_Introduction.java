/*
 * Shows the welcome page that opens the JSON export wizard: an image, an explanatory text and
 * Next, Cancel and Help buttons, but no input content. Next creates the ChooseSource page on first
 * use, passing this page as its Previous target, and reuses it afterwards so entries survive a
 * return to this page. Cancel disposes the dialog.
 */
package dorviria.exportJson;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ExportJson_Introduction extends AbstractWizardPanel {

	private static final long serialVersionUID = 4537995372358211138L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",
			LocaleManager.getLocale());
	private String title = res.getString("Json_welcome_to_wizard");

    private ExtDialog ext = null;
    private AbstractWizardPanel next1 = null;

    /**
     * Kept as a field so getFocusComponent can return it and the page opens with Next focused.
     */
    DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this,"next_Button_actionPerformed"));

    public ExportJson_Introduction(ExtDialog ext) {

    	try	{
    		this.ext = ext;
    		jbInit();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    }

    /**
     * No setContent call is made, so the page shows only the image, the text area and the button
     * bar.
     */
    void jbInit() throws Exception {
    	DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));

    	HelpButton help_Button = new HelpButton();

    	JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    	JPanel panel7 = new JPanel();
    	WizardTextArea area1 = new WizardTextArea(title, res.getString("Json_textArea_contents"));

    	next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    	next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
    	cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
    	// Fixed-width spacer between Next and Cancel, matching the button bars of the other pages.
    	panel7.setPreferredSize(new Dimension(80, 0));
    	panel7.setBorder(null);


    	panel4.add(next_Button, null);
    	panel4.add(panel7, null);
    	panel4.add(cancel_Button, null);
    	panel4.add(help_Button, null);

    	setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ExportJson.jpg"));

    	setButtonBar(panel4);
    	setTextArea(area1);

    	DataTransferFrame.frame.enableDialogHelp(this,help_Button,"wizard_ExportText_Introduction",null);

    }
    /**
     * Lazy creation means a second press after going Back shows the same ChooseSource instance
     * with its fields and connection state intact.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
    	if(next1 == null){
    		next1 = new ChooseSource(ext, this);
    	}

    	ext.Next(next1);
    }
    public void cancel_Button_actionPerformed(ActionEvent e) {
    	ext.dispose();
    }

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public JComponent getFocusComponent(){
		return this.next_Button;
	}

}
