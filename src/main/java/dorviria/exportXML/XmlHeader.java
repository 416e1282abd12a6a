package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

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

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
  * A class provide XML header which will be located on the top of the exported XML file.
  */
public class XmlHeader extends AbstractWizardPanel{

  // resource bundle
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());

  // title of wizard panel
  private String title = res.getString("Page_title_XmlHeader");

  // export XML dialog
  private ExXmlDialog exx = null;

  // hold the state of next panel and return by next button
  private AbstractWizardPanel next1 = null;

  // hold the state of previous panel and return by back button
  private AbstractWizardPanel previous = null;

  // reference for customized file header
  private JTextPane customizedFileHeader_TextPane = new JTextPane();

  /**
    * Constructor.
    *@param exx reference for ExXmlDialog
    *@param previous reference for previous state of wizard panel
    */
  public XmlHeader(ExXmlDialog exx, AbstractWizardPanel previous) {
    // Fields are set before jbInit because the button actions run against exx and previous.
    try {
      this.exx = exx;
      this.previous = previous;
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
    * Initialize all components attached on this wizard panel.
    */
  void jbInit() throws Exception {

    // back button
    DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
            new ReflectionAction(this, "back_Button_actionPerformed"));

    // cancel button
    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
            new ReflectionAction(this, "cancel_Button_actionPerformed"));

    // next button
    DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
            new ReflectionAction(this, "next_Button_actionPerformed"));

    // help
    HelpButton help_Button = new HelpButton();

    // panel for buttons
    JPanel panel4 = new JPanel( new FlowLayout(FlowLayout.RIGHT) );

    // content pane for the XML header
    JPanel panel6 = new JPanel( new VerticalFlowLayout() );
    JPanel panel7 = new JPanel();
    JPanel panel8 = new JPanel( new FlowLayout(FlowLayout.LEFT) );

    // text area for description details of this wizard panel
    WizardTextArea area1 = new WizardTextArea(title, res.getString("Xml_header_is_the"));

    // label
    JLabel jlabel3 = new JLabel(res.getString("XML_header"));

    // set labels for buttons
    next_Button.setHorizontalTextPosition(AbstractButton.LEFT);

    // set image for buttons
    back_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));

    // Empty 80-pixel spacer that separates Previous/Next from Cancel/Help in the button bar.
    panel7.setPreferredSize(new Dimension(80, 0));
    panel7.setBorder(null);
    customizedFileHeader_TextPane.setPreferredSize(new Dimension(0, 200));
    customizedFileHeader_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());

    // add buttons to button panel
    panel4.add(back_Button);
    // The order of these adds fixes the button order: Previous, Next, spacer, Cancel, Help.
    panel4.add(next_Button);
    panel4.add(panel7);
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel8.add(jlabel3);
    panel6.add(panel8);
    panel6.add(customizedFileHeader_TextPane);

    // set attributes to wizard panel
    this.setImage( DBAImageResource.getResource(this.getClass(),"/dttimages/ExportXML.jpg") );
    // The wizard frame lays out the image, button bar, description text and content set here.
    this.setButtonBar(panel4);
    this.setTextArea(area1);
    this.setContent(panel6);

    // This line enables the panel and all of its components
    // to respond to the help key
    DataTransferFrame frame = DataTransferFrame.frame;
    // The help topic id ties this page to its help entry; changing it changes which entry F1
    // opens.
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_XmlHeader", null);
  }

  /**
    * Action performed for click on next button.
    */
  public void next_Button_actionPerformed(ActionEvent e) {

    // create an instance of next panel if it is null
    if (next1 == null) {
          // The next page is built once and reused, so going back and forward keeps what was
          // entered on ReplaceTag.
          next1 = new ReplaceTag(exx, this);
    }

    // get customized header from text pane and set it on the dialog
    if ( customizedFileHeader_TextPane.getText().trim().length() != 0 )
    exx.xmlHeader = customizedFileHeader_TextPane.getText().trim();

    // A blank or whitespace-only pane leaves exx.xmlHeader as it was, so clearing the pane keeps
    // any header set before.
    exx.Next(next1);
  }

  /**
    * Action performed for click on cancel button.
    */
  public void cancel_Button_actionPerformed(ActionEvent e) {
    // Cancel disposes the whole export dialog, not only this page.
    exx.dispose();
  }

  /**
    * Action performed for click on back button.
    */
  public void back_Button_actionPerformed(ActionEvent e) {
    // Back returns to the instance passed to the constructor, so that page keeps its state.
    exx.Next(previous);
  }

  /**
    * Get title of this wizard panel.
    */
  public String getTitle() {
    return title;
  }
}
