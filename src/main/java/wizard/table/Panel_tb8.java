/*
 * Builds the wizard's final review page, which holds the generated create-table SQL in
 * editorPanel. It extends JPanel rather than WizardPanel. Every part is placed with absolute
 * XYLayout bounds on a 640 by 440 area: the image at the top left, the explanation text below it
 * and the captioned SQL editor on the right.
 */
package wizard.table;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Panel_tb8 extends JPanel {
    SQLTextPane editorPanel = new SQLTextPane();
    private Wizard_tb parentWizard = null;

    public Panel_tb8(Wizard_tb paraWizard) {
        try {
            parentWizard = paraWizard;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        this.setName("FinishPanel");
        JScrollPane jScrollPane1 = new JScrollPane();
        WizardTextPane jTextPane1 = new WizardTextPane(18, 14,
                parentWizard.res.getString("Final_review_ctw") +
                parentWizard.res.getString("The_sql_script_will"));
        JScrollPane jScrollPane2 = new JScrollPane();
        JLabel jLabel2 = new JLabel();
        JPanel jPanel1 = new JPanel(new XYLayout());

        this.setLayout(new XYLayout(640, 440));
        jLabel2.setText(parentWizard.res.getString("Create_Table_SQL"));
        jScrollPane1.setBorder(null);

        // The right-hand panel starts at x 250, the width of the image and text column. Its width
        // of 390 fills the rest of the 640.
        this.add(jPanel1, new XYConstraints(250, 0, 390, 440));

        jPanel1.add(jScrollPane2, new XYConstraints(12, 33, 361, 391));
        jPanel1.add(jLabel2, new XYConstraints(12, 12, -1, -1));

        jScrollPane2.getViewport().add(editorPanel, null);
        jScrollPane1.getViewport().add(jTextPane1, null);
        this.add(jScrollPane1, new XYConstraints(0, 150, 250, 290));

        add(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblwizard-2.gif")),
                new XYConstraints(0, 0, 250, 150));
    }
}
