/*
 * Posts parsed article items as the articles result, passing them through
 * SearchViewModel2.appendResults so that a trailing partial batch goes to pendingArticles instead.
 */
package app.search2

import app.core.Resource
import app.search.SearchArticleParams
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import java.util.ArrayList

class ArticlesResultPoster(
    val owner: SearchViewModel2,
    val articlesResult: Resource.Loading<ArticlesSearchResult>?,
    val searchArticleParams: SearchArticleParams
) : Function1<Any?, Unit> {

    override fun invoke(list: Any?) {
        list as List<ListItem>
        val compiledResults = ArrayList<ListItem>()


        SearchViewModel2.appendResults(owner, compiledResults, list)


        val articlesSearchResult = owner.articlesSearchResult

        // Posts only if the live value still equals the Loading state this poster was built with,
        // so a result that arrives after a newer search has started is dropped.
        if (articlesSearchResult.value == articlesResult) {
            val result = ArticlesSearchResult(compiledResults, 0, searchArticleParams.params.query)
            articlesSearchResult.setValue(Resource.Success(result, false))
        }
    }
}
