/*
 * Asks which database to start, from a combo box filled by JdmConfig.getDatabaseNames on
 * dmconfig.ini. On Next it reads that database's section into the dialog's shared state: dbname,
 * origkeys as read, and keys as the copy the key pages edit. It then shows the first key page, and
 * keeps reusing that page while the chosen database stays the same. Back returns to the page given
 * as previous, and Cancel disposes the whole dialog without writing anything.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Start-database wizard: the database to start (the local client/server sections of dmconfig.ini). */
public class StartDB_ChooseDB extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Choose_Database");
	private StartDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel nextPanel = null;
	private JComboBox databaseComboBox = new JComboBox();

	/**
	 * Any exception from jbInit is only printed, so the panel can still be shown in a partly built
	 * state.
	 */
	public StartDB_ChooseDB(StartDBDialog dlg, AbstractWizardPanel previous)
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
		setName("ChooseDatabasePanel");
		DbaButton next_Button = new DbaButton(new Dimension(80,24),false,res.getString("Next"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this, "next_Button_actionPerformed"));
		next_Button.setName("NextButton");
		DbaButton back_Button = new DbaButton(new Dimension(80,24),false,res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80,24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		databaseComboBox.setName("DatabaseNameComboBox");
		// The list is read once, when the page is built, so a section added to dmconfig.ini later
		// shows up only on a newly created page.
		databaseComboBox.setModel(new DefaultComboBoxModel(JdmConfig.getDatabaseNames("dmconfig.ini", true, true)));
		databaseComboBox.setPreferredSize(new Dimension(200, 24));
		JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		contentPanel.add(new JLabel(res.getString("Database_Name") + " :"));
		contentPanel.add(databaseComboBox);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Choose_the_database_to_start")));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_StartDB_ChooseDB",null);
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		// getSelectedItem returns null when the combo box is empty, so the check below covers both
		// an empty list and a blank name.
		String name = (String) databaseComboBox.getSelectedItem();
		if(name == null || name.trim().length() == 0)
		{
			GuiUt.showErrorDlg(dlg, res.getString("Please_choose_a_database"), "");
			return;
		}
		// Keys are reread only when the choice changes, so edits made on later pages survive going
		// back here. For example, choose A, change DB_PTNUM, come back and press Next with A
		// again: the edit is kept. Choosing B instead rereads B's section and drops the edits made
		// to A.
		if(!name.equals(dlg.dbname))
		{
			// readKeys returns null when the section can't be opened, and the dialog state is then
			// left untouched.
			ConfigKeys k = StartDBDialog.readKeys(name);
			if(k == null)
			{
				GuiUt.showErrorDlg(dlg, res.getString("Error_open_section_in_dmconfig_file"), name);
				return;
			}
			dlg.dbname = name;
			dlg.origkeys = k;
			// origkeys keeps k itself and keys starts from k.duplicate(), so changedKeys has two
			// objects to compare. If both pointed at one object, no key would ever show as
			// changed.
			dlg.keys = k.duplicate();
			// Clearing nextPanel forces a new first key page, because a key page fills its fields
			// from dlg.keys only when it is built.
			nextPanel = null;
		}
		if(nextPanel == null)
			nextPanel = new StartDB_KeyPage(dlg, this, 0);
		dlg.Next(nextPanel);
	}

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
		return databaseComboBox;
	}
}
