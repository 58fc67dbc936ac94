/*
 * Thread that applies its priority field to itself before running its task, so priority must be
 * set before start().
 */
package app.fonts;

public final class PriorityThread extends Thread {
    public int priority;

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
