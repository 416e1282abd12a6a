/*
 * Provides a JFormattedTextField masked as ##:##:## with '_' in unfilled places, set to the
 * current time when created.
 */
package zenvedex.textField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

public class TimeField extends JFormattedTextField {
	private static MaskFormatter createTimeFormat() {
		MaskFormatter format = null;
		try {
			format = new MaskFormatter("##:##:##");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		format.setPlaceholderCharacter('_');
		return format;
	}

	public TimeField() {
		super(createTimeFormat());
		setTimeToNow();
	}

	private void setTimeToNow() {
		setTimeToNow(0);
	}

	public void setTimeToNow(int offset_minute) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		// Minutes can carry past midnight and only the time of day is shown. Example: 23:00:00
		// with offset 90 gives "00:30:00".
		calendar.add(Calendar.MINUTE, offset_minute);
		String formattedTime = formatter.format(calendar.getTime());
		this.setText(formattedTime);
	}

	public void setTime(String text) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String formattedTime;
		try {
			// Parsing then formatting normalises the text to two digits per field: "7:5:3" becomes
			// "07:05:03". Text that fails to parse leaves the field unchanged.
			formattedTime = formatter.format(formatter.parse(text));
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		this.setText(formattedTime);
	}

}
