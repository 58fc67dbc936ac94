package app.tile.layout;

import common.Internal;

public abstract class ProtoUtils {

    /**
     * Maps 1 to 4 to themselves and 5 to 0; any other input throws a NullPointerException, since
     * throw null raises one.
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

    /**
     * Int arithmetic wraps on overflow. Example: combineHash(0, 31, 1, 31, e) is (0*31+1)*31 + e,
     * so 31 + e.
     */
    public static int combineHash(int hash, int includeElementSeed, int oCurrentElementSeed, int includeElementHashMult, int element) {
        return ((hash * includeElementSeed + oCurrentElementSeed) * includeElementHashMult) + element;
    }

    public static int mixHash(int hash, int includeElementSeed, int oCurrentElementSeed, int includeElementHashMult, int element) {
        return combineHash(hash, includeElementSeed, oCurrentElementSeed, includeElementHashMult, element);
    }

    public static int combine(int hash, int includeElementSeed, int oCurrentElementSeed, int includeElementHashMult, int element) {
        return combineHash(hash, includeElementSeed, oCurrentElementSeed, includeElementHashMult, element);
    }

    /**
     * s must be non-null; hashCode() is called on it directly.
     */
    public static int combineStringHash(String s, int hash, int seed) {
        return (s.hashCode() + hash) * seed;
    }
    public static String concatWithInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String concatIntString(String str1, int i, String str2) {
        return new StringBuilder(str1).append(i).append(str2).toString();
    }

    public static String concatMixed(String str1, int i, String str2, int i2) {
        return new StringBuilder(str1).append(i).append(str2).append(i2).toString();
    }

    public static String concatThree(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    public static StringBuilder startBuilder(String str1, int i, String str2) {
        return new StringBuilder(str1).append(i).append(str2);
    }

    /**
     * Returns quietly on null and calls Internal.fail() for any non-null value.
     */
    public static void logIfNotNull(Object value) {
        if (value == null) return;
        Internal.fail();
    }

    public static String concatAll(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Codes outside 1 to 12 yield the four-letter string "null", never a null reference.
     */
    public static String layoutTypeName(int type) {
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
