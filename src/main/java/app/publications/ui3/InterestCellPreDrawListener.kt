/*
 * Defers an interest cell's image request until its first pre-draw pass, when its width is known.
 * The listener unregisters itself, retags the cell with the hash of the item's id, then maps the
 * first config value to an image URL and subscribes an InterestImageLoader on the main thread. The
 * subscription is added to the host's subscriptions.
 */
package app.publications.ui3

import android.view.ViewTreeObserver
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell
import com.evsanor.pressreader.android.publications.view.ArticleMenuPresenter
import com.evsanor.pressreader.android.publications.view.InterestImageLoader
import interests.ImageUrlLambda
import interests.Interest
import app.activity.ConfigCache

class InterestCellPreDrawListener(private val interestCell: SearchResultsInterestCell, private val cellId: Int,
                                  private val host: ArticleMenuPresenter, private val item: Interest) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removed first so the work runs once per registration; returning true still lets this
        // frame draw.
        interestCell.viewTreeObserver.removeOnPreDrawListener(this)
        // Skips the request if the cell was rebound to a different id before this pass.
        if (interestCell.tag == cellId) {
            val tag = item.id.hashCode()
            // This new tag is the one handed to the loader below, so later results can be matched
            // to the cell.
            interestCell.tag = tag
            item.imageId?.run {
                // Read here because before layout the width may still be zero.
                val width = interestCell.width
                // The smart-flow config's first value; without a topics CDN no image is loaded.
                ConfigCache.getConfigSubject().take(1).filter { it.topicsCdnUrl != null }.map(ImageUrlLambda(item, width))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(InterestImageLoader(interestCell, tag, host, width))
                    .also { host.subscriptions.add(it) }
            }
        }
        return true
    }
}
