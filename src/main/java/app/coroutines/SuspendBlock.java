package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Base of the app's coroutine bodies written in Java: a suspend lambda of two arguments whose
 * invoke runs the subclass's combine (create a fresh copy, then invokeSuspend).
 */
public abstract class SuspendBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    protected SuspendBlock(Continuation completion) {
        super(2, completion);
    }

    public abstract Object combine(Object scope, Object completion);

    @Override
    public final Object invoke(Object scope, Object completion) {
        return combine(scope, completion);
    }
}
