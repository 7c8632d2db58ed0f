/*
 * Collects URL effects only while the owner is resumed, and restarts collection on each resume.
 * NoUrl opens the login page through the fragment's page controller, and OpenUrl opens the URL in
 * an external viewer. Null and any other value are ignored, and collectLatest drops an effect
 * still being handled when a newer one arrives.
 */
package about

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ResumedCollector(private val lifecycleOwner: LifecycleOwner, private val flow: Flow<UrlAction?>, private val fragment: AboutFragment) {
    suspend fun collectWhenResumed() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { action: UrlAction? ->
                when(action) {
                    UrlAction.NoUrl -> {
                        fragment.pageController.openLoginPage(fragment.routerFragment, null, true)
                    }
                    is UrlAction.OpenUrl -> {
                        fragment.pageController.launchExternalWebViewer(fragment.activity, action.url)
                    }
                    else -> {}
                }
            }
        }
    }
}
