package app.layout.proto;

import androidx.wear.protolayout.protobuf.x0_2;
import androidx.wear.protolayout.protobuf.y_2;
import androidx.wear.protolayout.protobuf.z_2;
import common.Internal;
import common.ComplicationTypes;

public final class ClickableModifier extends z_2 {
    private int bitField0_;
    public static final int CLICKABLE_FIELD_NUMBER = 1;
    private Clickable clickable_;
    private static final ClickableModifier DEFAULT_INSTANCE;
    private static volatile x0_2 PARSER;

    // Runtime operations of the message, selected by the operation's ordinal.
    @Override
    public final Object e(int i) {
        switch (ComplicationTypes.ordinal(i)) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objectArray = new Object[]{"bitField0_", "clickable_"};
                return z_2.l(DEFAULT_INSTANCE, "", objectArray);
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
                x0_2 parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (ClickableModifier.class) {
                        parser2 = PARSER;
                        if (parser2 == null) {
                            PARSER = parser2 = new y_2();
                        }
                    }
                }
                return parser2;
            }
        }
        Internal.throwUnsupported();
        return null;
    }

    public final Clickable getClickable() {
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
        z_2.p(ClickableModifier.class, clickableModifier);
    }
}
