/*
 * The last page of the wizard, built from the dialog's state at the moment it is created. It lists
 * the database name and each key that changedKeys reports, with its edited value. Start calls
 * writeKeys, and calls startDatabase only if that returns 0. On success it shows a message and
 * closes the dialog. On failure it shows an error and keeps this page open, so the user can retry
 * or go back. The last key page creates a new Finish each time, so the list always matches the
 * latest edits.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the start-database wizard: the keys that will change; Start writes them into the section and
 * starts the database server.
 */
public class StartDB_Finish extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Start_Database");
	private StartDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * This is a field, unlike the other buttons, so that getFocusComponent can return it.
	 */
	private DbaButton start_Button = new DbaButton(new Dimension(80,24),false,res.getString("Start"),'S',DBAImageResource.getResource(getClass(),"/jdbaimages/database.gif"),new ReflectionAction(this, "start_Button_actionPerformed"));

	public StartDB_Finish(StartDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setName("FinishPanel");
		start_Button.setName("StartButton");
		DbaButton back_Button = new DbaButton(new Dimension(80,24),false,res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80,24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(back_Button);
		buttonPanel.add(start_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		StringBuffer sb = new StringBuffer();
		// dbname has already been set by the choose-database page, because the key pages come only
		// after it.
		sb.append(res.getString("Database_Name")).append(" : ").append(dlg.dbname).append('\n');
		sb.append(res.getString("Changed_keys")).append(" :\n");
		// The list can be empty when nothing was edited. Start then still opens the section and
		// starts the server.
		for(String key : dlg.changedKeys())
		{
			// getDeclaredField can throw NoSuchFieldException, which jbInit passes on. changedKeys
			// returns only names taken from ConfigKeys' own fields, so each lookup here finds its
			// field.
			String value = StartDBDialog.text(StartDBDialog.get(dlg.keys, ConfigKeys.class.getDeclaredField(key)));
			// A key that was emptied shows as "KEY = " with nothing after it. writeKeys removes
			// such a key from the section.
			sb.append("  ").append(key).append(" = ").append(value).append('\n');
		}
		JTextArea summary = new JTextArea(sb.toString());
		summary.setName("SummaryTextArea");
		summary.setEditable(false);
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(new JScrollPane(summary), BorderLayout.CENTER);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Click_Start_to_write_the_keys_and_start")));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_StartDB_Finish",null);
	}

	public void start_Button_actionPerformed(ActionEvent e)
	{
		// Both calls below run inside this handler before it returns. Off Windows, startDatabase
		// also waits for the dmserver process to end, so the wait cursor covers that whole time.
		dlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int rc = dlg.writeKeys();
		// A non-zero rc is either the code from opening the file or the first failing insertPara.
		// Either way it is reported with the open-section message and "rc = n" as the detail.
		if(rc != 0)
		{
			dlg.setCursor(Cursor.getDefaultCursor());
			GuiUt.showErrorDlg(dlg, res.getString("Error_open_section_in_dmconfig_file"), "rc = " + rc);
			return;
		}
		// The keys are written even if the start then fails. Because writeKeys sets origkeys to
		// the written keys, pressing Start again finds no changed keys and only retries the start.
		String error = dlg.startDatabase();
		dlg.setCursor(Cursor.getDefaultCursor());
		// null means success. An empty string is a failure with no text, as returned when dmserver
		// exits with a non-zero code.
		if(error == null)
		{
			GuiUt.showInformationDlg(dlg, res.getString("Start_Database_Successful"));
			dlg.dispose();
		}
		else
			GuiUt.showErrorDlg(dlg, res.getString("Error_start_dmserver"), error);
	}

	/**
	 * Goes back to the last key page, which builds a new Finish when the user moves forward again.
	 */
	public void back_Button_actionPerformed(ActionEvent e)
	{
		dlg.Next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		dlg.dispose();
	}

	public String getTitle()
	{
		return title;
	}

	public Component getFocusComponent()
	{
		return start_Button;
	}
}
