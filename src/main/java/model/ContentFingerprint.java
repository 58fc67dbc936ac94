package model;

import java.util.ArrayList;

/**
 * Stand-in for the Wear ProtoLayout Fingerprint: a hash of a layout node's type and properties
 * and of its children, for the host to skip unchanged parts. expression.LayoutFingerprint and
 * state.Fingerprint are this fingerprint too.
 */
public class ContentFingerprint {
    public final int selfTypeValue;
    public int selfPropsValue;
    public int childNodesValue;
    public final ArrayList<ContentFingerprint> childNodes = new ArrayList<>();

    public ContentFingerprint(int selfTypeValue) {
        this.selfTypeValue = selfTypeValue;
    }

    /** Records that a property field was set to a value with the given hash. */
    public final void record(int fieldNumber, int valueHash) {
        selfPropsValue = (selfPropsValue * 31 + fieldNumber) * 31 + valueHash;
    }

    public final void recordUpdate(int fieldNumber, int valueHash) {
        record(fieldNumber, valueHash);
    }

    public final void add(int fieldNumber, int valueHash) {
        record(fieldNumber, valueHash);
    }

    public final void addChild(ContentFingerprint child) {
        childNodes.add(child);
        childNodesValue = childNodesValue * 31 + child.value();
    }

    public final void add(ContentFingerprint child) {
        addChild(child);
    }

    public final int value() {
        return (selfTypeValue * 31 + selfPropsValue) * 31 + childNodesValue;
    }

    public final int hash() {
        return value();
    }
}
