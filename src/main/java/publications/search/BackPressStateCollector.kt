/*
 * Collects effects while the owner is resumed and, on PageSliderModule.DefaultModule.INSTANCE,
 * asks the fragment's activity to go back. Collection stops below RESUMED and restarts on return.
 */
package publications.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class BackPressStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<PageSliderModule>,
    private val fragment: PublicationsSearchFragment
) {
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collectLatest { effect ->
                if (effect == PageSliderModule.DefaultModule.INSTANCE) {
                    // A detached fragment has no activity, so the effect is then ignored.
                    fragment.activity?.onBackPressed()
                }
            }
        }
    }
}
