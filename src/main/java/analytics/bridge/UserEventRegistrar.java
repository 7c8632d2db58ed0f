/*
 * Pairs an event source with a receiver: it stores the receiver and registers a UserEventForwarder
 * that sends accepted events to it.
 */
package analytics.bridge;

import connector.AnalyticsConnection;

import measurement.EventSource;

import reporting.AnalyticsMessageReceiver;

public final class UserEventRegistrar {
    public final AnalyticsConnection.MessageListener client;

    public UserEventRegistrar(EventSource eventSource, AnalyticsMessageReceiver receiver) {
        this.client = receiver;
        eventSource.addListener(new UserEventForwarder(this));
    }
}
