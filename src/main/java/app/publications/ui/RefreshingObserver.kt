/*
 * Mirrors the refreshing flag onto the swipe-refresh spinner and, once refreshing becomes false,
 * calls onPublicationsTabSelected with the owner's args and the localized magazines and newspapers
 * labels.
 */
package app.publications.ui

import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Lambda

class RefreshingObserver(val owner: PublicationsHomeFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val refreshing = p1 as Boolean?
        val swipeRefreshLayout = owner.swipeRefreshLayout
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = refreshing!!
        }
        if (refreshing == false) {
            owner.viewModel.onPublicationsTabSelected(owner.args, owner.safeContext.getString(R.string.magazines), owner.safeContext.getString(R.string.newspapers))
        }
    }

}
