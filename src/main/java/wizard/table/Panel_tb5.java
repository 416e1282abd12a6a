/*
 * Shows the wizard step for a table-level constraint: a caption at the top, a free-text editor in
 * the middle and a fixed example at the bottom, with the explanation text and the wizard image
 * beside them. The typed text is held in TableConstraint_EditorPanel, which is the only field
 * besides the wizard reference.
 */
package wizard.table;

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
import javax.swing.UIManager;

import wizard.WizardPanel;

public class Panel_tb5 extends WizardPanel {
    JEditorPane TableConstraint_EditorPanel = new EditorPane();

    Wizard_tb parentWizard = null;

    public Panel_tb5(Wizard_tb paraWizard) {
        super(1);

        try {
            // parentWizard must be set before jbInit because every caption is read from
            // parentWizard.res.
            parentWizard = paraWizard;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        JPanel jPanel1 = new JPanel(new BorderLayout());
        JScrollPane jScrollPane2 = new JScrollPane();
        JTextArea jTextPane2 = new JTextArea();

        jPanel1.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        jTextPane2.setOpaque(true);
        // The example area is opaque and is painted with the look-and-feel "background" colour,
        // copied by RGB into a new Color object.
        jTextPane2.setBackground(new Color(UIManager.getColor("background").
                getRGB()));

        // The example lines show the expected expression form: a function call compared with a
        // number, and an equation between columns.
        jTextPane2.setText(parentWizard.res.getString("For_example_n") + "\n" +
                "   filelen(c1) > 10\n" + "   c1 = c2 * c3");
        jTextPane2.setBorder(BorderFactory.createEmptyBorder());

        TableConstraint_EditorPanel.setBorder(null);

        jPanel1.add(jTextPane2, BorderLayout.SOUTH);
        jPanel1.add(jScrollPane2, BorderLayout.CENTER);
        jPanel1.add(new JLabel(parentWizard.res.getString("Table_Constraint")),
                BorderLayout.NORTH);

        jScrollPane2.getViewport().add(TableConstraint_EditorPanel, null);

        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblwizard-2.gif")));
        setTextPanel(new WizardTextPane(18, 14,
                parentWizard.res.getString("Table_constraint_n") +
                parentWizard.res.getString("Unlike_column")));

        add(jPanel1, BorderLayout.CENTER);
    }
}
