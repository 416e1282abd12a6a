/*
 * Asks the user, in a modal dialog, whether to synchronize replication to the database named in
 * dbname with or without waiting. Both constructors store dbname, build the layout through jbInit,
 * pack the dialog and lock its size. OK builds a SYNCHRONIZE REPLICATION statement from the chosen
 * option and runs it. On success it shows a message that depends on the option, and in every case
 * it then closes the dialog through the Cancel handler.
 */
package dalravia.Schedule;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SynchronizeDlg extends JDialog
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.ScheduleRes",LocaleManager.getLocale());
	private JRadioButton Wait = new JRadioButton();
	private JRadioButton No_Wait = new JRadioButton();
	private String dbname = null;
	/**
	 * Kept as a field so that processWindowEvent can give it focus.
	 */
	private DbaButton OK_Button = new DbaButton(new Dimension(80,24),res.getString("OK"),'O',DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"),new ReflectionAction(this,"OK_Button_actionPerformed"));

	public SynchronizeDlg(Frame frame,String title,boolean modal,String dbname)
	{
		super(frame,title,modal);
		this.dbname = dbname;
		try 
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Same setup as the other constructor, but modal is fixed to true and no title is passed.
	 */
	public SynchronizeDlg(Frame frame, String dbname)
	{
		super(frame);
		setModal(true);
		this.dbname = dbname;
		try 
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		// Sets keyboard focus on OK once the window has opened, when the focus request can take
		// effect.
		if(e.getID() == WindowEvent.WINDOW_OPENED)
			OK_Button.requestFocus();
	}
	
	void jbInit() throws Exception
	{
		HelpButton Help_Button = new HelpButton();
		JPanel panel1 = new JPanel(new BorderLayout());
		JPanel jPanel1 = new JPanel(new GridLayout(1,2));
		JPanel jPanel2 = new JPanel();
		// Wait is the default choice.
		Wait.setSelected(true);
		Wait.setText(res.getString("Wait"));
		No_Wait.setText(res.getString("No_Wait"));
		jPanel1.setBorder(BorderFactory.createCompoundBorder(new javax.swing.border.TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),res.getString("Synchronize_replication")),BorderFactory.createEmptyBorder(5,5,5,5)));
		jPanel1.setPreferredSize(new Dimension(300,60));
		DbaButton Cancel_Button = new DbaButton(new Dimension(80,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"Cancel_Button_actionPerformed"));
		// Connects the Help button and this dialog's root pane to the help topic for synchronous
		// replication.
		DbFrame.frame.enableDialogHelp(getRootPane(),Help_Button, "schedule.info.synchronous", null);
		panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(No_Wait, null);
		jPanel1.add(Wait, null);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(OK_Button, null);
		jPanel2.add(Cancel_Button, null);
		jPanel2.add(Help_Button, null);
		// The group makes the two options exclusive, so in OK_Button_actionPerformed anything that
		// is not Wait means No_Wait.
		ButtonGroup bg = new ButtonGroup();
		bg.add(Wait);
		bg.add(No_Wait);
		setName("RepScheduleSynDialog");
		OK_Button.setName("OKButton");
		Cancel_Button.setName("CancelButton");
		Wait.setName("WaitRadioButton");
		No_Wait.setName("NoWaitRadioButton");
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		// For a dbname of remote1 with Wait chosen, this builds SYNCHRONIZE REPLICATION TO
		// "remote1" WAIT.
		String query = "SYNCHRONIZE REPLICATION TO \"" + dbname + "\"";
		if (Wait.isSelected())
			query += " WAIT";
		else
			query += " NO WAIT";
		boolean result = DatabaseConnection.executeMultiSQL(query);
		// When execution fails, the dialog closes at once and no success message is shown.
		if(!result) 
		{
			// Passing null is fine because the Cancel handler never reads its event.
			Cancel_Button_actionPerformed(null);
			return;
		}
		// Each option has its own message: Wait reports that synchronization has finished, No_Wait
		// reports only that it has started.
		if(Wait.isSelected())
			GuiUt.showInformationDlg(this,res.getString("Replication_has_been_synchronized"));
		else
			GuiUt.showInformationDlg(this,res.getString("Replication_has_been_started"));
		Cancel_Button_actionPerformed(null);
	}
}
