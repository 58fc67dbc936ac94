/*
 * Collects static helpers used across the app's screens and libraries: rotary-wheel scrolling for
 * scroll views, kotlinx.serialization descriptor builders, Kotlin Result and coroutine completion
 * helpers, range checks, RecyclerView scroll metrics and a null-aware comparison.
 * getWheelScrollAmount feeds both wheel scroll helpers and GenericMotionListener, and
 * enableWheelScrolling connects a ScrollView to that listener. failureOf and throwIfFailure work
 * as a pair around Kotlin's boxed Result failure. The instance part gives subclasses a toString
 * and hashCode based on their simple class name.
 */
package app.torrera.signin;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.Symbol;

import java.lang.invoke.VarHandle;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.LinkedHashMapClassDesc;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonElementSerializer;

import reflect.suppressed.SuppressedMethodHolder;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SharedUtils {
    /**
     * The only constructor sets this to 17. In that mode toString and hashCode use the class-name
     * form, and otherwise they fall back to Object's versions.
     */
    public final int mode;

    /**
     * Describes a JSON object as a map from String keys to JsonElement values, under the
     * JsonObject serial name, so it is encoded like a map but reports that name.
     */
    public static final SerialDescriptor createDefault() {
        StringSerializer keySerializer = StringSerializer.INSTANCE;
        JsonElementSerializer valueSerializer = JsonElementSerializer.INSTANCE;
        SerialDescriptor keyDescriptor = keySerializer.getDescriptor();
        SerialDescriptor valueDescriptor = valueSerializer.getDescriptor();
        LinkedHashMapClassDesc descriptor = new LinkedHashMapClassDesc(keyDescriptor, valueDescriptor);
        // Store-store fences order the writes that build each descriptor before the descriptor is
        // handed on.
        VarHandle.storeStoreFence();
        SerialDescriptor objectDescriptor = SerialDescriptorsKt.SerialDescriptor("kotlinx.serialization.json.JsonObject", descriptor);
        VarHandle.storeStoreFence();
        return objectDescriptor;
    }

    /**
     * Wraps the element in an immutable single-element set, so any attempt to add to it throws
     * UnsupportedOperationException.
     */
    public static Set singletonSetOf(Object element) {
        return Collections.singleton(element);
    }

    /**
     * Wraps the element in an immutable list of size one.
     */
    public static List singletonListOf(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * Formats length elements starting at array[offset] as "[a, b]". The capacity of length * 3 +
     * 2 is only an initial estimate.
     */
    public static final String collectionToString(Object[] array, int offset, int length, java.util.Collection collection) {
        String elementText;
        // Example: offset 1 and length 2 over [a, b, c] give "[b, c]", and length 0 gives "[]".
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int position = 0; position < length; position++) {
            // The separator goes before every element except the first.
            if (position > 0) {
                sb.append(", ");
            }
            Object element = array[offset + position];
            // The identity check stops an element that is the collection itself from being
            // printed, since printing it would recurse back into this formatting.
            if (element == collection) {
                elementText = "(this Collection)";
            } else {
                elementText = String.valueOf(element);
            }
            sb.append(elementText);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Scrolls vertically by the wheel amount times the system's scaled scroll factor, rounded to
     * whole pixels. For example, a factor of 64 and an amount of -1.5 scroll by -96 px. Non-rotary
     * events return false, so the caller leaves them unhandled.
     */
    public static final boolean scrollVerticallyByWheel(ScrollView scrollView, MotionEvent motionEvent) {
        boolean handled;
        Float wheelScrollAmount = getWheelScrollAmount(motionEvent);
        if (wheelScrollAmount != null) {
            float floatValue = wheelScrollAmount.floatValue();
            scrollView.scrollBy(0, kotlin.math.MathKt.roundToInt(ViewConfiguration.get(scrollView.getContext()).getScaledVerticalScrollFactor() * floatValue));
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public static final boolean scrollHorizontallyByWheel(HorizontalScrollView horizontalScrollView, MotionEvent motionEvent) {
        boolean handled;
        Float wheelScrollAmount = getWheelScrollAmount(motionEvent);
        if (wheelScrollAmount == null) {
            handled = false;
        } else if (horizontalScrollView.getWidth() <= 0) {
            // A view with no width yet is not scrolled, and the event is reported as unhandled.
            handled = false;
        } else {
            // The scroll factor is clamped to 4% and 12% of the width, for example 16 and 48 px on
            // a 400 px view. The sign is flipped so rotation scrolls along the horizontal
            // axis.
            horizontalScrollView.scrollBy(kotlin.math.MathKt.roundToInt(-wheelScrollAmount.floatValue() * kotlin.ranges.RangesKt.coerceIn(ViewConfiguration.get(horizontalScrollView.getContext()).getScaledVerticalScrollFactor(), horizontalScrollView.getWidth() * 0.04f, horizontalScrollView.getWidth() * 0.12f)), 0);
            handled = true;
        }
        return handled;
    }

    /**
     * Used by the two scroll helpers and by the selection branch of GenericMotionListener.
     */
    public static final Float getWheelScrollAmount(MotionEvent motionEvent) {
        // Null means the event is not rotary input. The value is negated before it is returned.
        if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL && motionEvent.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            return Float.valueOf(-motionEvent.getAxisValue(MotionEvent.AXIS_SCROLL));
        }
        return null;
    }

    /**
     * The lazy value uses no locking, so it must be read from one thread only. The initializer
     * runs on first access.
     */
    public static kotlin.Lazy createEnumDescriptor(kotlin.jvm.functions.Function0 initializer) {
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer);
    }

    /**
     * Returns Kotlin's boxed failure for the exception, which is the value a failed Result holds.
     * throwIfFailure rethrows the exception from such a value.
     */
    public static final Object failureOf(Throwable exception) {
        Object failure = kotlin.ResultKt.createFailure(exception);
        VarHandle.storeStoreFence();
        return failure;
    }

    public static final void enableWheelScrolling(ScrollView scrollView) {
        // Focus is enabled in both modes because rotary events go to the focused view.
        // FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus ahead of its children.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Kind 2 selects the default vertical branch of GenericMotionListener, which casts target
        // to ScrollView.
        GenericMotionListener genericMotionListener = new GenericMotionListener(2);
        genericMotionListener.target = scrollView;
        VarHandle.storeStoreFence();
        scrollView.setOnGenericMotionListener(genericMotionListener);
    }

    /**
     * Runs block with receiver and with coroutine as its continuation, then tries to complete
     * coroutine with the result. The suspended marker is returned when block suspends or when
     * completion has to wait for children. Otherwise the unboxed final value is returned, or the
     * failure's cause is thrown.
     */
    public static final Object runSuspending(ScopeCoroutine coroutine, ScopeCoroutine receiver, Function2 block) {
        try {
            Symbol waitingMarker = JobSupportKt.COMPLETING_WAITING_CHILDREN;
            Object result;
            try {
                // Lets the DispatchException below be caught although invoke does not declare it.
                if (false) {
                    throw (DispatchException) null;
                }
                // Checks that block is a two-argument function before invoking it.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(receiver, coroutine);
            } catch (DispatchException dispatchException) {
                Throwable cause;
                // A DispatchException is unwrapped: coroutine is completed with its cause, and
                // that cause is then thrown to the caller.
                CompletedExceptionally completedFailure = new CompletedExceptionally(cause = dispatchException.getCause(), false);
                // makeCompleting repeats the attempt until the state takes the failure, then
                // resumes the caller.
                coroutine.makeCompleting$kotlinx_coroutines_core(completedFailure);
                throw cause;
            } catch (Throwable thrown) {
                // Any other exception becomes a failed result, so it passes through coroutine
                // completion like a normal value.
                result = new CompletedExceptionally(thrown, false);
            }
            Object outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (result != outcome) {
                Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
                // waitingMarker means children are still running, so outcome stays the suspended
                // marker.
                if (state != waitingMarker) {
                    coroutine.afterCompletionUndispatched();
                    // A failed final state rethrows its cause here, after
                    // afterCompletionUndispatched has run.
                    if (state instanceof CompletedExceptionally) {
                        throw ((CompletedExceptionally) state).cause;
                    }
                    Object incomplete;
                    // Only a wrapped incomplete state differs from its unboxed form. Its non-null
                    // inner value is returned, and every other case returns state itself.
                    if (JobSupportKt.unboxState(state) != state) {
                        incomplete = state;
                    } else {
                        incomplete = null;
                    }
                    if (incomplete != null) {
                        Object inner = JobSupportKt.unboxState(incomplete);
                        if (inner != null) {
                            return inner;
                        }
                    }
                    outcome = state;
                }
            }
            return outcome;
        } catch (Throwable thrown) {
            // Rethrows the throwable unchanged, checked exceptions included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static void addSuppressedException(Throwable exception, Throwable suppressed) {
        try {
            // The same object is skipped, because Throwable.addSuppressed throws
            // IllegalArgumentException on self-suppression.
            if (exception != suppressed) {
                // Below SDK 19, the reflected method in SuppressedMethodHolder is used
                // instead. If that method is null, nothing is recorded.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Method method = SuppressedMethodHolder.addSuppressedMethod;
                    if (method != null) {
                        method.invoke(exception, suppressed);
                        return;
                    }
                    return;
                }
                exception.addSuppressed(suppressed);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the pixel span covered from startChild through endChild, capped at the layout's
     * space inside its padding. Example: a horizontal layout 1080 px wide with 16 px padding on
     * each side leaves 1048, so a span of 1500 gives 1048.
     */
    public static int computeScrollExtent(RecyclerView.State recyclerState, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        // No items, an empty state or a missing view all give an extent of 0.
        if (layoutManager.getChildCount() == 0 || recyclerState.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smooth) {
            ((RecyclerView.LayoutParams) startChild.getLayoutParams()).getClass();
            throw null;
        }
        // Decorated edges include item decorations and margins.
        int span = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);
        int total;
        int padding;
        switch (orientationHelper.orientation) {
            case OrientationHelper.HORIZONTAL: {
                RecyclerView.LayoutManager manager = orientationHelper.mLayoutManager;
                total = manager.getWidth() - manager.getPaddingRight();
                padding = manager.getPaddingLeft();
                break;
            }
            default: {
                RecyclerView.LayoutManager manager = orientationHelper.mLayoutManager;
                total = manager.getHeight() - manager.getPaddingBottom();
                padding = manager.getPaddingTop();
                break;
            }
        }
        return Math.min(total - padding, span);
    }

    /**
     * When smooth is false, returns the item count. The empty and null guard shared with
     * computeScrollExtent returns 0 before that.
     */
    public static int computeScrollRange(RecyclerView.State recyclerState, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0 || recyclerState.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (smooth) {
            orientationHelper.getDecoratedEnd(endChild);
            orientationHelper.getDecoratedStart(startChild);
            ((RecyclerView.LayoutParams) startChild.getLayoutParams()).getClass();
            throw null;
        }
        return recyclerState.getItemCount();
    }

    /**
     * Bounds are checked before order. From 3, to 7, size 5 gives IndexOutOfBoundsException, while
     * from 4, to 2, size 5 gives IllegalArgumentException.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        // The range is half-open: fromIndex 0 and toIndex equal to size are allowed, so from 2, to
        // 5, size 5 passes. An inverted range is reported as an IllegalArgumentException.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            Intrinsics.throwIllegalArgument("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * A toIndex equal to size passes, and only a larger one throws.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Clears the half-open range from fromIndex to toIndex, and does nothing when fromIndex is not
     * below toIndex.
     */
    public static final void fillNulls(Object[] array, int fromIndex, int toIndex) {
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    public static final SerialDescriptor buildSerialDescriptor(String serialName, SerialKind kind, SerialDescriptor[] typeParameters, Function1 builderAction) {
        // Blank names are rejected, and so is the CLASS kind, each with an IllegalArgumentException.
        if (!StringsKt.isBlank(serialName)) {
            if (!kind.equals(StructureKind.CLASS.INSTANCE)) {
                ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder(serialName);
                // elementsCount is the size of this list, read after builderAction has run on the
                // builder.
                List elementNames = builder.getElementNames$kotlinx_serialization_core();
                VarHandle.storeStoreFence();
                builderAction.invoke(builder);
                int elementsCount = elementNames.size();
                List typeParameterList = ArraysKt.toList(typeParameters);
                SerialDescriptorImpl descriptor = new SerialDescriptorImpl(serialName, kind, elementsCount, typeParameterList, builder);
                VarHandle.storeStoreFence();
                return descriptor;
            }
            Intrinsics.throwIllegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
            return null;
        }
        Intrinsics.throwIllegalArgument("Blank serial names are prohibited");
        return null;
    }

    /**
     * Orders null before every non-null value, and the same reference, both nulls included,
     * compares equal. Example: (null, "a") gives -1, and ("b", "a") uses compareTo.
     */
    public static int compareNullable(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * Passes the arguments in the same order, so element is the base context and any entries in
     * context with the same key replace element's entries.
     */
    public static kotlin.coroutines.CoroutineContext plusElement(kotlin.coroutines.CoroutineContext.Element element, kotlin.coroutines.CoroutineContext context) {
        return combineContext(element, context);
    }

    /**
     * Entries of other replace the entries of context that share their key.
     */
    public static kotlin.coroutines.CoroutineContext combineContext(kotlin.coroutines.CoroutineContext context, kotlin.coroutines.CoroutineContext other) {
        // Combining with the empty context returns context unchanged.
        return context.plus(other);
    }

    /**
     * Rethrows the exception held in a failure value from failureOf, and any other value returns
     * normally.
     */
    public static final void throwIfFailure(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * In mode 17 the hash comes from toString, so all instances of one subclass share the same
     * hash.
     */
    @Override
    public int hashCode() {
        switch (this.mode) {
            case 17:
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    /**
     * Mode 17 gives the Kotlin simple name of the runtime class, without the identity hash suffix.
     */
    @Override
    public String toString() {
        switch (this.mode) {
            case 17:
                return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(getClass()).getSimpleName();
            default:
                return super.toString();
        }
    }

    /**
     * Every instance starts in mode 17, the class-name form.
     */
    public SharedUtils() {
        this.mode = 17;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
