/*
 * Shows the follow button (VISIBLE, 0) on a true emission and hides it while keeping its layout
 * space (INVISIBLE, 4) on false.
 */
package app.publications.ui

import kotlin.jvm.internal.Lambda

class ProgressVisibilityObserver(val fragment: PublicationDetailsFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val isLoadingMore = p1 as Boolean?
        val followButton = fragment.followButton
        if (followButton != null) {
            followButton.visibility = if (isLoadingMore!!) 0 else 4
        }
    }

}
