/*
 * Single shared PlaybackDirection subtype with no state of its own; use INSTANCE.
 */
package app.state;

public final class ErrorState extends PlaybackDirection {
    public static final ErrorState INSTANCE = new ErrorState();
}
