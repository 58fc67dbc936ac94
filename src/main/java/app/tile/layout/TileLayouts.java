package app.tile.layout;

import android.graphics.Bitmap;

import androidx.wear.protolayout.protobuf.ByteString;
import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import elements.ElementBuilder;

import app.torrera.util.LayoutBuilder;
import app.torrera.util.DimensionUtils;
import app.torrera.util.ResourceSet;
import app.torrera.util.ResourceRef;

import state.ModifierBuilder;
import state.ColorBuilder;

import common.Internal;

import text.TextSource;

import app.layout.proto.AndroidResourceId;
import app.layout.proto.ColorFilter;
import app.layout.proto.ColorProp;
import app.layout.proto.TileContentBuilder;
import app.layout.proto.ContentScale;
import app.layout.proto.Spacer;
import app.layout.proto.FloatValue;
import app.layout.proto.ImageFormat;
import app.layout.proto.ContentScaleProp;
import app.layout.proto.DeviceParameters;
import app.layout.proto.Dimension;
import app.layout.proto.ImageResource;
import app.layout.proto.IntValue;
import app.layout.proto.TextElement;
import app.layout.proto.RootLayout;
import app.layout.proto.Modifiers;
import app.layout.proto.EnumPropValue;
import app.layout.proto.HorizontalAlignment;
import app.layout.proto.DynamicFloatProp;
import app.layout.proto.EnumProp;
import app.layout.proto.HorizontalAlignmentProp;
import app.layout.proto.ImageBuilder;
import app.layout.proto.Image;
import app.layout.proto.InlineResource;
import app.layout.proto.StringProp;
import app.layout.proto.TextStyle;

import app.tile.internal.TileService;

import io.github.alnetec.torrera.tile.GlucoseAllTileService;
import io.github.alnetec.torrera.tile.GlucoseLightTileService;
import io.github.alnetec.torrera.tile.GlucoseTileService;

import java.io.ByteArrayOutputStream;
import java.lang.invoke.VarHandle;
import java.util.HashMap;
import java.util.List;

import app.chart.ChartRenderer;
import app.chart.ResourceMode;

import app.syvador.sync.GlucoseState;

import platform.RobolectricDetector;
import kotlin.io.CloseableKt;

import format.Formatters;

import kotlin.collections.ArraysKt;
import collections.StringJoiner;

public abstract class TileLayouts extends TileService{

    public static final List<Class<?>> tileServices = ArraysKt.asList(new Class<?>[]{GlucoseTileService.class, GlucoseAllTileService.class, GlucoseLightTileService.class});

    public TileLayouts() {
        activeDays = new HashMap<>();
        resourceCache = new HashMap<>();
        preferences = null;
    }

    /**
     * Wraps the DimensionUtils.EMPTY root with horizontal alignment 2; the fingerprint records
     * field 3 for the root and field 2 for the alignment.
     */
    public static LayoutBuilder buildPlaceholder() {
        var b = new LayoutBuilder(5);
        GeneratedMessageLite.Builder c = TileContentBuilder.newBuilder();
        b.proto = c;
        ColorBuilder fingerprint = new ColorBuilder(1676323158);
        b.fingerprint = fingerprint;
        // Keeps the stores of content and fingerprint into b from being reordered after the stores
        // that follow the fence.
        VarHandle.storeStoreFence();
        LayoutBuilder empty = DimensionUtils.EMPTY;
        RootLayout root = empty.root();
        // Every setter on a builder's instance is preceded by that builder's copyOnWrite() call; keep
        // the pairing when adding fields.
        c.copyOnWrite();
        TileContentBuilder.setRoot((TileContentBuilder) c.instance, root);
        ColorBuilder e = (ColorBuilder) empty.fingerprint;
        fingerprint.add(3, e.hash());
        GeneratedMessageLite.Builder alignmentBuilder = HorizontalAlignmentProp.newBuilder();
        HorizontalAlignment alignment = HorizontalAlignment.forNumber(2);
        alignmentBuilder.copyOnWrite();
        HorizontalAlignmentProp.setValue((HorizontalAlignmentProp) alignmentBuilder.instance, alignment);
        HorizontalAlignmentProp a = (HorizontalAlignmentProp) alignmentBuilder.build();
        c.copyOnWrite();
        TileContentBuilder.setHorizontalAlignment((TileContentBuilder) c.instance, a);
        fingerprint.add(2, 356203399);
        return b;
    }


