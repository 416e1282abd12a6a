/*
 * Builds the wizard's final page on a 640x440 XYLayout with absolute positions. The left column
 * holds an image label above a scrolled explanatory text. The right area holds a caption and a
 * scrolled SQL text pane. Because the class extends JPanel rather than WizardPanel, it lays out
 * its own image and text. jEditorPane1 is the only component kept in a field; the other components
 * exist only inside jbInit.
 */
package wizard.domain;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Panel_domain3 extends JPanel
{
  SQLTextPane jEditorPane1 = new SQLTextPane();
  private Wizard_domain parentWizard = null;

  public Panel_domain3(Wizard_domain paraWizard)
  {
    try
    {
      // The wizard must be stored first, because jbInit reads its resource strings; setup
      // exceptions are only printed.
      this.parentWizard = paraWizard;
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setName("FinishPanel");
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
    JScrollPane jScrollPane2 = new JScrollPane();

    this.setLayout(new XYLayout(640, 440));
    jLabel2.setText(parentWizard.res.getString("Create_Domain_SQL"));
    jPanel1.setLayout(new XYLayout());
    jTextPane1.setText(new String(
      parentWizard.res.getString("Final_reivew_domain") +
      parentWizard.res.getString("The_sql_script_will")));

    jScrollPane1.setBorder(null);
    // The right panel starts at x 250 with width 390, so it reaches the 640-pixel edge beside the
    // 250-wide left column.
    this.add(jPanel1, new XYConstraints(250, 0, 390, 440));
    jPanel1.add(jScrollPane2, new XYConstraints(12, 33, 363, 390));
    jPanel1.add(jLabel2, new XYConstraints(12, 12, -1, -1));
    jScrollPane2.getViewport().add(jEditorPane1, null);
    this.add(jScrollPane1, new XYConstraints(0, 150, 250, 290));
    this.add(jLabel1, new XYConstraints(0, 0, 250, 150));
    jScrollPane1.getViewport().add(jTextPane1, null);
    // This reuses the image of the naming page.
    ImageIcon imgIcon = DBAImageResource.getResource(getClass(), "/jdbaimages/domainwizard-2.gif");
    jLabel1.setIcon(imgIcon);
  }

}
