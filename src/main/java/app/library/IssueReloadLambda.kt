/*
 * When the article has no selected IDs, deletes its collection entry without waiting for the
 * result; in every case it then asks the fragment to refresh that article.
 */
package app.library

import app.article2.Article
import rxutils.subscribeAndForget

class IssueReloadLambda(
        private val viewModel: Article,
        private val fragment: MyLibraryFragment
) : Function0<Unit> {

    override fun invoke() {
        if (viewModel.selectedIds.isEmpty()) {
            fragment.pageSettings.deleteCollectionArticle(viewModel)
                    .subscribeAndForget()
        }

        fragment.refreshArticle(viewModel)
    }
}
