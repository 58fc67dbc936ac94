package app.syvador.sync;

import app.locks.Gate;

import app.coroutines.steps.ContinuationStep;

public final class RepoContinuation extends ContinuationStep {
    public Gate gate;
    public int attempt;
    public Object client;
    public int step;
    public final ContextSnapshotBuilder repo;

    public RepoContinuation(ContextSnapshotBuilder contextSnapshotBuilder, ContinuationStep completion) {
        super(completion);
        this.repo = contextSnapshotBuilder;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.client = result;
        // Sets the top bit of step, keeping the lower bits, before fetch re-enters with this
        // continuation.
        this.step |= Integer.MIN_VALUE;
        return this.repo.fetch(this);
    }
}
