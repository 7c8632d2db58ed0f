/*
 * Builds a new IssuePresenter on each get(), taking one value from each of the eleven providers,
 * in the order the presenter's constructor lists its parameters. The factory only stores its
 * providers; whether two presenters share a dependency depends on what each provider returns.
 */
package app.catalog4;

import analytics3.CompositeAnalyticsTracker;
import app.core.ServiceReachability;
import app.db.CatalogRepository;
import app.dralalia.DalraVanUseCases;
import app.hotspot.HotspotManager;
import app.issues.IssuesRepository;
import app.issues.SubscriptionRepository;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;
import billing2.BillingManager;
import com.evsanor.pressreader.android.core.ServiceCache;
import com.evsanor.pressreader.android.ui.IssuePresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The issue order screen's view model factory: builds a new IssuePresenter on each get(), taking
 * one value from each provider in the order the presenter's constructor takes them.
 */
public final class ContentLayout implements Factory<IssuePresenter> {
    public final Provider<ServiceReachability> serviceReachabilityProvider;
    public final Provider<ServiceCache> serviceManagerProvider;
    public final Provider<SubscriptionRepository> subscriptionsRepositoryProvider;
    public final Provider<BillingManager> billingServiceProvider;
    public final Provider<IssuesRepository> issueRepositoryProvider;
    /**
     * Several field names differ from the types they provide; the presenter receives whatever the
     * type parameter says, whatever the name.
     */
    public final Provider<CatalogRepository> newspaperAdapterProvider;
    public final Provider<HotspotManager> mirovikControllerProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final Provider<AppConfig> applicationConfigurationProvider;
    public final Provider<SettingsStore> userSettingsProvider;
    public final Provider<DalraVanUseCases> dalraVanUseCasesProvider;

    /**
     * The parameters are raw Providers assigned to typed fields without a check, so a provider
     * passed in the wrong position is not caught here. It fails with a ClassCastException only
     * when get() casts its value for the constructor.
     */
    public ContentLayout(Provider serviceReachabilityProvider, Provider serviceManagerProvider, Provider subscriptionsRepositoryProvider, Provider billingServiceProvider, Provider issueRepositoryProvider, Provider newspaperAdapterProvider, Provider mirovikControllerProvider, Provider analyticsTrackerProvider, Provider applicationConfigurationProvider, Provider userSettingsProvider, Provider dalraVanUseCasesProvider) {
        this.serviceReachabilityProvider = serviceReachabilityProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.newspaperAdapterProvider = newspaperAdapterProvider;
        this.mirovikControllerProvider = mirovikControllerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.applicationConfigurationProvider = applicationConfigurationProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.dalraVanUseCasesProvider = dalraVanUseCasesProvider;
    }

    @Override
    public IssuePresenter get() {
        // Each call asks every provider for a value once, in field order, and returns a presenter
        // that no other caller holds.
        return new IssuePresenter(serviceReachabilityProvider.get(), serviceManagerProvider.get(), subscriptionsRepositoryProvider.get(), billingServiceProvider.get(), issueRepositoryProvider.get(), newspaperAdapterProvider.get(), mirovikControllerProvider.get(), analyticsTrackerProvider.get(), applicationConfigurationProvider.get(), userSettingsProvider.get(), dalraVanUseCasesProvider.get());
    }
}
