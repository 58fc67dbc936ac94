package app.tile.layout;

import android.graphics.Bitmap;

import androidx.wear.protolayout.protobuf.i_2;
import androidx.wear.protolayout.protobuf.j_2;
import androidx.wear.protolayout.protobuf.x_2;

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

import app.tile.internal.GlucoseReading;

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

public abstract class TileLayouts extends GlucoseReading{

    public static final List<Class<?>> tileServices = ArraysKt.asList(new Class<?>[]{GlucoseTileService.class, GlucoseAllTileService.class, GlucoseLightTileService.class});

    public TileLayouts() {
        layoutCache = new HashMap<>();
        resourceCache = new HashMap<>();
        lastResult = null;
    }

    /**
     * Wraps the DimensionUtils.EMPTY root with horizontal alignment 2; the fingerprint records
     * field 3 for the root and field 2 for the alignment.
     */
    public static LayoutBuilder buildPlaceholder() {
        var b = new LayoutBuilder(5);
        x_2 c = TileContentBuilder.newBuilder();
        b.proto = c;
        ColorBuilder fingerprint = new ColorBuilder(1676323158);
        b.fingerprint = fingerprint;
        // Keeps the stores of content and fingerprint into b from being reordered after the stores
        // that follow the fence.
        VarHandle.storeStoreFence();
        LayoutBuilder empty = DimensionUtils.EMPTY;
        RootLayout root = empty.root();
        // Every setter on a builder's b is preceded by that builder's c() call; keep the pairing
        // when adding fields.
        c.c();
        TileContentBuilder.setRoot((TileContentBuilder) c.b, root);
        ColorBuilder e = (ColorBuilder) empty.fingerprint;
        fingerprint.add(3, e.hash());
        x_2 alignmentBuilder = HorizontalAlignmentProp.newBuilder();
        HorizontalAlignment alignment = HorizontalAlignment.forNumber(2);
        alignmentBuilder.c();
        HorizontalAlignmentProp.setValue((HorizontalAlignmentProp) alignmentBuilder.b, alignment);
        HorizontalAlignmentProp a = (HorizontalAlignmentProp) alignmentBuilder.a();
        c.c();
        TileContentBuilder.setHorizontalAlignment((TileContentBuilder) c.b, a);
        fingerprint.add(2, 356203399);
        return b;
    }


    /**
     * The text prop must have a static value along with its dynamic one; Internal.error throws
     * otherwise.
     */
    public static LayoutBuilder buildValueElement(ModifierBuilder modifierBuilder, String str, String contLabel, float sizeSp, int colorIndex, boolean dirSize) {
        x_2 b = TextElement.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(814133697);
        x_2 modifiersBuilder = Modifiers.newBuilder();
        modifiersBuilder.c();
        Modifiers.setDefault((Modifiers) modifiersBuilder.b);
        b.c();
        TextElement.setModifiers((TextElement) b.b, (Modifiers) modifiersBuilder.a());
        x_2 stringPropBuilder = StringProp.newBuilder();
        stringPropBuilder.c();
        StringProp.setValue((StringProp) stringPropBuilder.b, str);
        // With a starting hash of 0 this is (0*31+1)*31 + h, so 31 + str.hashCode().
        int iCombineHash = ProtoUtils.combineHash(0, 31, 1, 31, str.hashCode());
        TextSource textSource = modifierBuilder.source();
        stringPropBuilder.c();
        StringProp.setDynamicValue((StringProp) stringPropBuilder.b, textSource);
        ColorBuilder fingerprint2 = modifierBuilder.fingerprint();
        // Folds the modifier fingerprint in after the string hash: (iCombineHash*31 + 2)*31 +
        // fingerprint2.hash(), wrapping on int overflow.
        int iCombineHash2 = ProtoUtils.combineHash(iCombineHash, 31, 2, 31, fingerprint2.hash());
        // Both str and textSource were set on this prop; the check rejects a dynamic value
        // without a static one.
        if (((StringProp) stringPropBuilder.b).hasDynamicValue() && !((StringProp) stringPropBuilder.b).hasValue()) {
            Internal.error("Static value is missing.");
            return null;
        }
        StringProp stringProp2 = (StringProp) stringPropBuilder.a();
        b.c();
        TextElement.setText((TextElement) b.b, stringProp2);
        fingerprint.add(1, (327834307 * 31 + iCombineHash2) * 31 + 0);
        x_2 stringPropBuilder2 = StringProp.newBuilder();
        stringPropBuilder2.c();
        // A second StringProp holding contLabel is built and merged into the text as its layout
        // constraint, and fingerprint field 1 gets a matching second entry.
        StringProp.setValueForLayout((StringProp) stringPropBuilder2.b, contLabel);
        int iHashCode = contLabel.hashCode();
        StringProp a = (StringProp) stringPropBuilder2.a();
        b.c();
        TextElement.mergeText((TextElement) b.b, a);
        fingerprint.add(1, (iHashCode + 374944653) * 31);
        x_2 sizeBuilder = IntValue.newBuilder();
        sizeBuilder.c();
        IntValue.setValue((IntValue) sizeBuilder.b);
        IntValue b2 = (IntValue) sizeBuilder.a();
        b.c();
        TextElement.setSize((TextElement) b.b, b2);
        fingerprint.add(4, -1494623453);
        // Style and its fingerprint come from buildRangedValue, so this element and
        // buildTextElement follow the same size, color and weight rules.
        LayoutBuilder result = buildRangedValue(sizeSp, colorIndex, dirSize);
        TextStyle textStyle = (TextStyle) result.proto;
        b.c();
        TextElement.setStyle((TextElement) b.b, textStyle);
        ColorBuilder firstFingerprint = (ColorBuilder) result.fingerprint;
        fingerprint.add(2, firstFingerprint.hash());
        TextElement a2 = (TextElement) b.a();

        return new LayoutBuilder(a2, fingerprint, 12);
    }

