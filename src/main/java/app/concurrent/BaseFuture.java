package app.concurrent;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for androidx.concurrent.futures' AbstractResolvableFuture: a value set once, and
 * listeners run through their executors once it is set.
 */
public class BaseFuture {
    public static final AtomicHelper helper = new AtomicHelper();

    public volatile Object value;
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public static final class AtomicHelper {
        public boolean compareAndSetValue(BaseFuture future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }
    }

    /** Runs the listeners added before the value was set. */
    public static void complete(BaseFuture future) {
        ArrayList<Runnable> pending;
        synchronized (future) {
            pending = new ArrayList<>(future.listeners);
            future.listeners.clear();
        }
        for (Runnable listener : pending) {
            listener.run();
        }
    }

    public final void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (value == null) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }
}
