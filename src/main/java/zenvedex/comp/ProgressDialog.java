/*
 * Modal dialog with a progress bar, a status label and a cancel button, for a task that runs while
 * it is shown. The task pushes progress through setProgressBarValue and setUpdateContent and polls
 * isCanceling and isUserCanceled. The cancel button and the window close box both ask the user to
 * confirm, record the answer, then call semaphoreNotify on the static sem. Because sem is static,
 * every dialog notifies the same object.
 */
package zenvedex.comp;

import zenvedex.GuiUt;
import zenvedex.concurrent.Semaphore;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * ProgressDialg
 */
public class ProgressDialog extends JDialog
{
	private static final long serialVersionUID = -9075116372222845715L;
	protected DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle ("dbautproperties.zenvedex.Res", LocaleManager.getLocale ());
	private JProgressBar pb = new JProgressBar();
	private JLabel updateContent = new JLabel("");
	/**
	 * This is built in a field initializer after res, so the button label uses the locale current
	 * when the dialog is created.
	 */
	private DbaButton cancelButton = new DbaButton (new Dimension(80, 24), res.getString ("Cancel"), 'C', 
			DBAImageResource.getResource (getClass (), "/dbautimages/cancel.gif"), 
			new ReflectionAction (this, "cancelButtonActionPerformed"));
	private Component parent = null;
	private int pbMaxValue = 100;
	private int pbMinValue = 0;
	private boolean stringPainted = true;
	private boolean isCanceling = false;
	private boolean isUserCanceled = false;
	protected WindowAdapter closeListener = null;
	/**
	 * Static, so a single instance is shared by all dialogs and their callers.
	 */
	public static final Semaphore sem = new Semaphore ();

	public ProgressDialog (JDialog parentDialog, String title)
	{
		super (parentDialog, title, true);
		parent = parentDialog;
		init ();
		// pack runs after init, so the window ends at its preferred size rather than the 300 by
		// 200 set in init.
		pack ();
	}
	
	public ProgressDialog (JFrame parentFrame, String title)
	{
		super (parentFrame, title, true);
		parent = parentFrame;
		init ();
		pack ();
	}
	
	private void init ()
	{
		setName ("ProgressDialog");
		// With DO_NOTHING_ON_CLOSE the close box does not hide the window. It only runs the cancel
		// prompt through closeListener.
		setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
		closeListener = new WindowAdapter ()
		{
			public void windowClosing (WindowEvent e)
			{
				cancelButtonActionPerformed (null);
			}
		};
		addWindowListener (closeListener);
		setSize (new Dimension (300, 200));
		setResizable (false);
		Container contentPanel = getContentPane ();
		JPanel pbPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
		pb.setPreferredSize (new Dimension (200, 24));
		pb.setStringPainted (stringPainted);
		pb.setMinimum (pbMinValue);
		pb.setMaximum (pbMaxValue);
		pbPanel.add (pb);
		cancelButton.setName ("CancelButton");
		pbPanel.add (cancelButton);
	    contentPanel.add (pbPanel, "South");
		contentPanel.add (updateContent, "Center");
		// Centering runs before pack, so it is computed for the 300 by 200 size, not the packed
		// one.
		GuiUt.setCenterLocation (parent, this);
	}
	
	/**
	 * set progressBar value
	 * @param newValue
	 */
	public void setProgressBarValue (final int newValue)
	{
		// The update is queued to the event thread, so a worker thread may call this. The value
		// shows later, not on return.
		SwingUtilities.invokeLater (new Runnable ()
		{
			public void run ()
			{
				pb.setValue (newValue);
				pb.repaint ();
			}
		});
	}
	
	/**
	 * set progressBar max value
	 * @param pbMaxValue
	 */
	public void setProgressBarMaxValue (int pbMaxValue)
	{
		// Unlike setProgressBarValue, these setters change the bar directly on the calling thread.
		this.pbMaxValue = pbMaxValue;
		pb.setMaximum (pbMaxValue);
	}
	
	public void setProgressBarMinValue (int pbMinValue)
	{
		this.pbMinValue = pbMinValue;
		pb.setMinimum (pbMinValue);
	}
	
	public void setStringPainted (boolean progressBarStringPainted)
	{
		this.stringPainted = progressBarStringPainted;
		pb.setStringPainted (progressBarStringPainted);
	}
	
	public void cancelButtonActionPerformed (ActionEvent e)
	{
		// isCanceling becomes true as soon as the prompt opens and stays so until setIsCanceling
		// resets it. isUserCanceled holds only the latest answer.
		isCanceling = true;
		int rc = GuiUt.showOptionDlg (parent, res.getString ("Warning"), 
				res.getString ("Do_You_Want_To_Cancel_Really_QuestionMark"));
		// A return of 0 from GuiUt.showOptionDlg counts as confirming. Any other value leaves the
		// task running.
		if (rc == 0)
			isUserCanceled = true;
		else
			isUserCanceled = false;
		// The notify happens after either answer, so a waiter must read isUserCanceled to tell
		// them apart.
		sem.semaphoreNotify ();
	}
	
	/**
	 * are you cancel
	 * @return	boolean
	 */
	public boolean isCanceling ()
	{
		return isCanceling;
	}
	
	public void setIsCanceling (boolean isCanceling)
	{
		this.isCanceling = isCanceling;
	}
	
	/**
	 * user are you canceled
	 * @return	false, true
	 */
	public boolean isUserCanceled ()
	{
		return isUserCanceled;
	}
	
	/**
	 * set update content
	 * @param content
	 */
	public void setUpdateContent (String content)
	{
		// Null is ignored, so the last text stays shown. Unlike the bar update, this is not queued
		// to the event thread.
		if (content != null)
		{
			updateContent.setText (content);
			updateContent.repaint ();
		}
	}

}
