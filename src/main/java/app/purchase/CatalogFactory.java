package app.purchase;

import app.api.TrialEligibilityService;
import app.bundles.BundleManager;
import app.inject.Lazy;
import app.inject.Provider;
import app.inject.Provider2;
import app.issues.SubscriptionRepository;
import app.issues.UserProfileRepository;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;
import billing2.BillingManager;

/**
 * Provider whose get() builds a new PurchaseViewModel on each call. The parameter names do not
 * match the fields they fill.
 */
public final class CatalogFactory implements Provider {
    public final Lazy<BundleManager> clientProvider;
    public final Lazy<SubscriptionRepository> listProvider;
    public final Lazy<TrialEligibilityService> resolverProvider;
    public final Lazy<BillingManager> shelfProvider;
    public final Lazy<AppConfig> accountProvider;
    public final Lazy<UserProfileRepository> fetcherProvider;
    public final Lazy<SettingsStore> tokenProvider;

    /**
     * Assignments go by position, not by name: bundleService fills the SubscriptionRepository
     * field, trialEligibilityService fills the BillingManager field, and cardsService fills the
     * AppConfig field.
     */
    public CatalogFactory(Provider2 subscriptionsService, Provider2 bundleService, Provider2 billingService, Provider2 trialEligibilityService, Provider2 cardsService, Provider2 profileService, Provider2 settingsStore) {
        this.clientProvider = subscriptionsService;
        this.listProvider = bundleService;
        this.resolverProvider = billingService;
        this.shelfProvider = trialEligibilityService;
        this.accountProvider = cardsService;
        this.fetcherProvider = profileService;
        this.tokenProvider = settingsStore;
    }

    @Override
    public final Object get() {
        BundleManager bundleManager = this.clientProvider.get();
        SubscriptionRepository subscriptionRepository = this.listProvider.get();
        TrialEligibilityService trialEligibilityService = this.resolverProvider.get();
        BillingManager billingManager = this.shelfProvider.get();
        AppConfig appConfig = this.accountProvider.get();
        UserProfileRepository userProfileRepository = this.fetcherProvider.get();
        SettingsStore settingsStore = this.tokenProvider.get();
        // Argument order must match the PurchaseViewModel constructor.
        return new PurchaseViewModel(bundleManager, subscriptionRepository, trialEligibilityService, billingManager, appConfig, userProfileRepository, settingsStore);
    }
}
