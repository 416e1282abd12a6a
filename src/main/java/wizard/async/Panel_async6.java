/*
 * Shows a final review page in which the SQL script passed to the constructor is displayed in a
 * scrollable SQL text pane, below a caption and beside the wizard's instruction text and image.
 */
package wizard.async;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_async6 extends WizardPanel
{
  private static final long serialVersionUID = 1591207178688933904L;
  SQLTextPane jEditorPane1 = new SQLTextPane();
  private Wizard_async parentWizard = null;
  public Panel_async6(Wizard_async paraWizard,String query)
  {
      super(1);
      try
      {
          parentWizard = paraWizard;
          // The query is placed in the pane before layout; if jbInit throws, the trace is printed
          // and the text is still set.
          jEditorPane1.setText(query);
          jbInit();
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
      }
  }

  private void jbInit() throws Exception
  {
      setName("FinishPanel");
      // Two resource strings are joined with no separator into one instruction paragraph.
      setTextPanel(new WizardTextPane(20, 14,
      Color.WHITE,parentWizard.res.getString("Final_reivew_User")+parentWizard.res.getString("The_sql_script_will")));  
      setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/asyncwizard-2.gif")));  
      JScrollPane jScrollPane2 = new JScrollPane();     
      jScrollPane2.getViewport().add(jEditorPane1, null);
      JPanel panel0 = createContentPanel();      
      panel0.add(new JLabel(parentWizard.res.getString("Create_Async_SQL")),BorderLayout.NORTH);
      panel0.add(jScrollPane2, BorderLayout.CENTER);
  }
}
