/*
 * Connects onboarding publication cells to the fragment's view model. Selecting a cell toggles its
 * subscription, and the selected state is read from the model's set of selected newspapers.
 * Thumbnails are loaded into bitmap targets for the fragment's activity.
 */
package app.onboarding

import app.core.IssueMetadata
import app.drawable.PublicationCellBinder
import app.drawable.ThumbnailTagCallback
import app.image.IssueThumbnailParams
import app.image.ScaleSteps
import app.publications.BitmapTarget
import com.evsanor.pressreader.android.core.catalog.Newspaper

class PublicationSelectionListener(val fragment: OnboardingFragment, val reload: Boolean) :
    PublicationCellBinder.SelectionListener {
    override fun onPublicationSelected(publication: IssueMetadata) {
        // Every publication is cast to `Newspaper`; the `reload` flag given at construction is
        // passed through unchanged.
        fragment.viewModel.toggleSubscription(publication as Newspaper, reload)
    }

    override fun isPublicationSelected(publication: IssueMetadata): Boolean {
        return fragment.viewModel.selectedNewspapers.contains(publication as Newspaper)
    }

    override fun onThumbnailReady(params: IssueThumbnailParams, callback: ThumbnailTagCallback) {
        // Without an attached activity, no thumbnail load starts.
        val activity = fragment.activity ?: return
        val request = params.loadThumbnailForActivity(activity)
        // A first attempt (retryCount 0) passes `Int.MIN_VALUE` as the size, and retries pass a
        // size rounded by `ScaleSteps` from the retry count.
        val size = if (params.retryCount > 0) ScaleSteps.roundToSmallStep(params.retryCount)
        else Int.MIN_VALUE
        request.into(BitmapTarget(size, callback))
    }
}
