package expression;

import androidx.wear.protolayout.protobuf.x_2;

import dynamicproto.DynamicIntProto;

/** Stand-in for the Wear ProtoLayout DynamicInt32 factories. */
public final class DynamicInts {
    private static final int FIXED_INT32 = 974881783;

    public static DynamicIntValue constant(int value) {
        x_2 builder = DynamicIntProto.newBuilder();
        builder.c();
        DynamicIntProto.setFixed((DynamicIntProto) builder.b, value);
        LayoutFingerprint fingerprint = new LayoutFingerprint(FIXED_INT32);
        fingerprint.recordUpdate(1, value);
        return new DynamicIntValue((DynamicIntProto) builder.a(), fingerprint);
    }
}
