/*
 * Merges a page of article results into the view model's article search state, as long as that
 * page still answers the current query.
 */
package app.search2

import app.catalog.items2.ListItem
import app.core.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesResultHandler(val viewModel: SearchViewModel2, val query: Resource.Loading<ArticlesSearchResult>, val articles: List<ListItem>) : Function1<List<ListItem>, Unit> {
    override fun invoke(it: List<ListItem>) {
        if (viewModel.articlesSearchResult.value == query) {
            val items = ArrayList<ListItem>()
            // The list is built in order: the items passed to this handler, then the view model's
            // pending articles, and appendResults receives it with the new page.
            items.addAll(articles)
            items.addAll(viewModel.pendingArticles)

            SearchViewModel2.appendResults(viewModel, items, it)

            // The count stored is articles.size, the number of items before the pending ones and
            // the new page, not the merged total.
            viewModel.articlesSearchResult.value = Resource.Success(ArticlesSearchResult(
                items,
                articles.size,
                viewModel.searchArticleParams.params.query
            ), false)
        }
    }
}
