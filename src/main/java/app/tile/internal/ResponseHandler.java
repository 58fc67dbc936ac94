package app.tile.internal;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Stand-in for the Wear Tiles TileService internals: runs on the service's handler. */
public final class ResponseHandler implements Executor {
    public Handler handler;

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
