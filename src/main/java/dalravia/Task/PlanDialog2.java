/*
 * Lets the user create a new plan (schedule) for a task or modify an existing one, then runs the
 * matching stored-procedure call. One constructor takes the owner and task name and opens in
 * create mode; the other takes a plan row and opens in modify mode. Both build the form through
 * init and jbInit. OK runs check, then getSQL, then DatabaseConnection.executeSQL, and sets done
 * only when the call succeeds. The caller reads isDone after the modal dialog returns.
 */
package dalravia.Task;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A plan (schedule) of a task: its name, timetable (cron form checked by Scheduler, or @once/@daily/…), start and
 * end time and whether it is enabled. New: {call SCHEDULE_CREATE('o.plan','o.task','timetable','start','end',1|0)};
 * modify: {call SCHEDULE_ALTER('o.plan','timetable','start','end',1|0)}. Modal.
 */
public class PlanDialog2 extends JDialog
{
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String owner;
	private String taskName;
	/**
	 * Null means create mode. Non-null means modify mode, and it decides the title, whether the
	 * fields are filled from the row, and whether getSQL builds SCHEDULE_CREATE or SCHEDULE_ALTER.
	 */
	private PlanRowInfo row = null;

	TextField planName_Field = new TextField();
	TextField timetable_Field = new TextField("@daily");
	TextField startTime_Field = new TextField();
	TextField endTime_Field = new TextField();
	JCheckBox enabled_CheckBox = new JCheckBox();
	/**
	 * Becomes true only after the SQL call has succeeded, so a cancelled dialog or a failed call
	 * leaves isDone false.
	 */
	private boolean done = false;

	/** Modifies the plan of the row. */
	public PlanDialog2(Frame frame, PlanRowInfo row)
	{
		super(frame, "", true);
		this.row = row;
		// Only columns 0 (owner) and 2 (task name) are read here; jbInit later reads columns 1 and
		// 3 to 6 for the plan name, timetable, start, end and enabled flag.
		this.owner = (String) row.getValueAt(0);
		this.taskName = (String) row.getValueAt(2);
		init();
	}

	/** Adds a plan to the task owner.name. */
	public PlanDialog2(Frame frame, String owner, String name)
	{
		super(frame, "", true);
		this.owner = owner;
		this.taskName = name;
		init();
	}

