package app.publications.ui

import kotlin.jvm.internal.Lambda
import android.view.View

class ProgressVisibilityObserver(val fragment: PublicationDetailsFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val isLoadingMore = p1 as Boolean?
        val followButton = fragment.followButton
        if (followButton != null) {
            // INVISIBLE keeps the button's layout space; throws on null.
            followButton.visibility = if (isLoadingMore!!) View.VISIBLE else View.INVISIBLE
        }
    }

}
