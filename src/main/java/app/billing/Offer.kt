package app.billing

/**
 * A store offer for one billing period: what app.offers.BillingPeriod.map picks from the
 * offers' view model (weekly or yearly; the other periods have none).
 */
open class Offer
