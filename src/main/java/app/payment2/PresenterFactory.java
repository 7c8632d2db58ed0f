/*
 * Wires the purchase screen's dependencies: the constructor keeps nine providers as given, and
 * each get() asks every one of them once, so whether two presenters share a repository or tracker
 * depends only on what each provider returns.
 */
package app.payment2;

import analytics3.CompositeAnalyticsTracker;
import app.core.ResourceProvider;
import app.db.CatalogRepository;
import app.issues.IssuesRepository;
import app.purchase.PurchaseViewModel;
import app.settings3.AppConfig;
import billing.PurchaseProcessor;
import billing2.BillingManager;
import com.evsanor.pressreader.android.core.ServiceCache;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The purchase screen's presenter factory: builds a new PurchasePresenter on each get(), taking
 * one value from each provider in the order the presenter's constructor takes them.
 */
public final class PresenterFactory implements Factory<PurchasePresenter> {
    /**
     * One provider per presenter dependency; public and final, so they are set once here and read
     * again by get() on every call.
     */
    public final Provider<IssuesRepository> issueRepositoryProvider;
    public final Provider<BillingManager> billingServiceProvider;
    public final Provider<AppConfig> appConfigurationProvider;
    public final Provider<PurchaseProcessor> inAppDataSourceProvider;
    public final Provider<ResourceProvider> resourcesManagerProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final Provider<ServiceCache> serviceManagerProvider;
    public final Provider<CatalogRepository> newspaperDbAdapterProvider;
    public final Provider<PurchaseViewModel> paymentDataDelegateProvider;

    /**
     * Takes raw providers with no null or type check; a null provider fails only at get() with a
     * NullPointerException, and one that yields the wrong type fails there with a
     * ClassCastException from the generic cast.
     */
    public PresenterFactory(Provider issueRepositoryProvider, Provider billingServiceProvider, Provider appConfigurationProvider, Provider inAppDataSourceProvider, Provider resourcesManagerProvider, Provider analyticsTrackerProvider, Provider serviceManagerProvider, Provider newspaperDbAdapterProvider, Provider paymentDataDelegateProvider) {
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.inAppDataSourceProvider = inAppDataSourceProvider;
        this.resourcesManagerProvider = resourcesManagerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.newspaperDbAdapterProvider = newspaperDbAdapterProvider;
        this.paymentDataDelegateProvider = paymentDataDelegateProvider;
    }

    @Override
    public PurchasePresenter get() {
        // Providers are called left to right in this order; if any provider throws, the build
        // stops and no presenter is returned.
        return new PurchasePresenter(issueRepositoryProvider.get(), billingServiceProvider.get(), appConfigurationProvider.get(), inAppDataSourceProvider.get(), resourcesManagerProvider.get(), analyticsTrackerProvider.get(), serviceManagerProvider.get(), newspaperDbAdapterProvider.get(), paymentDataDelegateProvider.get());
    }
}
