/*
 * Forwards events from an EventSource to the registrar's receiver as message type 3. Each message
 * carries the name, the timestamp in milliseconds and the event's own parameter bundle.
 */
package analytics.bridge;

import android.os.Bundle;

import measurement.EventSource;

import reporting.AnalyticsMessageReceiver;

public final class UserEventForwarder implements EventSource.EventListener {
    /**
     * The client field of this owner receives every event that passes the filter below.
     */
    public final UserEventRegistrar owner;

    public UserEventForwarder(UserEventRegistrar userEventRegistrar) {
        this.owner = userEventRegistrar;
    }

    @Override
    public final void onEvent(long j, Bundle bundle, String str, String str2) {
        UserEventForwarder userEventForwarder = this;
        // Skip events without an origin, crash events and excluded names
        if (str != null && !str.equals("crash") && !AccountDetailsEvent.excludedEvents.contains(str2)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("name", str2);
            // The first listener argument is stored as the event time in milliseconds.
            bundle2.putLong("timestampInMillis", j);
            bundle2.putBundle("params", bundle);
            ((AnalyticsMessageReceiver) userEventForwarder.owner.client).onMessage(3, bundle2);
        }
    }
}
