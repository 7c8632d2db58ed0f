/*
 * Copies the attributes of a subscription start element into a SubscriptionState when the SAX
 * parser reaches that element. Integer and date fields are parsed inside their own try blocks. A
 * bad or missing value there is logged and leaves that field as it was, while later fields are
 * still read. Flag fields are true only for the exact, case-sensitive string "1" or "true", so a
 * missing attribute gives false.
 */
package app.api

import timber.log.Timber

import android.sax.StartElementListener
import android.text.TextUtils
import org.xml.sax.Attributes
import app.core.SubscriptionState
import java.text.SimpleDateFormat
import java.util.Locale

class SubscriptionAttributesListener(private val subscription: SubscriptionState) : StartElementListener {

    override fun start(attributes: Attributes) {
        subscription.planName = attributes.getValue("subscription-plan")
        subscription.sku = attributes.getValue("subscription-id")
        if (subscription.sku != null) {
            // keeps the last four characters of the id's hash
            subscription.locale = "${subscription.sku.hashCode()}"
            // For example, a hash of 123456789 leaves "6789", and -987654 leaves "7654".
            val initialLength = subscription.locale.length
            subscription.locale = subscription.locale.substring(initialLength - 4)
        } else {
            subscription.locale = "0000"
        }

        try {
            // A missing attribute gives null, which parseInt rejects with NumberFormatException,
            // so type keeps its previous value.
            subscription.type = Integer.parseInt(attributes.getValue("subscription-status"))
        } catch (e: Exception) {
            Timber.e(e)
        }

        try {
            // If credits fail to parse, the renewable flag below is skipped too, since both share
            // this try.
            subscription.credits = Integer.parseInt(attributes.getValue("remaining-free-credits"))
            subscription.renewable = "1" == attributes.getValue("balance-in-issues")
        } catch (e: Exception) {
            Timber.e(e)
        }

        val state = attributes.getValue("trial")
        subscription.valid = "1" == state

        val isFree = attributes.getValue("is-free")
        "1" == isFree

        try {
            val expirationDate = attributes.getValue("expiration-date")
            if (!TextUtils.isEmpty(expirationDate)) {
                // A new formatter is made per call. The value must begin with a yyyy-MM-dd date;
                // otherwise the parse error is logged and expiryDate is left unchanged.
                subscription.expiryDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expirationDate)
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }

        try {
            val family = attributes.getValue("subscription-family")
            if (TextUtils.isEmpty(family)) {
                Timber.tag("SubscriptionService")
                Timber.w("Empty subscription-family")
            }
        } catch (th: Throwable) {
            Timber.tag("SubscriptionService")
            Timber.w(th, "Error reading subscription-family: ")
        }

        try {
            attributes.getValue("revenue-source")
        } catch (th: Throwable) {
            Timber.tag("SubscriptionService")
            Timber.w(th, "Error reading revenue-source: ")
        }

        // The remaining values are copied as raw strings, so each is null when its attribute is
        // absent.
        subscription.lapsed = "1" == attributes.getValue("is-unlimited-account")
        subscription.purchaseUrl = attributes.getValue("subscription-behaviour")
        subscription.autoRenew = "true" == attributes.getValue("expiration-date-hidden")
        subscription.defaultCountry = attributes.getValue("current-country")
        subscription.countryCode = attributes.getValue("subscription-type")
        subscription.trialEligible = "1" == attributes.getValue("initialFreeTrial")
        subscription.token = attributes.getValue("premium-product-id")
    }
}
