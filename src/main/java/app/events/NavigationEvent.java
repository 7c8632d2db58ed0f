package app.events;

/**
 * Posted on the app's event relay after a navigation bar button was clicked and handled.
 */
public final class NavigationEvent {
}
