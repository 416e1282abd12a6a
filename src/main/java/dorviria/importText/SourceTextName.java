/*
 * Asks for the path of the text file to import. Next is enabled while the path field holds any
 * text; on Next the trimmed path must name an existing regular file of non-zero length. The path
 * is stored in imt.sourceFileName, and the following FileFormat page is kept and shown again while
 * that name stays the same, but is built anew once it changes. Back is disabled when the page has
 * no previous page.
 */
package dorviria.importText;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Source text file page of the import text wizard: the file must exist and not be empty.
 * Sets imt.sourceFileName, then goes to the file format page.
 */
public class SourceTextName extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
  private String title = res.getString("Page_title_ChooseSourceText");
  private ImTextDialog imt = null;
  private AbstractWizardPanel previous = null;
  /**
   * The FileFormat page built on an earlier Next; set to null when the file name changes so a page
   * for the new file is built.
   */
  private AbstractWizardPanel next = null;
  /**
   * A field rather than a local because the path field's listeners enable and disable it after
   * construction.
   */
  private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
  private FilePathField filePath_TextField = null;

  public SourceTextName(ImTextDialog imt, AbstractWizardPanel previous) {
    try {
      this.imt = imt;
      this.previous = previous;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel contentPanel = new JPanel(new VerticalFlowLayout());
    JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel spacerPanel = new JPanel();
    WizardTextArea textArea = new WizardTextArea(title, res.getString("Specify_Text_file"));
    JLabel fileLabel = new JLabel(res.getString("Text_file"));
    filePath_TextField = new FilePathField(imt, false);

    back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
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
    setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    setContent(contentPanel);
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_SourceTextName", null);

    // Disabled until the path field has text.
    next_Button.setEnabled(false);
    // Typing and pressing Enter in the path field both rerun the same check, which ignores the
    // event.
    filePath_TextField.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) { filePath_TextField_keyReleased(e); }
    });
    filePath_TextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { filePath_TextField_keyReleased(null); }
    });
    // The first wizard page has no previous page, so its Back button stays disabled.
    back_Button.setEnabled(previous != null);
  }

  void filePath_TextField_keyReleased(KeyEvent e) {
    // The length is taken before trimming, so a path of spaces enables Next; the trimmed empty
    // name then fails the isFile check.
    next_Button.setEnabled(filePath_TextField.getText().length() > 0);
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    imt.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    String name = filePath_TextField.getText().trim();
    File file = new File(name);
    // isFile is false for both a missing path and a directory, so both get the same "does not
    // exist" message.
    if (!file.isFile()) {
      GuiUt.showErrorDlg(imt, res.getString("File") + " " + name + " " + res.getString("Not_exits"), null);
      return;
    }
    // An empty file is refused here, before any format page reads it.
    if (file.length() <= 0) {
      GuiUt.showErrorDlg(imt, name + " " + res.getString("size_cannot_be_zero"), null);
      return;
    }
    // The first time, or when the name differs from the stored one, the cached page is dropped; an
    // unchanged name keeps it.
    if (imt.sourceFileName == null || !imt.sourceFileName.equals(name))
      next = null;
    imt.sourceFileName = name;
    // The name is stored before the FileFormat page is built, so that page can use it.
    if (next == null)
      next = new FileFormat(imt, this);
    imt.Next(next);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    imt.dispose();
  }

  public String getTitle() {
    return title;
  }

  /**
   * Puts focus on the path field when the page is shown.
   */
  public JComponent getFocusComponent() {
    return filePath_TextField;
  }
}
