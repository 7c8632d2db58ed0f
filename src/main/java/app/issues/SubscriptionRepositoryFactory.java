package app.issues;

import billing.PurchaseClient;

import app.account.SubscriptionsMapper;

import app.api.TrialEligibilityService;

import app.factory.SubscriptionDataSource;

import app.settings3.AppConfig;

import yu.a_2;

/**
 * Resolves all five dependencies on every get() and builds a new SubscriptionRepository each time.
 */
public final class SubscriptionRepositoryFactory implements tt.c_2 {

    public final a_2<PurchaseClient> purchaseClientProvider;
    public final a_2<SubscriptionDataSource> dataSourceProvider;
    public final a_2<TrialEligibilityService> trialEligibilityProvider;
    public final a_2<SubscriptionsMapper> mapperProvider;
    public final a_2<AppConfig> appConfigProvider;

    public SubscriptionRepositoryFactory(tt.e_2 purchaseClientProvider, tt.e_2 dataSourceProvider,
            tt.e_2 trialEligibilityProvider, tt.e_2 mapperProvider, tt.e_2 appConfigProvider) {
        this.purchaseClientProvider = purchaseClientProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.trialEligibilityProvider = trialEligibilityProvider;
        this.mapperProvider = mapperProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried in constructor order; any of them may create a new instance per
        // call.
        PurchaseClient purchaseClient = this.purchaseClientProvider.get();
        SubscriptionDataSource dataSource = this.dataSourceProvider.get();
        TrialEligibilityService trialEligibility = this.trialEligibilityProvider.get();
        SubscriptionsMapper mapper = this.mapperProvider.get();
        AppConfig appConfig = this.appConfigProvider.get();
        return new SubscriptionRepository(purchaseClient, dataSource, trialEligibility, mapper, appConfig);
    }
}
