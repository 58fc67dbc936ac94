/*
 * Builds a tile layout from the glucose state: a header row with live heart rate and battery
 * percent, the chart with the latest reading beneath it, and a live clock. The layout is assembled
 * from protobuf builders, most changes paired with an update to a LayoutFingerprint, and
 * separately built fragments are joined into one column at the end. Colors depend on isDarkMode,
 * and the fresh-reading color depends on getRenderMode; subclasses override both. Heart rate and
 * the clock are dynamic expressions, while battery, reading and chart are fixed when the tile is
 * built.
 */
package io.github.alnetec.torrera.tile;

import android.os.BatteryManager;
import android.text.format.DateFormat;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.torrera.util.DimensionUtils;
import app.torrera.util.LayoutBuilder;

import expression.DataKey;
import expression.DynamicIntValue;
import expression.DynamicInts;
import expression.DynamicText;
import expression.FixedDynamicText;
import expression.HealthKeys;
import expression.IntFormatBuilder;
import expression.LayoutFingerprint;

import dynamicproto.ComparisonOp;
import dynamicproto.ConditionalIntProto;
import dynamicproto.DynamicBoolProto;
import dynamicproto.DynamicFloatProto;
import dynamicproto.DynamicInstantProto;
import dynamicproto.DynamicIntProto;
import dynamicproto.FixedStringProto;
import dynamicproto.FloatFormatProto;
import dynamicproto.IntComparisonProto;
import dynamicproto.IntFormatProto;
import dynamicproto.IntFormatProtoBuilder;
import dynamicproto.PlatformTimeProto;
import dynamicproto.StateSourceProto;
import dynamicproto.TimeField;
import dynamicproto.TimeFieldProto;
import dynamicproto.ZonedSourceProto;
import dynamicproto.ZonedTimeProto;

import layoutproto.ContainerProto;
import layoutproto.ContainerProtoBuilder;
import app.layout.proto.DeviceParameters;
import layoutproto.ElementProto;
import layoutproto.RowProto;
import app.layout.proto.TileElementWrapper;
import app.layout.proto.TileLayoutNode;
import app.layout.proto.VerticalAlign;
import layoutproto.VerticalAlignmentProp;

import io.github.alnetec.torrera.R;

import java.time.ZoneId;

import app.data.GlucoseReading;
import app.data.Trend;

import app.chart.ChartRenderer;
import app.chart.ResourceMode;

import app.syvador.sync.GlucoseState;

import app.tile.layout.ProtoUtils;
import app.tile.layout.TileLayouts;

import validation.Validation;

/** Tile with heart rate, battery, the glucose chart, the latest reading and a clock. */
public class GlucoseAllTileService extends TileLayouts {

