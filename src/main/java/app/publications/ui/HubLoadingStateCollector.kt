/*
 * Pushes each loading state from the hub's flow into the fragment's section adapter and its
 * loading status view, only while the lifecycle owner is resumed. The fragment's recycler view,
 * adapter and root view are read again on every emission rather than held, so any of them may be
 * absent; with a view but no adapter, the data goes to a runnable that waits for the next pre-draw
 * pass. collectLatest drops work for an older state once a newer one arrives.
 */
package app.publications.ui

import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.core.Resource
import app.logging.showStatus
import app.publications.search.HubItemAdapter
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the hub's loading states while the lifecycle owner is resumed.
 */
internal class HubLoadingStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val states: Flow<Resource<out List<HubItemState<out BaseViewHolder<*>>>>>,
    private val fragment: PublicationsHomeFragment
) {

    /**
     * Suspends the caller: repeatOnLifecycle starts collecting each time the owner reaches RESUMED
     * and cancels collection when it falls below.
     */
    suspend fun observe() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            states.collectLatest { loadingState ->
                if (fragment.isFromOnboarding.value) {
                    fragment.sectionAdapter?.run {
                        val count = this.itemCount
                        // The range is 4, 5 or 6, so rows 0 to 3 always exist; an adapter with 5
                        // items has its first 4 rebound, while one with 3 or 7 is left alone.
                        if (count in 4 until 7) {
                            this.notifyItemRangeChanged(0, 4)
                        }
                    }
                }

                // A null payload becomes an empty list, so the adapter is still given a submission
                // rather than skipped.
                val data = loadingState.getData() ?: listOf()
                fragment.recyclerView?.let { view ->
                    val adapter = fragment.sectionAdapter
                    if (adapter == null) {
                        // No adapter yet: defer to the next pre-draw pass
                        OneShotPreDrawListener.add(view, AdapterSetupRunnable(view, fragment, view, data))
                    } else {
                        adapter.submitItems(view.context, data)
                    }
                }
                // With no fragment view the status view can't be found, so the status update is
                // skipped.
                fragment.view?.let {
                    showStatus(
                        loadingState,
                        it.findViewById<LoadingStatusView>(R.id.publications_loading_status_view),
                        fragment.activity?.getString(R.string.loading_publications)
                    )
                }

                // Null and empty data both clear the HubItemAdapter's item list after the
                // submission above; other adapter types are left alone.
                if (loadingState.getData().isNullOrEmpty()) {
                    (fragment.recyclerView?.adapter as? HubItemAdapter)?.items?.clear()
                }
            }
        }
    }
}
