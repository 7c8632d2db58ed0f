/*
 * Holds the one-element int array a. The field is final, but its element stays writable.
 */
package r5;

public final class a_2 {
    public static final int[] a = {16842948};
}
