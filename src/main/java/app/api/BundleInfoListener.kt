package app.api

import android.sax.StartElementListener
import app.bundles.BundleStatus
import app.core.SubscriptionState
import org.xml.sax.Attributes
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adds each bundle of the subscription status reply (bundles/bundle) to the state's items as a
 * BundleStatus: its ids, whether it is a free trial bundle, when it ends and which issue dates it
 * covers (yyyy-MM-dd; 0 when missing or unreadable), its balances and the ids of the bundles that
 * supersede it (comma separated).
 */
class BundleInfoListener(private val state: SubscriptionState) : StartElementListener {

    override fun start(attributes: Attributes) {
        val superior = attributes.getValue("superior-bundles")
        state.items.add(BundleStatus(
            "1" == attributes.getValue("is-free-trial-bundle"),
            time(attributes.getValue("end-date")),
            attributes.getValue("bundle-id") ?: "",
            attributes.getValue("product-id"),
            attributes.getValue("user-bundle-id"),
            time(attributes.getValue("issue-start-date")),
            time(attributes.getValue("issue-end-date")),
            attributes.getValue("initial-balance"),
            attributes.getValue("current-balance"),
            if (superior.isNullOrEmpty()) emptyList() else superior.split(',').map { it.trim() }
        ))
    }

    private fun time(date: String?): Long {
        if (date.isNullOrEmpty()) return 0
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)?.time ?: 0
        } catch (e: ParseException) {
            0
        }
    }
}
