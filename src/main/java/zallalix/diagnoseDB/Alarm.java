/*
 * Runs one-shot delayed callbacks. Each setAlarm or setAlarmMilli call adds the Sleeper to a
 * shared synchronized list and starts its own thread, which sleeps for the delay and then calls
 * wakeUp only if the sleeper is still in the list. cancelAlarm removes one matching entry, so a
 * pending thread finds nothing and skips the call.
 */
package zallalix.diagnoseDB;

import dalravia.Alarm.Sleeper;

import java.util.Vector;

public class Alarm
{
    private Vector sleepers = new Vector();
     
    public synchronized void setAlarm(Sleeper s,long time)
    {
        if (time==0)
        {
            System.out.println("Can't set timer in 0 second");
            return;
        }
        // Seconds are turned into milliseconds for Thread.sleep, so 10 becomes 10000.
        time *=1000;
         
        sleepers.addElement(s);
        new AlarmThread(s,time).start();
    }
    
    public synchronized void setAlarmMilli(Sleeper s,int time)
    {
        if (time==0)
        {
            System.out.println("Can't set timer in 0 millisecond");
            return;
        }
         
        sleepers.addElement(s);
        new AlarmThread(s,time).start();
    }
    
    
    public synchronized void cancelAlarm(Sleeper s)
    {
        int index = sleepers.indexOf(s);
         
        if(index >= 0)
        {
            sleepers.removeElementAt(index);
        }
    }
    
    
    private synchronized void wakeUpSleeper(Sleeper s)
    {
        int index = sleepers.indexOf(s);
        if(index < 0)
        {
            return;
        }
         
        s.wakeUp();
    }
    
    
    private class AlarmThread extends Thread
    {
        Sleeper s = null;
        long time = 0;
        
        AlarmThread(Sleeper s,long time)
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
            catch(InterruptedException x){}
             
            // An interrupted sleep still reaches this call. wakeUp then runs on this alarm thread,
            // not the Swing event thread, while it holds the Alarm's lock.
            wakeUpSleeper(s);
        }
    }
}
