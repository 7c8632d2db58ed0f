/*
 * Singleton period shared through INSTANCE; map ignores the view model and returns null.
 */
package app.offers;

import app.billing.Offer;
import app.viewmodels.OffersViewModel;

public final class MonthlyPeriod extends BillingPeriod {
    public static final MonthlyPeriod INSTANCE = new MonthlyPeriod();
    @Override // app.offers.BillingPeriod
    public Offer map(OffersViewModel viewModel) {
        return null;
    }
}