	private void init()
	{
		try
		{
			// pack comes before centring, so the dialog's size is known when it is placed over the
			// main frame. Any exception while building is only printed, and the dialog is still
			// returned.
			jbInit();
			pack();
			GuiUt.setCenterLocation(DbFrame.frame, this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setName("PlanDialog");
		setTitle(res.getString(row == null ? "Create_Plan" : "Modify_Plan") + " - " + owner + "." + taskName);
		planName_Field.setName("PlanNameField");
		timetable_Field.setName("TimetableField");
		startTime_Field.setName("StartTimeField");
		endTime_Field.setName("EndTimeField");
		enabled_CheckBox.setName("EnabledCheckBox");
		enabled_CheckBox.setText(res.getString("Enabled"));
		// A new plan starts enabled. In modify mode this value is replaced by the Boolean in
		// column 6 of the row.
		enabled_CheckBox.setSelected(true);
		HelpButton help_Button = new HelpButton();
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "task.info.plan", null);
		DbaButton OK_Button = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
			DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		OK_Button.setName("OKButton");
		Cancel_Button.setName("CancelButton");

		// Five rows of label and field pairs. The empty label in the last row keeps the check box
		// in the right-hand column.
		JPanel fields = new JPanel(new GridLayout(5, 2, 4, 4));
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fields.add(new JLabel(res.getString("Plan_Name")));
		fields.add(planName_Field);
		fields.add(new JLabel(res.getString("Timetable") + " (min hour day month weekday | @daily …)"));
		fields.add(timetable_Field);
		fields.add(new JLabel(res.getString("Start_Time") + " (yyyy/mm/dd hh:mm:ss)"));
		fields.add(startTime_Field);
		fields.add(new JLabel(res.getString("End_Time") + " (yyyy/mm/dd hh:mm:ss)"));
		fields.add(endTime_Field);
		fields.add(new JLabel(""));
		fields.add(enabled_CheckBox);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(OK_Button);
		buttons.add(Cancel_Button);
		buttons.add(help_Button);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		fields.setPreferredSize(new Dimension(560, 170));

		if (row != null)
		{
			planName_Field.setText((String) row.getValueAt(1));
			// The plan name is locked in modify mode because SCHEDULE_ALTER receives the plan it
			// alters and has no argument for a new name.
			planName_Field.setEditable(false);
			timetable_Field.setText((String) row.getValueAt(3));
			startTime_Field.setText((String) row.getValueAt(4));
			endTime_Field.setText((String) row.getValueAt(5));
			enabled_CheckBox.setSelected(((Boolean) row.getValueAt(6)).booleanValue());
		}
	}

	/** The refusals: no name, a timetable Scheduler does not accept, a time that is no date. */
	String check()
	{
		// The checks run in order and return the first message; null means everything passed. A
		// throwaway Scheduler is used only to parse the timetable, and its
		// IllegalArgumentException message is appended. Empty start and end times are allowed, but
		// a non-empty time that convertStrToTime turns into 0 is refused.
		if (planName_Field.getText().trim().length() == 0)
			return res.getString("Plan_name_is_required");
		try
		{
			new Scheduler().initTimetable(timetable_Field.getText().trim());
		}
		catch (IllegalArgumentException e)
		{
			return res.getString("Invalid_timetable") + ": " + e.getMessage();
		}
		String[] times = {startTime_Field.getText().trim(), endTime_Field.getText().trim()};
		for (String t : times)
		{
			if (t.length() > 0 && GuiUt.convertStrToTime(t) == 0)
				return res.getString("Invalid_time_format") + ": " + t;
		}
		return null;
	}

	private static String literal(String s)
	{
		// Trims the value, doubles each single quote and wraps it in quotes: O'Hara becomes
		// 'O''Hara'. An empty start or end time is passed as ''.
		return "'" + s.trim().replace("'", "''") + "'";
	}

	String getSQL()
	{
		String plan = GuiUt.getIDString(owner) + "." + GuiUt.getIDString(planName_Field.getText().trim());
		String status = enabled_CheckBox.isSelected() ? "1" : "0";
		// Create mode passes the plan and the task, both qualified with the owner. Modify mode
		// omits the task. The enabled flag is the last argument and is unquoted: a cleared box
		// ends the call with ,0)}.
		if (row == null)
			return "{call SCHEDULE_CREATE(" + literal(plan) + "," + literal(GuiUt.getIDString(owner) + "." + GuiUt.getIDString(taskName))
				+ "," + literal(timetable_Field.getText()) + "," + literal(startTime_Field.getText()) + ","
				+ literal(endTime_Field.getText()) + "," + status + ")}";
		return "{call SCHEDULE_ALTER(" + literal(plan) + "," + literal(timetable_Field.getText()) + ","
			+ literal(startTime_Field.getText()) + "," + literal(endTime_Field.getText()) + "," + status + ")}";
	}

	public boolean isDone()
	{
		return done;
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		String error = check();
		if (error != null)
		{
			GuiUt.showErrorDlg(this, error, null);
			return;
		}
		// When the call fails, the dialog stays open with done still false, so the user can
		// correct the input and press OK again.
		if (!DatabaseConnection.executeSQL(this, getSQL()))
			return;
		done = true;
		GuiUt.showInformationDlg(this, res.getString(row == null ? "Plan_is_created_successful" : "Plan_is_modified_successful"));
		// Closes through the Cancel handler, so both ways out hide and dispose the dialog in the
		// same way.
		Cancel_Button_actionPerformed(null);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
