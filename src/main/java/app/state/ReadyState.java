/*
 * Single shared PlaybackDirection subtype with no state of its own; use INSTANCE.
 */
package app.state;

public final class ReadyState extends PlaybackDirection {
    public static final ReadyState INSTANCE = new ReadyState();
}
