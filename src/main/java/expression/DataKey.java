package expression;

/** Stand-in for the Wear ProtoLayout PlatformDataKey: a platform data source. */
public final class DataKey {
    public final String namespace;
    public final String key;

    public DataKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }
}
