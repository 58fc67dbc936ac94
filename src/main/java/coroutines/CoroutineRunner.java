/*
 * Lets Java create a main-thread scope, start coroutines in it and cancel it, passing the defaults
 * that Kotlin callers get implicitly.
 */
package coroutines;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Java bridge to kotlinx-coroutines' defaulted scope, launch and cancel calls. */
public final class CoroutineRunner {
    private CoroutineRunner() {
    }

    public static CoroutineScope createScope() {
        return CoroutineScopeKt.MainScope();
    }

    public static Job launch(CoroutineScope scope, Function2 block) {
        // block must be a suspend lambda that takes the scope. With the default start it is
        // scheduled at once.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public static void cancel(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }
}
