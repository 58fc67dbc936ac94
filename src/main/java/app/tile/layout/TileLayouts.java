/*
 * Builds Wear protolayout elements for glucose tiles and returns each one as a LayoutBuilder that
 * pairs the built proto with a Fingerprint, whose numbered fields get a hash for each property
 * set. Static helpers make text, text styles, spacers, icons and a centred column, and both text
 * builders take their style from buildTextStyle. renderChartImage renders the glucose chart to PNG
 * and inlines it as an image, while buildReadingLayout formats the latest value and its age as
 * text. Subclasses supply buildTile and may override isDarkMode, which picks the chart render mode
 * and the reading text color.
 */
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
import state.Fingerprint;

import common.Internal;

import text.TextSource;

import app.layout.proto.AndroidResourceId;
import app.layout.proto.ColorFilter;
import app.layout.proto.ColorProp;
import app.layout.proto.Column;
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

import platform.ColorBuilders;
import kotlin.io.CloseableKt;

import format.Formatters;

import kotlin.collections.ArraysKt;
import collections.StringJoiner;

public abstract class TileLayouts extends TileService{

    /**
     * The three tile service classes in a fixed order, as a list backed by a new array.
     */
    public static final List<Class<?>> tileServices = ArraysKt.asList(new Class<?>[]{GlucoseTileService.class, GlucoseAllTileService.class, GlucoseLightTileService.class});

    public TileLayouts() {
        // Each instance starts with its own empty activeDays and resourceCache maps and with
        // preferences set to null.
        activeDays = new HashMap<>();
        resourceCache = new HashMap<>();
        preferences = null;
    }

    /**
     * Wraps the DimensionUtils.EMPTY root with centred horizontal alignment; the fingerprint
     * records field 3 for the root and field 2 for the alignment.
     */
    public static LayoutBuilder buildColumn() {
        // The builder and fingerprint are stored on the LayoutBuilder first and filled in
        // afterwards through the same objects, so every later setter and fingerprint.add shows up
        // in the returned column.
        var column = new LayoutBuilder(5);
        GeneratedMessageLite.Builder columnBuilder = Column.newBuilder();
        column.proto = columnBuilder;
        Fingerprint fingerprint = new Fingerprint(1676323158);
        column.fingerprint = fingerprint;
        // Keeps the proto and fingerprint stores above ordered before any later stores, such as
        // those the setters below make.
        VarHandle.storeStoreFence();
        LayoutBuilder empty = DimensionUtils.EMPTY;
        // The root comes from the shared DimensionUtils.EMPTY, which renderChartImage also uses as
        // its image width.
        RootLayout root = empty.root();
        // Every setter on a builder's instance is preceded by that builder's copyOnWrite() call; keep
        // the pairing when adding fields.
        columnBuilder.copyOnWrite();
        Column.setRoot((Column) columnBuilder.instance, root);
        Fingerprint emptyFingerprint = (Fingerprint) empty.fingerprint;
        fingerprint.add(3, emptyFingerprint.hash());
        GeneratedMessageLite.Builder alignmentBuilder = HorizontalAlignmentProp.newBuilder();
        HorizontalAlignment alignment = HorizontalAlignment.HORIZONTAL_ALIGN_CENTER;
        alignmentBuilder.copyOnWrite();
        HorizontalAlignmentProp.setValue((HorizontalAlignmentProp) alignmentBuilder.instance, alignment);
        HorizontalAlignmentProp alignmentProp = (HorizontalAlignmentProp) alignmentBuilder.build();
        columnBuilder.copyOnWrite();
        Column.setHorizontalAlignment((Column) columnBuilder.instance, alignmentProp);
        fingerprint.add(2, 356203399);
        return column;
    }


