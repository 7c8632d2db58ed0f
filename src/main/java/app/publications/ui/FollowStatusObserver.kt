/*
 * Reflects a FavoriteStatus emission on the details screen's follow button and, when the status
 * asks for it, announces the change in a snackbar. The button label comes from the status, and its
 * color from the constructor flag or the status. Nothing happens while the fragment has no follow
 * button.
 */
package app.publications.ui

import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import kotlin.jvm.internal.Lambda

class FollowStatusObserver(val fragment: PublicationDetailsFragment, val showNotification: Boolean) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val favoriteStatus = p1 as FavoriteStatus
        val followButton = fragment.followButton
        if (followButton != null) {
            val resources = followButton.resources
            followButton.setText(resources?.getString(if (favoriteStatus.isFavorite) R.string.following else R.string.follow))
            // The showNotification constructor flag wins over the status, so with the flag set a
            // followed title still gets colorOnSecondary rather than white.
            val textColorRes = if (showNotification) {
                R.color.colorOnSecondary
            } else if (favoriteStatus.isFavorite) {
                R.color.white
            } else {
                R.color.pressreader_main_green
            }
            followButton.setTextColor(followButton.resources.getColor(textColorRes))
            if (favoriteStatus.showNotification) {
                val messageRes = if (favoriteStatus.isFavorite) R.string.you_are_following else R.string.you_are_no_longer_following
                val message = fragment.resources.getString(messageRes)
                // The title fills the format placeholder in the message.
                val snackbar = Snackbar.make(followButton, String.format(message, favoriteStatus.newspaperTitle), Snackbar.LENGTH_SHORT)
                // Lets the message wrap over up to five lines.
                snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
                val container = fragment.subscribeButtonContainer
                // 0 is View.VISIBLE: the snackbar is anchored above the subscribe container only
                // while that container is shown.
                if (container != null && container.visibility == 0) {
                    snackbar.setAnchorView(fragment.subscribeButtonContainer)
                }
                snackbar.show()
            }
        }
    }

}
