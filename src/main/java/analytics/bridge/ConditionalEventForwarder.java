/*
 * Forwards events from an EventSource on behalf of an EventFilter. Only events whose name is in
 * the filter's eventNames set pass. Each one is renamed through the shared name tables and sent to
 * the filter's receiver as message type 2, with the name under the "events" key.
 */
package analytics.bridge;

import android.os.Bundle;

import java.util.HashSet;

import eventnames.DateComparison;
import eventnames.EventNameTable;

import measurement.EventSource;

import reporting.AnalyticsMessageReceiver;

public final class ConditionalEventForwarder implements EventSource.EventListener {
    public final EventFilter filter;

    public ConditionalEventForwarder(EventFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onEvent(long j, Bundle bundle, String str, String str2) {
        ConditionalEventForwarder conditionalEventForwarder = this;
        String str3 = str2;
        // The match uses the original name, before any mapping, so the set must hold source names.
        // An empty set forwards nothing.
        if (conditionalEventForwarder.filter.eventNames.contains(str3)) {
            Bundle bundle2 = new Bundle();
            HashSet hashSet = AccountDetailsEvent.excludedEvents;
            // Report the mapped name when there is one, otherwise the original name
            String mapped = DateComparison.mapName(str3, EventNameTable.sourceNames, EventNameTable.targetNames);
            if (mapped != null) {
                str3 = mapped;
            }
            bundle2.putString("events", str3);
            AnalyticsMessageReceiver receiver = (AnalyticsMessageReceiver) conditionalEventForwarder.filter.forwarder;
            receiver.onMessage(2, bundle2);
        }
    }
}
