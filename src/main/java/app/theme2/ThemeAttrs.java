/*
 * Holds a single public array, attrs, of two integer values.
 */
package app.theme2;

public final class ThemeAttrs {
    public static final int[] attrs = {2130969117, 2130969673};
}
