/*
 * Renders each search state into the fragment's views while it is resumed, dropping work for an
 * older state when a newer one arrives. Every state first refreshes SearchScreen with the current
 * filter and query, then toggles the result list and the loading/status view. It reads the
 * fragment's viewModel and binding, so both must exist before collect runs.
 */
package publications.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.nationalpost.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import ui.SearchScreen
import app.support.hide
import app.support.show

class ResumedStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<SearchState>,
    private val fragment: PublicationsSearchFragment
) {
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collectLatest { state ->
                val activity = fragment.requireActivity()
                // Runs for every state, before the branch below.
                SearchScreen.update(
                    activity,
                    fragment.viewModel.currentFilter(),
                    fragment.viewModel.searchRepository.getQuery()
                )
                when (state) {
                    SearchState.SearchIdle -> {
                        fragment.binding.searchPublicationsView.hide()
                        // Idle shows the loading indicator with no message and hides the list.
                        fragment.binding.searchLoadingStatusView.showLoading(null)
                    }
                    is SearchState.SearchError -> {
                        fragment.binding.searchPublicationsView.hide()
                        fragment.binding.searchLoadingStatusView.showError(state.error, state.canTryAgain)
                    }
                    is SearchState.SearchResultProvided -> {
                        // An empty result clears the list and shows a non-retryable message
                        // instead of the list.
                        if (state.result.items.isEmpty()) {
                            // The message takes its query from the repository's getQuery, while
                            // the list is given lastQuery.
                            val message = String.format(
                                fragment.getString(R.string.onboarding_error_searching_publications),
                                fragment.viewModel.searchRepository.getQuery()
                            )
                            fragment.binding.searchPublicationsView.setPublications(
                                emptyList(),
                                fragment.viewModel.lastQuery,
                                fragment.viewModel.currentFilter().mode
                            )
                            fragment.binding.searchLoadingStatusView.showError(message, false)
                        } else {
                            val publications = state.result.items
                            fragment.binding.searchLoadingStatusView.hide()
                            // The list shows the query and the current filter's mode along with
                            // the items.
                            fragment.binding.searchPublicationsView.setPublications(
                                publications,
                                fragment.viewModel.lastQuery,
                                fragment.viewModel.currentFilter().mode
                            )
                            fragment.binding.searchPublicationsView.show()
                            fragment.binding.searchLoadingStatusView.hide()
                        }
                    }
                    // Loading only hides the status view and leaves the list's visibility as it
                    // was.
                    SearchState.SearchLoading -> {
                        fragment.binding.searchLoadingStatusView.hide()
                    }
                }
            }
        }
    }
}
