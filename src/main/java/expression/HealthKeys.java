package expression;

/** Stand-in for the Wear ProtoLayout PlatformHealthSources keys. */
public final class HealthKeys {
    public static final DataKey HEART_RATE = new DataKey("platform", "HEART_RATE_BPM");
}
