/*
 * Debounces a Runnable: each schedule() moves the due time to delay milliseconds from now, and one
 * daemon thread waits until that time passes, then runs the target outside the lock.
 */
package norritro.ui;

/**
 * Runs its target once, a delay after it was created or after the last schedule().
 */
public class DelayedRunner implements Runnable
{
    private final Runnable target;
    private final int delay;
    private long due;
    private Thread thread;

    public DelayedRunner(Runnable target)
    {
        this(target, 1000);
    }

    public DelayedRunner(Runnable target, int delay)
    {
        this.target = target;
        this.delay = delay;
        schedule();
    }

    public synchronized void schedule()
    {
        due = System.currentTimeMillis() + delay;
        if (thread == null)
        {
            thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void run()
    {
        synchronized (this)
        {
            long wait;
            // The remaining time is recomputed after each wake, because schedule() may have moved
            // the due time later while the monitor was released by wait.
            while ((wait = due - System.currentTimeMillis()) > 0)
            {
                try
                {
                    wait(wait);
                }
                catch (InterruptedException e)
                {
                    thread = null;
                    return;
                }
            }
            // Cleared under the lock before the target runs, so a schedule() during or after the
            // run starts a new thread and a second run.
            thread = null;
        }
        target.run();
    }
}
