/*
 * Returns true when some bundle is at position 1, is locked if in trial state, and either includes
 * everything or contains the given cids. An empty list gives false.
 */
package app.bundles

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

object BundleMatcher {

    @JvmStatic
    fun hasMatchingBundle(bundles: List<Bundle>, cids: ArrayList<String>, isTrialState: Boolean): Boolean {
        return bundles.any { bundle ->
            bundle.position == 1 && (!isTrialState || bundle.isLocked) && (bundle.isAllIncluded() || bundle.containsCid(*(cids.toTypedArray())))
        }
    }
}
