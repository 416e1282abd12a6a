/*
 * Sets a one-second alarm, waits about two and a half seconds, and checks that the sleeper was
 * woken at least twice and not again after cancelAlarm.
 */
package zenvedex.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import dalravia.Alarm.Sleeper;

/** The monitor's refresh clock (monitor.DataSet) is set once and must keep waking until cancelled. */
public class AlarmTest {

	@Test
	public void wakesRepeatedlyUntilCancelled() throws Exception {
		final AtomicInteger wakeUps = new AtomicInteger();
		Sleeper s = new Sleeper() {
			public void wakeUp() {
				wakeUps.incrementAndGet();
			}
		};
		Alarm clock = new Alarm();
		clock.setAlarm(s, 1);
		Thread.sleep(2600);
		clock.cancelAlarm(s);
		int n = wakeUps.get();
		assertTrue("woken " + n + " times", n >= 2);
		// Any wake-up after the cancel would raise the count during this wait.
		Thread.sleep(1500);
		assertEquals(n, wakeUps.get());
	}
}
