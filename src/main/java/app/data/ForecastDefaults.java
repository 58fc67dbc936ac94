/*
 * Builds, once at class load, a one-element default list holding a LinearForecaster; the fence
 * orders its construction before the list is published.
 */
package app.data;

import java.lang.invoke.VarHandle;
import java.util.List;

import app.torrera.signin.SharedUtils;

public abstract class ForecastDefaults {
    public static final List defaults;

    static {
        LinearForecaster linear = new LinearForecaster();
        VarHandle.storeStoreFence();
        defaults = SharedUtils.singletonListOf(linear);
    }
}
