/*
 * Adds up time over start/stop pairs until reset: 200 ms then 300 ms gives 500.
 */
package zenvedex;

/**
 * Measures elapsed time in milliseconds: reset().start() ... stop().getElapsedTime().
 */
public class Stopwatch
{
    private long startTime = 0;
    private long elapsed = 0;
    private boolean running = false;

    public Stopwatch start()
    {
        // Calling start while running restarts the interval and loses the time since the previous
        // start.
        startTime = System.currentTimeMillis();
        running = true;
        return this;
    }

    public Stopwatch stop()
    {
        if (running)
        {
            elapsed += System.currentTimeMillis() - startTime;
            running = false;
        }
        return this;
    }

    public Stopwatch reset()
    {
        elapsed = 0;
        running = false;
        return this;
    }

    public long getElapsedTime()
    {
        // While running, the current interval is added without stopping.
        if (running)
            return elapsed + System.currentTimeMillis() - startTime;
        return elapsed;
    }
}
