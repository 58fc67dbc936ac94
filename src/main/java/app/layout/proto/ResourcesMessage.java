/*
 * Holds a resources message's version and its images by id, read through the getters and set only
 * through static setters that change the message passed in. newBuilder starts a builder from a
 * fresh instance, and parse decodes bytes through parseFrom.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Wear ProtoLayout Resources message: a version and the images by id. */
public final class ResourcesMessage extends GeneratedMessageLite {
    private String version_ = "";
    /**
     * A LinkedHashMap keeps the images in the order they were put, and putting an id again
     * replaces its image. getIdToImage returns this map itself, not a copy.
     */
    private LinkedHashMap<String, ImageResource> idToImage_ = new LinkedHashMap<>();

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ResourcesMessage().createBuilder();
    }

    public static ResourcesMessage parse(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(ResourcesMessage.class, data);
    }

    public String getVersion() {
        return version_;
    }

    public Map<String, ImageResource> getIdToImage() {
        return idToImage_;
    }

    public static void setVersion(ResourcesMessage resources, String version) {
        resources.version_ = version;
    }

    public static void putIdToImage(ResourcesMessage resources, String id, ImageResource image) {
        resources.idToImage_.put(id, image);
    }
}
