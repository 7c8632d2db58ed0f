package app.authorization;

import analytics3.CompositeAnalyticsTracker;
import app.di2.AppComponent;

import com.evsanor.pressreader.android.core.ServiceCache;

/**
 * Factory that builds a new EmailConsentViewModel on every get, pulling the service cache and the
 * analytics tracker from their providers.
 */
public final class CoreServicesFactory implements tt.c_2 {
    public final yu.a_2<CompositeAnalyticsTracker> accountProvider;
    public final yu.a_2<ServiceCache> coreProvider;

    public CoreServicesFactory(AppComponent.AppComponentImpl.ServiceCacheProvider coreProvider,
            AppComponent.AppComponentImpl.CompositeAnalyticsTrackerProvider accountProvider) {
        this.coreProvider = coreProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public final Object get() {
        return new EmailConsentViewModel(this.coreProvider.get(), this.accountProvider.get());
    }
}
