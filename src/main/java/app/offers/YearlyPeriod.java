/*
 * Singleton period shared through INSTANCE; map returns the view model's yearlyOffer result
 * unchanged.
 */
package app.offers;

import app.billing.Offer;
import app.viewmodels.OffersViewModel;

public final class YearlyPeriod extends BillingPeriod {
    public static final YearlyPeriod INSTANCE = new YearlyPeriod();
    @Override // app.offers.BillingPeriod
    public Offer map(OffersViewModel viewModel) {
        return viewModel.yearlyOffer();
    }
}
