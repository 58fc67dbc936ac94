/*
 * Client-side binder proxy that sends a one-way interaction notification to a remote callback.
 * notifyInteraction writes only the interface token and transacts the first call code, with no
 * reply parcel.
 */
package app.tile.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class InteractionCallback implements IInterface {
    public IBinder remote;

    public final void notifyInteraction() {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("androidx.wear.tiles.InteractionEventsCallback");
                // FLAG_ONEWAY returns without waiting for the remote side, which is why the reply
                // Parcel is null.
                this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycling in finally returns the pooled Parcel even when transact throws.
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    // Rethrows checked exceptions from the binder call without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