    /**
     * The text prop must have a static value along with its dynamic one; Internal.error throws
     * otherwise.
     */
    public static LayoutBuilder buildValueElement(ModifierBuilder dynamicText, String staticValue, String layoutConstraint, float sizeSp, int color, boolean bold) {
        GeneratedMessageLite.Builder textBuilder = TextElement.newBuilder();
        Fingerprint fingerprint = new Fingerprint(814133697);
        GeneratedMessageLite.Builder modifiersBuilder = Modifiers.newBuilder();
        modifiersBuilder.copyOnWrite();
        Modifiers.setDefault((Modifiers) modifiersBuilder.instance);
        textBuilder.copyOnWrite();
        TextElement.setModifiers((TextElement) textBuilder.instance, (Modifiers) modifiersBuilder.build());
        GeneratedMessageLite.Builder stringPropBuilder = StringProp.newBuilder();
        stringPropBuilder.copyOnWrite();
        StringProp.setValue((StringProp) stringPropBuilder.instance, staticValue);
        // With a starting hash of 0 this is (0*31+1)*31 + h, so 31 + staticValue.hashCode().
        int valueHash = ProtoUtils.combineHash(0, 31, 1, 31, staticValue.hashCode());
        // The dynamic text source and the fingerprint folded in below both come from the same
        // ModifierBuilder, so the prop and its hash describe the same binding.
        TextSource textSource = dynamicText.source();
        stringPropBuilder.copyOnWrite();
        StringProp.setDynamicValue((StringProp) stringPropBuilder.instance, textSource);
        Fingerprint dynamicFingerprint = dynamicText.fingerprint();
        // Folds the modifier fingerprint in after the string hash: (valueHash*31 + 2)*31 +
        // dynamicFingerprint.hash(), wrapping on int overflow.
        int textHash = ProtoUtils.combineHash(valueHash, 31, 2, 31, dynamicFingerprint.hash());
        // Both staticValue and textSource were set on this prop; the check rejects a dynamic value
        // without a static one.
        if (((StringProp) stringPropBuilder.instance).hasDynamicValue() && !((StringProp) stringPropBuilder.instance).hasValue()) {
            Internal.error("Static value is missing.");
            return null;
        }
        StringProp textProp = (StringProp) stringPropBuilder.build();
        textBuilder.copyOnWrite();
        TextElement.setText((TextElement) textBuilder.instance, textProp);
        // Field 1 gets textHash folded with a fixed seed, the same shape as combineHash(327834307,
        // 31, textHash, 31, 0).
        fingerprint.add(1, (327834307 * 31 + textHash) * 31 + 0);
        GeneratedMessageLite.Builder constraintBuilder = StringProp.newBuilder();
        constraintBuilder.copyOnWrite();
        // A second StringProp holding layoutConstraint is built and merged into the text as its
        // layout constraint, and fingerprint field 1 gets a matching second entry.
        StringProp.setValueForLayout((StringProp) constraintBuilder.instance, layoutConstraint);
        int constraintHash = layoutConstraint.hashCode();
        StringProp constraint = (StringProp) constraintBuilder.build();
        textBuilder.copyOnWrite();
        TextElement.mergeText((TextElement) textBuilder.instance, constraint);
        fingerprint.add(1, (constraintHash + 374944653) * 31);
        GeneratedMessageLite.Builder sizeBuilder = IntValue.newBuilder();
        sizeBuilder.copyOnWrite();
        // setValue takes no argument, so maxLines is the same on every call and field 4 gets a
        // constant; buildTextElement adds the identical entry.
        IntValue.setValue((IntValue) sizeBuilder.instance);
        IntValue maxLines = (IntValue) sizeBuilder.build();
        textBuilder.copyOnWrite();
        TextElement.setMaxLines((TextElement) textBuilder.instance, maxLines);
        fingerprint.add(4, -1494623453);
        // Style and its fingerprint come from buildTextStyle, so this element and
        // buildTextElement follow the same size, color and weight rules.
        LayoutBuilder style = buildTextStyle(sizeSp, color, bold);
        TextStyle textStyle = (TextStyle) style.proto;
        textBuilder.copyOnWrite();
        TextElement.setStyle((TextElement) textBuilder.instance, textStyle);
        Fingerprint styleFingerprint = (Fingerprint) style.fingerprint;
        fingerprint.add(2, styleFingerprint.hash());
        TextElement textElement = (TextElement) textBuilder.build();

        // The trailing 12 matches buildTextElement, so callers get the same shape from either text
        // path.
        return new LayoutBuilder(textElement, fingerprint, 12);
    }

