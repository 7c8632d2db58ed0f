/*
 * Handles a fragment result whose SELECTED_CID string names a publication: it clears the dialog
 * router's back stack, then opens that newspaper's details; with no id, nothing happens.
 */
package app.home2

import android.os.Bundle

class PublicationSelectedHandler(val fragment: MultipleRssHomeFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(key: String, bundle: Bundle) {
        bundle.getString("SELECTED_CID")?.let { cid ->
            with(fragment) {
                dialogRouter?.clearBackStack()
                dialogRouter?.let {
                    pageController.openNewspaperDetails(it, cid, null)
                }
            }
        }
    }
}