    /**
     * The text prop must have a static value along with its dynamic one; Internal.error throws
     * otherwise.
     */
    public static LayoutBuilder buildValueElement(ModifierBuilder modifierBuilder, String str, String contLabel, float sizeSp, int colorIndex, boolean dirSize) {
        GeneratedMessageLite.Builder b = TextElement.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(814133697);
        GeneratedMessageLite.Builder modifiersBuilder = Modifiers.newBuilder();
        modifiersBuilder.copyOnWrite();
        Modifiers.setDefault((Modifiers) modifiersBuilder.instance);
        b.copyOnWrite();
        TextElement.setModifiers((TextElement) b.instance, (Modifiers) modifiersBuilder.build());
        GeneratedMessageLite.Builder stringPropBuilder = StringProp.newBuilder();
        stringPropBuilder.copyOnWrite();
        StringProp.setValue((StringProp) stringPropBuilder.instance, str);
        // With a starting hash of 0 this is (0*31+1)*31 + h, so 31 + str.hashCode().
        int iCombineHash = ProtoUtils.combineHash(0, 31, 1, 31, str.hashCode());
        TextSource textSource = modifierBuilder.source();
        stringPropBuilder.copyOnWrite();
        StringProp.setDynamicValue((StringProp) stringPropBuilder.instance, textSource);
        ColorBuilder fingerprint2 = modifierBuilder.fingerprint();
        // Folds the modifier fingerprint in after the string hash: (iCombineHash*31 + 2)*31 +
        // fingerprint2.hash(), wrapping on int overflow.
        int iCombineHash2 = ProtoUtils.combineHash(iCombineHash, 31, 2, 31, fingerprint2.hash());
        // Both str and textSource were set on this prop; the check rejects a dynamic value
        // without a static one.
        if (((StringProp) stringPropBuilder.instance).hasDynamicValue() && !((StringProp) stringPropBuilder.instance).hasValue()) {
            Internal.error("Static value is missing.");
            return null;
        }
        StringProp stringProp2 = (StringProp) stringPropBuilder.build();
        b.copyOnWrite();
        TextElement.setText((TextElement) b.instance, stringProp2);
        fingerprint.add(1, (327834307 * 31 + iCombineHash2) * 31 + 0);
        GeneratedMessageLite.Builder stringPropBuilder2 = StringProp.newBuilder();
        stringPropBuilder2.copyOnWrite();
        // A second StringProp holding contLabel is built and merged into the text as its layout
        // constraint, and fingerprint field 1 gets a matching second entry.
        StringProp.setValueForLayout((StringProp) stringPropBuilder2.instance, contLabel);
        int iHashCode = contLabel.hashCode();
        StringProp a = (StringProp) stringPropBuilder2.build();
        b.copyOnWrite();
        TextElement.mergeText((TextElement) b.instance, a);
        fingerprint.add(1, (iHashCode + 374944653) * 31);
        GeneratedMessageLite.Builder sizeBuilder = IntValue.newBuilder();
        sizeBuilder.copyOnWrite();
        IntValue.setValue((IntValue) sizeBuilder.instance);
        IntValue b2 = (IntValue) sizeBuilder.build();
        b.copyOnWrite();
        TextElement.setSize((TextElement) b.instance, b2);
        fingerprint.add(4, -1494623453);
        // Style and its fingerprint come from buildRangedValue, so this element and
        // buildTextElement follow the same size, color and weight rules.
        LayoutBuilder result = buildRangedValue(sizeSp, colorIndex, dirSize);
        TextStyle textStyle = (TextStyle) result.proto;
        b.copyOnWrite();
        TextElement.setStyle((TextElement) b.instance, textStyle);
        ColorBuilder firstFingerprint = (ColorBuilder) result.fingerprint;
        fingerprint.add(2, firstFingerprint.hash());
        TextElement a2 = (TextElement) b.build();

        return new LayoutBuilder(a2, fingerprint, 12);
    }

