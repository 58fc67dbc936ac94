/*
 * Plays the Wear OS tile host against a tile service inside Robolectric and turns the service's
 * answer into text. show creates and binds the service and sends one tile request. After idling
 * the main looper so the callback has run, it parses the tile, asks for the resources the tile
 * names and walks each timeline entry's root through element. element recurses through containers
 * and hands leaves to image, size, color and dynamic; dynamic evaluates expressions through text
 * and number. Every proto field is read by reflection through get, using the generated private
 * field names, so a renamed field fails with an IllegalArgumentException that names it.
 */
package io.github.alnetec.torrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.layout.proto.DeviceParameters;
import app.layout.proto.ImageResource;
import app.layout.proto.ResourcesMessage;
import app.tile.internal.TileService;
import app.tile.internal.MessageData;
import app.tile.internal.ResourcesCallback;
import app.tile.internal.ResourcesRequestData;
import app.tile.internal.TileProviderWrapper;
import app.tile.internal.TileCallback;
import app.tile.internal.TileRequestData;
import app.tile.proto.ResourcesRequestMessage;
import app.tile.proto.TileRequestMessage;
import tileproto.TileMessage;

/**
 * The tile host's part (the Wear OS system UI): binds a tile service, asks for a tile for a round
 * 192 x 192 dp watch at density 2 and for the resources it names, and prints the layout as an
 * indented tree. Dynamic texts show what the host evaluates (the clock; the heart rate has no
 * sensor here, so its static text stays). The watch's battery is at 80 %. Inline images are written to imageDir as PNG files.
 */
public final class TileHost {
    /**
     * Tile id sent with both the tile request and the resources request, so both refer to the same
     * tile.
     */
    private static final int TILE_ID = 1;

