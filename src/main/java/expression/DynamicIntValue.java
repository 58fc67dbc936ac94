package expression;

import dynamicproto.DynamicIntProto;

/** Stand-in for the Wear ProtoLayout DynamicInt32: its proto and fingerprint. */
public final class DynamicIntValue {
    private final DynamicIntProto proto;
    public final LayoutFingerprint fingerprint;

    DynamicIntValue(DynamicIntProto proto, LayoutFingerprint fingerprint) {
        this.proto = proto;
        this.fingerprint = fingerprint;
    }

    public DynamicIntProto toProto() {
        return proto;
    }
}
