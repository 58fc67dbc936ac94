package app.tile.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class InteractionCallback implements IInterface {
    public IBinder remote;

    public final void notifyInteraction() {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("androidx.wear.tiles.InteractionEventsCallback");
                // Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait and no reply parcel is
                // needed.
                this.remote.transact(1, obtain, null, 1);
            } finally {
                // The parcel is recycled even when transact throws.
                obtain.recycle();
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
