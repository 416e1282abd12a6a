/*
 * Review page that shows SQL text in a scrollable SQLTextPane under a localized heading, next to
 * the page's explanatory text and image.
 */
package wizard.view;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_view6 extends WizardPanel {
    
	/**
	 * Fixed serialization id, so serialized instances stay compatible when the class is rebuilt.
	 */
	private static final long serialVersionUID = 8879546694630378462L;
	SQLTextPane jEditorPane1 = new SQLTextPane();
    
    private Wizard_view parentWizard = null;
    
    public Panel_view6(Wizard_view paraWizard) {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        // Component names give this page and its editor fixed identifiers to look them up by,
        // independent of the localized text they show.
        this.setName("FinishPanel");
        jEditorPane1.setName("SqlTextPane");
        setTextPanel(new WizardTextPane(20,14,Color.WHITE,parentWizard.res.getString("Final_review_trg7")+parentWizard.res.getString("The_sql_script_will")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/viewwizard-2.gif")));
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(jEditorPane1, null);
        // A light gray line border frames the editor in place of the scroll pane's default border.
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        
        JPanel panel0 = createContentPanel();
        
        panel0.add(new JLabel(parentWizard.res.getString("Create_View_SQL")),BorderLayout.NORTH);
        panel0.add(scrollPane,BorderLayout.CENTER);
        
        
    }
}
