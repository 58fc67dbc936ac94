/*
 * A lite protobuf message wrapping one optional Clickable, with bit 1 of bitField0_ marking
 * whether it was set. The runtime calls dynamicMethod for the schema, new instances, a
 * ProtoBuilder, the default instance and a lazily created parser. The static block creates and
 * registers the default instance that these paths return.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.Internal;
import common.ComplicationTypes;

public final class ClickableModifier extends GeneratedMessageLite {
    private int bitField0_;
    public static final int CLICKABLE_FIELD_NUMBER = 1;
    private Clickable clickable_;
    private static final ClickableModifier DEFAULT_INSTANCE;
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
                // Field names listed here must match the private fields declared above, presence
                // word first.
                Object[] objects = new Object[]{"bitField0_", "clickable_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ClickableModifier();
            }
            case 4: {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Lazy parser creation guarded by a second null check inside the lock, so
                // concurrent first calls end up sharing one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ClickableModifier.class) {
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

    public final Clickable getClickable() {
        // An unset clickable yields Clickable's default instance rather than null; use
        // hasClickable to tell an unset field from one set to that default.
        return this.clickable_ == null ? Clickable.getDefaultInstance() : this.clickable_;
    }

    public static ClickableModifier getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasClickable() {
        return (this.bitField0_ & 1) != 0;
    }

    static {
        ClickableModifier clickableModifier;
        DEFAULT_INSTANCE = clickableModifier = new ClickableModifier();
        GeneratedMessageLite.registerDefaultInstance(ClickableModifier.class, clickableModifier);
    }
}
