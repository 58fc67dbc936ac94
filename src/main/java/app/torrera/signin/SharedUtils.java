package app.torrera.signin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import b2.b0_2;
import b2.c0_2;
import b2.j0_2;
import b2.l0_2;
import b2.s0_2;
import b2.x0_2;

import g.g1;

import java.lang.invoke.VarHandle;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import q1.i0_2;
import q1.r0_2;
import q1.y_2;

import w0.s_2;
import w0.t_2;

import z.d0_2;
import z.u_2;
import z.v_2;

public abstract class SharedUtils {
    public final int mode;

    /**
     * The storeStoreFence calls order each object's field writes before the object is stored
     * elsewhere. This way another thread reading the serializer sees its descriptor fields filled.
     */
    public static final c0_2 createDefault() {
        x0_2 keySerializer = x0_2.a;
        c2.j_2 valueSerializer = c2.j_2.a;
        c0_2 serializer = new c0_2();
        s0_2 keyDescriptor = x0_2.b;
        z1.e_2 valueDescriptor = c2.j_2.b;
        b0_2 descriptor = new b0_2();
        descriptor.a = keyDescriptor;
        descriptor.b = valueDescriptor;
        VarHandle.storeStoreFence();
        serializer.a = descriptor;
        VarHandle.storeStoreFence();
        return serializer;
    }

    /**
     * Collections.singleton gives an immutable one-element set. A null element is allowed.
     */
    public static Set singletonSetOf(Object obj) {
        Set singleton = Collections.singleton(obj);
        return singleton;
    }

    public static List singletonListOf(Object obj) {
        List singletonList = Collections.singletonList(obj);
        return singletonList;
    }

