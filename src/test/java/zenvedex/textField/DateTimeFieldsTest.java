/*
 * Checks DateField and DateTimeField: an impossible date, such as 29 February of a common year or
 * month 13, leaves the field empty, and a date given without a time gets 00:00:00. The static
 * helpers that split and validate date-time text are checked too.
 */
package zenvedex.textField;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The date and date-time fields of the backup schedule (S4) and restore time (S10) pages. */
public class DateTimeFieldsTest {

	@Test
	public void dateFieldTakesRealDatesAndRefusesImpossibleOnes() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DateField f = new DateField();
				assertTrue(f.isEmpty());
				f.setText("2024/02/29");
				assertEquals("2024/02/29", f.getDateText());
				f.setText("2023/02/29");
				assertTrue("Feb 29 of a common year is refused", f.isEmpty());
				f.setText("2024/13/01");
				assertTrue("month 13 is refused", f.isEmpty());
			}
		});
	}

	@Test
	public void dateTimeFieldGivesTheKeywordValueOnlyWhenTheDateIsComplete() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DateTimeField f = new DateTimeField();
				assertNull(f.getDateTime());
				f.setInitValue("2020/05/17 08:30:00");
				assertEquals("2020/05/17 08:30:00", f.getDateTime());
				f.setInitValue("2020/05/17");
				assertEquals("2020/05/17 00:00:00", f.getDateTime());
				f.setInitValue(null);
				assertNull(f.getDateTime());
			}
		});
	}

	@Test
	public void keywordValuesAreSplitAndChecked() {
		assertArrayEquals(new String[] { "2021/01/02", "03:04:05" },
				DateTimeField.parseSpaceString(" \"2021/01/02  03:04:05\" "));
		// When there is no time part, the second slot is null.
		assertArrayEquals(new String[] { "2021/01/02", null }, DateTimeField.parseSpaceString("2021/01/02"));
		assertTrue(DateTimeField.isDate("2024/02/29 23:59:59"));
		assertFalse(DateTimeField.isDate("2023/02/29 00:00:00"));
		// Hours run from 0 to 23, so 24:00:00 is refused.
		assertFalse(DateTimeField.isDate("2023/01/01 24:00:00"));
		// Spaces in the date positions do not make a date.
		assertFalse(DateTimeField.isDate("    /  /   00:00:00"));
	}
}
