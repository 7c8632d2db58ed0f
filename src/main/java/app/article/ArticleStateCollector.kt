/*
 * Collects a state flow while the owner is RESUMED, restarting collection on each resume, and maps
 * each ArticleEvent2 onto the fragment. Idle does nothing; the other events replace the article
 * list or move the page.
 */
package app.article

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ArticleStateCollector (
    private val lifecycleOwner: LifecycleOwner,
    private val flow : Flow<*>,
    private val fragment: ArticleFragment
) {

    suspend fun collect(){
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { event ->
                when (event) {
                    is ArticleEvent2.ArticleInit -> {
                        fragment.setArticles(event.articles)
                        // After init the pager jumps without animation to the view model's index,
                        // and onPageChanged gets that index as both old and new position.
                        fragment.articleBinding.viewPager.setCurrentItem(fragment.viewModel.currentIndex, false)
                        fragment.onPageChanged(fragment.viewModel.currentIndex, fragment.viewModel.currentIndex)
                    }
                    ArticleEvent2.Idle -> {
                    }
                    is ArticleEvent2.ArticleLoaded -> {
                        // A later load only swaps the list and leaves the current page as it is.
                        fragment.setArticles(event.articles)
                    }
                    is ArticleEvent2.ArticlePositionUpdate -> {
                        fragment.onPageChanged(event.oldPosition, event.newPosition)
                    }
                }
            }
        }
    }
}
