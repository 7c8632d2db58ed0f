/*
 * Replaces the top stories list with one media item per article, titled by its headline and
 * subtitled with issue title and short date, then sets that id to status 2. A null articles
 * argument makes the !! throw before the list changes.
 */
package app.sections

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import app.article2.Article
import java.text.SimpleDateFormat
import java.util.Locale

class TopStoriesBuilder(private val mediaTree: MediaCatalog) : (List<Article>?) -> Unit {
    override fun invoke(articles: List<Article>?) {
        // A fresh formatter is made on each call, so no instance is shared between calls.
        val displayDateFormat = SimpleDateFormat("MMM d", Locale.US)
        with(mediaTree) {
            itemsByCategory["id_top_stories"] =
                articles!!.map { article ->
                    MediaMetadataCompat.Builder().apply {
                        val date = dateFormat.parse(article.dateString)
                        // If parsing yields null the raw date string is shown; a parsed 5 March
                        // renders as Mar 5.
                        val publicationDate = (date?.let(displayDateFormat::format)
                            ?: article.dateString)
                        // Without an issue the subtitle starts with an empty title, as in " · Mar
                        // 5".
                        val publicationTitle = article.issue?.title.orEmpty()
                        putString(METADATA_KEY_MEDIA_ID, article.name)
                        putString(METADATA_KEY_TITLE, article.getHeadline(true).text)
                        putString(
                            METADATA_KEY_DISPLAY_SUBTITLE,
                            "$publicationTitle \u00b7 $publicationDate"
                        )
                        putString(METADATA_KEY_DISPLAY_TITLE, article.getHeadline(true).text)
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 2)
                    }.build()
                }

            setDownloadStatus(2, "id_top_stories")
        }
    }
}
