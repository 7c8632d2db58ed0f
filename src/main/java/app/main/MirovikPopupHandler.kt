/*
 * Reacts to a status pair whose first value is a library item and whose second is a flag. The
 * popup presenter is asked to show the item for every status. Screen removal runs only for an
 * inactive item with the flag true, and it walks two routers in turn.
 */
package app.main

import android.util.Pair
import app.articledetails.BaseController
import app.context.NavigationRouter
import app.hotspot.HotspotManager
import app.publications.ui.PublicationsListFragment
import app.publications.ui.SearchFragment
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksCatalogFragment
import com.evsanor.pressreader.android.oem.Main
import model.LibraryItem

/**
 * Shows the mirovik popup for the item, and when the item is inactive and the flag is set, closes
 * screens that list or show content.
 */
class MirovikPopupHandler(private val activity: Main) : HotspotManager.StatusListener {

    override fun accept(status: Pair<LibraryItem, Boolean>) {
        status as Pair<LibraryItem, Boolean>
        val activity = this.activity
        activity.mirovikPopupPresenter.showPopup(status.first)
        if (!status.first.isActive) {
            if (status.second) {
                // On the primary router, publication list, search and books catalog screens are
                // removed. On the router from getRouterFragment, only book details screens are
                // removed. A router that is not found is skipped.
                run {
                    (NavigationRouter.RouterLookup.getPrimaryRouterFragment(activity))?.let { primaryRouter ->
                        primaryRouter.getChildFragments().let { links ->
                            for (link in links) {
                                if (link is PublicationsListFragment || link is SearchFragment || link is BooksCatalogFragment) {
                                    primaryRouter.removeFragment(link as BaseController)
                                }
                            }
                        }
                    }
                }

                (NavigationRouter.RouterLookup.getRouterFragment(activity))?.let { router ->
                    router.getChildFragments().let { fragments ->
                        for (fragment in fragments) {
                            if (fragment is BookDetailsFragment) {
                                router.removeFragment(fragment)
                            }
                        }
                    }
                }
            }
        }
    }
}
