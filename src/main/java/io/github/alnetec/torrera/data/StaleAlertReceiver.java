/*
 * On each broadcast, builds a fresh glucose state from a new Repository, requests complication
 * updates, then passes that state to Formatters.notifyStale.
 */
package io.github.alnetec.torrera.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.torrera.util.GlucoseCompatHelper;

import format.Formatters;

import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;

public final class StaleAlertReceiver extends BroadcastReceiver {

    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The state is built per call, so the stale notice sees the state as stored right now.
        GlucoseState state = new Repository(context).build();
        GlucoseCompatHelper.requestComplicationUpdates(context);
        Formatters.notifyStale(context, state);
    }
}
