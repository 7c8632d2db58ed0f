package app.viewmodels

import app.billing.Offer

/**
 * The offers a billing period maps to (app.offers.WeeklyPeriod, YearlyPeriod); null while the
 * store has none.
 */
interface OffersViewModel {
    fun weeklyOffer(): Offer?

    fun yearlyOffer(): Offer?
}
