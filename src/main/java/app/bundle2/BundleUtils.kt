/*
 * Reports whether any user bundle is active and covers one of the given cids. With checkForTrial,
 * its product must also offer a trial, and the first entry that passes every check ends the scan
 * with true.
 */
package app.bundle2

import app.bundles.BundleMatcher
import app.bundles.SubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

fun List<UserBundleProduct>.hasActiveBundleFor(
    cids: ArrayList<String>,
    filters: List<Bundle>?,
    checkForTrial: Boolean
): Boolean {
    for ((_, bundleProduct, status, _, bundleItems) in this) {
        if (bundleItems.isNotEmpty()) {
            val matchedBundle = bundleItems.firstOrNull {
                cids.contains(it.cid)
            }
            if (matchedBundle == null) {
                continue
            }
        } else {
            // A bundle with no items can match only through the filters, so a null filters list
            // skips it.
            if (filters == null || !BundleMatcher.hasMatchingBundle(
                    filters, cids, checkForTrial)
            ) {
                continue
            }
        }

        if (status != SubscriptionStatus.Active || checkForTrial && !bundleProduct.trialAvailable) {
            continue
        }

        return true
    }
    return false
}
