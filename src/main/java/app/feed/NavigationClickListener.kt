/*
 * Click handler that opens the search page through the navigation controller, using the fragment's
 * main router.
 */
package app.feed

import android.view.View
import app.di.AppComponent3 as AppComponent

class NavigationClickListener(@JvmField val owner: BookmarksFragment) : View.OnClickListener {
    override fun onClick(v: View?) = AppComponent.current().navigationController.openSearchPage(owner.mainRouter)
}
