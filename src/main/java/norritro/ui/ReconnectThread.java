package norritro.ui;

/**
 * A thread that runs its target and can be told to stop: the target checks running.
 */
public class ReconnectThread extends Thread
{
    public volatile boolean running = true;

    public ReconnectThread(Runnable target)
    {
        super(target);
        setDaemon(true);
    }

    public void cancel()
    {
        running = false;
        interrupt();
    }
}
