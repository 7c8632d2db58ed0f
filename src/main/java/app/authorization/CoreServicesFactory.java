/*
 * Dagger factory that builds a new EmailConsentViewModel on every get call from its two providers'
 * current values, passing the ServiceCache first and the CompositeAnalyticsTracker second.
 */
package app.authorization;

import analytics3.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceCache;

public final class CoreServicesFactory implements dagger.internal.Factory {
    public final dagger.internal.Provider<CompositeAnalyticsTracker> accountProvider;
    public final dagger.internal.Provider<ServiceCache> coreProvider;

    /**
     * Parameters arrive core first, matching the view model's argument order in get.
     */
    public CoreServicesFactory(dagger.internal.Provider coreProvider,
            dagger.internal.Provider accountProvider) {
        this.coreProvider = coreProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public final Object get() {
        return new EmailConsentViewModel(this.coreProvider.get(), this.accountProvider.get());
    }
}
