/*
 * Unregisters the publications view from combinedSource and its cell presenter from
 * newspapersLoadingFlag, the two observers that SearchPublicationsLayoutLambda registers.
 */
package app.publications.ui3

import app.publications.hub.SearchViewModel2
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class SearchPublicationsAttachLambda(
    private val publicationsView: SearchResultsPublicationsView,
    private val model: SearchViewModel2
) : () -> Unit {
    override fun invoke() {
        publicationsView.run {
            model.combinedSource.removeObserver(this)
            model.newspapersLoadingFlag.removeObserver(cellPresenter)
        }
    }
}
