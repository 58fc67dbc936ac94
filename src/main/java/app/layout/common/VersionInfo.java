package app.layout.common;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout VersionInfo message (renderer schema version). */
public final class VersionInfo extends z_2 {
    private static final VersionInfo DEFAULT_INSTANCE = new VersionInfo();
    private int major_;
    private int minor_;

    public static x_2 newBuilder() {
        return DEFAULT_INSTANCE.d();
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

    public static void setMajor(VersionInfo version, int major) {
        version.major_ = major;
    }

    public static void setMinor(VersionInfo version, int minor) {
        version.minor_ = minor;
    }
}
