/*
 * Wizard page for an optional WHERE condition on the replication. It places a label, a scrollable
 * editor pane for the condition text and a read-only box of examples in the content panel from
 * createContentPanel. The examples show conditions written with the new. and old. row prefixes.
 */
package wizard.async;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class Panel_async4 extends WizardPanel {

    private static final long serialVersionUID = -9017807242492912322L;
    private Wizard_async parentWizard = null;
    private String table_owner = "";
    private String table_name = "";
    /**
     * Package-visible editor that holds the WHERE condition typed by the user.
     */
    JEditorPane jEditorPane1 = new EditorPane();

    public Panel_async4(Wizard_async paraWizard, String table_owner, String table_name) {
        super(1);
        try {
            this.parentWizard = paraWizard;
            this.table_owner = table_owner;
            this.table_name = table_name;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Panel_async4(Wizard_async paraWizard) {
        this(paraWizard, "", "");
    }

    private void jbInit() throws Exception {
        this.setName("WhereClausePanel");

        this.setTextPanel(new WizardTextPane(18, 14, Color.WHITE,
                parentWizard.res.getString("Where_Clause_You_can_specify_a_WHERE_condition_clause")));
        this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/asyncwizard-2.gif")));

        new EditorPane();

        JScrollPane jScrollPane2 = new JScrollPane();
        jScrollPane2.getViewport().add(jEditorPane1, null);

        // Only the heading is localized; the example conditions are fixed text.
        JTextArea textArea = new JTextArea(parentWizard.res.getString("For_exsamples_n")
                + "      new.id = 1\n"
                + "      old.name = 'Mary'\n");

        // The example box is read-only and uses the inherited sysColor background with no border,
        // so it reads as a label rather than an input.
        textArea.setEditable(false);
        textArea.setOpaque(true);
        textArea.setBackground(sysColor);
        textArea.setBorder(null);

        JPanel panel0 = this.createContentPanel();

        // The parts go into the panel's north, center and south regions, so the editor takes the
        // free space.
        panel0.add(new JLabel(parentWizard.res.getString("Where_condition")), BorderLayout.NORTH);
        panel0.add(jScrollPane2, BorderLayout.CENTER);
        panel0.add(textArea, BorderLayout.SOUTH);
    }

}
