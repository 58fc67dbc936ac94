// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: Parser.
package androidx.wear.protolayout.protobuf;

public interface Parser {
}
