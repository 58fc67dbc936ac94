package app.json;

import functions.BinaryFunction;
import runtime.ReferenceBase;

public abstract class DefaultDescriptor extends ReferenceBase implements BinaryFunction {
    protected DefaultDescriptor() {
        // Every instance starts ReferenceBase with only zero and null arguments.
        super(0, null, null, null, 0);
    }
}
