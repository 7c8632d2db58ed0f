package user.trial;

import billing2.BillingManager;

import app.api.TrialEligibilityService;

import deps.Lazy;

import inject.Provider;
import inject.Provider2;

/**
 * Creates a new BillingTrialSource per get, resolving both lazy dependencies at that moment.
 */
public final class ProviderFactory implements Provider {
    public final Lazy<BillingManager> billingManager;
    public final Lazy<TrialEligibilityService> eligibilityService;

    public ProviderFactory(Provider2 provider2, Provider2 provider22) {
        this.billingManager = provider2;
        this.eligibilityService = provider22;
    }

    @Override
    public final Object get() {
        return new BillingTrialSource(this.billingManager.get(), this.eligibilityService.get());
    }
}
