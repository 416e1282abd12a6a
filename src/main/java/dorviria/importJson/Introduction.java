package dorviria.importJson;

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

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is the first panel, instructing the user what is the purpose
 * of this wizard.
 * <p>
 *	The wizard to import tables from json files
 */
public class Introduction extends AbstractWizardPanel
{
	private static final long serialVersionUID = -9110583411196939100L;
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
    private String title = res.getString("Json_page_title_welcomeTowizard");
    private ImJsonDialog imt = null;
    /**
     * Created once, so Back then Next returns to the same source page with its entries intact.
     */
    private AbstractWizardPanel next1 = null;

    /**
     *  Creates a new Introduction panel.
     *
     *  @param imt     the ImJsonDialog wizard.
     */
    public Introduction(ImJsonDialog imt)
    {
        try
        {
            this.imt = imt;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
		// Handlers are named by a string, so renaming a handler method requires changing that
		// string as well.
		DbaButton next_Button    = new DbaButton(new Dimension(80, 24), false, res.getString("Next"),     'N', DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),     new ReflectionAction(this, "next_Button_actionPerformed"));
		DbaButton cancel_Button  = new DbaButton(new Dimension(80, 24), false, res.getString("Cancel"),   'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),   new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();

        // All panel objects as local variables
        JPanel panel7 = new JPanel();

        WizardTextArea area1 = new WizardTextArea(title, res.getString("json_import_a_table_from"));

        // Set up all GUI objects
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		
        // Empty 80-pixel spacer between Next and Cancel.
        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);

        // Attach each panel to set a proper position for each panel
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportJson.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        DataTransferFrame.frame.enableDialogHelp(this, help_Button, "wizard_ImportText_Introduction", null);
    }

    /**
	  Show the next panel in the wizard to prompt for source text file name.
    */

    public void next_Button_actionPerformed(ActionEvent e)
    {
        if (next1 == null)
        {
            // This panel is passed in as the source page's previous panel, so Back on that page
            // returns here.
            next1 = new SourceTextName(imt, this);
        }
        imt.Next(next1);
    }

	/**
	  Close the ImJsonDialog wizard.
    */

    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        // Goes through ImJsonDialog.dispose, which also closes any connection the wizard opened
        // itself.
        imt.dispose();
    }

    public String getTitle()
    {
        return title;
    }
}
