/*
 * Checks the task plan's timetable parser in two ways: by capturing what Scheduler.main prints for
 * its sample timetables, and by calling initTimetable on bad input.
 */
package dalravia.Task;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** P2: the task plan's timetable parser, run as its developer main runs it. */
public class SchedulerTest {

	@Test
	public void mainJudgesEachTimetable() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is swapped for a UTF-8 buffer and restored in finally, even if main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Scheduler.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String[] lines = out.toString("UTF-8").trim().split("\\r?\\n");
		assertEquals(7, lines.length);
		assertEquals("Cron '@monthly' is valid: true", lines[0]);
		assertEquals("Cron '60 * * * *' is valid: false", lines[4]);
		assertEquals("Cron '0/5 * * * MON-FRI' is valid: false", lines[6]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void wrongFieldCountIsRefused() {
		// Four fields, not five, are refused.
		new Scheduler().initTimetable("0 0 1 JAN");
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownNameIsRefused() {
		new Scheduler().initTimetable("0 0 1 XYZ *");
	}
}
