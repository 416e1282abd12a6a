/*
 * Shows the CREATE INDEX text produced by the wizard in an editable SQL pane and runs whatever
 * that pane holds when the wizard finishes. Panel_idx5 creates this page once and writes fresh SQL
 * into editorPanel each time it advances here.
 */
package wizard.idx;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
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
 * Last page of the Create Index wizard: the CREATE INDEX statement (editable), run by Finish.
 */
public class Panel_idx6 extends AbstractWizardPanel {

	/**
	 * Package-visible so that Panel_idx5 can set its text before showing the page.
	 */
	SQLTextPane editorPanel = new SQLTextPane();

	private Wizard_idx parentWizard = null;
	private AbstractWizardPanel previous = null;

	public Panel_idx6(Wizard_idx paraWizard, AbstractWizardPanel previous) {
		super(1);
		this.parentWizard = paraWizard;
		this.previous = previous;
		setName("FinishPanel");
		editorPanel.setName("SqlEditorPane");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));
		setTextPanel(new WizardTextPane(20, 14, Color.WHITE,
				parentWizard.res.getString("Final_review_n") + parentWizard.res.getString("The_sql_script_will")));
		JPanel content = createContentPanel();
		content.add(new JLabel(parentWizard.res.getString("Create_Index")), BorderLayout.NORTH);
		content.add(new JScrollPane(editorPanel), BorderLayout.CENTER);
	}

	public boolean isFinal() {
		return true;
	}

	/** Runs the statement; the wizard closes when it succeeds. */
	public boolean check() {
		// The trimmed pane text is executed as typed. On failure the method returns false and the
		// page stays open; on success a confirmation is shown before it returns true.
		if (!DatabaseConnection.executeSQL(parentWizard, editorPanel.getText().trim(), false)) {
			return false;
		}
		GuiUt.showInformationDlg(parentWizard, parentWizard.res.getString("Index_is_created_successfully"));
		return true;
	}

	/**
	 * No page follows this one, so there is nothing to return.
	 */
	public AbstractWizardPanel next() {
		return null;
	}

	public AbstractWizardPanel previous() {
		return previous;
	}

	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard");
	}

	public String getHelpId() {
		return "Wizard_idx_Step6HelpIDInformation";
	}
}
