/*
 * Tabbed page that shows one replication schedule to a remote database and lets the user change it
 * or start a synchronization. The constructor trims the name, builds the form and loads that
 * name's row from SYSTEM.SYSTRPDEST, after which the fields stay read only. Modify unlocks the
 * editable fields and pins the tab. Confirm checks the values, sends an ALTER statement whose
 * clauses come from getScheduleClauses and, on success, goes through Cancel, which reloads the
 * row, locks the fields and releases the tab. The two static helpers are public, so any caller can
 * build and check the same clauses.
 */
package dalravia.Schedule;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Page of one replication schedule (tree node "to db"): its properties from SYSTEM.SYSTRPDEST, modify
 * (ALTER SCHEDULE FOR REPLICATION TO …) and synchronize now (SynchronizeDlg).
 */
public class ScheduleInfo extends DbaTabbedPane
{
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	/**
	 * The right-trimmed remote database name, which keys both the query and the ALTER statement.
	 */
	private String remote_db;

	/**
	 * Name, type and status stay read only because setEditable never touches them.
	 */
	private JTextField2 Name_Field = new JTextField2();
	private JTextField2 Type_Field = new JTextField2();
	private JTextField2 Status_Field = new JTextField2();
	JTextField2 User_Field = new JTextField2();
	JPasswordField Password_Field = new JPasswordField();
	JTextField2 BeginTime_Field = new JTextField2();
	JTextField2 Interval_Field = new JTextField2();
	JTextField2 Retry_Field = new JTextField2();
	JTextField2 Wait_Field = new JTextField2();
	JCheckBox StopOnError_CheckBox = new JCheckBox();
	JCheckBox NoCheck_CheckBox = new JCheckBox();

