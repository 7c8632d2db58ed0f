/*
 * Singleton period shared through INSTANCE; map returns the view model's weeklyOffer result
 * unchanged.
 */
package app.offers;

import app.billing.Offer;
import app.viewmodels.OffersViewModel;

public final class WeeklyPeriod extends BillingPeriod {
    public static final WeeklyPeriod INSTANCE = new WeeklyPeriod();
    @Override // app.offers.BillingPeriod
    public Offer map(OffersViewModel viewModel) {
        return viewModel.weeklyOffer();
    }
}
