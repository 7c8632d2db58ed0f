/*
 * Dagger factory that creates a new SubscriptionRepository on each get(), pulling its five
 * dependencies from the providers at call time. Nothing is cached here, so whether dependencies
 * are shared between repositories depends on how each provider is scoped.
 */
package app.issues;

import billing.PurchaseClient;

import app.account.SubscriptionsMapper;

import app.api.TrialEligibilityService;

import app.factory.SubscriptionCache;

import app.settings3.AppConfig;

import javax.inject.Provider;
public final class SubscriptionRepositoryFactory implements dagger.internal.Factory<SubscriptionRepository> {

    public final Provider<PurchaseClient> purchaseClientProvider;
    public final Provider<SubscriptionCache> dataSourceProvider;
    public final Provider<TrialEligibilityService> trialEligibilityProvider;
    public final Provider<SubscriptionsMapper> mapperProvider;
    public final Provider<AppConfig> appConfigProvider;

    /**
     * The parameters are raw dagger.internal.Provider values stored in typed javax.inject.Provider
     * fields. Each passed provider must supply the type its field declares; a mismatch only shows
     * up as a ClassCastException when get() runs.
     */
    public SubscriptionRepositoryFactory(dagger.internal.Provider purchaseClientProvider, dagger.internal.Provider dataSourceProvider,
            dagger.internal.Provider trialEligibilityProvider, dagger.internal.Provider mapperProvider, dagger.internal.Provider appConfigProvider) {
        this.purchaseClientProvider = purchaseClientProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.trialEligibilityProvider = trialEligibilityProvider;
        this.mapperProvider = mapperProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public final SubscriptionRepository get() {
        PurchaseClient purchaseClient = this.purchaseClientProvider.get();
        SubscriptionCache dataSource = this.dataSourceProvider.get();
        TrialEligibilityService trialEligibility = this.trialEligibilityProvider.get();
        SubscriptionsMapper mapper = this.mapperProvider.get();
        AppConfig appConfig = this.appConfigProvider.get();
        // Dependencies are fetched on every call, so an unscoped provider hands each repository
        // its own instance. The arguments follow the constructor's parameter order.
        return new SubscriptionRepository(purchaseClient, dataSource, trialEligibility, mapper, appConfig);
    }
}
