package app.json;

import androidx.wear.protolayout.protobuf.x_2;

import kotlin.collections.MapsKt;
import kotlinx.serialization.json.internal.JsonNamesMapKt;
import convert.Converters;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.JsonNames;
import kotlinx.serialization.json.Json;
import functions.Provider;
import layout.Dimensions;
import app.torrera.util.LayoutBuilder;
import model.ContentFingerprint;
import output.TileResult;
import platform.RobolectricDetector;
import proto.ActionMessage;
import proto.ActivityMessage;
import proto.BackgroundMessage;
import proto.BoxMessage;
import proto.BoxMessageBuilder;
import proto.ClickableMessage;
import proto.ColorMessage;
import proto.ElementMessage;
import proto.FingerprintMessage;
import proto.LaunchMessage;
import proto.LayoutMessage;
import app.layout.proto.LayoutWithValidity;
import proto.ModifiersMessage;
import proto.NodeFingerprintMessage;
import app.layout.proto.Timeline;
import kotlin.jvm.internal.Intrinsics;
import app.syvador.sync.ContextSnapshotBuilder;
import app.syvador.sync.GlucoseState;
import app.tile.layout.TileLayouts;
import tile.TileSupport;
import tileproto.TileMessage;

import io.github.alnetec.torrera.ui.MainActivity;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * kind picks the work: 0 maps names to element indices from a SerialDescriptor and Json; any other
 * value builds a tile from TileLayouts and LayoutBuilder. Set first and second before getValue.
 */
public final class ProviderDataTask implements Provider {
    public final int kind;
    public Object first, second;

