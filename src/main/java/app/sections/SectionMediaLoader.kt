/*
 * Turns every article in every section of a navigation state into a media item under parentId,
 * replacing whatever list that key held, and then sets parentId to download status 2.
 */
package app.sections

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import app.article.model.NavigationState

class SectionMediaLoader(private val mediaTree: MediaCatalog, private val parentId: String) :
    (NavigationState) -> Unit {
    override fun invoke(state: NavigationState) {
        with(mediaTree) {
            val articles =
                state.sections.map { it.articles }.flatten().map { article ->
                    MediaMetadataCompat.Builder().apply {
                        // Ids join parent and article with a bar, so parent id_x and article 42
                        // give id_x|42.
                        putString(
                            METADATA_KEY_MEDIA_ID,
                            parentId + "|" + article.articleId
                        )
                        val title = article.title
                        putString(METADATA_KEY_TITLE, title)
                        // The parent is looked up before the new list is stored; if it is not
                        // found the subtitle is empty.
                        val parent = findMediaItem(parentId)
                        putString(
                            METADATA_KEY_DISPLAY_SUBTITLE,
                            parent?.getString(METADATA_KEY_DISPLAY_SUBTITLE).orEmpty()
                        )

                        putString(METADATA_KEY_DISPLAY_TITLE, title)
                        // Every article item carries flag value 2, as top stories do.
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 2)
                    }.build()
                }
            itemsByCategory[parentId] = articles
            setDownloadStatus(2, parentId)
        }
    }
}
