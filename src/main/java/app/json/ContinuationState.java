package app.json;

import core.Callback;
import core.SuspendFrame;
import state.Holder;

import java.util.LinkedHashMap;

/**
 * The saved fields carry state between calls of SuspendingSource.run, and outer is the source that
 * is re-entered.
 */
public final class ContinuationState extends SuspendFrame {
    public Holder savedHolder;
    public SuspendingSource savedSource;
    public LinkedHashMap savedMap;
    public String savedKey;
    public int savedIndex;
    public Object result;
    public int label;
    public final SuspendingSource outer;

    public ContinuationState(SuspendingSource outer, Callback completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before run receives this same frame, so the saved fields
        // carry over.
        this.label |= Integer.MIN_VALUE;
        return SuspendingSource.run(this.outer, null, this);
    }
}
