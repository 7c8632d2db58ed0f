/*
 * Builds the channels list from two asynchronous sources. The service's titles load through
 * CatalogRepository, and the followed papers load through CatalogLoader with a favorites filter.
 * Each source's callback, RefreshOnUpdate or CatalogUpdateHandler, calls publishCombinedState,
 * which publishes only once both hold data, so the list appears after whichever source arrives
 * last. Titles are split into followed ones and the rest, and each non-empty group is headed by a
 * text item.
 */
package app.channels2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog5.CatalogRepository
import channels2.ChannelsItem
import app.core.Resource
import app.core.ResourceProvider
import app.core.hasData
import app.core.isSuccess
import app.gallery.ServiceCursorHelper
import app.search2.CatalogLoader
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter

class ChannelsViewModel(val resourceManager: ResourceProvider) : ViewModel() {
    lateinit var cids: List<String>
    val disposables = CatalogLoader(null)
    val repository = CatalogRepository(resourceManager)
    var newspapers: Resource<List<Newspaper>> = Resource.Idle(false)

    val newspapersLiveData = MutableLiveData<Resource<List<ChannelsItem<*>>>>()

    override fun onCleared() {
        repository.subscriptions.clear()
        repository.loader.clearCache()
        disposables.clearCache()
    }

    fun loadChannels() {
        val service = ServiceCursorHelper.currentService() ?: return
        newspapersLiveData.setValue(Resource.Loading<List<ChannelsItem<*>>>())
        // Titles are reloaded only when either repository state is not a success, so earlier
        // successful results are reused.
        if (!repository.filteredState.isSuccess || !repository.titlesState.isSuccess) {
            repository.loadTitles(service, RefreshOnUpdate(this))
        }
        val filter = createFavoritesFilter(listOf(service))
        // A null return leaves newspapers idle until CatalogUpdateHandler stores an update.
        newspapers = disposables.loadPapers(
            filter, CatalogUpdateHandler(this)
        ) ?: Resource.Idle(false)
    }

    fun publishCombinedState() {
        // Nothing is published until both states hold data, so the later of the two callbacks does
        // the publishing.
        if (!repository.filteredState.hasData ||
            !newspapers.hasData) {
            return
        }

        // The repository's error takes precedence over the papers' error, and it is mapped with
        // null data.
        val error =  (repository.filteredState as? Resource.Error)
            ?: (newspapers as? Resource.Error)

        newspapersLiveData.setValue(if (error != null) {
            @Suppress("UNCHECKED_CAST")
            error.mapData<List<ChannelsItem<*>>>(null)
        } else {
            val papers = newspapers.data
            val titles = repository.filteredState.data

            // Without both lists an empty result is published
            var channelItems: List<ChannelsItem<*>> = emptyList()
            if (papers != null && titles != null) {
                val followingList = mutableListOf<Newspaper>()
                val titleList = mutableListOf<Newspaper>()
                for (title in titles) {
                    // A title counts as followed when any paper shares its cid. Each title scans
                    // every paper, so the work grows with titles times papers.
                    val isFollowing = papers.any { paper -> paper.cid == title.cid }
                    if (isFollowing) {
                        followingList.add(title)
                    } else {
                        titleList.add(title)
                    }
                }

                val items = mutableListOf<ChannelsItem<*>>()
                if (followingList.isNotEmpty()) {
                    items.add(ChannelsItem.TextItem(resourceManager.getString(R.string.following)))
                    followingList.mapTo(items) { ChannelsItem.NewspaperItem(it) }
                }

                if (titleList.isNotEmpty()) {
                    // With no followed titles, the single group is headed channels_sources. With
                    // both groups, the second is headed channels_other_sources.
                    val text = if (followingList.isEmpty()) {
                        resourceManager.getString(R.string.channels_sources)
                    } else {
                        resourceManager.getString(R.string.channels_other_sources)
                    }
                    items.add(ChannelsItem.TextItem(text))
                    titleList.mapTo(items) { ChannelsItem.NewspaperItem(it) }
                }
                channelItems = items
            }
            Resource.Success(channelItems, false)
        })
    }
}
