/*
 * Builds the trigger-wizard page where the user types the trigger's action SQL into an editor,
 * with a read-only block of sample statements below it. The constructor stores the owning
 * Wizard_trg before calling jbInit, because jbInit reads every localized string through
 * parentWizard.res. Any exception during setup is printed and swallowed, so a failure leaves the
 * page partly built rather than stopping the wizard. The editor field has package access, so other
 * classes in the package can reach its text.
 */
package wizard.trigger;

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

import wizard.WizardPanel;

public class Panel_trg6 extends WizardPanel
{
    private static final long serialVersionUID = 1409748861516013224L;
    JEditorPane  jEditorPane1  = new EditorPane();
    private Wizard_trg parentWizard = null;
    
    public Panel_trg6(Wizard_trg paraWizard)
    {
        super(1);
        try
        {
        	// Must be assigned before jbInit runs; if it were still null, jbInit would throw at
        	// the first res lookup, and the catch below would leave an empty page.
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
        // The two localized strings are joined with no separator, so any spacing or line break
        // between them has to come from the resource values.
        setTextPanel(new WizardTextPane(20, 14, Color.WHITE,parentWizard.res.getString("Trigger_action_n")+parentWizard.res.getString("You_can_enter_the_sql")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/triggerwizard-2.gif")));
        setName("TriggerActionPanel");
        jEditorPane1.setName("TriggerActionScriptEditorPane");
        JScrollPane jScrollPane2 = new JScrollPane();
        jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        // Adding the editor to the viewport makes it the scrolled view, so long scripts scroll
        // inside the bordered area.
        jScrollPane2.getViewport().add(jEditorPane1, null);
        // Only the "For example" prefix is localized; the sample statements are fixed text showing
        // old./new. column references, a procedure call and a begin/end block.
        JTextArea jTextPane2 = new JTextArea(new StringBuilder().append(parentWizard.res.getString("For_example_n")).append("\n").append("     insert into tb1 values (old.c1,old.c2)\n").append("     update t1 set c3 = new.c1 * new.c2\n").append("     execute procedure proc1\n").append("     begin\n").append("     insert into tb1 values();\n").append("     end").toString());
        // The system background and the missing border make the samples look like a label rather
        // than a second input field.
        jTextPane2.setBackground(WizardPanel.sysColor);
        jTextPane2.setEditable(false);
        jTextPane2.setBorder(null);

        // With BorderLayout the center region takes all leftover space, so the editor grows with
        // the page while the heading and the samples keep their preferred heights.
        JPanel contentPanel = createContentPanel();
        contentPanel.add(new JLabel(parentWizard.res.getString("Trigger_Action_")), BorderLayout.NORTH);
        contentPanel.add(jScrollPane2, BorderLayout.CENTER);
        contentPanel.add(jTextPane2, BorderLayout.SOUTH);

    }
}
