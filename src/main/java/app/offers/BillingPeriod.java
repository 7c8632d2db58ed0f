/*
 * Abstract billing period that picks its matching offer from an OffersViewModel.
 */
package app.offers;

import app.billing.Offer;
import app.viewmodels.OffersViewModel;

public abstract class BillingPeriod {
    public abstract Offer map(OffersViewModel viewModel);
}
