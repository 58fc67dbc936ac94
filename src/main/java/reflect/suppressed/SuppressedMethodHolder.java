/*
 * Resolves once, when the class initializes, the public Throwable method named addSuppressed that
 * takes one Throwable, and shares it through addSuppressedMethod.
 */
package reflect.suppressed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

/**
 * Looks up Throwable.addSuppressed(Throwable) by reflection.
 */
public abstract class SuppressedMethodHolder {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method found = null;
        for (Method method : methods) {
            if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length == 1 && Intrinsics.areEqual(params[0], Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        // Stays null if no public method matches, so readers must check it before invoking.
        addSuppressedMethod = found;

        // The result of this scan is not kept.
        for (Method method : methods) {
            if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
