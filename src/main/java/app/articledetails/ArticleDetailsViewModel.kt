/*
 * Holds the article and feed repository for the details screen. The fragment sets article and
 * starts requests on repository, and those requests are added to disposables, which are disposed
 * when the model is cleared.
 */
package app.articledetails

import app.base.BaseViewModel
import app.article2.Article
import feed.FeedProvider
import io.reactivex.disposables.CompositeDisposable

internal class ArticleDetailsViewModel :
    BaseViewModel<ArticleDetailsAction, ActionsConfig, AccountDetailsEvent>() {

    lateinit var article: Article

    /** The article shown, or null before one is set. */
    val currentArticle: Article? get() = if (this::article.isInitialized) article else null

    val repository = FeedProvider.current
    val disposables = CompositeDisposable()

    override fun createInitialState(): ActionsConfig = ActionsConfig

    override fun handleAction(action: ArticleDetailsAction) {
        // No events are handled
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
