/*
 * LiveData observer whose type code selects the target: 0 empties a search results adapter when it
 * observes true, and any other value applies follower changes from a profile event to an article
 * details view.
 */
package app.publications.search

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.events.ProfileFollowersEvent

class LiveDataObserver(
    private val type: Int,
    self: Any,
) : Observer<Any?> {
    private val self: Any

    init {
        this.self = self
    }

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                self as SearchResultsArticlesAdapter
                value as Boolean
                // On true, marks saved searches as absent on the view model if it is still
                // referenced, then removes every row.
                if (value == true) {
                    val viewModel = self.viewModelRef.get()
                    val hasSavedSearches = viewModel?.hasSavedSearches
                    hasSavedSearches?.value = false
                    val items = self.items
                    // The count is read before clearing so the removal notice covers the old rows;
                    // with 5 items it reports positions 0 to 4 removed.
                    val itemCount = items.size
                    items.clear()
                    self.notifyItemRangeRemoved(0, itemCount)
                }
                return
            }

            else -> {
                self as ArticleDetailsView
                value as ProfileFollowersEvent

                // Only an event for the profile currently shown updates it and refreshes the UI;
                // events for other profiles are ignored.
                self.userProfile?.takeIf { profile ->
                    value.profileId == profile.profileId
                }?.apply {
                    followedByCurrentUser =
                        value.followers.followedByCurrentUser
                    self.updateUi()
                }

            }
        }
    }
}
