/*
 * Runs a four-page dialog that collects a remote database, its type and login, a start time, a
 * period and retry settings, then builds and executes the replication schedule statement. All
 * fields are shared members that are read when the statement is built. createPage(int) maps page
 * index 0 to the introduction and the other indexes to the three pages made here.
 * Next_Button_actionPerformed validates the page being left through checkStep and fills the review
 * editor just before the last page. On the last page it executes the editor text and closes the
 * dialog on success.
 */
package wizard.schedule;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.LoginDlg;
import dalravia.Schedule.ScheduleInfo;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;

import wizard.AbstractWizardDialog;
import wizard.WizardPanel;

/**
 * Wizard creating an asynchronous replication schedule to a remote database: introduction (Panel_schedule1),
 * the remote database and its login, the start time, period and retries, and the final review of
 * CREATE SCHEDULE FOR REPLICATION TO "db" …, run on Finish.
 */
public class Wizard_schedule extends AbstractWizardDialog
{
	// step 2: remote database
	JComboBox database_ComboBox = new JComboBox();
	/**
	 * Index 0 is the default type. combineSqlString adds a TYPE clause only for indexes above 0;
	 * picking "Oracle", for example, adds " TYPE = Oracle".
	 */
	JComboBox type_ComboBox = new JComboBox(new String[] {"DBMaker", "Informix", "Microsoft", "Oracle", "Sybase",
		"DBMakerX", "DB2", "MySQL", "PostgreSQL", "ODBCX"});
	TextField user_TextField = new TextField();
	JPasswordField password_Field = new JPasswordField();
	// step 3: time and retries
	TextField beginTime_TextField = new TextField();
	/**
	 * The defaults are a period of 3600 seconds, 3 retries and a 60 second wait between retries,
	 * matching the units shown on the time page.
	 */
	TextField interval_TextField = new TextField("3600");
	TextField retry_TextField = new TextField("3");
	TextField wait_TextField = new TextField("60");
	JCheckBox stopOnError_CheckBox = new JCheckBox();
	JCheckBox noCheck_CheckBox = new JCheckBox();
	// step 4
	SQLTextPane jEditorPane1 = new SQLTextPane();

	public Wizard_schedule(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		layOut("ScheduleDialogWizard", "Create_Schedule_Wizard", "Wizard_schedule", 3);
		jbInit();
	}

	public Wizard_schedule(Frame frame)
	{
		super(frame);
		layOut("ScheduleDialogWizard", "Create_Schedule_Wizard", "Wizard_schedule", 3);
		jbInit();
	}

	protected void setHelpId(int step)
	{
		// Help ids cover steps 0 to 3; any other step is ignored and leaves the help as it was.
		String[] ids = {"Wizard_schedule_StepOneHelpIDInformation", "Wizard_schedule_StepTwoHelpIDInformation",
			"Wizard_schedule_StepThreeHelpIDInformation", "Wizard_schedule_StepFourHelpIDInformation"};
		if (step >= 0 && step < ids.length)
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

	void jbInit()
	{
		database_ComboBox.setName("RemoteDatabaseComboBox");
		type_ComboBox.setName("DatabaseTypeComboBox");
		user_TextField.setName("UserNameField");
		password_Field.setName("PasswordField");
		beginTime_TextField.setName("BeginTimeField");
		interval_TextField.setName("IntervalField");
		retry_TextField.setName("RetryField");
		wait_TextField.setName("WaitField");
		jEditorPane1.setName("ScheduleScriptsEditorPanel");
		// the pages are all made here, not on first showing
		for (int step = 1; step <= LAST; step++)
			page(step);

		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));

