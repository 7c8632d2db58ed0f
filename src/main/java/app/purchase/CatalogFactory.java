/*
 * Dagger factory that builds a new PurchaseViewModel on each get call from seven dependencies.
 * Each dependency is fetched from its provider just before construction, in the order the view
 * model's constructor takes them.
 */
package app.purchase;

import app.api.TrialEligibilityService;
import app.bundles.BundleManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.issues.SubscriptionRepository;
import app.issues.UserProfileRepository;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;
import billing2.BillingManager;

public final class CatalogFactory implements Factory {
    public final Provider<BundleManager> clientProvider;
    public final Provider<SubscriptionRepository> listProvider;
    public final Provider<TrialEligibilityService> resolverProvider;
    public final Provider<BillingManager> shelfProvider;
    public final Provider<AppConfig> accountProvider;
    public final Provider<UserProfileRepository> fetcherProvider;
    public final Provider<SettingsStore> tokenProvider;

    /**
     * Arguments are stored by position, not by name: the first must supply a BundleManager, the
     * second a SubscriptionRepository, the third a TrialEligibilityService, the fourth a
     * BillingManager, the fifth an AppConfig, the sixth a UserProfileRepository and the seventh a
     * SettingsStore. A provider of another type fails with ClassCastException in get.
     */
    public CatalogFactory(Provider subscriptionsService, Provider bundleService, Provider billingService, Provider trialEligibilityService, Provider cardsService, Provider profileService, Provider settingsStore) {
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
        return new PurchaseViewModel(bundleManager, subscriptionRepository, trialEligibilityService, billingManager, appConfig, userProfileRepository, settingsStore);
    }
}
