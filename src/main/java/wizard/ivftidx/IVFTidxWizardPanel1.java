/*
 * Introduction step of the IVF text index wizard, showing description text and an image with only
 * Next enabled. Next builds step two once and then reuses it, so values entered there survive
 * going back and forward. The table owner and name are only carried through to step two.
 */
package wizard.ivftidx;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import wizard.AbstractWizardPanel2;

public class IVFTidxWizardPanel1 extends AbstractWizardPanel2 {
	private String table_owner, table_name;
	
	public IVFTidxWizardPanel1(IVFTidxWizardDlg dlg, 
								String table_owner, 
								String table_name) {
		// A null previous step marks this as the first panel.
		super(0, null);
		this.table_name = table_name;
		this.table_owner = table_owner;

		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public IVFTidxWizardPanel1(IVFTidxWizardDlg dlg) {
		this(dlg, "", "");
	}

	void jbInit() throws Exception {
		title = res.getString("IVF_Step1_Introduction");
		setName("IntroducePanel");
		setTextPanel(new WizardTextPane(20, 14, Color.white, res
				.getString("IVF_Step1_Description1")
				+ res.getString("IVF_Step1_Description2")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(),
				"/jdbaimages/tidxwizard-1.gif")));
		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx",
				null);
		Next_Button.setEnabled(true);
		Previous_Button.setEnabled(false);
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		// Creating the next step lazily keeps one step-two instance alive for the life of the
		// dialog.
		if (next == null)
			next = new IVFTidxWizardPanel2((IVFTidxWizardDlg) parentDlg, this, table_owner, table_name);

		((IVFTidxWizardDlg) parentDlg).Next(next);
	}

	/**
	 * Does nothing, since this is the first step and jbInit disables Previous.
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
	}
}
