package dalravia.Alarm;

/**
 * An interface listener to waking up. When a thread implements
 * this interface and registry itself to a alarm provider, it will
 * be able to perform some special time-triggered tasks.
 */

public interface Sleeper
{
   /**
    * Durations in seconds, matching the time argument of setAlarm.
    */
   static final long ONE_SECOND = 1;
   static final long ONE_MINUTE = 60;
   void wakeUp();

}
