/*
 * Creates the font executor's worker threads as PriorityThreads named "fonts-androidx" at
 * background priority.
 */
package app.fonts;

import android.os.Process;

import java.lang.invoke.VarHandle;
import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityThread priorityThread = new PriorityThread(runnable, "fonts-androidx");
        // The priority goes to Process.setThreadPriority once the thread runs.
        priorityThread.priority = Process.THREAD_PRIORITY_BACKGROUND;
        // The fence orders the priority write before the thread is handed back and started.
        VarHandle.storeStoreFence();
        return priorityThread;
    }
}
