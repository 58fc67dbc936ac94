// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: Internal.EnumLite
// (renamed b0_2); a() is getNumber().
package androidx.wear.protolayout.protobuf;

public interface b0_2 {
    int a();
}
