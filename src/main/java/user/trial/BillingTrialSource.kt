/*
 * Groups the billing manager and eligibility service that PurchaseEligibilityMapper and
 * TrialAvailabilityCheck read.
 */
package user.trial

import app.api.TrialEligibilityService
import billing2.BillingManager

class BillingTrialSource(
    val billingServiceFacade: BillingManager,
    val trialEligibilityService: TrialEligibilityService
)
