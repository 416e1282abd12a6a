/*
 * Shows the last step of the group wizard: a localized explanation and an image, with a scrollable
 * SQLTextPane below a Create_Group_SQL label. Nothing in this class writes to the editor;
 * jEditorPane1 is package-private, so it is reachable from elsewhere in wizard.group.
 */
package wizard.group;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

/**
 * <p>Title: Panel_group4</p>
 * <p>Description: this is the last(fourth) panel of Group Wizard</p>
 */

public class Panel_group4 extends WizardPanel
{
    SQLTextPane jEditorPane1 = new SQLTextPane();
    private Wizard_group parentWizard=null;
    
    public Panel_group4(Wizard_group paraWizard) {
        super(1); // content panel -- with origin panel in the upper-left
        try {
            parentWizard = paraWizard;
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
      this.setName("FinishPanel");
      // The message joins two localized strings into one text pane, with font size 20 and indent
      // 14 as on the first two panels.
      this.setTextPanel(new WizardTextPane(20, 
                                           14, // indent
                                           Color.WHITE, 
                                           parentWizard.res.getString(
                                           "Final_reivew_group") + 
                                           parentWizard.res.getString(
                                           "The_sql_script_will")));
      this.setImage(new JLabel(DBAImageResource.getResource(
                                           this.getClass(),"/jdbaimages/groupwizard-2.gif")));

   JScrollPane jScrollPane2 = new JScrollPane();
      jScrollPane2.getViewport().add(jEditorPane1, null);
      // The label is added with "North" and the scroll pane with "Center", which are BorderLayout
      // position names, so the heading sits above the editor that fills the rest.
      JPanel panel0 = this.createContentPanel();
      panel0.add(new JLabel(parentWizard.res.getString("Create_Group_SQL"))
      ,"North");
      panel0.add(jScrollPane2    ,"Center");
   }
}
