package expression;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DynamicInt32 message; it only types a field the app never sets. */
public final class ElementBuilder extends GeneratedMessageLite {
}