    /**
     * Builds the shared TextStyle: font size in sp, color from RobolectricDetector.color, weight
     * from the dimension flag.
     */
    public static LayoutBuilder buildRangedValue(float sizeSp, int color, boolean dimension) {
        x_2 bl = TextStyle.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(-374492482);
        LayoutBuilder empty = DimensionUtils.EMPTY;
        x_2 sizeBuilder = FloatValue.newBuilder();
        sizeBuilder.c();
        FloatValue.setValue((FloatValue) sizeBuilder.b, sizeSp);
        FloatValue fs = (FloatValue) sizeBuilder.a();
        bl.c();
        TextStyle.clearText((TextStyle) bl.b);
        bl.c();
        TextStyle.setFontSize((TextStyle) bl.b, fs);
        // Hashes the raw float bits, so 0.0f and -0.0f give different fingerprints although they
        // compare equal.
        fingerprint.add(1, 31 * (Float.floatToIntBits(sizeSp) + -1889245358));

        LayoutBuilder colorResult = RobolectricDetector.color(color);
        ColorProp cp = (ColorProp) colorResult.proto;
        bl.c();
        TextStyle.setColor((TextStyle) bl.b, cp);
        ColorBuilder fingerprint2 = (ColorBuilder) colorResult.fingerprint;
        fingerprint.add(4, fingerprint2.hash());
        // Only two weights are ever produced: 700 when dimension is true, 400 otherwise.
        int weightValue = dimension ? 700 : 400;
        x_2 weightBuilder = EnumProp.newBuilder();
        EnumPropValue weight = EnumPropValue.forNumber(weightValue);
        weightBuilder.c();
        EnumProp.setValue((EnumProp) weightBuilder.b, weight);
        EnumProp e = (EnumProp) weightBuilder.a();
        bl.c();
        TextStyle.setWeight((TextStyle) bl.b, e);
        fingerprint.add(5, 31 * (weightValue + 1179827990));
        TextStyle textStyle = (TextStyle) bl.a();
        return new LayoutBuilder(textStyle, fingerprint, 7);
    }