    /**
     * Builds the shared TextStyle: font size in sp, color from ColorBuilders.color, weight
     * from the bold flag.
     */
    public static LayoutBuilder buildTextStyle(float sizeSp, int color, boolean bold) {
        GeneratedMessageLite.Builder styleBuilder = TextStyle.newBuilder();
        Fingerprint fingerprint = new Fingerprint(-374492482);
        GeneratedMessageLite.Builder sizeBuilder = FloatValue.newBuilder();
        sizeBuilder.copyOnWrite();
        FloatValue.setValue((FloatValue) sizeBuilder.instance, sizeSp);
        FloatValue fontSize = (FloatValue) sizeBuilder.build();
        styleBuilder.copyOnWrite();
        TextStyle.clearSize((TextStyle) styleBuilder.instance);
        styleBuilder.copyOnWrite();
        TextStyle.setFontSize((TextStyle) styleBuilder.instance, fontSize);
        // Hashes the float's bit pattern, so sizes that compare equal but differ in bits, such as
        // 0.0f and -0.0f, give different entries. For 1.0f the bits are 1065353216; adding the
        // constant gives -823892142, and times 31 this wraps to 229147374.
        fingerprint.add(1, 31 * (Float.floatToIntBits(sizeSp) + -1889245358));

        // ColorBuilders.color returns both the ColorProp and its fingerprint; only that
        // fingerprint's hash enters this style's field 4.
        LayoutBuilder colorResult = ColorBuilders.color(color);
        ColorProp colorProp = (ColorProp) colorResult.proto;
        styleBuilder.copyOnWrite();
        TextStyle.setColor((TextStyle) styleBuilder.instance, colorProp);
        Fingerprint colorFingerprint = (Fingerprint) colorResult.fingerprint;
        fingerprint.add(4, colorFingerprint.hash());
        // Only two weights are ever produced: 700 when bold is true, 400 otherwise.
        int weightValue = bold ? 700 : 400;
        GeneratedMessageLite.Builder weightBuilder = EnumProp.newBuilder();
        EnumPropValue weight = EnumPropValue.forNumber(weightValue);
        weightBuilder.copyOnWrite();
        EnumProp.setValue((EnumProp) weightBuilder.instance, weight);
        EnumProp weightProp = (EnumProp) weightBuilder.build();
        styleBuilder.copyOnWrite();
        TextStyle.setWeight((TextStyle) styleBuilder.instance, weightProp);
        // Field 5 is derived from the numeric weight, so bold and regular styles fingerprint
        // differently; the sum and product wrap on int overflow.
        fingerprint.add(5, 31 * (weightValue + 1179827990));
        TextStyle textStyle = (TextStyle) styleBuilder.build();
        return new LayoutBuilder(textStyle, fingerprint, 7);
    }

    public static LayoutBuilder buildWidthSpacer(float widthDp) {
        GeneratedMessageLite.Builder spacerBuilder = Spacer.newBuilder();
        // Both spacer builders use this seed; the width lands in field 1 here and the height in
        // field 2 in buildHeightSpacer, so equal dp values still give different fingerprints.
        Fingerprint fingerprint = new Fingerprint(-156449821);
        // DimensionUtils.dimension yields a DynamicFloatProp, which is wrapped as the linear
        // dimension of a new Dimension.
        LayoutBuilder dimension = DimensionUtils.dimension(widthDp);
        GeneratedMessageLite.Builder dimensionBuilder = Dimension.newBuilder();
        DynamicFloatProp linearDimension = (DynamicFloatProp) dimension.proto;
        dimensionBuilder.copyOnWrite();
        Dimension.setLinearDimension((Dimension) dimensionBuilder.instance, linearDimension);
        Dimension dim = (Dimension) dimensionBuilder.build();
        spacerBuilder.copyOnWrite();
        Spacer.setWidth((Spacer) spacerBuilder.instance, dim);
        Fingerprint dimensionFingerprint = (Fingerprint) dimension.fingerprint;
        fingerprint.add(1, dimensionFingerprint.hash());
        var spacer = (Spacer) spacerBuilder.build();
        return new LayoutBuilder(spacer, fingerprint, 11);
    }

