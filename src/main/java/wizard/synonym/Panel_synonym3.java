/*
 * Builds the synonym wizard's final review page: localized review text, a picture, and a scrolling
 * SQL text pane under a label in the panel returned by createContentPanel.
 */
package wizard.synonym;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_synonym3 extends WizardPanel
{
	
	/**
	 * This is the wizard parent
	 */
	private Wizard_synonym parentWizard=null;
	SQLTextPane jEditorPane1 = new SQLTextPane();

   public Panel_synonym3(Wizard_synonym paraWizard)
   {
   	 super(1);
	 try
	 {  
	 	parentWizard = paraWizard;
		jbInit();
	 }
	 catch (Exception ex) 
	 { ex.printStackTrace(); }
   }
   
	private void jbInit() throws Exception 
	{
		this.setName("FinishPanel");
		setTextPanel(new WizardTextPane(20,14,Color.WHITE,
				(parentWizard.res.getString("Final_review_synonym")+
		        parentWizard.res.getString("The_sql_script_will"))) );
		setImage(new JLabel(DBAImageResource.getResource(
				getClass(),"/jdbaimages/synonym-2.gif")));
		JScrollPane jScrollPane2 = new JScrollPane();
		// Placing the editor in the scroll pane's viewport lets a long script scroll instead of
		// stretching the page.
		jScrollPane2.getViewport().add(jEditorPane1, null);
		JPanel panel0 = createContentPanel();
		panel0.add(new JLabel(parentWizard.res.getString("Create_Synonym_SQL")));
		panel0.add(jScrollPane2);
	}	
}
