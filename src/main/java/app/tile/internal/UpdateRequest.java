/*
 * Asks the system UI to refresh tiles. update queues the tile service class and binds the
 * update-requester service unless a bind is already under way; onServiceConnected then sends one
 * oneway call per queued class on the executor and unbinds. lock guards the queue and the pending
 * flag, so requests made during a bind join that batch. lock, pendingServices, context and
 * executor must be set before the first call.
 */
package app.tile.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Wear Tiles SysUiTileUpdateRequester: binds the system UI's update requester
 * and asks it, on the executor, to update each pending tile service.
 */
public final class UpdateRequest implements TileUpdateRequester, ServiceConnection {
    private static final String TAG = "SysUiTileUpdateRequester";
    public Object lock;
    public boolean updatePending;
    public HashSet<Class<?>> pendingServices;
    public Context context;
    public Executor executor;

    @Override
    public void update(Class<?> tileService) {
        synchronized (lock) {
            pendingServices.add(tileService);
            // A bind already in flight will pick up this class when it connects, so no second bind
            // is started.
            if (updatePending) {
                return;
            }
            updatePending = true;
        }
        // The global setting names the system UI package; when it is unset, the fixed fallback
        // package is used.
        String sysUi = Settings.Global.getString(context.getContentResolver(), "clockwork_sysui_package");
        Intent intent = new Intent("androidx.wear.tiles.action.BIND_UPDATE_REQUESTER");
        intent.setPackage(sysUi != null ? sysUi : "com.google.android.wearable.app");
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "Could not bind to the tile update requester");
            // Clearing the queue and the flag lets the next update try binding again.
            takePending();
        }
    }

    private ArrayList<Class<?>> takePending() {
        synchronized (lock) {
            // A copy is returned so the loop runs outside the lock while new calls fill a fresh
            // queue.
            ArrayList<Class<?>> services = new ArrayList<>(pendingServices);
            pendingServices.clear();
            updatePending = false;
            return services;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        executor.execute(() -> {
            for (Class<?> service : takePending()) {
                if (binder == null) {
                    Log.w(TAG, "No tile update requester to ask for " + service.getName());
                    continue;
                }
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.wear.tiles.TileUpdateRequesterService");
                    new ComponentName(context, service).writeToParcel(data, 0);
                    data.writeInt(1);
                    // A null reply parcel and FLAG_ONEWAY mean the call does not wait for the
                    // system UI.
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    Log.e(TAG, "Tile update request failed", e);
                } finally {
                    data.recycle();
                }
            }
            // Unbinding after each batch means a later update binds again.
            context.unbindService(this);
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
