/*
 * Plays the watch face for one complication request: builds and creates the service under
 * Robolectric, binds it with the update-request action to get its Provider, asks synchronously for
 * one data type and renders the reply as a short text report, header first, then only the fields
 * the data actually has.
 */
package io.github.alnetec.torrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;

import org.robolectric.Robolectric;

import app.tile.layout.ProtoUtils;
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceService;

/** The watch face's part: binds a complication service, asks for data of one type, reads the answer. */
public final class ComplicationHost {

    @SuppressWarnings("unchecked")
    public static String show(Class<?> serviceClass, int type) {
        Service service = Robolectric.buildService((Class<? extends Service>) serviceClass).create().get();
        // The binder returned for this action is expected to be the Provider; any other binder
        // fails this cast.
        ComplicationDataSourceService.Provider provider = (ComplicationDataSourceService.Provider) service.onBind(
                new Intent(ComplicationDataSourceService.ACTION_COMPLICATION_UPDATE_REQUEST));
        ComplicationData data;
        try {
            data = (ComplicationData) provider.onSynchronousComplicationRequest(type);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        StringBuilder out = new StringBuilder(serviceClass.getSimpleName()).append(" asked for ")
                .append(ProtoUtils.complicationTypeName(type)).append(": ");
        if (data == null) return out.append("nothing (no data)").toString();
        out.append(ProtoUtils.complicationTypeName(data.type));
        // One timestamp serves all three texts, so time-dependent texts are read at the same
        // instant.
        long now = System.currentTimeMillis();
        line(out, "text", data.text, now);
        line(out, "title", data.title, now);
        line(out, "description", data.contentDescription, now);
        if (data.smallImage != null) {
            Bitmap image = data.smallImage.getBitmap();
            out.append("\n  image: ").append(image.getWidth()).append('x').append(image.getHeight()).append(" px");
        }
        if (data.tapAction != null) {
            // Names the activity class the tap's PendingIntent would start, read from the intent
            // its shadow saved.
            out.append("\n  tap: opens ").append(shadowOf(data.tapAction).getSavedIntent().getComponent().getClassName());
        }
        return out.toString();
    }

    private static void line(StringBuilder out, String name, ComplicationText text, long now) {
        if (text != null) out.append("\n  ").append(name).append(": ").append(text.getTextAt(now));
    }
}
