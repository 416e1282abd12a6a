/*
 * Takes an optional condition that limits which rows are indexed. When moving on, the text is
 * stored trimmed into the wizard's indexWhere, and Panel_idx5 is built once and reused. check
 * always passes, so leaving the condition empty is allowed.
 */
package wizard.idx;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel;

/**
 * Fourth page of the Create Index wizard (index on columns): an optional condition; only the rows that meet it
 * are indexed.
 */
public class Panel_idx4 extends AbstractWizardPanel {

	SQLTextPane where_EditorPane = new SQLTextPane();

	private Wizard_idx parentWizard = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next = null;

	public Panel_idx4(Wizard_idx paraWizard, AbstractWizardPanel previous) {
		super(1);
		this.parentWizard = paraWizard;
		this.previous = previous;
		setName("IndexConditionPanel");
		where_EditorPane.setName("WhereEditorPane");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
				parentWizard.res.getString("Index_condition") + parentWizard.res.getString("Please_enter_the_condition")));
		// The label and the editor are placed into the content panel supplied by the base class.
		JPanel content = createContentPanel();
		content.add(new JLabel(parentWizard.res.getString("Where_")), BorderLayout.NORTH);
		content.add(new JScrollPane(where_EditorPane), BorderLayout.CENTER);
	}

	public boolean check() {
		return true;
	}

	public AbstractWizardPanel next() {
		// A blank editor stores an empty string, not the null that Panel_idx2 sets.
		parentWizard.indexWhere = where_EditorPane.getText().trim();
		if (next == null) {
			// The next page is created only on the first pass, so later passes return the same
			// instance.
			next = new Panel_idx5(parentWizard, this);
		}
		return next;
	}

	public AbstractWizardPanel previous() {
		return previous;
	}

	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard");
	}

	public String getHelpId() {
		return "Wizard_idx_Step4HelpIDInformation";
	}
}