    /**
     * Builds the shared TextStyle: font size in sp, color from RobolectricDetector.color, weight
     * from the dimension flag.
     */
    public static LayoutBuilder buildRangedValue(float sizeSp, int color, boolean dimension) {
        GeneratedMessageLite.Builder bl = TextStyle.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(-374492482);
        LayoutBuilder empty = DimensionUtils.EMPTY;
        GeneratedMessageLite.Builder sizeBuilder = FloatValue.newBuilder();
        sizeBuilder.copyOnWrite();
        FloatValue.setValue((FloatValue) sizeBuilder.instance, sizeSp);
        FloatValue fs = (FloatValue) sizeBuilder.build();
        bl.copyOnWrite();
        TextStyle.clearText((TextStyle) bl.instance);
        bl.copyOnWrite();
        TextStyle.setFontSize((TextStyle) bl.instance, fs);
        // Hashes the raw float bits, so 0.0f and -0.0f give different fingerprints although they
        // compare equal.
        fingerprint.add(1, 31 * (Float.floatToIntBits(sizeSp) + -1889245358));

        LayoutBuilder colorResult = RobolectricDetector.color(color);
        ColorProp cp = (ColorProp) colorResult.proto;
        bl.copyOnWrite();
        TextStyle.setColor((TextStyle) bl.instance, cp);
        ColorBuilder fingerprint2 = (ColorBuilder) colorResult.fingerprint;
        fingerprint.add(4, fingerprint2.hash());
        // Only two weights are ever produced: 700 when dimension is true, 400 otherwise.
        int weightValue = dimension ? 700 : 400;
        GeneratedMessageLite.Builder weightBuilder = EnumProp.newBuilder();
        EnumPropValue weight = EnumPropValue.forNumber(weightValue);
        weightBuilder.copyOnWrite();
        EnumProp.setValue((EnumProp) weightBuilder.instance, weight);
        EnumProp e = (EnumProp) weightBuilder.build();
        bl.copyOnWrite();
        TextStyle.setWeight((TextStyle) bl.instance, e);
        fingerprint.add(5, 31 * (weightValue + 1179827990));
        TextStyle textStyle = (TextStyle) bl.build();
        return new LayoutBuilder(textStyle, fingerprint, 7);
    }

    /**
     * Spacer with only the width set, recorded as fingerprint field 1.
     */
    public static LayoutBuilder buildImageElement(float widthDp) {
        GeneratedMessageLite.Builder b = Spacer.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(-156449821);
        LayoutBuilder dimension = DimensionUtils.dimension(widthDp);
        GeneratedMessageLite.Builder bl = Dimension.newBuilder();
        DynamicFloatProp dfp = (DynamicFloatProp) dimension.proto;
        bl.copyOnWrite();
        Dimension.setLinearDimension((Dimension) bl.instance, dfp);
        Dimension dim = (Dimension) bl.build();
        b.copyOnWrite();
        Spacer.setWidth((Spacer) b.instance, dim);
        ColorBuilder e = (ColorBuilder) dimension.fingerprint;
        fingerprint.add(1, e.hash());
        var spacer = (Spacer) b.build();
        return new LayoutBuilder(spacer, fingerprint, 11);
    }

