/*
 * Holds the set of event names to pass through and the receiver to send them to. On construction
 * it registers a ConditionalEventForwarder with the event source, and that forwarder reads both
 * fields.
 */
package analytics.bridge;

import java.util.HashSet;

import connector.AnalyticsConnection;

import measurement.EventSource;

import reporting.AnalyticsMessageReceiver;

public final class EventFilter {
    public final AnalyticsConnection.MessageListener forwarder;
    public final HashSet eventNames;

    public EventFilter(EventSource eventSource, AnalyticsMessageReceiver receiver) {
        this.forwarder = receiver;
        eventSource.addListener(new ConditionalEventForwarder(this));
        this.eventNames = new HashSet();
    }
}
