package events;

/**
 * Posted on the app's event relay when the automatic delivery setting changes.
 */
public final class IxnoTorEvent {
}
