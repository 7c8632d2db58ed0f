/*
 * Fills the catalog's shared itemsByCategory map with the browse tree: a root entry under "/", the
 * library and top-publication branches, and issue lists built from favorites, magazines and
 * newspapers. Thumbnail URLs for the active service are fetched first and synchronously, so the
 * calling thread blocks until that lookup ends. Every issue item gets the same Glide options and
 * is marked with download status 1 by its media id, and the library items are handed to
 * updateDownloadedItems.
 */
package app.sections

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import android.support.v4.media.MediaMetadataCompat
import app.api.ImageUrlRepository
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import library.MyLibraryItem

class AutoBrowseTreeBuilder(private val mediaTree: MediaCatalog) :
    (List<Newspaper>, List<Newspaper>, List<MyLibraryItem>, List<Newspaper>) -> Unit {
    override fun invoke(
        magazines: List<Newspaper>,
        newspapers: List<Newspaper>,
        myLibraryItems: List<MyLibraryItem>,
        favorites: List<Newspaper>
    ) {
        with(mediaTree) {
            val context = mediaTree.context
            // The active service decides which set of thumbnail URLs is fetched.
            val service = serviceManager.activeService
            // A failed lookup yields null here, and the issue lists below are then left empty.
            val urls = runCatching { ImageUrlRepository.getThumbnailUrls(service).blockingGet() }.getOrNull()
            // One options object is shared by every createIssueMetadata call below.
            val options =
                RequestOptions().transform(RoundedCorners(8)).transform(RoundedCoverTransform())
            // The ids of these three entries are keys filled below, except id_top_stories, which
            // TopStoriesBuilder fills.
            itemsByCategory["/"] = listOf(
                createBrowserItem(
                    R.drawable.ic_auto_my_library,
                    R.string.android_auto_my_library, "id_my_library"
                ),
                createBrowserItem(
                    R.drawable.ic_auto_top_publications,
                    R.string.android_auto_top_publications, "id_top_publications"
                ),
                createBrowserItem(
                    R.drawable.ic_auto_top_stories,
                    R.string.topnews_important, "id_top_stories"
                ),
            ).also {
                // Top stories get status 1 here; TopStoriesBuilder later sets that id to 2 once
                // its list is stored.
                setDownloadStatus(1, "id_top_stories")
            }
            itemsByCategory["id_my_library"] = listOf(
                createBrowserItem(0, R.string.android_auto_recently_added, "id_recent"),
                createBrowserItem(0, R.string.downloaded, "id_downloaded")
            )
            // The lambda runs only when urls is non-null, so the !! cannot throw; with three
            // favorites and a failed lookup the result is empty and no status is set.
            itemsByCategory["id_recent"] = favorites.takeIf { urls != null }.orEmpty().map { album ->
                createIssueMetadata(context, urls!!, album, options).also { item ->
                    val mediaId = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    // Items without a media id stay in the list but get no status.
                    if (mediaId != null) {
                        setDownloadStatus(1, mediaId)
                    }
                }
            }
            updateDownloadedItems(myLibraryItems)
            itemsByCategory["id_top_publications"] = listOf(
                createBrowserItem(
                    R.drawable.ic_auto_magazines,
                    R.string.magazines, "id_magazines"
                ),
                createBrowserItem(
                    R.drawable.ic_auto_newspapers,
                    R.string.newspapers, "id_newspapers"
                )
            )
            itemsByCategory["id_magazines"] = magazines.takeIf { urls != null }.orEmpty().map { album ->
                createIssueMetadata(context, urls!!, album, options).also { item ->
                    val mediaId = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    if (mediaId != null) {
                        setDownloadStatus(1, mediaId)
                    }
                }
            }
            itemsByCategory["id_newspapers"] = newspapers.takeIf { urls != null }.orEmpty().map { album ->
                createIssueMetadata(context, urls!!, album, options).also { item ->
                    val mediaId = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    if (mediaId != null) {
                        setDownloadStatus(1, mediaId)
                    }
                }
            }
        }
    }
}
