/*
 * Wizard page where the user types an optional WHERE condition. It shows a heading label, an
 * editor pane in a scroll pane, and a read-only example text below them.
 */
package wizard.sync;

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

public class Panel_sync4 extends WizardPanel
{
	private static final long serialVersionUID = -2274379485902221583L;

    //变量定义
	private Wizard_sync parentWizard = null;
	/**
	 * The editor where the condition is typed; it has package access.
	 */
	JEditorPane jEditorPane1 = new EditorPane();


    /**
     * The owner and name arguments are not stored; only the wizard reference is kept before jbInit
     * builds the page.
     */
    public Panel_sync4(Wizard_sync paraWizard,String table_owner,String table_name)
    {
        super(1);
        try {
		    parentWizard = paraWizard;
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


	/**
	 * Delegates with empty owner and table strings.
	 */
	public Panel_sync4(Wizard_sync paraWizard)
	{
		this(paraWizard,"","");
	}

        //===============================================================
        //      Component initialization
        //===============================================================

    private void jbInit() throws Exception
    {
        setName("WhereClausePanel");
		setTextPanel(new WizardTextPane(20,14,Color.WHITE,parentWizard.res.getString("Where_Clause_You_can_specify_a_WHERE_condition_clause")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/syncwizard-2.gif")));

        // A localized prefix followed by two sample conditions, each on its own indented line.
        JTextArea jTextArea1 = new JTextArea(parentWizard.res.getString("For_example_n")+
        "\n    c1 > 100\n"+"    c1 = c2");
		jTextArea1.setEditable(false);
		jTextArea1.setOpaque(true);
		// The example takes the wizard's system colour and has no border, so it reads as a label
		// rather than an input.
		jTextArea1.setBackground(WizardPanel.sysColor);
		jTextArea1.setBorder(null);

		JScrollPane scrollpane = new JScrollPane();
		scrollpane.getViewport().add(jEditorPane1, null);


		JPanel panel0 = createContentPanel();
		// BorderLayout places the heading above, the editor in the centre and the example below.
		panel0.add(new JLabel(parentWizard.res.getString("Where_condition")),BorderLayout.NORTH);
		panel0.add(scrollpane, BorderLayout.CENTER);
		panel0.add(jTextArea1, BorderLayout.SOUTH);


    }
}
