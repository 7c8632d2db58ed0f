/*
 * Dagger factory that builds a new PaymentViewModel on each get call from eight dependencies
 * fetched from its providers. The PurchaseViewModel comes from a CatalogFactory, so each
 * PaymentViewModel receives a newly built PurchaseViewModel.
 */
package app.purchase;

import app.core.ResourceProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.issues.IssuesRepository;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;
import analytics3.CompositeAnalyticsTracker;
import billing.PurchaseProcessor;
import billing2.BillingManager;

public final class CheckoutFactory implements Factory {
    public final Provider<AppConfig> accountProvider;
    public final Provider<PurchaseViewModel> catalogModelProvider;
    public final Provider<CompositeAnalyticsTracker> storeProvider;
    public final Provider<IssuesRepository> hostProvider;
    public final Provider<ResourceProvider> navigatorProvider;
    public final Provider<PurchaseProcessor> settingsProvider;
    public final Provider<BillingManager> shelfProvider;
    public final Provider<SettingsStore> tokenProvider;

    /**
     * Arguments are stored by position, whatever their names: an IssuesRepository, a
     * BillingManager, an AppConfig, a PurchaseProcessor, a ResourceProvider, a SettingsStore, the
     * CatalogFactory and a CompositeAnalyticsTracker. A provider of another type throws
     * ClassCastException in get.
     */
    public CheckoutFactory(Provider issuesRepository, Provider billingManager, Provider appConfig, Provider billingRepository, Provider resourcesManager, Provider settingsStore, CatalogFactory catalogFactory, Provider compositeAnalyticsTracker) {
        this.hostProvider = issuesRepository;
        this.shelfProvider = billingManager;
        this.accountProvider = appConfig;
        this.settingsProvider = billingRepository;
        this.navigatorProvider = resourcesManager;
        this.tokenProvider = settingsStore;
        this.catalogModelProvider = catalogFactory;
        this.storeProvider = compositeAnalyticsTracker;
    }

    @Override
    public final Object get() {
        // Providers are read in constructor order, not field declaration order, matching the
        // PaymentViewModel argument order.
        IssuesRepository issuesRepository = this.hostProvider.get();
        BillingManager billingManager = this.shelfProvider.get();
        AppConfig appConfig = this.accountProvider.get();
        PurchaseProcessor purchaseProcessor = this.settingsProvider.get();
        ResourceProvider resourcesManager = this.navigatorProvider.get();
        SettingsStore settingsStore = this.tokenProvider.get();
        PurchaseViewModel purchaseViewModel = this.catalogModelProvider.get();
        CompositeAnalyticsTracker compositeAnalyticsTracker = this.storeProvider.get();
        return new PaymentViewModel(issuesRepository, billingManager, appConfig, purchaseProcessor, resourcesManager, settingsStore, purchaseViewModel, compositeAnalyticsTracker);
    }
}
