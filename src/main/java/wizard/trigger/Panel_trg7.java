/*
 * Builds the trigger wizard's finish page: a localized instruction text, an image, and an SQL text
 * pane in a bordered scroll pane under a heading label. Nothing in this file puts text into the
 * pane; the field has package access, so other classes in the package can fill or read it.
 */
package wizard.trigger;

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

public class Panel_trg7 extends WizardPanel
{
    /**
     * Starts empty here; its content has to be set from outside this class.
     */
    SQLTextPane jEditorPane1  = new SQLTextPane();
    
    private Wizard_trg parentWizard = null;
    public Panel_trg7(Wizard_trg paraWizard)
    {
       
        super(1);
        try
        {
        	// Set before jbInit, which reads every localized string through parentWizard.res.
        	parentWizard = paraWizard;
            
            jbInit();
            
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private void jbInit()
        throws Exception
    {
        setName("FinishPanel");
        setTextPanel(new WizardTextPane(20, 14, Color.WHITE,parentWizard.res.getString("Final_review_trg7")+parentWizard.res.getString("The_sql_script_will")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/triggerwizard-2.gif")));
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(jEditorPane1,null);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		// Only the north and center regions are used, so the SQL pane takes all remaining height.
		JPanel contentPanel = this.createContentPanel();
        contentPanel.add(new JLabel(parentWizard.res.getString("Create_Trigger_SQL")),BorderLayout.NORTH);
        contentPanel.add(scrollPane,BorderLayout.CENTER);
        
        
    }
    
}
