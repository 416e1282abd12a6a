package wizard;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The frame of jdba's Create ... wizards: one page at a time over Previous / Next (Finish on the last page) / Cancel /
 * Help. A wizard names itself in layOut, makes its pages in createPage (page(step) makes each once) and does its own
 * checks and work in Next_Button_actionPerformed, going on with show(step).
 */
public abstract class AbstractWizardDialog extends JDialog {
	public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	public DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	public DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
			DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
			new ReflectionAction(this, "Next_Button_actionPerformed"));
	public DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
			DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
			new ReflectionAction(this, "Previous_Button_actionPerformed"));
	public HelpButton help_Button = new HelpButton();

	/** The pages made so far, by step. */
	public Vector<JPanel> panels = new Vector<JPanel>();
	protected JPanel jPanel1 = new JPanel(new BorderLayout());
	protected int cur_step = 0;
	/** The step of the Finish page. */
	protected int LAST;
	private String helpName;

	protected AbstractWizardDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
	}

	protected AbstractWizardDialog(Frame frame) {
		super(frame);
	}

	protected AbstractWizardDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	protected AbstractWizardDialog(Dialog owner) {
		super(owner);
	}

	/**
	 * Lays the wizard out on its first page: the dialog's name, its title (a ResWizard key), its help ids
	 * (helpName_StepNHelpIDInformation) and the step of the Finish page.
	 */
	protected void layOut(String name, String titleKey, String helpName, int last) {
		this.helpName = helpName;
		LAST = last;
		try {
			setName(name);
			Cancel_Button.setName("CancelButton");
			Next_Button.setName("NextButton");
			Previous_Button.setName("PreviousButton");
			setTitle(res.getString(titleKey));
			jPanel1.setPreferredSize(new Dimension(640, 480));
			jPanel1.add(page(0), BorderLayout.CENTER);
			JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			bottomPanel.add(Previous_Button);
			bottomPanel.add(Next_Button);
			bottomPanel.add(Cancel_Button);
			bottomPanel.add(help_Button);
			jPanel1.add(bottomPanel, BorderLayout.SOUTH);
			getContentPane().add(jPanel1, BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			Next_Button.setEnabled(true);
			setHelpId(0);
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void setHelpId(int step) {
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, helpName + "_Step" + (step + 1) + "HelpIDInformation", null);
	}

	/** The page of this step, made when first asked for. */
	protected abstract JPanel createPage(int step);

	protected JPanel page(int step) {
		while (panels.size() <= step)
			panels.add(null);
		if (panels.elementAt(step) == null)
			panels.set(step, createPage(step));
		return panels.elementAt(step);
	}

	/** Whether Next may be pressed on arriving at this step. */
	protected boolean canGoOn(int step) {
		return true;
	}

	/** Shows the page of this step, Next turned into Finish on the last one. */
	protected void show(int step) {
		jPanel1.remove(panels.elementAt(cur_step));
		cur_step = step;
		jPanel1.add(page(cur_step), BorderLayout.CENTER);
		boolean last = cur_step == LAST;
		Next_Button.setText(res.getString(last ? "Finish" : "Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), last ? "/dbautimages/finish.gif" : "/jdbaimages/next.gif"));
		Next_Button.setMnemonic(last ? 'F' : 'N');
		Next_Button.setName(last ? "FinishButton" : "NextButton");
		Next_Button.setEnabled(canGoOn(cur_step));
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	public abstract void Next_Button_actionPerformed(ActionEvent e);

	public void Previous_Button_actionPerformed(ActionEvent e) {
		if (cur_step > 0)
			show(cur_step - 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		panels.removeAllElements();
		dispose();
	}
}
