/*
 * Second wizard page, where the user gives the XML file to import; Next stays disabled until the
 * path field holds text. Pressing Next checks that the trimmed path exists and is not an empty
 * file, stores it on the dialog as sourceFileName, and builds the base element page, which parses
 * the file while it is constructed. That page is cached in next and reused unless the path changed
 * since it was built, and it is dropped if its tree could not be built. Back returns to the page
 * passed in as previous, and Cancel disposes the dialog.
 */
package dorviria.importXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SourceXmlName extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportXmlRes",
      LocaleManager.getLocale());
  private String title = res.getString("Page_title_ChooseSourceXml");

  private ImXmlDialog imx = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;

  /**
   * Kept as a field, unlike the other buttons, because the path field's listener enables and
   * disables it after construction.
   */
  private DbaButton next_Button = new DbaButton(new Dimension(80, 24),
      false,
      res.getString("Next"),
      'N',
      DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"),
      new ReflectionAction(this, "next_Button_actionPerformed")
      );

  /**
   * Created in jbInit; the enable check and the Next handler read its text.
   */
  private FilePathField filePath_TextField = null;

  /**
   * Construct the source XML file page.
   */
  public SourceXmlName(ImXmlDialog imx, AbstractWizardPanel previous) {
    try {
      this.imx = imx;
      this.previous = previous;

      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Initialize the source XML file page.
   */
  void jbInit() throws Exception {
    DbaButton back_Button = new DbaButton(new Dimension(80, 24),
        false,
        res.getString("Previous"),
        'P',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"),
        new ReflectionAction(this, "back_Button_actionPerformed")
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
    JPanel contentPanel = new JPanel(new VerticalFlowLayout());
    JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel spacerPanel = new JPanel();

    WizardTextArea textArea = new WizardTextArea(title,res.getString("Specify_Xml_file"));

    JLabel fileLabel = new JLabel(res.getString("Xml_file"));
    filePath_TextField = new FilePathField(imx, false, new DbaFileFilter("xml", "XML Files (*.xml)"));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    spacerPanel.setPreferredSize(new Dimension(80, 0));
    spacerPanel.setBorder(null);
    filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
    filePath_TextField.setPreferredSize(new Dimension(380, 24));
    buttonPanel.add(back_Button);
    buttonPanel.add(next_Button);
    buttonPanel.add(spacerPanel);
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);
    filePanel.add(fileLabel);
    filePanel.add(filePath_TextField);
    contentPanel.add(filePanel);
    setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportXML.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    setContent(contentPanel);

    DataTransferFrame.enableDialogHelp(this, help_Button,"wizard_ImportXml_SourceXmlName",null);

    // Starts disabled because a fresh page has an empty path; the listener below turns it on once
    // text is present.
    next_Button.setEnabled(false);
    // Each action event from the path field reruns the enable check; that check ignores its
    // KeyEvent, so null is passed.
    filePath_TextField.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        filePath_TextField_keyReleased(null);
      }
    });
    // With no earlier page there is nothing to go back to.
    if (previous == null)
      back_Button.setEnabled(false);
  }

  /**
   * Enables Next whenever the untrimmed text is non-empty, so text of only spaces still enables it
   * and is left to the checks run on Next.
   */
  void filePath_TextField_keyReleased(KeyEvent e) {
    if (filePath_TextField.getText().length() > 0)
      next_Button.setEnabled(true);
    else
      next_Button.setEnabled(false);
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    imx.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    // The path is trimmed here and at every later use, so spaces around a typed path do not
    // matter.
    File file = new File(filePath_TextField.getText().trim());
    if (!file.exists()) {
      GuiUt.showErrorDlg(imx,
          res.getString("File") + " " + filePath_TextField.getText().trim() + " " + res.getString("Not_exits"),
          null);
      return;
    }
    // An existing but empty file is refused before any parsing is tried.
    if (file.length() <= 0) {
      GuiUt.showErrorDlg(imx,
          filePath_TextField.getText().trim() + " " + res.getString("size_cannot_be_zero"),
          null);
      return;
    }

    // The cached page belongs to the file it was built from. For example, after it is built for
    // a.xml, going back and entering b.xml makes this true, so a new page parses b.xml.
    if ( (imx.sourceFileName == null) ||
         (!imx.sourceFileName.equals(filePath_TextField.getText().trim())))
      next = null;
    if (next == null) {
      // Set before SpecifyBase is built, because its constructor reads sourceFileName to parse the
      // file.
      imx.sourceFileName = filePath_TextField.getText().trim();
      AbstractWizardPanel sb = new SpecifyBase(imx, this);
      // initTreeResult is false when parsing reported an error; that page has already shown the
      // message, so the wizard stays here and nothing is cached.
      if (! ( (SpecifyBase) sb).initTreeResult) {
        next = null;
        return;
      }
      else
        next = sb;
    }
    imx.Next(next);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    imx.dispose();
  }

  public String getTitle() {
    return title;
  }
}