    /**
     * Formats length elements starting at objArr[offset] as "[a, b]". The capacity of length * 3 +
     * 2 is only an initial estimate.
     */
    public static final String collectionToString(Object[] objArr, int offset, int length, w0.d_2 collection) {
        String valueOf;
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int position = 0; position < length; position++) {
            if (position > 0) {
                sb.append(", ");
            }
            Object obj = objArr[offset + position];
            // An element that is the collection itself is printed as a marker. Calling its
            // toString here would recurse without end.
            if (obj == collection) {
                valueOf = "(this Collection)";
            } else {
                valueOf = String.valueOf(obj);
            }
            sb.append(valueOf);
        }
        sb.append("]");
        String result = sb.toString();
        return result;
    }

    public static final boolean scrollVerticallyByWheel(ScrollView scrollView, MotionEvent motionEvent) {
        boolean handled;
        Float wheelScrollAmount = getWheelScrollAmount(motionEvent);
        if (wheelScrollAmount != null) {
            float floatValue = wheelScrollAmount.floatValue();
            // The wheel amount is multiplied by the platform's scaled vertical scroll factor for
            // this context.
            scrollView.scrollBy(0, a1.b_2.C0(ViewConfiguration.get(scrollView.getContext()).getScaledVerticalScrollFactor() * floatValue));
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
            handled = false;
        } else {
            // The scroll factor goes through J with 4% and 12% of the width, for example 16 and 48
            // px on a 400 px view. The sign is flipped so rotation scrolls along the horizontal
            // axis.
            horizontalScrollView.scrollBy(a1.b_2.C0(-wheelScrollAmount.floatValue() * a1.b_2.J(ViewConfiguration.get(horizontalScrollView.getContext()).getScaledVerticalScrollFactor(), horizontalScrollView.getWidth() * 0.04f, horizontalScrollView.getWidth() * 0.12f)), 0);
            handled = true;
        }
        return handled;
    }

    public static final Float getWheelScrollAmount(MotionEvent motionEvent) {
        // 8 is ACTION_SCROLL, 4194304 is SOURCE_ROTARY_ENCODER and axis 26 is AXIS_SCROLL. Null
        // means the event is not rotary input. The value is negated before it is returned.
        if (motionEvent.getAction() == 8 && motionEvent.isFromSource(4194304)) {
            return Float.valueOf(-motionEvent.getAxisValue(26));
        }
        return null;
    }

    public static v0.d_2 createEnumDescriptor(h1.a_2 initializer) {
        v0.e_2[] modes = v0.e_2.$VALUES;
        v0.r_2 uninitialized = v0.r_2.a;
        v0.i_2 lazy = new v0.i_2();
        lazy.a = initializer;
        lazy.b = uninitialized;
        return lazy;
    }

    /**
     * The fence makes the stored throwable visible before the failure object is handed out.
     */
    public static final v0.g_2 failureOf(Throwable th) {
        v0.g_2 failure = new v0.g_2();
        failure.a = th;
        VarHandle.storeStoreFence();
        return failure;
    }

    /**
     * Rotary events go to the focused view, so the scroll view must be focusable, even in touch
     * mode, and must take focus before its children. Kind 2 selects the vertical-scroll branch.
     */
    public static final void enableWheelScrolling(ScrollView scrollView) {
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        GenericMotionListener genericMotionListener = new GenericMotionListener(2);
        genericMotionListener.target = scrollView;
        VarHandle.storeStoreFence();
        scrollView.setOnGenericMotionListener(genericMotionListener);
    }

    /**
     * Calls block directly with receiver and coroutine. A throwable from the block becomes a
     * failure value. COROUTINE_SUSPENDED is returned unchanged. Any other result is handed to the
     * coroutine's completion, where a failure state is rethrown and an incomplete wrapper is
     * unwrapped to its inner value.
     */
    public static final Object runSuspending(t1.q coroutine, t1.q receiver, h1.p_2 block) {
        try {
            e0.k_2 waitingMarker = q1.u_2.d;
            Object result;
            try {
                if (false) {
                    throw (y_2) null;
                }
                i1.o_2.a(2, block);
                result = block.f(receiver, coroutine);
            } catch (y_2 dispatchException) {
                Throwable cause;
                q1.l_2 completedFailure = new q1.l_2(cause = dispatchException.a, false);
                while (true) {
                    Object state = coroutine.O(r0_2.a.get(coroutine), completedFailure);
                    if (state != q1.u_2.c && state != waitingMarker) {
                        // This state means the completion attempt must be repeated.
                        if (state == q1.u_2.e) {
                            continue;
                        }
                        coroutine.q(state);
                    }
                    throw cause;
                }
            } catch (Throwable th) {
                result = new q1.l_2(th, false);
            }
            Object outcome = a1.a_2.COROUTINE_SUSPENDED;
            if (result != outcome) {
                Object state = coroutine.H(result);
                if (state != waitingMarker) {
                    coroutine.Q();
                    if (state instanceof q1.l_2) {
                        throw ((q1.l_2) state).a;
                    }
                    q1.j0_2 incomplete;
                    if (state instanceof q1.j0_2) {
                        incomplete = (q1.j0_2) state;
                    } else {
                        incomplete = null;
                    }
                    if (incomplete != null) {
                        i0_2 inner = incomplete.a;
                        if (inner != null) {
                            return inner;
                        }
                    }
                    outcome = state;
                }
            }
            return outcome;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void addSuppressedException(Throwable th, Throwable th2) {
        try {
            // A throwable is never added to itself, because Throwable.addSuppressed rejects
            // self-suppression with IllegalArgumentException.
            if (th != th2) {
                Integer num = e1.a_2.a;
                // When e1.a_2.a holds a value below 19, the reflected method in d1.a_2.a is used
                // instead. If that method is null, nothing is recorded.
                if (num != null && num.intValue() < 19) {
                    Method method = d1.a_2.a;
                    if (method != null) {
                        method.invoke(th, th2);
                        return;
                    }
                    return;
                }
                th.addSuppressed(th2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int computeItemOffset(d0_2 recyclerState, z.n orientationHelper, View view, View view2, u_2 layoutManager, boolean smooth) {
        // No items, an empty state or a missing view all give an offset of 0.
        if (layoutManager.p() == 0 || recyclerState.a() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!smooth) {
            ((v_2) view.getLayoutParams()).getClass();
            throw null;
        }
        int span = orientationHelper.b(view2) - orientationHelper.c(view);
        int total;
        int padding;
        switch (orientationHelper.b) {
            case 0: {
                u_2 manager = orientationHelper.a;
                total = manager.f - manager.s();
                padding = manager.t();
                break;
            }
            default: {
                u_2 manager = orientationHelper.a;
                total = manager.g_3 - manager.u();
                padding = manager.r();
                break;
            }
        }
        // The result is the distance between the two views, capped at the layout's extent minus
        // its padding.
        return Math.min(total - padding, span);
    }

    public static int computeOffsetStart(d0_2 recyclerState, z.n orientationHelper, View view, View view2, u_2 layoutManager, boolean smooth) {
        if (layoutManager.p() == 0 || recyclerState.a() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (smooth) {
            orientationHelper.b(view2);
            orientationHelper.c(view);
            ((v_2) view.getLayoutParams()).getClass();
            throw null;
        }
        // With smooth off, the result is the item count of recyclerState.
        return recyclerState.a();
    }

    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        // The range is half-open: fromIndex 0 and toIndex equal to size are allowed, so from 2, to
        // 5, size 5 passes. An inverted range is reported through g1.f rather than thrown here.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            g1.f(t0.a_2.f("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
        }
    }

    public static final void checkToIndex(int toIndex, int size) {
        // toIndex is exclusive, so it may equal size.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Clears the half-open range [fromIndex, toIndex). If fromIndex >= toIndex, nothing changes.
     */
    public static final void fillNulls(Object[] objArr, int fromIndex, int toIndex) {
        while (fromIndex < toIndex) {
            objArr[fromIndex] = null;
            fromIndex++;
        }
    }

    public static final z1.e_2 buildSerialDescriptor(String serialName, SharedUtils kind, z1.d_2[] typeParameters, h1.l_2 builderAction) {
        // Blank names are rejected, and so is the CLASS kind. In both cases the result is null
        // after g1.f is called.
        if (!n1.j_2.w0(serialName)) {
            if (!kind.equals(z1.g_2.b)) {
                z1.a_2 builder = new z1.a_2();
                builder.a = serialName;
                builder.b = w0.p_2.a;
                ArrayList elementNames = new ArrayList<>();
                builder.c = elementNames;
                builder.d = new HashSet<>();
                ArrayList elementDescriptors = builder.e = new ArrayList<>();
                ArrayList elementAnnotations = builder.f = new ArrayList<>();
                ArrayList elementOptionality = new ArrayList<>();
                builder.g = elementOptionality;
                VarHandle.storeStoreFence();
                // builderAction must run before the lists are read, so every element it adds is
                // counted and copied.
                builderAction.h(builder);
                int elementsCount = elementNames.size();
                List typeParameterList = w0.g_2.z(typeParameters);
                z1.e_2 descriptor = new z1.e_2();
                descriptor.a = serialName;
                descriptor.b = kind;
                descriptor.c = elementsCount;
                descriptor.d = builder.b;
                int capacity = t_2.x(w0.j_2.C(elementNames, 12));
                w0.h_2.Z(elementNames, new HashSet<>(capacity));
                int index = 0;
                descriptor.e = (String[]) elementNames.toArray(new String[0]);
                descriptor.f = l0_2.b(elementDescriptors);
                descriptor.g = (List[]) elementAnnotations.toArray(new List[0]);
                boolean[] optionality = new boolean[elementOptionality.size()];
                int optionalityCount = elementOptionality.size();
                int position = 0;
                // Each optionality flag is unboxed in order, so a null entry would throw
                // NullPointerException.
                while (position < optionalityCount) {
                    Object flag = elementOptionality.get(position);
                    position++;
                    optionality[index] = (Boolean) flag;
                    index++;
                }
                String[] names = descriptor.e;
                j0_2 namesIterable = new j0_2(2);
                namesIterable.b = names;
                VarHandle.storeStoreFence();
                m1.i_2 indexedNames = new m1.i_2(1);
                indexedNames.b = namesIterable;
                VarHandle.storeStoreFence();
                int initialCapacity = w0.j_2.C(indexedNames, 10);
                ArrayList namePairs = new ArrayList<>(initialCapacity);
                // Pairs each element name with its position, for lookup from name to index.
                Iterator iterator = indexedNames.iterator();
                while (true) {
                    m1.b_2 indexingIterator = (m1.b_2) iterator;
                    if (!indexingIterator.b.hasNext()) {
                        break;
                    }
                    s_2 indexedName = (s_2) indexingIterator.next();
                    Object name = indexedName.b;
                    Integer nameIndex = indexedName.a;
                    namePairs.add(new v0.f_2(name, nameIndex));
                }
                descriptor.h = t_2.z(namePairs);
                descriptor.i = l0_2.b(typeParameterList);
                j0_2 lazyInitializer = new j0_2(3);
                lazyInitializer.b = descriptor;
                VarHandle.storeStoreFence();
                descriptor.j = new v0.j_2(lazyInitializer);
                VarHandle.storeStoreFence();
                return descriptor;
            }
            g1.f("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
            return null;
        }
        g1.f("Blank serial names are prohibited");
        return null;
    }

    /**
     * Orders null before any value. The same reference, including two nulls, compares as 0 without
     * calling compareTo.
     */
    public static int compareNullable(Comparable comparable, Comparable comparable2) {
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

    public static z0.g_2 plusElement(z0.e_2 element, z0.g_2 context) {
        return combineContext(element, context);
    }

    public static z0.g_2 combineContext(z0.g_2 context, z0.g_2 other) {
        // Combining with the empty context z0.h_2.a returns context unchanged.
        if (other == z0.h_2.a) {
            return context;
        }
        return (z0.g_2) other.o(context, new q1.n(7));
    }

    /**
     * Rethrows the throwable held by a failure value. Any other object passes through silently.
     */
    public static final void throwIfFailure(Object obj) {
        try {
            if (obj instanceof v0.g_2) {
                throw ((v0.g_2) obj).a;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        // The constructor always sets mode to 17, so instances hash by their class name and stay
        // consistent with toString.
        switch (this.mode) {
            case 17:
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 17:
                String name = i1.l_2.a(getClass()).a();
                return name;
            default:
                return super.toString();
        }
    }

    public SharedUtils() {
        this.mode = 17;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
