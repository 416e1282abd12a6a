/*
 * Final page of the destination sync wizard, shown after the column choice. It explains data
 * initialization in the text pane and shows two check boxes labeled Flush Data and Clear Data. It
 * only builds and labels the boxes and adds no listeners, and the boxes are package-visible
 * fields.
 */
package wizard.sync;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_syncdest3 extends WizardPanel {

	private static final long serialVersionUID = 12050719170866070L;
    private Wizard_syncdest parentWizard = null;

    JCheckBox clearCheckBox = new JCheckBox();
    JCheckBox flushCheckBox = new JCheckBox();

  /**
   * Stores the wizard first because jbInit reads its resource bundle; a build failure is only
   * printed.
   */
  public Panel_syncdest3(Wizard_syncdest paraWizard)
    {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

  private void jbInit() throws Exception {
    //Set the panel name, used for context sensitive help
    this.setName("SyncDesFinishPanel");

    //Set the panel's text
    setTextPanel(new WizardTextPane(20, 14, Color.WHITE,
    					parentWizard.res.getString("Data_Initialization")+
    					parentWizard.res.getString("The_operation_just_happens_when_creating_table_replication_DBMaker_provides")));

    //Set the panel's image
    setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                            "/jdbaimages/syncwizard-2.gif")));

    //Layout the panel
    JPanel panel0 = new PanelWithVerticalLayout();
    // Flush appears above Clear in the vertical layout.
    panel0.add(flushCheckBox);
    panel0.add(clearCheckBox);

    setContent(panel0);
    clearCheckBox.setText(parentWizard.res.getString("Clear_Data"));
    flushCheckBox.setText(parentWizard.res.getString("Flush_Data"));
  }

}
