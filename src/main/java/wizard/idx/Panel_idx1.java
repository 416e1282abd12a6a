/*
 * Shows the wizard's introduction and keeps the table and owner passed in, handing them to
 * Panel_idx2 so that page can preselect the table. The next page is built once and cached, and
 * there is no previous page.
 */
package wizard.idx;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.AbstractWizardPanel;

/**
 * First page of the Create Index wizard: what the wizard does. The table given to the wizard (if any) is
 * preselected on the next page.
 */
public class Panel_idx1 extends AbstractWizardPanel {

	private Wizard_idx parentWizard = null;
	private String tableName = null;
	private String ownerName = null;
	private AbstractWizardPanel next = null;

	public Panel_idx1(Wizard_idx paraWizard, String tableName, String ownerName) {
		super(0);
		this.parentWizard = paraWizard;
		this.tableName = tableName;
		this.ownerName = ownerName;
		setName("IntroducePanel");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-1.gif")));
		setTextPanel(new WizardTextPane(20, 14, Color.white,
				parentWizard.res.getString("Welcome_to_Create_Index") + parentWizard.res.getString("1Name_the_index")
						+ parentWizard.res.getString("2Choose_index_columns") + parentWizard.res.getString("3Index_options")
						+ parentWizard.res.getString("4Final_review")));
	}

	public AbstractWizardPanel next() {
		// The next page is created on the first call only. Returning to it later shows the same
		// instance, so its entries are kept.
		if (next == null) {
			next = new Panel_idx2(parentWizard, this, tableName, ownerName);
		}
		return next;
	}

	public AbstractWizardPanel previous() {
		// A null previous page marks this page as the first.
		return null;
	}

	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard");
	}

	public String getHelpId() {
		return "Wizard_idx_Step1HelpIDInformation";
	}

	public boolean check() {
		// This page has no input to validate.
		return true;
	}
}
