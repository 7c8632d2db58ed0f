package app.state;

/**
 * A state of the article player, or the direction of its last move: the list's view switcher
 * animates by it (next, previous, open, loading...).
 */
public abstract class PlaybackDirection {
}
