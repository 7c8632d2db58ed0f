/*
 * Dagger factory that builds a new BillingTrialSource on each get, using the billing manager and
 * trial eligibility service its providers supply at that moment.
 */
package user.trial;

import billing2.BillingManager;

import app.api.TrialEligibilityService;

import dagger.internal.Provider;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory {
    public final Provider<BillingManager> billingManager;
    public final Provider<TrialEligibilityService> eligibilityService;

    /**
     * Argument order matters: the billing manager provider comes first and the eligibility service
     * provider second.
     */
    public ProviderFactory(Provider provider2, Provider provider22) {
        this.billingManager = provider2;
        this.eligibilityService = provider22;
    }

    @Override
    public final Object get() {
        return new BillingTrialSource(this.billingManager.get(), this.eligibilityService.get());
    }
}
