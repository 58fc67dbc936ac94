package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout HttpImageResource message; it only types a field the app never sets. */
public final class HttpResource extends GeneratedMessageLite {
}
