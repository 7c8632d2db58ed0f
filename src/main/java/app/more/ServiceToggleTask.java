/*
 * Runs as an RxJava Action that reports a Service to the statistics provider with the inverse of
 * its entitled flag. It then flushes the provider when the service manager reports no active
 * service.
 */
package app.more;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent;

public final class ServiceToggleTask implements io.reactivex.functions.Action {
    public final Service service;

    public ServiceToggleTask(Service service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Service service = this.service;
        // reads MoreFragment.state; the value is not used
        int state = MoreFragment.state;

        // Exceptions from the component lookups or provider calls are logged rather than
        // propagated to the stream.
        try {
            AppComponent.current().getStatisticsProvider().update(service, !service.entitled);
            if (AppComponent.current().getServiceManager().getActiveService() == null)
                AppComponent.current().getStatisticsProvider().flush();
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
