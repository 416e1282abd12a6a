/*
 * Final wizard page that shows the generated schedule SQL in an SQLTextPane inside a scroll pane,
 * under a heading label. Its intro text joins two resource strings.
 */
package wizard.sync;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_sync6 extends WizardPanel
{
	private static final long serialVersionUID = 1813396992058594363L;

    //变量定义
	private Wizard_sync parentWizard = null;

	/**
	 * The SQL text pane; it has package access.
	 */
	SQLTextPane jEditorPane1 = new SQLTextPane();

    public Panel_sync6(Wizard_sync paraWizard)
    {
        super(1);
        try {
		    parentWizard = paraWizard;
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


        //===============================================================
        //      Component initialization
        //===============================================================

    private void jbInit() throws Exception
    {
        setName("FinishPanel");

	// The two resource strings are joined with nothing between them.
	setTextPanel(new WizardTextPane(20,14,Color.WHITE,
		    parentWizard.res.getString("Final_reivew_User")+parentWizard.res.getString("The_sql_script_will")));

        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/syncwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();
        jScrollPane2.getViewport().add(jEditorPane1, null);

	JPanel panel0 = createContentPanel();
	panel0.add(new JLabel(parentWizard.res.getString("Create_Sync_Schedule_SQL")),BorderLayout.NORTH);
	panel0.add(jScrollPane2, BorderLayout.CENTER);


    }
}
