/*
 * Holds a renderer schema version as major and minor numbers in a protobuf-lite message;
 * newBuilder starts a builder from the shared default instance.
 */
package app.layout.common;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout VersionInfo message (renderer schema version). */
public final class VersionInfo extends GeneratedMessageLite {
    private static final VersionInfo DEFAULT_INSTANCE = new VersionInfo();
    private int major_;
    private int minor_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static VersionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getMajor() {
        return major_;
    }

    public int getMinor() {
        return minor_;
    }

    /**
     * Sets the field directly on the given message instead of going through a builder.
     */
    public static void setMajor(VersionInfo version, int major) {
        version.major_ = major;
    }

    public static void setMinor(VersionInfo version, int minor) {
        version.minor_ = minor;
    }
}
