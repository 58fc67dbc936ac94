/*
 * Keeps Repository.fetch's state across suspensions: gate, attempt, step and the last result. On
 * resume, invokeSuspend saves the result, sets the sign bit of step and calls fetch again with
 * this continuation.
 */
package app.syvador.sync;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoContinuation extends ContinuationImpl {
    public Mutex gate;
    public int attempt;
    public Object result;
    public int step;
    public final Repository repo;

    public RepoContinuation(Repository contextSnapshotBuilder, Continuation completion) {
        super(completion);
        this.repo = contextSnapshotBuilder;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.step |= Integer.MIN_VALUE;
        return this.repo.fetch(this);
    }
}
