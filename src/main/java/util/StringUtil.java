package util;

/**
 * Small string helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** The parts joined one after another, with no separator (a folder path and a file name under it). */
    public static String concat(String... parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            result.append(part);
        }
        return result.toString();
    }
}
