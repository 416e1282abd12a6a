package zenvedex.alarm;

import dalravia.Alarm.Sleeper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A repeating alarm (the monitor's refresh clock): after setAlarm the sleeper is woken every
 * <i>time</i> seconds until cancelAlarm. The one-shot alarm is dalravia.Alarm.Alarm.
 * Wake-ups run one after another on the alarm's own thread; the next period starts when a wake-up ends.
 */
public class Alarm
{
    private Timer timer = null;
    private Map<Sleeper, TimerTask> tasks = new HashMap<Sleeper, TimerTask>();

    /**
     * Wakes s every time seconds from now on, replacing an alarm already set for s.
     * @param time the period in seconds (greater than 0)
     */
    public synchronized void setAlarm(final Sleeper s, long time)
    {
        if (time <= 0)
        {
            System.out.println("Can't set timer in 0 second");
            return;
        }
        cancelAlarm(s);
        if (timer == null)
            timer = new Timer("Alarm", true);
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                try
                {
                    s.wakeUp();
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
            }
        };
        tasks.put(s, task);
        timer.schedule(task, time * 1000, time * 1000);
    }

    /** Stops waking s; does nothing when no alarm is set for s. */
    public synchronized void cancelAlarm(Sleeper s)
    {
        TimerTask task = tasks.remove(s);
        if (task != null)
            task.cancel();
    }
}
