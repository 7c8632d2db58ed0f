/*
 * A click listener that serves two screens, chosen by id. For id 0 on a GalleryFragment, it tracks
 * a pause/restart analytics event for the current issue and page, toggles the gallery controls and
 * posts the ready check. For any other id, it sends the AboutFragment's view model a URL-click
 * action carrying target.
 */
package app.gallery

import android.view.View
import android.widget.ImageView
import app.articledetails.BaseBindingFragment
import about.AboutAction
import about.AboutFragment
import app.article2.AnalyticsEvent.AnalyticsCategory

class ImageGalleryClickListener(
        private val host: BaseBindingFragment<*>,
        private val target: Any?,
        private val id: Int
) : View.OnClickListener {

    /**
     * id 0 needs target to be an ImageView; otherwise target must be the URL string, or the cast
     * throws.
     */
    override fun onClick(v: View?) {
        if (id == 0) {
            val galleryFragment = host as GalleryFragment
            val pageView = target as ImageView

            galleryFragment.run {
                analytics.trackEvent(
                    AnalyticsCategory.imageGallery, "pauseReStart",
                    issueDate, issueSlug, issuePage
                )

                toggleControls()

                // The check is posted rather than run directly, so it runs later from the page
                // view's message queue.
                pageView.handler.post(checkReadyRunnable)
            }
        } else {
            val aboutFragment = host as AboutFragment
            aboutFragment.aboutViewModel.setAction(AboutAction.OnUrlItemClicked(target as String))
        }
    }
}
