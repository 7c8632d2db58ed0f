package events;

/**
 * An app-wide change (settings or personalization) posted on the event relay; its listeners reload
 * what depends on it.
 */
public final class AppEvent {
}
