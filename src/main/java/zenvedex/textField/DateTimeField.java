package zenvedex.textField;

import zenvedex.DateDocument;
import zenvedex.TimeDocument;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A date field ("yyyy/mm/dd") and a time field ("hh:mm:ss") side by side, within optional bounds, giving
 * "yyyy/mm/dd hh:mm:ss" (the form of dmconfig.ini's date-time keywords and of the restore time).
 */
public class DateTimeField extends JPanel {

	private static final long serialVersionUID = 1L;

	private DateField dateField;
	private JTextField timeField = new JTextField();

	public DateTimeField() {
		this(null, null, null, null, null, null);
	}

	public DateTimeField(String maxDate, String minDate, String defaultDate,
			String maxTime, String minTime, String defaultTime) {
		dateField = new DateField(new String[] { maxDate, minDate, defaultDate });
		timeField.setDocument(new TimeDocument(timeField, maxTime, minTime, defaultTime));
		TimeDocument.initString = TimeDocument.emptyTime;
		timeField.setText(TimeDocument.emptyTime);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		dateField.setName("DateTextField");
		timeField.setName("TimeTextField");
		dateField.setPreferredSize(new Dimension(80, 24));
		timeField.setPreferredSize(new Dimension(60, 24));
		dateField.setBorder(BorderFactory.createLoweredBevelBorder());
		timeField.setBorder(BorderFactory.createLoweredBevelBorder());
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(dateField, null);
		add(timeField, null);
		FocusAdapter zeroTime = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (timeField.getText().equals(TimeDocument.emptyTime) && !dateField.isEmpty()) {
					timeField.setText(TimeDocument.zeroTime);
				}
			}
		};
		dateField.addFocusListener(zeroTime);
		timeField.addFocusListener(zeroTime);
	}

	/** Shows a "yyyy/mm/dd hh:mm:ss" value; null shows empty fields. */
	public void setInitValue(String value) {
		String[] dt = parseSpaceString(value);
		dateField.setText(dt[0] == null ? DateDocument.emptyDate : dt[0].replace('-', '/'));
		timeField.setText(dt[1] == null ? TimeDocument.emptyTime : dt[1]);
	}

	/**
	 * The value as "yyyy/mm/dd hh:mm:ss" (missing time digits read as 0); null when the date is empty or only
	 * partly typed.
	 */
	public String getDateTime() {
		String date = dateField.getDateText();
		if (date == null || dateField.isEmpty()) {
			return null;
		}
		String t = timeField.getText();
		StringBuilder time = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			String part = t.length() >= 3 * i + 2 ? t.substring(3 * i, 3 * i + 2).trim() : "";
			part = part.length() == 0 ? "00" : part.length() == 1 ? "0" + part : part;
			time.append(i > 0 ? ":" : "").append(part);
		}
		return date + " " + time;
	}

	/**
	 * Splits "date time" (surrounding quotes and blanks dropped) into {date, time}; a missing part is null.
	 */
	public static String[] parseSpaceString(String s) {
		String[] dt = new String[2];
		if (s == null) {
			return dt;
		}
		s = s.trim();
		if (s.startsWith("\"")) {
			s = s.substring(1);
		}
		if (s.endsWith("\"")) {
			s = s.substring(0, s.length() - 1);
		}
		String[] parts = s.trim().split("\\s+", 2);
		if (parts[0].length() > 0) {
			dt[0] = parts[0];
		}
		if (parts.length > 1) {
			dt[1] = parts[1].trim();
		}
		return dt;
	}

	/** True when s is a real date and time "yyyy/mm/dd hh:mm:ss". */
	public static boolean isDate(String s) {
		if (s == null) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		f.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		String t = s.trim();
		return t.matches("\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}") && f.parse(t, pos) != null
				&& pos.getIndex() == t.length();
	}
}
