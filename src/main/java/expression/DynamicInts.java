/*
 * Makes a constant integer expression by writing the value into a new integer proto and building a
 * fingerprint from the same constant.
 */
package expression;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import dynamicproto.DynamicIntProto;

/** Stand-in for the Wear ProtoLayout DynamicInt32 factories. */
public final class DynamicInts {
    private static final int FIXED_INT32 = 974881783;

    public static DynamicIntValue constant(int value) {
        GeneratedMessageLite.Builder builder = DynamicIntProto.newBuilder();
        builder.copyOnWrite();
        DynamicIntProto.setFixed((DynamicIntProto) builder.instance, value);
        LayoutFingerprint fingerprint = new LayoutFingerprint(FIXED_INT32);
        // Records the constant under field number 1 of the fingerprint.
        fingerprint.recordUpdate(1, value);
        return new DynamicIntValue((DynamicIntProto) builder.build(), fingerprint);
    }
}
