package app.json;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public abstract class DefaultDescriptor extends FunctionReferenceImpl implements Function2 {
    protected DefaultDescriptor() {
        // Every instance starts the function reference with only zero and null arguments.
        super(0, null, null, null, 0);
    }
}
