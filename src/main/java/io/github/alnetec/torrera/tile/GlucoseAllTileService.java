package io.github.alnetec.torrera.tile;

import android.os.BatteryManager;
import android.text.format.DateFormat;

import androidx.wear.protolayout.protobuf.x_2;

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
import app.data.DisplayUnit;

import app.chart.ChartRenderer;
import app.chart.ResourceMode;

import app.syvador.sync.GlucoseState;

import app.tile.layout.ProtoUtils;
import app.tile.layout.TileLayouts;

import validation.Validation;

/** Tile with heart rate, battery, the glucose chart, the latest reading and a clock. */
public class GlucoseAllTileService extends TileLayouts {

    /**
     * Builds the whole tile. Its final container holds, in order, the clock, a sized image, the
     * chart-and-reading column, another sized image, and the header row.
     */
    @Override
    public final LayoutBuilder buildTile(LayoutBuilder p, GlucoseState state) {
        // Each colour pair takes its first value in dark mode.
        int textColor = isDarkMode() ? -14670300 : -657933;
        int iconColor = isDarkMode() ? -9932436 : -4670791;
        int heartColor = isDarkMode() ? -3927525 : -1027494;

        // Top header strip
        LayoutBuilder header = new LayoutBuilder(9);
        x_2 headerRow = RowProto.newBuilder();
        header.proto = headerRow;
        LayoutFingerprint headerFingerprint = new LayoutFingerprint(1279502255);
        header.fingerprint = headerFingerprint;
        x_2 alignmentBuilder = VerticalAlignmentProp.newBuilder();
        VerticalAlign alignment = VerticalAlign.forNumber(2);
        // Every setter in this method is preceded by c() on the same builder. Keep the two
        // together when adding or moving fields.
        alignmentBuilder.c();
        VerticalAlignmentProp.setValue((VerticalAlignmentProp) alignmentBuilder.b, alignment);
        VerticalAlignmentProp alignmentProp = (VerticalAlignmentProp) alignmentBuilder.a();
        headerRow.c();
        RowProto.setVerticalAlignment((RowProto) headerRow.b, alignmentProp);
        // Each field set on a proto is mirrored by recordUpdate with the same field number. If a
        // field changes without its fingerprint update, the fingerprint no longer describes the
        // proto.
        headerFingerprint.recordUpdate(2, -85642521);
        // Heart rate
        header.addChild(buildChartLayout(p, R.drawable.ic_heart, "heart", heartColor));
        header.addChild(buildImageElement(4.0F));
        DataKey heartRate = HealthKeys.HEART_RATE;
        x_2 sourceBuilder = StateSourceProto.newBuilder();
        String namespace = heartRate.namespace;
        sourceBuilder.c();
        StateSourceProto.setNamespace((StateSourceProto) sourceBuilder.b, namespace);
        // The source hash folds in field 1 (namespace), then field 2 (key), in the same order they
        // are set.
        int namespaceHash = ProtoUtils.mixHash(0, 31, 1, 31, namespace.hashCode());
        String key = heartRate.key;
        sourceBuilder.c();
        StateSourceProto.setKey((StateSourceProto) sourceBuilder.b, key);
        int sourceHash = ProtoUtils.mixHash(namespaceHash, 31, 2, 31, key.hashCode());
        StateSourceProto source = (StateSourceProto) sourceBuilder.a();
        x_2 heartFormatBuilder = FloatFormatProto.newBuilder();
        LayoutFingerprint heartFormatFingerprint = new LayoutFingerprint(-5150153);
        heartFormatBuilder.c();
        FloatFormatProto.setNoFractionDigits((FloatFormatProto) heartFormatBuilder.b);
        heartFormatFingerprint.recordUpdate(2, 0);
        FloatFormatProto heartFormat = (FloatFormatProto) heartFormatBuilder.a();
        // The digit settings are checked after no-fraction-digits is applied and before the input
        // is attached.
        Validation.checkDigits("MinFractionDigits", heartFormat.getMinFractionDigits());
        Validation.checkDigits("MaxFractionDigits", heartFormat.getMaxFractionDigits());
        Validation.checkDigits("MinIntegerDigits", heartFormat.getMinIntegerDigits());
        heartFormatBuilder.a();
        x_2 heartValueBuilder = DynamicFloatProto.newBuilder();
        heartValueBuilder.c();
        DynamicFloatProto.setStateSource((DynamicFloatProto) heartValueBuilder.b, source);
        DynamicFloatProto heartValue = (DynamicFloatProto) heartValueBuilder.a();
        heartFormatBuilder.c();
        FloatFormatProto.setInput((FloatFormatProto) heartFormatBuilder.b, heartValue);
        // The input fingerprint for field 1 is derived from the source hash, so a different health
        // key changes it.
        heartFormatFingerprint.recordUpdate(1, (384370154 * 31 + sourceHash) * 31 + 0);
        header.addChild(buildValueElement(new LayoutBuilder((FloatFormatProto) heartFormatBuilder.a(), heartFormatFingerprint, 20),
                "--", "000", 14.0F, heartColor, false));
        header.addChild(buildImageElement(10.0F));
        // Battery
        header.addChild(buildChartLayout(p, R.drawable.ic_battery, "battery", iconColor));
        header.addChild(buildImageElement(4.0F));
        // Battery is read once while the layout is built and is written in as static text. Unlike
        // the heart rate, it is not a live value.
        header.addChild(buildTextElement(getSystemService(BatteryManager.class)
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%", 13.0F, textColor, false));
        // Chart + reading container
        LayoutBuilder chartAndReading = new LayoutBuilder();
        chartAndReading.setWidth(DimensionUtils.EXPAND);
        // The chart block takes 55% of screen height, for example 454 dp gives 249.7 dp. The chart
        // image below uses the same 0.55 factor, so change both together.
        chartAndReading.setHeight(DimensionUtils.dp(((DeviceParameters) p.builder().b).getScreenHeightDp() * 0.55F));
        chartAndReading.setAlignment(1);
        chartAndReading.fillParent();
        chartAndReading.addChild(renderChartImage(p, state, 0.55F)); // Chart

        // Reading row
        LayoutBuilder reading = buildPlaceholder();
        GlucoseReading latest = state.latestReading();
        // This default colour stays for a stale reading in light mode. Dark mode shows stale or
        // missing readings in the same dimmed colour.
        int readingColor = -8025719;
        LayoutBuilder readingText;
        if (latest == null) {
            readingText = buildTextElement("---", 36.0F, isDarkMode() ? -10456708 : readingColor, true);
        } else {
            DisplayUnit trend = latest.trend;
            int mgdl = latest.mgdl;
            if (GlucoseState.isStale(state)) {
                if (isDarkMode()) {
                    readingColor = -10456708;
                }
            } else {
                // Only fresh readings get a range colour, which also depends on the render mode of
                // the subclass.
                readingColor = ChartRenderer.rangeColor(mgdl, state, trend, getRenderMode());
            }
            // The reading is formatted in the user's unit and followed by the trend label.
            readingText = buildTextElement(state.settings.unit.format(mgdl) + " " + trend.label, 36.0F, readingColor, true);
        }
        reading.addChild(readingText);
        reading.addChild(buildReadingLayout(state, 11.0F));
        chartAndReading.addChild(reading.build());
        // Content
        TileLayoutNode chartFragment = (TileLayoutNode) ((TileElementWrapper) chartAndReading.proto).a();
        LayoutFingerprint chartFingerprint = (LayoutFingerprint) chartAndReading.fingerprint;
        // Clock container
        LayoutBuilder message = buildPlaceholder();
        LayoutFingerprint messageFingerprint = (LayoutFingerprint) message.fingerprint;
        x_2 messageContents = (ContainerProtoBuilder) message.proto;
        // The clock is driven by platform time, so it keeps ticking without rebuilding the tile.
        PlatformTimeProto platformTime = (PlatformTimeProto) PlatformTimeProto.newBuilder().a();
        ZoneId zone = ZoneId.systemDefault();
        x_2 zonedBuilder = ZonedTimeProto.newBuilder();
        x_2 instantBuilder = DynamicInstantProto.newBuilder();
        instantBuilder.c();
        DynamicInstantProto.setPlatformSource((DynamicInstantProto) instantBuilder.b, platformTime);
        DynamicInstantProto instant = (DynamicInstantProto) instantBuilder.a();
        zonedBuilder.c();
        ZonedTimeProto.setInstant((ZonedTimeProto) zonedBuilder.b, instant);
        // The zone id is copied in at build time. A change of time zone shows only after the tile
        // is rebuilt.
        String zoneId = zone.getId();
        zonedBuilder.c();
        ZonedTimeProto.setZoneId((ZonedTimeProto) zonedBuilder.b, zoneId);
        // The hash covers the instant as field 1 and the zone id as field 2, matching the setters
        // above.
        int zonedHash = ProtoUtils.mixHash((0 * 31 + 1) * 31 - 967703914, 31, 2, 31, zoneId.hashCode());
        ZonedTimeProto zonedTime = (ZonedTimeProto) zonedBuilder.a();
        IntFormatBuilder paddedFormat = new IntFormatBuilder();
        LayoutBuilder paddedSpec = paddedFormat.spec;
        x_2 paddedSpecProto = (IntFormatProtoBuilder) paddedSpec.proto;
        paddedSpecProto.c();
        // The zero-padded format is shared by the 24-hour hour and the minutes, for example "09"
        // and "05".
        IntFormatProto.setTwoDigits((IntFormatProto) paddedSpecProto.b);
        ((LayoutFingerprint) paddedSpec.fingerprint).recordUpdate(4, 2);
        LayoutBuilder padded = paddedFormat.build().spec;
        DynamicText hourText;
        // The user's 24-hour setting decides between a padded hour ("09:05") and an unpadded
        // 12-hour hour ("9:05").
        if (DateFormat.is24HourFormat(this)) {
            x_2 hourBuilder = TimeFieldProto.newBuilder();
            x_2 zonedSourceBuilder = ZonedSourceProto.newBuilder();
            zonedSourceBuilder.c();
            ZonedSourceProto.setZonedTime((ZonedSourceProto) zonedSourceBuilder.b, zonedTime);
            ZonedSourceProto zonedSource = (ZonedSourceProto) zonedSourceBuilder.a();
            hourBuilder.c();
            TimeFieldProto.setSource((TimeFieldProto) hourBuilder.b, zonedSource);
            int hourHash = ProtoUtils.mixHash(0, 31, 1, 31, (1382070867 * 31 + zonedHash) * 31 + 0);
            TimeField hourField = TimeField.forNumber(3);
            hourBuilder.c();
            TimeFieldProto.setField((TimeFieldProto) hourBuilder.b, hourField);
            TimeFieldProto hour = (TimeFieldProto) hourBuilder.a();
            x_2 paddedProto = (IntFormatProtoBuilder) padded.proto;
            x_2 hourValueBuilder = DynamicIntProto.newBuilder();
            hourValueBuilder.c();
            DynamicIntProto.setTimeField((DynamicIntProto) hourValueBuilder.b, hour);
            DynamicIntProto hourValue = (DynamicIntProto) hourValueBuilder.a();
            paddedProto.c();
            IntFormatProto.setInput((IntFormatProto) paddedProto.b, hourValue);
            ((LayoutFingerprint) padded.fingerprint).recordUpdate(1, ProtoUtils.mixHash(-1073599249, 31, (hourHash * 31 + 2) * 31 + 3, 31, 0));
            // hourText is taken from padded here, before the same builder's input is switched to
            // the minute below. Keep this order.
            hourText = padded.buildText();
        } else {
            // 12-hour clock: an hour of 0 shows as 12.
            x_2 hourBuilder = TimeFieldProto.newBuilder();
            LayoutFingerprint hourFingerprint = new LayoutFingerprint(-1073599249);
            x_2 zonedSourceBuilder = ZonedSourceProto.newBuilder();
            zonedSourceBuilder.c();
            ZonedSourceProto.setZonedTime((ZonedSourceProto) zonedSourceBuilder.b, zonedTime);
            ZonedSourceProto zonedSource = (ZonedSourceProto) zonedSourceBuilder.a();
            hourBuilder.c();
            TimeFieldProto.setSource((TimeFieldProto) hourBuilder.b, zonedSource);
            hourFingerprint.recordUpdate(1, (1382070867 * 31 + zonedHash) * 31 + 0);
            TimeField hourField = TimeField.forNumber(3);
            hourBuilder.c();
            TimeFieldProto.setField((TimeFieldProto) hourBuilder.b, hourField);
            hourFingerprint.recordUpdate(2, 3);
            LayoutBuilder halfDayHour = new LayoutBuilder((TimeFieldProto) hourBuilder.a(), hourFingerprint, 21).toTwelveHour();
            x_2 comparisonBuilder = IntComparisonProto.newBuilder();
            DynamicIntProto left = halfDayHour.toIntProto();
            comparisonBuilder.c();
            IntComparisonProto.setLeft((IntComparisonProto) comparisonBuilder.b, left);
            int leftHash = ProtoUtils.mixHash(0, 31, 1, 31, ((LayoutFingerprint) halfDayHour.fingerprint).value());
            DynamicIntValue zero = DynamicInts.constant(0);
            DynamicIntProto right = zero.toProto();
            comparisonBuilder.c();
            IntComparisonProto.setRight((IntComparisonProto) comparisonBuilder.b, right);
            LayoutFingerprint zeroFingerprint = zero.fingerprint;
            int rightHash = ProtoUtils.mixHash(leftHash, 31, 2, 31, zeroFingerprint.value());
            ComparisonOp operator = ComparisonOp.forNumber(1);
            comparisonBuilder.c();
            IntComparisonProto.setOperator((IntComparisonProto) comparisonBuilder.b, operator);
            IntComparisonProto comparison = (IntComparisonProto) comparisonBuilder.a();
            DynamicIntValue twelve = DynamicInts.constant(12);
            // A second hour field, identical to the compared one, supplies the false branch. The
            // two must stay in step or the displayed hour will differ from the tested one.
            x_2 otherHourBuilder = TimeFieldProto.newBuilder();
            int comparisonHash = (rightHash * 31 + 3) * 31 + 1;
            LayoutFingerprint otherHourFingerprint = new LayoutFingerprint(-1073599249);
            x_2 otherSourceBuilder = ZonedSourceProto.newBuilder();
            otherSourceBuilder.c();
            ZonedSourceProto.setZonedTime((ZonedSourceProto) otherSourceBuilder.b, zonedTime);
            ZonedSourceProto otherSource = (ZonedSourceProto) otherSourceBuilder.a();
            otherHourBuilder.c();
            TimeFieldProto.setSource((TimeFieldProto) otherHourBuilder.b, otherSource);
            otherHourFingerprint.recordUpdate(1, (1382070867 * 31 + zonedHash) * 31 + 0);
            TimeField otherHourField = TimeField.forNumber(3);
            otherHourBuilder.c();
            TimeFieldProto.setField((TimeFieldProto) otherHourBuilder.b, otherHourField);
            otherHourFingerprint.recordUpdate(2, 3);
            LayoutBuilder otherHalfDayHour = new LayoutBuilder((TimeFieldProto) otherHourBuilder.a(), otherHourFingerprint, 21).toTwelveHour();
            x_2 conditionalBuilder = ConditionalIntProto.newBuilder();
            x_2 conditionBuilder = DynamicBoolProto.newBuilder();
            conditionBuilder.c();
            DynamicBoolProto.setComparison((DynamicBoolProto) conditionBuilder.b, comparison);
            DynamicBoolProto condition = (DynamicBoolProto) conditionBuilder.a();
            conditionalBuilder.c();
            ConditionalIntProto.setCondition((ConditionalIntProto) conditionalBuilder.b, condition);
            int conditionHash = ProtoUtils.mixHash(0, 31, 1, 31, (-1112207999 * 31 + comparisonHash) * 31 + 0);
            DynamicIntProto whenZero = twelve.toProto();
            conditionalBuilder.c();
            ConditionalIntProto.setTrueValue((ConditionalIntProto) conditionalBuilder.b, whenZero);
            LayoutFingerprint twelveFingerprint = twelve.fingerprint;
            int trueHash = ProtoUtils.mixHash(conditionHash, 31, 2, 31, twelveFingerprint.value());
            DynamicIntProto otherwise = otherHalfDayHour.toIntProto();
            conditionalBuilder.c();
            ConditionalIntProto.setFalseValue((ConditionalIntProto) conditionalBuilder.b, otherwise);
            int falseHash = ProtoUtils.mixHash(trueHash, 31, 3, 31, ((LayoutFingerprint) otherHalfDayHour.fingerprint).value());
            ConditionalIntProto conditional = (ConditionalIntProto) conditionalBuilder.a();
            // The 12-hour hour uses a plain format with no padding, so 9 shows as "9".
            LayoutBuilder plain = new IntFormatBuilder().build().spec;
            x_2 plainProto = (IntFormatProtoBuilder) plain.proto;
            x_2 hourValueBuilder = DynamicIntProto.newBuilder();
            hourValueBuilder.c();
            DynamicIntProto.setConditional((DynamicIntProto) hourValueBuilder.b, conditional);
            DynamicIntProto hourValue = (DynamicIntProto) hourValueBuilder.a();
            plainProto.c();
            IntFormatProto.setInput((IntFormatProto) plainProto.b, hourValue);
            ((LayoutFingerprint) plain.fingerprint).recordUpdate(1, ProtoUtils.mixHash(1444834226, 31, falseHash, 31, 0));
            hourText = plain.buildText();
        }
        x_2 colonBuilder = FixedStringProto.newBuilder();
        LayoutFingerprint colonFingerprint = new LayoutFingerprint(1963352072);
        colonBuilder.c();
        FixedStringProto.setColon((FixedStringProto) colonBuilder.b);
        // 58 is the character code of ':', which the fingerprint records as the fixed string's
        // value.
        colonFingerprint.recordUpdate(1, 58);
        DynamicText hourAndColon = hourText.concat(new FixedDynamicText((FixedStringProto) colonBuilder.a(), colonFingerprint));
        x_2 minuteBuilder = TimeFieldProto.newBuilder();
        LayoutFingerprint minuteFingerprint = new LayoutFingerprint(-1073599249);
        x_2 minuteSourceBuilder = ZonedSourceProto.newBuilder();
        minuteSourceBuilder.c();
        ZonedSourceProto.setZonedTime((ZonedSourceProto) minuteSourceBuilder.b, zonedTime);
        ZonedSourceProto minuteSource = (ZonedSourceProto) minuteSourceBuilder.a();
        minuteBuilder.c();
        TimeFieldProto.setSource((TimeFieldProto) minuteBuilder.b, minuteSource);
        minuteFingerprint.recordUpdate(1, (1382070867 * 31 + zonedHash) * 31 + 0);
        TimeField minuteField = TimeField.forNumber(2);
        minuteBuilder.c();
        TimeFieldProto.setField((TimeFieldProto) minuteBuilder.b, minuteField);
        minuteFingerprint.recordUpdate(2, 2);
        TimeFieldProto minute = (TimeFieldProto) minuteBuilder.a();
        x_2 paddedProto = (IntFormatProtoBuilder) padded.proto;
        x_2 minuteValueBuilder = DynamicIntProto.newBuilder();
        minuteValueBuilder.c();
        DynamicIntProto.setTimeField((DynamicIntProto) minuteValueBuilder.b, minute);
        DynamicIntProto minuteValue = (DynamicIntProto) minuteValueBuilder.a();
        paddedProto.c();
        // Reusing padded for the minutes also updates its fingerprint to the minute field's hash.
        IntFormatProto.setInput((IntFormatProto) paddedProto.b, minuteValue);
        ((LayoutFingerprint) padded.fingerprint).recordUpdate(1, minuteFingerprint.value());
        message.addChild(buildValueElement(hourAndColon.concat(padded.buildText()), "--:--", "00:00", 36.0F, textColor, true));
        message.addChild(buildSizedImage(1.0F));
        x_2 chartElementBuilder = ElementProto.newBuilder();
        chartElementBuilder.c();
        // The chart is added straight to the container's contents, bypassing addChild. The
        // fingerprint is therefore attached by hand at 627.
        ElementProto.setColumn((ElementProto) chartElementBuilder.b, chartFragment);
        ElementProto chartElement = (ElementProto) chartElementBuilder.a();
        messageContents.c();
        ContainerProto.addContent((ContainerProto) messageContents.b, chartElement);
        messageFingerprint.addChild(chartFingerprint);
        message.addChild(buildSizedImage(2.0F));
        // The header row is finished only now, after all its children were added above.
        RowProto headerProto = (RowProto) headerRow.a();
        x_2 headerElementBuilder = ElementProto.newBuilder();
        headerElementBuilder.c();
        ElementProto.setRow((ElementProto) headerElementBuilder.b, headerProto);
        ElementProto headerElement = (ElementProto) headerElementBuilder.a();
        messageContents.c();
        ContainerProto.addContent((ContainerProto) messageContents.b, headerElement);
        // The header fingerprint is attached by hand for the same reason as the chart's.
        messageFingerprint.addChild(headerFingerprint);
        return message.build();
    }

    /**
     * The full tile renders with FULL resources. This mode also feeds the range colour of the
     * reading.
     */
    @Override
    public ResourceMode getRenderMode() {
        return ResourceMode.FULL;
    }
}
