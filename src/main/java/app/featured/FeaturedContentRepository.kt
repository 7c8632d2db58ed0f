package app.featured

import app.core.Resource
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent
import featured.data.remote.FeaturedContentRemoteDataSource
import featured.data.remote.fetchDocument
import featured.data.remote.fetchHotspot
import featured.document.dto.DocumentInfo
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/**
 * The featured content of the hot spot the device is in: the documents and publications the
 * server features there, kept with their load state for the publications hub's featured section.
 */
class FeaturedContentRepository(
    private val remoteDataSource: FeaturedContentRemoteDataSource,
    private val appConfig: AppConfig,
    private val hotspotManager: HotspotManager,
    private val disposables: CompositeDisposable
) : FeaturedContentSource {

    /** The documents of the last hot spot result (publications are left out). */
    private var hotSpotPublications: List<DocumentInfo.DocumentData> = emptyList()
    private var publicationsState: Resource<List<DocumentInfo>> = Resource.Idle()
    private val state = MutableStateFlow(publicationsState)

    override fun getHotSpotPublications(): List<DocumentInfo.DocumentData> = hotSpotPublications

    override suspend fun getHotSpotFeaturedPublications(refreshAction: Function0<Unit>?): Any? =
        fetchHotSpotPublications(refreshAction)

    // Only an idle state (nothing loaded yet, or dropped by refresh) is fetched: a fetch's own
    // result is a state change too, which asked for the page again without end.
    override fun fetchFeaturedPage(onComplete: Function0<Unit>?): Flow<List<DocumentInfo>> =
        flow { emit(if (publicationsState is Resource.Idle) fetchHotSpotPublications(onComplete) else publicationsState.data.orEmpty()) }

    /**
     * Asks the server for the hot spot's featured items. Documents are kept only when they hold at
     * least one PDF file; a failure puts the error (with its message, or "") in the state. The
     * callback runs after the state changed, on success and failure alike.
     */
    private suspend fun fetchHotSpotPublications(onComplete: Function0<Unit>?): List<DocumentInfo> {
        val result = runCatching {
            val items = remoteDataSource.fetchHotspot().body()?.items
            items.orEmpty()
                .filter { item ->
                    item !is FeaturedContent.DocumentContent ||
                        (item.data.info as? DocumentInfo.DocumentData)?.entries
                            ?.any { it.mimeType.equals("application/pdf", ignoreCase = true) } == true
                }
                .map { it.content as DocumentInfo }
        }
        val documents = result.getOrNull()
        publicationsState = if (documents != null) {
            hotSpotPublications = documents.filterIsInstance<DocumentInfo.DocumentData>()
            Resource.toSuccess(publicationsState, documents)
        } else {
            Resource.toError(publicationsState, result.exceptionOrNull()?.message ?: "", false)
        }
        state.value = publicationsState
        onComplete?.invoke()
        return documents ?: emptyList()
    }

    /** The hot spot documents, for the featured-by-hot-spot filter only. */
    override fun getPublicationsByFilter(filter: NewspaperFilter): List<DocumentInfo.DocumentData> =
        if (filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) hotSpotPublications else emptyList()

    override fun getPublication(position: Int): DocumentInfo.DocumentData? = hotSpotPublications.getOrNull(position)

    /** The document with that id, asked of the server; an answer without one is the empty document. */
    override suspend fun getCatalogEntry(documentId: Int): DocumentInfo =
        remoteDataSource.fetchDocument(documentId).body()?.data?.info ?: DocumentInfo.Empty

    override fun observeState(): Flow<Resource<List<DocumentInfo>>> = state

    override fun getPublicationsState(): Resource<List<DocumentInfo>> = publicationsState

    /** Drops the loaded content; the next fetch loads it again. */
    override fun refresh() {
        disposables.clear()
        hotSpotPublications = emptyList()
        publicationsState = Resource.Idle()
        state.value = publicationsState
    }
}
