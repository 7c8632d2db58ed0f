package formatting;

/**
 * Ends a data class's toString: appends the last field and the closing character.
 */
public final class BooleanFormatter {

    private BooleanFormatter() {
    }

    public static String format(StringBuilder sb, boolean value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String appendClosing(StringBuilder sb, boolean value, char end) {
        return format(sb, value, end);
    }
}
