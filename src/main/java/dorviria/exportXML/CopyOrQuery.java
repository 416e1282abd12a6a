/*
 * Asks whether the XML export reads from a table or from an SQL query, and routes the wizard to
 * match. Next records the choice in the dialog's flow1 field, which is true for the table path. It
 * then shows a BuildQuery page for a table or a TypeQuery page for a query, creating each only on
 * first use and reusing it afterwards. Back returns to the page passed in as previous, and Cancel
 * disposes the whole dialog.
 */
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

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class CopyOrQuery extends AbstractWizardPanel {
  /**
   * Field initializers run in declaration order, so res must stay above title and the two radio
   * buttons, whose labels are read from it.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes", LocaleManager.
                                                       getLocale());
  private String title = res.getString("Page_title_TableOrQuery");

  private ExXmlDialog exx = null;
  /**
   * Cached follow-on pages, next1 for the table path and next2 for the query path, so going back
   * and forward again shows the same page with its entries intact.
   */
  private AbstractWizardPanel next1 = null;
  AbstractWizardPanel next2 = null;
  AbstractWizardPanel previous = null;

  /**
   * Starts selected, so a user who just clicks Next takes the table path.
   */
  private JRadioButton tableCopy_RadioButton = new JRadioButton(res.getString("Table"), true);
  private JRadioButton sqlQuery_RadioButton = new JRadioButton(res.getString("SQL_query"));

  /**
   * An exception thrown by jbInit is printed and swallowed, so the panel can end up only partly
   * built.
   */
  public CopyOrQuery(ExXmlDialog exx, AbstractWizardPanel previous) {
    try {
      this.exx = exx;
      this.previous = previous;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
                                          new ReflectionAction(this, "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                                            new ReflectionAction(this, "cancel_Button_actionPerformed"));
    DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
                                          new ReflectionAction(this, "next_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel6 = new JPanel(new VerticalFlowLayout());
    JPanel panel7 = new JPanel();

    WizardTextArea area1 = new WizardTextArea(title, res.getString("You_can_choose_table"));

    ButtonGroup group = new ButtonGroup();
    JLabel jlabel = new JLabel(res.getString("Copy_from"));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

    back_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/dbautimages/cancel.gif"));

    // Empty 80-pixel-wide spacer that separates Previous and Next from Cancel and Help in the
    // right-aligned button bar.
    panel7.setPreferredSize(new Dimension(80,0));
    panel7.setBorder(null);

    // Grouping makes the two radio buttons mutually exclusive, and since one starts selected,
    // exactly one is selected whenever Next is pressed.
    group.add(tableCopy_RadioButton);
    group.add(sqlQuery_RadioButton);
    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(panel7);
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel6.add(jlabel);
    panel6.add(tableCopy_RadioButton);
    panel6.add(sqlQuery_RadioButton);

   setImage(DBAImageResource.getResource(this.getClass(),"/dttimages/ExportXML.jpg"));
   setButtonBar(panel4);
   setTextArea(area1);
   setContent(panel6);
   DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_CopyQuery", null);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    if(tableCopy_RadioButton.isSelected()) {
  	  if(next1 == null) next1 = new BuildQuery(exx, this);
  	  // Written on every Next click, so going back and switching to the query option sets flow1 to
  	  // false again.
  	  exx.flow1 = true;
  	  exx.Next(next1);
    }
    else {
  	  if(next2 == null) next2 = new TypeQuery(exx, this);
  	  exx.flow1 = false;
  	  exx.Next(next2);
    }
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    // ExXmlDialog.dispose also disconnects the database connection when the wizard was not opened
    // for a given table.
    exx.dispose();
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    exx.Next(previous);
  }

  public String getTitle() { return title; }
}
