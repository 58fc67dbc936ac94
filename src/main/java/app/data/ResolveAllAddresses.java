/*
 * Wraps InetAddress.getAllByName as a Transformer, so a host name passed to transform resolves to
 * all of its addresses. Failures such as UnknownHostException are rethrown unchanged and are not
 * wrapped.
 */
package app.data;

import app.tile.api.Transformer;
import java.net.InetAddress;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ResolveAllAddresses extends FunctionReferenceImpl implements Transformer {
    public static final int flags;

    static {
        flags = 0;
        new ResolveAllAddresses(1, InetAddress.class, "getAllByName", "getAllByName(Ljava/lang/String;)[Ljava/net/InetAddress;", 0);
    }

    /**
     * The arguments describe the referenced method to FunctionReferenceImpl: arity, owning class,
     * name, JVM signature and flags.
     */
    public ResolveAllAddresses(int arity, Class owner, String name, String signature, int referenceFlags) {
        super(arity, owner, name, signature, referenceFlags);
    }

    @Override
    public final Object transform(Object name) {
        try {
            return InetAddress.getAllByName((String) name);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast is erased, so the checked exception escapes transform even though
     * transform declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
