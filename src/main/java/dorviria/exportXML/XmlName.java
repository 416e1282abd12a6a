package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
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

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard page for the output XML file path. It appends .xml when needed and checks that the parent
 * directory exists before moving on.
 */
public class XmlName extends AbstractWizardPanel{

    private static final long serialVersionUID = -2275688913602437369L;
    // resource bundle
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());
    // title of wizard panel
    private String title = res.getString("Page_title_NameXmlFile");

    // export XML dialog
    private ExXmlDialog exx = null;
    // hold the state of next panel and return by next button
    private AbstractWizardPanel next1 = null;
    // hold the state of previous panel and return by back button
    private AbstractWizardPanel previous = null;

    // reference for file path textfield
    private FilePathField filePath_TextField = null;

    // next button, kept as a member so it can be enabled once a file path is entered
    private DbaButton next_Button = new DbaButton(res.getString("Next"),'N', new ReflectionAction(this, "next_Button_actionPerformed"));

    /**
     * Initial path shown in the field. It may be null, and then Next starts disabled.
     */
    private String filename = null;

    /**
    *Constructor
    *@param exx reference of ExXmlDialog
    *@param previous reference of previous state
    *@param filename XML file path
    */
    public XmlName(ExXmlDialog exx, AbstractWizardPanel previous, String filename) {
        // Fields are set before jbInit because jbInit reads filename and the button actions use
        // exx.
        try {
            this.exx = exx;
            this.previous = previous;
            this.filename = filename;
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
        DbaButton back_Button = new DbaButton(res.getString("Previous"),'P',new ReflectionAction(this, "back_Button_actionPerformed"));
        // cancel button
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C',new ReflectionAction(this, "cancel_Button_actionPerformed"));
        // help
        HelpButton help_Button = new HelpButton();
        // panel for buttons
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // content pane for specify file name and path
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JPanel panel7 = new JPanel();
        JPanel panel8 = new JPanel( new FlowLayout(FlowLayout.LEFT) );

        // text area for description details of this wizard panel
        WizardTextArea area1 = new WizardTextArea(title, res.getString("Specify_a_name_for"));

        // label
        JLabel jlabel3 = new JLabel(res.getString("XML_file"));
        // textfield for entering file path
        filePath_TextField = new FilePathField(exx, false);

        // set labels for buttons
        next_Button.setHorizontalTextPosition(AbstractButton.LEFT);

        // set image for buttons
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));

        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);
        // The file path field gets a fixed preferred size of 250 by 24 pixels.
        filePath_TextField.setPreferredSize(new Dimension(250, 24));
        filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

        // add buttons to button panel
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel8.add(jlabel3);
        panel8.add(filePath_TextField);
        panel6.add(panel8);

        // set attributes to wizard panel
        this.setImage( DBAImageResource.getResource(this.getClass(),"/dttimages/ExportXML.jpg") );
        this.setButtonBar(panel4);
        this.setTextArea(area1);
        this.setContent(panel6);

        // This line enables the panel and all of its components to respond to the help key
        DataTransferFrame frame = DataTransferFrame.frame;
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_XmlName", null);

        // next stays disabled until a file path is entered
        filePath_TextField.setText(filename);
        // Next is enabled at start only when a non-empty filename was passed in.
        next_Button.setEnabled(filename != null && filename.length() > 0);
        // Pressing Enter in the field re-checks whether Next is enabled. The handler ignores its
        // KeyEvent, so null is passed.
        filePath_TextField.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            filePath_TextField_keyReleased(null);
          }
        });
    }  // end jbInit()
    
    /**
      * Enable the next button only when a file path has been entered.
      */
    void filePath_TextField_keyReleased(KeyEvent e) {
      // Spaces alone count as entered here. The Next handler rejects an all-space path.
      if (filePath_TextField.getText().length() > 0) {// see if user enters no filename
        next_Button.setEnabled(true);
      }
      else {
        next_Button.setEnabled(false);
      }
    }

    /**
      * Action performed for clicking on next button.
      */
    public void next_Button_actionPerformed(ActionEvent e) {


      // check if the file name specify is the same
      if (exx.fileName != null && GuiUt.isWindows()) {
        if (!exx.fileName.equalsIgnoreCase(filePath_TextField.getText().trim())) {
          next1 = null;
        }
        else if (!exx.fileName.equals(filePath_TextField.getText().trim())) {
          next1 = null;
        }
      }

      // The path is trimmed before every check. An all-space path shows an error and the page does
      // not change.
      String s = filePath_TextField.getText().trim();
      if (s.length() == 0) {
        GuiUt.showErrorDlg(exx,res.getString("Xml_file_name_or_file_path_cannot_be_all_spaces"), null);
        return;
      }
      else {
        String ss = null;
        // if the file name or file path length is 4 or less
        if (s.length() <= 4) {
          // Four characters or fewer cannot be a name plus ".xml", so .xml is always appended,
          // e.g. "abc" becomes "abc.xml".
          s = s + ".xml";
        }
        else {
          // The last four characters, compared without case, so "out.XML" is accepted as is.
          ss = s.substring(s.length() - 4, s.length());
          // if the file length is 252 or greater
          if (s.length() >= 252) {
            // if the file path length is long, check if the extension is xml
            if (!ss.equalsIgnoreCase(".xml")) {
              // An extension is appended only below 252 characters, so an extended path is at most
              // 251 + 4 = 255 characters. A path of 252 or more must already end in .xml.
              GuiUt.showErrorDlg(exx, res.getString("The_file_extension_is_not_xml_and_file_path_length_is_over_251"), null);
              return;
            }
          }
          // if the extension is not .xml add .xml to the file name
          else if (!ss.equalsIgnoreCase(".xml")) {
            s = s + ".xml";
          }
        }

        // The normalized path goes to both the dialog and the field, so the user sees any appended
        // extension.
        exx.fileName = s;
        filePath_TextField.setText(s);

        // if the directory before the file exists or not
        File f = new File(exx.fileName);
        // A bare file name has no parent, so no directory check is made for it.
        String path = f.getParent();
        if ( path != null){
        File file = new File(path);
         if (! file.exists()){
           GuiUt.showErrorDlg(exx, res.getString("Directory") + " " + file.getPath() + " " + res.getString("Does_not_exist"), null);
           // Dropping next1 means a new FormatSetting page is built once a valid path is given.
           next1 = null;
           return;
         }
        }
      }

      if (next1 == null) {
            // FormatSetting is built once and reused unless next1 was cleared above.
            next1 = new FormatSetting(exx,this);
      }
      exx.Next(next1);

    }  // end next_Button_actionPerformed(ActionEvent e)

    /**
      * Action performed for clicking on cancel button.
      */
    public void cancel_Button_actionPerformed(ActionEvent e) {
      // Cancel disposes the whole export dialog.
      exx.dispose();
    }

    /**
      * Action performed for clicking on back button.
      */
    public void back_Button_actionPerformed(ActionEvent e) {
      // Back returns to the page passed to the constructor, keeping its state.
      exx.Next(previous);
    }

    /**
      * Get title of this wizard panel.
      */
    public String getTitle() {
      return title;
    }

}
