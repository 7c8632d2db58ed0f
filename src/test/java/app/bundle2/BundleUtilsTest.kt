/*
 * Checks hasActiveBundleFor on a list of a user's bundle products. Access needs an Active status
 * and a bundle item whose cid is among the issue's ids; when a trial check is asked, the product
 * must also have a trial available. A bundle that lists no items is instead matched through the
 * catalog bundles passed in, by their newspaper infos' catalog ids.
 */
package app.bundle2

import android.app.Application
import app.bundles.SubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundleUtilsTest {

    /**
     * Builds a user's bundle with the given status, a product whose trialAvailable is set to
     * trial, and items that are newspapers carrying only the given cids. Passing no cids gives an
     * empty item list.
     */
    private fun owned(status: SubscriptionStatus, trial: Boolean, vararg cids: String) = UserBundleProduct(
        1, BundleProduct().apply { trialAvailable = trial }, status,
        bundleItems = cids.map { Newspaper().apply { cid = it } }
    )

    /** A user's bundle opens an issue only while active and covering it; a trial check also needs a trial. */
    @Test
    fun onlyAnActiveBundleThatCoversTheIssueGivesAccess() {
        val issue = arrayListOf("np1")
        assertTrue(listOf(owned(SubscriptionStatus.Active, false, "np1")).hasActiveBundleFor(issue, null, false))
        assertFalse(listOf(owned(SubscriptionStatus.Canceled, false, "np1")).hasActiveBundleFor(issue, null, false))
        assertFalse(listOf(owned(SubscriptionStatus.Active, false, "np2")).hasActiveBundleFor(issue, null, false))
        // This bundle is Active and covers np1, but the trial check is asked and trialAvailable is
        // false, so access is refused. The same bundle with a trial gives access.
        assertFalse(listOf(owned(SubscriptionStatus.Active, false, "np1")).hasActiveBundleFor(issue, null, true))
        assertTrue(listOf(owned(SubscriptionStatus.Active, true, "np1")).hasActiveBundleFor(issue, null, true))
    }

    /** A bundle that lists no publications is matched through the catalog's bundles. */
    @Test
    fun aBundleWithoutItemsIsMatchedThroughTheCatalogBundles() {
        val catalogBundle = Bundle().apply {
            position = 1
            isLocked = true
            infos.add(NewspaperBundleInfo().apply { catalogId = "np1" })
        }
        val owned = listOf(owned(SubscriptionStatus.Active, true))
        assertTrue(owned.hasActiveBundleFor(arrayListOf("np1"), listOf(catalogBundle), true))
        assertFalse(owned.hasActiveBundleFor(arrayListOf("np2"), listOf(catalogBundle), true))
        // Without catalog bundles there is nothing to match an itemless bundle against, so access
        // is refused even for np1.
        assertFalse(owned.hasActiveBundleFor(arrayListOf("np1"), null, true))
    }
}
