package app.data;

import app.sort.KeySelector;
import java.lang.invoke.VarHandle;

public abstract class ValueReaders {
    public static final y0.a_2 handlers;

    static {
        // The fence orders the write of obj.a before the store to handlers.
        h1.l_2[] selectors = {new KeySelector(13), new KeySelector(14), new KeySelector(15), new KeySelector(16)};
        y0.a_2 obj = new y0.a_2();
        obj.a = selectors;
        VarHandle.storeStoreFence();
        handlers = obj;
    }

    /**
     * Reads the field as text first, so a missing or non-text value returns null before any number
     * parsing.
     */
    public static final Double readDouble(c2.s_2 json, String str) {
        String readString = readString(json, str);
        if (readString != null) {
            return n1.p_2.k0(readString);
        }
        return null;
    }

    public static final String readString(c2.s_2 json, String str) {
        c2.x_2 x_2;
        Object value = json.get(str);
        if (value instanceof c2.x_2) {
            x_2 = (c2.x_2) value;
        } else {
            x_2 = null;
        }
        if (x_2 != null) {
            return c2.i_2.b(x_2);
        }
        return null;
    }
}
