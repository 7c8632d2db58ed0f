/*
 * Singleton period shared through INSTANCE; its map ignores the view model and always returns
 * null.
 */
package app.offers;

import app.billing.Offer;
import app.viewmodels.OffersViewModel;

public final class HalfYearlyPeriod extends BillingPeriod {
    public static final HalfYearlyPeriod INSTANCE = new HalfYearlyPeriod();
    @Override // app.offers.BillingPeriod
    public Offer map(OffersViewModel viewModel) {
        return null;
    }
}
