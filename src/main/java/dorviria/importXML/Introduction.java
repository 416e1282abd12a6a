/*
 * Builds the opening page of the XML import wizard: a welcome text, a picture and a button bar
 * with Next, Cancel and Help. Next builds the source file page on its first press only and hands
 * it to the owning dialog's Next method, so coming back here and pressing Next again shows the
 * same page with whatever the user entered there. Cancel disposes the whole dialog.
 */
package dorviria.importXML;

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

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Introduction extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportXmlRes",
      LocaleManager.getLocale());
  private String title = res.getString("Page_title_WelcomeToWizard");

  private ImXmlDialog imx = null;
  /**
   * Source file page, built on the first Next press and kept so later presses reuse it.
   */
  private AbstractWizardPanel next = null;

  public Introduction(ImXmlDialog imx) {
    try {
      this.imx = imx;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    // The string given to each ReflectionAction must match the name of a public handler method
    // below, or the button has no handler to reach.
    DbaButton next_Button = new DbaButton(new Dimension(80, 24),
        false,
        res.getString("Next"),
        'N',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"),
        new ReflectionAction(this, "next_Button_actionPerformed")
        );
    DbaButton cancel_Button = new DbaButton(new Dimension(80, 24),
        false,
        res.getString("Cancel"),
        'C',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
        new ReflectionAction(this, "cancel_Button_actionPerformed")
        );
    HelpButton help_Button = new HelpButton();

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    WizardTextArea textArea = new WizardTextArea(title,res.getString("Xml_is_a_useful"));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    buttonPanel.add(next_Button);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);
    setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportXML.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    // The page has no input fields, so an empty panel is set as its content.
    setContent(new JPanel(), true);
    DataTransferFrame.enableDialogHelp(this, help_Button,"wizard_ImportXml_Introduction",null);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    // Passing this page as previous lets the next page's Back button return here.
    if (next == null)
      next = new SourceXmlName(imx, this);
    imx.Next(next);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    imx.dispose();
  }

  public String getTitle() {
    return title;
  }
}
