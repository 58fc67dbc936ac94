// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: Parser (renamed x0_2).
package androidx.wear.protolayout.protobuf;

public interface x0_2 {
}
