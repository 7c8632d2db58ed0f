/*
 * Holds the article, the single SimilarStoriesLoader, the navigation router and a conflated
 * channel whose flow delivers data-provider states to ArticleFlowFragment.
 */
package app.dataprovider

import androidx.lifecycle.ViewModel
import app.context.NavigationRouter
import app.di.AppComponent3
import app.article2.Article
import feed.SimilarStoriesLoader
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class ArticleFlowViewModel: ViewModel() {
    var flowConfig: Article? = null
    var dataProvider:  SimilarStoriesLoader? = null
    /**
     * Conflated: trySend succeeds without suspending, and a newer state replaces an unread one.
     */
    val  channel  = Channel<DataProviderState>(Channel.CONFLATED)
    val eventFlow: Flow<DataProviderState> =  channel.receiveAsFlow()
    val navigationController: NavigationRouter = AppComponent3.current().navigationController
}
