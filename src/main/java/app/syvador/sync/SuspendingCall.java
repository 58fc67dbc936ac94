/*
 * Keeps the suspension state for GlucoseCompatHelper#scheduleNextRefresh. invokeSuspend records
 * the resumed value, sets the sign bit of label so the method can tell a resumption from a fresh
 * call, and re-enters it with this object so it continues from the saved step.
 */
package app.syvador.sync;

import android.content.Context;

import app.torrera.util.GlucoseCompatHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state for GlucoseCompatHelper#scheduleNextRefresh. */
public final class SuspendingCall extends ContinuationImpl {
    public Context context;
    public Object result;
    public int label;
    public final GlucoseCompatHelper body;

    public SuspendingCall(GlucoseCompatHelper glucoseCompatHelper, Continuation continuation) {
        super(continuation);
        this.body = glucoseCompatHelper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.body.scheduleNextRefresh(null, this);
    }
}
