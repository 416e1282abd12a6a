/*
 * Builds the last wizard page, which shows the foreign-key SQL script for review before it runs.
 * An SQLTextPane sits in a scroll pane under a heading, with intro text and labels taken from the
 * parent wizard's resources.
 */
package wizard.foreignkey;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_fk5 extends WizardPanel {

    /**
     * Text pane displaying the script; this class only places it on the page and does not set its
     * text.
     */
    SQLTextPane editorPanel = new SQLTextPane();
    Wizard_fk parentWizard = null;

    /**
     * parentWizard is set before jbInit because the page text is read from parentWizard.res;
     * exceptions are only printed.
     */
    public Panel_fk5(Wizard_fk paraWizard) {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
         } catch (Exception ex) {
            ex.printStackTrace();
         }

    }

   private void jbInit() throws Exception {
        this.setName("FinishPanel");
        this.setTextPanel(new WizardTextPane(20, 14, Color.WHITE,
                            new String(parentWizard.res.getString("Final_review_n") +
                                    parentWizard.res.getString("The_sql_script_will"))));
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/fkwizard-2.gif")));
        JPanel panel0 = createContentPanel();
		// Adds a four-pixel empty margin on every side of the content panel.
		panel0.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        JScrollPane jScrollPane2 = new JScrollPane();
        jScrollPane2.getViewport().add(editorPanel, null);
        panel0.add(new JLabel(parentWizard.res.getString("Create_Foreign_Key")), "North");
        panel0.add(jScrollPane2, "Center");
    }

}
