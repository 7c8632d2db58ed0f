/*
 * Fragment result handler that opens the section named by SELECTED_CID in the dialog router;
 * without that key it does nothing.
 */
package app.home2

import android.os.Bundle
import kotlin.jvm.internal.Lambda

class SelectedCidLambda(private val owner: HomeFeedFragment) : Lambda<Unit>(2), Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, p2: Bundle) {
        p2.getString("SELECTED_CID")?.let { cid ->
            owner.dialogRouter?.removeCallbackFragments()
            // Skipped when there is no dialog router.
            owner.dialogRouter?.let { router ->
                owner.pageController.openSection(router, cid)
            }
        }
    }
}
