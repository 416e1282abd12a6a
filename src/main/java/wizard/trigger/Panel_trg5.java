/*
 * Wizard page where the user may type the trigger's WHEN condition. The content panel places a
 * label on top, the editor pane jEditorPane1 in a scroll pane in the centre, and a read-only
 * example text at the bottom. The condition text stays in jEditorPane1, which is package-private.
 */
package wizard.trigger;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class Panel_trg5 extends WizardPanel {
	private static final long	serialVersionUID	= -6256251026624189105L;
    JEditorPane jEditorPane1 = new EditorPane();
    private Wizard_trg parentWizard = null;
    public Panel_trg5 (Wizard_trg paraWizard) {
      super (1);
      try {
        parentWizard = paraWizard;
        jbInit();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    private void jbInit() throws Exception
    {
      this.setTextPanel(new WizardTextPane (20, 14, Color.WHITE, parentWizard.res.getString ("Because_you_have") +
                           parentWizard.res.getString ("You_can_specify_a") ));
      this.setImage (new JLabel(DBAImageResource.getResource (getClass (), "/jdbaimages/triggerwizard-2.gif")));

        // jEditorPane1
      JScrollPane jScrollPane2 = new JScrollPane();
      jScrollPane2.getViewport().add(jEditorPane1, null);

        // create panel
      JPanel panel0 = this.createContentPanel();

        // add WHEN condition label
      panel0.add(new JLabel(parentWizard.res.getString ("WHEN_condition")), BorderLayout.NORTH);

        // add WHEN condition text area
      panel0.add(jScrollPane2, BorderLayout.CENTER);

      // The border is set on the scroll pane, so the line frames the whole editor area.
      jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        // add e.g. area
      JTextArea textArea = new JTextArea(
          parentWizard.res.getString(
              "For_exsamples_n") +
          "      new.id = 1\n" +
          "      old.name = 'Mary'\n");
      // The examples refer to row values through the new. and old. qualifiers. The area is
      // read-only and painted with the panel's sysColor, so it reads as a note rather than an
      // input field.
      textArea.setEditable(false);
      textArea.setOpaque(true);
      textArea.setBackground(this.sysColor);
      textArea.setBorder(null);

      panel0.add(textArea, BorderLayout.SOUTH);
    }//end jbInit
}