		// Database names are read from dmconfig.ini, and the one currently logged in is left out,
		// compared without regard to case. The combo is editable, so a name that is not in the
		// file can be typed.
		Vector<String> dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", false);
		for (String db : dbnames)
		{
			if (!db.equalsIgnoreCase(LoginDlg.selectedDBName))
				database_ComboBox.addItem(db);
		}
		database_ComboBox.setEditable(true);
		user_TextField.setText(LoginDlg.loginUserName == null ? "" : LoginDlg.loginUserName);
		// The start time defaults to now, in the yyyy/MM/dd HH:mm:ss form that the time page asks
		// for.
		beginTime_TextField.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
	}

	protected JPanel createPage(int step)
	{
		// Step 0 is the introduction page; every index from 3 upward falls through to the review
		// page.
		switch (step)
		{
			case 0:
				return new Panel_schedule1(this);
			case 1:
				return createDatabasePanel();
			case 2:
				return createTimePanel();
			default:
				return createReviewPanel();
		}
	}

	/**
	 * Common frame of the three pages built here: one WizardPanel carrying the given instruction
	 * text and the schedule image.
	 */
	private WizardPanel createPage(String text)
	{
		WizardPanel page = new WizardPanel(1);
		page.setTextPanel(new WizardTextPane(20, 14, Color.white, text));
		page.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/schedulewizard-2.gif")));
		return page;
	}

	private JPanel createDatabasePanel()
	{
		WizardPanel page = createPage(res.getString("1_Select_remote_database_name_database_type"));
		page.setName("RemoteDatabasePanel");
		JPanel grid = new JPanel(new GridLayout(4, 2, 4, 4));
		grid.add(new JLabel(res.getString("Remote_Database_Name")));
		grid.add(database_ComboBox);
		grid.add(new JLabel(res.getString("Database_Type")));
		grid.add(type_ComboBox);
		grid.add(new JLabel(res.getString("User_Name")));
		grid.add(user_TextField);
		grid.add(new JLabel(res.getString("Password")));
		grid.add(password_Field);
		JPanel content = page.createContentPanel();
		content.add(grid, BorderLayout.NORTH);
		return page;
	}

	private JPanel createTimePanel()
	{
		WizardPanel page = createPage(res.getString("2_Set_the_start_time_of_replicating_and_the_replicating_period")
			+ res.getString("3_Set_the_retry_times_and_the_period_seconds_of"));
		page.setName("ScheduleTimePanel");
		stopOnError_CheckBox.setText(res.getString("Stop_On_Error"));
		noCheck_CheckBox.setText(res.getString("No_Check"));
		JPanel grid = new JPanel(new GridLayout(6, 2, 4, 4));
		grid.add(new JLabel(res.getString("Begin_Time") + " (yyyy/mm/dd hh:mm:ss)"));
		grid.add(beginTime_TextField);
		grid.add(new JLabel(res.getString("Interval") + " (" + res.getString("seconds") + ")"));
		grid.add(interval_TextField);
		grid.add(new JLabel(res.getString("Retry_Times")));
		grid.add(retry_TextField);
		grid.add(new JLabel(res.getString("Retry_Wait") + " (" + res.getString("seconds") + ")"));
		grid.add(wait_TextField);
		grid.add(stopOnError_CheckBox);
		grid.add(noCheck_CheckBox);
		JPanel content = page.createContentPanel();
		content.add(grid, BorderLayout.NORTH);
		return page;
	}

	private JPanel createReviewPanel()
	{
		WizardPanel page = createPage(res.getString("4_Final_review_of_SQL_script"));
		page.setName("FinishPanel");
		JScrollPane scroll = new JScrollPane();
		scroll.getViewport().add(jEditorPane1, null);
		JPanel content = page.createContentPanel();
		content.add(new JLabel(res.getString("Create_Schedule_SQL")), BorderLayout.NORTH);
		content.add(scroll, BorderLayout.CENTER);
		return page;
	}

	String getRemoteDatabase()
	{
		// A missing or blank entry yields "", which checkStep rejects on step 1.
		Object o = database_ComboBox.getSelectedItem();
		return o == null ? "" : o.toString().trim();
	}

	/** CREATE SCHEDULE FOR REPLICATION TO "db" [TYPE = t] BEGIN AT … (see ScheduleInfo.getScheduleClauses). */
	public String combineSqlString()
	{
		// The remote name goes inside double quotes as typed, without GuiUt.getIDString. The
		// clauses after it, including user and password, come from
		// ScheduleInfo.getScheduleClauses.
		String sql = "CREATE SCHEDULE FOR REPLICATION TO \"" + getRemoteDatabase() + "\"";
		if (type_ComboBox.getSelectedIndex() > 0)
			sql += " TYPE = " + type_ComboBox.getSelectedItem();
		return sql + ScheduleInfo.getScheduleClauses(beginTime_TextField.getText(), interval_TextField.getText(),
			retry_TextField.getText(), wait_TextField.getText(), stopOnError_CheckBox.isSelected(),
			noCheck_CheckBox.isSelected(), user_TextField.getText(), new String(password_Field.getPassword()));
	}

	/** Checks the page being left; false keeps it. */
	private boolean checkStep(int step)
	{
		// Step 1 needs a remote name and refuses one that already has a schedule. Step 2 hands the
		// time, period, retry and wait fields to ScheduleInfo.checkScheduleValues. Every other
		// step passes.
		if (step == 1)
		{
			String db = getRemoteDatabase();
			if (db.length() == 0)
			{
				GuiUt.showInformationDlg(this, res.getString("Please_select_a_remote_db"));
				return false;
			}
			if (DbFrame.conn_DatabaseConnection.isScheduleExist(db))
			{
				GuiUt.showWarningDlg(this, res.getString("Warning"), db + " " + res.getString("already_exist"));
				return false;
			}
		}
		if (step == 2)
			return ScheduleInfo.checkScheduleValues(this, res, beginTime_TextField.getText(), interval_TextField.getText(),
				retry_TextField.getText(), wait_TextField.getText());
		return true;
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		// On the last page Next acts as Finish. A failed statement keeps the dialog open; success
		// shows a message, hides the dialog, clears the page list and disposes it.
		if (cur_step == LAST)
		{
			if (DatabaseConnection.executeSQL(this, jEditorPane1.getText().trim(), false))
			{
				GuiUt.showInformationDlg(this, res.getString("Schedule_is_created_successfully"));
				setVisible(false);
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		if (!checkStep(cur_step))
			return;
		// The SQL is rebuilt every time the review page is entered, so edits made there are lost
		// after going back.
		if (cur_step + 1 == LAST)
			jEditorPane1.setText(combineSqlString());
		show(cur_step + 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		// Uses the same closing sequence as a successful finish, without running anything.
		setVisible(false);
		panels.removeAllElements();
		dispose();
	}
}
