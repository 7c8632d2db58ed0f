/*
 * Shows each loaded provider on the fragment, setting the toolbar title and building a new article
 * adapter, but only while the lifecycle owner is resumed.
 */
package app.dataprovider

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.comments2.ArticleAdapter
import kotlinx.coroutines.flow.Flow

internal suspend fun DataProviderResumeCollector(
    lifecycleOwner: LifecycleOwner,
    dataProviderState: Flow<DataProviderState>,
    fragment: DataProviderFragment,
) {
    // repeatOnLifecycle suspends the caller until the owner is destroyed. It cancels this block
    // whenever the state drops below RESUMED and starts a fresh collection on each resume.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Collects the states while resumed and rebinds the list for each loaded provider
        dataProviderState.collect { state ->
            when (state) {
                is DataProviderState.Loaded -> {
                    val dataProvider = state.dataProvider
                    fragment.tvToolbarTitle.text = dataProvider.getTitle()
                    fragment.adapter = ArticleAdapter(
                        loader = dataProvider,
                        stateDataProvider = fragment.getStateDataProvider(),
                        throttleGate = fragment.getDependencies().throttleGate,
                        feedMainGate = fragment.getDependencies().feedMainGate,
                        threadsApi = fragment.threadsApi,
                        null,
                    )
                    // If recyclerView is null, the new adapter is still stored on the fragment,
                    // but no list view receives it.
                    fragment.recyclerView?.adapter = fragment.getListAdapter()
                }
            }
        }
    }
}
