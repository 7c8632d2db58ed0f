package formatting;

/**
 * Ends a data class's toString: appends the last field and the closing character.
 */
public final class IntFormatter {

    private IntFormatter() {
    }

    public static String append(StringBuilder sb, int value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String format(StringBuilder sb, int value, char end) {
        return append(sb, value, end);
    }
}
