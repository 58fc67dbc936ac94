/*
 * Builds a static int table, sized by the number of FailureKind values, that switch statements
 * over FailureKind use to turn an enum position into a case number. Slots 0 to 4 receive 1 to 5,
 * and each write sits in its own try block, so a NoSuchFieldError from the enum reference leaves
 * that slot at 0.
 */
package app.torrera.signin;

import app.data.FailureKind;

/**
 * Lookup table for switch statements over FailureKind, sized by the number of enum values.
 */
public abstract class EnumOrdinalMap {
    public static final int[] $SwitchMap$app$data$FailureKind;

    static {
        int[] ordinals = new int[FailureKind.values().length];
        try {
            FailureKind kind = FailureKind.DNS;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FailureKind kind = FailureKind.DNS;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FailureKind kind = FailureKind.DNS;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FailureKind kind = FailureKind.DNS;
            ordinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FailureKind kind = FailureKind.DNS;
            ordinals[4] = 5;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every slot has been written.
        $SwitchMap$app$data$FailureKind = ordinals;
    }
}
