/*
 * Shows the sample text of a fixed-width file in a DataContent component so the user can mark
 * where each column starts. On Next the widths from DataContent become imt.format.count and
 * imt.format.length, and imt.schema reads the whole file with them. If the read succeeds, the next
 * page is TransferSetting when imt.tbowner and imt.tbname are both set, otherwise
 * DestinationDataSource.
 */
package dorviria.importText;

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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Column widths page of the import text wizard for a fixed-width file: the first rows of the file under a ruler;
 * a click sets (or removes) the start of a column. Fills format.count and format.length[], reads the file with
 * them, then goes to the destination page (or, opened on a table from jdba, to the transfer settings).
 */
public class SpecifyColLength extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
  private String title = res.getString("Page_title_SpecifyColLength");
  private ImTextDialog imt = null;
  private AbstractWizardPanel previous = null;
  /**
   * Rebuilt on every successful Next, so the following page always reflects the widths just
   * chosen.
   */
  private AbstractWizardPanel next1 = null;
  DataContent dataContent = null;

  public SpecifyColLength(ImTextDialog imt, AbstractWizardPanel previous) {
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
    DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel7 = new JPanel();
    JPanel panel6 = new JPanel(new BorderLayout());
    back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    panel7.setPreferredSize(new Dimension(80, 0));
    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(panel7);
    panel4.add(cancel_Button);
    panel4.add(help_Button);
    // The sample text, row delimiter and gap count are read once, when the page is built, so
    // imt.schema.text must already hold the sample; later changes are not shown.
    dataContent = new DataContent(imt.schema.text, imt.rowDelimiter, imt.separateGapNumber);
    JScrollPane scroll = new JScrollPane(dataContent);
    scroll.setPreferredSize(new Dimension(0, 250));
    panel6.add(scroll, BorderLayout.CENTER);
    setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
    setButtonBar(panel4);
    setTextArea(new WizardTextArea(title, res.getString("Click_to_set_column_start")));
    setContent(panel6);
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_SpecifyColLength", null);
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    imt.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    int[] widths = dataContent.getData();
    // count is set to the array's length, so the two always agree; the array itself is stored, not
    // a copy.
    imt.format.count = widths.length;
    imt.format.length = widths;
    // getSchema takes the file name as bytes and returns non-zero when the file cannot be read or
    // yields no column; the page then stays open for other widths.
    if (imt.schema.getSchema(imt.sourceFileName.getBytes(), imt.format) != 0) {
      GuiUt.showErrorDlg(imt, res.getString("Canont_parse") + imt.sourceFileName + "!", null);
      return;
    }
    // Both owner and name must be set to skip the destination page and go straight to the transfer
    // settings.
    if (imt.tbowner != null && imt.tbname != null)
      next1 = new TransferSetting(imt, this);
    else
      next1 = new DestinationDataSource(imt, this);
    imt.Next(next1);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    imt.dispose();
  }

  public String getTitle() {
    return title;
  }
}
