/*
 * Thin builder that passes whatever default instance it is given to the protobuf lite Builder
 * base.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

public final class LayoutBuilder extends GeneratedMessageLite.Builder {
    public LayoutBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
