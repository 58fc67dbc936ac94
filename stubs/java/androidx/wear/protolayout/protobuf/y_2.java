// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime:
// DefaultInstanceBasedParser (renamed y_2). Messages are parsed by their static parse methods.
package androidx.wear.protolayout.protobuf;

public class y_2 implements x0_2 {
    public y_2() {
    }
}
