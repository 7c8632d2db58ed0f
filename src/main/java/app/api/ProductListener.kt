/*
 * Parses one user product element into a BundleProduct and wraps it in a UserBundleProduct with
 * its subscription status. The result is appended to the results list and set as current, where
 * nested listeners can reach it.
 */
package app.api

import logging.Logger2

import android.sax.StartElementListener
import app.bundle2.UserBundleProduct
import app.bundles.SubscriptionStatus
import app.util.DateFormats
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class ProductListener(private val results: ArrayList<UserBundleProduct?>, private val current: Ref.ObjectRef<UserBundleProduct?>) : StartElementListener{
	override fun start(attributes: Attributes) {
		// Integer.valueOf has no fallback, so a missing or non-numeric id throws and nothing is
		// added.
		val userProductId: Int = Integer.valueOf(attributes.getValue("user-product-id"))
		val productId: Int = Integer.valueOf(attributes.getValue("product-id"))
		val productName = attributes.getValue("product-name")
		// Only the exact string "1" counts as true; values such as "true" or "yes" read as false.
		val isSubscription = "1" == attributes.getValue("is-subscription")
		val isConsumable = "1" == attributes.getValue("is-consumable")
		val isAutoRenewable = "1" == attributes.getValue("is-auto-renewable")
		val formattedPrice = attributes.getValue("formatted-bundle-price")
		// A missing or bad count falls back to the value 1 passed here.
		val validityCount = DateFormats.parseRadixIntOr(10, 1,
			attributes.getValue("issue-date-to"))
		val validityUnit = attributes.getValue("issue-date-to-type")
		val validity = BundleProduct.Validity(validityCount, validityUnit)
		val product =  BundleProduct(productId, productName, isSubscription, isConsumable, isAutoRenewable, formattedPrice, validity)

		// The status-name must match a SubscriptionStatus constant name exactly, or valueOf throws
		// before anything is added.
		val status = SubscriptionStatus.valueOf(attributes.getValue("status-name"))
		val bundle = UserBundleProduct(userProductId, product, status)
		// getIndex returns -1 for an absent attribute, so the renew date is only read when it is
		// present.
		if (attributes.getIndex("renew-date") >= 0) {
			try {
				bundle.renewDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(attributes.getValue("renew-date"))
			} catch (e: ParseException) {
				// A bad renew date is only logged, and renewDate keeps its constructed value.
				Logger2.logger.d(e)
			}
		}
		results.add(bundle)
		current.element = bundle

	}
}
