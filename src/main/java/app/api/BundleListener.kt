/*
 * Builds one Bundle from the attributes of a SAX start element and stamps it with the service id
 * and a running sequence number. Every parsed bundle becomes the current one in the shared bundle
 * reference, where listeners for nested elements can reach it. Only bundles whose status parses to
 * 1 are also collected in the shared list. Enum and date fields fall back to defaults on bad
 * input, but some integer fields do not.
 */
package app.api

import logging.Logger2

import android.sax.StartElementListener
import app.util.DateFormats
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import java.text.ParseException
import java.util.Date
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class BundleListener(private val bundle: Ref.ObjectRef<Bundle?>, private val service: Service, private val order: Ref.LongRef, private val bundles: ArrayList<Bundle>) : StartElementListener {
	override fun start(attributes: Attributes?) {
		// A null attribute set returns early, leaving the counter, list and current bundle as they
		// were.
		attributes ?: return

		val serviceId = service.serviceId
		val item = Bundle()
		item.serviceId = serviceId
		item.bundleId = attributes.getValue("product-id")
		item.sku = attributes.getValue("app-product-id")
		item.title = attributes.getValue("product-name")
		// An unrecognised or absent product-type lands in the catch and becomes Undefined, so
		// parsing continues.
		try {
			item.prepaidMode = Bundle.PrepaidMode.valueOf(attributes.getValue("product-type"))
		} catch (e: Exception) {
			Logger2.logger.d(e)
			item.prepaidMode = Bundle.PrepaidMode.Undefined
		}
		try {
			// The content-type must be numeric and match some BundleType value. A non-number, a
			// missing value or no match (first throws) all give Undefined.
			val value = attributes.getValue("content-type").toInt()
			item.type = Bundle.BundleType.values().first { it.value == value }
		} catch (e: Exception) {
			item.type = Bundle.BundleType.Undefined
		}

		// These values are joined as text. For example, "3" and "month" give "3month".
		item.startOffset = attributes.getValue("issue-date-from") + attributes.getValue("issue-date-from-type")
		item.period = attributes.getValue("issue-date-to") +  attributes.getValue("issue-date-to-type")
		// Unlike the fields above, this has no fallback: a missing or non-numeric issue-date-to
		// makes start throw.
		item.quantity = attributes.getValue("issue-date-to").toInt()
		item.periodUnit = attributes.getValue("issue-date-to-type")
		item.hasTrial = DateFormats.parseBooleanOr(attributes.getValue("is-flexible"), false)
		item.autoRenew = DateFormats.parseBooleanOr(attributes.getValue("is-renewable"), false)
		item.isGift = DateFormats.parseBooleanOr(attributes.getValue("is-renewable-in-appstore"), false)
		item.isLocked = DateFormats.parseBooleanOr(attributes.getValue("is-subscription"), false)

		val bundleStartDate = attributes.getValue("bundle-start-date")
		// An unparseable date falls back to the current time.
		item.expiryDate = try {  DateFormats.dateFormat.parse(bundleStartDate) } catch (e: ParseException) { Date() }

		item.sortOrder = DateFormats.parseRadixIntOr(10, 0, attributes.getValue("issues-limit"))
		item.name = attributes.getValue("prepaid-issues-expired-after")
		item.description = attributes.getValue("itunes-product-id")
		item.currency = attributes.getValue("currency")
		item.priceText = attributes.getValue("bundle-price")
		item.position = DateFormats.parseRadixIntOr(10, 0, attributes.getValue("status"))
		item.isAll = DateFormats.parseBooleanOr(attributes.getValue("is-unlimited"), false)
		// The counter lives outside this listener and is shared across calls, so each bundle gets
		// the next id. It advances even for bundles that are not added to the list.
		item.id = order.element++
		if (item.position == 1) {
			bundles.add(item)
		}
		bundle.element = item
	}
}
