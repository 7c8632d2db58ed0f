package app.issues2;

import analytics3.CompositeAnalyticsTracker;

import app.bundles.BundleManager;

import app.core.ResourceProvider;

import app.issues.IssuesRepository;

import app.purchase.PurchaseViewModel;

import app.settings3.AppConfig;
import app.settings3.SettingsStore;

import billing.PurchaseProcessor;

import billing2.BillingManager;

import tt.Provider;
import tt.Provider2;

import yu.Lazy;

/**
 * Factory providing BundlePurchaseViewModel instances built from its nine dependencies.
 */
public final class CatalogSorterProvider implements Provider {

    public final Lazy<BundleManager> subscriptionProvider;
    public final Lazy<ResourceProvider> prefsProvider;
    public final Lazy<IssuesRepository> historyProvider;
    public final Lazy<BillingManager> downloadProvider;
    public final Lazy<AppConfig> configProvider;
    public final Lazy<PurchaseProcessor> billingProvider;
    public final Lazy<SettingsStore> storageProvider;
    public final Lazy<PurchaseViewModel> notificationsProvider;
    public final Lazy<CompositeAnalyticsTracker> analyticsProvider;

    public CatalogSorterProvider(Provider2 subscriptionProvider, Provider2 prefsProvider, Provider2 historyProvider, Provider2 downloadProvider, Provider2 configProvider, Provider2 billingProvider, Provider2 storageProvider, Provider2 notificationsProvider, Provider2 analyticsProvider) {
        this.subscriptionProvider = subscriptionProvider;
        this.prefsProvider = prefsProvider;
        this.historyProvider = historyProvider;
        this.downloadProvider = downloadProvider;
        this.configProvider = configProvider;
        this.billingProvider = billingProvider;
        this.storageProvider = storageProvider;
        this.notificationsProvider = notificationsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the BundlePurchaseViewModel constructor exactly. Field names
        // do not describe their types (prefsProvider holds a ResourceProvider, downloadProvider a
        // BillingManager), so go by the Lazy type when reordering. Every provider is read on each
        // call, and each call returns a new view model.
        return new BundlePurchaseViewModel(this.subscriptionProvider.get(), this.prefsProvider.get(), this.historyProvider.get(), this.downloadProvider.get(), this.configProvider.get(), this.billingProvider.get(), this.storageProvider.get(), this.notificationsProvider.get(), this.analyticsProvider.get());
    }
}