    public final LayoutBuilder renderChartImage(LayoutBuilder layoutBuilder, GlucoseState state, float maxHeightFraction) {
        // Any Throwable from the body, checked ones included, is rethrown unchanged through
        // sneakyThrow, so callers get the original exception although no throws clause declares
        // it.
        try {
            // Precondition: layoutBuilder.builder().instance must hold DeviceParameters and
            // layoutBuilder.fingerprint a ResourceSet, or the casts throw ClassCastException.
            DeviceParameters params = (DeviceParameters) layoutBuilder.builder().instance;
            float heightDp = params.getScreenHeightDp() * maxHeightFraction;
            float widthDp = params.getScreenWidthDp();

            // Pixels are density times dp, truncated by the int cast. Width is raised to at least
            // 200 px, height is not: density 1.0 on a 150 dp screen gives 150, raised to 200;
            // density 2.0 on 192 dp gives 384.
            int widthPx = (int)(params.getScreenDensity() * widthDp);
            if (widthPx < 200) widthPx = 200;
            // Example: a 454 dp tall screen with maxHeightFraction 0.5 and density 2.0 gives 227
            // dp and 454 px.
            int heightPx = (int)(params.getScreenDensity() * heightDp);

            var stream = new ByteArrayOutputStream();
            byte[] pngBytes;
            try {
                ChartRenderer.renderGraph(state, widthPx, heightPx, this.getRenderMode(), 0L, 456)
                        .compress(Bitmap.CompressFormat.PNG, 100, stream);
                pngBytes = stream.toByteArray();
            } catch (Throwable error) {
                // On a render or compress failure, closeFinally(stream,
                // error) runs in the finally before the error propagates; stream.close() below is
                // reached only on success.
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(stream, error);
                }
            }

            // Closing a ByteArrayOutputStream has no effect; pngBytes was already copied out by
            // toByteArray().
            stream.close();

            // Wrap the PNG bytes in an inline image resource and build the image element.
            GeneratedMessageLite.Builder bl = ImageResource.newBuilder();
            GeneratedMessageLite.Builder inlineBuilder = InlineResource.newBuilder();
            ByteString emptyBytes = ByteString.EMPTY;
            ByteString data = ByteString.copyFrom(pngBytes, 0, pngBytes.length);
            inlineBuilder.copyOnWrite();
            InlineResource.setData((InlineResource) inlineBuilder.instance, data);
            inlineBuilder.copyOnWrite();
            // The inline resource carries pixel sizes, while the image element below is sized in
            // dp.
            InlineResource.setWidth((InlineResource) inlineBuilder.instance, widthPx);
            inlineBuilder.copyOnWrite();
            InlineResource.setHeight((InlineResource) inlineBuilder.instance, heightPx);
            ImageFormat format = ImageFormat.forNumber(0);
            inlineBuilder.copyOnWrite();
            InlineResource.setFormat((InlineResource) inlineBuilder.instance, format);
            InlineResource inlineResource = (InlineResource) inlineBuilder.build();
            bl.copyOnWrite();
            ImageResource.setInlineResource((ImageResource) bl.instance, inlineResource);
            ResourceRef resourceRef = ResourceRef.of((ImageResource) bl.build());

            ElementBuilder imageElement = new ElementBuilder((ResourceSet) layoutBuilder.fingerprint);
            ColorBuilder fingerprint2 =  (ColorBuilder) imageElement.fingerprint;
            ImageBuilder imageBuilder = (ImageBuilder) imageElement.builder;
            imageElement.setResource(resourceRef, "chart");
            imageElement.setWidth(DimensionUtils.EMPTY);
            // Width takes DimensionUtils.EMPTY; only the height is fixed, at heightDp.
            imageElement.setHeight(DimensionUtils.dimension(heightDp));
            GeneratedMessageLite.Builder scaleBuilder = ContentScaleProp.newBuilder();
            ContentScale scale = ContentScale.forNumber(3);
            scaleBuilder.copyOnWrite();
            ContentScaleProp.setValue((ContentScaleProp) scaleBuilder.instance, scale);
            ContentScaleProp csp = (ContentScaleProp) scaleBuilder.build();
            imageBuilder.copyOnWrite();
            Image.setContentScaleMode((Image) imageBuilder.instance, csp);
            // Each field set on a proto is paired with a fingerprint.add(field, hash); this entry
            // covers the content scale, so changing the scale without updating it lets the
            // fingerprint drift from the element.
            fingerprint2.add(4, -1604192765);
            Image imageElement2 = (Image) imageBuilder.build();
            return new LayoutBuilder(imageElement2, fingerprint2, 8);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns false unless overridden, so getRenderMode yields LIGHT and status text takes the
     * non-dark color.
     */
    public boolean isDarkMode()
    {
        return false;
    };

    public ResourceMode getRenderMode()
    {
        if(isDarkMode())
        {
            return ResourceMode.DARK;
        }
        else return ResourceMode.LIGHT;
    }

    /**
     * Builds a Spacer with only the height set, recorded as fingerprint field 2; the seed matches
     * buildImageElement, so the field number is what tells the two apart.
     */
    public static LayoutBuilder buildSizedImage(float heightDp) {
        GeneratedMessageLite.Builder b = Spacer.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(-156449821);
        LayoutBuilder dimension = DimensionUtils.dimension(heightDp);
        GeneratedMessageLite.Builder bl = Dimension.newBuilder();
        DynamicFloatProp dfp = (DynamicFloatProp) dimension.proto;
        bl.copyOnWrite();
        Dimension.setLinearDimension((Dimension) bl.instance, dfp);
        Dimension dim = (Dimension) bl.build();
        b.copyOnWrite();
        Spacer.setHeight((Spacer) b.instance, dim);
        ColorBuilder e = (ColorBuilder) dimension.fingerprint;
        fingerprint.add(2, e.hash());
        var spacer = (Spacer) b.build();
         return new LayoutBuilder(spacer, fingerprint, 11);
    }

    /**
     * size is passed as the Android resource id; the image is a fixed 14 by 14 dp, tinted with
     * RobolectricDetector.color(dynamicFloatIndex), and the tint hash goes into fingerprint field
     * 6.
     */
    public static LayoutBuilder buildChartLayout(LayoutBuilder layoutBuilder, int size, String contentDescription, int dynamicFloatIndex) {
        ElementBuilder element = new ElementBuilder((ResourceSet) layoutBuilder.fingerprint);
        GeneratedMessageLite.Builder bl = ImageResource.newBuilder();
        GeneratedMessageLite.Builder aRB = AndroidResourceId.newBuilder();
        aRB.copyOnWrite();
        AndroidResourceId.setResourceId((AndroidResourceId) aRB.instance, size);
        AndroidResourceId arId = (AndroidResourceId) aRB.build();
        bl.copyOnWrite();
        ImageResource.setAndroidResourceByResId((ImageResource) bl.instance, arId);
        ImageResource imageResource = (ImageResource) bl.build();
        ResourceRef rr = ResourceRef.of(imageResource);
        element.setResource(rr, contentDescription);
        element.setWidth(DimensionUtils.dimension(14));
        element.setHeight(DimensionUtils.dimension(14));
        GeneratedMessageLite.Builder filterBuilder = ColorFilter.newBuilder();
        LayoutBuilder colorResult = RobolectricDetector.color(dynamicFloatIndex);
        ColorProp tint = (ColorProp) colorResult.proto;
        filterBuilder.copyOnWrite();
        ColorFilter.setTint((ColorFilter) filterBuilder.instance, tint);
        ColorBuilder colorFingerprint = (ColorBuilder) colorResult.fingerprint;
        int iC = colorFingerprint.hash();
        ColorFilter cf2 = (ColorFilter) filterBuilder.build();
        GeneratedMessageLite.Builder imageBuilder = (ImageBuilder) element.builder;
        imageBuilder.copyOnWrite();
        Image.setColorFilter((Image) imageBuilder.instance, cf2);
        ColorBuilder fingerprint = (ColorBuilder) element.fingerprint;
        fingerprint.add(6, 31 * (iC + -856876884));
        Image imageElement = (Image) imageBuilder.build();
        return new LayoutBuilder(imageElement, fingerprint, 8);
    }

    public static LayoutBuilder buildTextElement(String str, float sizeSp, int colorIndex, boolean isCleanGap) {
        GeneratedMessageLite.Builder b = TextElement.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(814133697);
        GeneratedMessageLite.Builder modifiersBuilder = Modifiers.newBuilder();
        modifiersBuilder.copyOnWrite();
        Modifiers.setDefault((Modifiers) modifiersBuilder.instance);
        b.copyOnWrite();
        TextElement.setModifiers((TextElement) b.instance, (Modifiers) modifiersBuilder.build());
        GeneratedMessageLite.Builder stringPropBuilder = StringProp.newBuilder();
        stringPropBuilder.copyOnWrite();
        StringProp.setValue((StringProp) stringPropBuilder.instance, str);
        if (((StringProp) stringPropBuilder.instance).hasDynamicValue() && !((StringProp) stringPropBuilder.instance).hasValue()) {
            Internal.error("Static value is missing.");
            return null;
        }
        StringProp stringProp3 = (StringProp) stringPropBuilder.build();
        b.copyOnWrite();
        TextElement.setText((TextElement) b.instance, stringProp3);
        fingerprint.add(1, 31 * (str.hashCode() + 1572928956));
        GeneratedMessageLite.Builder sizeBuilder = IntValue.newBuilder();
        sizeBuilder.copyOnWrite();
        IntValue.setValue((IntValue) sizeBuilder.instance);
        IntValue instance5 = (IntValue) sizeBuilder.build();
        b.copyOnWrite();
        TextElement.setSize((TextElement) b.instance, instance5);
        fingerprint.add(4, -1494623453);
        var LayoutBuilderRanged = buildRangedValue(sizeSp, colorIndex, isCleanGap);
        TextStyle styleRanged = (TextStyle) LayoutBuilderRanged.proto;
        b.copyOnWrite();
        TextElement.setStyle((TextElement) b.instance, styleRanged);
        ColorBuilder fingerprintRanged = (ColorBuilder) LayoutBuilderRanged.fingerprint;
        fingerprint.add(2, fingerprintRanged.hash());
        TextElement textElement = (TextElement) b.build();
        return new LayoutBuilder(textElement, fingerprint, 12);
    }

    public final LayoutBuilder buildReadingLayout(GlucoseState state, float sizeSp) {
        var latest = state.latestReading();
        int color = -6642776;
        // With no latest reading, a fixed message replaces value and age.
        if (latest == null) {
            return buildTextElement("No readings yet", sizeSp, isDarkMode() ? -10456708 : color, false);
        }
        Number value = Formatters.lastValue(state.readings);
        String ago = null;
        // valueText stays null when there is no last value, and ago stays null when the elapsed
        // time is unknown.
        String valueText = value != null ? state.settings.unit.format(value.doubleValue()) : null;
        Number elapsed = GlucoseState.minutesSinceLatestReading(state);
        if (elapsed != null) {
            long longValue = elapsed.longValue();
            // Any elapsed value below 1 shows as "now".
            ago = longValue < 1L ? "now" : Formatters.formatDuration(longValue).concat(" ago");
        }
        // Parts are separated by a middle dot with two spaces on each side.
        return buildTextElement(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{valueText, ago}), "  \u00b7  ", null, null, null, 62), sizeSp,
                isDarkMode() ? -10456708 : color, false);
    }

    /**
     * Each subclass builds its own layout from layoutBuilder and the current state.
     */
    public abstract LayoutBuilder buildTile(LayoutBuilder layoutBuilder, GlucoseState state);

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so this unchecked cast lets any
        // Throwable escape; the method never returns, and the caller's throw is never reached.
        throw (T) thrown;
    }

}