	private DbaButton Modify_Button = new DbaButton(new Dimension(80, 24), res.getString("Start_Modify"), 'M',
		DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Modify_Button_actionPerformed"));
	private DbaButton Confirm_Button = new DbaButton(new Dimension(80, 24), res.getString("Confirm"), 'N',
		DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Confirm_Button_actionPerformed"));
	private DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
		DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	private DbaButton Synchronize_Button = new DbaButton(new Dimension(100, 24), res.getString("Synchronize"), 'S',
		DBAImageResource.getResource(getClass(), "/jdbaimages/execute.gif"), new ReflectionAction(this, "Synchronize_Button_actionPerformed"));

	/** A text field that is not editable until Modify. */
	static class JTextField2 extends TextField
	{
		JTextField2()
		{
			setEditable(false);
		}
	}

	public ScheduleInfo(String remote_db)
	{
		this.remote_db = GuiUt.rightTrim(remote_db);
		// Errors while building the page are only printed, so the constructor still returns.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setName("ScheduleTabbedPane");
		Modify_Button.setName("ModifyButton");
		Confirm_Button.setName("ConfirmButton");
		Cancel_Button.setName("CancelButton");
		Synchronize_Button.setName("SynchronizeButton");
		BeginTime_Field.setName("BeginTimeField");
		Interval_Field.setName("IntervalField");
		Retry_Field.setName("RetryField");
		Wait_Field.setName("WaitField");
		User_Field.setName("UserNameField");
		Password_Field.setName("PasswordField");

		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "schedule.info");
		jPanel1.setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(Modify_Button);
		buttons.add(Confirm_Button);
		buttons.add(Cancel_Button);
		buttons.add(Synchronize_Button);
		jPanel1.add(buttons, BorderLayout.NORTH);

		// The grid has eleven rows for the eleven addRow calls below, so another row needs the row
		// count raised.
		JPanel fields = new JPanel(new GridLayout(11, 2, 4, 4));
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addRow(fields, res.getString("Remote_Database"), Name_Field);
		addRow(fields, res.getString("Database_Type"), Type_Field);
		addRow(fields, res.getString("Status"), Status_Field);
		addRow(fields, res.getString("User_Name"), User_Field);
		addRow(fields, res.getString("Password"), Password_Field);
		addRow(fields, res.getString("Begin_Time") + " (yyyy/mm/dd hh:mm:ss)", BeginTime_Field);
		addRow(fields, res.getString("Interval") + " (" + res.getString("seconds") + ")", Interval_Field);
		addRow(fields, res.getString("Retry_Times"), Retry_Field);
		addRow(fields, res.getString("Retry_Wait") + " (" + res.getString("seconds") + ")", Wait_Field);
		addRow(fields, res.getString("Stop_On_Error"), StopOnError_CheckBox);
		addRow(fields, res.getString("No_Check"), NoCheck_CheckBox);
		JPanel north = new JPanel(new BorderLayout());
		north.add(fields, BorderLayout.NORTH);
		jPanel1.add(north, BorderLayout.CENTER);
		add(jPanel1, res.getTitle("Properties"));

		// Loading comes before locking so the form opens filled and read only.
		getScheduleInfo();
		setEditable(false);
	}

	private void addRow(JPanel panel, String label, java.awt.Component comp)
	{
		panel.add(new JLabel(label));
		panel.add(comp);
	}

	private void setEditable(boolean b)
	{
		User_Field.setEditable(b);
		Password_Field.setEditable(b);
		BeginTime_Field.setEditable(b);
		Interval_Field.setEditable(b);
		Retry_Field.setEditable(b);
		Wait_Field.setEditable(b);
		StopOnError_CheckBox.setEnabled(b);
		NoCheck_CheckBox.setEnabled(b);
		// Modify/Synchronize and Confirm/Cancel are always in opposite states, so Synchronize is
		// disabled while editing.
		Modify_Button.setEnabled(!b);
		Synchronize_Button.setEnabled(!b);
		Confirm_Button.setEnabled(b);
		Cancel_Button.setEnabled(b);
	}

	static String getTypeName(int type)
	{
		String[] names = {"DBMaker", "Informix", "Microsoft", "Oracle", "Sybase", "DBMakerX", "DB2", "MySQL", "PostgreSQL", "ODBCX"};
		// Codes below zero or beyond the ten names map to Unknown; e.g. 3 gives the fourth name.
		return type >= 0 && type < names.length ? names[type] : "Unknown";
	}

	private void getScheduleInfo()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			// Single quotes in the name are doubled for the SQL literal, so a'b becomes 'a''b';
			// INTERVAL is double-quoted so it is read as a column name, and ASCII turns
			// STOP_ON_ERR into the number read below.
			rs = stmt.executeQuery("select SVRNAME, SVRTYPE, USER_NAME, STATUS, BEGTIME, \"INTERVAL\", RETRY, TIME_SLEEP, "
				+ "ASCII(STOP_ON_ERR), NOCHECK from SYSTEM.SYSTRPDEST where SVRNAME = '" + remote_db.replace("'", "''") + "'");
			// Only the first matching row is used; with no row the fields keep their previous
			// text.
			if (rs.next())
			{
				Name_Field.setText(GuiUt.rightTrim(rs.getString(1)));
				Type_Field.setText(getTypeName(rs.getInt(2)));
				User_Field.setText(GuiUt.rightTrim(rs.getString(3)));
				// A status of "0" shows OK, and any other value shows SUSPEND.
				Status_Field.setText("0".equals(GuiUt.rightTrim(rs.getString(4))) ? "OK" : "SUSPEND");
				int begtime = rs.getInt(5);
				// A negative begin time shows an empty field, which getScheduleClauses turns into
				// no BEGIN AT clause.
				BeginTime_Field.setText(begtime < 0 ? "" : GuiUt.convertTimeToStr(begtime));
				Interval_Field.setText(Integer.toString(rs.getInt(6)));
				Retry_Field.setText(Integer.toString(rs.getInt(7)));
				Wait_Field.setText(Integer.toString(rs.getInt(8)));
				StopOnError_CheckBox.setSelected(rs.getInt(9) != 0);
				NoCheck_CheckBox.setSelected(rs.getInt(10) != 0);
			}
			rs.close();
			stmt.close();
			// The query reads no password, so the field is blanked on every load.
			Password_Field.setText("");
		}
		catch (SQLException sqle)
		{
			// Both are closed here because the exception may come before the normal closes run.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * The schedule clauses shared by CREATE and ALTER SCHEDULE FOR REPLICATION: BEGIN AT '…' EVERY n SECONDS
	 * RETRY n TIMES WAIT n SECONDS [STOP ON ERROR] [NO CHECK] [IDENTIFIED BY user [password]].
	 */
	public static String getScheduleClauses(String begin, String interval, String retry, String wait,
			boolean stopOnError, boolean noCheck, String user, String password)
	{
		StringBuffer sb = new StringBuffer();
		// A blank begin time leaves out BEGIN AT.
		if (begin.trim().length() > 0)
			sb.append(" BEGIN AT '").append(begin.trim()).append("'");
		// Example: a blank begin, interval 60, retry 3, wait 10, both flags off and no user give "
		// EVERY 60 SECONDS RETRY 3 TIMES WAIT 10 SECONDS"; the leading space lets callers append
		// it to the statement head.
		sb.append(" EVERY ").append(interval.trim()).append(" SECONDS");
		sb.append(" RETRY ").append(retry.trim()).append(" TIMES WAIT ").append(wait.trim()).append(" SECONDS");
		if (stopOnError)
			sb.append(" STOP ON ERROR");
		if (noCheck)
			sb.append(" NO CHECK");
		// IDENTIFIED BY is added only for a non-blank user, and the password only together with
		// it, untrimmed; both go through getIDString.
		if (user != null && user.trim().length() > 0)
		{
			sb.append(" IDENTIFIED BY ").append(GuiUt.getIDString(user.trim()));
			if (password != null && password.length() > 0)
				sb.append(" ").append(GuiUt.getIDString(password));
		}
		return sb.toString();
	}

	/** Checks the numbers and the begin time of a schedule; shows what is wrong and returns false. */
	public static boolean checkScheduleValues(java.awt.Component parent, DBAResourceBundle res, String begin,
			String interval, String retry, String wait)
	{
		try
		{
			// Interval must be positive and retry and wait zero or more; an out-of-range number
			// and a non-number end in the same error.
			if (Integer.parseInt(interval.trim()) <= 0 || Integer.parseInt(retry.trim()) < 0
				|| Integer.parseInt(wait.trim()) < 0)
				throw new NumberFormatException();
		}
		catch (NumberFormatException e)
		{
			GuiUt.showErrorDlg(parent, res.getString("Invalid_number"), null);
			return false;
		}
		// A non-blank begin time that convertStrToTime turns into 0 is rejected.
		if (begin.trim().length() > 0 && GuiUt.convertStrToTime(begin.trim()) == 0)
		{
			GuiUt.showErrorDlg(parent, res.getString("Invalid_time_format") + ": " + begin, null);
			return false;
		}
		return true;
	}

	public void Modify_Button_actionPerformed(ActionEvent e)
	{
		// The tab stays pinned while editing; Cancel releases it with releaseTabbedPanel.
		fixTabbedPanelAt(getSelectedIndex());
		setEditable(true);
	}

	public void Confirm_Button_actionPerformed(ActionEvent e)
	{
		// Validation runs first so no ALTER is sent with bad numbers or a bad time.
		if (!checkScheduleValues(DbFrame.frame, res, BeginTime_Field.getText(), Interval_Field.getText(),
			Retry_Field.getText(), Wait_Field.getText()))
			return;
		String query = "ALTER SCHEDULE FOR REPLICATION TO \"" + remote_db + "\""
			+ getScheduleClauses(BeginTime_Field.getText(), Interval_Field.getText(), Retry_Field.getText(),
				Wait_Field.getText(), StopOnError_CheckBox.isSelected(), NoCheck_CheckBox.isSelected(),
				User_Field.getText(), new String(Password_Field.getPassword()));
		// On failure the form stays editable and keeps the user's input.
		if (!DatabaseConnection.executeSQL(query))
			return;
		// On success Cancel is reused to reload the stored values and lock the form.
		Cancel_Button_actionPerformed(null);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		getScheduleInfo();
		setEditable(false);
		releaseTabbedPanel();
	}

	public void Synchronize_Button_actionPerformed(ActionEvent e)
	{
		// On Windows the short constructor is used, elsewhere the form with an empty title and a
		// true flag.
		SynchronizeDlg dlg = DbFrame.isWindows ? new SynchronizeDlg(DbFrame.frame, remote_db)
			: new SynchronizeDlg(DbFrame.frame, "", true, remote_db);
		dlg.setTitle(res.getString("Synchronize"));
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.setVisible(true);
	}
}