    /**
     * Builds the whole tile. Its final container holds, in order, the clock, a spacer, the
     * chart-and-reading column, another spacer, and the header row.
     */
    @Override
    public final LayoutBuilder buildTile(LayoutBuilder request, GlucoseState state) {
        // Each color pair picks its first value in dark mode, and GlucoseLightTileService forces
        // that branch.
        int textColor = isDarkMode() ? -14670300 : -657933;
        int iconColor = isDarkMode() ? -9932436 : -4670791;
        int heartColor = isDarkMode() ? -3927525 : -1027494;

        // Top header strip
        LayoutBuilder header = new LayoutBuilder(9);
        // The header's proto builder is kept in headerRow and built only near the end, after every
        // header child has been added.
        GeneratedMessageLite.Builder headerRow = RowProto.newBuilder();
        header.proto = headerRow;
        LayoutFingerprint headerFingerprint = new LayoutFingerprint(1279502255);
        header.fingerprint = headerFingerprint;
        GeneratedMessageLite.Builder alignmentBuilder = VerticalAlignmentProp.newBuilder();
        VerticalAlign alignment = VerticalAlign.VERTICAL_ALIGN_CENTER;
        // Every setter in this method is preceded by copyOnWrite() on the same builder. Keep the two
        // together when adding or moving fields.
        alignmentBuilder.copyOnWrite();
        VerticalAlignmentProp.setValue((VerticalAlignmentProp) alignmentBuilder.instance, alignment);
        VerticalAlignmentProp alignmentProp = (VerticalAlignmentProp) alignmentBuilder.build();
        headerRow.copyOnWrite();
        RowProto.setVerticalAlignment((RowProto) headerRow.instance, alignmentProp);
        // Records the alignment in the header fingerprint. When changing a field below, update its
        // paired recordUpdate or hash too, so the fingerprint keeps matching the proto.
        headerFingerprint.recordUpdate(2, -85642521);
        // Heart rate
        header.addChild(buildIcon(request, R.drawable.ic_heart, "heart", heartColor));
        header.addChild(buildWidthSpacer(4.0F));
        // Heart rate comes from a platform data key, so the value is read through a state source
        // rather than from GlucoseState.
        DataKey heartRate = HealthKeys.HEART_RATE;
        GeneratedMessageLite.Builder sourceBuilder = StateSourceProto.newBuilder();
        String namespace = heartRate.namespace;
        sourceBuilder.copyOnWrite();
        StateSourceProto.setNamespace((StateSourceProto) sourceBuilder.instance, namespace);
        // The namespace and key hashes are chained in the order the fields are set. sourceHash
        // later feeds the heart format fingerprint when the input is attached.
        int namespaceHash = ProtoUtils.mixHash(0, 31, 1, 31, namespace.hashCode());
        String key = heartRate.key;
        sourceBuilder.copyOnWrite();
        StateSourceProto.setKey((StateSourceProto) sourceBuilder.instance, key);
        int sourceHash = ProtoUtils.mixHash(namespaceHash, 31, 2, 31, key.hashCode());
        StateSourceProto source = (StateSourceProto) sourceBuilder.build();
        GeneratedMessageLite.Builder heartFormatBuilder = FloatFormatProto.newBuilder();
        // heartFormatFingerprint collects both the digit setting and the input, and travels with
        // the built format into the value element.
        LayoutFingerprint heartFormatFingerprint = new LayoutFingerprint(-5150153);
        heartFormatBuilder.copyOnWrite();
        FloatFormatProto.setNoFractionDigits((FloatFormatProto) heartFormatBuilder.instance);
        heartFormatFingerprint.recordUpdate(2, 0);
        FloatFormatProto heartFormat = (FloatFormatProto) heartFormatBuilder.build();
        // These checks run on heartFormat, which was built before any input was attached. The
        // builder keeps its state, so the later build passed to buildValueElement carries both the
        // format and the input.
        Validation.checkDigits("MinFractionDigits", heartFormat.getMinFractionDigits());
        Validation.checkDigits("MaxFractionDigits", heartFormat.getMaxFractionDigits());
        Validation.checkDigits("MinIntegerDigits", heartFormat.getMinIntegerDigits());
        heartFormatBuilder.build();
        GeneratedMessageLite.Builder heartValueBuilder = DynamicFloatProto.newBuilder();
        heartValueBuilder.copyOnWrite();
        DynamicFloatProto.setStateSource((DynamicFloatProto) heartValueBuilder.instance, source);
        DynamicFloatProto heartValue = (DynamicFloatProto) heartValueBuilder.build();
        heartFormatBuilder.copyOnWrite();
        FloatFormatProto.setInput((FloatFormatProto) heartFormatBuilder.instance, heartValue);
        // The input hash is derived from sourceHash, so changing the namespace or key changes this
        // fingerprint too.
        heartFormatFingerprint.recordUpdate(1, (384370154 * 31 + sourceHash) * 31 + 0);
        header.addChild(buildValueElement(new LayoutBuilder((FloatFormatProto) heartFormatBuilder.build(), heartFormatFingerprint, 20),
                "--", "000", 14.0F, heartColor, false));
        // The gap between the heart group and the battery group is 10.0F, wider than the 4.0F used
        // inside each group.
        header.addChild(buildWidthSpacer(10.0F));
        // Battery
        header.addChild(buildIcon(request, R.drawable.ic_battery, "battery", iconColor));
        header.addChild(buildWidthSpacer(4.0F));
        // Battery capacity is read once while building, so the percent stays fixed until the tile
        // is rebuilt, unlike the heart rate beside it.
        header.addChild(buildTextElement(getSystemService(BatteryManager.class)
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%", 13.0F, textColor, false));
        // Chart + reading container
        LayoutBuilder chartAndReading = new LayoutBuilder();
        chartAndReading.setWidth(DimensionUtils.EXPAND);
        // Height is 55% of the screen height in dp, so a 200 dp screen gives a 110 dp container.
        chartAndReading.setHeight(DimensionUtils.dp(((DeviceParameters) request.builder().instance).getScreenHeightDp() * 0.55F));
        chartAndReading.setAlignment(1);
        chartAndReading.fillParent();
        // The chart receives the same 0.55 fraction as the container height above.
        chartAndReading.addChild(renderChartImage(request, state, 0.55F)); // Chart

        // Reading row
        LayoutBuilder reading = buildColumn();
        // There are three outcomes. No reading shows "---". A stale reading keeps readingColor's
        // starting value, or its dark-mode variant. A fresh reading is colored by rangeColor from
        // its mgdl, the state, its trend and getRenderMode.
        GlucoseReading latest = state.latestReading();
        int readingColor = -8025719;
        LayoutBuilder readingText;
        if (latest == null) {
            // Without a reading, the dark-mode color is the same one a stale reading gets in dark
            // mode.
            readingText = buildTextElement("---", 36.0F, isDarkMode() ? -10456708 : readingColor, true);
        } else {
            Trend trend = latest.trend;
            int mgdl = latest.mgdl;
            // Staleness is judged on the whole state. A stale reading still shows its value and
            // trend; only the color changes.
            if (GlucoseState.isStale(state)) {
                if (isDarkMode()) {
                    readingColor = -10456708;
                }
            } else {
                readingColor = ChartRenderer.rangeColor(mgdl, state, trend, getRenderMode());
            }
            // The text is the value in the user's unit, a space, then the trend label. rangeColor
            // above receives the raw mgdl, not this formatted text.
            readingText = buildTextElement(state.settings.unit.format(mgdl) + " " + trend.label, 36.0F, readingColor, true);
        }
        reading.addChild(readingText);
        // The secondary line comes from buildReadingLayout at 11.0F, smaller than the 36.0F value
        // above it.
        reading.addChild(buildReadingLayout(state, 11.0F));
        // The value and secondary line form one column placed under the chart.
        chartAndReading.addChild(reading.build());
        // Content
        TileLayoutNode chartFragment = (TileLayoutNode) ((TileElementWrapper) chartAndReading.proto).build();
        LayoutFingerprint chartFingerprint = (LayoutFingerprint) chartAndReading.fingerprint;
        // Clock container
        LayoutBuilder content = buildColumn();
        LayoutFingerprint contentFingerprint = (LayoutFingerprint) content.fingerprint;
        GeneratedMessageLite.Builder contentBuilder = (ContainerProtoBuilder) content.proto;
        // The clock reads from the platform time source, so its value follows the device's current
        // time rather than the build time.
        PlatformTimeProto platformTime = (PlatformTimeProto) PlatformTimeProto.newBuilder().build();
        // The zone is read at build time and stored as an id string, so a later change of device
        // zone appears only after the tile is rebuilt.
        ZoneId zone = ZoneId.systemDefault();
        GeneratedMessageLite.Builder zonedBuilder = ZonedTimeProto.newBuilder();
        GeneratedMessageLite.Builder instantBuilder = DynamicInstantProto.newBuilder();
        instantBuilder.copyOnWrite();
        DynamicInstantProto.setPlatformSource((DynamicInstantProto) instantBuilder.instance, platformTime);
        DynamicInstantProto instant = (DynamicInstantProto) instantBuilder.build();
        zonedBuilder.copyOnWrite();
        ZonedTimeProto.setInstant((ZonedTimeProto) zonedBuilder.instance, instant);
        String zoneId = zone.getId();
        zonedBuilder.copyOnWrite();
        ZonedTimeProto.setZoneId((ZonedTimeProto) zonedBuilder.instance, zoneId);
        // zonedHash seeds every time-field fingerprint below, for the hour and the minute alike.
        int zonedHash = ProtoUtils.mixHash((0 * 31 + 1) * 31 - 967703914, 31, 2, 31, zoneId.hashCode());
        ZonedTimeProto zonedTime = (ZonedTimeProto) zonedBuilder.build();
        // padded is one two-digit format shared by the 24-hour hour and the minute. Its input is
        // set to the hour and the hour text is built; then the same input is overwritten with the
        // minute. Building hourText after the minute is set would pick up the minute instead.
        IntFormatBuilder paddedFormat = new IntFormatBuilder();
        LayoutBuilder paddedSpec = paddedFormat.spec;
        GeneratedMessageLite.Builder paddedSpecProto = (IntFormatProtoBuilder) paddedSpec.proto;
        paddedSpecProto.copyOnWrite();
        IntFormatProto.setTwoDigits((IntFormatProto) paddedSpecProto.instance);
        ((LayoutFingerprint) paddedSpec.fingerprint).recordUpdate(4, 2);
        LayoutBuilder padded = paddedFormat.build().spec;
        DynamicText hourText;
        // Read when the tile is built, so switching the device between 12- and 24-hour time takes
        // effect on the next build.
        if (DateFormat.is24HourFormat(this)) {
            GeneratedMessageLite.Builder hourBuilder = TimeFieldProto.newBuilder();
            GeneratedMessageLite.Builder zonedSourceBuilder = ZonedSourceProto.newBuilder();
            zonedSourceBuilder.copyOnWrite();
            ZonedSourceProto.setZonedTime((ZonedSourceProto) zonedSourceBuilder.instance, zonedTime);
            ZonedSourceProto zonedSource = (ZonedSourceProto) zonedSourceBuilder.build();
            hourBuilder.copyOnWrite();
            TimeFieldProto.setSource((TimeFieldProto) hourBuilder.instance, zonedSource);
            int hourHash = ProtoUtils.mixHash(0, 31, 1, 31, (1382070867 * 31 + zonedHash) * 31 + 0);
            TimeField hourField = TimeField.ZONED_DATE_TIME_PART_HOUR_24H;
            hourBuilder.copyOnWrite();
            TimeFieldProto.setField((TimeFieldProto) hourBuilder.instance, hourField);
            TimeFieldProto hour = (TimeFieldProto) hourBuilder.build();
            GeneratedMessageLite.Builder paddedProto = (IntFormatProtoBuilder) padded.proto;
            GeneratedMessageLite.Builder hourValueBuilder = DynamicIntProto.newBuilder();
            hourValueBuilder.copyOnWrite();
            DynamicIntProto.setTimeField((DynamicIntProto) hourValueBuilder.instance, hour);
            DynamicIntProto hourValue = (DynamicIntProto) hourValueBuilder.build();
            paddedProto.copyOnWrite();
            IntFormatProto.setInput((IntFormatProto) paddedProto.instance, hourValue);
            ((LayoutFingerprint) padded.fingerprint).recordUpdate(1, ProtoUtils.mixHash(-1073599249, 31, (hourHash * 31 + 2) * 31 + 3, 31, 0));
            // Built now, while padded still holds the hour as its input.
            hourText = padded.buildText();
        } else {
            // 12-hour clock: an hour of 0 shows as 12.
            GeneratedMessageLite.Builder hourBuilder = TimeFieldProto.newBuilder();
            LayoutFingerprint hourFingerprint = new LayoutFingerprint(-1073599249);
            GeneratedMessageLite.Builder zonedSourceBuilder = ZonedSourceProto.newBuilder();
            zonedSourceBuilder.copyOnWrite();
            ZonedSourceProto.setZonedTime((ZonedSourceProto) zonedSourceBuilder.instance, zonedTime);
            ZonedSourceProto zonedSource = (ZonedSourceProto) zonedSourceBuilder.build();
            hourBuilder.copyOnWrite();
            TimeFieldProto.setSource((TimeFieldProto) hourBuilder.instance, zonedSource);
            hourFingerprint.recordUpdate(1, (1382070867 * 31 + zonedHash) * 31 + 0);
            TimeField hourField = TimeField.ZONED_DATE_TIME_PART_HOUR_24H;
            hourBuilder.copyOnWrite();
            TimeFieldProto.setField((TimeFieldProto) hourBuilder.instance, hourField);
            hourFingerprint.recordUpdate(2, 3);
            // toTwelveHour is applied to the 24-hour field, and its result is compared with 0
            // below.
            LayoutBuilder halfDayHour = new LayoutBuilder((TimeFieldProto) hourBuilder.build(), hourFingerprint, 21).toTwelveHour();
            GeneratedMessageLite.Builder comparisonBuilder = IntComparisonProto.newBuilder();
            DynamicIntProto left = halfDayHour.toIntProto();
            comparisonBuilder.copyOnWrite();
            IntComparisonProto.setLeft((IntComparisonProto) comparisonBuilder.instance, left);
            int leftHash = ProtoUtils.mixHash(0, 31, 1, 31, ((LayoutFingerprint) halfDayHour.fingerprint).value());
            // DynamicInts constants carry their own fingerprints, which are mixed into the
            // comparison and conditional hashes.
            DynamicIntValue zero = DynamicInts.constant(0);
            DynamicIntProto right = zero.toProto();
            comparisonBuilder.copyOnWrite();
            IntComparisonProto.setRight((IntComparisonProto) comparisonBuilder.instance, right);
            LayoutFingerprint zeroFingerprint = zero.fingerprint;
            int rightHash = ProtoUtils.mixHash(leftHash, 31, 2, 31, zeroFingerprint.value());
            ComparisonOp operator = ComparisonOp.COMPARISON_OP_TYPE_EQUALS;
            comparisonBuilder.copyOnWrite();
            IntComparisonProto.setOperator((IntComparisonProto) comparisonBuilder.instance, operator);
            IntComparisonProto comparison = (IntComparisonProto) comparisonBuilder.build();
            // The true branch is the constant 12. The false branch is a second, separately built
            // twelve-hour field with its own fingerprint, not a reuse of halfDayHour.
            DynamicIntValue twelve = DynamicInts.constant(12);
            GeneratedMessageLite.Builder otherHourBuilder = TimeFieldProto.newBuilder();
            int comparisonHash = (rightHash * 31 + 3) * 31 + 1;
            LayoutFingerprint otherHourFingerprint = new LayoutFingerprint(-1073599249);
            GeneratedMessageLite.Builder otherSourceBuilder = ZonedSourceProto.newBuilder();
            otherSourceBuilder.copyOnWrite();
            ZonedSourceProto.setZonedTime((ZonedSourceProto) otherSourceBuilder.instance, zonedTime);
            ZonedSourceProto otherSource = (ZonedSourceProto) otherSourceBuilder.build();
            otherHourBuilder.copyOnWrite();
            TimeFieldProto.setSource((TimeFieldProto) otherHourBuilder.instance, otherSource);
            otherHourFingerprint.recordUpdate(1, (1382070867 * 31 + zonedHash) * 31 + 0);
            TimeField otherHourField = TimeField.ZONED_DATE_TIME_PART_HOUR_24H;
            otherHourBuilder.copyOnWrite();
            TimeFieldProto.setField((TimeFieldProto) otherHourBuilder.instance, otherHourField);
            otherHourFingerprint.recordUpdate(2, 3);
            LayoutBuilder otherHalfDayHour = new LayoutBuilder((TimeFieldProto) otherHourBuilder.build(), otherHourFingerprint, 21).toTwelveHour();
            GeneratedMessageLite.Builder conditionalBuilder = ConditionalIntProto.newBuilder();
            GeneratedMessageLite.Builder conditionBuilder = DynamicBoolProto.newBuilder();
            conditionBuilder.copyOnWrite();
            DynamicBoolProto.setComparison((DynamicBoolProto) conditionBuilder.instance, comparison);
            DynamicBoolProto condition = (DynamicBoolProto) conditionBuilder.build();
            conditionalBuilder.copyOnWrite();
            ConditionalIntProto.setCondition((ConditionalIntProto) conditionalBuilder.instance, condition);
            // The condition, true-value and false-value hashes are chained in that order, matching
            // the order the three fields are set.
            int conditionHash = ProtoUtils.mixHash(0, 31, 1, 31, (-1112207999 * 31 + comparisonHash) * 31 + 0);
            DynamicIntProto whenZero = twelve.toProto();
            conditionalBuilder.copyOnWrite();
            ConditionalIntProto.setTrueValue((ConditionalIntProto) conditionalBuilder.instance, whenZero);
            LayoutFingerprint twelveFingerprint = twelve.fingerprint;
            int trueHash = ProtoUtils.mixHash(conditionHash, 31, 2, 31, twelveFingerprint.value());
            DynamicIntProto otherwise = otherHalfDayHour.toIntProto();
            conditionalBuilder.copyOnWrite();
            ConditionalIntProto.setFalseValue((ConditionalIntProto) conditionalBuilder.instance, otherwise);
            int falseHash = ProtoUtils.mixHash(trueHash, 31, 3, 31, ((LayoutFingerprint) otherHalfDayHour.fingerprint).value());
            ConditionalIntProto conditional = (ConditionalIntProto) conditionalBuilder.build();
            // This branch uses an unpadded format, so an hour value of 9 reads "9:05", where the
            // padded format gives "09:05".
            LayoutBuilder plain = new IntFormatBuilder().build().spec;
            GeneratedMessageLite.Builder plainProto = (IntFormatProtoBuilder) plain.proto;
            GeneratedMessageLite.Builder hourValueBuilder = DynamicIntProto.newBuilder();
            hourValueBuilder.copyOnWrite();
            DynamicIntProto.setConditional((DynamicIntProto) hourValueBuilder.instance, conditional);
            DynamicIntProto hourValue = (DynamicIntProto) hourValueBuilder.build();
            plainProto.copyOnWrite();
            IntFormatProto.setInput((IntFormatProto) plainProto.instance, hourValue);
            ((LayoutFingerprint) plain.fingerprint).recordUpdate(1, ProtoUtils.mixHash(1444834226, 31, falseHash, 31, 0));
            hourText = plain.buildText();
        }
        GeneratedMessageLite.Builder colonBuilder = FixedStringProto.newBuilder();
        LayoutFingerprint colonFingerprint = new LayoutFingerprint(1963352072);
        colonBuilder.copyOnWrite();
        FixedStringProto.setColon((FixedStringProto) colonBuilder.instance);
        colonFingerprint.recordUpdate(1, 58);
        // The colon is a fixed text piece appended to whichever hour text the branch above
        // produced.
        DynamicText hourAndColon = hourText.concat(new FixedDynamicText((FixedStringProto) colonBuilder.build(), colonFingerprint));
        GeneratedMessageLite.Builder minuteBuilder = TimeFieldProto.newBuilder();
        LayoutFingerprint minuteFingerprint = new LayoutFingerprint(-1073599249);
        GeneratedMessageLite.Builder minuteSourceBuilder = ZonedSourceProto.newBuilder();
        minuteSourceBuilder.copyOnWrite();
        ZonedSourceProto.setZonedTime((ZonedSourceProto) minuteSourceBuilder.instance, zonedTime);
        ZonedSourceProto minuteSource = (ZonedSourceProto) minuteSourceBuilder.build();
        minuteBuilder.copyOnWrite();
        TimeFieldProto.setSource((TimeFieldProto) minuteBuilder.instance, minuteSource);
        // The minute field is built from the same zonedTime as the hour, so both read one instant.
        minuteFingerprint.recordUpdate(1, (1382070867 * 31 + zonedHash) * 31 + 0);
        TimeField minuteField = TimeField.ZONED_DATE_TIME_PART_MINUTE;
        minuteBuilder.copyOnWrite();
        TimeFieldProto.setField((TimeFieldProto) minuteBuilder.instance, minuteField);
        minuteFingerprint.recordUpdate(2, 2);
        TimeFieldProto minute = (TimeFieldProto) minuteBuilder.build();
        GeneratedMessageLite.Builder paddedProto = (IntFormatProtoBuilder) padded.proto;
        GeneratedMessageLite.Builder minuteValueBuilder = DynamicIntProto.newBuilder();
        minuteValueBuilder.copyOnWrite();
        DynamicIntProto.setTimeField((DynamicIntProto) minuteValueBuilder.instance, minute);
        DynamicIntProto minuteValue = (DynamicIntProto) minuteValueBuilder.build();
        paddedProto.copyOnWrite();
        // This overwrites the hour input set earlier on padded. hourText is already built, so only
        // the minute text uses this value.
        IntFormatProto.setInput((IntFormatProto) paddedProto.instance, minuteValue);
        ((LayoutFingerprint) padded.fingerprint).recordUpdate(1, minuteFingerprint.value());
        // The clock text is the hour, a colon and a two-digit minute, for example "09:05" on a
        // 24-hour device. It sits first in the column, followed by a 1.0F spacer.
        content.addChild(buildValueElement(hourAndColon.concat(padded.buildText()), "--:--", "00:00", 36.0F, textColor, true));
        content.addChild(buildHeightSpacer(1.0F));
        GeneratedMessageLite.Builder chartElementBuilder = ElementProto.newBuilder();
        chartElementBuilder.copyOnWrite();
        // The chart is added straight to the container's contents, bypassing addChild. The
        // fingerprint is therefore attached by hand below.
        ElementProto.setColumn((ElementProto) chartElementBuilder.instance, chartFragment);
        ElementProto chartElement = (ElementProto) chartElementBuilder.build();
        contentBuilder.copyOnWrite();
        ContainerProto.addContent((ContainerProto) contentBuilder.instance, chartElement);
        contentFingerprint.addChild(chartFingerprint);
        content.addChild(buildHeightSpacer(2.0F));
        // The header row is built only here, after all its icons, spacers and values were added,
        // and it lands last in the column.
        RowProto headerProto = (RowProto) headerRow.build();
        GeneratedMessageLite.Builder headerElementBuilder = ElementProto.newBuilder();
        headerElementBuilder.copyOnWrite();
        ElementProto.setRow((ElementProto) headerElementBuilder.instance, headerProto);
        ElementProto headerElement = (ElementProto) headerElementBuilder.build();
        contentBuilder.copyOnWrite();
        ContainerProto.addContent((ContainerProto) contentBuilder.instance, headerElement);
        // Like the chart, the header went in through addContent, so its fingerprint is attached by
        // hand.
        contentFingerprint.addChild(headerFingerprint);
        return content.build();
    }

    @Override
    public ResourceMode getRenderMode() {
        // This tile uses FULL, which is passed to rangeColor when coloring a fresh reading;
        // GlucoseLightTileService returns MINIMAL instead.
        return ResourceMode.FULL;
    }
}
