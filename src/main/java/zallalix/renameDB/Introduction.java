/*
 * First page of the rename-database wizard: it shows welcome text, a picture and a Next, Cancel
 * and Help button bar inside the RenameDBDlg that owns it. Next creates a RenameDatabase page once
 * and asks the dialog to show it; Cancel disposes the whole dialog.
 */
package zallalix.renameDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Introduction extends AbstractWizardPanel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.ReNameDBRes", LocaleManager.getLocale());
	private String title = res.getString("Welcome_to_renamewizard");
	private RenameDBDlg renamedlg = null;

	private AbstractWizardPanel next1 = null;

	public Introduction(RenameDBDlg renamedlg) {
		try {
			// The dialog is stored before jbInit, which sets its title.
			this.renamedlg = renamedlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setName("WelcomePanel");
		// Buttons get a fixed 80 by 24 size and an icon; ReflectionAction calls the handler whose
		// name is given, so the string must match the method.
		DbaButton cancel_Button = new DbaButton(
				new Dimension(80, 24),
				false,
				res.getString("Cancel"),
				'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
				new ReflectionAction(this,
						"cancel_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(
				new Dimension(80, 24),
				false,
				res.getString("Next"),
				'N',
				DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
				new ReflectionAction(this, "next_Button_actionPerformed"));
		next_Button.setName("NextButton");
		SmHelpButton help_Button = new SmHelpButton();

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel5 = new JPanel(new VerticalFlowLayout(
				VerticalFlowLayout.TOP));
		JPanel panel6 = new JPanel(new VerticalFlowLayout());
		JPanel panel7 = new JPanel();
		// The three text keys are joined with six spaces between them.
		WizardTextArea area1 = new WizardTextArea(
				title,
				res.getString("page1_textarea_1") + "      "
						+ res.getString("page1_textarea_2") + "      "
						+ res.getString("page1_textarea_3"));
		JLabel jlabel1 = new JLabel();

		// RenameDBDlg.Next runs after this constructor and replaces this title with the combined
		// wizard title.
		renamedlg.setTitle(title);
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		// panel7 is an empty 80-pixel-wide spacer between Next and Cancel.
		panel7.setPreferredSize(new Dimension(80, 0));
		panel7.setBorder(null);
		panel4.add(next_Button);
		panel4.add(panel7);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel5.add(jlabel1);

		this.setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/RenameDB.jpg"));
		this.setTextArea(area1);
		this.setButtonBar(panel4);
		SmFrame.frame.enableDialogHelp(this, help_Button,
				"wizard_RenameDB_Introduction", null);
	}

	/**
	 * Triggered form next button
	 */
	public void next_Button_actionPerformed(ActionEvent e) {
		// Built once and reused, so going back from RenameDatabase and pressing Next again shows
		// the same page instance.
		if (next1 == null) {
			next1 = new RenameDatabase(renamedlg, this);
		}
		renamedlg.Next(next1);

	}

	/**
	 * Triggered form cancel button
	 */
	public void cancel_Button_actionPerformed(ActionEvent e) {
		renamedlg.dispose();
	}

	public String getTitle() {
		// RenameDBDlg.Next appends this after the wizard name in the window title.
		return title;
	}
}
