package app.json;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.DeepRecursiveScope;
import kotlinx.serialization.json.internal.JsonTreeReader;

import java.util.LinkedHashMap;

/**
 * The saved fields carry state between calls of JsonTreeReader.readObject, and outer is the reader that
 * is re-entered.
 */
public final class ContinuationState extends ContinuationImpl {
    public DeepRecursiveScope savedHolder;
    public JsonTreeReader savedSource;
    public LinkedHashMap savedMap;
    public String savedKey;
    public int savedIndex;
    public Object result;
    public int label;
    public final JsonTreeReader outer;

    public ContinuationState(JsonTreeReader outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before run receives this same frame, so the saved fields
        // carry over.
        this.label |= Integer.MIN_VALUE;
        // JsonTreeReader's accessor of its private readObject is synthetic: javac reaches it only by reflection.
        try {
            return JsonTreeReader.class.getMethod("access$readObject", JsonTreeReader.class, DeepRecursiveScope.class, Continuation.class).invoke(null, this.outer, null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
