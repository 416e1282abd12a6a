/*
 * Builds the file-name page of the export-to-text wizard: a path field prefilled with the name
 * proposed by the previous page. Next is enabled only while the field is non-empty. Next, or Enter
 * released in the field, runs checkFileName, which trims the text, appends the .txt suffix when
 * missing and rejects a blank name, an overlong name or a missing folder. The accepted name goes
 * into ext.fileName and back into the field. A FileFormat page is made on the first accepted Next
 * and reused afterwards, and checkFileName is static, taking the suffix as a parameter.
 */
package dorviria.exportText;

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

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Text file name page of the export to text wizard (exportJson.JsonName is the same page for a .json file;
 * checkFileName makes its checks). Sets ext.fileName, then goes to the file format page.
 */
public class TextName extends AbstractWizardPanel {

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());
   private String title = res.getString("Name_the_textfile");
   private ExTextDialog ext = null;
   private AbstractWizardPanel next1 = null;
   private AbstractWizardPanel previous = null;
   /**
    * next_Button is kept as a field so that the key handler can enable and disable it as the text
    * changes.
    */
   private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
   private FilePathField filePath_TextField = null;
   private String filename = null;

   public TextName(ExTextDialog ext, AbstractWizardPanel previous, String filename)
   {
      try {
         this.ext = ext;
         this.previous = previous;
         this.filename = filename;
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   void jbInit() throws Exception
   {
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
      HelpButton help_Button = new HelpButton();
      JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel panel6 = new JPanel(new VerticalFlowLayout());
      JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel panel8 = new JPanel();
      WizardTextArea area1 = new WizardTextArea(title, res.getString("Specify_a_name"));
      JLabel jlabel3 = new JLabel(res.getString("Text_file"));
      filePath_TextField = new FilePathField(ext, false);

      back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      panel8.setPreferredSize(new Dimension(80, 0));
      panel8.setBorder(null);
      filePath_TextField.setPreferredSize(new Dimension(250, 24));
      filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
      panel7.add(jlabel3);
      panel7.add(filePath_TextField);
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(panel8);
      panel4.add(cancel_Button);
      panel4.add(help_Button);
      panel6.add(panel7);
      setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
      setButtonBar(panel4);
      setTextArea(area1);
      setContent(panel6);
      DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_TextName", null);

      filePath_TextField.setText(filename);
      // Next starts enabled only when a non-empty name was proposed, so a null filename leaves it
      // disabled.
      next_Button.setEnabled(filename != null && filename.length() > 0);
      filePath_TextField.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) { filePath_TextField_keyReleased(e); }
      });
      // The action event passes null, so it only refreshes the Next button; moving on with Enter
      // is left to keyReleased.
      filePath_TextField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) { filePath_TextField_keyReleased(null); }
      });
   }

   void filePath_TextField_keyReleased(KeyEvent e)
   {
      // The untrimmed length counts here, so a field holding only spaces enables Next, and
      // checkFileName then rejects that name.
      next_Button.setEnabled(filePath_TextField.getText().length() > 0);
      if(e != null && e.getKeyCode() == KeyEvent.VK_ENTER)
         next_Button_actionPerformed(null);
   }

   public void back_Button_actionPerformed(ActionEvent e)
   {
      ext.Next(previous);
   }

   public void next_Button_actionPerformed(ActionEvent e)
   {
      String s = checkFileName(ext, res, filePath_TextField.getText(), ".txt");
      if(s == null)
         return;
      ext.fileName = s;
      // The field is set to the checked name, so a suffix added by checkFileName shows when the
      // user comes back to this page.
      filePath_TextField.setText(s);
      // The FileFormat page is created once and reused, so going back and forward returns to the
      // same page object.
      if(next1 == null)
         next1 = new FileFormat(ext, this);
      ext.Next(next1);
   }

   /**
    * The export file name with its suffix added when missing (the name may be at most 251 characters), or null
    * (after telling the user) when it is blank, too long, or its folder does not exist.
    */
   public static String checkFileName(Component dlg, DBAResourceBundle res, String text, String suffix)
   {
      String s = text.trim();
      if(s.length() == 0) {
         GuiUt.showErrorDlg(dlg, res.getString("Text_file_name_or_file_path_cannot_be_all_spaces"), null);
         return null;
      }
      // The name is lower-cased before the test, so with .txt both out.TXT and out.txt are kept as
      // they are, while out becomes out.txt.
      if(!s.toLowerCase().endsWith(suffix)) {
         // A name without the suffix is rejected at 252 characters or more, so with .txt appended
         // the result is at most 255 characters.
         if(s.length() >= 252) {
            GuiUt.showErrorDlg(dlg, res.getString("The_file_extension_is_not_txt_and_file_path_length_is_over_251"), null);
            return null;
         }
         s += suffix;
      }
      // getParent is null for a bare name such as out.txt, so that name is taken relative to the
      // working folder and no folder is checked.
      String path = new File(s).getParent();
      if(path != null && !new File(path).exists()) {
         GuiUt.showErrorDlg(dlg, res.getString("Directory") + " " + path + " " + res.getString("Does_not_exist"), null);
         return null;
      }
      return s;
   }

   public void cancel_Button_actionPerformed(ActionEvent e)
   {
      ext.dispose();
   }

   public String getTitle()
   {
      return title;
   }

   public JComponent getFocusComponent()
   {
      return filePath_TextField;
   }
}
