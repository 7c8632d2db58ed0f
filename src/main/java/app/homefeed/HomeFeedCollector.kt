/*
 * While the owner is resumed, listens for service events. On each new service it points the feed
 * data provider at that service, resets the provider and refreshes the adapter.
 */
package app.homefeed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.comments2.CommentListAdapter
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class HomeFeedCollector(
  private val lifecycleOwner: LifecycleOwner,
  private val flow: Flow<ServiceEvent>,
  private val fragment: HomeFeedFragment,
) {

  suspend fun collect() {
    // Collection restarts on each resume and is cancelled when the lifecycle falls below RESUMED.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      flow.collectLatest { state ->
        when (state) {
          is ServiceEvent.ServiceProvidedState -> {
              (fragment.feedAdapter.dataProvider as HomeFeedDataProvider).apply {
                  this.service = state.service.service
                  this.reset()
              }
            (fragment.feedAdapter as? CommentListAdapter)?.let { adapter ->
              // Reads the first item without using it
              if (adapter.items.size > 0) {
                adapter.items[0]
              }
            }
              // Runs for every provided service, whether or not the adapter is a
              // CommentListAdapter.
              fragment.feedAdapter.refresh(false)
          }

          else -> Unit
        }

      }
    }
  }
}
