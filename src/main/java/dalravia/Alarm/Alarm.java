package dalravia.Alarm;

import java.util.Vector;

/**
 * Alarm provider.
 * <p>To set up an alarm, you first need to initalise it using
 * <i>setAlarm</i> method. When initalising an alarm, you pass an timer
 * listner and the alarm time. The timer listener will be awaken using
 * its <i>wakeUp</i> method. You can cancel any alarm by calling
 * <i>cancelAlarm</i> method.
 */

public class Alarm
{
   /**
    * One entry per pending alarm. Setting the same sleeper twice adds it twice, and each alarm
    * thread later removes one entry.
    */
   private Vector sleepers = new Vector();


   /**
    * Sets an alarm.
    * <p>After setting an alarm, the timer listener will be notified using
    * its <i>wakeUp</i> method. User can cancel the alarm by calling
    * <i>cancelALarm</i> method. Calls on these two methods will be
    * synchronised.
    *
    * @param s an instance of timer listener
    * @param time the time, in second, after thich the alarm will be fired
    */

   public synchronized void setAlarm(Sleeper s, long time)
   {
      // Only exactly zero is rejected. It prints a message and registers nothing.
      if (time == 0)
      {
         System.out.println("Can't set timer in 0 second");
         return;
      }
      // Converts seconds to the milliseconds Thread.sleep expects, e.g. 60 becomes 60000.
      time *= 1000;
      sleepers.addElement(s);
      new AlarmThread(s, time).start();
   }


   /**
    * Cancels an alarm. Removes the listener from the listener list
    * without notifying the listener. Does nothing if the listener is
    * not in the list.
    *
    * @param s the sleeper to be removed from the list
    */

   public synchronized void cancelAlarm(Sleeper s)
   {
      int index = sleepers.indexOf(s);
      if (index < 0)
         return;
      // Removes only the first match, so if two alarms are pending for one sleeper, the other
      // still fires.
      sleepers.removeElementAt(index);
   }


   /**
    * Wake up a sleeper. If the sleeper has already been canceled,
    * return without calling its <i>wakeUp</i> method.
    *
    * @param s the sleeper to be waken up
    */

   private synchronized void wakeUpSleeper(Sleeper s)
   {
      int index = sleepers.indexOf(s);
      if (index < 0)
         return;
      sleepers.removeElementAt(index);
      // wakeUp runs on the alarm thread while holding this Alarm's lock, so setAlarm and
      // cancelAlarm block until it returns.
      s.wakeUp();
   }


   private class AlarmThread extends Thread
   {
      Sleeper s = null;
      long time = 0;

      AlarmThread(Sleeper s, long time)
      {
         this.s = s;
         this.time = time;
      }

      public void run()
      {
         try
         {
            sleep(time);
         }
         catch (InterruptedException ie)
         {
         }
         // An interrupt only ends the sleep early. The sleeper is still woken unless it was
         // cancelled.
         wakeUpSleeper(s);
      }
   }

}
