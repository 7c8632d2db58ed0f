/*
 * On a click, clears the router fragment's callback fragments when a router is found. It then runs
 * a library-cache search by map with an empty query on the primary router fragment.
 */
package app.mirovik

import android.content.Context
import android.view.View
import app.context.NavigationRouter
import app.di.AppContext

class BannerClickListener(val context: Context):
    View.OnClickListener {

    override fun onClick(v: View) {
        val navRouter = NavigationRouter.RouterLookup.getRouterFragment(context)
        navRouter?.removeCallbackFragments()

        AppContext.current().getLibraryCache().searchMapByQuery(
            NavigationRouter.RouterLookup.getPrimaryRouterFragment(
                context
            ), ""
        )

    }
}
