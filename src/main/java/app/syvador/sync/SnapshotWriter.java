package app.syvador.sync;

import android.content.SharedPreferences;

import app.glucose.GlucoseReading;

import java.util.List;

import app.data.Prediction;

import app.tile.api.Transformer;

import app.support.Formatters;

import app.tile.layout.ProtoUtils;

import app.collections.StringJoiner;

import app.link.PairingResult;

import app.result.Done;

public final class SnapshotWriter implements Transformer {
    public Object readings;
    public PairingResult snapshot;
    public long timestamp;

    @Override
    public Object transform(Object it) {
        // Only stages values; the caller applies or commits the editor.
        SharedPreferences.Editor edit = (SharedPreferences.Editor) it;
        Object obj = this.readings;
        // 86,400,000 ms is 24 hours, the window passed with the timestamp when merging stored and
        // new readings.
        edit.putString("readings", Formatters.toJsonArray(Formatters.recentReadings((List) obj, this.snapshot.readings, this.timestamp, 86400000L)));
        edit.putString("treatments", Formatters.treatmentsJson(this.snapshot.treatments));
        edit.putString("loop", Formatters.loopJson(this.snapshot.loop));
        Prediction it2 = this.snapshot.forecast;
        // Stored as "modelId|p1;p2;...", or as an empty string when there is no forecast.
        edit.putString("forecast", it2 == null ? "" : ProtoUtils.concatThree(it2.modelId, "|", StringJoiner.join(it2.points, ";", null, null, new GlucoseReading(6), 30)));
        edit.putString("upstream", this.snapshot.upstream);
        edit.putString("relayedSource", this.snapshot.relayedSource);
        return Done.INSTANCE;
    }
}
