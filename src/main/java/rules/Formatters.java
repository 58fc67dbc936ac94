/*
 * Picks at most one glucose alert for the newest reading. It estimates the fall rate against an
 * earlier reading chosen by two ReadingFilter predicates and takes the lowest and highest forecast
 * points inside the look-ahead. It then tests the alert conditions in a fixed priority, and the
 * first match becomes a GlucoseAlert.
 */
package rules;

import app.data.AlertKind;
import app.data.GlucoseAlert;
import app.data.GlucoseAlertSettings;
import app.data.GlucoseReading;
import app.data.PredictedPoint;
import app.data.Prediction;
import app.data.ReadingFilter;

import java.util.ArrayList;

public final class Formatters {
    /**
     * Chooses the alert for the latest reading (readings ascending), or null. Only a reading up to
     * 10 minutes old counts. Urgent low, then a rapid fall at or below the low threshold (rate over
     * the readings up to 12 minutes before it), then a forecast crossing urgent low within the look
     * ahead, then high, then a forecast above high.
     */
    public static GlucoseAlert selectAlert(ArrayList readings, Prediction prediction, GlucoseAlertSettings settings, long now) {
        if (!settings.enabled || readings.isEmpty()) {
            return null;
        }
        GlucoseReading latest = (GlucoseReading) readings.get(readings.size() - 1);
        // For example, with now at 1,000,000 and the latest reading at 300,000, the reading is
        // 700,000 ms old, which is over 600,000, so no alert is raised.
        if (now - latest.timeMillis > 600000L) {
            return null;
        }
        ReadingFilter window = new ReadingFilter(0);
        window.reference = latest;
        ReadingFilter before = new ReadingFilter(1);
        before.reference = latest;
        GlucoseReading oldest = null;
        // The first reading in list order that both filters accept is used, so with ascending
        // readings it is the earliest such reading.
        for (Object r : readings) {
            if ((Boolean) window.transform(r) && (Boolean) before.transform(r)) {
                oldest = (GlucoseReading) r;
                break;
            }
        }
        // A positive rate means falling, in mg/dL per minute. For example, 120 at 10:00 and 90 at
        // 10:10 give 30 × 60000 / 600000 = 3.0. With no earlier reading found the rate is 0, so
        // the fall check passes only if the threshold is 0 or less.
        double fallPerMinute = oldest == null ? 0.0 : (oldest.mgdl - latest.mgdl) * 60000.0 / (latest.timeMillis - oldest.timeMillis);
        Double forecastMin = null;
        Double forecastMax = null;
        if (prediction != null) {
            for (Object p : prediction.points) {
                PredictedPoint point = (PredictedPoint) p;
                // Only points strictly after now and at most forecastMinutes ahead count. With 30
                // minutes, a point exactly 30 minutes ahead counts and one 31 minutes ahead
                // doesn't.
                if (point.timeMillis > now && point.timeMillis - now <= settings.forecastMinutes * 60000L) {
                    forecastMin = forecastMin == null ? point.mgdl : Math.min(forecastMin, point.mgdl);
                    forecastMax = forecastMax == null ? point.mgdl : Math.max(forecastMax, point.mgdl);
                }
            }
        }
        AlertKind kind;
        boolean predicted = false;
        // The low checks use <= and the high checks use >, so a reading exactly at lowMgdl can
        // alert while one exactly at highMgdl cannot.
        if (settings.lowEnabled && latest.mgdl <= settings.urgentLowMgdl) {
            kind = AlertKind.URGENT_LOW;
        } else if (settings.lowEnabled && latest.mgdl <= settings.lowMgdl && fallPerMinute >= settings.fallMgdlPerMinute) {
            kind = AlertKind.FALLING_LOW;
        } else if (settings.lowEnabled && forecastMin != null && forecastMin <= settings.urgentLowMgdl) {
            // A forecast urgent low reuses FALLING_LOW; only predicted tells it apart from the
            // measured fall.
            kind = AlertKind.FALLING_LOW;
            predicted = true;
        } else if (settings.highEnabled && latest.mgdl > settings.highMgdl) {
            kind = AlertKind.HIGH;
        } else if (settings.highEnabled && forecastMax != null && forecastMax > settings.highMgdl) {
            kind = AlertKind.HIGH;
            predicted = true;
        } else {
            return null;
        }
        // The alert carries the latest reading's time and value even when it comes from the
        // forecast.
        GlucoseAlert alert = new GlucoseAlert();
        alert.kind = kind;
        alert.readingTime = latest.timeMillis;
        alert.mgdl = latest.mgdl;
        alert.predicted = predicted;
        return alert;
    }
}
