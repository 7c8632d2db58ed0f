/*
 * Runs one of two deferred calls on target. Kind 0 rebuilds a view model's sections, and any other
 * kind refreshes a details view's images at its maximum width.
 */
package app.publications.hub

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

internal class DeferredAction(
    private val kind: Int,
    private val target: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as PublicationsHubViewModel).buildSections()
            else -> {
                val detailsView = target as ArticleDetailsView
                detailsView.updateImages(detailsView.imageMaxWidth)
            }
        }
    }
}
