/*
 * Holds nine injected providers and, on each get() call, reads every one of them and builds a new
 * BundlePurchaseViewModel from the results. Java evaluates the arguments left to right, so if one
 * provider throws, the providers after it are never read.
 */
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

import javax.inject.Provider;
/**
 * Factory providing BundlePurchaseViewModel instances built from its nine dependencies.
 */
public final class CatalogSorterProvider implements dagger.internal.Factory {

    /**
     * The generic type of each field, not its name, tells what it supplies: subscriptionProvider
     * yields a BundleManager, prefsProvider a ResourceProvider and notificationsProvider a
     * PurchaseViewModel.
     */
    public final Provider<BundleManager> subscriptionProvider;
    public final Provider<ResourceProvider> prefsProvider;
    public final Provider<IssuesRepository> historyProvider;
    public final Provider<BillingManager> downloadProvider;
    public final Provider<AppConfig> configProvider;
    public final Provider<PurchaseProcessor> billingProvider;
    public final Provider<SettingsStore> storageProvider;
    public final Provider<PurchaseViewModel> notificationsProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsProvider;

    /**
     * The parameters are raw Providers assigned to typed fields without any check, so a provider
     * of the wrong type shows up only as a ClassCastException inside get().
     */
    public CatalogSorterProvider(Provider subscriptionProvider, Provider prefsProvider, Provider historyProvider, Provider downloadProvider, Provider configProvider, Provider billingProvider, Provider storageProvider, Provider notificationsProvider, Provider analyticsProvider) {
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
        return new BundlePurchaseViewModel(this.subscriptionProvider.get(), this.prefsProvider.get(), this.historyProvider.get(), this.downloadProvider.get(), this.configProvider.get(), this.billingProvider.get(), this.storageProvider.get(), this.notificationsProvider.get(), this.analyticsProvider.get());
    }
}
