/*
 * Singleton period shared through INSTANCE; map ignores the view model and returns null.
 */
package app.offers;

import app.billing.Offer;
import app.viewmodels.OffersViewModel;

public final class QuarterlyPeriod extends BillingPeriod {
    public static final QuarterlyPeriod INSTANCE = new QuarterlyPeriod();
    @Override // app.offers.BillingPeriod
    public Offer map(OffersViewModel viewModel) {
        return null;
    }
}
