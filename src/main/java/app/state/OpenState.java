/*
 * Single shared PlaybackDirection subtype with no state of its own; use INSTANCE.
 */
package app.state;

public final class OpenState extends PlaybackDirection {
    public static final OpenState INSTANCE = new OpenState();
}