    /**
     * Renders the chart for the request's screen and returns it as an image element whose PNG
     * bytes are embedded inline in the layout.
     */
    public final LayoutBuilder renderChartImage(LayoutBuilder request, GlucoseState state, float maxHeightFraction) {
        try {
            // Precondition: request.builder().instance must hold DeviceParameters and
            // request.fingerprint a ResourceSet, or the casts throw ClassCastException.
            DeviceParameters params = (DeviceParameters) request.builder().instance;
            // Height in dp is a fraction of the screen: a 200 dp tall screen with
            // maxHeightFraction 0.5 gives 100 dp.
            float heightDp = params.getScreenHeightDp() * maxHeightFraction;
            float widthDp = params.getScreenWidthDp();

            // Pixel sizes are density times dp, truncated. Width has a floor of 200 px: density 2
            // and 192 dp give 384 px, while density 1 and 150 dp give 150, raised to 200. Height
            // has no floor, so a fraction of 0 gives 0 px.
            int widthPx = (int)(params.getScreenDensity() * widthDp);
            if (widthPx < 200) widthPx = 200;
            int heightPx = (int)(params.getScreenDensity() * heightDp);

            var stream = new ByteArrayOutputStream();
            byte[] pngBytes;
            try {
                // The bitmap is drawn at widthPx by heightPx, in the mode from getRenderMode, and
                // written as PNG into the in-memory stream.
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

            stream.close();

            // Wrap the PNG bytes in an inline image resource and build the image element.
            GeneratedMessageLite.Builder imageResourceBuilder = ImageResource.newBuilder();
            GeneratedMessageLite.Builder inlineBuilder = InlineResource.newBuilder();
            // copyFrom copies pngBytes, so the resource does not share the array.
            ByteString data = ByteString.copyFrom(pngBytes, 0, pngBytes.length);
            inlineBuilder.copyOnWrite();
            InlineResource.setData((InlineResource) inlineBuilder.instance, data);
            inlineBuilder.copyOnWrite();
            // The inline resource records the rendered pixel size, including the 200 px width
            // floor, while the image element below is sized in dp.
            InlineResource.setWidth((InlineResource) inlineBuilder.instance, widthPx);
            inlineBuilder.copyOnWrite();
            InlineResource.setHeight((InlineResource) inlineBuilder.instance, heightPx);
            ImageFormat format = ImageFormat.IMAGE_FORMAT_UNDEFINED;
            inlineBuilder.copyOnWrite();
            InlineResource.setFormat((InlineResource) inlineBuilder.instance, format);
            InlineResource inlineResource = (InlineResource) inlineBuilder.build();
            imageResourceBuilder.copyOnWrite();
            ImageResource.setInlineResource((ImageResource) imageResourceBuilder.instance, inlineResource);
            // ResourceRef.of wraps the finished ImageResource so ElementBuilder.setResource can
            // take it.
            ResourceRef resourceRef = ResourceRef.of((ImageResource) imageResourceBuilder.build());

            ElementBuilder image = new ElementBuilder((ResourceSet) request.fingerprint);
            Fingerprint fingerprint =  (Fingerprint) image.fingerprint;
            ImageBuilder imageBuilder = (ImageBuilder) image.builder;
            // Resource and the content description chart go through ElementBuilder, which keeps
            // its own fingerprint; only the content scale is set directly on its ImageBuilder
            // below.
            image.setResource(resourceRef, "chart");
            image.setWidth(DimensionUtils.EMPTY);
            // Height uses heightDp, so the layout height follows the same screen fraction as the
            // rendered bitmap.
            image.setHeight(DimensionUtils.dimension(heightDp));
            GeneratedMessageLite.Builder scaleBuilder = ContentScaleProp.newBuilder();
            // FILL_BOUNDS stretches the bitmap to the element's bounds in each direction
            // independently.
            ContentScale scale = ContentScale.CONTENT_SCALE_MODE_FILL_BOUNDS;
            scaleBuilder.copyOnWrite();
            ContentScaleProp.setValue((ContentScaleProp) scaleBuilder.instance, scale);
            ContentScaleProp contentScale = (ContentScaleProp) scaleBuilder.build();
            imageBuilder.copyOnWrite();
            Image.setContentScaleMode((Image) imageBuilder.instance, contentScale);
            // Field 4 records the content scale; the entry is constant because the scale mode
            // never changes.
            fingerprint.add(4, -1604192765);
            Image builtImage = (Image) imageBuilder.build();
            return new LayoutBuilder(builtImage, fingerprint, 8);
        } catch (Throwable undeclared) {
            // Any Throwable, including a checked IOException from stream.close(), leaves through
            // sneakyThrow as itself, so the method needs no throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    public boolean isDarkMode()
    {
        // Always false in this class, so light colors and ResourceMode.LIGHT apply unless a
        // subclass overrides it.
        return false;
    }

    public ResourceMode getRenderMode()
    {
        // renderChartImage passes this result to ChartRenderer.renderGraph, so overriding
        // isDarkMode also switches the chart.
        if(isDarkMode())
        {
            return ResourceMode.DARK;
        }
        else return ResourceMode.LIGHT;
    }

    public static LayoutBuilder buildHeightSpacer(float heightDp) {
        GeneratedMessageLite.Builder spacerBuilder = Spacer.newBuilder();
        Fingerprint fingerprint = new Fingerprint(-156449821);
        LayoutBuilder dimension = DimensionUtils.dimension(heightDp);
        GeneratedMessageLite.Builder dimensionBuilder = Dimension.newBuilder();
        DynamicFloatProp linearDimension = (DynamicFloatProp) dimension.proto;
        dimensionBuilder.copyOnWrite();
        Dimension.setLinearDimension((Dimension) dimensionBuilder.instance, linearDimension);
        Dimension dim = (Dimension) dimensionBuilder.build();
        spacerBuilder.copyOnWrite();
        // Same as buildWidthSpacer except the dimension is set as height and hashed into field 2.
        Spacer.setHeight((Spacer) spacerBuilder.instance, dim);
        Fingerprint dimensionFingerprint = (Fingerprint) dimension.fingerprint;
        fingerprint.add(2, dimensionFingerprint.hash());
        var spacer = (Spacer) spacerBuilder.build();
         return new LayoutBuilder(spacer, fingerprint, 11);
    }

    /**
     * The image is a fixed 14 by 14 dp, tinted with ColorBuilders.color(tintColor), and the
     * tint hash goes into fingerprint field 6.
     */
    public static LayoutBuilder buildIcon(LayoutBuilder request, int resourceId, String contentDescription, int tintColor) {
        // Like renderChartImage, this needs request.fingerprint to be a ResourceSet, since the
        // ElementBuilder is built from it.
        ElementBuilder image = new ElementBuilder((ResourceSet) request.fingerprint);
        GeneratedMessageLite.Builder imageResourceBuilder = ImageResource.newBuilder();
        GeneratedMessageLite.Builder resourceIdBuilder = AndroidResourceId.newBuilder();
        resourceIdBuilder.copyOnWrite();
        AndroidResourceId.setResourceId((AndroidResourceId) resourceIdBuilder.instance, resourceId);
        AndroidResourceId androidResource = (AndroidResourceId) resourceIdBuilder.build();
        imageResourceBuilder.copyOnWrite();
        // The image points at an Android resource by its id rather than at inline bytes.
        ImageResource.setAndroidResourceByResId((ImageResource) imageResourceBuilder.instance, androidResource);
        ImageResource imageResource = (ImageResource) imageResourceBuilder.build();
        ResourceRef resourceRef = ResourceRef.of(imageResource);
        image.setResource(resourceRef, contentDescription);
        image.setWidth(DimensionUtils.dimension(14));
        image.setHeight(DimensionUtils.dimension(14));
        GeneratedMessageLite.Builder filterBuilder = ColorFilter.newBuilder();
        LayoutBuilder colorResult = ColorBuilders.color(tintColor);
        ColorProp tint = (ColorProp) colorResult.proto;
        filterBuilder.copyOnWrite();
        ColorFilter.setTint((ColorFilter) filterBuilder.instance, tint);
        Fingerprint colorFingerprint = (Fingerprint) colorResult.fingerprint;
        int tintHash = colorFingerprint.hash();
        ColorFilter colorFilter = (ColorFilter) filterBuilder.build();
        // The color filter goes straight onto the ElementBuilder's ImageBuilder, after setResource
        // and the 14 dp sizes were applied through ElementBuilder.
        GeneratedMessageLite.Builder imageBuilder = (ImageBuilder) image.builder;
        imageBuilder.copyOnWrite();
        Image.setColorFilter((Image) imageBuilder.instance, colorFilter);
        Fingerprint fingerprint = (Fingerprint) image.fingerprint;
        fingerprint.add(6, 31 * (tintHash + -856876884));
        Image builtImage = (Image) imageBuilder.build();
        // The trailing 8 matches the image that renderChartImage returns.
        return new LayoutBuilder(builtImage, fingerprint, 8);
    }

    /**
     * Static-text counterpart of buildValueElement: same seed, modifiers, maxLines and style, but
     * with no dynamic source and no layout constraint.
     */
    public static LayoutBuilder buildTextElement(String text, float sizeSp, int color, boolean bold) {
        GeneratedMessageLite.Builder textBuilder = TextElement.newBuilder();
        Fingerprint fingerprint = new Fingerprint(814133697);
        GeneratedMessageLite.Builder modifiersBuilder = Modifiers.newBuilder();
        modifiersBuilder.copyOnWrite();
        Modifiers.setDefault((Modifiers) modifiersBuilder.instance);
        textBuilder.copyOnWrite();
        TextElement.setModifiers((TextElement) textBuilder.instance, (Modifiers) modifiersBuilder.build());
        GeneratedMessageLite.Builder stringPropBuilder = StringProp.newBuilder();
        stringPropBuilder.copyOnWrite();
        StringProp.setValue((StringProp) stringPropBuilder.instance, text);
        if (((StringProp) stringPropBuilder.instance).hasDynamicValue() && !((StringProp) stringPropBuilder.instance).hasValue()) {
            Internal.error("Static value is missing.");
            return null;
        }
        StringProp textProp = (StringProp) stringPropBuilder.build();
        textBuilder.copyOnWrite();
        TextElement.setText((TextElement) textBuilder.instance, textProp);
        // Field 1 hashes only text.hashCode() plus a fixed constant, times 31 with int wraparound;
        // text.hashCode() throws on a null text, so a null never reaches the fingerprint.
        fingerprint.add(1, 31 * (text.hashCode() + 1572928956));
        GeneratedMessageLite.Builder sizeBuilder = IntValue.newBuilder();
        sizeBuilder.copyOnWrite();
        IntValue.setValue((IntValue) sizeBuilder.instance);
        IntValue maxLines = (IntValue) sizeBuilder.build();
        textBuilder.copyOnWrite();
        TextElement.setMaxLines((TextElement) textBuilder.instance, maxLines);
        fingerprint.add(4, -1494623453);
        var style = buildTextStyle(sizeSp, color, bold);
        TextStyle textStyle = (TextStyle) style.proto;
        textBuilder.copyOnWrite();
        TextElement.setStyle((TextElement) textBuilder.instance, textStyle);
        Fingerprint styleFingerprint = (Fingerprint) style.fingerprint;
        fingerprint.add(2, styleFingerprint.hash());
        TextElement textElement = (TextElement) textBuilder.build();
        return new LayoutBuilder(textElement, fingerprint, 12);
    }

    public final LayoutBuilder buildReadingLayout(GlucoseState state, float sizeSp) {
        // Without a latest reading, a fixed placeholder is shown instead of the value and its age.
        var latest = state.latestReading();
        // Light-mode text color; both return paths use the other constant instead when
        // isDarkMode() is true.
        int color = -6642776;
        if (latest == null) {
            return buildTextElement("No readings yet", sizeSp, isDarkMode() ? -10456708 : color, false);
        }
        Number value = Formatters.lastValue(state.readings);
        String ago = null;
        // valueText stays null when Formatters.lastValue finds no value, and is otherwise
        // formatted with the unit from the state's settings.
        String valueText = value != null ? state.settings.unit.format(value.doubleValue()) : null;
        Number elapsed = GlucoseState.minutesSinceLatestReading(state);
        if (elapsed != null) {
            long longValue = elapsed.longValue();
            // Under one minute reads now; otherwise the formatted duration gets the suffix ago, so
            // 5 gives formatDuration(5) followed by ago.
            ago = longValue < 1L ? "now" : Formatters.formatDuration(longValue).concat(" ago");
        }
        // filterNotNull drops a missing value or age before joining, so a lone part is shown
        // without a separator, and two parts read like value  ·  now.
        return buildTextElement(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{valueText, ago}), "  \u00b7  ", null, null, null, 62), sizeSp,
                isDarkMode() ? -10456708 : color, false);
    }

    /**
     * Each subclass builds its own layout from request and the current state.
     */
    public abstract LayoutBuilder buildTile(LayoutBuilder request, GlucoseState state);

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so thrown is rethrown as itself; the RuntimeException return
        // type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
