package zenvedex.textField;

import zenvedex.DateDocument;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Field for a date "yyyy/mm/dd" (DateDocument refuses impossible dates); it keeps the focus while the date is
 * only partly typed.
 */
public class DateField extends JTextField {

	private static final long serialVersionUID = 1L;

	public DateField() {
		this(new String[] { null, null, null });
	}

	DateField(String[] maxMinDefault) {
		setDocument(new DateDocument(this, maxMinDefault[0], maxMinDefault[1], maxMinDefault[2]));
		DateDocument.initString = DateDocument.emptyDate;
		setText(DateDocument.emptyDate);
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (getDateText() == null) {
					grabFocus();
				}
			}
		});
	}

	/** True when no digit of the date is typed. */
	public boolean isEmpty() {
		return getText().trim().equals("/  /") || getText().trim().length() == 0;
	}

	/**
	 * The date as "yyyy/mm/dd"; the empty date when nothing is typed; null when it is only partly typed.
	 */
	public String getDateText() {
		if (isEmpty()) {
			return DateDocument.emptyDate;
		}
		String s = getText();
		if (s.length() != 10) {
			return null;
		}
		String year = s.substring(0, 4).trim();
		String month = s.substring(5, 7).trim();
		String day = s.substring(8, 10).trim();
		if (year.length() == 0 || month.length() == 0 || day.length() == 0
				|| Integer.parseInt(month) == 0 || Integer.parseInt(day) == 0) {
			return null;
		}
		if (year.length() == 2) {
			year = (Integer.parseInt(year) > 70 ? "19" : "20") + year;
		} else if (year.length() != 4) {
			return null;
		}
		return year + "/" + (month.length() == 1 ? "0" : "") + month + "/" + (day.length() == 1 ? "0" : "") + day;
	}
}
