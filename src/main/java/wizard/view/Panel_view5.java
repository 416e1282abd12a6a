/*
 * Wizard page where the user types a WHERE condition into an editor pane. A label sits above the
 * editor and a fixed block of example conditions sits below it.
 */
package wizard.view;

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

public class Panel_view5 extends WizardPanel {

	JEditorPane jEditorPane1 = new EditorPane();

	private Wizard_view parentWizard = null;

	public Panel_view5(Wizard_view paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setTextPanel(new WizardTextPane(18,14,Color.WHITE,parentWizard.res
				.getString("Enter_the_WHERE")
				+ parentWizard.res.getString("If_you_want_to")));
		setImage(new JLabel(DBAImageResource
				.getResource(getClass(),"/jdbaimages/viewwizard-2.gif")));

		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jEditorPane1, null);
		// A localized heading followed by two literal sample conditions, one comparing a number
		// and one a quoted string.
		JTextArea jTextArea1 = new JTextArea(parentWizard.res
				.getString("For_exsamples_view5")
				+ "id = 1\n" + "name = 'Mary'\n");
		// The system background, no border and read-only state make the examples read as plain
		// text rather than as a second input field.
		jTextArea1.setBackground(sysColor);
		jTextArea1.setEditable(false);
		jTextArea1.setBorder(null);
		JPanel panel0 = createContentPanel();

		panel0.add(new JLabel(parentWizard.res.getString("WHERE_condition")),BorderLayout.NORTH);
		panel0.add(jScrollPane2,BorderLayout.CENTER);
		panel0.add(jTextArea1,BorderLayout.SOUTH);
	}
}