    /**
     * Returns the service's simple name followed by either a no-tile note or a header line (tile
     * version, schema major.minor, freshness, resources version, entry count) and one indented
     * line per layout element.
     */
    @SuppressWarnings("unchecked")
    public static String show(Class<?> tileServiceClass, File imageDir) throws IOException {
        Service service = Robolectric.buildService((Class<? extends Service>) tileServiceClass).create().get();
        // The watch's battery, which Robolectric leaves unset.
        shadowOf(service.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        // The host's requests go straight to the object onBind returns; the intent carries the
        // action tile hosts bind with.
        TileProviderWrapper binder = (TileProviderWrapper) service.onBind(new Intent(TileService.ACTION_BIND_TILE_PROVIDER));
        GeneratedMessageLite.Builder device = DeviceParameters.newBuilder();
        // copyOnWrite gives the builder its own mutable instance, so the static setters below
        // change that message rather than a shared default instance; the same step precedes every
        // setter call in this class.
        device.copyOnWrite();
        // 192 x 192 dp at density 2 is a 384 x 384 px screen, matching the 384 px chart widths the
        // tile tests expect.
        DeviceParameters.setScreenWidthDp((DeviceParameters) device.instance, 192);
        DeviceParameters.setScreenHeightDp((DeviceParameters) device.instance, 192);
        DeviceParameters.setScreenDensity((DeviceParameters) device.instance, 2f);
        GeneratedMessageLite.Builder request = TileRequestMessage.newBuilder();
        request.copyOnWrite();
        TileRequestMessage.setDeviceParameters((TileRequestMessage) request.instance, (DeviceParameters) device.build());
        // The anonymous callback can only capture effectively final locals, so a one-element array
        // carries the answer out; it stays null if the service never calls back.
        MessageData[] answer = new MessageData[1];
        binder.onTileRequest(TILE_ID, new TileRequestData(request.build().toByteArray(), 1), new TileCallback() {
            @Override public void updateTileData(MessageData tileData) {
                answer[0] = tileData;
            }

            @Override public IBinder asBinder() {
                return null;
            }
        });
        // Runs everything queued on the main looper, so the service's work for the request and its
        // callback are done before answer[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder(tileServiceClass.getSimpleName()).append(": ");
        // A service that fails builds no tile and never calls back, so a null answer is reported
        // as text rather than thrown.
        if (answer[0] == null) {
            return out.append("no tile (the service logged why)").toString();
        }
        TileMessage tile = TileMessage.parse(answer[0].payload);
        // Resources are fetched for the version the tile itself names, as a host does before
        // drawing.
        ResourcesMessage resources = resources(binder, (String) get(tile, "resourcesVersion_"));
        List<?> entries = (List<?>) get(get(tile, "timeline_"), "timelineEntries_");
        GeneratedMessageLite schema = (GeneratedMessageLite) get(tile, "schemaVersion_");
        // entries.size() picks the singular "entry" only for exactly one entry; TileJobsTest looks
        // for "timeline: 1 entry".
        out.append("tile version ").append(tile.getVersion()).append(", schema ").append(get(schema, "major_")).append('.')
                .append(get(schema, "minor_")).append(", fresh for ").append(get(tile, "freshnessIntervalMillis_"))
                .append(" ms, resources version ").append(get(tile, "resourcesVersion_")).append(", timeline: ")
                .append(entries.size()).append(entries.size() == 1 ? " entry" : " entries");
        for (Object entry : entries) {
            // Each root starts with indent "\n  ", so every element begins a new line two spaces
            // in, and each nesting level adds two more.
            element(out, get(get(entry, "layout_"), "root_"), "\n  ", resources, imageDir, tileServiceClass.getSimpleName());
        }
        return out.toString();
    }

    /**
     * Sends one resources request for the given version and parses the answer; it expects the
     * service to have answered once the main looper is idle, as answer[0] is read without a check.
     */
    private static ResourcesMessage resources(TileProviderWrapper binder, String version) throws IOException {
        GeneratedMessageLite.Builder request = ResourcesRequestMessage.newBuilder();
        request.copyOnWrite();
        ResourcesRequestMessage.setVersion((ResourcesRequestMessage) request.instance, version);
        MessageData[] answer = new MessageData[1];
        binder.onResourcesRequest(TILE_ID, new ResourcesRequestData(request.build().toByteArray(), 1), new ResourcesCallback() {
            @Override public void updateResources(MessageData resourcesData) {
                answer[0] = resourcesData;
            }

            @Override public IBinder asBinder() {
                return null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return ResourcesMessage.parse(answer[0].payload);
    }

    /**
     * Writes one element and, for containers, its children. The kind is the simple class name of
     * the object in the element's inner_ field; any kind other than TextElement, Image or Spacer
     * is printed as a container, labelled Row for RowProto, Column for Column and Box for anything
     * else.
     */
    private static void element(StringBuilder out, Object element, String indent, ResourcesMessage resources, File imageDir, String name)
            throws IOException {
        Object inner = get(element, "inner_");
        String kind = inner.getClass().getSimpleName();
        if (kind.equals("TextElement")) {
            Object text = get(inner, "text_");
            Object style = get(inner, "fontStyle_");
            // dynamic prints the evaluated value when there is one and value_ otherwise; the
            // bracket keeps both static texts visible, e.g. Text "12:05" (dynamic; static "--:--",
            // layout "00:00").
            out.append(indent).append("Text \"").append(dynamic(get(text, "dynamicValue_"), (String) get(text, "value_"))).append('"');
            if (get(text, "dynamicValue_") != null) {
                out.append(" (dynamic; static \"").append(get(text, "value_")).append("\", layout \"").append(get(text, "valueForLayout_")).append("\")");
            }
            out.append(' ').append(get(get(style, "size_"), "value_")).append("sp ").append(color(get(style, "color_")));
            // Only weight 700 is marked bold; every other weight prints nothing.
            out.append(((Number) get(get(style, "weight_"), "value_")).intValue() == 700 ? " bold" : "");
        } else if (kind.equals("Image")) {
            String id = (String) get(get(inner, "resourceId_"), "value_");
            out.append(indent).append("Image ").append(id).append(' ').append(size(get(inner, "width_"))).append(" x ")
                    .append(size(get(inner, "height_")));
            if (get(inner, "colorFilter_") != null) {
                out.append(" tint ").append(color(get(get(inner, "colorFilter_"), "tint_")));
            }
            // The image is looked up by id in the resources answer, so an id the layout names but
            // the resources lack prints "(no such resource)".
            image(out, id, resources.getIdToImage().get(id), imageDir, name);
        } else if (kind.equals("Spacer")) {
            out.append(indent).append("Spacer ").append(size(get(inner, "width_"))).append(" x ").append(size(get(inner, "height_")));
        } else {
            out.append(indent).append(kind.equals("RowProto") ? "Row" : kind.equals("Column") ? "Column" : "Box")
                    .append(' ').append(size(get(inner, "width_"))).append(" x ").append(size(get(inner, "height_")));
            Object modifiers = get(inner, "modifiers_");
            // Both the modifiers and each single modifier are checked for null, because a
            // container may have none or only some of them.
            if (modifiers != null && get(modifiers, "clickable_") != null) {
                Object clickable = get(modifiers, "clickable_");
                out.append(", tap \"").append(get(clickable, "id_")).append("\" opens ")
                        .append(get(get(get(get(clickable, "onClick_"), "launch_"), "activity_"), "className_"));
            }
            if (modifiers != null && get(modifiers, "background_") != null) {
                out.append(", background ").append(color(get(get(modifiers, "background_"), "color_")));
            }
            for (Object child : (List<?>) get(inner, "contents_")) {
                element(out, child, indent + "  ", resources, imageDir, name);
            }
        }
    }

    /**
     * Inline images are written as files named after the service and the resource id, e.g.
     * GlucoseTileService-chart.png, and a later run overwrites them; other images are reported by
     * their Android drawable entry name.
     */
    private static void image(StringBuilder out, String id, ImageResource image, File imageDir, String name) throws IOException {
        if (image == null) {
            out.append(" (no such resource)");
        } else if (image.hasInlineResource()) {
            Object inline = image.getInlineResource();
            File file = new File(imageDir, name + "-" + id + ".png");
            // The directory must exist before FileOutputStream opens the file.
            imageDir.mkdirs();
            try (FileOutputStream png = new FileOutputStream(file)) {
                png.write(image.getInlineResource().getData().toByteArray());
            }
            out.append(", inline PNG ").append(get(inline, "widthPx_")).append('x').append(get(inline, "heightPx_")).append(" px -> ")
                    .append(file.getPath());
        } else {
            // The entry name, such as ic_heart, is looked up in the test application's resources
            // by the image's resource id.
            out.append(", drawable ").append(RuntimeEnvironment.getApplication().getResources()
                    .getResourceEntryName(image.getAndroidResourceByResId().getResourceId()));
        }
    }

    /**
     * A missing dimension or an unset inner_ prints "wrap", ExpandedDimension prints "expand", and
     * anything else prints optionalValue_ with "dp", e.g. 14.0 becomes "14.0dp".
     */
    private static String size(Object dimension) {
        Object inner = dimension == null ? null : get(dimension, "inner_");
        if (inner == null) {
            return "wrap";
        }
        return inner.getClass().getSimpleName().equals("ExpandedDimension") ? "expand" : get(inner, "optionalValue_") + "dp";
    }

    private static String color(Object color) {
        // %08X prints the ARGB int as eight upper-case hex digits; opaque colours are negative
        // ints and still print in full, e.g. 0xFF9AA3A8 gives "#FF9AA3A8".
        return String.format("#%08X", (Integer) get(color, "argb_"));
    }

    /** What the host shows for a dynamic string: its value when it can be evaluated, else the static text. */
    private static String dynamic(Object source, String staticText) {
        String value = source == null ? null : text(source);
        return value != null ? value : staticText;
    }

    /**
     * Evaluates a dynamic string, returning null when any part can't be evaluated so the caller
     * falls back to the static text. A source without op_ is read as a concatenation, and one
     * unevaluable half makes the whole result null.
     */
    private static String text(Object source) {
        Object op = get(source, "op_");
        if (op == null) {
            String first = text(get(source, "concatFirst_"));
            String second = text(get(source, "concatSecond_"));
            return first == null || second == null ? null : first + second;
        }
        switch (op.getClass().getSimpleName()) {
            case "FixedStringProto":
                return (String) get(op, "value_");
            case "IntFormatProto":
                Integer value = number(get(op, "input_"));
                // Zero padding to minIntegerDigits, at least one digit: minIntegerDigits 2 and
                // value 5 give "%02d" and "05"; 0 gives "%01d" and "5".
                return value == null ? null : String.format("%0" + Math.max(1, (Integer) get(op, "minIntegerDigits_")) + "d", value);
            default:
                return null; // platform health sources: no sensor on this host
        }
    }

    /**
     * Evaluates a dynamic integer: a fixed value, the current hour or minute in the proto's zone,
     * a conditional, or by default dividend modulo divisor, recursing into nested values. A
     * conditional takes trueValue_ when both compared values are equal and falseValue_ otherwise;
     * a null dividend stays null.
     */
    private static Integer number(Object value) {
        if (get(value, "fixed_") != null) {
            return (Integer) get(value, "fixed_");
        }
        if (get(value, "timeField_") != null) {
            Object part = get(value, "timeField_");
            Object zoned = get(get(part, "source_"), "zonedTime_");
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of((String) get(zoned, "zoneId_")));
            // A field enum whose name ends in MINUTE gives the minute; any other gives the hour, 0
            // to 23.
            return get(part, "field_").toString().endsWith("MINUTE") ? now.getMinute() : now.getHour();
        }
        if (get(value, "conditional_") != null) {
            Object conditional = get(value, "conditional_");
            Object comparison = get(get(conditional, "condition_"), "comparison_");
            Integer left = number(get(comparison, "left_"));
            Integer right = number(get(comparison, "right_"));
            return number(get(conditional, left.equals(right) ? "trueValue_" : "falseValue_"));
        }
        Integer dividend = number(get(value, "dividend_"));
        // Example: an hour of 13 with divisor 12 gives 1.
        return dividend == null ? null : dividend % (Integer) get(value, "divisor_");
    }

    /** Reads a message field as the host reads the wire form. */
    private static Object get(Object message, String field) {
        // Searches the runtime class first, then each superclass up to but not including Object,
        // and returns the first declared field of that name.
        for (Class<?> type = message.getClass(); type != Object.class; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(message);
            } catch (NoSuchFieldException e) {
                // a superclass holds it
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(message.getClass().getSimpleName() + " has no field " + field);
    }
}
