package wizard.schedule;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.LoginDlg;
import dalravia.Schedule.ScheduleInfo;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

/**
 * Wizard creating an asynchronous replication schedule to a remote database: introduction (Panel_schedule1),
 * the remote database and its login, the start time, period and retries, and the final review of
 * CREATE SCHEDULE FOR REPLICATION TO "db" …, run on Finish.
 */
public class Wizard_schedule extends JDialog
{
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
	private JPanel jPanel1 = new JPanel(new BorderLayout());
	DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
		DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
		DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"), new ReflectionAction(this, "Next_Button_actionPerformed"));
	DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
		DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"), new ReflectionAction(this, "Previous_Button_actionPerformed"));
	private HelpButton help_Button = new HelpButton();

	private Vector<JPanel> panels = new Vector<JPanel>();
	private int cur_step = 0;

	// step 2: remote database
	JComboBox database_ComboBox = new JComboBox();
	JComboBox type_ComboBox = new JComboBox(new String[] {"DBMaker", "Informix", "Microsoft", "Oracle", "Sybase",
		"DBMakerX", "DB2", "MySQL", "PostgreSQL", "ODBCX"});
	TextField user_TextField = new TextField();
	JPasswordField password_Field = new JPasswordField();
	// step 3: time and retries
	TextField beginTime_TextField = new TextField();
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
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public Wizard_schedule(Frame frame)
	{
		super(frame);
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void setHelpId(int step)
	{
		String[] ids = {"Wizard_schedule_StepOneHelpIDInformation", "Wizard_schedule_StepTwoHelpIDInformation",
			"Wizard_schedule_StepThreeHelpIDInformation", "Wizard_schedule_StepFourHelpIDInformation"};
		if (step >= 0 && step < ids.length)
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

	void jbInit() throws Exception
	{
		setName("ScheduleDialogWizard");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		Cancel_Button.setName("CancelButton");
		database_ComboBox.setName("RemoteDatabaseComboBox");
		type_ComboBox.setName("DatabaseTypeComboBox");
		user_TextField.setName("UserNameField");
		password_Field.setName("PasswordField");
		beginTime_TextField.setName("BeginTimeField");
		interval_TextField.setName("IntervalField");
		retry_TextField.setName("RetryField");
		wait_TextField.setName("WaitField");
		jEditorPane1.setName("ScheduleScriptsEditorPanel");
		getContentPane().setLayout(new BorderLayout());
		setTitle(res.getString("Create_Schedule_Wizard"));
		jPanel1.setPreferredSize(new Dimension(640, 480));

		panels.add(new Panel_schedule1(this));
		panels.add(createDatabasePanel());
		panels.add(createTimePanel());
		panels.add(createReviewPanel());
		jPanel1.add(panels.elementAt(0), BorderLayout.CENTER);
		Previous_Button.setEnabled(false);
		Next_Button.setEnabled(true);
		setHelpId(0);

		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);

		Vector<String> dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", false);
		for (String db : dbnames)
		{
			if (!db.equalsIgnoreCase(LoginDlg.selectedDBName))
				database_ComboBox.addItem(db);
		}
		database_ComboBox.setEditable(true);
		user_TextField.setText(LoginDlg.loginUserName == null ? "" : LoginDlg.loginUserName);
		beginTime_TextField.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
	}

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
		Object o = database_ComboBox.getSelectedItem();
		return o == null ? "" : o.toString().trim();
	}

	/** CREATE SCHEDULE FOR REPLICATION TO "db" [TYPE = t] BEGIN AT … (see ScheduleInfo.getScheduleClauses). */
	public String combineSqlString()
	{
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

	private void showStep(int step)
	{
		jPanel1.remove(panels.elementAt(cur_step));
		cur_step = step;
		jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
		boolean last = cur_step == panels.size() - 1;
		Next_Button.setText(res.getString(last ? "Finish" : "Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), last ? "/dbautimages/finish.gif" : "/jdbaimages/next.gif"));
		Next_Button.setMnemonic(last ? 'F' : 'N');
		Next_Button.setName(last ? "FinishButton" : "NextButton");
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step == panels.size() - 1)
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
		if (cur_step + 1 == panels.size() - 1)
			jEditorPane1.setText(combineSqlString());
		showStep(cur_step + 1);
	}

	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step > 0)
			showStep(cur_step - 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		panels.removeAllElements();
		dispose();
	}
}
