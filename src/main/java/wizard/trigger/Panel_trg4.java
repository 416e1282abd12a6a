/*
 * Wizard page that shows an explanatory text and a JTable backed by a TriggerTableCols model
 * created from the wizard.
 */
package wizard.trigger;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import wizard.WizardPanel;

public class Panel_trg4  extends WizardPanel {
  TriggerTableCols jTriggerTableCols = null;
  private JTable jTable1 = null;
  private Wizard_trg parentWizard = null;

  public Panel_trg4(Wizard_trg paraWizard ) {
    super(1);
    try {
      parentWizard = paraWizard;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    this.setTextPanel(new WizardTextPane (18, 14, Color.WHITE, parentWizard.res.getString ("You_have_chosen") +
                         parentWizard.res.getString ("Please_choose_the_trg4") +
                         parentWizard.res.getString ("So_the_trigger_will")));
    this.setImage (new JLabel(DBAImageResource.getResource (getClass(), "/jdbaimages/triggerwizard-2.gif")));
    // The model is kept in the package-private field jTriggerTableCols, so it stays reachable
    // after construction. The scroll pane is added straight to the page at BorderLayout.CENTER
    // rather than through setContent.
    jTriggerTableCols = new TriggerTableCols (parentWizard);
    jTable1 = new JTable(jTriggerTableCols);
    JScrollPane jScrollPane2 = new JScrollPane ();
    jScrollPane2.getViewport ().add( jTable1, null );
    this.add (jScrollPane2, BorderLayout.CENTER);
  }
}
