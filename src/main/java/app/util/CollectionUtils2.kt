package app.util

import app.bundles.BundleStatus

/**
 * Collection helpers for the user's bundles.
 */
object CollectionUtils2 {
    /** The bundle ids of the given bundles (BundleStatus), in order. */
    @JvmStatic
    fun getIdentifiers(bundles: Collection<*>): List<String> = bundles.map { (it as BundleStatus).bundleId }
}
