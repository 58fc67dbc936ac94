/*
 * Writes a phone snapshot into the editor given to transform. Stored readings are combined with
 * the snapshot's by mergeReadings using timestamp and 86400000 ms. Treatments, loop state,
 * forecast, upstream status and relayed source then overwrite their keys. PairingExchange.relay
 * fills the three fields before passing this writer to Repository.update.
 */
package app.syvador.sync;

import android.content.SharedPreferences;

import app.glucose.Conversion;

import java.util.List;

import app.data.Prediction;

import app.tile.api.Transformer;

import format.Formatters;

import app.tile.layout.ProtoUtils;

import collections.StringJoiner;

import app.link.PhoneSnapshot;

import kotlin.Unit;

public final class SnapshotWriter implements Transformer {
    public Object readings;
    public PhoneSnapshot snapshot;
    public long timestamp;

    @Override
    public Object transform(Object it) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) it;
        Object storedReadings = this.readings;
        edit.putString("readings", Formatters.formatReadings(Formatters.mergeReadings((List) storedReadings, this.snapshot.readings, this.timestamp, 86400000L)));
        edit.putString("treatments", Formatters.formatTreatments(this.snapshot.treatments));
        edit.putString("loop", Formatters.formatLoop(this.snapshot.loop));
        Prediction forecast = this.snapshot.forecast;
        // No forecast stores an empty string. Otherwise the model id, a '|' and the points joined
        // by ';' are stored.
        edit.putString("forecast", forecast == null ? "" : ProtoUtils.concatThree(forecast.modelId, "|", StringJoiner.joinToString(forecast.points, ";", null, null, new Conversion(6), 30)));
        edit.putString("upstream", this.snapshot.upstream);
        edit.putString("relayedSource", this.snapshot.relayedSource);
        return Unit.INSTANCE;
    }
}
