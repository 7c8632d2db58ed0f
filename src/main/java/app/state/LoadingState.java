/*
 * Single shared PlaybackDirection subtype with no state of its own; use INSTANCE.
 */
package app.state;

public final class LoadingState extends PlaybackDirection {
    public static final LoadingState INSTANCE = new LoadingState();
}
