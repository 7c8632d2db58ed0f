/*
 * Single shared PlaybackDirection subtype with no state of its own; use INSTANCE.
 */
package app.state;

public final class IdleState extends PlaybackDirection {
    public static final IdleState INSTANCE = new IdleState();
}
