/*
 * While the owner is RESUMED, collects an event flow and, on each OnServiceChanged, puts the
 * fragment in single-article mode and drops its cached article view, so the next lookup finds the
 * view in the pager again.
 */
package app.article

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class TranslationStateCollector (
    private val lifecycleOwner: LifecycleOwner,
    private val flow : Flow<*>,
    private val fragment: ArticleFragment
) {

    suspend fun collect(){
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { event ->
                when (event){
                     is ServiceEvent.OnServiceChanged -> {
                         fragment.singleArticleMode = true
                         fragment.articleView = null
                     }
                }
            }
        }
    }
}
