/*
 * A lite protobuf message with one optional FloatProp layout weight, its presence kept in bit 1 of
 * bitField0_. It declares no accessors of its own, so the runtime reaches the field through the
 * names dynamicMethod publishes. That method also supplies instances, builders, the default
 * instance and a lazily made parser.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import builder.FieldBuilder;
import common.Internal;
import common.ComplicationTypes;

public final class LayoutWeightProto extends GeneratedMessageLite {
    private int bitField0_;
    public static final int LAYOUT_WEIGHT_FIELD_NUMBER = 1;
    private FloatProp layoutWeight_;
    private static final LayoutWeightProto DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    // Runtime operations of the message, selected by the operation's ordinal.
    @Override
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                // The two names must match the private fields so the runtime can find them.
                Object[] objects = new Object[]{"bitField0_", "layoutWeight_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new LayoutWeightProto();
            }
            case 4: {
                // Builders for this message are FieldBuilder instances from the builder package,
                // seeded with the default instance.
                return new FieldBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked under LayoutWeightProto.class so that racing first calls still
                // create a single parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (LayoutWeightProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser();
                        }
                    }
                }
                return parser;
            }
        }
        Internal.throwUnsupported();
        return null;
    }

    static {
        LayoutWeightProto layoutWeightProto;
        DEFAULT_INSTANCE = layoutWeightProto = new LayoutWeightProto();
        GeneratedMessageLite.registerDefaultInstance(LayoutWeightProto.class, layoutWeightProto);
    }
}
