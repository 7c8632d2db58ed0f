/*
 * Single shared PlaybackDirection subtype with no state of its own; use INSTANCE.
 */
package app.state;

public final class ClosedState extends PlaybackDirection {
    public static final ClosedState INSTANCE = new ClosedState();
}
