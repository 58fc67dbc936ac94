package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout AndroidTextStyle message; it only types a field the app never sets. */
public final class AndroidTextStyle extends GeneratedMessageLite {
}
