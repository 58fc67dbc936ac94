// Stand-in for the direct executor androidx.wear.tiles uses in tests: runs each task at once.
package support;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
