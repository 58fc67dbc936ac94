package app.fonts;

import java.lang.invoke.VarHandle;
import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements java.util.concurrent.ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityThread priorityThread = new PriorityThread(runnable, "fonts-androidx");
        // Priority 10 goes to Process.setThreadPriority once the thread runs.
        priorityThread.priority = 10;
        // Orders the priority store before the thread is handed out.
        VarHandle.storeStoreFence();
        return priorityThread;
    }
}
