/*
 * Stateless helpers for the layout builders: int hash mixing of the form ((h*m+a)*m2)+v, which
 * TileLayouts uses to fold property hashes into fingerprints, plus StringBuilder concatenations, a
 * fixed index remapping, a null guard and a lookup from complication type number to name. mixHash
 * and combine only forward to combineHash, so all three return identical results.
 */
package app.tile.layout;

import common.Internal;

public abstract class ProtoUtils {

    /**
     * Maps 1 through 4 to themselves and 5 to 0; any other input reaches throw null, which throws
     * NullPointerException.
     */
    public static int mapIndex(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 0;
            default:
                throw null;
        }
    }

    public static int combineHash(int hash, int multiplier, int addend, int multiplier2, int value) {
        // Arithmetic wraps on int overflow. Example: hash 0, both multipliers 31, addend 1 and
        // value 7 give (0*31+1)*31+7 = 38.
        return ((hash * multiplier + addend) * multiplier2) + value;
    }

    public static int mixHash(int hash, int multiplier, int addend, int multiplier2, int value) {
        return combineHash(hash, multiplier, addend, multiplier2, value);
    }

    public static int combine(int hash, int multiplier, int addend, int multiplier2, int value) {
        return combineHash(hash, multiplier, addend, multiplier2, value);
    }

    public static int combineStringHash(String s, int hash, int seed) {
        // A null s throws NullPointerException at hashCode(); the sum and product wrap on
        // overflow.
        return (s.hashCode() + hash) * seed;
    }
    public static String concatWithInt(String prefix, int value) {
        // new StringBuilder(String) throws NullPointerException on a null prefix, whereas the +
        // operator in concatThree writes a null as the text null.
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatMixed(String first, int firstValue, String second, int secondValue) {
        return new StringBuilder(first).append(firstValue).append(second).append(secondValue).toString();
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder startBuilder(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static void failIfNotNull(Object value) {
        // Returns quietly on null; any non-null value goes to Internal.fail().
        if (value == null) return;
        Internal.fail();
    }

    public static String concatAll(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String complicationTypeName(int type) {
        // Numbers 1 to 12 map to fixed names; anything else returns the four-letter string "null",
        // not a null reference.
        return switch (type) {
            case 1 -> "NO_DATA";
            case 2 -> "EMPTY";
            case 3 -> "NOT_CONFIGURED";
            case 4 -> "SHORT_TEXT";
            case 5 -> "LONG_TEXT";
            case 6 -> "RANGED_VALUE";
            case 7 -> "MONOCHROMATIC_IMAGE";
            case 8 -> "SMALL_IMAGE";
            case 9 -> "PHOTO_IMAGE";
            case 10 -> "NO_PERMISSION";
            case 11 -> "GOAL_PROGRESS";
            case 12 -> "WEIGHTED_ELEMENTS";
            default -> "null";
        };
    }
}
