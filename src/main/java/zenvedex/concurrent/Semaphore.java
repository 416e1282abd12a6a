package zenvedex.concurrent;

/**
 * A counting semaphore: semaphoreNotify() releases one permit and wakes a waiting thread.
 */
public class Semaphore
{
    private int count = 0;

    public synchronized void semaphoreNotify()
    {
        count++;
        notify();
    }
}
