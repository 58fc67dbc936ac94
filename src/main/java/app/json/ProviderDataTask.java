/*
 * Computes a value on demand from first and second, read according to kind. Kind 0 turns each
 * element's single JsonNames annotation into entries mapping every listed name to that element's
 * index, and rejects any name seen twice. Any other kind reads state through a Repository and
 * wraps the layout from TileLayouts.buildTile in a full-size box. That box is clickable to launch
 * MainActivity, and it is nested through element, layout, timeline entry and tile messages into a
 * TileResult. Alongside the protos, a chain of hashes is built and recorded on the box
 * fingerprint.
 */
package app.json;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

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
import platform.ColorBuilders;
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
import app.syvador.sync.Repository;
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
                // LinkedHashMap keeps names in element order, then annotation order.
                final Map<String, Integer> map = new LinkedHashMap<>();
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
                    // Zero or several JsonNames annotations both give null, so the element is
                    // skipped.
                    JsonNames jsonNames = (JsonNames) (jsonNamesAnnotations.size() == 1 ? jsonNamesAnnotations.get(0) : null);
                    if (jsonNames != null) {
                        String[] names;
                        String[] nameArray;
                        if ((names = jsonNames.names()) != null) {
                            nameArray = names;
                            int index = 0;

                            for (int count = names.length; index < count; ++index) {
                                String name = nameArray[index];
                                String elementKind;
                                // The kind only chooses the word used in the error message.
                                if (Intrinsics.areEqual(descriptor.getKind(), SerialKind.ENUM.INSTANCE)) {
                                    elementKind = "enum value";
                                } else {
                                    elementKind = "property";
                                }

                                // A repeat throws whether it came from another element or from the
                                // same element's own list. The message names both elements, using
                                // the index stored for the earlier name.
                                if (map.containsKey(name)) {
                                    throw new DescriptorException("The suggested name '" + name + "' for " + elementKind + ' ' + descriptor.getElementName(i) + " is already one of the names for " + elementKind + ' ' + descriptor.getElementName((int) MapsKt.getValue(map, name)) + " in " + descriptor);
                                }

                                // Every name in this annotation maps to the same index i.
                                map.put(name, i);
                            }
                        }
                    }
                }
                // When no element contributed a name, the shared empty map is returned instead.
                return map.isEmpty() ? MapsKt.emptyMap() : map;
            }
            default -> {
                TileLayouts layouts = (TileLayouts) this.first;
                LayoutBuilder height = (LayoutBuilder) this.second;
                Repository repository = new Repository(layouts);
                // The state supplies lastFetchMillis for the version and is passed to buildTile.
                GlucoseState state = repository.build();
                final GeneratedMessageLite.Builder profile;
                // The version changes with every fetch and every minute
                final String tag = state.lastFetchMillis + "-" + System.currentTimeMillis() / 60000;

                profile = TileMessage.newBuilder();
                // Every write through .instance is preceded by copyOnWrite(). Keep that pairing for any
                // added field.
                profile.copyOnWrite();
                // Version and default freshness go on the tile builder first. The timeline is
                // added to the same builder at the very end.
                TileMessage.setVersion((TileMessage) profile.instance, tag);
                profile.copyOnWrite();
                TileMessage.setDefaultFreshness((TileMessage) profile.instance);

                // Built here so it can be added as the box's content further down.
                final LayoutBuilder layoutB = layouts.buildTile(height, state);
                // resourcesB is a ClickableMessage builder. It gets a default id now and its
                // onClick once the launch action exists.
                final GeneratedMessageLite.Builder resourcesB = ClickableMessage.newBuilder();
                resourcesB.copyOnWrite();
                ClickableMessage.setDefaultId((ClickableMessage) resourcesB.instance);
                // Running hash that becomes the layout fingerprint
                int idHash = (0 * 31 + 1) * 31 + 3417674;

                final GeneratedMessageLite.Builder rootB = LaunchMessage.newBuilder();
                final GeneratedMessageLite.Builder appRef = ActivityMessage.newBuilder();
                // The launch target is this app's package plus MainActivity's class name.
                String packageName = layouts.getPackageName();
                appRef.copyOnWrite();
                ActivityMessage.setPackageName((ActivityMessage) appRef.instance, packageName);
                // Each hash takes the previous one as input: packageHash feeds activityHash, then
                // clickHash, then modifiersHash, which ends up on the box fingerprint.
                int packageHash = TileSupport.combine(0, 31, 1, 31, packageName.hashCode());
                String name = MainActivity.class.getName();
                appRef.copyOnWrite();
                ActivityMessage.setClassName((ActivityMessage) appRef.instance, name);
                int activityHash = TileSupport.combine(packageHash, 31, 2, 31, name.hashCode());
                ActivityMessage activity = (ActivityMessage) appRef.build();
                rootB.copyOnWrite();
                // LaunchMessage wraps the activity, ActionMessage wraps the launch, and the
                // ClickableMessage carries that action as its onClick.
                LaunchMessage.setActivity((LaunchMessage) rootB.instance, activity);
                LaunchMessage launch = (LaunchMessage) rootB.build();
                final GeneratedMessageLite.Builder wrappedRootB = ActionMessage.newBuilder();
                wrappedRootB.copyOnWrite();
                ActionMessage.setLaunch((ActionMessage) wrappedRootB.instance, launch);
                final ActionMessage wrappedRoot = (ActionMessage) wrappedRootB.build();
                resourcesB.copyOnWrite();
                ClickableMessage.setOnClick((ClickableMessage) resourcesB.instance, wrappedRoot);
                // clickHash mixes activityHash into idHash. modifiersHash is then derived from
                // clickHash.
                int clickHash = TileSupport.combine(idHash, 31, 2, 31, ((-1799520061 * 31 + activityHash) * 31 + 0 + 2019380027) * 31);
                final ClickableMessage resources = (ClickableMessage) resourcesB.build();
                final GeneratedMessageLite.Builder layoutMessage = ModifiersMessage.newBuilder();
                layoutMessage.copyOnWrite();
                ModifiersMessage.setClickable((ModifiersMessage) layoutMessage.instance, resources);
                int modifiersHash = TileSupport.combine(0, 31, 1, 31, (812136104 * 31 + clickHash) * 31 + 0);

                // The background must be set before layoutMessage is built below. Only in this
                // branch is the color's fingerprint folded into modifiersHash.
                if (layouts.isDarkMode()) {
                    final GeneratedMessageLite.Builder backgroundB = BackgroundMessage.newBuilder();
                    final LayoutBuilder colorB = ColorBuilders.color(-525575);
                    ColorMessage color = (ColorMessage) colorB.proto;
                    backgroundB.copyOnWrite();
                    BackgroundMessage.setColor((BackgroundMessage) backgroundB.instance, color);
                    ContentFingerprint colorFingerprint = (ContentFingerprint) colorB.fingerprint;
                    int colorHash = colorFingerprint.value();
                    BackgroundMessage background = (BackgroundMessage) backgroundB.build();
                    layoutMessage.copyOnWrite();
                    ModifiersMessage.setBackground((ModifiersMessage) layoutMessage.instance, background);
                    modifiersHash = TileSupport.combine(modifiersHash, 31, 5, 31, (colorHash + 399107490) * 31);
                }

                final LayoutBuilder boxB = new LayoutBuilder();
                ContentFingerprint fingerprint = (ContentFingerprint) boxB.fingerprint;
                GeneratedMessageLite.Builder boxProtoB = (BoxMessageBuilder) boxB.proto;
                LayoutBuilder fill = Dimensions.FILL;
                // Fill in both directions makes the clickable box span the whole tile.
                boxB.setWidth(fill);
                boxB.setHeight(fill);
                boxB.setAlignment(2);
                // Built only now, after the optional background, so the modifiers hold the
                // clickable and any background.
                ModifiersMessage modifiers = (ModifiersMessage) layoutMessage.build();
                boxProtoB.copyOnWrite();
                BoxMessage.setModifiers((BoxMessage) boxProtoB.instance, modifiers);
                // Recorded after the dark-mode branch, so the final modifiersHash, including any
                // color, is the value stored under 6.
                fingerprint.record(6, (-1165106749 * 31 + modifiersHash) * 31 + 0);
                boxB.addContent(layoutB);
                BoxMessage box = (BoxMessage) boxProtoB.build();

                final GeneratedMessageLite.Builder timelineB = Timeline.newBuilder();
                final GeneratedMessageLite.Builder entryB = LayoutWithValidity.newBuilder();
                final GeneratedMessageLite.Builder layoutProtoB = LayoutMessage.newBuilder();
                final GeneratedMessageLite.Builder elementB = ElementMessage.newBuilder();
                elementB.copyOnWrite();
                // setBox takes the box first and the element instance second.
                ElementMessage.setBox(box, (ElementMessage) elementB.instance);
                ElementMessage element = (ElementMessage) elementB.build();
                layoutProtoB.copyOnWrite();
                LayoutMessage.setRoot((LayoutMessage) layoutProtoB.instance, element);
                // The fingerprint message is attached only when the box builder carried a
                // fingerprint. It is converted through Converters.toNodeFingerprint.
                if (fingerprint != null) {
                    final GeneratedMessageLite.Builder fingerprintB = FingerprintMessage.newBuilder();
                    NodeFingerprintMessage nodeFingerprint = Converters.toNodeFingerprint(fingerprint);
                    fingerprintB.copyOnWrite();
                    FingerprintMessage.setRoot((FingerprintMessage) fingerprintB.instance, nodeFingerprint);
                    layoutProtoB.copyOnWrite();
                    LayoutMessage.setFingerprint((LayoutMessage) layoutProtoB.instance, (FingerprintMessage) fingerprintB.build());
                }
                LayoutMessage layout = (LayoutMessage) layoutProtoB.build();
                entryB.copyOnWrite();
                LayoutWithValidity.setLayout((LayoutWithValidity) entryB.instance, layout);
                LayoutWithValidity entry = (LayoutWithValidity) entryB.build();
                timelineB.copyOnWrite();
                // The timeline holds only the one entry built here.
                Timeline.addTimelineEntries((Timeline) timelineB.instance, entry);
                Timeline timeline = (Timeline) timelineB.build();
                profile.copyOnWrite();
                TileMessage.setTimeline((TileMessage) profile.instance, timeline);
                TileMessage tile = (TileMessage) profile.build();

                TileResult result = new TileResult();
                result.tile = tile;
                // The fence orders the tile write before the result is returned.
                VarHandle.storeStoreFence();
                return result;
            }
        }
    }
}