    /**
     * Spacer with only the width set, recorded as fingerprint field 1.
     */
    public static LayoutBuilder buildImageElement(float widthDp) {
        x_2 b = Spacer.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(-156449821);
        LayoutBuilder dimension = DimensionUtils.dimension(widthDp);
        x_2 bl = Dimension.newBuilder();
        DynamicFloatProp dfp = (DynamicFloatProp) dimension.proto;
        bl.c();
        Dimension.setLinearDimension((Dimension) bl.b, dfp);
        Dimension dim = (Dimension) bl.a();
        b.c();
        Spacer.setWidth((Spacer) b.b, dim);
        ColorBuilder e = (ColorBuilder) dimension.fingerprint;
        fingerprint.add(1, e.hash());
        var spacer = (Spacer) b.a();
        return new LayoutBuilder(spacer, fingerprint, 11);
    }

    public final LayoutBuilder renderChartImage(LayoutBuilder layoutBuilder, GlucoseState state, float maxHeightFraction) {
        // Any Throwable from the body, checked ones included, is rethrown unchanged through
        // sneakyThrow, so callers get the original exception although no throws clause declares
        // it.
        try {
            // Precondition: layoutBuilder.builder().b must hold DeviceParameters and
            // layoutBuilder.fingerprint a ResourceSet, or the casts throw ClassCastException.
            DeviceParameters params = (DeviceParameters) layoutBuilder.builder().b;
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
            x_2 bl = ImageResource.newBuilder();
            x_2 inlineBuilder = InlineResource.newBuilder();
            i_2 emptyBytes = j_2.b;
            i_2 data = j_2.d(pngBytes, 0, pngBytes.length);
            inlineBuilder.c();
            InlineResource.setData((InlineResource) inlineBuilder.b, data);
            inlineBuilder.c();
            // The inline resource carries pixel sizes, while the image element below is sized in
            // dp.
            InlineResource.setWidth((InlineResource) inlineBuilder.b, widthPx);
            inlineBuilder.c();
            InlineResource.setHeight((InlineResource) inlineBuilder.b, heightPx);
            ImageFormat format = ImageFormat.forNumber(0);
            inlineBuilder.c();
            InlineResource.setFormat((InlineResource) inlineBuilder.b, format);
            InlineResource inlineResource = (InlineResource) inlineBuilder.a();
            bl.c();
            ImageResource.setInlineResource((ImageResource) bl.b, inlineResource);
            ResourceRef resourceRef = ResourceRef.of((ImageResource) bl.a());

            ElementBuilder imageElement = new ElementBuilder((ResourceSet) layoutBuilder.fingerprint);
            ColorBuilder fingerprint2 =  (ColorBuilder) imageElement.fingerprint;
            ImageBuilder imageBuilder = (ImageBuilder) imageElement.builder;
            imageElement.setResource(resourceRef, "chart");
            imageElement.setWidth(DimensionUtils.EMPTY);
            // Width takes DimensionUtils.EMPTY; only the height is fixed, at heightDp.
            imageElement.setHeight(DimensionUtils.dimension(heightDp));
            x_2 scaleBuilder = ContentScaleProp.newBuilder();
            ContentScale scale = ContentScale.forNumber(3);
            scaleBuilder.c();
            ContentScaleProp.setValue((ContentScaleProp) scaleBuilder.b, scale);
            ContentScaleProp csp = (ContentScaleProp) scaleBuilder.a();
            imageBuilder.c();
            Image.setContentScaleMode((Image) imageBuilder.b, csp);
            // Each field set on a proto is paired with a fingerprint.add(field, hash); this entry
            // covers the content scale, so changing the scale without updating it lets the
            // fingerprint drift from the element.
            fingerprint2.add(4, -1604192765);
            Image imageElement2 = (Image) imageBuilder.a();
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
        x_2 b = Spacer.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(-156449821);
        LayoutBuilder dimension = DimensionUtils.dimension(heightDp);
        x_2 bl = Dimension.newBuilder();
        DynamicFloatProp dfp = (DynamicFloatProp) dimension.proto;
        bl.c();
        Dimension.setLinearDimension((Dimension) bl.b, dfp);
        Dimension dim = (Dimension) bl.a();
        b.c();
        Spacer.setHeight((Spacer) b.b, dim);
        ColorBuilder e = (ColorBuilder) dimension.fingerprint;
        fingerprint.add(2, e.hash());
        var spacer = (Spacer) b.a();
         return new LayoutBuilder(spacer, fingerprint, 11);
    }

    /**
     * size is passed as the Android resource id; the image is a fixed 14 by 14 dp, tinted with
     * RobolectricDetector.color(dynamicFloatIndex), and the tint hash goes into fingerprint field
     * 6.
     */
    public static LayoutBuilder buildChartLayout(LayoutBuilder layoutBuilder, int size, String contentDescription, int dynamicFloatIndex) {
        ElementBuilder element = new ElementBuilder((ResourceSet) layoutBuilder.fingerprint);
        x_2 bl = ImageResource.newBuilder();
        x_2 aRB = AndroidResourceId.newBuilder();
        aRB.c();
        AndroidResourceId.setResourceId((AndroidResourceId) aRB.b, size);
        AndroidResourceId arId = (AndroidResourceId) aRB.a();
        bl.c();
        ImageResource.setAndroidResourceByResId((ImageResource) bl.b, arId);
        ImageResource imageResource = (ImageResource) bl.a();
        ResourceRef rr = ResourceRef.of(imageResource);
        element.setResource(rr, contentDescription);
        element.setWidth(DimensionUtils.dimension(14));
        element.setHeight(DimensionUtils.dimension(14));
        x_2 filterBuilder = ColorFilter.newBuilder();
        LayoutBuilder colorResult = RobolectricDetector.color(dynamicFloatIndex);
        ColorProp tint = (ColorProp) colorResult.proto;
        filterBuilder.c();
        ColorFilter.setTint((ColorFilter) filterBuilder.b, tint);
        ColorBuilder colorFingerprint = (ColorBuilder) colorResult.fingerprint;
        int iC = colorFingerprint.hash();
        ColorFilter cf2 = (ColorFilter) filterBuilder.a();
        x_2 imageBuilder = (ImageBuilder) element.builder;
        imageBuilder.c();
        Image.setColorFilter((Image) imageBuilder.b, cf2);
        ColorBuilder fingerprint = (ColorBuilder) element.fingerprint;
        fingerprint.add(6, 31 * (iC + -856876884));
        Image imageElement = (Image) imageBuilder.a();
        return new LayoutBuilder(imageElement, fingerprint, 8);
    }

    public static LayoutBuilder buildTextElement(String str, float sizeSp, int colorIndex, boolean isCleanGap) {
        x_2 b = TextElement.newBuilder();
        ColorBuilder fingerprint = new ColorBuilder(814133697);
        x_2 modifiersBuilder = Modifiers.newBuilder();
        modifiersBuilder.c();
        Modifiers.setDefault((Modifiers) modifiersBuilder.b);
        b.c();
        TextElement.setModifiers((TextElement) b.b, (Modifiers) modifiersBuilder.a());
        x_2 stringPropBuilder = StringProp.newBuilder();
        stringPropBuilder.c();
        StringProp.setValue((StringProp) stringPropBuilder.b, str);
        if (((StringProp) stringPropBuilder.b).hasDynamicValue() && !((StringProp) stringPropBuilder.b).hasValue()) {
            Internal.error("Static value is missing.");
            return null;
        }
        StringProp stringProp3 = (StringProp) stringPropBuilder.a();
        b.c();
        TextElement.setText((TextElement) b.b, stringProp3);
        fingerprint.add(1, 31 * (str.hashCode() + 1572928956));
        x_2 sizeBuilder = IntValue.newBuilder();
        sizeBuilder.c();
        IntValue.setValue((IntValue) sizeBuilder.b);
        IntValue instance5 = (IntValue) sizeBuilder.a();
        b.c();
        TextElement.setSize((TextElement) b.b, instance5);
        fingerprint.add(4, -1494623453);
        var LayoutBuilderRanged = buildRangedValue(sizeSp, colorIndex, isCleanGap);
        TextStyle styleRanged = (TextStyle) LayoutBuilderRanged.proto;
        b.c();
        TextElement.setStyle((TextElement) b.b, styleRanged);
        ColorBuilder fingerprintRanged = (ColorBuilder) LayoutBuilderRanged.fingerprint;
        fingerprint.add(2, fingerprintRanged.hash());
        TextElement textElement = (TextElement) b.a();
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
