/*
 * A modal dialog for picking a date from a month grid. Month and year spinners call
 * updateCalendar, which relabels a fixed 6×7 grid of day buttons so day 1 lands under its weekday,
 * and enables only the buttons that hold a day. Clicking a day builds a Date from both spinners
 * and the button label, stores it and hides the dialog. getSelectedDate returns null until a day
 * has been clicked.
 */
package zenvedex.textField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

// 캘린더 다이얼로그
class CalendarDialog extends JDialog {
	private JSpinner monthSpinner;
	private JSpinner yearSpinner;
	private JPanel calendarPanel;
	/**
	 * Six rows of seven always suffice: a 31-day month starting on Saturday uses cells 6 to 36,
	 * within the 42 available.
	 */
	private JButton[][] dayButtons;
	private Date selectedDate;

	public CalendarDialog(JDialog parent) {
		super(parent, "Choose a Date", true);
		setLayout(new BorderLayout());

		Calendar cal = Calendar.getInstance();
		monthSpinner = createMonthSpinner(cal.get(Calendar.MONTH) + 1);
		yearSpinner = createYearSpinner(cal.get(Calendar.YEAR));
		JPanel topPanel = new JPanel();
		topPanel.add(monthSpinner);
		topPanel.add(new JLabel("Month"));
		topPanel.add(yearSpinner);
		topPanel.add(new JLabel("Year"));
		add(topPanel, BorderLayout.NORTH);

		// Seven grid rows: the first holds the weekday labels, the other six the buttons. Adding
		// them in row-major order keeps the screen position matching dayButtons[i][j].
		calendarPanel = new JPanel(new GridLayout(7, 7));
		dayButtons = new JButton[6][7];
		String[] days = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		for (String day : days) {
			calendarPanel.add(new JLabel(day, SwingConstants.CENTER));
		}

		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				dayButtons[i][j] = new JButton();
				dayButtons[i][j].setMargin(new Insets(1, 1, 1, 1));
				dayButtons[i][j].setEnabled(false);
				calendarPanel.add(dayButtons[i][j]);
                // Copies the loop indexes into effectively final locals so the listener can read
                // them after the loop ends.
                int row = i;
                final int col = j;
				dayButtons[i][j].addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Starts from the current clock, so the chosen Date keeps today's time of
						// day. The month spinner runs 1–12 while Calendar.MONTH is zero-based,
						// hence the minus one.
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, (Integer) yearSpinner.getValue());
						cal.set(Calendar.MONTH, (Integer) monthSpinner.getValue() - 1);
						cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayButtons[row][col].getText()));
						selectedDate = cal.getTime();
						setVisible(false);
					}
				});
			}
		}
		add(calendarPanel, BorderLayout.CENTER);

		monthSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateCalendar();
			}
		});
		yearSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateCalendar();
			}
		});

		updateCalendar();

		setSize(400, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * The model limits years to 1900–2100, and the "#" pattern shows them without grouping commas.
	 * The formatter factory goes onto the editor's text field, so text that is not an integer is
	 * refused as typed and valid edits commit at once.
	 */
	private JSpinner createYearSpinner(int currentYear) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false); // 콤마(,) 제거
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Integer.class);
		formatter.setAllowsInvalid(false);
		formatter.setCommitsOnValidEdit(true);
		JFormattedTextField textField = new JFormattedTextField(formatter);
		textField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(currentYear, 1900, 2100, 1));
		spinner.setEditor(new JSpinner.NumberEditor(spinner, "#")); // 콤마 구분자 제거
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
				.setFormatterFactory(textField.getFormatterFactory());
		return spinner;
	}

	/**
	 * Built like the year spinner, but the formatter also limits typed values to 1–12 to match the
	 * model.
	 */
	private JSpinner createMonthSpinner(int currentMonth) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false); // 콤마(,) 제거
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(1);
		formatter.setMaximum(12);
		formatter.setAllowsInvalid(false);
		formatter.setCommitsOnValidEdit(true);
		JFormattedTextField textField = new JFormattedTextField(formatter);
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(currentMonth, 1, 12, 1));
		spinner.setEditor(new JSpinner.NumberEditor(spinner, "#")); // 콤마 구분자 제거
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
				.setFormatterFactory(textField.getFormatterFactory());
		return spinner;
	}

	/**
	 * Example: when the 1st is a Wednesday, DAY_OF_WEEK is 4, so day 1 goes to cell 3 (row 0,
	 * column 3) and day 30 to cell 32 (row 4, column 4).
	 */
	private void updateCalendar() {
		Calendar cal = Calendar.getInstance();
		// Read before cal is moved to the shown month, so it is still today's day of month.
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.YEAR, (Integer) yearSpinner.getValue());
		cal.set(Calendar.MONTH, (Integer) monthSpinner.getValue() - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int startDay = cal.get(Calendar.DAY_OF_WEEK);
		int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Clears all 42 buttons first, so labels from a longer or differently aligned month do not
		// linger.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				dayButtons[i][j].setText("");
				dayButtons[i][j].setEnabled(false);
			}
		}

		int day = 1;
		JButton todayButton = null;
		for (int i = startDay - 1; i < startDay - 1 + daysInMonth; i++) {
			int row = i / 7;
			int col = i % 7;
			dayButtons[row][col].setText(String.valueOf(day));
			dayButtons[row][col].setEnabled(true);
			// Today's button gets focus only when the shown month and year are the current ones.
			if (day == currentDay && cal.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
					&& cal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
				todayButton = dayButtons[row][col];
			}
			day++;
		}
		if (todayButton != null) {
			todayButton.requestFocus();
		}
	}

	public Date getSelectedDate() {
		return selectedDate;
	}
}
