/*
 * Checks that DateItem reads year, month and day from a date separated by either dashes or
 * slashes, and which exception each kind of bad input raises.
 */
package zenvedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date bounds of DateDocument ("yyyy-mm-dd" from BoundaryDate, or "yyyy/mm/dd"). */
public class DateItemTest {

	@Test
	public void readsYearMonthDay() throws Exception {
		DateItem max = new DateItem("2037-12-31");
		assertEquals(2037, max.getYear());
		assertEquals(12, max.getMon());
		assertEquals(31, max.getDay());
		DateItem min = new DateItem("1970/01/02");
		assertEquals(1970, min.getYear());
		assertEquals(1, min.getMon());
		assertEquals(2, min.getDay());
	}

	/**
	 * A blank string is expected to fail with NullPointerException, while too few fields give
	 * IllegalArgumentException.
	 */
	@Test(expected = NullPointerException.class)
	public void refusesEmpty() throws Exception {
		new DateItem("  ");
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesMissingDay() throws Exception {
		new DateItem("2037-12");
	}

	@Test(expected = NumberFormatException.class)
	public void refusesNonNumber() throws Exception {
		new DateItem("20x7-12-31");
	}
}
