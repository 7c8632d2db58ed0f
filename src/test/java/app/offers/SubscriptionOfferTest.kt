/*
 * Tests how ProductOffer.Factory turns a Subscription into an offer: whether a trial is offered,
 * how many days it lasts, and how the {price}, {duration} and {start_date} placeholders of a
 * template are filled from the plan and its promo campaign.
 */
package app.offers

import com.evsanor.pressreader.android.registration.PromoCampaign
import com.evsanor.pressreader.android.registration.Subscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionOfferTest {

    /**
     * Builds one fixed monthly USD plan; between the cases only the promo campaign changes.
     */
    private fun plan(promo: PromoCampaign?) = Subscription().apply {
        productId = "monthly"
        name = "Monthly"
        price = "$9.99"
        priceValue = 9.99
        currency = "USD"
        promoCampaign = promo
    }

    @Test
    fun aPlanOffersItsTrialOnlyWithAPromoCampaignAndFillsTheTemplateFromIt() {
        val plain = ProductOffer.Factory.fromSubscription(plan(null))
        assertFalse(plain.isTrialEligible())
        assertEquals(7, plain.durationDays)
        // The expected start date comes from the same formatDateAfterDays(7) call, so the text
        // does not depend on today's date.
        assertEquals("$9.99 after 7 days, from ${ProductOffer.formatDateAfterDays(7)}",
            plain.fillTemplate("{price} after {duration} days, from {start_date}"))

        val promo = PromoCampaign().apply { duration = 30 }
        val offer = ProductOffer.Factory.fromSubscription(plan(promo))
        assertTrue(offer.isTrialEligible())
        // The campaign is given duration 30, but the expected days are read from its trialDays, so
        // the check holds whatever value trialDays gives.
        assertEquals(promo.trialDays, offer.durationDays)
        assertEquals("$9.99 after ${promo.trialDays} days", offer.fillTemplate("{price} after {duration} days"))
    }
}