    public ProviderDataTask(int kind) {
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        switch (this.kind) {
            case 0 -> {
                final var descriptor = (SerialDescriptor) this.first;
                final var json = (Json) this.second;
                // Insertion order follows element order, and each value is the index of the
                // element that owns the name.
                final Map<String, Integer> map = new LinkedHashMap<>();
                // These checks run before any name is collected, so their failures come before
                // duplicate-name errors.
                JsonNamesMapKt.namingStrategy(descriptor, json);
                final int elementsCount = descriptor.getElementsCount();
                for (int i = 0; i < elementsCount; i++) {
                    // Only an element with exactly one JsonNames annotation is used
                    final Iterable annotations = descriptor.getElementAnnotations(i);
                    final ArrayList jsonNamesAnnotations = new ArrayList<>();
                    for (var a : annotations) {
                        if (a instanceof JsonNames) {
                            jsonNamesAnnotations.add(a);
                        }
                    }
                    JsonNames jsonNames = (JsonNames) (jsonNamesAnnotations.size() == 1 ? jsonNamesAnnotations.get(0) : null);
                    if (jsonNames != null) {
                        String[] names;
                        String[] nameArray;
                        // A null names array adds nothing for this element.
                        if ((names = jsonNames.names()) != null) {
                            nameArray = names;
                            int index = 0;

                            for (int count = names.length; index < count; ++index) {
                                String name = nameArray[index];
                                String elementKind;
                                if (Intrinsics.areEqual(descriptor.getKind(), SerialKind.ENUM.INSTANCE)) {
                                    elementKind = "enum value";
                                } else {
                                    elementKind = "property";
                                }

                                // A repeated name throws, even within one element's own list. If
                                // element 2 reuses a name held by element 0, the message names
                                // element 0 as the owner.
                                if (map.containsKey(name)) {
                                    throw new DescriptorException("The suggested name '" + name + "' for " + elementKind + ' ' + descriptor.getElementName(i) + " is already one of the names for " + elementKind + ' ' + descriptor.getElementName((int) MapsKt.getValue(map, name)) + " in " + descriptor);
                                }

                                map.put(name, i);
                            }
                        }
                    }
                }
                // An empty result is the shared EmptyMap instance, not a fresh map.
                return map.isEmpty() ? MapsKt.emptyMap() : map;
            }
            default -> {
                TileLayouts layouts = (TileLayouts) this.first;
                LayoutBuilder height = (LayoutBuilder) this.second;
                ContextSnapshotBuilder contextSnapshotBuilder = new ContextSnapshotBuilder(layouts);
                GlucoseState state = contextSnapshotBuilder.build();
                final x_2 profile;
                // The version changes with every fetch and every minute
                final String tag = state.lastFetchMillis + "-" + System.currentTimeMillis() / 60000;

                profile = TileMessage.newBuilder();
                // Every write through .b is preceded by c(). Keep that pairing for any added
                // field.
                profile.c();
                TileMessage.setVersion((TileMessage) profile.b, tag);
                profile.c();
                TileMessage.setDefaultFreshness((TileMessage) profile.b);

                final LayoutBuilder layoutB = layouts.buildTile(height, state);
                final x_2 resourcesB = ClickableMessage.newBuilder();
                resourcesB.c();
                ClickableMessage.setDefaultId((ClickableMessage) resourcesB.b);
                // Running hash that becomes the layout fingerprint
                int idHash = (0 * 31 + 1) * 31 + 3417674;

                final x_2 rootB = LaunchMessage.newBuilder();
                final x_2 appRef = ActivityMessage.newBuilder();
                String packageName = layouts.getPackageName();
                appRef.c();
                ActivityMessage.setPackageName((ActivityMessage) appRef.b, packageName);
                // The package hash feeds the activity hash, which feeds clickHash, so changes to
                // either name alter the fingerprint.
                int packageHash = TileSupport.combine(0, 31, 1, 31, packageName.hashCode());
                String name = MainActivity.class.getName();
                appRef.c();
                ActivityMessage.setClassName((ActivityMessage) appRef.b, name);
                int activityHash = TileSupport.combine(packageHash, 31, 2, 31, name.hashCode());
                ActivityMessage activity = (ActivityMessage) appRef.a();
                rootB.c();
                LaunchMessage.setActivity((LaunchMessage) rootB.b, activity);
                LaunchMessage launch = (LaunchMessage) rootB.a();
                final x_2 wrappedRootB = ActionMessage.newBuilder();
                wrappedRootB.c();
                ActionMessage.setLaunch((ActionMessage) wrappedRootB.b, launch);
                final ActionMessage wrappedRoot = (ActionMessage) wrappedRootB.a();
                resourcesB.c();
                ClickableMessage.setOnClick((ClickableMessage) resourcesB.b, wrappedRoot);
                // Folds the launch action, built from activityHash, into idHash.
                int clickHash = TileSupport.combine(idHash, 31, 2, 31, ((-1799520061 * 31 + activityHash) * 31 + 0 + 2019380027) * 31);
                final ClickableMessage resources = (ClickableMessage) resourcesB.a();
                final x_2 layoutMessage = ModifiersMessage.newBuilder();
                layoutMessage.c();
                ModifiersMessage.setClickable((ModifiersMessage) layoutMessage.b, resources);
                // Starts from the clickable part only. The optional background is folded in after
                // it.
                int modifiersHash = TileSupport.combine(0, 31, 1, 31, (812136104 * 31 + clickHash) * 31 + 0);

                // The background and its hash are added only in dark mode, so dark and light
                // layouts get different fingerprints.
                if (layouts.isDarkMode()) {
                    final x_2 backgroundB = BackgroundMessage.newBuilder();
                    final LayoutBuilder colorB = RobolectricDetector.color(-525575);
                    ColorMessage color = (ColorMessage) colorB.proto;
                    backgroundB.c();
                    BackgroundMessage.setColor((BackgroundMessage) backgroundB.b, color);
                    ContentFingerprint colorFingerprint = (ContentFingerprint) colorB.fingerprint;
                    int colorHash = colorFingerprint.value();
                    BackgroundMessage background = (BackgroundMessage) backgroundB.a();
                    layoutMessage.c();
                    ModifiersMessage.setBackground((ModifiersMessage) layoutMessage.b, background);
                    modifiersHash = TileSupport.combine(modifiersHash, 31, 5, 31, (colorHash + 399107490) * 31);
                }

                final LayoutBuilder boxB = new LayoutBuilder();
                ContentFingerprint fingerprint = (ContentFingerprint) boxB.fingerprint;
                x_2 boxProtoB = (BoxMessageBuilder) boxB.proto;
                LayoutBuilder fill = Dimensions.FILL;
                boxB.setWidth(fill);
                boxB.setHeight(fill);
                boxB.setAlignment(2);
                // The modifiers are built only here, after the optional background, so the
                // background is included.
                ModifiersMessage modifiers = (ModifiersMessage) layoutMessage.a();
                boxProtoB.c();
                BoxMessage.setModifiers((BoxMessage) boxProtoB.b, modifiers);
                // Recorded before the content is added, and the box is built only after
                // addContent, so the box holds the tile layout.
                fingerprint.record(6, (-1165106749 * 31 + modifiersHash) * 31 + 0);
                boxB.addContent(layoutB);
                BoxMessage box = (BoxMessage) boxProtoB.a();

                final x_2 timelineB = Timeline.newBuilder();
                final x_2 entryB = LayoutWithValidity.newBuilder();
                final x_2 layoutProtoB = LayoutMessage.newBuilder();
                final x_2 elementB = ElementMessage.newBuilder();
                elementB.c();
                ElementMessage.setBox(box, (ElementMessage) elementB.b);
                ElementMessage element = (ElementMessage) elementB.a();
                layoutProtoB.c();
                LayoutMessage.setRoot((LayoutMessage) layoutProtoB.b, element);
                // The fingerprint is attached only when the box builder supplies one.
                if (fingerprint != null) {
                    final x_2 fingerprintB = FingerprintMessage.newBuilder();
                    NodeFingerprintMessage nodeFingerprint = Converters.toNodeFingerprint(fingerprint);
                    fingerprintB.c();
                    FingerprintMessage.setRoot((FingerprintMessage) fingerprintB.b, nodeFingerprint);
                    layoutProtoB.c();
                    LayoutMessage.setFingerprint((LayoutMessage) layoutProtoB.b, (FingerprintMessage) fingerprintB.a());
                }
                LayoutMessage layout = (LayoutMessage) layoutProtoB.a();
                entryB.c();
                LayoutWithValidity.setLayout((LayoutWithValidity) entryB.b, layout);
                LayoutWithValidity entry = (LayoutWithValidity) entryB.a();
                timelineB.c();
                // The timeline has a single entry holding only the layout.
                Timeline.addTimelineEntries((Timeline) timelineB.b, entry);
                Timeline timeline = (Timeline) timelineB.a();
                profile.c();
                TileMessage.setTimeline((TileMessage) profile.b, timeline);
                TileMessage tile = (TileMessage) profile.a();

                TileResult result = new TileResult();
                result.tile = tile;
                // The fence keeps the write of tile ordered before any later store that publishes
                // result.
                VarHandle.storeStoreFence();
                return result;
            }
        }
    }
}
