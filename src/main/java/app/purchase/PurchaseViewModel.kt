/*
 * Holds the repositories and services used for purchases, plus a mutable search query that starts
 * empty. Creating it starts a billing client connection with a BillingSetupListener for the
 * billing manager. This happens only when the Google Play in-app purchase feature flag is enabled;
 * otherwise no connection is opened.
 */
package app.purchase

import app.api.TrialEligibilityService
import app.bundles.BundleManager
import app.issues.SubscriptionRepository
import app.issues.UserProfileRepository
import app.settings3.AppConfig
import app.settings3.SettingsStore
import billing2.BillingManager
import billing2.BillingSetupListener

class PurchaseViewModel(
    val bundleRepository: BundleManager,
    val subscriptionRepository: SubscriptionRepository,
    val trialEligibilityService: TrialEligibilityService,
    val billingService: BillingManager,
    val appConfiguration: AppConfig,
    val userProfileRepository: UserProfileRepository,
    val userSettings: SettingsStore
) {
    var searchQuery: String = ""

    init {
        if (appConfiguration.featureFlags.googlePlayIapEnabled) {
            billingService.billingClient.startConnection(BillingSetupListener(billingService))
        }
    }
}
