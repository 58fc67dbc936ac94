package expression;

import app.torrera.util.LayoutBuilder;
import dynamicproto.IntFormatProto;

/** Stand-in for the Wear ProtoLayout IntFormatter builder; spec holds the format op being built. */
public final class IntFormatBuilder {
    private static final int INT_FORMAT = -1073599250;
    public final LayoutBuilder spec;

    public IntFormatBuilder() {
        spec = new LayoutBuilder(IntFormatProto.newBuilder(), new LayoutFingerprint(INT_FORMAT), LayoutBuilder.INT_FORMAT);
    }

    public IntFormatBuilder build() {
        return this;
    }
}
