/*
 * Callable that queues an API request as an offline action for a service. Whether the request is
 * added or updated depends on whether a timestamp was supplied.
 */
package social;

import app.api.request.ApiRequest;

import com.evsanor.pressreader.android.core.Service;

import app.offline.OfflineActionManager;

import java.util.concurrent.Callable;

public final class ServiceTask implements Callable {
    public final Service service;
    public final ApiRequest request;
    public final Long timestamp;

    public ServiceTask(Long timestamp, Service service, ApiRequest request) {
        this.service = service;
        this.request = request;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        // A null timestamp means there is no existing entry, so the request is added. A value such
        // as 1500L updates the entry with that timestamp.
        if (timestamp == null) {
            return OfflineActionManager.add(service, request);
        }
        return OfflineActionManager.update(service, request, timestamp);
    }
}
