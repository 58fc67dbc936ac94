package app.tile.internal;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs on the service's handler. */
public final class ResponseHandler implements Executor {
    public Handler handler;

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
