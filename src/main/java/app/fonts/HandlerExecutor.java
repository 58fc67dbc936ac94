/*
 * Executor that runs each task by posting it to handler, which must be set first.
 */
package app.fonts;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public Handler handler;

    @Override
    public final void execute(Runnable runnable) {
        Handler handler = this.handler;
        Objects.requireNonNull(runnable);
        // A refused post rejects the task instead of dropping it silently.
        if (!handler.post(runnable)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
