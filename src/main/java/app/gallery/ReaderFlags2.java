/*
 * Holds one process-wide static flag, false until something sets it.
 */
package app.gallery;

public final class ReaderFlags2 {
    public static boolean enabled;
}
